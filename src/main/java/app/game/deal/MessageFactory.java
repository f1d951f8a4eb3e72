/*
 * Builds outgoing packet bytes. Each static method fills a fresh GameState, putting the command in
 * round, -1 in score, and its arguments in pot, bet, wins or the cards byte array, then serialises
 * it with GameUtils.packMessage. Most builders stamp bonus from the shared GameConfig.SCORE
 * counter and advance it. buildReconnect and buildChatNotify read that counter without advancing
 * it. buildLoginAlias only forwards to buildLogin.
 */
package app.game.deal;

import app.audio.GameState;

import app.core.GameConfig;
import app.core.GameUtils;
import app.core.Logger;

import java.io.UnsupportedEncodingException;

public class MessageFactory {

    /**
     * 发送登录指令
     *
     * @param cmd      指令
     * @param username 用户登录名
     * @param password 用户登录密码
     * @param imei
     * @return 数据包
     */
    public static byte[] buildLogin(short cmd, final String username, final String password, final String imei) {
        Logger.log("SendLoginMsg");
        GameState sendPack = new GameState();

        sendPack.round = cmd;
        sendPack.score = -1;
        // The stored value wraps while the counter itself keeps growing; for example, SCORE 65535
        // stamps bonus 0 and leaves SCORE at 65536.
        sendPack.bonus = (short) (GameConfig.SCORE++ % 65535);

        // PACK
        sendPack.cards = GameUtils.copyBytes(username.toString().getBytes(), 0, sendPack.cards, 0, username.getBytes().length);
        sendPack.cards = GameUtils.copyBytes(password.toString().getBytes(), 0, sendPack.cards, 16, password.getBytes().length);
        Logger.log("imei = " + imei);
        if (imei != null) {
            sendPack.cards = GameUtils.copyBytes(imei.toString().getBytes(), 0, sendPack.cards, 48, imei.getBytes().length);
        }
        // Fixed values: byte 112 becomes 1, and writeIntLE places the int 46 at offset 130.
        sendPack.cards[112] = (byte) 1;
        sendPack.cards = GameUtils.writeIntLE(sendPack.cards, 130, 46);

        byte[] sendBuf = GameUtils.packMessage(sendPack);
        return sendBuf;
    }

    /**
     * 请求房间列表指令
     *
     * @param cmd    指令
     * @param area   参数
     * @return 数据包
     */
    public static byte[] requestRoomList(short cmd, int area) {
        Logger.log("发送请求房间列表!");
        GameState sendPack = new GameState();

        sendPack.round = cmd;
        sendPack.score = -1;
        // The area argument travels in pot; cards is left as GameState creates it.
        sendPack.pot = area;
        sendPack.bonus = (short) (GameConfig.SCORE++ % 65535);

        byte[] sendBuf = GameUtils.packMessage(sendPack);
        return sendBuf;
    }

    // 构建数据
    public static byte[] buildValue(short cmd, int value) {
        GameState send = new GameState();
        // HEAD
        send.round = cmd;
        send.score = -1;
        send.pot = value;
        send.bonus = (short) (GameConfig.SCORE++ % 65535);
        return GameUtils.packMessage(send);
    }

    /**
     * 发送登录指令
     *
     * @param cmd      指令
     * @param username 用户登录名
     * @param password 用户登录密码
     * @param imei
     * @return 数据包
     */
    public static byte[] buildLoginAlias(short cmd, final String username, final String password, final String imei) {
        return buildLogin(cmd, username, password, imei);
    }

    /**
     * 发送重连指令
     *
     * @param cmd
     * @param token 令牌
     * @param index 最后索引
     * @param valueA 参数
     * @return
     */
    public static byte[] buildReconnect(short cmd, int token, short index, int valueA) {
        Logger.log("发送重连指令    msg_index = " + index);
        GameState sendPack = new GameState();
        sendPack.round = cmd;
        sendPack.score = -1;
        sendPack.pot = valueA;
        // SCORE is read here but not incremented, so the next builder that advances the counter
        // stamps the same bonus.
        sendPack.bonus = (short) (GameConfig.SCORE % 65535);

        // The token occupies cards bytes 0 to 3 and the index bytes 4 and 5; valueA travels in
        // pot.
        sendPack.cards = GameUtils.writeIntLE(sendPack.cards, 0, token);
        sendPack.cards = GameUtils.writeShortLE(sendPack.cards, 4, index);

        byte[] sendBuf = GameUtils.packMessage(sendPack);

        return sendBuf;
    }

    // 只发命令
    public static byte[] buildCommand(short cmd) {
        GameState send = new GameState();
        // HEAD
        send.round = cmd;
        send.score = -1;
        send.bonus = (short) (GameConfig.SCORE++ % 65535);
        return GameUtils.packMessage(send);
    }

    // 构建多个数据
    public static byte[] buildWithValues(short cmd, int value1, int value2) {
        GameState send = new GameState();
        // HEAD
        send.round = cmd;
        send.score = -1;
        send.pot = value1;
        send.bet = value2;
        send.bonus = (short) (GameConfig.SCORE++ % 65535);
        return GameUtils.packMessage(send);
    }

    // 构建座位
    public static byte[] buildSeat(short cmd, byte seat) {
        GameState send = new GameState();
        // HEAD
        send.round = cmd;
        send.score = -1;
        send.wins = seat;
        send.bonus = (short) (GameConfig.SCORE++ % 65535);
        return GameUtils.packMessage(send);
    }

    /**
     * 构建聊天消息包
     *
     * @param seat  玩家座位号
     * @param Str   消息
     * @param level 等级
     * @return
     */
    public static byte[] buildChatMessage(byte seat, String Str, int level) {
        GameState send = new GameState();
        // HEAD
        send.round = 0x0013;
        send.score = -1;
        send.wins = seat;
        send.pot = 0x00010000;
        send.bet = level;
        // Uses modulo 65536 and then a short cast, so counters of 32768 or more turn negative; for
        // example, 40000 becomes -25536.
        send.bonus = (short) (GameConfig.SCORE++ % 65536);

        try {
            // The text is encoded as GB2312, but the copy length comes from
            // GameUtils.getDisplayLength rather than from the encoded array. If the encoding is
            // unsupported, only a stack trace is printed and the packet is still built.
            GameUtils.copyBytes(Str.getBytes("GB2312"), 0, send.cards, 0, GameUtils.getDisplayLength(Str));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.log("发送聊天消息 index=" + send.bonus + " cmd=" + send.round + " seat=" + send.wins + " valueA=" + send.pot + " valueB="
                + send.bet);

        return GameUtils.packMessage(send);
    }

    // 带索引的构建
    public static byte[] buildIndexed(short cmd, int value) {
        GameState send = new GameState();
        // HEAD
        send.round = cmd;
        send.score = -1;
        // Same as buildValue except that the modulo is 65536, so bonus can reach 65535 before the
        // cast.
        send.bonus = (short) (GameConfig.SCORE++ % 65536);
        send.pot = value;
        return GameUtils.packMessage(send);
    }

    // 构建聊天消息包
    public static byte[] buildChatNotify(int cmd) {
        GameState send = new GameState();
        // HEAD
        send.round = 0x0364;
        send.score = -1;
        send.pot = cmd;
        send.bonus = (short) (GameConfig.SCORE % 65535);
        Logger.log("发送聊天消息 index=" + send.bonus + " cmd=" + send.round + " valueA=" + send.pot);
        return GameUtils.packMessage(send);
    }
}
