/*
 * Builds and holds what a four-seat card table screen needs: sprites, raw bitmaps and sixteen
 * buttons placed from a DeskLayout, plus many public fields of round state. The constructor copies
 * layout metrics into fields and creates a few standalone sprites. It then calls initBitmaps,
 * initPlayers, initSeats and initButtons in that order and clears the four desk seats. reinit
 * returns round state to its starting values between games and keeps sprites, buttons and player
 * panel positions. release frees singletons, sprites and button bitmaps. The BitmapCache singleton
 * runs through all three stages: the constructor hands it resources, reinit trims it and release
 * recycles it.
 */
package net.cyberix.pk.game;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import app.audio.BitmapBuffer;
import app.audio.Card;
import app.audio.CardSprite;
import app.audio.DeskLayout;
import app.audio.TileSprite;
import app.core.BitmapCache;
import app.core.GameConfig;
import app.core.GameUtils;
import app.core.Logger;
import app.game.data.UserInfo;
import app.match.MatchPriceList;
import app.match.PriceAnimation;
import app.match.SystemMessage;
import app.match.WinnerAnimation;
import app.overlay.AnimationMessage;
import app.overlay.BaseButton;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields fall into three groups. Sprites and bitmaps are built by the init methods, and buttons
 * are also kept in buttonList. The round state that reinit restores is mostly flags, counters,
 * lists and fixed-size arrays indexed by seat 0 to 3.
 */
public class DeskScreen {
	
	public BaseButton tuoguanButton;
	public BaseButton settingButton;
	public BaseButton packButton;
	public BaseButton recordButton;
	public BaseButton ruleButton;
	public BaseButton backButton;
	
	/**
	 * initSeats fills this sprite with the showtime_bg bitmap at the layout's showTime position.
	 * Its width and height fields receive showNumLeft and showNumTop, not the bitmap's own size.
	 */
	public TileSprite avatar;
	
	public String statusText;
	
	public long lastSendTime;
	
	public int[] indexes;
	
	public byte deskState;
	
	public long startTime;
	
	public long lastTime;
	
	public boolean timerRunning;
	
	public long lastMoveTime;
	public long lastPressTime;
	public long lastReleaseTime;
	
	/**
	 * Four entries, one per seat index 0 to 3, created once by initPlayers. Each seat's info-panel
	 * left coordinate is written to rowCount and its top to colCount.
	 */
	public UserInfo[] players;
	
	public CardSprite rankOneIcon;
	
	public CardSprite rankTwoIcon;
	
	// 信息区域的背景图片
	public CardSprite infoBackground;
	
	// 昵称
	public CardSprite nicknameLabel;
	
	// 等级
	public CardSprite levelLabel;
	
	// 金币
	public CardSprite coinLabel;
	
	// 非法
	public CardSprite feifaImage;
	
	// 禁止叫分
	public CardSprite unableCallImage;
	
	public CardSprite meipaiImage;
	
	// 报警
	public CardSprite[] baojinImages;
	
	public CardSprite activeSprite;
	
	public CardSprite[] handSprites;
	
	public CardSprite[] outSprites;
	
	public CardSprite tipImage;
	
	// 掉线
	public CardSprite disconnectedImage;
	
	/**
	 * These eight bitmaps are decoded at source size by initBitmaps on every call. The sprites in
	 * this class instead get a drawable id and a draw size from the layout.
	 */
	public Bitmap frontBitmap;
	public Bitmap bkingBitmap17;
	public Bitmap bkingBitmap16;
	public Bitmap zhongBitmap;
	public Bitmap fBitmap;
	public Bitmap mBitmap;
	public Bitmap hBitmap;
	public Bitmap bBitmap;
	
	public CardSprite dfBg;
	public CardSprite cfblImage;
	
	public CardSprite infoBg;
	
	// 牌背
	public CardSprite backImage;
	
	public CardSprite frontImage;
	
	// 头像背景
	public CardSprite headFrame;
	
	// 底注背景
	public CardSprite betImage;
	
	// 玩家昵称
	public CardSprite nickImage;
	
	// 金币
	public CardSprite coinImage;
	
	public CardSprite womenImage;
	
	public CardSprite menImage;
	
	public CardSprite roleOneIcon;
	
	public CardSprite roleTwoIcon;
	
	public boolean bankerFlag;
	
	public boolean tileFlag;
	
	public CardSprite gameBg;
	
	public BitmapBuffer bitmapBuffer;
	
	public byte actionType;
	
	public BaseButton guoButton;
	public BaseButton houButton;
	public BaseButton callButton;
	public BaseButton passButton;
	public BaseButton reselectButton;
	public BaseButton promptButton;
	public BaseButton outcardButton;
	public BaseButton beginButton;
	public BaseButton continueButton;
	public BaseButton chatButton;
	
	public boolean initialized = false;
	
	public boolean busy = false;
	
	public boolean chatVisible = false;
	
	public boolean waiting = false;
	
	public boolean buttonsReady = false;
	
	public boolean disconnected = false;
	
	public boolean gameOver = false;
	
	public boolean dealingDone = false;
	
	public boolean locked = false;
	
	/**
	 * initButtons fills this list with all sixteen buttons in creation order. release recycles
	 * button bitmaps only by walking this list and merely nulls the named button fields, so a
	 * button missing from the list would keep its bitmaps after release.
	 */
	public List buttonList = new ArrayList();
	
	public boolean dirty = false;
	
	public boolean hasTrusteeBtn = false;
	
	public long lastTouchTime = 0;
	
	public long lastFrameTime = 0;
	
	public short pressedId = -1;
	
	public boolean autoPlay = false;
	
	public String tipText = null;
	
	public boolean chatOpen = false;
	
	/**
	 * One sprite per seat, rebuilt by initSeats with the ready drawable and placed at that seat's
	 * ready position. reinit hides all four.
	 */
	public CardSprite readyImages[] = new CardSprite[4];
	
	public int turnCount = 1;
	
	public boolean animating = false;
	
	public byte initPlayer = 0;
	
	public boolean timerVisible = false;
	
	public boolean soundOn = true;
	
	public boolean trusteeShown = false;
	
	public boolean paused = false;
	
	public boolean ownDisconnected = false;
	
	public boolean sortOn = false;
	
	public boolean autoPass = false;
	
	public boolean showRule = false;
	
	public boolean reconnecting = false;
	
	public boolean inMatch = false;
	
	public boolean forceExit = false;
	
	public boolean confirmed = false;
	
	public boolean showReport = false;
	
	public boolean huAnimShown = false;
	
	public boolean cyberixShown = false;
	
	public long roundStart = 0;
	
	public long roundId = 1;
	
	public long[] times = new long[4];
	
	public long baseTime = 0;
	
	public int[] points = new int[4];
	
	public ArrayList cardValues = new ArrayList();
	
	public int currentIndex = 0;
	
	public Card leadCard = null;
	
	public Card lastPlayedCard = null;
	
	private ArrayList seatList = new ArrayList();
	
	public int seatIndex = 0;
	
	public boolean myTurn = false;
	
	public boolean needTip = false;
	
	public int multiplier = 1;
	
	public boolean hasDouble = false;
	
	public ArrayList seat2Cards = new ArrayList();
	
