package net.socket;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.DataInputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The game socket against a loopback server: whole 272-byte frames in, queued frames out. */
@RunWith(RobolectricTestRunner.class)
public class SocketConnectionTest {
	private ServerSocket server;
	private SocketConnection client;

	@Before
	public void setUp() throws Exception {
		server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
		server.setSoTimeout(5000);
		client = new SocketConnection((short) server.getLocalPort(), 4096, "localhost");
	}

	@After
	public void tearDown() throws Exception {
		client.closeSocket((byte) 1);
		server.close();
	}

	private static byte[] frame(int seed) {
		byte[] b = new byte[272];
		for (int i = 0; i < b.length; i++) {
			b[i] = (byte) (seed + i);
		}
		return b;
	}

	@Test
	public void deliversWholeFramesOnlyOnceComplete() throws Exception {
		assertTrue(client.connect());
		client.startThreads();
		Socket peer = server.accept();
		OutputStream out = peer.getOutputStream();
		byte[] first = frame(1);
		byte[] second = frame(7);

		out.write(first, 0, 100);
		out.flush();
		Thread.sleep(300);
		assertEquals(100, client.packetLength());
		assertNull(client.readPacket());

		out.write(first, 100, 172);
		out.write(second);
		out.flush();
		long end = System.currentTimeMillis() + 3000;
		while (client.packetLength() < 544 && System.currentTimeMillis() < end) {
			Thread.sleep(20);
		}
		assertArrayEquals(first, client.readPacket());
		assertArrayEquals(second, client.readPacket());
		assertFalse(client.hasPacket());
		peer.close();
	}

	@Test
	public void sendsQueuedFramesInOrder() throws Exception {
		assertTrue(client.connect());
		client.startThreads();
		Socket peer = server.accept();
		peer.setSoTimeout(5000);
		assertTrue(client.addSendMsg(frame(3)));
		assertTrue(client.addSendMsg(frame(5)));

		DataInputStream in = new DataInputStream(peer.getInputStream());
		byte[] got = new byte[272];
		in.readFully(got);
		assertArrayEquals(frame(3), got);
		in.readFully(got);
		assertArrayEquals(frame(5), got);
		peer.close();
	}
}
