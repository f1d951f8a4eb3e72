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
 * Desk screen state: layout-sized sprites, the desk buttons and per-round game state. Seat arrays
 * are indexed 0 to 3. reinit() resets most round fields, but fields it does not touch keep their
 * values across rounds.
 */
public class DeskScreen {
	
	public BaseButton tuoguanButton;
	public BaseButton settingButton;
	public BaseButton packButton;
	public BaseButton recordButton;
	public BaseButton ruleButton;
	public BaseButton backButton;
	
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
	
	public UserInfo[] players;
	
	public CardSprite firstDoneImage;
	
	public CardSprite secondDoneImage;
	
	// 信息区域的背景图片
	public CardSprite infoBgImage;
	
	// 昵称
	public CardSprite infoNicknameImage;
	
	// 等级
	public CardSprite infoLevelImage;
	
	// 金币
	public CardSprite infoCoinImage;
	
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
	public CardSprite headBg;
	
	// 底注背景
	public CardSprite betImage;
	
	// 玩家昵称
	public CardSprite nickImage;
	
	// 金币
	public CardSprite coinImage;
	
	public CardSprite womenImage;
	
	public CardSprite menImage;
	
	public CardSprite dizhuImage;
	
	public CardSprite farmerImage;
	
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
	
	public boolean showingChat = false;
	
	public boolean waiting = false;
	
	public boolean buttonsReady = false;
	
	public boolean disconnected = false;
	
	public boolean gameOver = false;
	
	public boolean dealingDone = false;
	
	public boolean locked = false;
	
	/**
	 * Every button built in initButtons() is added here. release() recycles button bitmaps only
	 * through this list, so a button left out of it keeps its bitmaps.
	 */
	public List buttonList = new ArrayList();
	
	public boolean dirty = false;
	
	public boolean hasTrusteeBtn = false;
	
	public long lastTouchTime = 0;
	
	public long lastFrameTime = 0;
	
	/**
	 * -1 is both the initial value and the value reinit() restores.
	 */
	public short lastCard = -1;
	
	public boolean autoPlay = false;
	
	public String message = null;
	
	public boolean chatOpen = false;
	
	/**
	 * One ready marker per seat. initSeats() rebuilds all four, and release() sets the array to
	 * null.
	 */
	public CardSprite readyImages[] = new CardSprite[4];
	
	public int turnCount = 1;
	
	public boolean animating = false;
	
	public byte initPlayer = 0;
	
	public boolean trusteeOn = false;
	
	public boolean soundOn = true;
	
	public boolean trusteeShown = false;
	
	public boolean paused = false;
	
	public boolean ownDisconnected = false;
	
	public boolean sortOn = false;
	
	public boolean autoPass = false;
	
	public boolean showHelp = false;
	
	public boolean reconnecting = false;
	
	public boolean inMatch = false;
	
	public boolean forceExit = false;
	
	public boolean confirmed = false;
	
	public boolean showScore = false;
	
	public boolean huAnimShown = false;
	
	public boolean cyberixShown = false;
	
	public long roundStart = 0;
	
	public long roundId = 1;
	
	public long[] times = new long[4];
	
	public long baseTime = 0;
	
	public int[] points = new int[4];
	
	public ArrayList history = new ArrayList();
	
	public int currentIndex = 0;
	
	public Card leadCard = null;
	
	public Card lastPlayedCard = null;
	
	private ArrayList seatList = new ArrayList();
	
	public int seatIndex = 0;
	
	public boolean canPlay = false;
	
	public boolean needTip = false;
	
	public int level = 1;
	
	public boolean hasDouble = false;
	
	public ArrayList playerHands = new ArrayList();
	
	public ArrayList discardPiles = new ArrayList();
	
	public ArrayList chiLists = new ArrayList();
	
	public ArrayList gangLists = new ArrayList();
	
	public ArrayList pengLists = new ArrayList();
	
	public ArrayList outLists = new ArrayList();
	
	public ArrayList scoreLists = new ArrayList();
	
	public boolean waitingNet = false;
	
	public int[][] handCounts = new int[4][28];
	
	public int[][] discardCounts = new int[4][28];
	
