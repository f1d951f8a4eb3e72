/*
 * Runs the client of a networked card game, from a loading screen through login, a room hall and a
 * table view, all in one landscape Activity. onCreate builds the shared objects and popups and
 * starts worker threads, and raw packets are handed to processMessage, which parses them into the
 * reused gameMessage. processMessage then either handles hall-level commands here or forwards
 * table traffic to gameView. Work that touches views is posted to the static uiHandler as message
 * codes (what values such as 2, 122 or 202) instead of being done directly. clientState (50
 * outside a table, 60 at a table) gates the back key, the timeouts and the forwarding, and
 * releaseAll tears everything down in a fixed order before finishing.
 */
package net.cyberix.pk.game;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.Random;

import app.adapter.RoomListAdapter;
import ads.AdHelper;
import app.audio.GameState;
import app.audio.PlayerInfo;
import app.audio.TableFlags;
import app.chat.ChatView;
import app.core.Countdown;
import app.core.CryptUtil;
import app.core.GameConfig;
import app.core.GameUtils;
import app.core.Logger;
import core.SoundPlayer;
import app.game.data.DataBlock;
import app.game.data.TableInfo;
import app.game.deal.MessageFactory;
import app.match.CigaretteDialog;
import app.match.MatchPricePool;
import app.match.MatchView;
import app.match.PackPopup;
import app.match.PrizeHelpPopup;
import app.match.PrizePopup;
import app.prefs.PrefsStore;
import safebox.SafeBoxDialog;
import net.socket.SocketConnection;

/**
 * Acts as the socket connection listener, the listener of both Countdown instances and the
 * callback target of GameSurfaceView, so network events, timer expiry and table actions all come
 * back into this one object.
 */
@SuppressWarnings("deprecation")
public class PhoneMajiongActivity extends Activity implements SocketConnection.ConnectionListener, Countdown.CountdownListener, GameSurfaceView.GameCallback {
	/**
	 * Command codes compared against gameMessage.round in processMessage; codes with no case there
	 * fall into the default branch and are forwarded to the table view.
	 */
	private static final short cmdAwardNotice = 848;
	private static final short cmdCoinNotice = 849;
	private static final short cmdBalanceNotice = 850;
	/**
	 * A settlement packet is not handled here; it is passed whole to the UI thread as what 309.
	 */
	private static final short cmdSettlement = 855;
	private static final short cmdLotteryState = 854;
	/**
	 * A login reply carries the result in pot: 1 means success and anything else means failure
	 * with a reason text.
	 */
	private static final short cmdLoginResult = 833;
	private static final short cmdReserved = 834;
	private static final short cmdRegisterResult = 771;
	/**
	 * A room info packet carries the room count in pot, the game id in bet and a further count in
	 * spent; only game id 46 is accepted.
	 */
	private static final short cmdRoomInfo = 836;
	private static final short cmdSystemNotice = 856;
	/**
	 * 864 is also the literal command passed to buildReconnect in onReconnected.
	 */
	private static final short cmdPlayerReset = 864;
	private static final short cmdReconnectResult = 837;
	private static final short cmdEnterRoomResult = 838;
	/**
	 * 857 is also the literal command built in RoomItemClickListener when a room cell is tapped.
	 */
	private static final short cmdEnterRoomRequest = 857;
	/**
	 * 839 is the same value that onCountdownEnd sends out; an incoming 839 only refreshes
	 * lastMessageTime and player.code.
	 */
	private static final short cmdHeartbeat = 839;
	/**
	 * Error code packets are shown through showSystemNotice, the same path as plain text notices.
	 */
	private static final short cmdErrorCode = 840;

	Button musicButton;

	/**
	 * Holds the rooms as PlayerInfo entries in items, plus a count that handleRoomInfo increments
	 * with each add; roomAdapter is built on the same items list, so grid positions index straight
	 * into it.
	 */
	DataBlock roomListModel;

	private ImageButton exchangeButton;
	private ImageButton shopButton;
	private ImageView room2Image;
	private ImageView gameLogoImage;
	private ImageView accountImage;

	private CheckBox bgEffectCheckBox;
	private CheckBox bgMusicCheckBox;
	private RelativeLayout hallLayout;

	/**
	 * Only one progress dialog is kept; showProgress and onResume cancel and drop the old one
	 * before anything else happens.
	 */
	ProgressDialog progressDialog;

	private ImageButton safeboxButton;
	AnimationDrawable bgAnimation;
	AnimationDrawable loginAnim1Drawable;
	AnimationDrawable loginAnim2Drawable;
	/**
	 * Filled from the first 8 bytes (little-endian) of a lottery-state packet whose pot is 1, just
	 * before what 220 is posted.
	 */
	long signInReward;
	private Button feedbackButton;
	RoomListAdapter roomAdapter;
	private ImageButton hallButton;

	/**
	 * Static so it can be handed to MyApp and to the popup singletons; created in initHandler and
	 * set to null in releaseAll, after which nothing in this class can post to it.
	 */
	static Handler uiHandler;

	private ImageView topImage;
	private ImageView bottomImage;

	private Button extendButton;// 推广

	/**
	 * Holds the packet polling thread started in startMessageThread; releaseAll only drops the
	 * reference.
	 */
	private Thread loginThread;

	TextView moneyText;// 金币
	TextView accountText;// 用户名
	/**
	 * Session record: code is the message index copied from every packet, uid and token come from
	 * login or reconnect, state is 1 while logged in and 0 after a disconnect, and coins and stamp
	 * are updated by coin notices.
	 */
	public TableInfo player;
	/**
	 * Settings popup toggled by the Menu key; it is not focusable, so the key events keep reaching
	 * this activity.
	 */
	PopupWindow settingPopup;// 按下菜单键出现PopupWindow
	GridView gameGrid;// 房间列表UI
	private ImageButton tuiguangInfoButton;
	private ImageButton tuiguangCloseButton;
	private ImageButton switchAccountButton;// 切换账户button
	private TextView volumeLabel;// 声音调节文字

	SoundPlayer soundPlayer;
	private ImageView loginAnim1Image;
	private ImageView loginAnim2Image;
	private TextView waitText;

	/**
	 * 50 means the login or hall screens and 60 means seated at a table; handleEnterRoomResult
	 * switches it to 60 on a successful entry.
	 */
	byte clientState = 50;// 客户端状态标志
	View settingView = null;

	private SeekBar volumeSeekBar;

	/**
	 * Read from the "try" extra when present, otherwise left false.
	 */
	private boolean isTryAccount = false;
	/**
	 * '1' marks a trial account; it keeps the password from being blanked on save and changes the
	 * Back-key dialog in the hall.
	 */
	char tryAccountFlag = '\0';
	/**
	 * bindHallControls runs only on the first showHall, because the inflated hall layout is reused
	 * on later calls.
	 */
	private boolean hallFirstShow = true;
	/**
	 * Chat popup built on uiHandler; sendAction toggles it and showChat appends a line to it.
	 */
	ChatView inputPopup;

	/**
	 * Socket client used by sendBytes, the heartbeat and the reconnect code; a null value makes
	 * sendBytes drop the bytes.
	 */
	SocketConnection netClient;
	View tuiguangView = null;
	PopupWindow tuiguangPopup;

	/**
	 * Index last passed to sendAction, kept when the chat popup is toggled.
	 */
	byte pendingStep;
	private ImageView twoCodeImage;
	/**
	 * Scoreboard popup filled by showScoreboard; onTouchEvent and the Back key close it.
	 */
	PopupWindow scoreboardPopup;
	MyApp app;
	/**
	 * When true, releaseAll ends the process with System.exit(0) before finish() is reached.
	 */
	boolean exitOnDestroy = false;
	/**
	 * Table surface; null outside a table, and released then set to null whenever the table is
	 * left.
	 */
	GameSurfaceView gameView;

	private View scoreboardView = null;
	private ImageButton closeScoreboardButton;

	/**
	 * Set after the first room info packet for game id 46 is parsed, whatever its item count.
	 */
	boolean roomListLoaded = false;
	/**
	 * Set once showRoomList has attached the adapter to the grid.
	 */
	boolean roomListVisible = false;
	/**
	 * Countdown used as a request timer: handlers reset it and zero seconds when a reply arrives,
	 * RoomItemClickListener arms it, and expiry comes back through onStepTimeout.
	 */
	Countdown heartbeatConnector;
	/**
	 * Created and started on the first successful login only; both countdowns report to this same
	 * listener, so the callbacks do not say which one fired.
	 */
	private Countdown secondConnector;

	AdHelper dialogManager;

	/**
	 * Recorded when a payment returns a success result, just before purchaseThread is started.
	 */
	long purchaseStartTime;
	/**
	 * Rebuilt by prepareBuyThread before every start, because a Thread object can be started only
	 * once.
	 */
	private Thread purchaseThread;

	/**
	 * Raw, untyped list field.
	 */
	ArrayList pendingList;
	private ScrollView detailScroll;

	/**
	 * Text shown in the sign-in dialog's money field; SignInDialog copies it into moneyDialogText
	 * when built.
	 */
	String signInMoneyText;
	/**
	 * Kept as a field so the money text of the sign-in dialog can be changed after the dialog is
	 * built.
	 */
	TextView moneyDialogText;
	EditText feedbackContentEdit;
	EditText feedbackPhoneEdit;
	private TextView firstPlayerName;
	private TextView secondPlayerName;
	private TextView thirdPlayerName;
	private TextView fourthPlayerName;
	private TextView firstPlayerScore;
	private TextView secondPlayerScore;
	private TextView thirdPlayerScore;
	private TextView fourthPlayerScore;
	private TextView firstFinalScore;
	private TextView secondFinalScore;
	private TextView thirdFinalScore;
	private TextView fourthFinalScore;
	/**
	 * Twelve entries read by showScoreboard: 0 to 3 are player names with an optional win or lose
	 * marker, 4 to 7 their scores, 8 to 11 their final scores.
	 */
	private StringBuffer[] scoreData;
	int loginTimeoutMs = 60000;
	private TextView scoreboardTitle;
	private ScrollView scoreScroll;

	/**
	 * Flag for the sign-in dialog, declared alongside signInReward.
	 */
	boolean signInShown = false;
	/**
	 * Cleared when a lottery-state packet with pot 1 arrives.
	 */
	boolean canSendHeartbeat = true;

