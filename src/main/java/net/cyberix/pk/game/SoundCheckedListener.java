/*
 * Checkbox listener that enables or disables sound effects on the activity's player to match the
 * checked state. It copies that state into TableFlags.debugMode and logs it under the label
 * gameSoundFlag.
 */
package net.cyberix.pk.game;

import android.widget.CompoundButton;

import app.audio.TableFlags;
import app.core.Logger;

class SoundCheckedListener implements CompoundButton.OnCheckedChangeListener
{
    final PhoneMajiongActivity activity;

    SoundCheckedListener(PhoneMajiongActivity outer) {
        activity = outer;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean on)
    {
        activity.soundPlayer.setSoundEnabled(on);
        TableFlags.debugMode = on;
        Logger.log((new StringBuilder("gameSoundFlag = ")).append(TableFlags.debugMode).toString());
    }
}