	public ArrayList seat1Cards = new ArrayList();
	
	public ArrayList leftMelds = new ArrayList();
	
	public ArrayList rightMelds = new ArrayList();
	
	public ArrayList topMelds = new ArrayList();
	
	public ArrayList ownMelds = new ArrayList();
	
	public ArrayList seat3Cards = new ArrayList();
	
	public boolean waitingNet = false;
	
	public int[][] meldTable = new int[4][28];
	
	public int[][] previousMeldTable = new int[4][28];
	
	public boolean showHint = false;
	public boolean showTrump = false;
	public int curBet = 0;
	public int curPot = 0;
	public int curScore = 0;
	public boolean anteSet = false;
	
	public int outIndex = 0;
	public int formerLength = 0;
	public boolean outReady = false;
	public int turnIndex = 0;
	
	public int[] handSlots = new int[41];
	public int[] seatBets = new int[4];
	public int[] cardCounts = new int[27];
	public int lastPlayer = -1;
	/**
	 * The twelve slots start null; nothing in this class allocates the buffers.
	 */
	public StringBuffer[] cardLabels = new StringBuffer[12];
	public int[] currentScores = new int[4];
	public int remainCount = 0;
	public boolean handsSorted = false;
	public int bonusCount = 0;
	public boolean isBanker = false;
	public int multiple = 1;
	public boolean waitAck = false;
	public long[] startTimes = new long[4];
	public long[] endTimes = new long[4];
	public byte leadSeat = 0;
	public byte prevSeat = 0;
	public int patternCount = 0;
	public int[][] lastHand = new int[10][32];
	public int[][] patterns = new int[46][32];
	public Card[] candidates = new Card[27];
	public int[] candidateIndex = new int[27];
	public boolean selectedAny = false;
	public int candidateCount = 0;
	public boolean allPassed = false;
	public ArrayList pendingActions = new ArrayList();
	public boolean grabbed = false;
	public boolean doubled = false;
	public boolean revealed = false;
	public byte dealerSeat = 0;
	public byte waitSeconds = 15;
	public boolean tipShown = false;
	public boolean[] warnFlags = new boolean[4];
	public byte trickState = 0;
	public byte callState = 0;
	public byte passState = 0;
	public boolean showHandCards = false;
	public boolean showSideCards = false;
	public int[][] bidTable = new int[3][2];
	public int bidIndex = 0;
	public int chCount = 0;
	public int ciCount = 0;
	public int cjCount = 0;
	public int[] seatValues = new int[4];
	public byte[][] cardBytes = new byte[4][272];
	public int[][] cardTable = new int[4][231];
	public boolean exited = false;
	public int pageIndex = 1;
	public int waitCount = 0;
	public boolean cardsDealt = false;
	public boolean doneShown = false;
	public boolean endingRound = false;
	public boolean playing = false;
	public boolean needRefresh = false;
	public boolean playerLeft = false;
	public boolean handled = false;
	public boolean tableFull = false;
	public boolean soundPlaying = false;
	public boolean autoStart = false;
	public boolean showDesk = false;
	public boolean deskShown = false;
	public boolean canExit = false;
	public boolean seatFull = false;
	public boolean deskFull = false;
	public boolean roundOver = false;
	public boolean scoreShown = false;
	public boolean anyWinner = false;
	public boolean rankShown = false;
	public boolean deskLocked = false;
	public boolean kickedOut = false;
	public boolean gangShown = false;
	public boolean chiShown = false;
	public boolean pengShown = false;
	public boolean huShown = false;
	public boolean bannerShown = false;
	public boolean titleShown = false;
	public boolean sceneReady = false;
	public int[][][] scoreGrid = new int[4][17][10];
	public int gridCount = 0;
	public boolean drawChiList = false;
	public boolean drawGangList = false;
	public boolean drawPengList = false;
	public boolean cardPicked = false;
	public boolean mingPicked = false;
	public boolean extraShown = false;
	public boolean scoreDirty = false;
	public boolean gameStopped = false;
	public int[] cardInfo = new int[62];
	public int cardIndexCount = 0;
	public byte[][] rawCards = new byte[4][181];
	public boolean dealing = false;
	public Card[] deskSeats = new Card[4];
	public byte[] rankStates = new byte[4];
	public int[] seatCardIndex = new int[4];
	public int dealCount = 0;
	public int formerType = 0;
	public int resultType = 0;
	public byte stepCounter = 0;
	public int passCount = 0;
	public int rankCount = 0;
	public int cardNum = 0;
	public int gameMode = 0;
	public int stake = 0;
	public long[] stakes = new long[4];
	public long minStake = 0;
	public long animBaseStake = 0;
	public int[] lastStakes = new int[4];
	public int[] seatCodes = new int[4];
	public byte seatSerial = 0;
	public boolean firstCardPlayed = false;
	public boolean callFlag1, callFlag2, callFlag3;
	public boolean nearFlag1, nearFlag2, nearFlag3;
	public boolean warned = false;
	// 各家提示：不要、炸弹、火箭、过、吼
	public boolean player1Pass, player2Pass, player3Pass;
	public boolean player1Bomb, player2Bomb, player3Bomb;
	public boolean player1Rocket, player2Rocket, player3Rocket;
	public boolean player1Skip, player2Skip, player3Skip;
	public boolean player1Houqipao, player2Houqipao, player3Houqipao;
	public boolean bombAnimating = false;
	public boolean fireAnimating = false;
	public boolean toastShown1, toastShown3, toastShown4, toastShown6, toastShown7;
	public boolean wealthShown1, wealthShown2, wealthShown3, wealthShown4, wealthShown5, wealthShown6;
	public long infoTime = 0;
	/**
	 * The begin and back buttons show from table entry until begin is pressed or a deal comes.
	 */
	public boolean showBegin = true;
	public boolean showContinue = false;
	public boolean waitingJoin = false;
	public boolean waitingRestart = false;
	public boolean waitingDeal = false;
	public boolean windowOpen = false;
	public long windowOpenTime = 0;
	public String chatText = null;
	public long chatTime = 0;
	public boolean hoverPlayer1, hoverPlayer2, hoverPlayer3;
	public boolean chatPressed, settingPressed, packPressed, recordPressed, tuoguanPressed, rulePressed;
	public boolean continuing = false;
	public boolean rebuilding = false;
	public int roundCount = 0;
	public long gameEndTime = 0;
	public long lastCoinTime = 0;
	public boolean pauseFlag = false;
	public boolean inBackground = false;
	public boolean handSelecting = false;
	public boolean callPending = false;
	
	private Context context;
	
	public Resources resources;
	
	public short actionLeft;//比如选择桌面操作按钮距离左边的距离
	public short actionTop;//比如选择桌面操作按钮距离顶端的距离 
	public short actionSpacing;//比如选择桌面操作按钮之间的间距
	public short buttonWidth;//比如选择桌面操作按钮宽度
	public short buttonHeight;//比如选择桌面操作按钮高度	
	public short beginLeft;//开始按钮距离左边的距离
	public short beginTop;//开始按钮距离顶端的距离	
	public short backLeft;//返回按钮距离左边的距离
	public short backTop;//返回按钮距离顶端的距离
	
