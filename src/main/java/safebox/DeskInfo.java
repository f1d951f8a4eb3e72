package safebox;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import app.audio.GameState;
import app.core.GameConfig;
import app.core.GameUtils;

/**
 * 保险柜请求包,帧格式同 MessageFactory。命令都是 850 (0x0352),与服务器的保险柜结果同号;
 * valueA 为操作: 1 开通, 2 取款, 3 存款, 4 改密码 (服务器在 850 结果的 valueA 里原样带回)。
 * cards: [0..31] 密码 (hash(hash(pwd)) 的 32 位十六进制), [32..63] 新密码, [64..71] 金额 long 小端。
 */
public class DeskInfo
{
    public static final short CMD_SAFEBOX = 0x0352;

    private static byte[] build(int op, String pwd, String newPwd, long amount)
    {
        GameState send = new GameState();
        // HEAD
        send.round = CMD_SAFEBOX;
        send.score = -1;
        send.pot = op;
        send.bonus = (short) (GameConfig.SCORE++ % 65535);

        if (pwd != null)
        {
            GameUtils.copyBytes(pwd.getBytes(), 0, send.cards, 0, pwd.length());
        }
        if (newPwd != null)
        {
            GameUtils.copyBytes(newPwd.getBytes(), 0, send.cards, 32, newPwd.length());
        }
        ByteBuffer.wrap(send.cards).order(ByteOrder.LITTLE_ENDIAN).putLong(64, amount);
        return GameUtils.packMessage(send);
    }

    public static byte[] buildOpen(String pwd)
    {
        return build(1, pwd, null, 0);
    }

    public static byte[] buildWithdraw(String pwd, long amount)
    {
        return build(2, pwd, null, amount);
    }

    public static byte[] buildDeposit(long amount)
    {
        return build(3, null, null, amount);
    }

    public static byte[] buildChangePassword(String oldPwd, String newPwd)
    {
        return build(4, oldPwd, newPwd, 0);
    }
}
