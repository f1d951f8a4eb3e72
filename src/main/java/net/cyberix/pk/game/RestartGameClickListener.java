/*
 * Dialog handler that closes the dialog, releases and clears the game view, returns to the hall
 * through UI message 2, and loops the game music again; it differs from the reset listener only in
 * dismissing first.
 */
package net.cyberix.pk.game;

import android.content.DialogInterface;

class RestartGameClickListener implements DialogInterface.OnClickListener
{
    final PhoneMajiongActivity activity;

    RestartGameClickListener(PhoneMajiongActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        dialog.dismiss();
        if(activity.gameView != null)
        {
            activity.gameView.release();
            activity.gameView = null;
        }
        PhoneMajiongActivity.uiHandler.sendEmptyMessage(2);
        activity.soundPlayer.playMusic(R.raw.game, true);
    }
}
