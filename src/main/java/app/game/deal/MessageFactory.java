package app.game.deal;

import audio.PackItem;

import app.core.GameConfig;
import app.core.GameUtils;
import core.Logger;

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
        PackItem sendPack = new PackItem();

        sendPack.cmd = cmd;
        sendPack.source = -1;
        // Every increment of GameConfig.SCORE gives the next packet index, so each builder that
        // advances it uses up one sequence number per packet built.
        sendPack.index = (short) (GameConfig.SCORE++ % 65535);

        // PACK
        sendPack.payload = GameUtils.copyBytes(username.toString().getBytes(), 0, sendPack.payload, 0, username.length());
        sendPack.payload = GameUtils.copyBytes(password.toString().getBytes(), 0, sendPack.payload, 16, password.length());
        Logger.log("imei = " + imei);
        if (imei != null) {
            sendPack.payload = GameUtils.copyBytes(imei.toString().getBytes(), 0, sendPack.payload, 48, imei.length());
        }
        sendPack.payload[112] = (byte) 1;
        sendPack.payload = GameUtils.writeIntLE(sendPack.payload, 130, 46);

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
        PackItem sendPack = new PackItem();

        sendPack.cmd = cmd;
        sendPack.source = -1;
        sendPack.valueA = area;
        sendPack.index = (short) (GameConfig.SCORE++ % 65535);

        byte[] sendBuf = GameUtils.packMessage(sendPack);
        return sendBuf;
    }

    // 构建数据
    public static byte[] buildValue(short cmd, int value) {
        PackItem send = new PackItem();
        // HEAD
        send.cmd = cmd;
        send.source = -1;
        send.valueA = value;
        send.index = (short) (GameConfig.SCORE++ % 65535);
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
        PackItem sendPack = new PackItem();
        sendPack.cmd = cmd;
        sendPack.source = -1;
        sendPack.valueA = valueA;
        // Reads GameConfig.SCORE without incrementing it, so the next packet built gets the same
        // index.
        sendPack.index = (short) (GameConfig.SCORE % 65535);

        sendPack.payload = GameUtils.writeIntLE(sendPack.payload, 0, token);
        sendPack.payload = GameUtils.writeShortLE(sendPack.payload, 4, index);

        byte[] sendBuf = GameUtils.packMessage(sendPack);

        return sendBuf;
    }

    // 只发命令
    public static byte[] buildCommand(short cmd) {
        PackItem send = new PackItem();
        // HEAD
        send.cmd = cmd;
        send.source = -1;
        send.index = (short) (GameConfig.SCORE++ % 65535);
        return GameUtils.packMessage(send);
    }

    // 构建多个数据
    public static byte[] buildWithValues(short cmd, int value1, int value2) {
        PackItem send = new PackItem();
        // HEAD
        send.cmd = cmd;
        send.source = -1;
        send.valueA = value1;
        send.valueB = value2;
        send.index = (short) (GameConfig.SCORE++ % 65535);
        return GameUtils.packMessage(send);
    }

    // 构建座位
    public static byte[] buildSeat(short cmd, byte seat) {
        PackItem send = new PackItem();
        // HEAD
        send.cmd = cmd;
        send.source = -1;
        send.seat = seat;
        send.index = (short) (GameConfig.SCORE++ % 65535);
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
        PackItem send = new PackItem();
        // HEAD
        send.cmd = 0x0013;
        send.source = -1;
        send.seat = seat;
        send.valueA = 0x00010000;
        send.valueB = level;
        send.index = (short) (GameConfig.SCORE++ % 65536);

        try {
            GameUtils.copyBytes(Str.getBytes("GB2312"), 0, send.payload, 0, GameUtils.getDisplayLength(Str));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Logger.log("发送聊天消息 index=" + send.index + " cmd=" + send.cmd + " seat=" + send.seat + " valueA=" + send.valueA + " valueB="
                + send.valueB);

        return GameUtils.packMessage(send);
    }

    // 带索引的构建
    public static byte[] buildIndexed(short cmd, int value) {
        PackItem send = new PackItem();
        // HEAD
        send.cmd = cmd;
        send.source = -1;
        send.index = (short) (GameConfig.SCORE++ % 65536);
        send.valueA = value;
        return GameUtils.packMessage(send);
    }

    // 构建聊天消息包
    public static byte[] buildChatNotify(int cmd) {
        // The argument goes into valueA; the command is always 0x0364. The index reads
        // GameConfig.SCORE without advancing it.
        PackItem send = new PackItem();
        // HEAD
        send.cmd = 0x0364;
        send.source = -1;
        send.valueA = cmd;
        send.index = (short) (GameConfig.SCORE % 65535);
        Logger.log("发送聊天消息 index=" + send.index + " cmd=" + send.cmd + " valueA=" + send.valueA);
        return GameUtils.packMessage(send);
    }
}
