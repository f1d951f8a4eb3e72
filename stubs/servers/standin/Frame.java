/*
 * Stand-in for the game's socket server (not the real server): one 272-byte frame of its protocol,
 * little-endian, body first: body[240], source(2), cmd(2), phase, turn, seat, table(1 each),
 * valueA(4), valueB(4), valueC(4), index(2) at byte 260, then 10 unused bytes.
 */
package standin;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.Charset;

public class Frame {
	public static final int SIZE = 272;
	static final Charset GBK = Charset.forName("GBK");

	public final byte[] body = new byte[240];
	public short source = -1;
	public short cmd;
	public byte seat;
	public byte table;
	public int valueA;
	public int valueB;
	public int valueC;
	public short index;

	public Frame(int cmd) {
		this.cmd = (short) cmd;
	}

	public static Frame parse(byte[] b) {
		ByteBuffer in = ByteBuffer.wrap(b).order(ByteOrder.LITTLE_ENDIAN);
		Frame f = new Frame(0);
		in.get(f.body);
		f.source = in.getShort();
		f.cmd = in.getShort();
		in.get();
		in.get();
		f.seat = in.get();
		f.table = in.get();
		f.valueA = in.getInt();
		f.valueB = in.getInt();
		f.valueC = in.getInt();
		f.index = in.getShort();
		return f;
	}

	public byte[] bytes() {
		ByteBuffer out = ByteBuffer.allocate(SIZE).order(ByteOrder.LITTLE_ENDIAN);
		out.put(body).putShort(source).putShort(cmd).put((byte) 0).put((byte) 0).put(seat).put(table)
				.putInt(valueA).putInt(valueB).putInt(valueC).putShort(index);
		return out.array();
	}

	public Frame putInt(int off, int v) {
		ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN).putInt(off, v);
		return this;
	}

	public Frame putLong(int off, long v) {
		ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN).putLong(off, v);
		return this;
	}

	public Frame putShort(int off, int v) {
		ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN).putShort(off, (short) v);
		return this;
	}

	/** GBK text at off, cut to max bytes; the rest of the field stays 0. */
	public Frame putText(int off, String s, int max) {
		byte[] t = s.getBytes(GBK);
		System.arraycopy(t, 0, body, off, Math.min(t.length, max));
		return this;
	}

	public int getInt(int off) {
		return ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN).getInt(off);
	}

	public long getLong(int off) {
		return ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN).getLong(off);
	}

	public short getShort(int off) {
		return ByteBuffer.wrap(body).order(ByteOrder.LITTLE_ENDIAN).getShort(off);
	}

	/** Text at off up to the first 0 or max bytes, in the given charset. */
	public String getText(int off, int max, Charset cs) {
		int n = 0;
		while (n < max && body[off + n] != 0)
			n++;
		return new String(body, off, n, cs);
	}
}
