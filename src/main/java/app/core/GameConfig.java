package app.core;

/**
 * 全局配置与运行时共享的数值
 */
public class GameConfig {
	/** 相对 1280x720 设计稿的缩放比例 */
	public static float SCALE_X = 1f;
	public static float SCALE_Y = 1f;
	/** 横屏像素宽度和高度 */
	public static int SCREEN_WIDTH;
	public static int SEAT_INDEX;
	/** 数据包序号 */
	public static int SCORE;
	public static int MSG_INDEX;
	public static int GAME_STATE;
	public static int LEVEL;
	/** 选中的牌上移的高度(设计稿像素) */
	public static final int MAGIN_TOP = 30;
	/** 手牌上方归手牌处理的触摸范围(设计稿像素) */
	public static final int CARD_FLAG = 30;
	public static boolean SKIP_TIMEOUT = false;

	/** http 参数 game / spid / actid */
	public static final String GAME_CODE = "fkwsk";
	public static final String BALANCE = "YOUR_SPID";
	public static final String POINTS = "YOUR_ACTID";
	public static final String GAME_ID = "YOUR_GAME_ID";
	public static final String SECRET_KEY_E = "YOUR_SECRET_KEY_E";

	/** 验证码服务器返回值 */
	public static String sessionToken;
	/** 设备信息 */
	public static String PHONE_NUMBER;
	public static String NICKNAME;
	public static String ACCOUNT_TOKEN;
	public static String lastError;
	/** 应用在 sd 卡上的目录 */
	public static String USER_NAME;

	public static String FULL_TITLE = "比赛:";
	public static String[] MODE_LABELS = { "比赛报名", "点击查看详细" };
	/** 快捷聊天用语 */
	public static String[] TIPS = { "大家好，很高兴见到各位！", "快点吧，我等得花儿都谢了！", "你的牌打得也太好了！",
			"和你合作真是太愉快了！", "不要走，决战到天亮！", "不好意思，我要离开一会。", "又断线了，网络怎么这么差！",
			"再见了，我会想念大家的！" };
}
