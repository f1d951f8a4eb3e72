package core;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.ToneGenerator;

import app.core.Logger;

/**
 * Background music from a raw resource and the game's sound effects, with one volume from 0 to
 * 100 for both: the system's music volume, which the system keeps from one start to the next. The
 * effects are called by index and have no sound files, so each plays one short tone.
 */
public class SoundPlayer {
	private final Context context;
	private MediaPlayer music;
	private ToneGenerator tone;
	private int musicId;
	private boolean musicLoop;
	private boolean musicOn = true;
	private boolean effectOn = true;
	private final AudioManager audio;

	private SoundPlayer(Context context) {
		this.context = context;
		this.audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
	}

	public static SoundPlayer create(Context context) {
		return new SoundPlayer(context);
	}

	/**
	 * Plays the music resource from its start, replacing the current music. With music off it is
	 * only remembered, and setMusicEnabled(true) starts it.
	 */
	public synchronized void play(int resId, boolean loop) {
		musicId = resId;
		musicLoop = loop;
		if (!musicOn) {
			return;
		}
		stop();
		try {
			music = MediaPlayer.create(context, resId);
			if (music != null) {
				music.setLooping(loop);
				music.start();
			}
		} catch (Exception e) {
			Logger.log("SoundPlayer play err:" + e.toString());
		}
	}

	public void playMusic(int resId, boolean loop) {
		play(resId, loop);
	}

	public void playSound(int resId, boolean loop) {
		play(resId, loop);
	}

	/** Plays effect number index while effects are on. */
	public synchronized void play(short index) {
		if (!effectOn || getVolume() <= 0) {
			return;
		}
		try {
			if (tone == null) {
				tone = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME);
			}
			tone.startTone(ToneGenerator.TONE_PROP_BEEP, 100);
		} catch (Exception e) {
			Logger.log("SoundPlayer effect " + index + " err:" + e.toString());
		}
	}

	public synchronized void setMusicEnabled(boolean on) {
		musicOn = on;
		if (!on) {
			stop();
		} else if (music == null && musicId != 0) {
			play(musicId, musicLoop);
		}
	}

	public synchronized void setEffectEnabled(boolean on) {
		effectOn = on;
	}

	public void setSoundEnabled(boolean on) {
		setEffectEnabled(on);
	}

	public int getVolume() {
		return audio.getStreamVolume(AudioManager.STREAM_MUSIC) * 100
				/ audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	}

	public void setVolume(byte value) {
		int volume = Math.max(0, Math.min(100, value));
		audio.setStreamVolume(AudioManager.STREAM_MUSIC,
				Math.round(volume * audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC) / 100f), 0);
	}

	public synchronized void pauseMusic() {
		if (music != null && music.isPlaying()) {
			music.pause();
		}
	}

	public synchronized void resumeMusic() {
		if (music != null && !music.isPlaying()) {
			music.start();
		}
	}

	/** Stops and drops the music. */
	public synchronized void stop() {
		if (music != null) {
			try {
				music.stop();
			} catch (Exception e) {
				Logger.log("SoundPlayer stop err:" + e.toString());
			}
			music.release();
			music = null;
		}
	}

	public synchronized void release() {
		stop();
		if (tone != null) {
			tone.release();
			tone = null;
		}
	}
}
