/*
 * Dialog handler that drops the current game view, closes the dialog, asks the UI handler to show
 * the hall through message 2, and restarts the looping game music.
 */
package net.cyberix.pk.game;

import android.content.DialogInterface;

class ResetGameClickListener implements DialogInterface.OnClickListener
{
    final PhoneMajiongActivity activity;

    ResetGameClickListener(PhoneMajiongActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        if(activity.gameView != null)
        {
            activity.gameView.release();
            // Nulling gameView makes UI message 1 build a new surface the next time a game starts.
            activity.gameView = null;
        }
        dialog.dismiss();
        
        PhoneMajiongActivity.uiHandler.sendEmptyMessage(2);
        
        activity.soundPlayer.playMusic(R.raw.game, true);
    }
}