	/**
	 * Scales by the global SCALE_X and SCALE_Y factors. scaleMatrix2 gets a scale of 1 on both
	 * axes, which leaves coordinates unchanged.
	 */
	public Matrix scaleMatrix;
	public Matrix scaleMatrix2;
	
	public short windowButtonWidth;//窗口按钮宽度
	public short windowButtonHeight;//窗口按钮高度
	public short chatLeft;//左边窗口按钮距离左边的距离
	public short chatTop;//左边按钮距离顶端的距离
	public short chatDistance;//左边窗口按钮与按钮之间的距离
	
	CardSprite szruleImage;
	public CardSprite windowOpenImage;
	public CardSprite windowCloseImage;
	public CardSprite cancelTuoguanImage;
	public CardSprite guoImage;
	public CardSprite emptyImage;
	public CardSprite chatBox;
	
	/**
	 * Copies layout metrics into fields, builds the standalone sprites, then runs the init
	 * methods. The metric copies must come first because initButtons sizes and positions every
	 * button from buttonWidth, actionLeft, chatLeft, windowButtonWidth and the other copied
	 * fields.
	 */
	public DeskScreen(Context context, DeskLayout dialogLayout) {
		this.context = context;
        resources = this.context.getResources();
        // The shared cache gets this context's resources before any sprite or button is built
        // here. reinit and release later act on the same cache.
        BitmapCache.getInstance().setResources(resources);
		
		actionLeft = dialogLayout.chiLeft;
        actionTop = dialogLayout.chiTop;
        actionSpacing = dialogLayout.chiDistance;
        buttonWidth = dialogLayout.buttonWidth;
        buttonHeight = dialogLayout.buttonHeight;
        beginLeft = dialogLayout.beginLeft;
        beginTop = dialogLayout.beginTop;
        backLeft = dialogLayout.backLeft;
        backTop = dialogLayout.backTop;
        
        scaleMatrix = new Matrix();
        if(scaleMatrix != null) {
        	scaleMatrix.setScale(GameConfig.SCALE_X, GameConfig.SCALE_Y);
        }
        
        scaleMatrix2 = new Matrix();
        if(scaleMatrix2 != null) {
        	scaleMatrix2.setScale(1f, 1f);
        }

        windowButtonWidth = dialogLayout.windowbuttonWidth;
        windowButtonHeight = dialogLayout.windowbuttonHeight;
        chatLeft = dialogLayout.chatNormalLeft;
        chatTop = dialogLayout.chatNormalTop;
        chatDistance = dialogLayout.chatNormalDistance;
		
    	// Each sprite here is created only when its field is null. The draw size and drawable id
    	// assigned after the check apply whether or not the sprite was just created.
    	if (szruleImage == null) {
    		szruleImage = new CardSprite(dialogLayout.ruleLeft, dialogLayout.ruleTop, 0);
    	}
    	szruleImage.drawWidth = dialogLayout.ruleWidth;
    	szruleImage.drawHeight = dialogLayout.ruleHeight;
    	szruleImage.cardValue = R.drawable.szrule;
    	
    	if (windowOpenImage == null) {
    		windowOpenImage = new CardSprite(dialogLayout.windowOpenLeft, dialogLayout.windowOpenTop, 0);
    	}
    	windowOpenImage.drawWidth = dialogLayout.windowOpenWidth;
    	windowOpenImage.drawHeight = dialogLayout.windowOpenHeight;
    	windowOpenImage.cardValue = R.drawable.window_open;
    	
    	if (windowCloseImage == null) {
    		// The close image reuses the open image's top coordinate, so both sit on one row and
    		// differ only in left position and size.
    		windowCloseImage = new CardSprite(dialogLayout.windowCloseLeft, dialogLayout.windowOpenTop, 0);
    	}
    	windowCloseImage.drawWidth = dialogLayout.windowCloseWidth;
    	windowCloseImage.drawHeight = dialogLayout.windowCloseHeight;
    	windowCloseImage.cardValue = R.drawable.window_close;
    	
    	if (cancelTuoguanImage == null) {
    		cancelTuoguanImage = new CardSprite(dialogLayout.ownTuoguanLeft, dialogLayout.ownTuoguanTop, 0);
    	}
    	
    	cancelTuoguanImage.drawWidth = dialogLayout.ownTuoguanWidth;
    	cancelTuoguanImage.drawHeight = dialogLayout.ownTuoguanHeight;
    	cancelTuoguanImage.cardValue = R.drawable.canceltuoguan;
    	
    	// Unlike the sprites above, guoImage gets its toast-sized draw size only at creation,
    	// while its drawable id is assigned on every pass.
    	if (guoImage == null)
    	{
    		guoImage = new CardSprite((short) 0, (short) 0, 0);
    		guoImage.drawWidth = dialogLayout.toastWidth;
    		guoImage.drawHeight = dialogLayout.toastHeight;
    	}
    	guoImage.cardValue = R.drawable.guo;
    	
    	// emptyImage is built with 0 as its third argument and gets no draw size or drawable id
    	// here.
    	if (emptyImage == null)
    	{
    		emptyImage = new CardSprite((short) 0, (short) 0, 0);
    	}
    	
    	if (chatBox == null) {
    		chatBox = new CardSprite((short) 0, (short) 0, 0);
    	}
    	
    	chatBox.drawWidth = dialogLayout.chatoastWidth;
    	chatBox.drawHeight = dialogLayout.chattoastHeight;
    	chatBox.cardValue = R.drawable.chatkuang;
    	
    	// Order: sprites and raw bitmaps, then player panel positions, then the timer sprite and
    	// ready markers, then buttons. Last, the four deskSeats entries are set to null.
    	initBitmaps(dialogLayout);
    	initPlayers(dialogLayout);
    	initSeats(dialogLayout);
    	
    	initButtons();
    	
    	clearDeskSeats();
	}
	
	/**
	 * Sets all four deskSeats entries to null; reinit repeats the same loop inline.
	 */
	private void clearDeskSeats() {
		for (int i = 0; i < 4; i++) {
			deskSeats[i] = null;
		}
	}
	
	/**
	 * Allocates the four UserInfo objects only when players is null. On every call it rewrites
	 * each seat's panel coordinates, so a second call with another layout moves the panels without
	 * replacing the player objects.
	 */
	private void initPlayers(DeskLayout dialogLayout) {
        if (players == null) {
        	players = new UserInfo[4];
        	for (byte i = 0; i < 4; i++) {
        		players[i] = new UserInfo();
        	}
        }
        
        players[0].rowCount = dialogLayout.player0InfoLeft;
        players[0].colCount = dialogLayout.player0InfoTop;
        
        players[1].rowCount = dialogLayout.player1InfoLeft;
        players[1].colCount = dialogLayout.player1InfoTop;
        
        players[2].rowCount = dialogLayout.player2InfoLeft;
        players[2].colCount = dialogLayout.player2InfoTop;
        
        players[3].rowCount = dialogLayout.player3InfoLeft;
        players[3].colCount = dialogLayout.player3InfoTop;
	}
	