	public boolean showHint = false;
	public boolean showTrump = false;
	public int curBet = 0;
	public int curPot = 0;
	public int curScore = 0;
	public boolean anteSet = false;
	
	public int outIndex = 0;
	public int outCount = 0;
	public boolean outReady = false;
	public int tipIndex = 0;
	
	public int[] handSlots = new int[41];
	public int[] seatBets = new int[4];
	public int[] cardCounts = new int[27];
	/**
	 * -1 is both the initial value and the value reinit() restores.
	 */
	public int lastPlayer = -1;
	public StringBuffer[] textBuffers = new StringBuffer[12];
	public int[] roundScores = new int[4];
	public int remainCount = 0;
	public boolean remainShown = false;
	public int bonusCount = 0;
	public boolean isBanker = false;
	public int multiple = 1;
	public boolean waitAck = false;
	public long[] startTimes = new long[4];
	public long[] endTimes = new long[4];
	public byte leadSeat = 0;
	public byte prevSeat = 0;
	public int handCount = 0;
	public int[][] outCounts = new int[10][32];
	public int[][] meldCounts = new int[46][32];
	public Card[] cardSlots = new Card[27];
	public int[] slotWeights = new int[27];
	public boolean slotsReady = false;
	public int slotCount = 0;
	public boolean allPassed = false;
	public ArrayList pendingActions = new ArrayList();
	public boolean grabbed = false;
	public boolean doubled = false;
	public boolean revealed = false;
	public byte dealerSeat = 0;
	/**
	 * reinit() sets this back to the same starting value of 15.
	 */
	public byte countdown = 15;
	public boolean tipShown = false;
	public boolean[] seatPassed = new boolean[4];
	public byte trickState = 0;
	public byte callState = 0;
	public byte passState = 0;
	public boolean showPass = false;
	public boolean showCall = false;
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
	public boolean roundActive = false;
	public boolean needRefresh = false;
	public boolean playerLeft = false;
	public boolean hintShown = false;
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
	public int[] cardIndexes = new int[62];
	public int cardIndexCount = 0;
	public byte[][] handBytes = new byte[4][181];
	public boolean dealing = false;
	/**
	 * Cleared by clearDeskSeats() at construction and again on every reinit().
	 */
	public Card[] deskSeats = new Card[4];
	public byte[] seatFlags = new byte[4];
	public int[] trickCounts = new int[4];
	public int dealCount = 0;
	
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
	 * Scales by GameConfig.SCALE_X and SCALE_Y. scaleMatrix2 keeps a unit scale.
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
	 * Fields are copied from the layout before the init methods run, because initButtons() reads
	 * buttonWidth, buttonHeight, chatLeft, chatDistance and the window button sizes from these
	 * fields.
	 */
	public DeskScreen(Context context, DeskLayout dialogLayout) {
		this.context = context;
        resources = this.context.getResources();
        // The cache gets the Resources before any image below is created or decoded.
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
		
    	// On a new instance these sprite fields are still null, so each check passes and the
    	// sprite is built here.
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
    		// Uses windowOpenTop, so the close image sits on the same row as the open image.
    		windowCloseImage = new CardSprite(dialogLayout.windowCloseLeft, dialogLayout.windowOpenTop, 0);
    	}
    	windowCloseImage.drawWidth = dialogLayout.windowCloseWidth;
    	windowCloseImage.drawHeight = dialogLayout.windowCloseHeight;
    	windowCloseImage.cardValue = R.drawable.window_close;
    	
    	if (cancelTuoguanImage == null) {
    		cancelTuoguanImage = new CardSprite(dialogLayout.ownTuoguanLeft, dialogLayout.ownTuoguanTop, 0);
    	}
    	
    	cancelTuoguanImage.drawWidth = dialogLayout.tuoguanWidth;
    	cancelTuoguanImage.drawHeight = dialogLayout.tuoguanHeight;
    	cancelTuoguanImage.cardValue = R.drawable.canceltuoguan;
    	
    	// The toast size is set only when the sprite is created. The image id is assigned every
    	// time.
    	if (guoImage == null)
    	{
    		guoImage = new CardSprite((short) 0, (short) 0, 0);
    		guoImage.drawWidth = dialogLayout.toastWidth;
    		guoImage.drawHeight = dialogLayout.toastHeight;
    	}
    	guoImage.cardValue = R.drawable.guo;
    	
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
    	
