package app.match;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import app.audio.GameState;
import app.core.GameUtils;
import net.cyberix.pk.game.GameSurfaceView;

/**
 * The match frames through the table: 80 loads the catalogue from its URL, 82 names the current
 * match, 85 gives the own cigarettes; the desk then draws the match button and the money box.
 */
@RunWith(RobolectricTestRunner.class)
public class MatchFramesTest {

	private static final String XML = "<root><matchinfo n=\"1\">"
			+ "<m1 id=\"101\" na=\"每日赛\" ex=\"g:1000\" utl=\"4\" ut=\"100\" rm=\"\" mtype=\"1\""
			+ " des=\"d\" rl=\"r\" pz=\"1;g:5000\"/></matchinfo>"
			+ "<room_chip><roomchipnum1 id=\"other\" num=\"99\"/></room_chip>"
			+ "<item n=\"1\"><g1 id=\"3\" na=\"香烟\" un=\"支\" price=\"300\" pricenorth=\"200\" des=\"c\"/></item>"
			+ "</root>";

	private HttpServer server;
	private GameSurfaceView view;

	/** What the table hands to the activity. */
	private final List<byte[]> sent = new ArrayList<byte[]>();
	private final List<long[]> timed = new ArrayList<long[]>();

	@After
	public void tearDown() {
		if (view != null)
			view.release();
		server.stop(0);
	}

	@Test
	public void matchFramesFillMatchButtonAndMoneyBox() throws Exception {
		server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
		server.createContext("/match.xml", ex -> {
			byte[] body = XML.getBytes("GB2312");
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();

		// as the hall builds it: the price pool gets the real context first, then the table
		MatchPricePool.getInstance(RuntimeEnvironment.getApplication());
		view = new GameSurfaceView(RuntimeEnvironment.getApplication());
		view.setListener(new Recorder());

		GameState f80 = new GameState();
		f80.round = 80;
		byte[] url = ("http://localhost:" + server.getAddress().getPort() + "/match.xml").getBytes("GBK");
		System.arraycopy(url, 0, f80.cards, 32, url.length);
		view.handleInput(f80);

		GameState f82 = new GameState();
		f82.round = 82;
		f82.cards[0] = 1;
		GameUtils.writeIntLE(f82.cards, 1, 101);
		GameUtils.writeIntLE(f82.cards, 5, 1700000000);
		GameUtils.writeIntLE(f82.cards, 9, 3600);
		view.handleInput(f82);

		GameState f85 = new GameState();
		f85.round = 85;
		f85.cards[0] = 1;
		f85.cards[1] = 3;
		GameUtils.writeIntLE(f85.cards, 3, 12);
		view.handleInput(f85);

		MatchOverlay overlay = MatchOverlay.getInstance(null, null, null, null);
		assertTrue(overlay.showMatchButton);
		assertTrue(overlay.showMoneyBox);
		assertEquals("每日赛", MatchManager2.getInstance().getCurMatchInfoAt(0).matchName);

		// the cigarette dialog gets the catalogue price (pricenorth, as flag 0 asks) and the owned count
		assertEquals(1, timed.size());
		assertEquals(200, timed.get(0)[0]);
		assertEquals(12, timed.get(0)[1]);

		TextCanvas canvas = new TextCanvas();
		view.game.draw(canvas);
		assertTrue(canvas.texts.toString(), canvas.texts.contains("12"));
		assertTrue(canvas.texts.toString(), canvas.texts.contains("大 奖"));
		assertTrue(canvas.texts.toString(), canvas.texts.contains("比赛报名"));
		// the first frame after 85 asks for the prize pool (95)
		assertEquals(95, GameUtils.parseMessage(null, sent.get(sent.size() - 1)).round);

		// the button's second text, 8 s on, is the match name inserted after the first label
		Thread.sleep(8100);
		canvas = new TextCanvas();
		view.game.draw(canvas);
		assertTrue(canvas.texts.toString(), canvas.texts.contains("比赛:每日赛"));
	}

	private static class TextCanvas extends Canvas {
		final List<String> texts = new ArrayList<String>();

		TextCanvas() {
			super(Bitmap.createBitmap(1280, 720, Bitmap.Config.ARGB_8888));
		}

		@Override
		public void drawText(String text, float x, float y, Paint paint) {
			texts.add(text);
		}
	}

	private class Recorder implements GameSurfaceView.GameCallback {
		public void sendAction(byte count) {}
		public void sendCode(short command) {}
		public void addSendMsg(byte[] bytes) { sent.add(bytes); }
		public void onPauseChanged(boolean paused) {}
		public void kickOut() {}
		public void showPanel() {}
		public void resetTable() {}
		public void hideTable() {}
		public void showChat(String m) {}
		public void showCards(StringBuffer[] buffer, int length) {}
		public void showRules() {}
		public void showStatus() {}
		public void sendCommand(int command, int arg1, int arg2, Object obj) {}
		public void openChat() {}
		public void sendTimedCommand(short command, long string, long string2) {
			timed.add(new long[] { command, string, string2 });
		}
	}
}