	/**
	 * Creates the timer sprite once but decodes its background bitmap again on every call, scaled
	 * to timeWidth by timeHeight. All four ready markers are replaced with new sprites of one
	 * shared size, and seat i's marker takes the layout's player i ready position.
	 */
	private void initSeats(DeskLayout dialogLayout) {
        if (avatar == null) {
        	avatar = new TileSprite();
        }
        
        avatar.bitmap = GameUtils.decodeScaledBitmap(resources, R.drawable.showtime_bg, dialogLayout.timeWidth, dialogLayout.timeHeight);
        avatar.posX = dialogLayout.showTimeLeft;
        avatar.posY = dialogLayout.showTimeTop;
        avatar.width = dialogLayout.showNumLeft;
        avatar.height = dialogLayout.showNumTop;
        
        for (byte i = 0; i < 4; ++i) {
        	readyImages[i] = new CardSprite((short) 0, (short) 0, R.drawable.ready);
        }
		
		readyImages[0].x = dialogLayout.player0ReadyLeft;
		readyImages[0].y = dialogLayout.player0ReadyTop;
		readyImages[0].drawWidth = dialogLayout.readyimgWidth;
		readyImages[0].drawHeight = dialogLayout.readyimgHeight;
		
		readyImages[1].x = dialogLayout.player1ReadyLeft;
		readyImages[1].y = dialogLayout.player1ReadyTop;
		readyImages[1].drawWidth = dialogLayout.readyimgWidth;
		readyImages[1].drawHeight = dialogLayout.readyimgHeight;
		
		readyImages[2].x = dialogLayout.player2ReadyLeft;
		readyImages[2].y = dialogLayout.player2ReadyTop;
		readyImages[2].drawWidth = dialogLayout.readyimgWidth;
		readyImages[2].drawHeight = dialogLayout.readyimgHeight;
		
		readyImages[3].x = dialogLayout.player3ReadyLeft;
		readyImages[3].y = dialogLayout.player3ReadyTop;
		readyImages[3].drawWidth = dialogLayout.readyimgWidth;
		readyImages[3].drawHeight = dialogLayout.readyimgHeight;
	}
	
