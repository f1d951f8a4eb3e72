package net.socket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.concurrent.LinkedBlockingQueue;

import app.core.Logger;

/**
 * TCP client for the game server. Frames are a fixed 272 bytes both ways, with no length prefix.
 * A sender thread writes queued frames; a receiver thread fills a buffer of bufferSize bytes that
 * the caller empties with readPacket. When the link drops, the receiver reports onDisconnect,
 * tries to connect again and reports the result with onReconnected.
 */
public class SocketConnection {

	public interface ConnectionListener {
		/** Called on the receiver thread after a reconnect attempt. */
		void onReconnected(boolean success);

		/** The link dropped; a reconnect follows. */
		void onDisconnect();
	}

	private static final int FRAME_SIZE = 272;
	private static final int CONNECT_TIMEOUT = 10000;
	private static final int RECONNECT_TRIES = 3;
	private static final int RECONNECT_DELAY = 2000;

	/** True while the socket is open. */
	public volatile boolean connected = false;
	/** True from a drop until the listener has handled onReconnected. */
	public volatile boolean reconnecting = false;

	private final String host;
	private final int port;
	private final byte[] buffer;
	private int length = 0;
	private final LinkedBlockingQueue<byte[]> queue = new LinkedBlockingQueue<byte[]>(64);
	private final Object writeLock = new Object();
	private volatile Socket socket;
	private volatile boolean closed = false;
	private ConnectionListener listener;
	private Thread sender;
	private Thread receiver;

	public SocketConnection(short port, int bufferSize, String host) {
		this.port = port & 0xFFFF;
		this.buffer = new byte[bufferSize];
		this.host = host;
	}

	public void setListener(ConnectionListener listener) {
		this.listener = listener;
	}

	/**
	 * Opens the socket on the calling thread; false if the server cannot be reached.
	 */
	public boolean connect() {
		try {
			Socket s = new Socket();
			s.connect(new InetSocketAddress(host, port), CONNECT_TIMEOUT);
			s.setTcpNoDelay(true);
			socket = s;
			connected = true;
			return true;
		} catch (IOException e) {
			Logger.log("SocketConnection connect err:" + e.toString());
			return false;
		}
	}

	public boolean isConnected() {
		return connected;
	}

	public void startThreads() {
		sender = new Thread("SocketSender") {
			public void run() {
				sendLoop();
			}
		};
		receiver = new Thread("SocketReceiver") {
			public void run() {
				receiveLoop();
			}
		};
		sender.setDaemon(true);
		receiver.setDaemon(true);
		sender.start();
		receiver.start();
	}

	/**
	 * Queues a frame for the sender thread; false if the connection is closed or the queue is
	 * full.
	 */
	public boolean addSendMsg(byte[] bytes) {
		return !closed && bytes != null && queue.offer(bytes);
	}

	/**
	 * Writes a frame at once, past the queue; false if it could not be written.
	 */
	public boolean send(byte[] bytes) {
		Socket s = socket;
		if (!connected || s == null) {
			return false;
		}
		try {
			synchronized (writeLock) {
				OutputStream out = s.getOutputStream();
				out.write(bytes);
				out.flush();
			}
			return true;
		} catch (IOException e) {
			Logger.log("SocketConnection send err:" + e.toString());
			return false;
		}
	}

	public synchronized boolean hasPacket() {
		return length > 0;
	}

	/** Bytes received and not yet read. */
	public synchronized int packetLength() {
		return length;
	}

	/**
	 * Removes and returns the next whole frame, or null while less than one frame is buffered.
	 */
	public synchronized byte[] readPacket() {
		if (length < FRAME_SIZE) {
			return null;
		}
		byte[] frame = new byte[FRAME_SIZE];
		System.arraycopy(buffer, 0, frame, 0, FRAME_SIZE);
		length -= FRAME_SIZE;
		System.arraycopy(buffer, FRAME_SIZE, buffer, 0, length);
		return frame;
	}

	/**
	 * Drops the link; the receiver then reports it and reconnects.
	 */
	public void disconnect() {
		closeSocket((byte) 0);
	}

	/**
	 * Mode 1 closes for good: no reconnect, both threads end. Any other mode only drops the link.
	 */
	public void closeSocket(byte mode) {
		if (1 == mode) {
			closed = true;
			queue.clear();
			if (sender != null) {
				sender.interrupt();
			}
		}
		connected = false;
		Socket s = socket;
		if (s != null) {
			try {
				s.close();
			} catch (IOException e) {
				Logger.log("SocketConnection close err:" + e.toString());
			}
		}
	}

	private void sendLoop() {
		try {
			while (!closed) {
				byte[] bytes = queue.take();
				// Queued frames wait while the link is down or the reconnect command is pending.
				while (!closed && (!connected || reconnecting)) {
					Thread.sleep(100);
				}
				if (!closed && !send(bytes)) {
					closeSocket((byte) 0);
				}
			}
		} catch (InterruptedException e) {
			// closeSocket(1) ends the sender this way.
		}
	}

	private void receiveLoop() {
		byte[] chunk = new byte[buffer.length];
		while (!closed) {
			try {
				int free;
				synchronized (this) {
					free = buffer.length - length;
				}
				if (free == 0) {
					Thread.sleep(50);
					continue;
				}
				InputStream in = socket.getInputStream();
				int n = in.read(chunk, 0, free);
				if (n < 0) {
					throw new IOException("closed by server");
				}
				synchronized (this) {
					System.arraycopy(chunk, 0, buffer, length, n);
					length += n;
				}
			} catch (Exception e) {
				if (closed) {
					break;
				}
				Logger.log("SocketConnection receive err:" + e.toString());
				reconnect();
			}
		}
	}

	private void reconnect() {
		closeSocket((byte) 0);
		reconnecting = true;
		try {
			if (listener != null) {
				listener.onDisconnect();
			}
			boolean ok = false;
			for (int i = 0; i < RECONNECT_TRIES && !ok && !closed; i++) {
				Thread.sleep(RECONNECT_DELAY);
				ok = connect();
			}
			if (closed) {
				return;
			}
			if (ok) {
				// A frame cut off by the drop is not completed by the new link.
				synchronized (this) {
					length -= length % FRAME_SIZE;
				}
			}
			if (listener != null) {
				listener.onReconnected(ok);
			} else {
				reconnecting = false;
			}
			if (!ok) {
				closeSocket((byte) 1);
			}
		} catch (Exception e) {
			Logger.log("SocketConnection reconnect err:" + e.toString());
			closeSocket((byte) 1);
		}
	}
}
