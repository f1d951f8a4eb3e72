package app.core;

/**
 * A Countdown whose listener may also take the per-second side of the desk timer: while a wait
 * is armed, a Countdown hands each second left to a listener that is a ReduceListener.
 */
public class ReduceTimer extends Countdown {

	public interface ReduceListener {
		/** Seconds left of the armed wait, once a second. */
		void onReduceTimer(byte left);

		void onStepTimer(byte step);

		void onStop();

		void onPauseChanged(boolean paused);
	}
}