	/**
	 * 初始化桌面图片
	 */
	private void initBitmaps(DeskLayout dialogLayout) {
		
		// Every sprite below is created and sized only if its field is still null, so a second
		// call keeps the existing sprites and their earlier sizes. Only the alert array and the
		// raw bitmaps at the end are always replaced.
		Logger.log("initBitmap");
        if (gameBg == null) {
        	gameBg = new CardSprite((short) 0, (short) 0, R.drawable.gamebg);
    		gameBg.drawWidth = dialogLayout.bgWidth;
    		gameBg.drawHeight = dialogLayout.bgHeight;
    	}
        
        // dfBg and betImage both take the bottomScore position and size, so they cover the same
        // rectangle.
        if (dfBg == null) {
        	dfBg = new CardSprite(dialogLayout.bottomScoreLeft, dialogLayout.bottomScoreTop, R.drawable.df);
    		dfBg.drawWidth = dialogLayout.bottomScoreWidth;
    		dfBg.drawHeight = dialogLayout.bottomScoreHeight;
    	}
        
        if (cfblImage == null) {
        	cfblImage = new CardSprite(dialogLayout.wealthMutipleLeft, dialogLayout.wealthMutipleTop, R.drawable.cfbl);
    		cfblImage.drawWidth = dialogLayout.wealthMutipleWidth;
    		cfblImage.drawHeight = dialogLayout.wealthMutipleHeight;
    	}
        
        if (infoBg == null) {
        	infoBg = new CardSprite((short) 0, (short) 0, R.drawable.info_bg);
    		infoBg.drawWidth = dialogLayout.infoBgWidth;
    		infoBg.drawHeight = dialogLayout.infoBgHeight;
    	}
    	
    	// 牌背
        if (backImage == null) {
        	backImage = new CardSprite(dialogLayout.cardBackPlayer0Left, dialogLayout.cardBackPlayer0Top, R.drawable.back);
    		backImage.drawWidth = dialogLayout.cardInhandWidth;
    		backImage.drawHeight = dialogLayout.cardInhandHeight;
    	}
        
        // frontImage shares backImage's in-hand card size but starts at the origin, while
        // backImage starts at player 0's card-back position.
        if (frontImage == null) {
        	frontImage = new CardSprite((short) 0, (short) 0, R.drawable.front);
    		frontImage.drawWidth = dialogLayout.cardInhandWidth;
    		frontImage.drawHeight = dialogLayout.cardInhandHeight;
    	}

    	// 头像背景
        if (headFrame == null) {
        	headFrame = new CardSprite((short) 0, (short) 0, R.drawable.headbk);
    		headFrame.drawWidth = dialogLayout.imageheadWidth;
    		headFrame.drawHeight = dialogLayout.imageheadHeight;
    	}
        
    	// 底注背景
        if (betImage == null) {
        	betImage = new CardSprite(dialogLayout.bottomScoreLeft, dialogLayout.bottomScoreTop, R.drawable.bet);
    		betImage.drawWidth = dialogLayout.bottomScoreWidth;
    		betImage.drawHeight = dialogLayout.bottomScoreHeight;
    	}
        
    	// 玩家昵称
        if (nickImage == null) {
        	nickImage = new CardSprite(dialogLayout.player0NicknameLeft, dialogLayout.player0NicknameTop, R.drawable.deskui_nick);
    		nickImage.drawWidth = dialogLayout.player0NicknameWidth;
    		nickImage.drawHeight = dialogLayout.player0NicknameHeight;
    	}
    	
    	// 金币
        if (coinImage == null) {
        	coinImage = new CardSprite(dialogLayout.player0NicknameLeftCopy, dialogLayout.player0CoinTop, R.drawable.coin2);
    		coinImage.drawWidth = dialogLayout.player0CoinWidth;
    		coinImage.drawHeight = dialogLayout.player0CoinHeight;
    	}
        
        // The head portraits are inset from the head frame by 10 scaled units in width and 12 in
        // height. A 100 by 100 frame with both scale factors at 1.5 gives 100 − 15 = 85 by 100 −
        // 18 = 82, and the short cast truncates any fraction.
        if (womenImage == null) {
        	womenImage = new CardSprite((short) 0, (short) 0, R.drawable.women);
    		womenImage.drawWidth = (short) (dialogLayout.imageheadWidth - GameConfig.SCALE_X * 10);
    		womenImage.drawHeight = (short) (dialogLayout.imageheadHeight - GameConfig.SCALE_Y * 12);
    	}
        
        Logger.log("initBitmap4");

    	if (menImage == null) {
    		Logger.log("initBitmap5");

    		menImage = new CardSprite((short) 0, (short) 0, R.drawable.men);
    	Logger.log("initBitmap6");

    		menImage.drawWidth = (short) (dialogLayout.imageheadWidth - GameConfig.SCALE_X * 10);
    		menImage.drawHeight = (short) (dialogLayout.imageheadHeight - GameConfig.SCALE_Y * 12);
    	Logger.log("initBitmap7");

    	}
        
    	if (roleOneIcon == null) {
    		roleOneIcon = new CardSprite((short) 0, (short) 0, R.drawable.deskui_dizhu);
    		roleOneIcon.drawWidth = dialogLayout.shenfenWidth;
    		roleOneIcon.drawHeight = dialogLayout.shenfenHeight;
    	}
    	
    	if (roleTwoIcon == null) {
    		roleTwoIcon = new CardSprite((short) 0, (short) 0, R.drawable.deskui_farmer);
    		roleTwoIcon.drawWidth = dialogLayout.shenfenWidth;
    		roleTwoIcon.drawHeight = dialogLayout.shenfenHeight;
    	}
    	
    	if (rankOneIcon == null) {
    		rankOneIcon = new CardSprite((short) 0, (short) 0, R.drawable.firstdone);
    		rankOneIcon.drawWidth = dialogLayout.mingciWidth;
    		rankOneIcon.drawHeight = dialogLayout.mingciHeight;
    	}
    	
    	if (rankTwoIcon == null) {
    		rankTwoIcon = new CardSprite((short) 0, (short) 0, R.drawable.seconddone);
    		rankTwoIcon.drawWidth = dialogLayout.mingciWidth;
    		rankTwoIcon.drawHeight = dialogLayout.mingciHeight;
    	}
    	
    	// 信息区域的背景图片
    	if (infoBackground == null) {
    		infoBackground = new CardSprite((short) 0, (short) 0, R.drawable.infobg);
    		infoBackground.drawWidth = dialogLayout.leftInfoBgWidth;
    		infoBackground.drawHeight = dialogLayout.leftInfoBgHeight;
    	}
    	
    	// 昵称
    	if (nicknameLabel == null) {
    		// The nickname, level and coin labels share the player 0 nickname width and height,
    		// the same size nickImage uses.
    		nicknameLabel = new CardSprite((short) 0, (short) 0, R.drawable.info_nickname);
    		nicknameLabel.drawWidth = dialogLayout.player0NicknameWidth;
    		nicknameLabel.drawHeight = dialogLayout.player0NicknameHeight;
    	}
    	
    	// 等级
    	if (levelLabel == null) {
    		levelLabel = new CardSprite((short) 0, (short) 0, R.drawable.info_level);
    		levelLabel.drawWidth = dialogLayout.player0NicknameWidth;
    		levelLabel.drawHeight = dialogLayout.player0NicknameHeight;
    	}
    	
    	// 金币
    	if (coinLabel == null) {
    		coinLabel = new CardSprite((short) 0, (short) 0, R.drawable.info_jinbi);
    		coinLabel.drawWidth = dialogLayout.player0NicknameWidth;
    		coinLabel.drawHeight = dialogLayout.player0NicknameHeight;
    	}
    	
    	// 非法
    	if (feifaImage == null) {
    		feifaImage = new CardSprite((short) 0, (short) 0, R.drawable.deskui_feifa);
    		feifaImage.drawWidth = dialogLayout.tipsImageWidth;
    		feifaImage.drawHeight = dialogLayout.tipsImageHeight;
    	}
        
    	// 禁止叫分
        if (unableCallImage == null) {
        	unableCallImage = new CardSprite((short) 0, (short) 0, R.drawable.deskui_unablecall);
        	// Two thirds of the tips width in integer arithmetic: a width of 100 gives 200 / 3 =
        	// 66.
        	unableCallImage.drawWidth = (short) (dialogLayout.tipsImageWidth * 2 / 3);
        	unableCallImage.drawHeight = dialogLayout.tipsImageHeight;
    	}
    	
        if (meipaiImage == null) {
        	meipaiImage = new CardSprite((short) 0, (short) 0, R.drawable.deskui_meipai);
        	meipaiImage.drawWidth = dialogLayout.tipsImageWidth;
        	meipaiImage.drawHeight = dialogLayout.tipsImageHeight;
    	}
        
        // 报警
        baojinImages = new CardSprite[3];
        // The array is allocated fresh just above, so each slot is null here. All three alert
        // frames are therefore rebuilt on every call, unlike the other sprites in this method.
        if (baojinImages[0] == null) {
        	baojinImages[0] = new CardSprite((short) 0, (short) 0, R.drawable.baojin_01);
        	baojinImages[0].drawWidth = dialogLayout.baojingWidth;
        	baojinImages[0].drawHeight = dialogLayout.baojingHeight;
    	}
        if (baojinImages[1] == null) {
        	baojinImages[1] = new CardSprite((short) 0, (short) 0, R.drawable.baojin_02);
        	baojinImages[1].drawWidth = dialogLayout.baojingWidth;
        	baojinImages[1].drawHeight = dialogLayout.baojingHeight;
    	}
        if (baojinImages[2] == null) {
        	baojinImages[2] = new CardSprite((short) 0, (short) 0, R.drawable.baojin_03);
        	baojinImages[2].drawWidth = dialogLayout.baojingWidth;
        	baojinImages[2].drawHeight = dialogLayout.baojingHeight;
    	}
        
        // 掉线
        if (disconnectedImage == null) {
        	disconnectedImage = new CardSprite((short) 0, (short) 0, R.drawable.deskui_disconnected);
        	disconnectedImage.drawWidth = dialogLayout.imageheadWidth;
        	// The badge spans the full head width but only two fifths of its height: a head 100
        	// high gives 200 / 5 = 40.
        	disconnectedImage.drawHeight = (short) (dialogLayout.imageheadHeight * 2 / 5);
    	}
        
        // Decoded through decodeRawBitmap at source size. The button art in initButtons is instead
        // decoded scaled to the layout's button sizes.
        frontBitmap = GameUtils.decodeRawBitmap(resources, R.drawable.front);
        bkingBitmap17 = GameUtils.decodeRawBitmap(resources, R.drawable.bking_17);
        bkingBitmap16 = GameUtils.decodeRawBitmap(resources, R.drawable.bking_16);
        zhongBitmap = GameUtils.decodeRawBitmap(resources, R.drawable.zhong);
        
        fBitmap = GameUtils.decodeRawBitmap(resources, R.drawable.f);
        mBitmap = GameUtils.decodeRawBitmap(resources, R.drawable.m);
        hBitmap = GameUtils.decodeRawBitmap(resources, R.drawable.h);
        bBitmap = GameUtils.decodeRawBitmap(resources, R.drawable.b);
	}

