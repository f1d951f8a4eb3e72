/*
 * Stand-in for the game's socket server at game.example:9002 (not the real server): it reads and
 * writes fixed 272-byte frames (Frame) and answers each command with the handler registered for
 * it. The hall's commands are handled here; other areas register theirs with on().
 */
package standin;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GameServer {
	public static final int PORT = 9002;

	public interface Handler {
		void handle(Session session, Frame request) throws IOException;
	}

	/** One client's connection and what the server knows of it. */
	public static class Session {
		private final Socket socket;
		private final OutputStream out;
		public Accounts.Account account;
		public int token;
		/** Index of the last frame received, echoed at reconnect. */
		public short lastIndex;
		/** Room entered, 0 in the hall. */
		public int roomId;
		/** Per-area state (a table, a match, a safe box), keyed by the area's name. */
		public final Map<String, Object> state = new HashMap<String, Object>();

		Session(Socket socket) throws IOException {
			this.socket = socket;
			this.out = socket.getOutputStream();
		}

		public synchronized void send(Frame f) throws IOException {
			out.write(f.bytes());
			out.flush();
		}

		public void close() {
			try {
				socket.close();
			} catch (IOException e) {
			}
		}
	}

	private static final Map<Integer, Handler> handlers = new HashMap<Integer, Handler>();
	private static final List<Session> sessions = new CopyOnWriteArrayList<Session>();
	private static ServerSocket server;

	public static synchronized void on(int cmd, Handler h) {
		handlers.put(cmd, h);
	}

	public static List<Session> sessions() {
		return sessions;
	}

	public static synchronized void start() throws IOException {
		if (server != null)
			return;
		Hall.register();
		Table.register();
		SafeBox.register();
		Match.register();
		server = new ServerSocket(PORT, 50, InetAddress.getLoopbackAddress());
		Thread accept = new Thread("stand-in game server") {
			public void run() {
				while (true) {
					try {
						serve(new Session(server.accept()));
					} catch (IOException e) {
						return;
					}
				}
			}
		};
		accept.setDaemon(true);
		accept.start();
	}

	/** Closes the listening socket and every session; start() opens them again. */
	static synchronized void stop() {
		try {
			server.close();
		} catch (IOException e) {
		}
		server = null;
		for (Session s : sessions)
			s.close();
	}

	private static void serve(final Session s) {
		sessions.add(s);
		Thread t = new Thread("stand-in game session") {
			public void run() {
				try {
					DataInputStream in = new DataInputStream(s.socket.getInputStream());
					byte[] b = new byte[Frame.SIZE];
					while (true) {
						in.readFully(b);
						Frame f = Frame.parse(b);
						s.lastIndex = f.index;
						Handler h;
						synchronized (GameServer.class) {
							h = handlers.get((int) f.cmd);
						}
						if (h != null)
							h.handle(s, f);
					}
				} catch (IOException e) {
					// the client closed the link
				} finally {
					sessions.remove(s);
					s.close();
				}
			}
		};
		t.setDaemon(true);
		t.start();
	}
}
