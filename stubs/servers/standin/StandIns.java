/*
 * Starts the stand-ins for the game's servers (GameServer, WebServer) once per JVM: the tests
 * that need them and the start command call start(); main() runs them alone. Robolectric loads
 * these classes once per sandbox; start() in another sandbox moves the servers to its own copy.
 */
package standin;

public class StandIns {
	/** System property holding a Runnable that stops the servers running in this JVM. */
	private static final String RUNNING = "standin.stop";

	public static synchronized void start() {
		if (System.getProperties().get(RUNNING) == STOP)
			return;
		// servers that another sandbox's copy started hold the ports: they stop first
		Object other = System.getProperties().get(RUNNING);
		if (other instanceof Runnable)
			((Runnable) other).run();
		try {
			GameServer.start();
			WebServer.start();
		} catch (Exception e) {
			throw new IllegalStateException("stand-in servers did not start", e);
		}
		System.getProperties().put(RUNNING, STOP);
	}

	private static final Runnable STOP = () -> {
		GameServer.stop();
		WebServer.stop();
	};

	public static void main(String[] args) throws Exception {
		start();
		Thread.currentThread().join();
	}
}
