/*
 * Dialog confirm handler whose effect depends on the mode byte fixed at construction. The dialog
 * is always dismissed. For any non-zero mode it also sends the 834-coded uid message, releases and
 * clears the game view, and releases the activity.
 */
package net.cyberix.pk.game;

import android.content.DialogInterface;

import app.game.deal.MessageFactory;

class LogoutConfirmListener implements DialogInterface.OnClickListener
{
    final PhoneMajiongActivity activity;
    /**
     * Zero means dismiss only; every other value runs the full teardown in onClick.
     */
    private final byte mode;

    LogoutConfirmListener(PhoneMajiongActivity outer, byte mod) {
        activity = outer;
        mode = mod;
    }

    @Override
    public void onClick(DialogInterface dialog, int i)
    {
        dialog.dismiss();
        if(mode != 0)
        {
            byte mgBytes[] = null;
            if(activity.player != null)
            {
                mgBytes = MessageFactory.buildValue((short) 834, activity.player.uid);
                activity.sendBytes(mgBytes);
            }
            if(activity.gameView != null)
            {
                activity.gameView.release();
                // Clearing the field after release lets MainHandler's message 1 build a fresh
                // surface instead of reusing this one.
                activity.gameView = null;
            }
            activity.releaseAll();
        }
    }
}
