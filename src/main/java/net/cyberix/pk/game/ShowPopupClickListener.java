/*
 * Click handler that refreshes the coin dialog and then shows it; nothing happens while the
 * activity has no coin dialog.
 */
package net.cyberix.pk.game;

import android.view.View;

class ShowPopupClickListener implements View.OnClickListener
{
    final PhoneMajiongActivity activity;

    ShowPopupClickListener(PhoneMajiongActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(View v)
    {
        if(activity.coinDialog != null)
        {
            activity.coinDialog.refreshView();
            activity.coinDialog.show();
        }
    }
}
