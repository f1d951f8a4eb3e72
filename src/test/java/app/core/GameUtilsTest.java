package app.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.audio.GameState;
import app.game.deal.MessageFactory;

/** A frame the client builds reads back through parseMessage, as the server and the resend check read it. */
@RunWith(RobolectricTestRunner.class)
public class GameUtilsTest {

	@Test
	public void builtFrameParsesBackWithSameCommandSeatValuesAndIndex() {
		GameConfig.SCORE = 70000;
		byte[] frame = MessageFactory.buildWithValues((short) 0x0359, 1234567, -2);
		assertEquals(272, frame.length);
		assertEquals(70001, GameConfig.SCORE);
		// the packet index sits at byte 260, where GameSurfaceView.resendPending reads it
		assertEquals((short) (70000 % 65535), GameUtils.readShortLE(frame, 260));

		GameState g = GameUtils.parseMessage(null, frame);
		assertEquals(0x0359, g.round);
		assertEquals(-1, g.score);
		assertEquals(1234567, g.pot);
		assertEquals(-2, g.bet);
		assertEquals(70000 % 65535, g.bonus);

		byte[] chat = MessageFactory.buildChatMessage((byte) 4, "张三说道：你好", 3);
		GameState c = GameUtils.parseMessage(g, chat);
		assertEquals(0x13, c.round);
		assertEquals(4, c.wins);
		assertEquals(0x00010000, c.pot);
		assertEquals(3, c.bet);
		assertEquals((short) 70001, c.bonus);
		assertEquals("张三说道：你好", GameUtils.readGbkString(c.cards, 0, 200));
	}
}