    	// Order matters: bitmaps and sprites first, then player info positions and seat sprites,
    	// then buttons. All of them read the fields set above.
    	initBitmaps(dialogLayout);
    	initPlayers(dialogLayout);
    	initSeats(dialogLayout);
    	
    	initButtons();
    	
    	// Starts with all four desk seat cards empty.
    	clearDeskSeats();
	}
	
	private void clearDeskSeats() {
		for (int i = 0; i < 4; i++) {
			deskSeats[i] = null;
		}
	}
	
	/**
	 * The four UserInfo objects are created only once. Later calls only move their info panels.
	 */
	private void initPlayers(DeskLayout dialogLayout) {
        if (players == null) {
        	players = new UserInfo[4];
        	for (byte i = 0; i < 4; i++) {
        		players[i] = new UserInfo();
        	}
        }
        
        // Each seat's info panel left goes into rowCount and its top into colCount.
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
	 * Sets up the time display sprite and rebuilds the four ready markers.
	 */
	private void initSeats(DeskLayout dialogLayout) {
        if (avatar == null) {
        	avatar = new TileSprite();
        }
        
        avatar.bitmap = GameUtils.decodeScaledBitmap(resources, R.drawable.showtime_bg, dialogLayout.timeWidth, dialogLayout.timeHeight);
        avatar.posX = dialogLayout.showTimeLeft;
        avatar.posY = dialogLayout.showTimeTop;
        // width and height take showNumLeft and showNumTop from the layout.
        avatar.width = dialogLayout.showNumLeft;
        avatar.height = dialogLayout.showNumTop;
        
        // Created with no null check, so every call replaces all four ready sprites.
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
		
		// Sprites are created only when their field is null. The raw bitmaps at the end are
		// decoded again on every call.
		Logger.log("initBitmap");
        if (gameBg == null) {
        	gameBg = new CardSprite((short) 0, (short) 0, R.drawable.gamebg);
    		gameBg.drawWidth = dialogLayout.bgWidth;
    		gameBg.drawHeight = dialogLayout.bgHeight;
    	}
        
        if (dfBg == null) {
        	dfBg = new CardSprite(dialogLayout.dfLeft, dialogLayout.dfTop, R.drawable.df);
    		dfBg.drawWidth = dialogLayout.dfWidth;
    		dfBg.drawHeight = dialogLayout.dfHeight;
    	}
        
        if (cfblImage == null) {
        	cfblImage = new CardSprite(dialogLayout.cfblLeft, dialogLayout.cfblTop, R.drawable.cfbl);
    		cfblImage.drawWidth = dialogLayout.cfblWidth;
    		cfblImage.drawHeight = dialogLayout.cfblHeight;
    	}
        
        if (infoBg == null) {
        	infoBg = new CardSprite((short) 0, (short) 0, R.drawable.info_bg);
    		infoBg.drawWidth = dialogLayout.infoBgWidth;
    		infoBg.drawHeight = dialogLayout.infoBgHeight;
    	}
    	
    	// 牌背
        if (backImage == null) {
        	backImage = new CardSprite(dialogLayout.cardBackLeft, dialogLayout.cardBackTop, R.drawable.back);
    		backImage.drawWidth = dialogLayout.cardWidth;
    		backImage.drawHeight = dialogLayout.cardHeight;
    	}
        
        if (frontImage == null) {
        	frontImage = new CardSprite((short) 0, (short) 0, R.drawable.front);
    		frontImage.drawWidth = dialogLayout.cardWidth;
    		frontImage.drawHeight = dialogLayout.cardHeight;
    	}

    	// 头像背景
        if (headBg == null) {
        	headBg = new CardSprite((short) 0, (short) 0, R.drawable.headbk);
    		headBg.drawWidth = dialogLayout.headWidth;
    		headBg.drawHeight = dialogLayout.headHeight;
    	}
        
    	// 底注背景
        if (betImage == null) {
        	betImage = new CardSprite(dialogLayout.dfLeft, dialogLayout.betTop, R.drawable.bet);
    		betImage.drawWidth = dialogLayout.dfWidth;
    		betImage.drawHeight = dialogLayout.dfHeight;
    	}
        
    	// 玩家昵称
        if (nickImage == null) {
        	nickImage = new CardSprite(dialogLayout.nickLeft, dialogLayout.nickTop, R.drawable.deskui_nick);
    		nickImage.drawWidth = dialogLayout.nickWidth;
    		nickImage.drawHeight = dialogLayout.nickHeight;
    	}
    	
    	// 金币
        if (coinImage == null) {
        	coinImage = new CardSprite(dialogLayout.coinLeft, dialogLayout.coinTop, R.drawable.coin2);
    		coinImage.drawWidth = dialogLayout.coinWidth;
    		coinImage.drawHeight = dialogLayout.coinHeight;
    	}
        
        if (womenImage == null) {
        	womenImage = new CardSprite((short) 0, (short) 0, R.drawable.women);
    		// The float result is truncated by the short cast. With headWidth 80 and SCALE_X 1.33:
    		// 80 - 13.3 = 66.7, stored as 66.
    		womenImage.drawWidth = (short) (dialogLayout.headWidth - GameConfig.SCALE_X * 10);
    		womenImage.drawHeight = (short) (dialogLayout.headHeight - GameConfig.SCALE_Y * 12);
    	}
        
        Logger.log("initBitmap4");

    	if (menImage == null) {
    		Logger.log("initBitmap5");

    		menImage = new CardSprite((short) 0, (short) 0, R.drawable.men);
    	Logger.log("initBitmap6");

    		menImage.drawWidth = (short) (dialogLayout.headWidth - GameConfig.SCALE_X * 10);
    		menImage.drawHeight = (short) (dialogLayout.headHeight - GameConfig.SCALE_Y * 12);
    	Logger.log("initBitmap7");

    	}
        
    	if (dizhuImage == null) {
    		dizhuImage = new CardSprite((short) 0, (short) 0, R.drawable.deskui_dizhu);
    		dizhuImage.drawWidth = dialogLayout.roleWidth;
    		dizhuImage.drawHeight = dialogLayout.roleHeight;
    	}
    	
    	if (farmerImage == null) {
    		farmerImage = new CardSprite((short) 0, (short) 0, R.drawable.deskui_farmer);
    		farmerImage.drawWidth = dialogLayout.roleWidth;
    		farmerImage.drawHeight = dialogLayout.roleHeight;
    	}
    	
    	if (firstDoneImage == null) {
    		firstDoneImage = new CardSprite((short) 0, (short) 0, R.drawable.firstdone);
    		firstDoneImage.drawWidth = dialogLayout.doneWidth;
    		firstDoneImage.drawHeight = dialogLayout.doneHeight;
    	}
    	
    	if (secondDoneImage == null) {
    		secondDoneImage = new CardSprite((short) 0, (short) 0, R.drawable.seconddone);
    		secondDoneImage.drawWidth = dialogLayout.doneWidth;
    		secondDoneImage.drawHeight = dialogLayout.doneHeight;
    	}
    	
    	// 信息区域的背景图片
    	if (infoBgImage == null) {
    		infoBgImage = new CardSprite((short) 0, (short) 0, R.drawable.infobg);
    		infoBgImage.drawWidth = dialogLayout.infoPanelWidth;
    		infoBgImage.drawHeight = dialogLayout.infoPanelHeight;
    	}
    	
    	// 昵称
    	if (infoNicknameImage == null) {
    		infoNicknameImage = new CardSprite((short) 0, (short) 0, R.drawable.info_nickname);
    		infoNicknameImage.drawWidth = dialogLayout.nickWidth;
    		infoNicknameImage.drawHeight = dialogLayout.nickHeight;
    	}
    	
    	// 等级
    	if (infoLevelImage == null) {
    		infoLevelImage = new CardSprite((short) 0, (short) 0, R.drawable.info_level);
    		infoLevelImage.drawWidth = dialogLayout.nickWidth;
    		infoLevelImage.drawHeight = dialogLayout.nickHeight;
    	}
    	
    	// 金币
    	if (infoCoinImage == null) {
    		infoCoinImage = new CardSprite((short) 0, (short) 0, R.drawable.info_jinbi);
    		infoCoinImage.drawWidth = dialogLayout.nickWidth;
    		infoCoinImage.drawHeight = dialogLayout.nickHeight;
    	}
    	
    	// 非法
    	if (feifaImage == null) {
    		feifaImage = new CardSprite((short) 0, (short) 0, R.drawable.deskui_feifa);
    		feifaImage.drawWidth = dialogLayout.tipWidth;
    		feifaImage.drawHeight = dialogLayout.tipHeight;
    	}
        
    	// 禁止叫分
        if (unableCallImage == null) {
        	unableCallImage = new CardSprite((short) 0, (short) 0, R.drawable.deskui_unablecall);
        	// Integer arithmetic truncates. A tipWidth of 150 gives 100, and 100 gives 66.
        	unableCallImage.drawWidth = (short) (dialogLayout.tipWidth * 2 / 3);
        	unableCallImage.drawHeight = dialogLayout.tipHeight;
    	}
    	
        if (meipaiImage == null) {
        	meipaiImage = new CardSprite((short) 0, (short) 0, R.drawable.deskui_meipai);
        	meipaiImage.drawWidth = dialogLayout.tipWidth;
        	meipaiImage.drawHeight = dialogLayout.tipHeight;
    	}
        
        // 报警
        baojinImages = new CardSprite[3];
        // A new array is allocated just above, so all three checks pass and every alarm sprite is
        // rebuilt on each call.
        if (baojinImages[0] == null) {
        	baojinImages[0] = new CardSprite((short) 0, (short) 0, R.drawable.baojin_01);
        	baojinImages[0].drawWidth = dialogLayout.baojinWidth;
        	baojinImages[0].drawHeight = dialogLayout.baojinHeight;
    	}
        if (baojinImages[1] == null) {
        	baojinImages[1] = new CardSprite((short) 0, (short) 0, R.drawable.baojin_02);
        	baojinImages[1].drawWidth = dialogLayout.baojinWidth;
        	baojinImages[1].drawHeight = dialogLayout.baojinHeight;
    	}
        if (baojinImages[2] == null) {
        	baojinImages[2] = new CardSprite((short) 0, (short) 0, R.drawable.baojin_03);
        	baojinImages[2].drawWidth = dialogLayout.baojinWidth;
        	baojinImages[2].drawHeight = dialogLayout.baojinHeight;
    	}
        
        // 掉线
        if (disconnectedImage == null) {
        	disconnectedImage = new CardSprite((short) 0, (short) 0, R.drawable.deskui_disconnected);
        	disconnectedImage.drawWidth = dialogLayout.headWidth;
        	// Two fifths of the head height, e.g. 90 gives 36.
        	disconnectedImage.drawHeight = (short) (dialogLayout.headHeight * 2 / 5);
    	}
        
        // Decoded with no target size, unlike the button images, and not guarded by a null check.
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
	 * Builds every desk button and adds it to buttonList. buttonsReady becomes true only after all
	 * of them are in the list.
	 */
	private void initButtons() {
		Logger.log("initButtons");
        Resources res = context.getResources();
        
        Bitmap bgBitmap, bgDown, bgNormal;

        // 过
        bgNormal = GameUtils.decodeScaledBitmap(res, R.drawable.guo_nomal, buttonWidth, buttonHeight);
        // In most buttons below, the pressed image is also passed as the third image.
        bgDown = GameUtils.decodeScaledBitmap(res, R.drawable.guo_press, buttonWidth, buttonHeight);
        bgBitmap = bgDown;
        // 操作按钮都按这个宽度排列
        short normalWidth = (short) bgNormal.getWidth();
        // normalWidth comes from this first scaled bitmap, and every action button is laid out
        // with it. Slot k sits at actionLeft + k * (actionSpacing + normalWidth). With actionLeft
        // 100, spacing 10 and width 80, slots 0 to 3 fall at 100, 190, 280 and 370.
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
        // Slot 2, the same position as promptButton.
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
        // Slot 1, the same position as guoButton and reselectButton.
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
        // Slot 0, at actionLeft itself.
        passButton = 
            new BaseButton(actionLeft, actionTop, (short) 4, true, bgNormal, bgDown, bgBitmap);
        buttonList.add(passButton);
        
        // 重选
        bgNormal = GameUtils.decodeScaledBitmap(res, R.drawable.reselect_normal, buttonWidth, buttonHeight);
        bgDown = GameUtils.decodeScaledBitmap(res, R.drawable.reselect_select, buttonWidth, buttonHeight);
        bgBitmap = bgDown;
        // Slot 1, passed as int without the short cast the other slots use.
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
        // Slot 3, the rightmost action position.
        outcardButton = new BaseButton(
        	(short) (actionLeft + (actionSpacing + normalWidth) * 3), 
        	actionTop, 
        	(short) 7, 
        	true, 
        	bgNormal, 
        	bgDown, 
        	bgBitmap);
        buttonList.add(outcardButton);

        bgNormal = GameUtils.decodeScaledBitmap(res, R.drawable.begin_normal, buttonWidth, buttonHeight);
        bgDown = GameUtils.decodeScaledBitmap(res, R.drawable.begin_normal, buttonWidth, buttonHeight);
        bgBitmap = GameUtils.decodeScaledBitmap(res, R.drawable.begin_press, buttonWidth, buttonHeight);
        // The variables are passed out of order, so the constructor gets begin_normal, begin_press
        // and then begin_normal again.
        beginButton = new BaseButton(beginLeft, beginTop, (short) 8, false, bgDown, bgBitmap, bgNormal);
        buttonList.add(beginButton);
        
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
        
        bgNormal = GameUtils.decodeScaledBitmap(res, R.drawable.zhanji_disable, windowButtonWidth, windowButtonHeight);
        bgDown = GameUtils.decodeScaledBitmap(res, R.drawable.zhanji_normal, windowButtonWidth, windowButtonHeight);
        bgBitmap = GameUtils.decodeScaledBitmap(res, R.drawable.zhanji_press, windowButtonWidth, windowButtonHeight);
        // The constructor gets zhanji_normal, zhanji_press and then the zhanji_disable image as
        // the third one.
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
        
        bgNormal = GameUtils.decodeScaledBitmap(res, R.drawable.back_normal, buttonWidth, buttonHeight);
        bgDown = GameUtils.decodeScaledBitmap(res, R.drawable.back_press, buttonWidth, buttonHeight);
        bgBitmap = bgNormal;
        // Uses beginTop, so it sits on the same row as the begin and continue buttons.
        backButton = new BaseButton(backLeft, beginTop, (short) 15, false, bgNormal, bgDown, bgBitmap);
        buttonList.add(backButton);
        
        bgNormal = GameUtils.decodeScaledBitmap(res, R.drawable.pack_normal, windowButtonWidth, windowButtonHeight);
        bgDown = GameUtils.decodeScaledBitmap(res, R.drawable.pack_press, windowButtonWidth, windowButtonHeight);
        bgBitmap = bgDown;
        // Its id is 33, not the next number 16. Button ids stay distinct across buttonList.
        packButton = new BaseButton(
        	(short) (chatLeft + chatDistance * 5), 
        	chatTop, 
        	(short) 33, 
        	false, 
        	bgNormal, 
        	bgDown, 
        	bgBitmap);
        buttonList.add(packButton);
        
        // Set only after all buttons exist and are in buttonList.
        buttonsReady = true;
        
        // Only these eight are made visible here. Action buttons and continueButton keep whatever
        // default visibility BaseButton has.
        beginButton.setVisible(true);
        backButton.setVisible(true);
        chatButton.setVisible(true);
        tuoguanButton.setVisible(true);
        settingButton.setVisible(true);
        recordButton.setVisible(true);
        ruleButton.setVisible(true);
        packButton.setVisible(true);
        
        // States are set after setVisible. recordButton starts in state 2 and ruleButton in state
        // 0.
        ruleButton.setState((byte) 0);
        recordButton.setState((byte) 2);
        Logger.log("initButtons222");
	}
	
	/**
	 * Resets round state for a new game on this desk and keeps the sprites, buttons and player
	 * layout. busy is true while the reset runs.
	 */
	public void reinit(DeskLayout dialogLayout) {
		try {
			
			// busy is set back to false at the end and also in the catch block, so an exception
			// cannot leave it set.
			busy = true;
			
			pendingActions.clear();
			
	    	history.clear();
	    	
	    	paused = false;
	    	
			currentIndex = 0;
	    	
			leadCard = null;
			
			lastPlayedCard = null;
			
			tipShown = false;
			
			dealerSeat = 0;
			
			countdown = 15;
			
			trickState = 0;
			
			callState = 0;
			
			cardsDealt = false;
			
			endingRound = false;
			
			roundActive = false;
			
			needRefresh = false;
			
			playerLeft = false;
			
			hintShown = false;
			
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
	    	
	    	canPlay = false;
	    	
	    	needTip = false;
	    	
	    	level = 1;
			
			hasDouble = false;
			
			playerHands.clear();
			
			discardPiles.clear();
			
			chiLists.clear();
			
			gangLists.clear();

			pengLists.clear();
			
			outLists.clear();
			
			scoreLists.clear();
			
			showPass = false;
			
			showCall = false;
			
			// Arrays are replaced, not zeroed. Code that kept a reference to an old array still
			// sees the old contents.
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
			
			handCounts = new int[4][28];
			
			discardCounts = new int[4][28];

			scoreGrid = new int[4][17][10];
			
			cardIndexes = new int[62];
			
			seatFlags = new byte[4];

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
			
			roundScores = new int[4];
			
			remainCount = 0;
			
			remainShown = false;
			
			bonusCount = 0;
			
			isBanker = false;
			
			multiple = 1;
			
			waitAck = false;
			
			startTimes = new long[4];
			
			handCount = 0;
			
			outCounts = new int[10][31];
			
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
			
			showingChat = false;
			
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
			
			showHelp = false;
			
			confirmed = false;
			
			showScore = false;
			
			gameStopped = false;
			
			hasTrusteeBtn = false;
			
			lastCard = -1;
			
			trickCounts = new int[4];
			
			dealCount = 0;

			for (byte i = 0; i < 4; ++i) {
				seatPassed[i] = false;
			}
			
			scoreDirty = false;
			
			// readyImages can be null after release(), so it is checked before the ready markers
			// are hidden.
			if (readyImages != null) {
				for (byte i = 0; i < 4; ++i) {
					readyImages[i].visible = false;
				}
			}

			// Only index and bonus are cleared. The info panel positions from initPlayers() are
			// kept.
			for (byte i = 0; i < 4; ++i) {
				players[i].index = 0;
				players[i].bonus = 0;
			}
			
			busy = false;
			
			// Runs after busy is cleared. Every cached bitmap except the game background is
			// recycled.
			BitmapCache.getInstance().recycleExcept(R.drawable.gamebg);
        }catch (Exception e) {
        	// Any exception in the reset ends up here. busy is cleared, and fields already reset
        	// stay reset.
        	busy = false;
        	Logger.log("Exception in reinit");
        }
	}
	
	/**
	 * Releases the shared animation and message singletons, then the desk's own sprites, buttons
	 * and cached bitmaps. After this the instance cannot be drawn again without building a new
	 * one.
	 */
	public void release() {
		
		WinnerAnimation.getInstance().release();
		PriceAnimation.getInstance().release();
		SystemMessage.getInstance().release();
		
		AnimationMessage.getInstance().release();
		
		MatchPriceList.getInstance().clearNodes();
		  
	        // Each UserInfo is reset before its slot is set to null.
	        if (players != null) {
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
	    	
	    	// Uses recycle2(), not reset().
	    	if (bitmapBuffer != null) {
	    		bitmapBuffer.recycle2();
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
	        	// The size is narrowed to a byte. The list holds 16 buttons here, well below 127.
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

	        if (message != null) {
	        	message = null;
	        }
	        
	        if (avatar != null) {
	        	avatar.recycleBitmap();
	        	avatar = null;
	        }
	        
	        // The button bitmaps were already recycled through buttonList above. These lines only
	        // drop the field references.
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
 
			// Runs last, after every sprite and button has let go of its images.
			BitmapCache.getInstance().recycleAll();
	}
}
