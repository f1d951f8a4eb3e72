/*
 * Dialog confirm handler that exits the whole app. It sends an 834-coded message carrying the
 * player's uid when a player is loaded, and records a "loginout" analytics event. If the login
 * activity still exists, it sets exitOnDestroy, finishes that activity and logs "quit". It always
 * ends by releasing the activity's resources.
 */
package net.cyberix.pk.game;

import android.content.DialogInterface;

import app.core.GameUtils;
import app.core.Logger;
import app.game.deal.MessageFactory;

import com.umeng.analytics.MobclickAgent;

class ExitAppConfirmListener implements DialogInterface.OnClickListener
{
    final PhoneMajiongActivity activity;

    ExitAppConfirmListener(PhoneMajiongActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int id)
    {
        byte mgBytes[] = null;
        if(activity.player != null)
        {
            mgBytes = MessageFactory.buildValue((short) 834, activity.player.uid);
            activity.sendBytes(mgBytes);
        }
        Logger.log("退出整个程序!");
        MobclickAgent.onEvent(activity, "loginout");  
        if(LoginActivity.currentActivity != null)
        {
            // exitOnDestroy is set only on this branch, together with finishing the login
            // activity.
            activity.exitOnDestroy = true;
            LoginActivity.currentActivity.finish();
            GameUtils.logEvent("quit");
        }
        activity.releaseAll();
    }
}
