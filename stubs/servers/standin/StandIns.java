/*
 * Starts the stand-ins for the game's servers (GameServer, WebServer) once per JVM: the tests
 * that need them and the start command call start(); main() runs them alone.
 */
package standin;

public class StandIns {
	public static synchronized void start() {
		try {
			GameServer.start();
			WebServer.start();
		} catch (Exception e) {
			throw new IllegalStateException("stand-in servers did not start", e);
		}
	}

	public static void main(String[] args) throws Exception {
		start();
		Thread.currentThread().join();
	}
}
