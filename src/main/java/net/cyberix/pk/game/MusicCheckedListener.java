/*
 * Checkbox listener that turns background music on or off to match the checked state and stores
 * that state in the shared TableFlags.soundOn. It then updates the music button's image if the
 * button exists.
 */
package net.cyberix.pk.game;

import android.widget.CompoundButton;

import app.audio.TableFlags;

class MusicCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final PhoneMajiongActivity activity;

    MusicCheckedListener(PhoneMajiongActivity outer) {
        activity = outer;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean on)
    {
        activity.soundPlayer.setMusicEnabled(on);
        TableFlags.soundOn = on;
        if(activity.musicButton != null)
        {
            // The image follows the flag just stored, using the same choice as
            // MusicToggleClickListener: closemusic while on, openmusic while off.
            if(TableFlags.soundOn)
            {
                activity.musicButton.setBackgroundResource(R.drawable.closemusic);
            } else
            {
                activity.musicButton.setBackgroundResource(R.drawable.openmusic);
            }
        }
    }
}