	/**
	 * For each button, decodes its normal and pressed art scaled to the layout size, builds it
	 * with an id from 1 to 15 or 33, and appends it to buttonList. The action row is laid out in
	 * columns that are normalWidth plus actionSpacing apart.
	 */
	private void initButtons() {
		Logger.log("initButtons");
        Resources res = context.getResources();
        
        Bitmap bgBitmap, bgDown, bgNormal;

        // 过
        bgNormal = GameUtils.decodeScaledBitmap(res, R.drawable.guo_nomal, buttonWidth, buttonHeight);
        bgDown = GameUtils.decodeScaledBitmap(res, R.drawable.guo_press, buttonWidth, buttonHeight);
        bgBitmap = bgDown;
        // 操作按钮都按这个宽度排列
        short normalWidth = (short) bgNormal.getWidth();
        // Column k starts at actionLeft + k × (actionSpacing + normalWidth). With actionLeft 100,
        // spacing 10 and a decoded width of 80, columns fall at 100, 190, 280 and 370. guo takes
        // column 1.
        guoButton = new BaseButton(
        	(short) (actionLeft + actionSpacing + normalWidth), 
        	actionTop, 
        	(short) 1, 
        	true, 
        	bgNormal, 
        	bgDown, 
        	bgBitmap);
        buttonList.add(guoButton);
        
        Logger.log("zp...button..w..." + bgNormal.getWidth() + "...h..." + bgNormal.getHeight());
        
        bgNormal = GameUtils.decodeScaledBitmap(res, R.drawable.hou_nomal, buttonWidth, buttonHeight);
        bgDown = GameUtils.decodeScaledBitmap(res, R.drawable.hou_press, buttonWidth, buttonHeight);
        bgBitmap = bgDown;
        // hou takes column 2, the same spot as promptButton, and guo, call and reselect all share
        // column 1. Buttons sharing a column overlap if they are visible at the same time.
        houButton = new BaseButton(
        	(short) (actionLeft + (actionSpacing + normalWidth) * 2), 
        	actionTop, 
        	(short) 2, 
        	true, 
        	bgNormal, 
        	bgDown, 
        	bgBitmap);
        buttonList.add(houButton);
        
        // 叫地主
        bgNormal = GameUtils.decodeScaledBitmap(res, R.drawable.call_nomal, buttonWidth, buttonHeight);
        bgDown = GameUtils.decodeScaledBitmap(res, R.drawable.call_press, buttonWidth, buttonHeight);
        bgBitmap = bgDown;
        callButton = new BaseButton(
        	(short) (actionLeft + (actionSpacing + normalWidth) * 1), 
        	actionTop, 
        	(short) 3, 
        	true, 
        	bgNormal, 
        	bgDown, 
        	bgBitmap);
        buttonList.add(callButton);
        
        // 不要
        bgNormal = GameUtils.decodeScaledBitmap(res, R.drawable.pass_normal, buttonWidth, buttonHeight);
        bgDown = GameUtils.decodeScaledBitmap(res, R.drawable.pass_select, buttonWidth, buttonHeight);
        bgBitmap = bgDown;
        // pass takes column 0, directly at actionLeft, and is the only button there.
        passButton = 
            new BaseButton(actionLeft, actionTop, (short) 4, true, bgNormal, bgDown, bgBitmap);
        buttonList.add(passButton);
        
        // 重选
        bgNormal = GameUtils.decodeScaledBitmap(res, R.drawable.reselect_normal, buttonWidth, buttonHeight);
        bgDown = GameUtils.decodeScaledBitmap(res, R.drawable.reselect_select, buttonWidth, buttonHeight);
        bgBitmap = bgDown;
        reselectButton = new BaseButton(
        	actionLeft + actionSpacing + normalWidth, 
        	actionTop, 
        	(short) 5, 
        	true, 
        	bgNormal, 
        	bgDown, 
        	bgBitmap);
        buttonList.add(reselectButton);
        
        // 提示
        bgNormal = GameUtils.decodeScaledBitmap(res, R.drawable.prompt_normal, buttonWidth, buttonHeight);
        bgDown = GameUtils.decodeScaledBitmap(res, R.drawable.prompt_select, buttonWidth, buttonHeight);
        bgBitmap = bgDown;
        promptButton = new BaseButton(
        	(short) (actionLeft + (actionSpacing + normalWidth) * 2), 
        	actionTop, 
        	(short) 6, 
        	true, 
        	bgNormal, 
        	bgDown, 
        	bgBitmap);
        buttonList.add(promptButton);

        // 出牌
        bgNormal = GameUtils.decodeScaledBitmap(res, R.drawable.outcard_normal, buttonWidth, buttonHeight);
        bgDown = GameUtils.decodeScaledBitmap(res, R.drawable.outcard_select, buttonWidth, buttonHeight);
        bgBitmap = bgDown;
        // outcard alone occupies column 3, the rightmost action slot.
        outcardButton = new BaseButton(
        	(short) (actionLeft + (actionSpacing + normalWidth) * 3), 
        	actionTop, 
        	(short) 7, 
        	true, 
        	bgNormal, 
        	bgDown, 
        	bgBitmap);
        buttonList.add(outcardButton);

        // begin receives begin_normal, begin_press and begin_normal as its three images, keeping
        // the normal-then-pressed order of the other buttons though the local variables are filled
        // differently. continue below takes the same beginLeft and beginTop spot.
        bgNormal = GameUtils.decodeScaledBitmap(res, R.drawable.begin_normal, buttonWidth, buttonHeight);
        bgDown = GameUtils.decodeScaledBitmap(res, R.drawable.begin_normal, buttonWidth, buttonHeight);
        bgBitmap = GameUtils.decodeScaledBitmap(res, R.drawable.begin_press, buttonWidth, buttonHeight);
        beginButton = new BaseButton(beginLeft, beginTop, (short) 8, false, bgDown, bgBitmap, bgNormal);
        buttonList.add(beginButton);
        
        // continue's third image is its own normal art, and continue is placed exactly where begin
        // is.
        bgNormal = GameUtils.decodeScaledBitmap(res, R.drawable.continue_normal, buttonWidth, buttonHeight);
        bgDown = GameUtils.decodeScaledBitmap(res, R.drawable.continue_press, buttonWidth, buttonHeight);
        bgBitmap = bgNormal;
        continueButton = new BaseButton(beginLeft, beginTop, (short) 9, false, bgNormal, bgDown, bgBitmap);
        buttonList.add(continueButton);
        
        // 聊天按钮的第三张图沿用继续按钮的常态图
        bgNormal = GameUtils.decodeScaledBitmap(res, R.drawable.chat_normal, windowButtonWidth, windowButtonHeight);
        bgDown = GameUtils.decodeScaledBitmap(res, R.drawable.chat_press, windowButtonWidth, windowButtonHeight);
        chatButton = new BaseButton(chatLeft, chatTop, (short) 10, false, bgNormal, bgDown, bgBitmap);
        buttonList.add(chatButton);
        
        // The window buttons run along chatTop at chatLeft plus a multiple of chatDistance: chat
        // 0, tuoguan 1, setting 2, record 3, rule 4, pack 5. With chatLeft 20 and chatDistance 60
        // they start at 20, 80, 140, 200, 260 and 320.
        bgNormal = GameUtils.decodeScaledBitmap(res, R.drawable.tuoguan_normal, windowButtonWidth, windowButtonHeight);
        bgDown = GameUtils.decodeScaledBitmap(res, R.drawable.tuoguan_press, windowButtonWidth, windowButtonHeight);
        bgBitmap = bgDown;
        tuoguanButton = new BaseButton(
        	(short) (chatLeft + chatDistance), 
        	chatTop, 
        	(short) 11, 
        	false, 
        	bgNormal, 
        	bgDown, 
        	bgBitmap);
        buttonList.add(tuoguanButton);
        
        bgNormal = GameUtils.decodeScaledBitmap(res, R.drawable.setting_normal, windowButtonWidth, windowButtonHeight);
        bgDown = GameUtils.decodeScaledBitmap(res, R.drawable.setting_press, windowButtonWidth, windowButtonHeight);
        bgBitmap = bgDown;
        settingButton = new BaseButton(
        	(short) (chatLeft + chatDistance * 2), 
        	chatTop, 
        	(short) 12, 
        	false, 
        	bgNormal, 
        	bgDown, 
        	bgBitmap);
        buttonList.add(settingButton);
        
        // record receives zhanji_normal, zhanji_press, then zhanji_disable as its third image. It
        // is also the only button given state 2 at the end of this method.
        bgNormal = GameUtils.decodeScaledBitmap(res, R.drawable.zhanji_disable, windowButtonWidth, windowButtonHeight);
        bgDown = GameUtils.decodeScaledBitmap(res, R.drawable.zhanji_normal, windowButtonWidth, windowButtonHeight);
        bgBitmap = GameUtils.decodeScaledBitmap(res, R.drawable.zhanji_press, windowButtonWidth, windowButtonHeight);
        recordButton = new BaseButton(
        	(short) (chatLeft + chatDistance * 3), 
        	chatTop, 
        	(short) 13, 
        	false, 
        	bgDown, 
        	bgBitmap, 
        	bgNormal);
        buttonList.add(recordButton);
        
        bgNormal = GameUtils.decodeScaledBitmap(res, R.drawable.rule_normal, windowButtonWidth, windowButtonHeight);
        bgDown = GameUtils.decodeScaledBitmap(res, R.drawable.rule_press, windowButtonWidth, windowButtonHeight);
        bgBitmap = bgDown;
        ruleButton = new BaseButton(
        	(short) (chatLeft + chatDistance * 4), 
        	chatTop, 
        	(short) 14, 
        	false, 
        	bgNormal, 
        	bgDown, 
        	bgBitmap);
        buttonList.add(ruleButton);
        
        // back uses backLeft for its horizontal position but beginTop for its vertical one, so it
        // shares begin's row.
        bgNormal = GameUtils.decodeScaledBitmap(res, R.drawable.back_normal, buttonWidth, buttonHeight);
        bgDown = GameUtils.decodeScaledBitmap(res, R.drawable.back_press, buttonWidth, buttonHeight);
        bgBitmap = bgNormal;
        backButton = new BaseButton(backLeft, beginTop, (short) 15, false, bgNormal, bgDown, bgBitmap);
        buttonList.add(backButton);
        
        bgNormal = GameUtils.decodeScaledBitmap(res, R.drawable.pack_normal, windowButtonWidth, windowButtonHeight);
        bgDown = GameUtils.decodeScaledBitmap(res, R.drawable.pack_press, windowButtonWidth, windowButtonHeight);
        bgBitmap = bgDown;
        // pack gets id 33 instead of continuing the 1 to 15 sequence, and sits in the sixth window
        // slot.
        packButton = new BaseButton(
        	(short) (chatLeft + chatDistance * 5), 
        	chatTop, 
        	(short) 33, 
        	false, 
        	bgNormal, 
        	bgDown, 
        	bgBitmap);
        buttonList.add(packButton);
        
        // buttonsReady becomes true only after all sixteen buttons exist and are in buttonList.
        buttonsReady = true;
        
        // Only these eight buttons are made visible here. The seven action buttons and continue
        // keep whatever visibility the BaseButton constructor gives them.
        beginButton.setVisible(true);
        backButton.setVisible(true);
        chatButton.setVisible(true);
        tuoguanButton.setVisible(true);
        settingButton.setVisible(true);
        recordButton.setVisible(true);
        ruleButton.setVisible(true);
        packButton.setVisible(true);
        
        // rule starts in state 0 and record in state 2; every other button keeps its constructor
        // state.
        ruleButton.setState((byte) 0);
        recordButton.setState((byte) 2);
        Logger.log("initButtons222");
	}
	
