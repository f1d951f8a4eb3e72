/*
 * Click handler that flips background music. It applies the inverse of TableFlags.soundOn to the
 * sound player, flips the flag, and sets the button image from the new value.
 */
package net.cyberix.pk.game;

import android.view.View;

import app.audio.TableFlags;

class MusicToggleClickListener implements View.OnClickListener
{
    final PhoneMajiongActivity activity;

    MusicToggleClickListener(PhoneMajiongActivity outer) {
        activity = outer;
    }

    @Override
    public void onClick(View v)
    {
        // The player is updated before the flag flips, so both end up with the same value; for
        // example, soundOn true gives setMusicEnabled(false), then soundOn false.
        activity.soundPlayer.setMusicEnabled(!TableFlags.soundOn);
        TableFlags.soundOn = !TableFlags.soundOn;
        if(TableFlags.soundOn)
        {
            activity.musicButton.setBackgroundResource(R.drawable.closemusic);
        } else
        {
            activity.musicButton.setBackgroundResource(R.drawable.openmusic);
        }
    }
}