	/**
	 * Steps must stay in this order: window features before setContentView, the handler before
	 * anything that takes uiHandler, the sound player before the seek bar reads its volume.
	 * Everything runs inside one try, so a failure part-way is only logged and later steps are
	 * skipped.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		try {
			super.onCreate(savedInstanceState);
			// requestWindowFeature must be called before setContentView, or Android throws.
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
					WindowManager.LayoutParams.FLAG_FULLSCREEN);
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			setVolumeControlStream(AudioManager.STREAM_MUSIC);
			// The scale factors live in static fields, so they are computed only while both are
			// still 0, that is on the first creation in the process.
			if (0.0F == GameConfig.SCALE_X && 0.0F == GameConfig.SCALE_Y) {
				initScreenScale();
			}
			// Loading-screen layout; the three views looked up next belong to it and are
			// positioned by layoutLoginWait.
			setContentView(R.layout.loginwait);
			loginAnim1Image = (ImageView) findViewById(R.id.loginAnim1);
			loginAnim2Image = (ImageView) findViewById(R.id.loginAnim2);
			waitText = (TextView) findViewById(R.id.waitText);
			String[] tips = {
					"长时间没有玩\n家入桌可以点击！",
					"想要进高倍底\n金房间玩的爽！",
					"有事要走开可\n以托管游戏！",
					"登录游戏就有\n奖，看看福袋里\n有什么吧！",
					"掉线了不要着\n急退出，等等看\n可以重连上！",
					"想和好友一起\n玩吗，点击推广\n可以邀请朋友一起玩！",
					"指尖上的扑克\n游戏，滑动就可\n出牌！",
					"不知道怎么玩\n，点击规则看下吧！",
					"反馈中心可以\n提出您的宝贵意见，\n那对我们很重要！",
					"每天登录就有\n奖，连续登陆奖\n励更多！",
					"手机和电脑棋\n苑连通，旧有账\n号依然能用！",
					"手机棋苑不怕\n没金币！领取低\n保不用愁! ",
					"金币越多，财\n富倍率越高，玩\n得更刺激！",
					"与星河棋苑用\n户无缝对接随时\n随地用手机玩扑克！" };
			// Shows one tip chosen at random; nextInt(tips.length) gives an index from 0 to 13 for
			// the 14 tips.
			waitText.setText(tips[new Random().nextInt(tips.length)]);
			GameUtils.sendSignedRequest("login");
			Intent intent = getIntent();
			// hasExtra keeps the field default when the launcher did not send the extra.
			if (intent.hasExtra("try")) {
				isTryAccount = intent.getBooleanExtra("try", false);
			}
			if (intent.hasExtra("tryaccount")) {
				tryAccountFlag = intent.getCharExtra("tryaccount", '0');
			}
			userName = intent.getStringExtra("username");
			userPassword = intent.getStringExtra("userpwd");
			// This flag decides in handleLoginResult whether the password is replaced by a single
			// space before it is saved.
			if (intent.hasExtra("rember")) {
				rememberPassword = intent.getBooleanExtra("rember", false);
				Logger.log("rember_pwd = " + rememberPassword);
			}
			// The device id goes through CryptUtil.encode twice before it is stored.
			deviceId = CryptUtil.encode(CryptUtil.encode(GameUtils.getDeviceId(this)));
			// uiHandler must exist before it is passed to MyApp here and to the chat view, safe
			// box dialog and popups below.
			initHandler();
			app = (MyApp) getApplication();
			app.setHandler(uiHandler);
			roomListModel = new DataBlock();
			// The timeout countdown is created before the worker threads start, since replies
			// handled on them reset it.
			heartbeatConnector = new Countdown();
			heartbeatConnector.setListener(this);
			layoutLoginWait();
			// Creates soundPlayer, which volumeSeekBar.setProgress reads further down, so this
			// call must stay above it.
			initSoundAndThread();
			startCheckThread();
			startMessageThread();
			initScoreboardPopup();

			// Popup sizes are the 1280x720 design size times the screen scale; at SCALE_X 1.5 and
			// SCALE_Y 1.5 this is 1080x607.
			settingView = getLayoutInflater().inflate(R.layout.setting_main, null);
			settingPopup = new PopupWindow(settingView,
					(int) (720 * GameConfig.SCALE_X),
					(int) (405 * GameConfig.SCALE_Y));
			settingPopup.setFocusable(false);
			settingPopup.setOutsideTouchable(true);
			// An empty BitmapDrawable background is what lets a PopupWindow close on an outside
			// touch on older Android versions.
			settingPopup.setBackgroundDrawable(new BitmapDrawable(getResources()));
			volumeLabel = (TextView) settingView.findViewById(R.id.volume);
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) volumeLabel
					.getLayoutParams();
			// Only the top margin of the volume label is scaled, while the left margin is kept as
			// laid out.
			params.setMargins(params.leftMargin,
					(int) (params.topMargin * GameConfig.SCALE_Y), 0, 0);
			volumeSeekBar = (SeekBar) settingView.findViewById(R.id.syssetting_seekbar_volume);
			bgMusicCheckBox = (CheckBox) settingView.findViewById(R.id.syssetting_cb_bgmusic);
			params = (RelativeLayout.LayoutParams) bgMusicCheckBox.getLayoutParams();
			// For the music check box only the left margin is scaled.
			params.setMargins((int) (params.leftMargin * GameConfig.SCALE_X),
					params.topMargin, 0, 0);
			bgEffectCheckBox = (CheckBox) settingView.findViewById(R.id.syssetting_cb_bgeffect);
			volumeSeekBar.setProgress(soundPlayer.getVolume());
			// TableFlags.soundOn drives the music box and TableFlags.debugMode the effect box, the
			// same flags given to setMusicEnabled and setEffectEnabled.
			bgMusicCheckBox.setChecked(TableFlags.soundOn);
			bgEffectCheckBox.setChecked(TableFlags.debugMode);
			volumeSeekBar.setOnSeekBarChangeListener(new SeekBarListener(this));
			bgMusicCheckBox.setOnCheckedChangeListener(new MusicCheckedListener(this));
			bgEffectCheckBox.setOnCheckedChangeListener(new SoundCheckedListener(this));

			// The chat popup is focusable so its text input receives keys, while
			// INPUT_METHOD_NOT_NEEDED keeps the soft keyboard from resizing the popup.
			inputPopup = new ChatView(this, uiHandler);
			inputPopup.getPopup().setFocusable(true);
			inputPopup.getPopup().setOutsideTouchable(true);
			inputPopup.getPopup().setBackgroundDrawable(new BitmapDrawable(getResources()));
			inputPopup.getPopup().setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);

			coinDialog = new SafeBoxDialog(this, uiHandler, R.style.Theme_dialog);

			// Each popup singleton is fetched with this activity and uiHandler, release() is
			// called on it, and then its popup window is set up like the others: focusable,
			// outside-touchable, empty background.
			CigaretteDialog.getInstance(this, uiHandler).release();
			CigaretteDialog.getInstance(this, uiHandler).getPopupWindow().setFocusable(true);
			CigaretteDialog.getInstance(this, uiHandler).getPopupWindow().setOutsideTouchable(true);
			CigaretteDialog.getInstance(this, uiHandler).getPopupWindow()
					.setBackgroundDrawable(new BitmapDrawable(getResources()));

			// MatchView is set up the same way as the others but without a release() call first.
			MatchView.getInstance(this, uiHandler).getPopupWindow().setFocusable(true);
			MatchView.getInstance(this, uiHandler).getPopupWindow().setOutsideTouchable(true);
			MatchView.getInstance(this, uiHandler).getPopupWindow()
					.setBackgroundDrawable(new BitmapDrawable(getResources()));

			PackPopup.getInstance(this).release();
			PackPopup.getInstance(this).getPopupWindow().setFocusable(true);
			PackPopup.getInstance(this).getPopupWindow().setOutsideTouchable(true);
			PackPopup.getInstance(this).getPopupWindow()
					.setBackgroundDrawable(new BitmapDrawable(getResources()));

			PrizePopup.getInstance(this).release();
			PrizePopup.getInstance(this).getPopupWindow().setFocusable(true);
			PrizePopup.getInstance(this).getPopupWindow().setOutsideTouchable(true);
			PrizePopup.getInstance(this).getPopupWindow()
					.setBackgroundDrawable(new BitmapDrawable(getResources()));

			PrizeHelpPopup.getInstance(this).release();
			PrizeHelpPopup.getInstance(this).getPopup().setFocusable(true);
			PrizeHelpPopup.getInstance(this).getPopup().setOutsideTouchable(true);
			PrizeHelpPopup.getInstance(this).getPopup()
					.setBackgroundDrawable(new BitmapDrawable(getResources()));

			Logger.log("MatchPricePool Init");
			// Called only to create the price pool instance with this context; the result is not
			// kept.
			MatchPricePool.getInstance(this);

			// Promotion popup, 846x555 at design size; it is not outside-touchable, so it closes
			// through its close button or through onTouchEvent.
			tuiguangView = getLayoutInflater().inflate(R.layout.tuiguang_main, null);
			tuiguangPopup = new PopupWindow(tuiguangView,
					(int) (846 * GameConfig.SCALE_X),
					(int) (555 * GameConfig.SCALE_Y));
			tuiguangPopup.setFocusable(true);
			tuiguangPopup.setOutsideTouchable(false);
			tuiguangPopup.setBackgroundDrawable(new BitmapDrawable(getResources()));

			// Width, height and left and top margins all come from dimen resources, scaled by
			// SCALE_X for horizontal values and SCALE_Y for vertical ones.
			twoCodeImage = (ImageView) tuiguangView.findViewById(R.id.tuiguang_twoCode);
			params = (RelativeLayout.LayoutParams) twoCodeImage.getLayoutParams();
			params.width = (int) (GameConfig.SCALE_X * getResources()
					.getDimension(R.dimen.tuiguang_twocode_width));
			params.height = (int) (GameConfig.SCALE_Y * getResources()
					.getDimension(R.dimen.tuiguang_twocode_height));
			params.setMargins((int) (GameConfig.SCALE_X * getResources()
					.getDimension(R.dimen.tuiguang_twocode_left)),
					(int) (GameConfig.SCALE_Y * getResources()
							.getDimension(R.dimen.tuiguang_twocode_top)), 0, 0);

			tuiguangInfoButton = (ImageButton) tuiguangView.findViewById(R.id.tuiguang_info);
			params = (RelativeLayout.LayoutParams) tuiguangInfoButton.getLayoutParams();
			params.width = (int) (GameConfig.SCALE_X * getResources()
					.getDimension(R.dimen.extendinfo_button_width));
			params.height = (int) (GameConfig.SCALE_Y * getResources()
					.getDimension(R.dimen.extendinfo_button_height));
			params.setMargins((int) (GameConfig.SCALE_X * getResources()
					.getDimension(R.dimen.extendinfo_button_left)),
					(int) (GameConfig.SCALE_Y * getResources()
							.getDimension(R.dimen.extendinfo_button_top)), 0, 0);
			tuiguangInfoButton.setOnClickListener(new ShareAppClickListener(this));

			tuiguangCloseButton = (ImageButton) tuiguangView.findViewById(R.id.tuiguang_close);
			params = (RelativeLayout.LayoutParams) tuiguangCloseButton.getLayoutParams();
			params.width = (int) (GameConfig.SCALE_X * getResources()
					.getDimension(R.dimen.extendclose_button_width));
			params.height = (int) (GameConfig.SCALE_Y * getResources()
					.getDimension(R.dimen.extendclose_button_height));
			params.setMargins((int) (GameConfig.SCALE_X * getResources()
					.getDimension(R.dimen.extendclose_button_left)),
					(int) (GameConfig.SCALE_Y * getResources()
							.getDimension(R.dimen.extendclose_button_top)), 0, 0);
			// The close button dismisses the promotion popup through DismissPopupListener.
			tuiguangCloseButton.setOnClickListener(new DismissPopupListener(this));
		} catch (Exception e) {
			Logger.log("Exception in phonemajiong onCreate");
		}
	}

	/**
	 * Derives the scale factors from a 1280x720 design size. Width and height are swapped when the
	 * screen reports portrait, so that width is always the longer side. 1920x1080 gives 1.5 and
	 * 1.5; 800x480 gives 0.625 and 0.667, both under 1, so GAME_STATE is 1; 480x320 then falls
	 * under the second test and GAME_STATE becomes 0.
	 */
	private void initScreenScale() {
		final int SCREEN_WIDTH = 1280;
		final int SCREEN_HEIGHT = 720;
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int PSW = dm.widthPixels, PSH = dm.heightPixels;
		if (PSH >= PSW) {
			int tmp = PSW;
			PSW = PSH;
			PSH = tmp;
		}

		GameConfig.SCALE_X = (float) (PSW / (double) SCREEN_WIDTH);
		GameConfig.SCALE_Y = (float) (PSH / (double) SCREEN_HEIGHT);

		// GAME_STATE is set to 1 only when both axes shrink, and the size test below can still
		// override it.
		if (GameConfig.SCALE_X < 1 && GameConfig.SCALE_Y < 1) {
			GameConfig.GAME_STATE = 1;
		}

		// Any screen 480 pixels wide or less, or 320 pixels high or less, is set to state 0, even
		// after the check above set 1.
		if (PSW <= 480 || PSH <= 320) {
			GameConfig.GAME_STATE = 0;
		}
	}

	/**
	 * Schedules RepeatingSendRunnable one second ahead, but only while running is true; releaseAll
	 * clears running.
	 */
	private void startDelayedTask() {
		if (running) {
			uiHandler.postDelayed(new RepeatingSendRunnable(this), 1000);
		}
	}

