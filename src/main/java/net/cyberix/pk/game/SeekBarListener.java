/*
 * Forwards every progress change on a seek bar, whether from the user or from code, to the
 * activity's soundPlayer as a volume value.
 */
package net.cyberix.pk.game;

import android.widget.SeekBar;

class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
	final PhoneMajiongActivity activity;
	
	SeekBarListener(PhoneMajiongActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,boolean fromUser) {
		// Casting to byte wraps values above 127; for example, progress 200 becomes -56.
		activity.soundPlayer.setVolume((byte) progress);
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
	
}
