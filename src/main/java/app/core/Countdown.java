package app.core;

/**
 * One-second timer shared by the desk, the hall activity, the safe box and the match manager.
 * Each user arms it through its own fields: the desk sets duration (seconds) and remaining (the
 * code), the hall sets timeout and seconds, the safe box sets interval and limit. start() waits
 * that many seconds, reports each second left, then calls the timeout callbacks with the code,
 * read when it fires. When running was set true before start(), it ticks instead until running is
 * set false: onTick() every second and onCountdownEnd() every HEARTBEAT seconds. Callbacks run on
 * the timer's own thread.
 */
public class Countdown implements Runnable {

	/**
	 * Every method has an empty default, so each user overrides only the names it uses. None may
	 * be called onStop(): Activity and Dialog users already have one.
	 */
	public interface CountdownListener {
		/** Desk timeout with its code. */
		default void onTimeout(byte code) {
		}

		/** Hall step timeout with its code. */
		default void onStepTimeout(byte code) {
		}

		/** Safe box timeout with its code. */
		default void onCountdownEnd(byte code) {
		}

		/** Each second of an armed wait, with the seconds left. */
		default void onCountdownTick(byte left) {
		}

		/** When a wait is armed. */
		default void onCountdownStart() {
		}

		/** Every HEARTBEAT seconds while running. */
		default void onCountdownEnd() {
		}

		/** Every second while running. */
		default void onTick() {
		}

		// Declared for users that override them; this timer does not call them.
		default void onCountdownUpdate(byte code) {
		}

		default void onCountdownWarn(byte left) {
		}

		default void onButton(byte btnId) {
		}

		default void onTypeChanged(byte type) {
		}

		default void onPageChanged(byte page) {
		}
	}

	/** Seconds between two onCountdownEnd() calls while running; below the 20 s stale check. */
	private static final int HEARTBEAT = 10;

	/** Seat whose timer is drawn, 1 to 4. */
	public byte seat;
	public byte mode;
	/** Desk timeout code; -1 once the desk is destroyed. */
	public byte remaining;
	/** Hall timeout code. */
	public byte seconds;
	/** Desk wait in seconds. */
	public int duration;
	/** Hall wait in seconds. */
	public int timeout;
	/** Safe box wait in seconds. */
	public int interval;
	/** Safe box timeout code. */
	public int limit;
	/** Set true before start() for a repeating tick; set false to end it. */
	public volatile boolean running;

	private CountdownListener listener;
	private Thread thread;
	private int left;
	private long next;

	public void setListener(CountdownListener listener) {
		this.listener = listener;
	}

	/**
	 * Arms the wait, replacing any armed one, or starts the repeating tick when running is set.
	 */
	public void start() {
		boolean armed = false;
		synchronized (this) {
			next = System.currentTimeMillis() + 1000;
			if (!running) {
				left = duration > 0 ? duration : (timeout > 0 ? timeout : interval);
				armed = left > 0;
			}
			if (thread == null) {
				thread = new Thread(this, "Countdown");
				thread.setDaemon(true);
				thread.start();
			}
		}
		if (armed && listener != null) {
			listener.onCountdownStart();
		}
	}

	public void startCountdown() {
		start();
	}

	/** Disarms the wait; no timeout callback follows. */
	public synchronized void stop() {
		left = 0;
	}

	public void reset() {
		stop();
	}

	public void cancel() {
		stop();
	}

	@Override
	public void run() {
		int ticks = 0;
		while (true) {
			int secondsLeft = -1;
			boolean tick;
			synchronized (this) {
				if (!running && left <= 0) {
					thread = null;
					return;
				}
				long wait = next - System.currentTimeMillis();
				if (wait > 0) {
					try {
						wait(wait);
					} catch (InterruptedException e) {
						thread = null;
						return;
					}
					continue;
				}
				next += 1000;
				if (left > 0) {
					secondsLeft = --left;
				}
				tick = running;
			}
			CountdownListener l = listener;
			if (l == null) {
				continue;
			}
			try {
				if (tick) {
					l.onTick();
					if (++ticks % HEARTBEAT == 0) {
						l.onCountdownEnd();
					}
				}
				if (secondsLeft >= 0) {
					l.onCountdownTick((byte) secondsLeft);
					if (l instanceof ReduceTimer.ReduceListener) {
						((ReduceTimer.ReduceListener) l).onReduceTimer((byte) secondsLeft);
					}
					if (secondsLeft == 0) {
						byte code = remaining != 0 ? remaining : (seconds != 0 ? seconds : (byte) limit);
						l.onTimeout(code);
						l.onStepTimeout(code);
						l.onCountdownEnd(code);
					}
				}
			} catch (Exception e) {
				Logger.log("Countdown callback err:" + e.toString());
			}
		}
	}
}
