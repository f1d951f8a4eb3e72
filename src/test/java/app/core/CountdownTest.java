package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** Each user's timeout callback gets the code that user armed the countdown with. */
public class CountdownTest {

	private final BlockingQueue<String> calls = new ArrayBlockingQueue<String>(8);

	private Countdown countdown() {
		Countdown countdown = new Countdown();
		countdown.setListener(new Countdown.CountdownListener() {
			@Override
			public void onTimeout(byte code) {
				calls.add("desk " + code);
			}

			@Override
			public void onStepTimeout(byte code) {
				calls.add("hall " + code);
			}

			@Override
			public void onCountdownEnd(byte code) {
				calls.add("safebox " + code);
			}
		});
		return countdown;
	}

	private void assertFires(String... expected) throws InterruptedException {
		for (String call : expected)
			assertEquals(call, calls.poll(3, TimeUnit.SECONDS));
	}

	@Test
	public void eachUserGetsTheCodeItArmed() throws Exception {
		Countdown desk = countdown();
		desk.duration = 1;
		desk.remaining = 40;
		desk.start();
		assertFires("desk 40", "hall 40", "safebox 40");

		Countdown hall = countdown();
		hall.timeout = 1;
		hall.seconds = 10;
		hall.startCountdown();
		assertFires("desk 10", "hall 10", "safebox 10");

		Countdown safeBox = countdown();
		safeBox.interval = 1;
		safeBox.limit = 20;
		safeBox.start();
		assertFires("desk 20", "hall 20", "safebox 20");
	}

	@Test
	public void stoppedCountdownDoesNotFire() throws Exception {
		Countdown desk = countdown();
		desk.duration = 1;
		desk.remaining = 30;
		desk.start();
		desk.stop();
		assertNull(calls.poll(1500, TimeUnit.MILLISECONDS));
	}
}
