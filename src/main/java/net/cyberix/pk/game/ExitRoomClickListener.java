/*
 * Click handler that leaves the room. It sends the 834-coded message with the player's uid when a
 * player is loaded, waits 20 ms, and then releases the activity's resources.
 */
package net.cyberix.pk.game;

import android.view.View;

import app.game.deal.MessageFactory;

class ExitRoomClickListener implements View.OnClickListener
{
	
    final PhoneMajiongActivity activity;

    ExitRoomClickListener(PhoneMajiongActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(View v) 
    {
        byte[] mgBytes;
        if(activity.player != null) 
        {
            mgBytes = MessageFactory.buildValue((short) 834, 
                    activity.player.uid);
            activity.sendBytes(mgBytes);
        }
        try 
        {
            // Blocks the calling thread for 20 ms before teardown; an interrupt just ends the wait
            // early.
            Thread.sleep(20);
        } catch (InterruptedException e) {
        }
        activity.releaseAll();
    }
}