	/**
	 * Returns the table to its pre-deal state between games. It empties the pending-action, card
	 * and seat lists, restores counters and flags, swaps per-round arrays for new zeroed ones,
	 * hides the ready markers and clears three fields on each player. Sprites, buttons and
	 * layout-derived fields stay. Fields not touched here, such as endTimes, patterns, candidates,
	 * roundCount and the stake arrays, carry over between rounds.
	 */
	public void reinit(DeskLayout dialogLayout) {
		try {
			
			// busy stays true for the whole reset and is cleared both at the end and in the catch
			// block, so it ends up false even on failure. Fields after the failing step then keep
			// their old values.
			busy = true;
			
			pendingActions.clear();
			
	    	cardValues.clear();
	    	
	    	paused = false;
	    	
			currentIndex = 0;
	    	
			leadCard = null;
			
			lastPlayedCard = null;
			
			tipShown = false;
			
			dealerSeat = 0;
			
			waitSeconds = 15;
			
			trickState = 0;
			
			callState = 0;
			
			cardsDealt = false;
			
			endingRound = false;
			
			playing = false;
			
			needRefresh = false;
			
			playerLeft = false;
			
			handled = false;
			
			tableFull = false;
			
			autoStart = false;
			
			showDesk = false;
			
			canExit = false;
			
			tableFull = false;
			
			soundPlaying = false;
			
			autoStart = false;
			
			scoreShown = false;
			
			seatFull = false;

			anyWinner = false;

			rankShown = false;
			
	        deskLocked = false;
	        
	        kickedOut = false;
	        
	        gangShown = false;
	        
	        chiShown = false;

	        pengShown = false;
	        
	        huShown = false;
	        
			waitingNet = false;
			
	    	seatList.clear();
	    	
	    	seatIndex = 0;
	    	
	    	myTurn = false;
	    	
	    	needTip = false;
	    	
	    	multiplier = 1;
			
			hasDouble = false;
			
			seat2Cards.clear();
			
			seat1Cards.clear();
			
			leftMelds.clear();
			
			rightMelds.clear();

			topMelds.clear();
			
			ownMelds.clear();
			
			seat3Cards.clear();
			
			showHandCards = false;
			
			showSideCards = false;
			
			// These tables are replaced with new zeroed arrays rather than cleared in place, so a
			// reference taken before reinit still sees the previous round's values.
			bidTable = new int[3][2];
			
			bidIndex = 0;
			
			chCount = 0;
			
			ciCount = 0;

			cjCount = 0;
			
			for (int i = 0; i < 4; ++i) {
				seatValues[i] = 0;
			}
			
			for (int i = 0; i < 4; ++i) {
				deskSeats[i] = null;
			}
			
			meldTable = new int[4][28];
			
			previousMeldTable = new int[4][28];

			scoreGrid = new int[4][17][10];
			
			cardInfo = new int[62];
			
			rankStates = new byte[4];

			showHint = false;
			
			showTrump = false;
			
			curBet = 0;
			
			curPot = 0;
			
			cardIndexCount = 0;
			
			curScore = 0;
			
			anteSet = false;
			
			handSlots = new int[41];
			
			seatBets = new int[4];
			
			cardCounts = new int[27];
			
			lastPlayer = -1;
			
			currentScores = new int[4];
			
			remainCount = 0;
			
			handsSorted = false;
			
			bonusCount = 0;
			
			isBanker = false;
			
			multiple = 1;
			
			waitAck = false;
			
			startTimes = new long[4];
			
			patternCount = 0;
			
			lastHand = new int[10][32];
			
			allPassed = false;
			
			leadSeat = 0;
			
			prevSeat = 0;
			
			grabbed = false;
			
			doubled = false;
			
			revealed = false;
			
			cardBytes = new byte[4][272];
			
			cardTable = new int[4][231];
			
			activeSprite = null;
			
			exited = false;
			
			pageIndex = 1;
			
			waitCount = 0;

			passState = 0;
			
			locked = false;
			
			waiting = false;
			
			actionType = 0;
			
			chatOpen = false;
			
			chatVisible = false;
			
	        bannerShown = false;
	        titleShown = false;
	        sceneReady = false;
	        
	        dealing = false;
	        
	        drawChiList = false;
	        drawGangList = false;
	        drawPengList = false;
	        cardPicked = false;
	        mingPicked = false;
	        
	        extraShown = false;
	        
	        ownDisconnected = false;
			
			huAnimShown = false;
			
			reconnecting = false;
			
			inMatch = false;
			
			sortOn = false;
			
			autoPass = false;
			
			forceExit = false;
			
			showRule = false;
			
			confirmed = false;
			
			showReport = false;
			
			gameStopped = false;
			
			hasTrusteeBtn = false;
			
			pressedId = -1;
			
			seatCardIndex = new int[4];
			
			dealCount = 0;

			formerType = 0;
			rankCount = 0;
			firstCardPlayed = false;
			callFlag1 = callFlag2 = callFlag3 = false;
			nearFlag1 = nearFlag2 = nearFlag3 = false;
			warned = false;
			player1Pass = player2Pass = player3Pass = false;
			player1Bomb = player2Bomb = player3Bomb = false;
			player1Rocket = player2Rocket = player3Rocket = false;
			player1Skip = player2Skip = player3Skip = false;
			player1Houqipao = player2Houqipao = player3Houqipao = false;

			for (byte i = 0; i < 4; ++i) {
				warnFlags[i] = false;
			}
			
			scoreDirty = false;
			
			// release is the only code in this class that sets readyImages to null.
			if (readyImages != null) {
				for (byte i = 0; i < 4; ++i) {
					readyImages[i].visible = false;
				}
			}

			// Only index, bonus and status are cleared. The info panel positions from initPlayers()
			// are kept.
			for (byte i = 0; i < 4; ++i) {
				players[i].index = 0;
				players[i].bonus = 0;
				players[i].status = 0;
			}
			
			busy = false;
			
			// Passes gamebg's id to the cache as the one exception. This runs last, after busy is
			// already false, and an exception from it still reaches the catch block.
			BitmapCache.getInstance().recycleExcept(R.drawable.gamebg);
        }catch (Exception e) {
        	busy = false;
        	Logger.log("Exception in reinit");
        }
	}
	