	/**
	 * Parses one packet into the reused gameMessage and dispatches on its round field. Every
	 * packet first updates lastMessageTime and player.code, with player created here if missing.
	 * Hall-level commands are handled in this class. Anything unknown is forwarded to gameView
	 * only when clientState is 60, so table packets that arrive in the hall are dropped. Any
	 * exception is logged and swallowed, so one bad packet does not stop the caller.
	 */
	void processMessage(byte[] messageBytes) {
		try
		{
			// parseMessage gets the previous object back, so gameMessage is a shared target that
			// each new packet fills again.
			gameMessage = GameUtils.parseMessage(gameMessage, messageBytes);
			
			short cmd = gameMessage.round;
			short score = gameMessage.score;
			// Timestamp of the last packet of any kind, heartbeats included.
			lastMessageTime = System.currentTimeMillis();

			// player is created on demand, so the index is recorded even for packets that come
			// before a login reply.
			if (player!=null) {
				player.code = gameMessage.bonus;
			}else {
				player=new TableInfo();
				player.code = gameMessage.bonus;
			}
			Logger.log("处理消息cmd = " + cmd + "....cmd = 0x"
					+ Integer.toHexString(cmd) + "....player.index = " + player.code);

			switch (cmd) {
				case cmdRegisterResult:
					handleRegisterResult(gameMessage);
					break;
				case cmdLoginResult:
					handleLoginResult(gameMessage);
					break;
				case cmdRoomInfo:
					handleRoomInfo(gameMessage);
					break;
				case cmdReconnectResult:
					handleReconnectResult(gameMessage);
					break;
				case cmdEnterRoomResult:
					handleEnterRoomResult(gameMessage);
					break;
				case cmdErrorCode:
					showSystemNotice(gameMessage);
					break;
				case cmdCoinNotice:
					handleCoinUpdate(gameMessage);
					break;
				case cmdBalanceNotice:
					handleErrorMessage(gameMessage);
					break;
				case cmdLotteryState:
					handleLotteryResult(gameMessage);
					break;

				// Passed to the UI thread as what 309, carrying the parsed object itself.
				case cmdSettlement:
					Logger.log("msg.valueA = " + gameMessage.pot);
					Message msg = new Message();
					msg.what = 309;
					msg.obj = gameMessage;
					uiHandler.sendMessage(msg);
					break;
				case cmdHeartbeat:
				case cmdAwardNotice:
					break;
				default:
					// A message index of zero or less is only logged; the packet is still
					// processed.
					if (gameMessage.bonus <= 0) {
						Logger.log("严重错误  消息index = " + gameMessage.bonus);
					}
					Logger.log("clientState = " + clientState + "GameView = " + gameView);
					// wait until the game view has been created
					while (60 == clientState && gameView == null) {
						try {
							Thread.sleep(50);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					// Reached after the wait loop: with clientState 60 the view now exists; with
					// any other state the packet is dropped.
					if (60 == clientState) {
						gameView.handleInput(gameMessage);
					}
					break;
			}
			
		}catch(Exception e)
		{
			Logger.log("Exception in phoneMajiongActivity dealmsg err:"+e.toString());			
		}
	}

	/**
	 * Only shows anything outside the hall state 50. The text is read as GBK from the first 99
	 * bytes of cards, and the confirm button runs CloseGameListener with this message. It builds a
	 * dialog, so it must be called on the UI thread.
	 */
	void showServerMessageDialog(final GameState tmpMsg) {
		if (50 != clientState) {
			String str = GameUtils.readGbkString(tmpMsg.cards, 0,
					99);
			new AlertDialog.Builder(PhoneMajiongActivity.this)
					.setTitle("提示")
					.setMessage(str)
					.setPositiveButton("确认",
							new CloseGameListener(this, tmpMsg)).show();

		}
	}


	/**
	 * Reacts only when pot is 1: heartbeats are flagged off, the reward is read as a little-endian
	 * long from offset 0, and the UI thread is told with what 220. Other pot values are ignored.
	 */
	private void handleLotteryResult(final GameState tmpMsg) {
		if (1 == tmpMsg.pot) {
			canSendHeartbeat = false;
			signInReward = GameUtils.readLongLE(tmpMsg.cards,(short)0);
			uiHandler.sendEmptyMessage(220);
		}
	}

	/**
	 * pot selects what changes. 1 and 3 set coins from the long at offset 0; 4 copies bet into
	 * token; 5 reads a flag byte at cards[8]. The flag 1 stores the stamp, sets hasEnoughCoin and
	 * passes state 1 and the stamp to coinDialog, and any other flag clears them with 0.
	 * Independently of pot, a non-zero bet is posted as what 150 with arg1 = bet: pot 4 with bet 7
	 * both sets token to 7 and posts 150 with arg1 7.
	 */
	private void handleCoinUpdate(final GameState tmpMsg) {
		Logger.log("ShowGetCoin valueA = " + tmpMsg.pot
				+ "valueB = " + tmpMsg.bet + " coin = "
				+ GameUtils.readLongLE(tmpMsg.cards, (short)0));
		if (1 == tmpMsg.pot) {
			if (null != player) {
				player.coins = GameUtils.readLongLE(tmpMsg.cards,(short)0);
			}
		} else if (2 == tmpMsg.pot) {
			// nothing to update for this notice type
		} else if (3 == tmpMsg.pot) {
			player.coins = GameUtils.readLongLE(tmpMsg.cards,(short)0);

		} else if(4 == tmpMsg.pot){
			player.token=tmpMsg.bet;			
			
		}else if(5== tmpMsg.pot){
			Logger.log("ShowGetCoin=" + tmpMsg.cards[8]);
			// Byte 8 comes after the 8-byte long at offset 0.
			if(tmpMsg.cards[8]==1){
				player.stamp=GameUtils.readLongLE(tmpMsg.cards,(short)0);
				hasEnoughCoin = true;
				if(coinDialog!=null){
					coinDialog.onOpenStateChanged((byte)1,player.stamp);				
				}
			}else{
				hasEnoughCoin = false;
				if(coinDialog!=null){
					coinDialog.onOpenStateChanged((byte)0,0L);
				}
			}
		}
		// This runs for every pot value, including 2, which changes nothing above.
		if(tmpMsg.bet != 0 ){
			Message msg = new Message();
			msg.what = 150;
			msg.arg1 = tmpMsg.bet;
			uiHandler.sendMessage(msg);
		}
	}

	/**
	 * Reads a NUL-terminated GBK string of at most 100 bytes from cards and posts it as what 140
	 * for the UI thread to show.
	 */
	private void showSystemNotice(final GameState tmpMsg) {
		String str = GameUtils.readGbkString(tmpMsg.cards, 0,
				GameUtils.cstringLength(tmpMsg.cards, 0, 100));
		Logger.log("系统提示:" + str);
		
		Message msg = new Message();
		msg.what = 140;
		msg.obj = str;
		uiHandler.sendMessage(msg);
	}

	/**
	 * Any reply stops the pending login timeout first. On success the fields are read as
	 * cards[0..3] token, cards[32..63] GBK nickname, cards[64..71] coins, and uid from bet. The
	 * heartbeat countdown starts once, the credentials are saved, and the hall is requested with
	 * what 2. On failure a reason of at most 64 bytes is posted as what 122 with arg2 1.
	 */
	private void handleLoginResult( final GameState msg) {
		if (null != heartbeatConnector) {
			heartbeatConnector.reset();
			heartbeatConnector.seconds = 0;
		}

		if (1 == msg.pot) {
			Logger.log("登陆成功");
			if (null == player) {
				player = new TableInfo();
			}

			player.state = 1;
			player.uid = msg.bet;
			Logger.log("player.uid = " + player.uid);

			player.token = GameUtils.readIntLE(msg.cards, 0);
			Logger.log("token received");
			player.nickname = GameUtils.readGbkString(msg.cards,32,32);
			player.coins = GameUtils.readLongLE(msg.cards, (short)64);
			MobclickAgent.onEvent(this, "login");
			// Created only once per activity, so later logins reuse the running countdown.
			if (null == secondConnector) {
				secondConnector = new Countdown();
				secondConnector.setListener(this);
				secondConnector.running = true;
				secondConnector.start();
			}
			PrefsStore prefsStore = new PrefsStore(this);
			// Trial accounts keep their password; other accounts save a single space as the
			// password unless the user chose to remember it.
			if ('1' != tryAccountFlag) {
				if (!rememberPassword) {
					userPassword = " ";
				}
			}
			// The password is stored under the user name as key in the "uInfo" store, and lastname
			// records which user logged in last.
			prefsStore.saveString(userName, userPassword, "uInfo");
			prefsStore.saveString("lastname", userName, "uInfo");

			// Starts the repeating one-second task and then asks the UI thread for the hall (what
			// 2).
			startDelayedTask();
			uiHandler.sendEmptyMessage(2);
		} else {
			Logger.log("登陆失败,失败原因:"
					+ GameUtils.readGbkString(msg.cards, 0,
							GameUtils.cstringLength(msg.cards, 0, 64)));

			// what 122 with arg2 1 is also used for a failed reconnect and for a login timeout;
			// the other 122 notices use arg2 0.
			Message popMsg = new Message();
			popMsg.what = 122;
			popMsg.arg2 = 1;
			popMsg.obj = GameUtils.readGbkString(msg.cards, 0,
					GameUtils.cstringLength(msg.cards, 0, 64));

			uiHandler.sendMessage(popMsg);
		}
	}

	/**
	 * Only logs the outcome; no state changes.
	 */
	private void handleRegisterResult(final GameState msg) {
		if (1 == msg.pot) {//注册结果 1代表成功，2代表失败
			Logger.log("注册成功!");
		} else if (2 == msg.pot) {
			Logger.log("注册失败!");
		} else {
			Logger.log("错误的注册结果标志!");
		}
	}

	/**
	 * On pot 1 the session is rebuilt from the packet: uid from bet, token from the int at offset
	 * 0, state back to 1. The short at offset 4 is only logged. Success shows a notice with arg2
	 * 0; pot 2 shows the reason with arg2 1; any other pot is only logged.
	 */
	private void handleReconnectResult(final GameState msg) {
		Message popMsg = new Message();
		if (1 == msg.pot) {
			Logger.log("DealReconnectMsg  1 收到重连成功返回指令！");
			player.uid = msg.bet;
			player.token = GameUtils.readIntLE(msg.cards, 0);
			player.state = 1;
			short last_index = GameUtils.readShortLE(msg.cards, 4);

			popMsg.what = 122;
			popMsg.arg2 = 0;
			popMsg.obj = "重连成功!";
			uiHandler.sendMessage(popMsg);
			Logger.log("last_index = " + last_index + "ConstVar.msg_index = "
					+ GameConfig.MSG_INDEX);
		} else if (2 == msg.pot) {
			Logger.log("DealReconnectMsg2  重连失败");

			popMsg.what = 122;
			popMsg.arg2 = 1;
			popMsg.obj = "重连失败!失败原因:"
					+ GameUtils.readGbkString(msg.cards, 0,
							GameUtils.cstringLength(msg.cards, 0, 64));
			uiHandler.sendMessage(popMsg);
		} else {
			Logger.log(" DealReconnectMsg3      错误的重连结果标志");
		}

	}

	/**
	 * Adds rooms from one info packet. Each room takes 28 bytes: a 16-byte GBK title, then three
	 * little-endian ints for score, level and rank. Room i = 1 thus has its title at 28..43 and
	 * its score at 44. A room whose title is already in the list is skipped, so a resent packet
	 * adds no duplicates and does not replace the stored values.
	 */
	private void handleRoomInfo( final GameState msg) {
		Logger.log("in DealRoomInfoMsg!");
		if (null != heartbeatConnector) {
			heartbeatConnector.reset();
			heartbeatConnector.seconds = 0;
		}

		short roomNum = (short) msg.pot;
		short gameid = (short) msg.bet;
		short num = (short) msg.spent;
		Logger.log("roomNum = " + roomNum + "gameId = " + gameid + "valueB = "
				+ msg.bet + "num = " + num);
		// 46 is the only game id accepted; any other id is logged and the packet is ignored.
		if (46 == gameid) {
			if (null != roomListModel.items) {
				// Logging loop only; it lists the rooms already held.
				for (byte i = 0; i < roomListModel.items.size(); i++) {
					Logger.log("i = " + i + " roomInfo = "
							+ ((PlayerInfo) roomListModel.items.get(i)).title);
				}

			}
			for (short i = 0; i < roomNum; i++) {
				// 每个房间记录28字节: 名称16 + 3个int
				PlayerInfo roomInfo = new PlayerInfo();
				roomInfo.title = GameUtils.readGbkString(msg.cards, i * 28 + 0, 16);
				Logger.log("roomName = " + roomInfo.title);
				roomInfo.score = GameUtils.readIntLE(msg.cards, i * 28 + 16);
				roomInfo.level = GameUtils.readIntLE(msg.cards, i * 28 + 20);
				roomInfo.rank = GameUtils.readIntLE(msg.cards, i * 28 + 24);
				byte j = 0;
				// Linear search by title: j equals size() only when no title matched, and only
				// then is the room appended.
				if (roomListModel.items.size() > 0) {
					for (j = 0; j < roomListModel.items.size(); j++) {
						if (((PlayerInfo) roomListModel.items.get(j)).title
								.compareTo(roomInfo.title) == 0) {
							break;
						}
					}
					if (j == roomListModel.items.size()) {
						roomListModel.items.add(roomInfo);
						roomListModel.count++;
					}

				} else {
					roomListModel.items.add(roomInfo);
					roomListModel.count++;
				}
			}
			// A refresh (what 130) is posted only when the adapter exists and num is 0.
			if(null != roomAdapter && 0 == num){
				uiHandler.sendEmptyMessage(130);
			}
			roomListLoaded = true;
		} else {
			Logger.log("err gameid");
		}

	}

	/**
	 * On pot 1 the table is entered once: a second success while already at 60 changes nothing. A
	 * failure in the hall shows the reason with arg2 0. A failure while at a table, after a change
	 * of table, releases the table view and goes back to the hall (what 2) with a fixed notice.
	 */
	private void handleEnterRoomResult(final GameState msg) {
		if (null != heartbeatConnector) {
			heartbeatConnector.reset();
			heartbeatConnector.seconds = 0;
		}

		if (1 == msg.pot) {
			if (60 != clientState) {
				// Set before posting what 1, so packets parsed from now on are forwarded, and
				// processMessage waits for gameView instead of dropping them.
				clientState = 60;

				Logger.log("msg.ValueB = " + msg.bet);
				uiHandler.sendEmptyMessage(1);

				soundPlayer.play(R.raw.game, true);

				MobclickAgent.onEvent(this, "game", "疯狂五十K");
			}
		} else if (50 == clientState) {
			
			Message popMsg = new Message();
			popMsg.what = 122;
			popMsg.arg2 = 0;
			popMsg.obj = GameUtils.readGbkString(msg.cards, 0,
					GameUtils.cstringLength(msg.cards, 0, 64));
			uiHandler.sendMessage(popMsg);
			Logger.log("入座返回错误:"
					+ GameUtils.readGbkString(msg.cards, 0,
							GameUtils.cstringLength(msg.cards, 0, 64)));
		} else if (60 == clientState) {
			

			// The view is released before the hall is shown, so processMessage stops forwarding to
			// a disposed view.
			if (null != gameView) {
				gameView.release();
				gameView = null;
			}
			uiHandler.sendEmptyMessage(2);
			soundPlayer.play(R.raw.game, true);
			Message popMsg = new Message();
			popMsg.what = 122;
			popMsg.arg2 = 0;
			popMsg.obj = "换桌失败,请在大厅重新入座!";
			uiHandler.sendMessage(popMsg);
		}

	}



	/**
	 * Starts the connection thread; it only needs this activity.
	 */
	private void startCheckThread() {
		new ConnectServerThread(this).start();
	}

	/**
	 * The sound player is created once and reused on later calls, while a new ClosePanelThread is
	 * started on every call.
	 */
	private void initSoundAndThread() {
		if (null == soundPlayer) {
			soundPlayer = SoundPlayer.create(getApplicationContext());
			soundPlayer.setMusicEnabled(TableFlags.soundOn);
			soundPlayer.setEffectEnabled(TableFlags.debugMode);
			soundPlayer.play(R.raw.game, true);

		}

		new ClosePanelThread(this).start();
	}

	/**
	 * The thread is kept in loginThread so releaseAll can drop it.
	 */
	private void startMessageThread() {
		loginThread = new PacketPollThread(this);
		loginThread.start();
	}

	/**
	 * Queues bytes on the socket client. When netClient is null the bytes are dropped. When
	 * queueing fails the caller sleeps one second and tries once more, ignoring the result, so a
	 * call can block its thread for a second.
	 */
	public void sendBytes(byte[] bytes) {
		if (netClient != null && !netClient.addSendMsg(bytes)) {
			// 如果添加消息失败等待一秒重新添加一次
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			netClient.addSendMsg(bytes);
		}
	}

	/**
	 * Must run before any code that reads uiHandler.
	 */
	private void initHandler() {
		uiHandler = new MainHandler(this);
	}

	/**
	 * code 0 shows a short toast; any other code shows a modal dialog whose confirm button gets
	 * the same code through LogoutConfirmListener.
	 */
	public void showAlert(String info, byte code) {
		if (code == 0) {
			GameUtils.showToast(this, info, Toast.LENGTH_SHORT, false);
		} else {
			new AlertDialog.Builder(PhoneMajiongActivity.this)
					.setTitle("系统提示")
					.setMessage(info)
					.setPositiveButton("确认",
							new LogoutConfirmListener(this, code)).show();
		}
	}

	/**
	 * Opens the modify screen with the account name, nickname and the stored password minus its
	 * first character, clearing activities above it in the back stack.
	 */
	final void openModifyAccount() {
		Intent intent = new Intent();
		intent.putExtra("name", userName);
		intent.putExtra("nickname", player.nickname);
		// substring(1) throws on an empty password.
		intent.putExtra("pwd", userPassword.substring(1));
		intent.setClass(getApplicationContext(), ModifyActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		startActivity(intent);
	}

	/**
	 * Confirm and back buttons go to separate listener classes; both receive this activity.
	 */
	private void showConfirmDialog(String info) {
		new AlertDialog.Builder(PhoneMajiongActivity.this)
				.setTitle("系统提示")
				.setMessage(info)
				.setNegativeButton("返回", new DialogDismissListener(this))
				.setPositiveButton("确认", new DialogCloseListener(this)).show();
	}

	/**
	 * Shown when coins fall below the room limit; Back resets the game and Confirm restarts it
	 * through their listeners.
	 */
	final void showCoinLowDialog() {
		new AlertDialog.Builder(PhoneMajiongActivity.this)
				.setTitle("系统提示")
				.setMessage("您的金币不够房间下限,退出了游戏,请返回大厅!")
				.setNegativeButton("返回", new ResetGameClickListener(this))
				.setPositiveButton("确认", new RestartGameClickListener(this))
				.show();

	}

	/**
	 * Reuses one inflated hall layout. Each call requests the sign-in award and refreshes the
	 * account text, while controls are bound only on the first call. setContentView must come
	 * before bindHallControls, because findViewById searches the current content view.
	 */
	final void showHall() {
		if (hallLayout == null)
			hallLayout = (RelativeLayout) getLayoutInflater().inflate(
					R.layout.hall, null);
		setContentView(hallLayout);
		
		requestSignInAward();
		
		if (hallFirstShow) {

			hallFirstShow = false;
			bindHallControls();
		} 
		refreshAccountInfo();
	}

	/**
	 * Only drops references; the views themselves are left as they are. releaseAll calls it during
	 * teardown.
	 */
	private void releaseHallViews() {
		try {
			accountImage = null;
			gameLogoImage = null;
			accountText = null;
			moneyText = null;
			musicButton = null;
			extendButton = null;
			feedbackButton = null;
			waitText = null;
			loginAnim1Image = null;
			loginAnim2Image = null;
			hallLayout = null;
			switchAccountButton = null;
			shopButton = null;
			safeboxButton = null;
			topImage = null;
			bottomImage = null;
			room2Image = null;
			exchangeButton = null;

		} catch (Exception e) {
			Logger.log("releaseHallControls err :" + e.toString());
		}

	}

	/**
	 * Looks up every hall control and attaches its click listener, then sizes them with
	 * layoutHall, which reads each field's layout params and so must run last. The music button
	 * shows the opposite action: the "close music" image while sound is on.
	 */
	private void bindHallControls() {
		accountImage = (ImageView)findViewById(R.id.imgAccount);
		accountText = (TextView) findViewById(R.id.textAccount);
		gameLogoImage = (ImageView) findViewById(R.id.gameLogo);
		moneyText = (TextView) findViewById(R.id.textMoney);
		switchAccountButton = (ImageButton) findViewById(R.id.qiehuanzhanghao);
		exchangeButton = (ImageButton) findViewById(R.id.duihuan);
		shopButton = (ImageButton) findViewById(R.id.shangcheng);
		topImage = (ImageView) findViewById(R.id.imgTop);
		bottomImage = (ImageView) findViewById(R.id.imgButtom);
		safeboxButton = (ImageButton) findViewById(R.id.safeboxButton);
		safeboxButton.setOnClickListener(new ShowPopupClickListener(this));
		hallButton = (ImageButton) findViewById(R.id.hall_button);
		hallButton.setOnClickListener(new InstallHallClickListener(this));
		switchAccountButton.setOnClickListener(new ExitRoomClickListener(this));
		shopButton.setOnClickListener(new PayHallClickListener(this));
		exchangeButton.setOnClickListener(new ExchangeClickListener(this));
		extendButton = (Button) findViewById(R.id.extendButton);
		extendButton.setOnClickListener(new PromotionClickListener(this));
		feedbackButton = (Button) findViewById(R.id.feedbackButton);
		feedbackButton.setOnClickListener(new FeedbackClickListener(this));
		
		musicButton = (Button) findViewById(R.id.musicButton);
		if(TableFlags.soundOn){
			musicButton.setBackgroundResource(R.drawable.closemusic);
		}else{
			musicButton.setBackgroundResource(R.drawable.openmusic);
		}
		musicButton.setOnClickListener(new MusicToggleClickListener(this));
		room2Image = (ImageView) findViewById(R.id.imgRoom2);
		gameGrid = (GridView) findViewById(R.id.gridview);

		// The adapter is created once over roomListModel.items, so rooms added later show up after
		// a refresh without a new adapter.
		if (null == roomAdapter)
			roomAdapter = new RoomListAdapter(this, roomListModel.items);

		layoutHall();
	}


	/**
	 * Positions the loading-screen views. The two animation images sit 500 and 600 units to the
	 * right of the progress-bar margin before scaling: with a margin of 100 and SCALE_X 1.5 they
	 * land at 900 and 1050. Their drawables are kept in fields for the pre-draw listeners
	 * registered on each image.
	 */
	private void layoutLoginWait() {
		Resources res = getResources();

		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) waitText
				.getLayoutParams();
		int top = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.waittext_margintop));
		int left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.waittext_marginleft));
		params.setMargins(left, top, 0, 0);
		
		params = (RelativeLayout.LayoutParams) loginAnim1Image.getLayoutParams();
		top = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.progressbar_margintop));
		left = (int) (GameConfig.SCALE_X * (res
				.getDimension(R.dimen.progressbar_marginleft) + 500));
		
		params.setMargins(left,top,0,0);
		
		params = (RelativeLayout.LayoutParams) loginAnim2Image.getLayoutParams();
		top = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.progressbar_margintop));
		left = (int) (GameConfig.SCALE_X * (res
				.getDimension(R.dimen.progressbar_marginleft) + 600));
		
		params.setMargins(left,top,0,0);
		
		Logger.log("loginwait-->jiazai");
		loginAnim1Drawable = (AnimationDrawable)loginAnim1Image.getBackground();
		loginAnim1Image.getViewTreeObserver().addOnPreDrawListener(new PreDrawStartListener(this));
		loginAnim2Drawable = (AnimationDrawable)loginAnim2Image.getBackground();
		loginAnim2Image.getViewTreeObserver().addOnPreDrawListener(new SecondPreDrawStartListener(this));
		
		
	}

	/**
	 * Sizes every hall control from dimen resources laid out for 1280x720: horizontal values times
	 * SCALE_X, vertical values times SCALE_Y. A width of 200 at SCALE_X 1.5 becomes 300, and (int)
	 * truncates, so 201 at 1.5 gives 301.
	 */
	private void layoutHall() {
		Resources res = getResources();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) accountImage
				.getLayoutParams();
		int top = (int) (GameConfig.SCALE_Y * res.getDimension(R.dimen.account_margintop));
		int left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.account_marginleft));
		int width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.account_width));
		int height = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.account_height));
		params.width = width;
		params.height = height;
		params.setMargins(left, top, 0, 0);
		
		params = (RelativeLayout.LayoutParams) gameLogoImage.getLayoutParams();
		top = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.gamelogo_margintop));
		left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.gamelogo_marginleft));
		width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.gamelogo_width));
		height = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.gamelogo_height));
		params.width = width;
		params.height = height;
		params.setMargins(left, top, 0, 0);
		
		params = (RelativeLayout.LayoutParams) room2Image
				.getLayoutParams();
		top = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.room_top));
		left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.room_left));
		width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.room_width));
		height = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.room_height));
		params.width = width;
		params.height = height;
		params.setMargins(left, top, 0, 0);

		params = (RelativeLayout.LayoutParams) accountText.getLayoutParams();
		top = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.textAccount_margintop));
		left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.textAccount_marginleft));
		params.setMargins(left, top, 0, 0);

		params = (RelativeLayout.LayoutParams) moneyText.getLayoutParams();
		top = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.textMoney_margintop));
		left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.textMoney_marginleft));
		params.setMargins(left, top, 0, 0);

		params = (RelativeLayout.LayoutParams) musicButton
				.getLayoutParams();
		top = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.music_margintop));
		left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.music_marginleft));
		width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.music_width));
		height = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.music_height));
		params.width = width;
		params.height = height;
		params.setMargins(left, top, 0, 0);

		params = (RelativeLayout.LayoutParams) switchAccountButton
				.getLayoutParams();
		top = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.qiehuanzhanghao_margintop));
		left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.qiehuanzhanghao_marginleft));
		width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.qiehuanzhanghao_width));
		height = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.qiehuanzhanghao_height));
		params.width = width;
		params.height = height;
		params.setMargins(left, top, 0, 0);
		
		params = (RelativeLayout.LayoutParams) shopButton
				.getLayoutParams();
		top = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.shangcheng_margintop));
		left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.shangcheng_marginleft));
		width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.shangcheng_width));
		height = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.shangcheng_height));
		params.width = width;
		params.height = height;
		params.setMargins(left, top, 0, 0);

		params = (RelativeLayout.LayoutParams) safeboxButton
				.getLayoutParams();
		top = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.safebox_margintop));
		left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.safebox_marginleft));
		width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.safebox_width));
		height = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.safebox_height));
		params.width = width;
		params.height = height;
		params.setMargins(left, top, 0, 0);

		params = (RelativeLayout.LayoutParams) topImage.getLayoutParams();
		top = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.imgTop_top));
		left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.imgTop_left));
		width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.imgTop_width));
		height = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.imgTop_height));
		params.width = width;
		params.height = height;
		params.setMargins(left, top, 0, 0);

		params = (RelativeLayout.LayoutParams) bottomImage
				.getLayoutParams();
		top = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.imgButtom_top));
		left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.imgButtom_left));
		width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.imgButtom_width));
		height = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.imgButtom_height));
		params.width = width;
		params.height = height;
		params.setMargins(left, top, 0, 0);

		params = (RelativeLayout.LayoutParams) exchangeButton
				.getLayoutParams();
		top = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.duihuan_margintop));
		left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.duihuan_marginleft));
		width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.duihuan_width));
		height = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.duihuan_height));
		params.width = width;
		params.height = height;
		params.setMargins(left, top, 0, 0);

		params = (RelativeLayout.LayoutParams) extendButton.getLayoutParams();
		top = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.tuiguang_margintop));
		left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.tuiguang_marginleft));
		width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.tuiguang_width));
		height = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.tuiguang_height));
		params.width = width;
		params.height = height;
		params.setMargins(left, top, 0, 0);

		params = (RelativeLayout.LayoutParams) feedbackButton
				.getLayoutParams();
		top = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.hall_fankui_margintop));
		left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.hall_fankui_marginleft));
		width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.hall_fankui_width));
		height = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.hall_fankui_height));
		params.width = width;
		params.height = height;
		params.setMargins(left, top, 0, 0);
		
		// The grid gets the same left and right margin, so it sits centred; column width and
		// spacing are scaled too, and STRETCH_COLUMN_WIDTH spreads any leftover width over the
		// columns.
		params = (RelativeLayout.LayoutParams) gameGrid.getLayoutParams();
		top = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.page_margintop));
		left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.page_marginleft2));
		width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.page_width));
		height = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.page_height));
		params.width = width;
		params.height = height;
		params.setMargins(left, top, left, 0);
		
		int columnWidth = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.moregame_gridview_columnwidth));
		gameGrid.setColumnWidth(columnWidth);
		int horizontalSpacing = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.moregame_gridview_horizontalspacing2));
		gameGrid.setHorizontalSpacing(horizontalSpacing);
		int verticalSpacing = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.moregame_gridview_verticalspacing));
		gameGrid.setVerticalSpacing(verticalSpacing);
		gameGrid.setStretchMode(GridView.STRETCH_COLUMN_WIDTH);
		
		params = (RelativeLayout.LayoutParams) hallButton.getLayoutParams();
		top = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.hall_top));
		left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.hall_left));
		width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.hall_width));
		height = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.hall_height));
		params.width = width;
		params.height = height;
		params.setMargins(left, top, 0, 0);
	}

	/**
	 * Does nothing until bindHallControls has found the grid; each call sets the adapter and click
	 * listener again.
	 */
	final void showRoomList() {
		if (null != gameGrid) {
			Logger.log("显示房间信息：");
			gameGrid.setVisibility(View.VISIBLE);
			gameGrid.setAdapter(roomAdapter);
			gameGrid.setOnItemClickListener(new RoomItemClickListener());
			roomListVisible = true;
		}
	}

	/**
	 * The nickname is written only when present, while the coin count is always shown.
	 */
	private void refreshAccountInfo() {
		if (null != player.nickname) {
			accountText.setText(player.nickname);
		}
		moneyText.setText(Long.toString(player.coins));
	}

	/**
	 * Replaces any open progress dialog with a new one that an outside touch does not close.
	 */
	void showProgress(String info) {
		if (null != progressDialog) {
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}
		progressDialog = new ProgressDialog(PhoneMajiongActivity.this);
		progressDialog.setMessage(info);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
		
	}

	/**
	 * Login name from the launching intent; saveString uses it as the key under which the password
	 * is saved.
	 */
	String userName = "";
	String userPassword = "";
	String deviceId = "";

	/**
	 * Cleared first in releaseAll; startDelayedTask checks it before scheduling.
	 */
	boolean running = true;

	/**
	 * Reused parse target; processMessage passes it back to GameUtils.parseMessage for every
	 * packet.
	 */
	GameState gameMessage;
	/**
	 * Time of the last packet processed, in milliseconds since the epoch.
	 */
	long lastMessageTime;

	/**
	 * Interface entry point for outgoing bytes; it has the same queue-and-retry behaviour as
	 * sendBytes.
	 */
	@Override
	public void addSendMsg(byte[] bytes) {
		Logger.log("add msg to send");
		sendBytes(bytes);

	}

	/**
	 * Music is paused or resumed only while sound is enabled; effects are left alone.
	 */
	@Override
	public void onPauseChanged(boolean pause) {
		if (null != soundPlayer && TableFlags.soundOn) {
			if (pause)
				soundPlayer.pauseMusic();
			else
				soundPlayer.resumeMusic();
		}
	}

	/**
	 * Any touch the activity receives closes the promotion and scoreboard popups; the promotion
	 * popup ignores outside touches, so this is one way it closes.
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (tuiguangPopup != null) {
			tuiguangPopup.dismiss();
		}
		if(scoreboardPopup!=null){
			scoreboardPopup.dismiss();
		}
		return super.onTouchEvent(event);
	}

	/**
	 * Tears the activity down in order. running is cleared first so no new delayed task is
	 * scheduled. The singletons are released, then the table view, the socket (closeSocket with
	 * 1), sound, both countdowns and finally uiHandler. With exitOnDestroy set the process exits
	 * before finish(). Exceptions are logged and swallowed.
	 */
	final void releaseAll() {
		try {
			Logger.log("phoneactivity ondestroy");
			this.running = false;

			MatchPricePool.getInstance(null).release();
			MatchView.getInstance(null, null).release();
			CigaretteDialog.getInstance(null, null).release();
			PackPopup.getInstance(null).release();
			PrizePopup.getInstance(null).release();
			PrizeHelpPopup.getInstance(null).release();

			if (app != null) {
				app = null;
			}
			if (null != gameView) {
				gameView.release();
				gameView = null;
			}

			if (null != netClient) {
				netClient.closeSocket((byte)1);
				netClient = null;
			}

			if (soundPlayer != null) {
				soundPlayer.release();
				soundPlayer = null;
			}

			if (gameMessage != null) {
				gameMessage = null;
			}

			if (player != null) {
				player = null;
			}

			if (loginThread != null) {
				loginThread = null;
			}

			if (null != heartbeatConnector) {
				// Clearing running before dropping the reference signals each countdown to stop.
				heartbeatConnector.running = false;
				heartbeatConnector = null;
			}

			if (null != secondConnector) {
				secondConnector.running = false;
				secondConnector = null;
			}

			if (null != uiHandler) {
				uiHandler = null;
			}

			releaseHallViews();
			hallLayout = null;

			settingView = null;

			tuiguangPopup = null;
			tuiguangView = null;

			gameGrid = null;

			inputPopup = null;

			scoreboardView = null;

			userName = null;
			userPassword = null;
			deviceId = null;

			// System.gc() is only a request to the runtime after all these references were
			// cleared.
			System.gc();
			if (exitOnDestroy) {
				System.exit(0);
			}
			finish();
		} catch (Exception e) {
			Logger.log("Exception in phonemajiongActivity err:" + e.toString());
		}

	}

	/**
	 * Clears a progress dialog left open, for example one shown before another activity was
	 * opened.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (progressDialog != null) {
			progressDialog.cancel();
			progressDialog.dismiss();
			progressDialog = null;
		}
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Pausing the activity pauses the music; onRestart resumes it.
		onPauseChanged(true);
		System.out.println("onPause....................");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		onPauseChanged(false);
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	/**
	 * Copied from the "rember" extra; read in handleLoginResult.
	 */
	private boolean rememberPassword;

	/**
	 * Returns 0 when the text has a character left after trim and 1 when it is empty or only
	 * whitespace: "  a " gives 0 and "   " gives 1. A null argument throws.
	 */
	byte checkNonBlank(String content) {
		if (content.trim().length() >=1)
			return 0;

		return 1;
	}

	/**
	 * Starts the feedback submit thread; any exception while starting is ignored.
	 */
	final void startBackgroundTask() {
		try {
			(new ChatFeedbackSubmitThread(this)).start();
		} catch (Exception e) {

		}
	}
		
	

	/**
	 * Menu toggles the settings popup. Back in the hall asks a logged-in trial account whether to
	 * change its nickname and password, and asks other users to confirm leaving. Back at a table
	 * first closes the settings popup, then the scoreboard, and only then asks before leaving,
	 * warning about coins when a hand is in play. Menu and Back return true; an exception falls
	 * back to the default key handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		try {
			if (KeyEvent.KEYCODE_MENU == keyCode) {// Menu键
				if (null != settingPopup) {
					if (settingPopup.isShowing() == false) {
						Logger.log("声音设置！");
						settingPopup.showAtLocation(settingView, Gravity.CENTER,
								0, 0);
					} else {
						settingPopup.dismiss();
					}
				}
			} else if (keyCode == KeyEvent.KEYCODE_BACK) {// 退出按钮
				if (50 == clientState) {
					if ('1' == tryAccountFlag && null != player
							&& 1 == player.state) {// 试玩账户
						AlertDialog retryDialog = new AlertDialog.Builder(
								PhoneMajiongActivity.this)
								.setTitle("退出提示")
								.setMessage("是否修改个性昵称和密码?")
								.setNegativeButton("退出",
						new QuitGameConfirmListener(this))

								.setPositiveButton("修改",
										new ReturnToMenuClickListener(this))
								.show();
					} else {
						AlertDialog retryDialog = new AlertDialog.Builder(
								PhoneMajiongActivity.this)
								.setTitle("提示")
								.setMessage("确认退出游戏？")
								.setNegativeButton("取消", new EmptyClickListener(this))
								.setPositiveButton("确认", new ExitAppConfirmListener(this))
								.show();
					}
				} else if (60 == clientState) {// 在游戏时退出
					if (null != settingPopup && true == settingPopup.isShowing()) {
						// 如果打开了设置菜单,退出关闭设置菜单
						settingPopup.dismiss();
					} else if (null != scoreboardPopup && true == scoreboardPopup.isShowing()) {
						scoreboardPopup.dismiss();
					} else if (gameView.game.deskInfo.playing) {
						// 在游戏时中途退出
						AlertDialog retryDialog = new AlertDialog.Builder(
								PhoneMajiongActivity.this)
								.setTitle("提示")
								.setMessage("您正在游戏中,退出会扣除金币,确定要退出？")
								.setNegativeButton("取消", new NoOpClickListenerA(this))
								.setPositiveButton("确认",
										new QuitGameConfirmA(this))
								.show();
					} else {
						AlertDialog retryDialog = new AlertDialog.Builder(
								PhoneMajiongActivity.this)
								.setTitle("提示")
								.setMessage("确认退出游戏到大厅？")
								.setNegativeButton("取消", new NoOpClickListenerA(this))
								.setPositiveButton("确认",
										new QuitGameNoNotifyA(this))
								.show();
					}
				}
			} else {
				return super.onKeyDown(keyCode, event);
			}
		} catch (Exception e) {
			Logger.log("PhoneMajiongActivity onKeyDown err:" + e.toString());
			return super.onKeyDown(keyCode, event);
		}
		return true;
	}

	/**
	 * Handles expiry of the request timer: 10 is entering a room, 20 is the room list, 30 is
	 * login. Each is ignored once clientState is 60. The timer is reset and the text is posted as
	 * what 122 with arg1 = index; arg2 is 1 only for the login timeout.
	 */
	@Override
	public void onStepTimeout(byte index) {
		try {
			Logger.log("phonemajiong deoevent_step = " + index);
			if (0 != index) {
				String msg = null;
				if (10 == index) {
					if (60 == clientState) {
						return;
					} else {
						msg = "进入游戏超时,请重新入座!";
					}
				} else if (20 == index) {
					if (60 == clientState) {
						return;
					} else {
						msg = "请求房间信息超时,请稍候请求房间信息!";
					}
				} else if (30 == index) {
					if (60 == clientState) {
						return;
					} else {
						msg = "登陆游戏超时,请检查网络重新登陆";
					}
				}
				if (null != heartbeatConnector) {
					heartbeatConnector.reset();
					heartbeatConnector.seconds = 0;
				}

				Message popMsg = new Message();
				popMsg.what = 122;
				popMsg.arg1 = index;
				if (30 == index) {
					popMsg.arg2 = 1;
				} else {
					popMsg.arg2 = 0;
				}
				popMsg.obj = msg;
				uiHandler.sendMessage(popMsg);
			}
		} catch (Exception e) {
			Logger.log("Exception in phonemajiongActivity doEvent_step  err:"
					+ e.toString());
		}

	}

	@Override
	public void onCountdownTick(byte seconds) {

	}

	/**
	 * Sends a heartbeat (command 839) only while the socket is not reconnecting and the player is
	 * logged in with state 1.
	 */
	@Override
	public void onCountdownEnd() {
		if (!netClient.reconnecting && null != player
				&& 1 == player.state) {
			byte[] bytes = MessageFactory
					.buildCommand((short)839);
			sendBytes(bytes);
		}
	}

	@Override
	public void onCountdownWarn(byte seconds) {

	}

	/**
	 * Plays the sound id passed in, but only while the sound player still exists.
	 */
	@Override
	public void sendCode(short index) {
		Logger.log("PlayGameSound  hall000 rid =   " + index);
		if (soundPlayer != null) {
			Logger.log("PlayGameSound  hall rid =   " + index);
			soundPlayer.play(index);
		}
	}

	/**
	 * On success the reconnect packet (command 864 with token, message index and uid) is sent,
	 * retrying once a second. The counter check count++ > 55 first passes at count 56, so it gives
	 * up after 57 failed attempts. The reconnecting flag is cleared in both branches; failure
	 * shows a notice with arg2 1.
	 */
	@Override
	public void onReconnected(boolean isSuccess) {
		if (isSuccess) {
			byte[] bytes = MessageFactory.buildReconnect((short)864, player.token,
					player.code, player.uid);
			byte count = 0;
			while (null != netClient && !netClient.send(bytes)) {
				try {
					Thread.sleep(1000);
					if (count++ > 55) {
						break;
					}
				} catch (InterruptedException e1) {
					e1.printStackTrace();
				}
			}
			if (null != netClient) {
				netClient.reconnecting = false;
			}
			Logger.log("发送重连指令!");
		} else {
			Logger.log("重新连接失败!");
			Message popMsg = new Message();
			popMsg.what = 122;
			popMsg.arg2 = 1;
			popMsg.obj = "重连失败,请重新登陆游戏!";
			uiHandler.sendMessage(popMsg);
			if (null != netClient) {
				netClient.reconnecting = false;
			}
		}
	}

	/**
	 * Shows the reconnecting notice (what 123) and drops player.state to 0, which stops
	 * onCountdownEnd from sending heartbeats until a reconnect sets it back to 1.
	 */
	@Override
	public void onDisconnect() {
		Message popMsg = new Message();
		popMsg.what = 123;
		popMsg.obj = "与服务器断开连接,正在重连...";
		uiHandler.sendMessage(popMsg);
		if (null != player) {
			player.state = 0;
		}
	}

	/**
	 * Passed to the UI thread as what 180.
	 */
	@Override
	public void kickOut() {

		uiHandler
				.sendEmptyMessage(180);
	}

	/**
	 * Stores the index, then opens the chat popup when closed or closes it when open.
	 */
	@Override
	public void sendAction(byte index) {
		pendingStep = index;
		if (null != inputPopup && null != inputPopup.getView2()) {
			if (inputPopup.getPopup().isShowing() == false) {
				inputPopup.getPopup().showAtLocation(inputPopup.getView2(),
						Gravity.CENTER, 0, 0);

			} else {
				inputPopup.getPopup().dismiss();
			}
		}

	}

	/**
	 * Passed to the UI thread as what 203.
	 */
	@Override
	public void showPanel() {
		uiHandler.sendEmptyMessage(203);
	}

	/**
	 * Table-side leave request: in the hall it does nothing. At a table it closes the settings
	 * popup and then always asks, with a coin warning when a hand is in play. It uses its own
	 * listener classes, separate from those of the Back key.
	 */
	@Override
	public void resetTable() {
		if (50 == clientState) {
			return;
		}
		if (60 == clientState) {// 在游戏时中途退出
			if (null != settingPopup && true == settingPopup.isShowing()) {
				// 如果打开了设置菜单,退出关闭设置菜单
				settingPopup.dismiss();
			}
			if (gameView.game.deskInfo.playing) {
				AlertDialog retryDialog = new AlertDialog.Builder(
						PhoneMajiongActivity.this)
						.setTitle("提示")
						.setMessage("您正在游戏中,退出会扣除金币,确定要退出？")
						.setNegativeButton("取消", new NoOpClickListenerB(this))
						.setPositiveButton("确认", new QuitGameConfirmB(this))
						.show();
			} else {
				AlertDialog retryDialog = new AlertDialog.Builder(
						PhoneMajiongActivity.this)
						.setTitle("提示")
						.setMessage("确认退出游戏到大厅？")
						.setNegativeButton("取消",  new NoOpClickListenerC(this))
						.setPositiveButton("确认", new QuitGameNoNotifyB(this))
						.show();
			}
		}

	}

	/**
	 * A new thread object is made each time, because one Thread cannot be started twice.
	 */
	private void prepareBuyThread() {
		purchaseThread = new HeartbeatThread(this);
	}

	/**
	 * Only request 1000 with data is handled. The result extra defaults to 1, so a missing result
	 * counts as a failed purchase. 0 shows a progress dialog, records the start time and starts a
	 * fresh purchase thread.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 1000 && data != null) {
			int result = data.getIntExtra("result", 1);
			if (result == 0) {
				Logger.log("PhoneMajiongActivity  支付成功!");
				showProgress("购买成功,正在给您领取金币,如果没有领取成功,请重新登陆领取");
				purchaseStartTime = System.currentTimeMillis();
				prepareBuyThread();
				purchaseThread.start();

				GameUtils.sendSignedRequest("imp");
			} else {
				Toast.makeText(PhoneMajiongActivity.this, "购买失败",
						Toast.LENGTH_LONG).show();
				Logger.log("PhoneMajiongActivity  支付失败!");
			}
		}
	}


	/**
	 * Stops the sound player.
	 */
	@Override
	public void hideTable() {
		soundPlayer.stop();
	}

	/**
	 * flag 1 stores the score rows before posting what 202, so the UI thread finds them in
	 * scoreData; flag 2 only posts 208; other flags do nothing.
	 */
	@Override
	public void showCards(StringBuffer[] data, int flag) {
		if(flag==1){
			scoreData = data; 
			uiHandler.sendEmptyMessage(202);
		}
		if(flag==2){
			uiHandler.sendEmptyMessage(208);
		}
	}

	/**
	 * Fills the four scoreboard rows from scoreData: row i uses name i, score i + 4 and final
	 * score i + 8. A name containing the lose mark turns the row blue and has "(负)" removed; one
	 * with the win mark, or neither, is red, with "(胜)" removed in the win case. "X(负)" is shown
	 * as a blue "X". It changes views, so it runs on the UI thread through what 202.
	 */
	final void showScoreboard() {
		if (null != scoreboardPopup) {
			String playerName1 = null;
			// contains checks only the single character, while replace removes the mark only in
			// its bracketed form, so a bare mark stays in the name.
			if(scoreData[0].toString().contains("负")){
				firstPlayerName.setTextColor(Color.BLUE);	
				playerName1 = scoreData[0].toString().replace("(负)", "");
				firstPlayerScore.setTextColor(Color.BLUE);
				firstPlayerScore.setText(scoreData[4].toString());
				firstFinalScore.setTextColor(Color.BLUE);
				firstFinalScore.setText(scoreData[8].toString());
			}else if(scoreData[0].toString().contains("胜")){
				firstPlayerName.setTextColor(Color.RED);
				playerName1 = scoreData[0].toString().replace("(胜)", "");
				firstPlayerScore.setTextColor(Color.RED);
				firstPlayerScore.setText(scoreData[4].toString());
				firstFinalScore.setTextColor(Color.RED);
				firstFinalScore.setText(scoreData[8].toString());
			}else{
				firstPlayerName.setTextColor(Color.RED);
				playerName1 = scoreData[0].toString();
				firstPlayerScore.setTextColor(Color.RED);
				firstPlayerScore.setText(scoreData[4].toString());
				firstFinalScore.setTextColor(Color.RED);
				firstFinalScore.setText(scoreData[8].toString());
			}
			firstPlayerName.setText(playerName1);
			
			String playerName2 = null;
			if(scoreData[1].toString().contains("负")){
				secondPlayerName.setTextColor(Color.BLUE);	
				playerName2 = scoreData[1].toString().replace("(负)", "");
				secondPlayerScore.setTextColor(Color.BLUE);
				secondPlayerScore.setText(scoreData[5].toString());
				secondFinalScore.setTextColor(Color.BLUE);
				secondFinalScore.setText(scoreData[9].toString());
			}else if(scoreData[1].toString().contains("胜")){
				secondPlayerName.setTextColor(Color.RED);
				playerName2 = scoreData[1].toString().replace("(胜)", "");
				secondPlayerScore.setTextColor(Color.RED);
				secondPlayerScore.setText(scoreData[5].toString());
				secondFinalScore.setTextColor(Color.RED);
				secondFinalScore.setText(scoreData[9].toString());
			}else{
				secondPlayerName.setTextColor(Color.RED);
				playerName2 = scoreData[1].toString();
				secondPlayerScore.setTextColor(Color.RED);
				secondPlayerScore.setText(scoreData[5].toString());
				secondFinalScore.setTextColor(Color.RED);
				secondFinalScore.setText(scoreData[9].toString());
			}
			secondPlayerName.setText(playerName2);
			
			String playerName3 = null;
			if(scoreData[2].toString().contains("负")){
				thirdPlayerName.setTextColor(Color.BLUE);
				playerName3 = scoreData[2].toString().replace("(负)", "");
				thirdPlayerScore.setTextColor(Color.BLUE);
				thirdPlayerScore.setText(scoreData[6].toString());
				thirdFinalScore.setTextColor(Color.BLUE);
				thirdFinalScore.setText(scoreData[10].toString());
			}else if(scoreData[2].toString().contains("胜")){
				thirdPlayerName.setTextColor(Color.RED);
				playerName3 = scoreData[2].toString().replace("(胜)", "");
				thirdPlayerScore.setTextColor(Color.RED);
				thirdPlayerScore.setText(scoreData[6].toString());
				thirdFinalScore.setTextColor(Color.RED);
				thirdFinalScore.setText(scoreData[10].toString());
			}else{
				thirdPlayerName.setTextColor(Color.RED);
				playerName3 = scoreData[2].toString();
				thirdPlayerScore.setTextColor(Color.RED);
				thirdPlayerScore.setText(scoreData[6].toString());
				thirdFinalScore.setTextColor(Color.RED);
				thirdFinalScore.setText(scoreData[10].toString());
			}
			thirdPlayerName.setText(playerName3);
			
			String playerName4 = null;
			if(scoreData[3].toString().contains("负")){
				fourthPlayerName.setTextColor(Color.BLUE);
				playerName4 = scoreData[3].toString().replace("(负)", "");
				fourthPlayerScore.setTextColor(Color.BLUE);
				fourthPlayerScore.setText(scoreData[7].toString());
				fourthFinalScore.setTextColor(Color.BLUE);	
				fourthFinalScore.setText(scoreData[11].toString());
			}else if(scoreData[3].toString().contains("胜")){
				fourthPlayerName.setTextColor(Color.RED);
				playerName4 = scoreData[3].toString().replace("(胜)", "");
				fourthPlayerScore.setTextColor(Color.RED);
				fourthPlayerScore.setText(scoreData[7].toString());
				fourthFinalScore.setTextColor(Color.RED);	
				fourthFinalScore.setText(scoreData[11].toString());
			}else{
				fourthPlayerName.setTextColor(Color.RED);
				playerName4 = scoreData[3].toString();
				fourthPlayerScore.setTextColor(Color.RED);
				fourthPlayerScore.setText(scoreData[7].toString());
				fourthFinalScore.setTextColor(Color.RED);	
				fourthFinalScore.setText(scoreData[11].toString());
			}
			fourthPlayerName.setText(playerName4);
			scoreboardPopup.showAtLocation(scoreboardView, Gravity.CENTER, 0, 0);
		}
	}
	
	/**
	 * Builds the scoreboard popup at 1064x646 design size and positions its views. The four name
	 * columns share head_top as their top margin, and the final-score columns share final_top.
	 * Name widths for the first three columns are 2 x (width + 10) x SCALE_X, but only width x
	 * SCALE_X for the fourth: with width 100 at scale 1 that is 220 against 100.
	 */
	public void initScoreboardPopup(){
		Resources res = getResources();
		scoreboardView = getLayoutInflater().inflate(
				R.layout.zhanjipop,
				null);
		scoreboardPopup = new PopupWindow(scoreboardView,
				(int) (1064 * GameConfig.SCALE_X),
				(int) (646 * GameConfig.SCALE_Y));
		scoreboardPopup.setFocusable(false);
		scoreboardPopup.setOutsideTouchable(true);
		scoreboardPopup.setBackgroundDrawable(new BitmapDrawable(
				getResources()));
		
		scoreScroll = (ScrollView)scoreboardView.findViewById(R.id.scroll);
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) scoreScroll
				.getLayoutParams();
		int top = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.scroll_top));
		int left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.scroll_left));
		int width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.scroll_width));
		int height = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.scroll_height));
		params.width = width;
		params.height = height;
		params.setMargins(left, top, 0, 0);
		
		closeScoreboardButton = (ImageButton)scoreboardView.findViewById(R.id.closezj);
		params = (RelativeLayout.LayoutParams) closeScoreboardButton
				.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.close_left));
		top = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.close_top));
		width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.close_width));
		// The close button's height is scaled with SCALE_X, not SCALE_Y like the other heights.
		height = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.close_height));
		params.width = width;
		params.height = height;
		params.setMargins(left, top, 0, 0);
		closeScoreboardButton.setOnClickListener(new InboxClickListener(this));
		
		firstPlayerName = (TextView)scoreboardView.findViewById(R.id.firstHead);
		params = (RelativeLayout.LayoutParams) firstPlayerName
				.getLayoutParams();
		top = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.head_top));
		left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.firstbg_left));
		width = (int) (GameConfig.SCALE_X * 2 * (res
				.getDimension(R.dimen.zhanjikuang_width) + 10));
		params.width = width;
		params.setMargins(left, top, 0, 0);
		
		secondPlayerName = (TextView)scoreboardView.findViewById(R.id.secondHead);		
		params = (RelativeLayout.LayoutParams) secondPlayerName
				.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.secondbg_left));
		width = (int) (GameConfig.SCALE_X * 2 * (res
				.getDimension(R.dimen.zhanjikuang_width) + 10));
		params.width = width;
		params.setMargins(left, top, 0, 0);
		
		thirdPlayerName = (TextView)scoreboardView.findViewById(R.id.thirdHead);		
		params = (RelativeLayout.LayoutParams) thirdPlayerName
				.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.thirdbg_left));
		width = (int) (GameConfig.SCALE_X * 2 * (res
				.getDimension(R.dimen.zhanjikuang_width) + 10));
		params.width = width;
		params.setMargins(left, top, 0, 0);
		
		fourthPlayerName = (TextView)scoreboardView.findViewById(R.id.forthHead);		
		params = (RelativeLayout.LayoutParams) fourthPlayerName
				.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.forthbg_left));
		width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.zhanjikuang_width));
		params.width = width;
		params.setMargins(left, top, 0, 0);
		
		firstPlayerScore = (TextView)scoreboardView.findViewById(R.id.firstContent);		
		params = (RelativeLayout.LayoutParams) firstPlayerScore
				.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.firstbg_left));
		// Score columns one to three are twice the box width, and the fourth uses 2 x (width +
		// 10), the reverse of the name columns.
		width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.zhanjikuang_width) * 2);
		params.width = width;
		params.setMargins(left, top, 0, 0);
		
		secondPlayerScore = (TextView)scoreboardView.findViewById(R.id.secondContent);		
		params = (RelativeLayout.LayoutParams) secondPlayerScore
				.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.secondbg_left));
		width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.zhanjikuang_width) * 2);
		params.width = width;
		params.setMargins(left, top, 0, 0);
		
		thirdPlayerScore = (TextView)scoreboardView.findViewById(R.id.thirdContent);		
		params = (RelativeLayout.LayoutParams) thirdPlayerScore
				.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.thirdbg_left));
		width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.zhanjikuang_width) * 2);
		params.width = width;
		params.setMargins(left, top, 0, 0);
		
		fourthPlayerScore = (TextView)scoreboardView.findViewById(R.id.forthContent);		
		params = (RelativeLayout.LayoutParams) fourthPlayerScore
				.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.forthbg_left));
		width = (int) (GameConfig.SCALE_X * 2 * (res
				.getDimension(R.dimen.zhanjikuang_width) + 10));
		params.width = width;
		params.setMargins(left, top, 0, 0);
		
		firstFinalScore = (TextView)scoreboardView.findViewById(R.id.firstFinal);		
		params = (RelativeLayout.LayoutParams) firstFinalScore
				.getLayoutParams();
		top = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.final_top));
		left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.firstbg_left));
		width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.zhanjikuang_width));
		params.width = width;
		params.setMargins(left, top, 0, 0);
		
		secondFinalScore = (TextView)scoreboardView.findViewById(R.id.secondFinal);		
		params = (RelativeLayout.LayoutParams) secondFinalScore
				.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.secondbg_left));
		width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.zhanjikuang_width));
		params.width = width;
		params.setMargins(left, top, 0, 0);
		
		thirdFinalScore = (TextView)scoreboardView.findViewById(R.id.thirdFinal);		
		params = (RelativeLayout.LayoutParams) thirdFinalScore
				.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.thirdbg_left));
		width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.zhanjikuang_width));
		params.width = width;
		params.setMargins(left, top, 0, 0);
		
		fourthFinalScore = (TextView)scoreboardView.findViewById(R.id.forthFinal);		
		params = (RelativeLayout.LayoutParams) fourthFinalScore
				.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.forthbg_left));
		width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.zhanjikuang_width));
		params.width = width;
		params.setMargins(left, top, 0, 0);
		
		// The detail scroll reuses the first column's left margin and the scroll width of the main
		// list.
		detailScroll = (ScrollView)scoreboardView.findViewById(R.id.detailMsgScroll);
		params = (RelativeLayout.LayoutParams) detailScroll
				.getLayoutParams();
		left = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.firstbg_left));
		top = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.detailmsg_top));
		width = (int) (GameConfig.SCALE_X * res
				.getDimension(R.dimen.scroll_width));
		height = (int) (GameConfig.SCALE_Y * res
				.getDimension(R.dimen.detailmsg_height));
		params.width = width;
		params.height = height;
		params.setMargins(left, top, 0, 0);
		
	}
	
	/**
	 * Starts the sign-in award thread each time the hall is shown; a failure to start is only
	 * logged.
	 */
	private void requestSignInAward() {
		try {
			Logger.log("control_-->showhall-->signInAward");
			Logger.log("fudai-->signInAward");				
			(new SignInAwardThread(this)).start();
		} catch (Exception e) {
			Logger.log("in signInAward thread err " + e.toString());
		}
	}
	
	/**
	 * Sign-in reward dialog. It shows fixed labels for days one to five, the account name
	 * (nickname when known), the day count and signInMoneyText, and marks which days are claimed.
	 * Every element is sized from dimen resources times the screen scale, like the hall.
	 */
	public class SignInDialog extends Dialog{
		public SignInDialog(Context mContext,int mTheme) {
			super(mContext,mTheme);
			Logger.log("fudai-->FuDaiDialog");
			RelativeLayout viewHot = (RelativeLayout) RelativeLayout
					.inflate(PhoneMajiongActivity.this, R.layout.loginseverial,
							null);
			this.setContentView(viewHot);

			Window dialogWindow = this.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			// The dialog window size is the background dimension scaled, centred on screen.
			lp.width = (int) (GameConfig.SCALE_X * getResources().getDimension(
					R.dimen.dialogbg_width));
			lp.height = (int) (GameConfig.SCALE_Y * getResources().getDimension(
					R.dimen.dialogbg_height));
			lp.gravity = Gravity.CENTER;
			dialogWindow.setAttributes(lp);

			Button b = (Button) viewHot.findViewById(R.id.close);
			b.setOnClickListener(new DialogDismissListenerB(this));
			
			TextView userName_dialog = (TextView) viewHot.findViewById(R.id.account_dialog);
			TextView day_dialog = (TextView) viewHot.findViewById(R.id.day_dialog);
			// Stored in the activity's field rather than a local, so the money text can be changed
			// after the dialog is built.
			moneyDialogText = (TextView) viewHot.findViewById(R.id.money_dialog);
			TextView onedayShow = (TextView) viewHot.findViewById(R.id.onedayshow);
			onedayShow.setText("500");
			TextView twodayShow = (TextView) viewHot.findViewById(R.id.twodayshow);
			twodayShow.setText("1000");
			TextView threedayShow = (TextView) viewHot.findViewById(R.id.threedayshow);
			threedayShow.setText("1500");
			TextView fourdayShow = (TextView) viewHot.findViewById(R.id.fourdayshow);
			fourdayShow.setText("2000");
			TextView fivedayShow = (TextView) viewHot.findViewById(R.id.fivedayshow);
			fivedayShow.setText("2500");
			
			// The nickname is shown when known; otherwise the login name is used.
			if (null != player.nickname) {
				userName_dialog.setText(player.nickname);
			} else {
				userName_dialog.setText(userName);
			}
			Logger.log("fudai-->signInResult%10=" + (signInDaysCount % 10)+ " showDialogMoney=" +signInMoneyText);

			// Only the last decimal digit of the day count is shown and used below: 13 days shows
			// 3.
			day_dialog.setText(String.valueOf(signInDaysCount % 10));
			moneyDialogText.setText(signInMoneyText);

			ImageView[] dayIcon = {
					(ImageView) viewHot.findViewById(R.id.oneday_dialog),
					(ImageView) viewHot.findViewById(R.id.twoday_dialog),
					(ImageView) viewHot.findViewById(R.id.threeday_dialog),
					(ImageView) viewHot.findViewById(R.id.fourday_dialog),
					(ImageView) viewHot.findViewById(R.id.fiveday_dialog)
			};
			
			byte i = 0;
			// All five day icons start as unlit before the claimed days are lit below.
			for (i = 0; i < 5; i++) {
				dayIcon[i].setImageResource(noDayImageIds[i]);
			}
			
			ImageView [] ISHaveGetImg={
					(ImageView) viewHot.findViewById(R.id.haveGetOneday),
					(ImageView) viewHot.findViewById(R.id.haveGetTwoday),
					(ImageView) viewHot.findViewById(R.id.haveGetThreeday),
					(ImageView) viewHot.findViewById(R.id.haveGetFourday),
					(ImageView) viewHot.findViewById(R.id.haveGetFiveday)
			};
			
			// When today is not yet claimed, days before the current one get the claimed mark.
			// With 3 days: icons 0 to 2 are lit and marks go on 0 and 1. When already claimed, all
			// three get marks.
			if (!signInAlreadyGot) {
				byte dayNum = (byte) (signInDaysCount % 10);
				for (i = 0; i < dayNum; i++) {
					dayIcon[i].setImageResource(dayImageIds[i]);
					if (i > 0) {
						ISHaveGetImg[i - 1].setImageResource(R.drawable.haveget);
					}
				}
			} else {
				byte dayNum = (byte) (signInDaysCount % 10);
				for (i = 0; i < dayNum; i++) {
					dayIcon[i].setImageResource(dayImageIds[i]);
					ISHaveGetImg[i].setImageResource(R.drawable.haveget);
				}
			}

			Button lingQu = (Button) viewHot.findViewById(R.id.lingqu_dialog);

			Resources res = getResources();

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) b
					.getLayoutParams();
			int top = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.dialogclose_top));
			int left = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.dialogclose_left));
			int width = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.dialogclose_width));
			int height = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.dialogclose_height));
			params.width = width;
			params.height = height;
			params.setMargins(left, top, 0, 0);
			
			params = (RelativeLayout.LayoutParams) userName_dialog
					.getLayoutParams();
			top = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.dialogaccount_top));
			left = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.dialogaccount_left));
			width = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.dialogaccount_width));
			height = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.dialogaccount_height));
			params.width = width;
			params.height = height;
			params.setMargins(left, top, 0, 0);
			
			params = (RelativeLayout.LayoutParams) day_dialog
					.getLayoutParams();
			top = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.daynum_top));
			left = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.daynum_left));
			width = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.daynum_width));
			height = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.daynum_height));
			params.width = width;
			params.height = height;
			params.setMargins(left, top, 0, 0);
			
			params = (RelativeLayout.LayoutParams) moneyDialogText
					.getLayoutParams();
			top = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.jinbinum_margintop));
			left = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.jinbinum_marginleft));
			width = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.jinbinum_width));
			height = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.jinbinum_height));
			params.width = width;
			params.height = height;
			params.setMargins(left, top, 0, 0);
			
			params = (RelativeLayout.LayoutParams) dayIcon[0]
					.getLayoutParams();
			top = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.oneday_margintop));
			left = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.oneday_marginleft));
			width = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.oneday_width));
			height = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.oneday_height));
			params.width = width;
			params.height = height;
			params.setMargins(left, top, 0, 0);
			
			params = (RelativeLayout.LayoutParams) onedayShow
					.getLayoutParams();
			top = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.onedayshow_margintop));
			left = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.onedayshow_marginleft));
			width = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.onedayshow_width));
			height = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.onedayshow_height));
			params.width = width;
			params.height = height;
			params.setMargins(left, top, 0, 0);
			
			params = (RelativeLayout.LayoutParams) twodayShow
					.getLayoutParams();
			top = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.twodayshow_margintop));
			left = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.twodayshow_marginleft));
			width = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.twodayshow_width));
			height = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.twodayshow_height));
			params.width = width;
			params.height = height;
			params.setMargins(left, top, 0, 0);
			
			params = (RelativeLayout.LayoutParams) dayIcon[1]
					.getLayoutParams();
			top = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.twoday_margintop));
			left = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.twoday_marginleft));
			width = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.twoday_width));
			height = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.twoday_height));
			params.width = width;
			params.height = height;
			params.setMargins(left, top, 0, 0);
			
			params = (RelativeLayout.LayoutParams) dayIcon[2]
					.getLayoutParams();
			top = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.threeday_margintop));
			left = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.threeday_marginleft));
			width = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.threeday_width));
			height = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.threeday_height));
			params.width = width;
			params.height = height;
			params.setMargins(left, top, 0, 0);
			
			params = (RelativeLayout.LayoutParams) threedayShow
					.getLayoutParams();
			top = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.threedayshow_margintop));
			left = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.threedayshow_marginleft));
			width = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.threedayshow_width));
			height = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.threedayshow_height));
			params.width = width;
			params.height = height;
			params.setMargins(left, top, 0, 0);
			
			params = (RelativeLayout.LayoutParams) dayIcon[3]
					.getLayoutParams();
			top = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.fourday_margintop));
			left = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.fourday_marginleft));
			width = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.fourday_width));
			height = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.fourday_height));
			params.width = width;
			params.height = height;
			params.setMargins(left, top, 0, 0);
			
			params = (RelativeLayout.LayoutParams) fourdayShow
					.getLayoutParams();
			top = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.fourdayshow_margintop));
			left = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.fourdayshow_marginleft));
			width = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.fourdayshow_width));
			height = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.fourdayshow_height));
			params.width = width;
			params.height = height;
			params.setMargins(left, top, 0, 0);
			
			params = (RelativeLayout.LayoutParams) dayIcon[4]
					.getLayoutParams();
			top = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.fiveday_margintop));
			left = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.fiveday_marginleft));
			width = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.fiveday_width));
			height = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.fiveday_height));
			params.width = width;
			params.height = height;
			params.setMargins(left, top, 0, 0);
			
			params = (RelativeLayout.LayoutParams) fivedayShow
					.getLayoutParams();
			top = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.fivedayshow_margintop));
			left = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.fivedayshow_marginleft));
			width = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.fivedayshow_width));
			height = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.fivedayshow_height));
			params.width = width;
			params.height = height;
			params.setMargins(left, top, 0, 0);
			
			params = (RelativeLayout.LayoutParams) lingQu
					.getLayoutParams();
			top = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.lingqu_margintop));
			left = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.lingqu_marginleft));
			width = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.lingqu_width));
			height = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.lingqu_height));
			params.width = width;
			params.height = height;
			params.setMargins(left, top, 0, 0);	
			params = (RelativeLayout.LayoutParams) ISHaveGetImg[0]
					.getLayoutParams();
			top = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.havegetone_margintop));
			left = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.havegetone_marginleft));
			width = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.havegetone_width));
			height = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.havegetone_height));
			params.width = width;
			params.height = height;
			params.setMargins(left, top, 0, 0);
			
			params = (RelativeLayout.LayoutParams) ISHaveGetImg[1]
					.getLayoutParams();
			top = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.havegettwo_margintop));
			left = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.havegettwo_marginleft));
			width = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.havegettwo_width));
			height = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.havegettwo_height));
			params.width = width;
			params.height = height;
			params.setMargins(left, top, 0, 0);		
			
			params = (RelativeLayout.LayoutParams) ISHaveGetImg[2]
					.getLayoutParams();
			top = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.havegetthree_margintop));
			left = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.havegetthree_marginleft));
			width = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.havegetthree_width));
			height = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.havegetthree_height));
			params.width = width;
			params.height = height;
			params.setMargins(left, top, 0, 0);
			
			
			params = (RelativeLayout.LayoutParams) ISHaveGetImg[3]
					.getLayoutParams();
			top = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.havegetfour_margintop));
			left = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.havegetfour_marginleft));
			width = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.havegetfour_width));
			height = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.havegetfour_height));
			params.width = width;
			params.height = height;
			params.setMargins(left, top, 0, 0);
			
			
			params = (RelativeLayout.LayoutParams) ISHaveGetImg[4]
					.getLayoutParams();
			top = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.havegetfive_margintop));
			left = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.havegetfive_marginleft));
			width = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.havegetfive_width));
			height = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.havegetfive_height));
			params.width = width;
			params.height = height;
			params.setMargins(left, top, 0, 0);
		}		
	}

	/**
	 * Sends the packet built by buildChatNotify from the current token.
	 */
	public void sendTokenRequest() {			
			byte[] rechargeRequest = MessageFactory.buildChatNotify(player.token);
			sendBytes(rechargeRequest);
	}

	/**
	 * Forwards a balance notice as what 1002 with arg1 = bet and arg2 = pot; text of at most 99
	 * bytes is read only when bet is 2, otherwise obj stays null.
	 */
	private void handleErrorMessage(GameState tmpMsg) {
		Message retMsg = new Message();
		retMsg.what = 1002;
		retMsg.arg1 = tmpMsg.bet;
		retMsg.arg2 = tmpMsg.pot;
		if(tmpMsg.bet==2){
			retMsg.obj = GameUtils.readGbkString(tmpMsg.cards, 0,GameUtils.cstringLength(tmpMsg.cards, 0, 99));
		}
		uiHandler.sendMessage(retMsg);		
	}

	/**
	 * Feedback dialog. The content and phone fields are stored in the activity's fields so code
	 * outside the dialog can read what was typed; submit goes through DialogGameListener.
	 */
	class FeedbackDialog extends Dialog {
		final PhoneMajiongActivity activity = PhoneMajiongActivity.this;

		public FeedbackDialog(Context mContext, int mTheme) {
			super(mContext, mTheme);
			RelativeLayout viewHot = (RelativeLayout) RelativeLayout
					.inflate(PhoneMajiongActivity.this, R.layout.fankui, null);
			this.setContentView(viewHot);

			Window dialogWindow = this.getWindow();
			WindowManager.LayoutParams lp = dialogWindow.getAttributes();
			lp.width = (int) (GameConfig.SCALE_X * getResources().getDimension(
					R.dimen.feedback_bg_width));
			lp.height = (int) (GameConfig.SCALE_Y * getResources().getDimension(
					R.dimen.feedback_bg_height));
			lp.gravity = Gravity.CENTER;

			dialogWindow.setAttributes(lp);

			ImageButton b = (ImageButton) viewHot.findViewById(R.id.close);
			b.setOnClickListener(new DialogDismissListener2(this));
			feedbackContentEdit = (EditText) viewHot
					.findViewById(R.id.fankui_edit_content);

			feedbackPhoneEdit = (EditText) viewHot
					.findViewById(R.id.fankui_edit_num);

			ImageButton commitButton = (ImageButton) viewHot
					.findViewById(R.id.fankui_commitButton);
			commitButton.setOnClickListener(new DialogGameListener(this));

			Resources res = getResources();

			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) b
					.getLayoutParams();
			int top = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.fankui_back_margintop));
			int left = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.fankui_back_marginleft));
			int width = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.fankui_back_width));
			int height = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.fankui_back_height));
			params.width = width;
			params.height = height;
			params.setMargins(left, top, 0, 0);

			params = (RelativeLayout.LayoutParams) feedbackContentEdit
					.getLayoutParams();
			top = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.fankui_content_margintop));
			left = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.fankui_content_marginleft));
			width = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.fankui_content_width));
			height = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.fankui_content_height));
			params.width = width;
			params.height = height;
			params.setMargins(left, top, 0, 0);

			params = (RelativeLayout.LayoutParams) feedbackPhoneEdit
					.getLayoutParams();
			top = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.fankui_phoneNum_margintop));
			left = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.fankui_phoneNum_marginleft));
			width = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.fankui_phoneNum_width));
			height = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.fankui_phoneNum_height));
			params.width = width;
			params.height = height;
			params.setMargins(left, top, 0, 0);

			params = (RelativeLayout.LayoutParams) commitButton
					.getLayoutParams();
			top = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.fankui_commit_margintop));
			left = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.fankui_commit_marginleft));
			width = (int) (GameConfig.SCALE_X * res
					.getDimension(R.dimen.fankui_commit_width));
			height = (int) (GameConfig.SCALE_Y * res
					.getDimension(R.dimen.fankui_commit_height));
			params.width = width;
			params.height = height;
			params.setMargins(left, top, 0, 0);
		}
	}
	
	/**
	 * Enters the tapped room: it requires a connected, non-reconnecting socket. It sends command
	 * 857 with that room's score and game id 46. The timer is armed with seconds 10 and timeout
	 * 15, so handleEnterRoomResult or onStepTimeout ends the wait.
	 */
	class RoomItemClickListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			if (null != netClient && netClient.isConnected() && !netClient.reconnecting) {
				if (null != roomListModel) {
					showProgress("正在进入游戏中,请稍等...");
					byte[] bytes = MessageFactory.buildWithValues((short) 857,
							((PlayerInfo) roomListModel.items.get(position)).score, 46);
					sendBytes(bytes);
					heartbeatConnector.seconds = 10;
					heartbeatConnector.timeout = 15;
					heartbeatConnector.startCountdown();
				} else {
					Logger.log("房间信息为空!");
				}
			} else {
				showProgress("与服务器断开连接,请重新登陆!");
			}
		}
	}

	/**
	 * Index i holds the lit image for day i + 1; the no-day array below holds the unlit ones in
	 * the same order.
	 */
	private int[] dayImageIds = { R.drawable.oneday, R.drawable.twoday,
			R.drawable.threeday, R.drawable.fourday, R.drawable.fiveday };
	private int[] noDayImageIds = { R.drawable.nooneday, R.drawable.notwoday,
			R.drawable.nothreeday, R.drawable.nofourday, R.drawable.nofiveday };

	/**
	 * Only signInDaysCount % 10 is used, both for the day label and for how many icons light up.
	 */
	int signInDaysCount = 0;

	/**
	 * Chooses whether today's day gets a claimed mark in SignInDialog.
	 */
	boolean signInAlreadyGot = false;

	/**
	 * Install prompt built on the given context; Cancel and Install each go to their own listener
	 * class.
	 */
	void showInstallHallDialog(String tips,Context context){
		new AlertDialog.Builder(context)
		.setTitle("安装大厅提示")
		.setMessage(tips)
		.setNegativeButton("取消", new DismissDialogListener(this))
		.setPositiveButton("安装", new RetryClickListener(this))
		.show();
	}
	
	/**
	 * Passed to the UI thread as what 800 with arg1 9.
	 */
	@Override
	public void showRules() {
		Message msg = new Message();
		msg.what = 800;
		msg.arg1 = 9;
		uiHandler.sendMessage(msg);
	}

	/**
	 * Leaves the table automatically after the continue button was not pressed. The leave request
	 * reads the own seat from gameView, so it must be built before the view is released. Then the
	 * hall is requested (what 2), music restarts and a notice is posted as what 3. In the hall it
	 * does nothing.
	 */
	@Override
	public void showStatus() {
		if (50 == clientState) {
			return;
		}
		if (60 == clientState) {// 在游戏时中途退出
			byte[] rechargeRequest = MessageFactory.requestRoomList((short)16, 
					gameView.game.deskInfo.players[0].seat);
			sendBytes(rechargeRequest);
			Logger.log("未点继续按钮，最后三秒提前退出游戏到大厅2222!");
			if (null != gameView) {
				gameView.release();
				gameView = null;
			}

			uiHandler.sendEmptyMessage(2);
			soundPlayer.play(R.raw.game, true);

			Message popMsg = new Message();
			popMsg.what = 3;
			popMsg.obj = "您长时间未点击继续按钮，系统自动退出！";
			uiHandler.sendMessage(popMsg);
		}

	}

	/**
	 * Opens the cigarette popup when closed and closes it when open, but only when the singleton
	 * has a view.
	 */
	@Override
	public void openChat() {

		if (null != CigaretteDialog.getInstance(null, null).getView()) {
			if (false == CigaretteDialog.getInstance(null, null)
					.getPopupWindow().isShowing()) {
				CigaretteDialog.getInstance(null, null).getPopupWindow()
						.showAtLocation(CigaretteDialog.getInstance(null, null).getView(),
								Gravity.CENTER, 0, 0);
			} else {
				CigaretteDialog.getInstance(null, null).getPopupWindow()
						.dismiss();
			}
		}
	}

	/**
	 * Packs the three values into one space-separated string for what 600: index 2, count 10 and
	 * coins 500 become "2 10 500".
	 */
	@Override
	public void sendTimedCommand(short cigaretteIndex, long cigaretteNum,
			long tCoin) {
		Message msg = new Message();
		msg.what = 600;
		msg.obj = cigaretteIndex + " " + cigaretteNum + " " + tCoin;
		uiHandler.sendMessage(msg);
		Logger.log("香烟   金币  = " + tCoin + "数量 = " + cigaretteNum + "单价 = "
				+ cigaretteIndex);
	}

	/**
	 * Appends the text to the chat popup's record.
	 */
	@Override
	public void showChat(String msg) {
		inputPopup.appendRecord(msg);
	}
	
	/**
	 * General bridge from the table view to uiHandler: the four values are copied into a Message
	 * unchanged.
	 */
	@Override
	public void sendCommand(int what, int arg1, int arg2, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.arg1 = arg1;
		msg.arg2 = arg2;
		msg.obj = obj;
		uiHandler.sendMessage(msg);
	}

	/** 安全箱dialog */
	SafeBoxDialog coinDialog;

	/**
	 * Set or cleared by coin notices with pot 5, together with the stamp passed to the safe box
	 * dialog.
	 */
	public boolean hasEnoughCoin = false;}
