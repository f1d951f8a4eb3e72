/*
 * Click handler that launches the hall app package if it is installed, and otherwise shows a
 * dialog offering to install it.
 */
package net.cyberix.pk.game;

import android.view.View;

class InstallHallClickListener implements View.OnClickListener
{
    final PhoneMajiongActivity activity;

    InstallHallClickListener(PhoneMajiongActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(View view)
    {
        // The helper is created on the first click and kept on the activity, so later clicks reuse
        // it.
        if(activity.dialogManager == null)
        {
            activity.dialogManager = new ads.AdHelper(activity);
        }
        if(activity.dialogManager.isInstalled("com.cyberix.hall"))
        {
            activity.dialogManager.launch("com.cyberix.hall");
            return;
        } else
        {
            activity.showInstallHallDialog("您还未安装赖子大厅手机版,本次安装不用耗费流量,是否安装？", activity);
            return;
        }
    }
}