	/**
	 * Tears the screen down: releases the animation and message singletons, resets and drops the
	 * players and standalone sprites, recycles every button's bitmaps through buttonList, nulls
	 * the button fields, then asks BitmapCache to recycle everything. Afterwards players,
	 * buttonList and readyImages are null, and only constructing a new DeskScreen fills them
	 * again.
	 */
	public void release() {
		
		// The shared animation and message singletons are released first, before this screen's own
		// players and sprites; the price list only has its nodes cleared.
		WinnerAnimation.getInstance().release();
		PriceAnimation.getInstance().release();
		SystemMessage.getInstance().release();
		
		AnimationMessage.getInstance().release();
		
		MatchPriceList.getInstance().clearNodes();
		  
	        if (players != null) {
	        	// The length is narrowed to a byte; initPlayers creates players with four entries,
	        	// well within byte range.
	        	byte playerCount = (byte) players.length;
	            for (byte i = 0; i < playerCount; ++i) {
	            	if (players[i] != null) {
	            		players[i].reset();
		            	players[i] = null;
	            	}
	            }
	        	players = null;
	        }
	    	if (windowOpenImage != null)
	    	{
	    		windowOpenImage.reset();
	    		windowOpenImage = null;
	    	}
	    	
	    	if (windowCloseImage != null)
	    	{
	    		windowCloseImage.reset();
	    		windowCloseImage = null;
	    	}
	    	
	    	if (cancelTuoguanImage != null)
	    	{
	    		cancelTuoguanImage.reset();
	    		cancelTuoguanImage = null;
	    	}
	    	
	    	if (szruleImage != null)
	    	{
	    		szruleImage.reset();
	    		szruleImage = null;
	    	}
	    	if (guoImage != null)
	    	{
	    		guoImage.reset();
	    		guoImage = null;
	    	}
	    	
	    	if (emptyImage != null)
	    	{
	    		emptyImage.reset();
	    		emptyImage = null;
	    	}
	    	
	    	// Uses recycle(), not reset().
	    	if (bitmapBuffer != null) {
	    		bitmapBuffer.recycle();
	    		bitmapBuffer = null;
	    	}
	    	
	    	if (gameBg != null) {
	    		gameBg.reset();
	    		gameBg = null;
	    	}
	        
	        if (indexes != null) {
	        	indexes = null;
	        }
	        if (buttonList != null) {
	        	// The size is held in a byte, which covers the sixteen buttons initButtons adds.
	        	// Bitmaps are recycled here because the named button fields below are only set to
	        	// null.
	        	byte size = (byte) buttonList.size();
				for (byte i = 0; i < size; ++i) {
					if (buttonList.get(i) != null) {
						((BaseButton) buttonList.get(i)).recycleBitmaps();
					}
				}
				buttonList.clear();
				buttonList = null;
			}
	        if (readyImages != null) {
	        	
	        	byte size = (byte) readyImages.length;
				for (byte i = 0; i < size; ++i) {
					if (readyImages[i] != null) {
						readyImages[i].reset();
						readyImages[i] = null;
					}
				}
				readyImages = null;
			}

	        if (tipText != null) {
	        	tipText = null;
	        }
	        
	        // The timer sprite's decoded background is freed with recycleBitmap rather than reset.
	        if (avatar != null) {
	        	avatar.recycleBitmap();
	        	avatar = null;
	        }
	        
	        // These buttons already had their bitmaps recycled through buttonList above; here only
	        // the field references are dropped.
	        if (guoButton != null) {
	        	guoButton = null;
	        }
	        
	        if (houButton != null) {
	        	houButton = null;
	        }
	        
	        if (callButton != null) {
	        	callButton = null;
	        }
	      
	        if (passButton != null) {
	        	passButton = null;
	        }
	       
	        if (beginButton != null) {
	        	beginButton = null;
	        }
	        
	        if (continueButton != null) {
	        	continueButton = null;
	        }

	        if (chatButton != null) {
	        	chatButton = null;
	        }
	        
	        if (tuoguanButton != null) {
	        	tuoguanButton = null;
	        }
	        
	        if (settingButton != null) {
	        	settingButton = null;
	        }
	        
	        if (backButton != null) {
	        	backButton = null;
	        }
	        
	        if (recordButton != null) {
	        	recordButton = null;
	        }
	        
	        if (ruleButton != null) {
	        	ruleButton = null;
	        }
	        
	        if (packButton != null) {
	        	packButton = null;
	        }
 
			// Runs last, after every player, sprite and button handled above has been reset or
			// recycled.
			BitmapCache.getInstance().recycleAll();
	}
}
