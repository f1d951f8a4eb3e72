/*
 * Turns a large set of Android dimension resources into screen-scaled pixel positions and sizes
 * for the game desk, and stores each one in a public short field. The constructor keeps the
 * Context and runs loadLayout once. Every value is read with Resources.getDimension, multiplied by
 * GameConfig.SCALE_X when it is horizontal (a left, width or distance) or by GameConfig.SCALE_Y
 * when it is vertical (a top or height), and then cast to short. After the fields are filled,
 * loadLayout passes the resources, the context and the layout object itself to several match
 * singletons. release only drops this object's context reference, so the loaded numbers stay
 * readable afterwards.
 */
package app.audio;

import android.content.Context;
import android.content.res.Resources;

import app.core.GameConfig;
import app.match.GoodsManager;
import app.match.MatchPriceList;
import app.match.PriceAnimation;
import app.match.SystemMessage;
import app.match.WinnerAnimation;
import net.cyberix.pk.game.R;

/**
 * Every layout value is a public, mutable short. The values are computed once, in the constructor,
 * because loadLayout is private and nothing else calls it. If GameConfig.SCALE_X or SCALE_Y
 * changes after construction, only a new instance picks up the new scale.
 */
public class DeskLayout {
	/**
	 * Package-private reference used by loadLayout to reach Resources and handed to the singletons
	 * at its end. release sets it to null; after that the object still holds all its numbers but
	 * no context.
	 */
	Context context;
	/**
	 * Card-number placement: the left margin, the spacing (Dis) and the width are scaled by
	 * SCALE_X, and the top margin and the height by SCALE_Y.
	 */
	public short				cardNumMarginLeft;	
    public short				cardNumMarginTop; 
    public short				cardNumDis;
    public short				cardNumWidth;
    public short				cardNumHeight;
    /**
     * Declared apart from ruleLeft, ruleTop and ruleWidth but loaded together with them, scaled by
     * SCALE_Y.
     */
    public short                ruleHeight;
    //左侧头像信息
	public short				leftInfoBgLeft;	
    /**
     * Left panel: only one horizontal origin and one width are kept here, and every other value in
     * the group is a top scaled by SCALE_Y. Each row has a plain top and a "show" top, loaded from
     * separate resources.
     */
    public short				leftInfoBgTop;
    public short				leftInfoBgWidth;
    public short				leftInfoBgHeight;
    public short                leftInfoNicknameTop;
    public short                leftInfoNicknameshowTop;
    public short                leftInfoLevelTop;
    public short                leftInfoLevelshowTop;
    public short                leftInfoJinbiTop;
    public short                leftInfoJinbishowTop;
    
    /**
     * This group keeps only horizontal values, each scaled by SCALE_X. The class holds no top or
     * size field under the right-panel prefix.
     */
    public short				rightInfoBgLeft;
    public short                rightInfoNicknameLeft;
    public short                rightInfoNicknameshowLeft;

    /**
     * The upper panel keeps both axes: the three lefts use SCALE_X, and the background, nickname,
     * level and jinbi tops use SCALE_Y.
     */
    public short                upInfoBgLeft;
    public short                upInfoNicknameLeft;
    public short                upInfoNicknameshowLeft;
    public short                upInfoBgTop;
    public short                upInfoNicknameTop;
    public short                upInfoNicknameshowTop;
    public short                upInfoLevelTop;
    public short                upInfoLevelshowTop;
    public short                upInfoJinbiTop;
    public short                upInfoJinbishowTop;
    
    /**
     * Position and size of ownTuoguan: the left and width use SCALE_X, the top and height use
     * SCALE_Y.
     */
    public short				ownTuoguanLeft;
    public short				ownTuoguanTop;
    public short                ownTuoguanWidth;
    public short                ownTuoguanHeight;

    //默认按钮宽高
    public short 				buttonWidth;
    /**
     * The shared button width and height come from button_width and button_height. beginLeft,
     * beginTop and backLeft are loaded in the same block of loadLayout.
     */
    public short 				buttonHeight;
	public short 				beginLeft;
	public short 				beginTop;
	public short 				backLeft;
	public short 				backTop;
    	
	//弹框宽高
    public short 				windowbuttonWidth;
    /**
     * Sizes for window buttons, toasts, the tuoguan display, the ready image, the time display and
     * the chat toast. Widths are scaled by SCALE_X and heights by SCALE_Y.
     */
    public short 				windowbuttonHeight;
    public short				toastWidth;
    public short				toastHeight;
    public short				tuoguanshowWidth;
    public short				tuoguanshowHeight;
    public short				readyimgWidth;
    public short				readyimgHeight;
    public short				timeWidth;
    public short                timeHeight;
    public short				chatoastWidth;
    public short				chattoastHeight;
    /**
     * tipUp is scaled by SCALE_X in loadLayout, like tipLeft, so despite its name it holds a
     * horizontal value; only tipTop uses SCALE_Y.
     */
    public short				tipLeft;
    public short				tipUp;
    public short				tipTop;
    /**
     * The tips image keeps its own position and size, independent of the tipLeft, tipUp and tipTop
     * values above.
     */
    public short             	tipsImageLeft; 
	public short				tipsImageTop; 
	public short				tipsImageWidth; 
	public short				tipsImageHeight; 
    /**
     * The baojing size is shared. Each player keeps only some axes: player 0 has a left and a top,
     * player 1 only a top, and players 2 and 3 only a left.
     */
    public short				baojingWidth;
    public short				baojingHeight;
    public short				player0baojingLeft;
    public short                player0baojingTop;
    public short				player1baojingTop;
    public short				player2baojingLeft;
    public short				player3baojingLeft;
    /**
     * Size of the bottom task area plus its left and top margins, each scaled on its own axis.
     */
    public short				bottomTaskWidth;
    public short				bottomTaskHeight;
    public short				bottomTaskMaginLeft;
    public short				bottomTaskMaginTop;
    /**
     * The zhadan and huojian images each keep a size and a position, loaded as four values per
     * image.
     */
    public short				zhadanWidth;
    public short				zhadanHeight;
    public short				zhadanLeft;
    public short				zhadanTop;
    public short				huojianWidth;
    public short				huojianHeight;
    public short				huojianLeft;
    public short				huojianTop;
    /**
     * Sizes for the num and always images; the class holds no positions for them.
     */
    public short				numWidth;  
    public short				numHeight;
    public short				alwaysWidth;  
    public short				alwaysHeight;
    
	
    //飘字信息
    public short				player0SystoastLeft;
	/**
	 * Per-player system toast positions for indices 0 to 3. They are the last plain fields
	 * loadLayout assigns before it calls the singletons.
	 */
	public short				player0SystoastTop; 
	public short				player1SystoastLeft; 
	public short				player1SystoastTop;
	public short				player2SystoastLeft; 
	public short				player2SystoastTop;
	public short				player3SystoastLeft; 
	public short				player3SystoastTop;
	
    /**
     * Player 0 tile layout: in-hand, gang, out-hand and the two wall rows. Lefts and widths use
     * SCALE_X, and tops, heights and the gang Yheight use SCALE_Y.
     */
    public short				player0MjInhandLeft;
    public short				player0MjInhandTop;
    public short				player0MjInhandWidth;
    public short				player0MjGangLeft;
    public short				player0MjGangTop;
    public short				player0MjGangWidth;
    public short				player0MjGangYheight;
    public short				player0MjOuthandLeft;
    public short				player0MjOuthandTop;
    public short				player0MjOuthandWidth;
    public short				player0MjOuthandHeight;
    public short				player0MjWallUpLeft;
    public short				player0MjWallUpTop;
    public short				player0MjWallDownLeft;
    public short				player0MjWallDownTop;
    public short				player0MjWallWidth;
    /**
     * Player 0 info anchor, loaded right after the player 0 tile values.
     */
    public short				player0InfoLeft;
    public short				player0InfoTop;
    public short				player2MjInhandLeft;
    public short				player2MjInhandTop;
    public short				player2MjInhandWidth;
    public short				player2MjGangLeft;
    public short				player2MjGangTop;
    public short				player2MjGangWidth;
    public short				player2MjGangYheight;
    public short				player2MjOuthandLeft;
    public short				player2MjOuthandTop;
    public short				player2MjOuthandWidth;
    public short				player2MjOuthandHeight;
    public short				player2MjWallUpLeft;
    public short				player2MjWallUpTop;
    public short				player2MjWallDownLeft;
    public short				player2MjWallDownTop;
    public short				player2MjWallWidth;
    /**
     * Player 2 info anchor; loadLayout reads it from player2_info_left and player2_info_top.
     */
    public short				player2InfoLeft;
    public short				player2InfoTop;
    public short				player3MjInhandLeft;
    public short				player3MjInhandTop;
    public short				player3MjInhandXwidth;
    public short				player3MjInhandYheight;
    public short				player3MjGangLeft;
    public short				player3MjGangTop;
    public short				player3MjGangXwidth;
    public short				player3MjGangYheight;
    public short				player3MjGangHeight;
    public short				player3MjOuthandLeft;
    public short				player3MjOuthandTop;
    public short				player3MjOuthandXwidth;
    public short				player3MjOuthandYheight;
    public short				player3MjOuthandWidth;
    public short				player3MjWallUpLeft;
    public short				player3MjWallUpTop;
    public short				player3MjWallDownLeft;
    public short				player3MjWallDownTop;
    public short				player3MjWallXwidth;
    public short				player3MjWallYheight;
    /**
     * Player 3 info anchor; loadLayout reads it from player3_info_left and player3_info_top.
     */
    public short				player3InfoLeft;
    public short				player3InfoTop;
    /**
     * Player 1 tile layout keeps a horizontal step (Xwidth, SCALE_X) and a vertical step (Yheight,
     * SCALE_Y) for in-hand, gang, out-hand and wall, plus an extra GangHeight and OuthandWidth,
     * where player 0 keeps a single width.
     */
    public short				player1MjInhandLeft;
    public short				player1MjInhandTop;
    public short				player1MjInhandXwidth;
    public short				player1MjInhandYheight;
    public short				player1MjGangLeft;
    public short				player1MjGangTop;
    public short				player1MjGangXwidth;
    public short				player1MjGangYheight;
    public short				player1MjGangHeight;
    public short				player1MjOuthandLeft;
    public short				player1MjOuthandTop;
    public short				player1MjOuthandXwidth;
    public short				player1MjOuthandYheight;
    public short				player1MjOuthandWidth;
    public short				player1MjWallUpLeft;
    public short				player1MjWallUpTop;
    public short				player1MjWallDownLeft;
    public short				player1MjWallDownTop;
    public short				player1MjWallXwidth;
    public short				player1MjWallYheight;
    public short				player1InfoLeft;
    public short				player1InfoTop;
    
    /**
     * Compass position, scaled as a left/top pair.
     */
    public short				compassLeft;
    public short				compassTop;
    /**
     * chiDistance is scaled by SCALE_X, so it is a horizontal gap between chi items that starts at
     * chiLeft and chiTop.
     */
    public short				chiLeft;
    public short				chiTop;
    public short				chiDistance;
    
    /**
     * Full background size; these are the first values loadLayout computes.
     */
    public short				bgWidth;
    public short				bgHeight;
    
    //准备图标位置
    public short				player0ReadyLeft;
    /**
     * Ready-marker position for each of the four player indices, as left/top pairs.
     */
    public short				player0ReadyTop;
    public short				player1ReadyLeft;
    public short				player1ReadyTop;
    public short				player2ReadyLeft;
    public short				player2ReadyTop;
    public short				player3ReadyLeft;
    public short				player3ReadyTop;
    
    //吃牌显示部分
    public short				showChiFrameDistance;
    /**
     * The three chi frame slots share one frame width and height, and each slot has its own left
     * and top. showChiFrameDistance and showChiDistance are both horizontal (SCALE_X).
     */
    public short				showChiFrameWidth;	
    public short				showChiFrameHeight;
    public short				showChi1FrameLeft;
	public short				showChi1FrameTop; 
	public short				showChi2FrameLeft;
	public short				showChi2FrameTop; 
	public short				showChi3FrameLeft;
	public short				showChi3FrameTop; 
	public short				showChiDistance;
	/**
	 * Size of an individual chi item shown inside the frames; each of the three items has its own
	 * left and top.
	 */
	public short				showChiWidth;	
	public short				showChiHeight;
	public short				showChi1Left;
	public short				showChi1Top; 
	public short				showChi2Left;
	public short				showChi2Top; 
	public short				showChi3Left;
	public short				showChi3Top;
	
	//杠牌显示部分
	public short				showGangFrameWidth;	
    /**
     * Gang display: one frame with its size and position, and gang items with their own size,
     * position and horizontal spacing (showGangDistance, SCALE_X).
     */
    public short				showGangFrameHeight;  
    public short				showGangFrameLeft;
	public short				showGangFrameTop; 
	public short				showGangDistance;
	public short				showGangWidth;	
	public short				showGangHeight;
	public short				showGangLeft;
	public short				showGangTop; 
	//显示流程图片和剩余牌数的位置移动
	public short				showTimeLeft;
	/**
	 * Positions for the time display and the number display.
	 */
	public short				showTimeTop; 
	public short				showNumLeft;
	public short				showNumTop; 
	
	//聊天气泡位置
    public short				player0ChattoastLeft;
    /**
     * Chat bubble anchor for each of the four player indices.
     */
    public short				player0ChattoastTop;
    public short				player1ChattoastLeft;
    public short				player1ChattoastTop;
    public short				player2ChattoastLeft;
    public short				player2ChattoastTop;
    public short				player3ChattoastLeft;
    public short				player3ChattoastTop;
	
    //自己手牌的头位置
    public short				ownCardInhandTop;
    /**
     * Shared width and height of an in-hand card; ownCardInhandTop is only a vertical value.
     */
    public short				cardInhandWidth;
    public short				cardInhandHeight;
        	
    public short				ruleLeft;
    /**
     * Rule area origin and width; ruleHeight is declared earlier but loaded with these.
     */
    public short				ruleTop;	
    public short				ruleWidth;	     

    //弹框位置
    public short				windowOpenLeft;
    /**
     * The open window keeps left, top, width and height. The close window keeps left, width and
     * height, with no top of its own. Its close button keeps a full rectangle.
     */
    public short				windowOpenTop;
    public short				windowOpenWidth;
    public short				windowOpenHeight;
    public short				windowCloseLeft;
    public short				windowCloseWidth;
    public short				windowCloseHeight;
    public short				windowCloseButtonLeft;
	public short				windowCloseButtonTop;
	public short				windowCloseButtonWidth;
	public short				windowCloseButtonHeight;
	
    /**
     * chatNormalDistance is scaled by SCALE_Y, unlike the other Distance fields, which use
     * SCALE_X, so it is a vertical step between chat entries.
     */
    public short				chatNormalLeft;
    public short				chatNormalTop;
    public short				chatNormalWidth;
    public short				chatNormalHeight;
    public short				chatNormalDistance;
    /**
     * Position of the changeDeskOk element.
     */
    public short				changeDeskOkLeft;
    public short				changeDeskOkTop;
    
    //桌面房间信息位置
    public short				deskRoominfoLeft;
    /**
     * Anchor of the room info text on the desk.
     */
    public short				deskRoominfoTop;
    
    //基本信息部分
    public short                player0NickeNameLeft;
    /**
     * The "NickeName" fields come from their own resources and are separate from the "Nickname"
     * fields further down; changing one set does not move the other.
     */
    public short                player0NickeNameTop;
    public short                player1NickeNameLeft;
    public short                player1NickeNameTop;
    public short                player2NickeNameLeft;
    public short                player2NickeNameTop;
    public short                player3NickeNameLeft;
    public short                player3NickeNameTop;
    /**
     * Out-card anchors for each player; loadLayout fills the player 0 and player 1 pairs.
     */
    public short				player0OutcardLeft;
    public short				player0OutcardTop;
    public short				player1OutcardLeft;
    public short				player1OutcardTop;
    public short				player2OutcardLeft;
    public short				player2OutcardTop;
    public short				player3OutcardLeft;
    public short				player3OutcardTop;
    
    
    //积分信息
    public short				titleTimeLeft;
    /**
     * titleTimeLeft is only horizontal. The bottom score and wealth multiple boxes each keep a
     * full rectangle.
     */
    public short				bottomScoreLeft;
	public short				bottomScoreTop;
	public short				bottomScoreWidth;
	public short				bottomScoreHeight;
	public short				wealthMutipleLeft;
	public short			    wealthMutipleTop;
	public short				wealthMutipleWidth;
	public short				wealthMutipleHeight;
	
	//信息
    public short				infoBgLeft;
	/**
	 * Rectangle of the info background.
	 */
	public short				infoBgTop;
	public short				infoBgWidth;
	public short				infoBgHeight;
    /**
     * Head images share one size, imageheadWidth by imageheadHeight. Each player's head keeps its
     * own left and top, although the fields are declared out of player order.
     */
    public short				player2HeadLeft;
    public short				player2HeadTop;
    public short				imageheadWidth;
    public short				imageheadHeight;
    public short				player0HeadLeft;

	public short				player3HeadLeft;
    public short				player3HeadTop;
    public short				player1HeadLeft;
    public short				player0HeadTop;
    public short				player1HeadTop;
    /**
     * Beishu box for player 0, a full rectangle.
     */
    public short				player0BeishuLeft;
    public short				player0BeishuTop;
    public short				player0BeishuWidth;
    public short				player0BeishuHeight;
    /**
     * Player 0 nickname rectangle, loaded from the player0_nickname resources.
     */
    public short				player0NicknameLeft;
    public short				player0NicknameTop;
    public short				player0NicknameWidth;
    public short				player0NicknameHeight;
    /**
     * Copy of player0NicknameLeft taken once at load time. Because short is a primitive, later
     * writes to player0NicknameLeft leave this value unchanged, so the original left stays
     * available.
     */
    public short				player0NicknameLeftCopy;
    /**
     * Player 0 coin row: top, width and height.
     */
    public short				player0CoinTop;
	public short				player0CoinWidth;
	public short				player0CoinHeight;
	
	/**
	 * All six values read the same player0_coin_width resource. A, C and E use SCALE_X and equal
	 * player0CoinWidth, while B, D and F use SCALE_Y; they differ only when the two scales differ.
	 */
	public short				player0CoinWidthA;
	public short				player0CoinWidthB;
	public short				player0CoinWidthC;
	public short				player0CoinWidthD;
	public short				player0CoinWidthE;
	public short				player0CoinWidthF;
	
    /**
     * Player 0 "show" nickname position, loaded separately from the nickname box above.
     */
    public short				player0ShownicknameLeft;
    public short				player0ShownicknameTop;
    
    /**
     * Vertical positions for the player 0 coin and beishu "show" rows; only tops are kept.
     */
    public short				player0ShowcoinTop;
    public short				player0ShowbeishuTop;
    
    /**
     * Horizontal positions for player 1's shown nickname and its nickname.
     */
    public short				player1ShownicknameLeft;
    public short				player1NicknameLeft;
    
    //底牌部分
	public short				bottomCardLeft;
    /**
     * Bottom cards: a left/top origin, a horizontal spacing (Dis) and a card size.
     */
    public short				bottomCardTop;
    public short				bottomCardDis;
    public short				bottomCardWidth;
	public short				bottomCardHeight;
	/**
	 * Extra horizontal offset loaded with the bottom-card values and scaled by SCALE_X.
	 */
	public short				cyberixBottomLeft;
	
	//底牌张数
	public short				bottomCardnumWidth;
    /**
     * Sizes of the card-count images for the bottom cards and the out cards.
     */
    public short				bottomCardnumHeight;
    public short				outCardnumWidth;
    public short				outCardnumHeight;
    /**
     * The lp, up and op prefixes each keep a left and a top, while rp keeps only a left.
     */
    public short				lpCardLeft;
    public short				upCardLeft;
    public short				opCardLeft;
    public short				rpCardLeft;
    public short				lpCardTop;
    public short				upCardTop;
    public short				opCardTop;
	
    //出牌部分
    public short				outCardWidth;
	/**
	 * Played-card size plus the horizontal spacing (outCardDis, SCALE_X) between played cards.
	 */
	public short				outCardHeight;
    public short				outCardDis;
    
    /**
     * Horizontal position of the room name; no top is kept for it.
     */
    public short				roomNameLeft;
    
    //积分部分
    public short				bottomScoreShowLeft;
	/**
	 * Positions of the score values shown inside the bottom score and wealth multiple boxes.
	 */
	public short				bottomScoreShowTop;
	public short				wealthMutipleShowLeft;
	public short				wealthMutipleShowTop;
	
	/**
	 * Player 0 shenfen position and the shenfen size shared with players 1 to 3.
	 */
	public short				player0ShenfenLeft;
	public short				player0ShenfenTop;
	public short				shenfenWidth;
	public short				shenfenHeight;
	
	/**
	 * The mingci size is shared, and each of the four player indices keeps its own left and top.
	 */
	public short				mingciWidth;
	public short				mingciHeight;
	public short				player0MingciLeft;
	public short				player0MingciTop;
	public short				player1MingciLeft;
	public short				player1MingciTop;
	public short				player2MingciLeft;
	public short				player2MingciTop;
	public short				player3MingciLeft;
	public short				player3MingciTop;
	
	
	/**
	 * Shenfen positions for players 1 to 3; they use the shared shenfenWidth and shenfenHeight.
	 */
	public short				player1ShenfenLeft;
	public short				player1ShenfenTop;
	public short				player2ShenfenLeft;
	public short				player2ShenfenTop;
	public short				player3ShenfenLeft;
	public short				player3ShenfenTop;
	
	/**
	 * Card-back anchors: players 0, 1 and 2 keep a left and a top, while player 3 keeps only a
	 * left. All four share one card-back size.
	 */
	public short				cardBackPlayer0Left;
	public short				cardBackPlayer0Top;
	public short				cardBackPlayer1Left;
	public short				cardBackPlayer1Top;
	public short				cardBackPlayer2Left;
	public short				cardBackPlayer2Top;
	public short				cardBackPlayer3Left;
	public short				cardBackWidth;
	public short				cardBackHeight;
	
	//计时器位置
	public short				timer0Left;  
	/**
	 * First timer position for each player index, loaded from the timerN_left and timerN_top
	 * resources.
	 */
	public short				timer0Top;  
	public short				timer1Left;  
	public short				timer1Top;
	public short				timer2Left;  
	public short				timer2Top;  
	public short				timer3Left;
	public short				timer3Top;
	
	/**
	 * Second timer position set, marked by the trailing 1 and loaded from its own resources, so
	 * the two sets can differ for the same player.
	 */
	public short				timer0Left1;  
	public short				timer0Top1;  
	public short				timer1Left1;  
	public short				timer1Top1;
	public short				timer2Left1;  
	public short				timer2Top1;  
	public short				timer3Left1;
	public short				timer3Top1;
	    
	//癞子框部分
	public short				cyberixFrameLeft;
	/**
	 * Frame rectangle for the group of items declared next. Those items share a size and are
	 * spaced horizontally by a distance scaled by SCALE_X.
	 */
	public short				cyberixFrameTop;
	public short				cyberixFrameWidth;	
	public short				cyberixFrameHeight;
	
	public short				cyberixLeft;
	public short				cyberixTop; 
	public short				cyberixWidth;	
	public short				cyberixHeight;  
	public short				cyberixDistance;
	
    /**
     * Player 0 options keep a top, a width and the first option's left. No height is kept, unlike
     * players 1 to 3.
     */
    public short				player0OptTop;
	public short				player0OptWidth;
    
    public short				player0Opt1Left;
    
    /**
     * Player 1 options keep a size plus a horizontal (Xwidth) and a vertical (Yheight) step,
     * starting at the first option's left and top.
     */
    public short                player1OptWidth;
    public short                player1OptHeight;
    public short                player1OptXwidth;
    public short                player1OptYheight;
    
    public short				player1Opt1Left;
    public short				player1Opt1Top;
    
	/**
	 * Player 2 options keep a top, a size and the first option's left.
	 */
	public short				player2OptTop;
    public short                player2OptWidth;
    public short                player2OptHeight;
    
	public short				player2Opt1Left;
	/**
	 * Player 3 first-option anchor; like player 1, the size and both steps are kept.
	 */
	public short				player3Opt1Left;
	public short				player3Opt1Top; 
	
	public short                player3OptWidth;
    public short                player3OptHeight;
    public short                player3OptXwidth;
    public short                player3OptYheight;
    
    /**
     * Gang toast anchors are numbered 1 to 4, not 0 to 3 as in the other per-player groups, so
     * player4Gangtoast is the fourth slot and not a fifth player.
     */
    public short				player1GangtoastLeft;
    public short				player1GangtoastTop;
    public short				player2GangtoastLeft;
    public short				player2GangtoastTop;
    public short				player3GangtoastLeft;
    public short				player3GangtoastTop;
    public short				player4GangtoastLeft;
    public short				player4GangtoastTop;
	
    /**
     * Own-card middle pieces come in b, h, m and f variants, each with a width and a height. Top
     * margins exist for the general, h and f cases, and left margins for the general and m cases.
     */
    public short				owncardbMiddleWidth;
    public short				owncardhMiddleWidth;
    public short				owncardmMiddleWidth;
    public short				owncardfMiddleWidth;
    public short				owncardbMiddleHeight;
    public short				owncardhMiddleHeight;
    public short				owncardmMiddleHeight;
    public short				owncardfMiddleHeight;
    public short				owncardMiddleMaginTop;
    public short				owncardhMiddleMaginTop;
    public short				owncardfMiddleMaginTop;
    
    public short				owncardMiddleMaginLeft;
    public short				owncardmMiddleMaginLeft;
    /**
     * Size of the card-count image on the player's own cards.
     */
    public short				owncardNumWidth;
    public short				owncardNumHeight;
    
    /**
     * Out-card middle pieces share one width and have four variant heights, with a single top and
     * left margin.
     */
    public short				outcardMiddleWidth;
    public short				outcardbMiddleHeight;
    public short				outcardhMiddleHeight;
    public short				outcardmMiddleHeight;
    public short				outcardfMiddleHeight;
    public short				outcardMiddleMaginTop;
    public short				outcardMiddleMaginLeft;
    
    /**
     * Bottom-card middle pieces share one width and one left margin, and have a height and a top
     * margin for each of the b, h, m and f variants.
     */
    public short				bottomcardMiddleWidth;
    public short				bottomcardbMiddleHeight;
    public short				bottomcardhMiddleHeight;
    public short				bottomcardmMiddleHeight;
    public short				bottomcardfMiddleHeight;
    public short				bottomcardbMiddleMaginTop;
    public short				bottomcardhMiddleMaginTop;
    public short				bottomcardmMiddleMaginTop;
    public short				bottomcardfMiddleMaginTop;
    public short				bottomcardMiddleMaginLeft;
   	
	//战绩
    public short				zhanjiFrameLeft;
    /**
     * Zhanji frame rectangle.
     */
    public short				zhanjiFrameTop;
    public short				zhanjiFrameWidth;
    public short				zhanjiFrameHeight;
    
    /**
     * Rectangle of the zhanji frame's close control.
     */
    public short				zhanjiFrameCloseLeft;
    public short				zhanjiFrameCloseTop;
    public short				zhanjiFrameCloseWidth;
    public short				zhanjiFrameCloseHeight;
    
    
    /**
     * Zhanji columns: the two lefts and the width are horizontal (SCALE_X), and the row tops and
     * the three heights are vertical (SCALE_Y).
     */
    public short				zhanjiNameLeft;
    public short				zhanjiOtherLeft;
    public short				zhanjiUsernameTop;
    public short				zhanjiStartScoreTop;
    public short				zhanjiFinalScoreTop;
    public short				zhanjiFengdingTop;
    public short				zhanjiHeight1; 
    public short				zhanjiHeight2; 
    public short				zhanjiHeight3; 
    public short				zhanjiWidth; 
    
    /**
     * Size of the zhanjikuang box.
     */
    public short				zhanjikuangWidth;
    public short				zhanjikuangHeight;
	
	/**
	 * Only clears this object's context; all loaded dimensions stay valid. Nothing in this class
	 * reads context after construction, so calling it does not break later reads of the fields. It
	 * does not touch the context handed to WinnerAnimation, SystemMessage and GoodsManager during
	 * loading.
	 */
	public void release()
	{
		context = null;
	}
	
	/**
	 * The context must be non-null, because loadLayout calls getResources on it at once.
	 * GameConfig.SCALE_X and SCALE_Y must already hold their final values, since every field is
	 * scaled during this call.
	 */
	public DeskLayout(Context context) {
		this.context = context;
		loadLayout();
	}
	
	/**
	 * Each field is computed as (short)(getDimension(id) * scale). getDimension returns the
	 * dimension in pixels for the current display. For example, 100dp on a density-2.0 screen
	 * gives 200.0, and with SCALE_X of 0.75 that gives 150.0, which is stored as 150. The cast
	 * truncates toward zero (-10.6 becomes -10), and a product above 32767 wraps: 40000.0 becomes
	 * the int 40000, which is stored as -25536. A resource id with no matching dimension makes
	 * getDimension throw Resources.NotFoundException.
	 */
	private void loadLayout()
	{
		
		// One Resources handle is fetched and reused for every lookup and is then passed to
		// PriceAnimation at the end.
		Resources resource = context.getResources();
		// With getDimension returning 1280.0 and SCALE_X of 1.5, bgWidth becomes 1920. With 720.0
		// and SCALE_Y of 1.5, bgHeight becomes 1080.
		bgWidth = (short) (resource.getDimension(R.dimen.bg_width) * GameConfig.SCALE_X);
		bgHeight = (short) (resource.getDimension(R.dimen.bg_height) * GameConfig.SCALE_Y);
		
		// Player 0 tile block: each Left or Width resource is paired with SCALE_X and each Top or
		// Height resource with SCALE_Y. A new value in this group should follow the same pairing.
		player0MjInhandLeft= (short) (resource.getDimension(R.dimen.player0_mj_inhand_left) * GameConfig.SCALE_X);
		player0MjInhandTop= (short) (resource.getDimension(R.dimen.player0_mj_inhand_top) * GameConfig.SCALE_Y);
		player0MjInhandWidth= (short) (resource.getDimension(R.dimen.player0_mj_inhand_width) * GameConfig.SCALE_X);
		player0MjGangLeft= (short) (resource.getDimension(R.dimen.player0_mj_gang_left) * GameConfig.SCALE_X);
		player0MjGangTop= (short) (resource.getDimension(R.dimen.player0_mj_gang_top) * GameConfig.SCALE_Y);
		player0MjGangWidth= (short) (resource.getDimension(R.dimen.player0_mj_gang_width) * GameConfig.SCALE_X);
		// The gang Yheight is vertical, so it takes SCALE_Y even though it sits among the
		// horizontal gang values.
		player0MjGangYheight= (short) (resource.getDimension(R.dimen.player0_mj_gang_yheight) * GameConfig.SCALE_Y);
		player0MjOuthandLeft= (short) (resource.getDimension(R.dimen.player0_mj_outhand_left) * GameConfig.SCALE_X);
		player0MjOuthandTop= (short) (resource.getDimension(R.dimen.player0_mj_outhand_top) * GameConfig.SCALE_Y);
		player0MjOuthandWidth= (short) (resource.getDimension(R.dimen.player0_mj_outhand_width) * GameConfig.SCALE_X);
		player0MjOuthandHeight= (short) (resource.getDimension(R.dimen.player0_mj_outhand_height) * GameConfig.SCALE_Y);
		player0MjWallUpLeft= (short) (resource.getDimension(R.dimen.player0_mj_wall_up_left) * GameConfig.SCALE_X);
		player0MjWallUpTop= (short) (resource.getDimension(R.dimen.player0_mj_wall_up_top) * GameConfig.SCALE_Y);
		player0MjWallDownLeft= (short) (resource.getDimension(R.dimen.player0_mj_wall_down_left) * GameConfig.SCALE_X);
		player0MjWallDownTop= (short) (resource.getDimension(R.dimen.player0_mj_wall_down_top) * GameConfig.SCALE_Y);
		player0MjWallWidth= (short) (resource.getDimension(R.dimen.player0_mj_wall_width) * GameConfig.SCALE_X);
		player0InfoLeft= (short) (resource.getDimension(R.dimen.player0_info_left) * GameConfig.SCALE_X);
		player0InfoTop= (short) (resource.getDimension(R.dimen.player0_info_top) * GameConfig.SCALE_Y);
		
		// In the player 1 block each xwidth resource takes SCALE_X and each yheight or height
		// resource takes SCALE_Y, which keeps the two step directions scaled independently.
		player1MjInhandLeft= (short) (resource.getDimension(R.dimen.player1_mj_inhand_left) * GameConfig.SCALE_X);
		player1MjInhandTop= (short) (resource.getDimension(R.dimen.player1_mj_inhand_top) * GameConfig.SCALE_Y);
		player1MjInhandXwidth= (short) (resource.getDimension(R.dimen.player1_mj_inhand_xwidth) * GameConfig.SCALE_X);
		player1MjInhandYheight= (short) (resource.getDimension(R.dimen.player1_mj_inhand_yheight) * GameConfig.SCALE_Y);
		player1MjGangLeft= (short) (resource.getDimension(R.dimen.player1_mj_gang_left) * GameConfig.SCALE_X);
		player1MjGangTop= (short) (resource.getDimension(R.dimen.player1_mj_gang_top) * GameConfig.SCALE_Y);
		player1MjGangXwidth= (short) (resource.getDimension(R.dimen.player1_mj_gang_xwidth) * GameConfig.SCALE_X);
		player1MjGangYheight= (short) (resource.getDimension(R.dimen.player1_mj_gang_yheight) * GameConfig.SCALE_Y);
		player1MjGangHeight= (short) (resource.getDimension(R.dimen.player1_mj_gang_height) * GameConfig.SCALE_Y);
		player1MjOuthandLeft= (short) (resource.getDimension(R.dimen.player1_mj_outhand_left) * GameConfig.SCALE_X);
		player1MjOuthandTop= (short) (resource.getDimension(R.dimen.player1_mj_outhand_top) * GameConfig.SCALE_Y);
		player1MjOuthandXwidth= (short) (resource.getDimension(R.dimen.player1_mj_outhand_xwidth) * GameConfig.SCALE_X);
		player1MjOuthandYheight= (short) (resource.getDimension(R.dimen.player1_mj_outhand_yheight) * GameConfig.SCALE_Y);
		player1MjOuthandWidth= (short) (resource.getDimension(R.dimen.player1_mj_outhand_width) * GameConfig.SCALE_X);
		player1MjWallUpLeft= (short) (resource.getDimension(R.dimen.player1_mj_wall_up_left) * GameConfig.SCALE_X);
		player1MjWallUpTop= (short) (resource.getDimension(R.dimen.player1_mj_wall_up_top) * GameConfig.SCALE_Y);
		player1MjWallDownLeft= (short) (resource.getDimension(R.dimen.player1_mj_wall_down_left) * GameConfig.SCALE_X);
		player1MjWallDownTop= (short) (resource.getDimension(R.dimen.player1_mj_wall_down_top) * GameConfig.SCALE_Y);
		player1MjWallXwidth= (short) (resource.getDimension(R.dimen.player1_mj_wall_xwidth) * GameConfig.SCALE_X);
		player1MjWallYheight= (short) (resource.getDimension(R.dimen.player1_mj_wall_yheight) * GameConfig.SCALE_Y);
		player1InfoLeft= (short) (resource.getDimension(R.dimen.player1_info_left) * GameConfig.SCALE_X);
		player1InfoTop= (short) (resource.getDimension(R.dimen.player1_info_top) * GameConfig.SCALE_Y);
		
		// Only the info anchors are loaded for players 2 and 3 here.
		player2InfoLeft= (short) (resource.getDimension(R.dimen.player2_info_left) * GameConfig.SCALE_X);
		player2InfoTop= (short) (resource.getDimension(R.dimen.player2_info_top) * GameConfig.SCALE_Y);
		
		player3InfoLeft= (short) (resource.getDimension(R.dimen.player3_info_left) * GameConfig.SCALE_X);
		player3InfoTop= (short) (resource.getDimension(R.dimen.player3_info_top) * GameConfig.SCALE_Y);
		
		compassLeft= (short) (resource.getDimension(R.dimen.compass_left) * GameConfig.SCALE_X);
		compassTop= (short) (resource.getDimension(R.dimen.compass_top) * GameConfig.SCALE_Y);
		
		chiLeft= (short) (resource.getDimension(R.dimen.chi_left) * GameConfig.SCALE_X);
		chiTop= (short) (resource.getDimension(R.dimen.chi_top) * GameConfig.SCALE_Y);
		// The chi spacing is horizontal, so it takes SCALE_X.
		chiDistance= (short) (resource.getDimension(R.dimen.chi_distance) * GameConfig.SCALE_X);
		
		// The frame and its items are loaded as one block: the frame first, then the item size,
		// position and horizontal spacing.
		cyberixFrameLeft= (short) (resource.getDimension(R.dimen.cyberix_frame_left) * GameConfig.SCALE_X);
		cyberixFrameTop= (short) (resource.getDimension(R.dimen.cyberix_frame_top) * GameConfig.SCALE_Y);
		cyberixFrameWidth= (short) (resource.getDimension(R.dimen.cyberix_frame_width) * GameConfig.SCALE_X);
		cyberixFrameHeight= (short) (resource.getDimension(R.dimen.cyberix_frame_height) * GameConfig.SCALE_Y);
		
		cyberixLeft= (short) (resource.getDimension(R.dimen.cyberix_left) * GameConfig.SCALE_X);
		cyberixTop= (short) (resource.getDimension(R.dimen.cyberix_top) * GameConfig.SCALE_Y);
		cyberixWidth= (short) (resource.getDimension(R.dimen.cyberix_width) * GameConfig.SCALE_X);
		cyberixHeight= (short) (resource.getDimension(R.dimen.cyberix_height) * GameConfig.SCALE_Y);
		cyberixDistance= (short) (resource.getDimension(R.dimen.cyberix_distance) * GameConfig.SCALE_X);
		
		// The frame spacing is loaded before the frame size and is scaled by SCALE_X.
		showChiFrameDistance= (short) (resource.getDimension(R.dimen.show_chi_frame_distance) * GameConfig.SCALE_X);
		
		showChiFrameWidth= (short) (resource.getDimension(R.dimen.show_chi_frame_width) * GameConfig.SCALE_X);	
	    showChiFrameHeight= (short) (resource.getDimension(R.dimen.show_chi_frame_height) * GameConfig.SCALE_Y); 
	    showChi1FrameLeft= (short) (resource.getDimension(R.dimen.show_chi1_frame_left) * GameConfig.SCALE_X);
		showChi1FrameTop= (short) (resource.getDimension(R.dimen.show_chi1_frame_top) * GameConfig.SCALE_Y); 
		showChi2FrameLeft= (short) (resource.getDimension(R.dimen.show_chi2_frame_left) * GameConfig.SCALE_X);
		showChi2FrameTop= (short) (resource.getDimension(R.dimen.show_chi2_frame_top) * GameConfig.SCALE_Y); 
		showChi3FrameLeft= (short) (resource.getDimension(R.dimen.show_chi3_frame_left) * GameConfig.SCALE_X);
		showChi3FrameTop= (short) (resource.getDimension(R.dimen.show_chi3_frame_top) * GameConfig.SCALE_Y);
		showChiDistance= (short) (resource.getDimension(R.dimen.show_chi_distance) * GameConfig.SCALE_X);
		showChiWidth= (short) (resource.getDimension(R.dimen.show_chi_width) * GameConfig.SCALE_X);	
		showChiHeight= (short) (resource.getDimension(R.dimen.show_chi_height) * GameConfig.SCALE_Y);
		showChi1Left= (short) (resource.getDimension(R.dimen.show_chi1_left) * GameConfig.SCALE_X);
		showChi1Top= (short) (resource.getDimension(R.dimen.show_chi1_top) * GameConfig.SCALE_Y); 
		showChi2Left= (short) (resource.getDimension(R.dimen.show_chi2_left) * GameConfig.SCALE_X);
		showChi2Top= (short) (resource.getDimension(R.dimen.show_chi2_top) * GameConfig.SCALE_Y); 
		showChi3Left= (short) (resource.getDimension(R.dimen.show_chi3_left) * GameConfig.SCALE_X);
		showChi3Top= (short) (resource.getDimension(R.dimen.show_chi3_top) * GameConfig.SCALE_Y);
		
		
		// Gang frame values come first, then the gang items; both distance values are horizontal.
		showGangFrameWidth= (short) (resource.getDimension(R.dimen.show_gang_frame_width) * GameConfig.SCALE_X);	
	    showGangFrameHeight= (short) (resource.getDimension(R.dimen.show_gang_frame_height) * GameConfig.SCALE_Y);  
	    showGangFrameLeft= (short) (resource.getDimension(R.dimen.show_gang_frame_left) * GameConfig.SCALE_X);
		showGangFrameTop= (short) (resource.getDimension(R.dimen.show_gang_frame_top) * GameConfig.SCALE_Y); 
		showGangDistance= (short) (resource.getDimension(R.dimen.show_gang_distance) * GameConfig.SCALE_X);
		showGangWidth= (short) (resource.getDimension(R.dimen.show_gang_width) * GameConfig.SCALE_X);	
		showGangHeight= (short) (resource.getDimension(R.dimen.show_gang_height) * GameConfig.SCALE_Y);
		showGangLeft= (short) (resource.getDimension(R.dimen.show_gang_left) * GameConfig.SCALE_X);
		showGangTop= (short) (resource.getDimension(R.dimen.show_gang_top) * GameConfig.SCALE_Y); 
		
		
		showTimeLeft= (short) (resource.getDimension(R.dimen.show_time_left) * GameConfig.SCALE_X);
		showTimeTop= (short) (resource.getDimension(R.dimen.show_time_top) * GameConfig.SCALE_Y); 
		showNumLeft= (short) (resource.getDimension(R.dimen.show_num_left) * GameConfig.SCALE_X);
		showNumTop= (short) (resource.getDimension(R.dimen.show_num_top) * GameConfig.SCALE_Y); 
		
		

		
		// The extra parentheses around getDimension do not change the result; the float is
		// multiplied and then truncated exactly as in the lines above.
		player0ReadyLeft= (short) ((resource.getDimension(R.dimen.player0_ready_left)) * GameConfig.SCALE_X);
		player0ReadyTop= (short) ((resource.getDimension(R.dimen.player0_ready_top)) * GameConfig.SCALE_Y);
		player1ReadyLeft= (short) ((resource.getDimension(R.dimen.player1_ready_left)) * GameConfig.SCALE_X);
		player1ReadyTop= (short) ((resource.getDimension(R.dimen.player1_ready_top)) * GameConfig.SCALE_Y);
		player2ReadyLeft= (short) ((resource.getDimension(R.dimen.player2_ready_left)) * GameConfig.SCALE_X);
		player2ReadyTop= (short) ((resource.getDimension(R.dimen.player2_ready_top)) * GameConfig.SCALE_Y);
		player3ReadyLeft= (short) ((resource.getDimension(R.dimen.player3_ready_left)) * GameConfig.SCALE_X);
		player3ReadyTop= (short) ((resource.getDimension(R.dimen.player3_ready_top)) * GameConfig.SCALE_Y);
		
		
		// Zhanji frame and close control, each as a left/top/width/height set.
		zhanjiFrameLeft= (short) ( (resource.getDimension(R.dimen.zhanji_frame_left))* GameConfig.SCALE_X);
		zhanjiFrameTop= (short) ( (resource.getDimension(R.dimen.zhanji_frame_top))* GameConfig.SCALE_Y);
		zhanjiFrameWidth= (short) ( (resource.getDimension(R.dimen.zhanji_frame_width))* GameConfig.SCALE_X);
		zhanjiFrameHeight= (short) ( (resource.getDimension(R.dimen.zhanji_frame_height))* GameConfig.SCALE_Y);
		
		zhanjiFrameCloseLeft= (short) ( (resource.getDimension(R.dimen.zhanji_frame_close_left))* GameConfig.SCALE_X);
		zhanjiFrameCloseTop= (short) ( (resource.getDimension(R.dimen.zhanji_frame_close_top))* GameConfig.SCALE_Y);
		zhanjiFrameCloseWidth= (short) ( (resource.getDimension(R.dimen.zhanji_frame_close_width))* GameConfig.SCALE_X);
		zhanjiFrameCloseHeight= (short) ( (resource.getDimension(R.dimen.zhanji_frame_close_height))* GameConfig.SCALE_Y);
		
		
		// Column lefts and the width take SCALE_X; each row top and the three heights take
		// SCALE_Y.
		zhanjiNameLeft= (short) ( (resource.getDimension(R.dimen.zhanji_name_left))* GameConfig.SCALE_X);
		zhanjiOtherLeft= (short) ( (resource.getDimension(R.dimen.zhanji_other_left))* GameConfig.SCALE_X);
		zhanjiUsernameTop= (short) ( (resource.getDimension(R.dimen.zhanji_username_top))* GameConfig.SCALE_Y);
		zhanjiStartScoreTop= (short) ( (resource.getDimension(R.dimen.zhanji_startScore_top))* GameConfig.SCALE_Y);
		zhanjiFinalScoreTop= (short) ( (resource.getDimension(R.dimen.zhanji_finalScore_top))* GameConfig.SCALE_Y);
		zhanjiFengdingTop= (short) ( (resource.getDimension(R.dimen.zhanji_fengding_top))* GameConfig.SCALE_Y);
		zhanjiHeight1= (short) ( (resource.getDimension(R.dimen.zhanji_height1))* GameConfig.SCALE_Y); 
		zhanjiHeight2= (short) ( (resource.getDimension(R.dimen.zhanji_height2))* GameConfig.SCALE_Y); 
		zhanjiHeight3= (short) ( (resource.getDimension(R.dimen.zhanji_height3))* GameConfig.SCALE_Y);
		zhanjiWidth= (short) ( (resource.getDimension(R.dimen.zhanji_width))* GameConfig.SCALE_X);
		
		// Option geometry for players 0 to 3, in player order; each player loads only the fields
		// its group declares.
		player0OptWidth= (short) ( (resource.getDimension(R.dimen.player0_opt_width))* GameConfig.SCALE_X);
		player0OptTop=(short) ( (resource.getDimension(R.dimen.player0_opt_top))* GameConfig.SCALE_Y);
		player0Opt1Left= (short) ( (resource.getDimension(R.dimen.player0_opt1_left))* GameConfig.SCALE_X);
		
		player1OptWidth= (short) ( (resource.getDimension(R.dimen.player1_opt_width))* GameConfig.SCALE_X);
		player1OptHeight= (short) ( (resource.getDimension(R.dimen.player1_opt_height))* GameConfig.SCALE_Y);
		player1OptXwidth= (short) ( (resource.getDimension(R.dimen.player1_opt_xwidth))* GameConfig.SCALE_X);
		player1OptYheight= (short) ( (resource.getDimension(R.dimen.player1_opt_yheight))* GameConfig.SCALE_Y);
		player1Opt1Left= (short) ( (resource.getDimension(R.dimen.player1_opt1_left))* GameConfig.SCALE_X);
		player1Opt1Top= (short) ( (resource.getDimension(R.dimen.player1_opt1_top))* GameConfig.SCALE_Y);
		
		player2OptWidth= (short) ( (resource.getDimension(R.dimen.player2_opt_width))* GameConfig.SCALE_X);
		player2OptHeight= (short) ( (resource.getDimension(R.dimen.player2_opt_height))* GameConfig.SCALE_Y);
		player2OptTop=(short) ( (resource.getDimension(R.dimen.player2_opt_top))* GameConfig.SCALE_Y);
		player2Opt1Left= (short) ( (resource.getDimension(R.dimen.player2_opt1_left))* GameConfig.SCALE_X);
		
		player3OptWidth= (short) ( (resource.getDimension(R.dimen.player3_opt_width))* GameConfig.SCALE_X);
		player3OptHeight=(short) ( (resource.getDimension(R.dimen.player3_opt_height))* GameConfig.SCALE_Y);
		player3OptXwidth= (short) ( (resource.getDimension(R.dimen.player3_opt_xwidth))* GameConfig.SCALE_X);
		player3OptYheight= (short) ( (resource.getDimension(R.dimen.player3_opt_yheight))* GameConfig.SCALE_Y);
		player3Opt1Left= (short) ( (resource.getDimension(R.dimen.player3_opt1_left))* GameConfig.SCALE_X);
		player3Opt1Top= (short) ( (resource.getDimension(R.dimen.player3_opt1_top))* GameConfig.SCALE_Y);
		
		// The gang toast resources are named player1 to player4, matching the 1-based field names.
		player1GangtoastLeft= (short) ( (resource.getDimension(R.dimen.player1_gangtoast_left))* GameConfig.SCALE_X);
		player1GangtoastTop= (short) ( (resource.getDimension(R.dimen.player1_gangtoast_top))* GameConfig.SCALE_Y);
		player2GangtoastLeft= (short) ( (resource.getDimension(R.dimen.player2_gangtoast_left))* GameConfig.SCALE_X);
		player2GangtoastTop= (short) ( (resource.getDimension(R.dimen.player2_gangtoast_top))* GameConfig.SCALE_Y);
		player3GangtoastLeft= (short) ( (resource.getDimension(R.dimen.player3_gangtoast_left))* GameConfig.SCALE_X);
		player3GangtoastTop= (short) ( (resource.getDimension(R.dimen.player3_gangtoast_top))* GameConfig.SCALE_Y);
		player4GangtoastLeft= (short) ( (resource.getDimension(R.dimen.player4_gangtoast_left))* GameConfig.SCALE_X);
		player4GangtoastTop= (short) ( (resource.getDimension(R.dimen.player4_gangtoast_top))* GameConfig.SCALE_Y);
		
		// ruleHeight is set here together with the other rule values, although it is declared near
		// the card-number fields.
		ruleLeft= (short) ((resource.getDimension(R.dimen.rule_left))* GameConfig.SCALE_X);
		ruleTop= (short) (resource.getDimension(R.dimen.rule_top)*GameConfig.SCALE_Y);
		ruleWidth= (short) ((resource.getDimension(R.dimen.rule_width))* GameConfig.SCALE_X);
		ruleHeight= (short) ((resource.getDimension(R.dimen.rule_height))* GameConfig.SCALE_Y);
		
		// The close-button resource ids are spelled window_closeButoon_*; they must match the
		// names in the dimension resources exactly, or the lookup fails at runtime.
		windowOpenLeft= (short) (resource.getDimension(R.dimen.window_open_left) *GameConfig.SCALE_X);
		windowCloseLeft= (short) ((resource.getDimension(R.dimen.window_close_left))*GameConfig.SCALE_X);
		windowOpenTop= (short) ((resource.getDimension(R.dimen.window_open_top)) *GameConfig.SCALE_Y);
		windowOpenWidth= (short) ((resource.getDimension(R.dimen.window_open_width))* GameConfig.SCALE_X);
		windowOpenHeight= (short)( (resource.getDimension(R.dimen.window_open_height))* GameConfig.SCALE_Y);
		windowCloseWidth= (short) ((resource.getDimension(R.dimen.window_close_width))* GameConfig.SCALE_X);
		windowCloseHeight= (short) ((resource.getDimension(R.dimen.window_close_height))*GameConfig.SCALE_Y);
		windowCloseButtonLeft = (short)( (resource.getDimension(R.dimen.window_closeButoon_left))*GameConfig.SCALE_X);
		windowCloseButtonTop= (short) ( (resource.getDimension(R.dimen.window_closeButoon_top))*GameConfig.SCALE_Y);
		windowCloseButtonWidth= (short)( (resource.getDimension(R.dimen.window_closeButoon_width))* GameConfig.SCALE_X);
		windowCloseButtonHeight= (short) ((resource.getDimension(R.dimen.window_closeButoon_height))*GameConfig.SCALE_Y);
		
		chatNormalLeft= (short) ((resource.getDimension(R.dimen.chat_normal_left)) * GameConfig.SCALE_X);
		chatNormalTop= (short) ((resource.getDimension(R.dimen.chat_normal_top)) * GameConfig.SCALE_Y);
		chatNormalWidth= (short) ((resource.getDimension(R.dimen.chat_normal_width)) * GameConfig.SCALE_X);
		chatNormalHeight= (short) ((resource.getDimension(R.dimen.chat_normal_height)) * GameConfig.SCALE_Y);
		// This distance takes SCALE_Y, so with SCALE_Y of 2.0 a 30.0 resource value gives a
		// vertical step of 60.
		chatNormalDistance= (short) ((resource.getDimension(R.dimen.chat_normal_distance))* GameConfig.SCALE_Y);
		
		// ownTuoguan rectangle, scaled on each axis like the other rectangles.
		ownTuoguanLeft= (short) ((resource.getDimension(R.dimen.own_tuoguan_left)) * GameConfig.SCALE_X);
		ownTuoguanTop= (short) ((resource.getDimension(R.dimen.own_tuoguan_top)) * GameConfig.SCALE_Y);
		ownTuoguanWidth= (short) ((resource.getDimension(R.dimen.own_tuoguan_width)) * GameConfig.SCALE_X);
		ownTuoguanHeight= (short) ((resource.getDimension(R.dimen.own_tuoguan_height)) * GameConfig.SCALE_Y);
		
		changeDeskOkLeft= (short) ((resource.getDimension(R.dimen.changeDeskOk_left)) * GameConfig.SCALE_X);
		changeDeskOkTop= (short) ((resource.getDimension(R.dimen.changeDeskOk_top)) * GameConfig.SCALE_Y);

		// The NickeName resources feed the NickeName fields only; the nickname box fields are
		// loaded further down from their own resources.
		player0NickeNameLeft = (short) (resource.getDimension(R.dimen.player0_nickeName_left)*GameConfig.SCALE_X);
		player0NickeNameTop = (short) (resource.getDimension(R.dimen.player0_nickeName_top)*GameConfig.SCALE_Y);
		player1NickeNameLeft = (short) (resource.getDimension(R.dimen.player1_nickeName_left)*GameConfig.SCALE_X);
		player1NickeNameTop = (short) (resource.getDimension(R.dimen.player1_nickeName_top)*GameConfig.SCALE_Y);
		player2NickeNameLeft = (short) (resource.getDimension(R.dimen.player2_nickeName_left)*GameConfig.SCALE_X);
		player2NickeNameTop = (short) (resource.getDimension(R.dimen.player2_nickeName_top)*GameConfig.SCALE_Y);
		player3NickeNameLeft = (short) (resource.getDimension(R.dimen.player3_nickeName_left)*GameConfig.SCALE_X);
		player3NickeNameTop = (short) (resource.getDimension(R.dimen.player3_nickeName_top)*GameConfig.SCALE_Y);
		
		deskRoominfoLeft = (short) ((resource.getDimension(R.dimen.desk_roominfo_left)) * GameConfig.SCALE_X);
		deskRoominfoTop = (short) ((resource.getDimension(R.dimen.desk_roominfo_top)) * GameConfig.SCALE_Y);
		
		// Only players 0 and 1 get out-card anchors in this method.
		player0OutcardLeft = (short) ((resource.getDimension(R.dimen.player0_outcard_left)) * GameConfig.SCALE_X);
		player0OutcardTop = (short) ((resource.getDimension(R.dimen.player0_outcard_top)) * GameConfig.SCALE_Y);
		
		player1OutcardLeft = (short) ((resource.getDimension(R.dimen.player1_outcard_left)) * GameConfig.SCALE_X);
		player1OutcardTop = (short) ((resource.getDimension(R.dimen.player1_outcard_top)) * GameConfig.SCALE_Y);
		
		
		// Chat bubble anchors for all four player indices.
		player0ChattoastLeft= (short) (resource.getDimension(R.dimen.player0_chattoast_left) * GameConfig.SCALE_X);
	    player0ChattoastTop= (short) (resource.getDimension(R.dimen.player0_chattoast_top) * GameConfig.SCALE_Y);
	    player1ChattoastLeft= (short) (resource.getDimension(R.dimen.player1_chattoast_left) * GameConfig.SCALE_X);
	    player1ChattoastTop= (short) (resource.getDimension(R.dimen.player1_chattoast_top) * GameConfig.SCALE_Y);
	    player2ChattoastLeft= (short) (resource.getDimension(R.dimen.player2_chattoast_left) * GameConfig.SCALE_X);
	    player2ChattoastTop= (short) (resource.getDimension(R.dimen.player2_chattoast_top) * GameConfig.SCALE_Y);
	    player3ChattoastLeft= (short) (resource.getDimension(R.dimen.player3_chattoast_left) * GameConfig.SCALE_X);
	    player3ChattoastTop= (short) (resource.getDimension(R.dimen.player3_chattoast_top) * GameConfig.SCALE_Y);
	    
	    // The top of the player's own hand and the shared size of an in-hand card.
	    ownCardInhandTop = (short) (resource.getDimension(R.dimen.own_card_inhand_top) * GameConfig.SCALE_Y);
	    cardInhandWidth= (short) (resource.getDimension(R.dimen.card_inhand_width) * GameConfig.SCALE_X);
	    cardInhandHeight= (short) (resource.getDimension(R.dimen.card_inhand_height) * GameConfig.SCALE_Y);
	    
	    // The bottom score box is split across two steps, with titleTimeLeft loaded between its
	    // position and its size.
	    bottomScoreLeft = (short) ((resource.getDimension(R.dimen.bottom_score_left)) * GameConfig.SCALE_X);
	    bottomScoreTop = (short) ((resource.getDimension(R.dimen.bottom_score_top)) * GameConfig.SCALE_Y);
	    
	    titleTimeLeft = (short) ((resource.getDimension(R.dimen.title_time_left)) * GameConfig.SCALE_X);
	    bottomScoreWidth = (short) ((resource.getDimension(R.dimen.bottom_score_width)) * GameConfig.SCALE_X);
	    bottomScoreHeight= (short) ((resource.getDimension(R.dimen.bottom_score_height)) * GameConfig.SCALE_Y);
	    wealthMutipleLeft= (short) ((resource.getDimension(R.dimen.wealth_mutiple_left)) * GameConfig.SCALE_X);
	    wealthMutipleTop= (short) ((resource.getDimension(R.dimen.wealth_mutiple_top)) * GameConfig.SCALE_Y);
	    wealthMutipleWidth= (short) ((resource.getDimension(R.dimen.wealth_mutiple_width)) * GameConfig.SCALE_X);
	    wealthMutipleHeight= (short) ((resource.getDimension(R.dimen.wealth_mutiple_height)) * GameConfig.SCALE_Y);
	    
	    // Info background rectangle, followed by the player 2 head and the shared head size.
	    infoBgLeft   =  (short) ((resource.getDimension(R.dimen.info_bg_left)) * GameConfig.SCALE_X);  
		infoBgTop    =  (short) ((resource.getDimension(R.dimen.info_bg_top)) * GameConfig.SCALE_Y);
		infoBgWidth  =  (short) ((resource.getDimension(R.dimen.info_bg_width)) * GameConfig.SCALE_X);
		infoBgHeight =  (short) ((resource.getDimension(R.dimen.info_bg_height)) * GameConfig.SCALE_Y);
	    player2HeadLeft = (short) ((resource.getDimension(R.dimen.player2_head_left)) * GameConfig.SCALE_X);
	    player2HeadTop = (short) ((resource.getDimension(R.dimen.player2_head_top)) * GameConfig.SCALE_Y);
	    imageheadWidth = (short) ((resource.getDimension(R.dimen.imagehead_width)) * GameConfig.SCALE_X);
	    imageheadHeight = (short) ((resource.getDimension(R.dimen.imagehead_height)) * GameConfig.SCALE_Y);
	    
	    // Head lefts and tops are loaded in mixed player order; each still maps to its own
	    // resource id.
	    player0HeadLeft = (short) ((resource.getDimension(R.dimen.player0_head_left)) * GameConfig.SCALE_X);
	    player3HeadLeft= (short) (resource.getDimension(R.dimen.player3_head_left)*GameConfig.SCALE_X);
	    player3HeadTop= (short) (resource.getDimension(R.dimen.player3_head_top)*GameConfig.SCALE_Y);
	    player1HeadLeft= (short) (resource.getDimension(R.dimen.player1_head_left)*GameConfig.SCALE_X);
	    
	    player0HeadTop = (short) ((resource.getDimension(R.dimen.player0_head_top)) * GameConfig.SCALE_Y);
	    player1HeadTop = (short) ((resource.getDimension(R.dimen.player1_head_top)) * GameConfig.SCALE_Y);
	    // Player 0 beishu rectangle.
	    player0BeishuLeft = (short) ((resource.getDimension(R.dimen.player0_beishu_left)) * GameConfig.SCALE_X);
	    player0BeishuTop = (short) ((resource.getDimension(R.dimen.player0_beishu_top)) * GameConfig.SCALE_Y);
	    player0BeishuWidth= (short) ((resource.getDimension(R.dimen.player0_beishu_width)) * GameConfig.SCALE_X);
	    player0BeishuHeight = (short) ((resource.getDimension(R.dimen.player0_beishu_height)) * GameConfig.SCALE_Y);
	   
	    player0NicknameLeft = (short) ((resource.getDimension(R.dimen.player0_nickname_left)) * GameConfig.SCALE_X);
	    player0NicknameTop= (short) ((resource.getDimension(R.dimen.player0_nickname_top)) * GameConfig.SCALE_Y);
	    player0NicknameWidth = (short) ((resource.getDimension(R.dimen.player0_nickname_width)) * GameConfig.SCALE_X);
	    player0NicknameHeight= (short) ((resource.getDimension(R.dimen.player0_nickname_height)) * GameConfig.SCALE_Y);
	    // This copy must stay after the player0NicknameLeft assignment; placed earlier, it would
	    // capture 0, the default field value.
	    player0NicknameLeftCopy = player0NicknameLeft; 
	    player0CoinTop= (short) ((resource.getDimension(R.dimen.player0_coin_top)) * GameConfig.SCALE_Y);
	    
	    // The player 0 coin size; player0CoinWidth here matches player0CoinWidthA below.
	    player0CoinWidth= (short) ((resource.getDimension(R.dimen.player0_coin_width)) * GameConfig.SCALE_X);
	    player0CoinHeight= (short) ((resource.getDimension(R.dimen.player0_coin_height)) * GameConfig.SCALE_Y);
	    player1ShownicknameLeft = (short) ((resource.getDimension(R.dimen.player1_shownickname_left)) * GameConfig.SCALE_X);
	    player1NicknameLeft= (short) ((resource.getDimension(R.dimen.player1_nickname_left)) * GameConfig.SCALE_X);
	    
	    // Six values from one resource. With a 40.0 resource, SCALE_X of 1.5 and SCALE_Y of 1.25,
	    // A, C and E become 60, and B, D and F become 50.
	    player0CoinWidthA= (short) ((resource.getDimension(R.dimen.player0_coin_width)) * GameConfig.SCALE_X);
	    player0CoinWidthB= (short) ((resource.getDimension(R.dimen.player0_coin_width)) * GameConfig.SCALE_Y);
	    player0CoinWidthC= (short) ((resource.getDimension(R.dimen.player0_coin_width)) * GameConfig.SCALE_X);
	    player0CoinWidthD= (short) ((resource.getDimension(R.dimen.player0_coin_width)) * GameConfig.SCALE_Y);
	    player0CoinWidthE= (short) ((resource.getDimension(R.dimen.player0_coin_width)) * GameConfig.SCALE_X);
	    player0CoinWidthF= (short) ((resource.getDimension(R.dimen.player0_coin_width)) * GameConfig.SCALE_Y);
	    
	    
	    // Bottom card origin, spacing and size, followed by the horizontal offset declared after
	    // them.
	    bottomCardLeft= (short) ((resource.getDimension(R.dimen.bottom_card_left)) * GameConfig.SCALE_X);
	    bottomCardTop= (short) ((resource.getDimension(R.dimen.bottom_card_top)) * GameConfig.SCALE_Y);
	    bottomCardDis= (short) ((resource.getDimension(R.dimen.bottom_card_dis)) * GameConfig.SCALE_X);
	    bottomCardWidth= (short) ((resource.getDimension(R.dimen.bottom_card_width)) * GameConfig.SCALE_X);
	    bottomCardHeight= (short) ((resource.getDimension(R.dimen.bottom_card_height)) * GameConfig.SCALE_Y);
		cyberixBottomLeft= (short) ((resource.getDimension(R.dimen.cyberix_bottom_left)) * GameConfig.SCALE_X);
		
		// Player 0 shown nickname position and the tops of the shown coin and beishu rows.
		player0ShownicknameLeft= (short) ((resource.getDimension(R.dimen.player0_shownickname_left)) * GameConfig.SCALE_X);
		player0ShownicknameTop= (short) ((resource.getDimension(R.dimen.player0_shownickname_top)) * GameConfig.SCALE_Y);
		
		player0ShowcoinTop= (short) ((resource.getDimension(R.dimen.player0_showcoin_top)) * GameConfig.SCALE_Y);
    	player0ShowbeishuTop= (short) ((resource.getDimension(R.dimen.player0_showbeishu_top)) * GameConfig.SCALE_Y);
	
	    // Card-count image sizes, then the lp, op and rp lefts and the lp, up and op tops, in
	    // mixed order.
	    bottomCardnumWidth = (short) ((resource.getDimension(R.dimen.bottom_cardnum_width)) * GameConfig.SCALE_X);
	    bottomCardnumHeight = (short) ((resource.getDimension(R.dimen.bottom_cardnum_height)) * GameConfig.SCALE_Y);
	    outCardnumWidth = (short) ((resource.getDimension(R.dimen.out_cardnum_width)) * GameConfig.SCALE_X);
	    outCardnumHeight = (short) ((resource.getDimension(R.dimen.out_cardnum_height)) * GameConfig.SCALE_Y);
	    lpCardLeft = (short) ((resource.getDimension(R.dimen.lp_card_left)) * GameConfig.SCALE_X);
	    opCardLeft = (short) ((resource.getDimension(R.dimen.op_card_left)) * GameConfig.SCALE_X);
	    rpCardLeft = (short) ((resource.getDimension(R.dimen.rp_card_left)) * GameConfig.SCALE_X);
	    lpCardTop  = (short) ((resource.getDimension(R.dimen.lp_card_top)) * GameConfig.SCALE_Y);
	    upCardLeft = (short) ((resource.getDimension(R.dimen.up_card_left)) * GameConfig.SCALE_X);
	    upCardTop = (short) ((resource.getDimension(R.dimen.up_card_top)) * GameConfig.SCALE_Y);
	    opCardTop = (short) ((resource.getDimension(R.dimen.op_card_top)) * GameConfig.SCALE_Y);
	    
	    
	    // Played-card size and spacing; the spacing is horizontal (SCALE_X).
	    outCardWidth = (short) ((resource.getDimension(R.dimen.out_card_width)) * GameConfig.SCALE_X);
	    outCardHeight= (short) ((resource.getDimension(R.dimen.out_card_height)) * GameConfig.SCALE_Y);
	    outCardDis= (short) ((resource.getDimension(R.dimen.out_card_dis)) * GameConfig.SCALE_X);
	    
	    roomNameLeft = (short) ((resource.getDimension(R.dimen.room_name_left)) * GameConfig.SCALE_X);
	    
	    // Shown score positions, then the shenfen and mingci geometry for all four player indices.
	    bottomScoreShowLeft = (short) ((resource.getDimension(R.dimen.bottom_score_show_left)) * GameConfig.SCALE_X);
	    bottomScoreShowTop = (short) ((resource.getDimension(R.dimen.bottom_score_show_top))* GameConfig.SCALE_Y);
	    wealthMutipleShowLeft = (short) ((resource.getDimension(R.dimen.wealth_mutiple_show_left)) * GameConfig.SCALE_X);
	    wealthMutipleShowTop= (short) ((resource.getDimension(R.dimen.wealth_mutiple_show_top))* GameConfig.SCALE_Y);
	    player0ShenfenLeft = (short) ((resource.getDimension(R.dimen.player0_shenfen_left))* GameConfig.SCALE_X);
	    player0ShenfenTop = (short) ((resource.getDimension(R.dimen.player0_shenfen_top))* GameConfig.SCALE_Y);
	    shenfenWidth = (short) ((resource.getDimension(R.dimen.shenfen_width))* GameConfig.SCALE_X);
	    shenfenHeight = (short) ((resource.getDimension(R.dimen.shenfen_height))* GameConfig.SCALE_Y);
	    mingciWidth = (short) ((resource.getDimension(R.dimen.mingci_width))* GameConfig.SCALE_X);
	    mingciHeight = (short) ((resource.getDimension(R.dimen.mingci_height))* GameConfig.SCALE_Y);
	    player0MingciLeft = (short) ((resource.getDimension(R.dimen.player0_mingci_left))* GameConfig.SCALE_X);
	    player0MingciTop = (short) ((resource.getDimension(R.dimen.player0_mingci_top))* GameConfig.SCALE_Y);
	    player1MingciLeft = (short) ((resource.getDimension(R.dimen.player1_mingci_left))* GameConfig.SCALE_X);
	    player1MingciTop = (short) ((resource.getDimension(R.dimen.player1_mingci_top))* GameConfig.SCALE_Y);
	    player2MingciLeft = (short) ((resource.getDimension(R.dimen.player2_mingci_left))* GameConfig.SCALE_X);
	    player2MingciTop = (short) ((resource.getDimension(R.dimen.player2_mingci_top))* GameConfig.SCALE_Y);
	    player3MingciLeft = (short) ((resource.getDimension(R.dimen.player3_mingci_left))* GameConfig.SCALE_X);
	    player3MingciTop = (short) ((resource.getDimension(R.dimen.player3_mingci_top))* GameConfig.SCALE_Y);
	    player1ShenfenLeft = (short) ((resource.getDimension(R.dimen.player1_shenfen_left))* GameConfig.SCALE_X);
	    player1ShenfenTop = (short) ((resource.getDimension(R.dimen.player1_shenfen_top))* GameConfig.SCALE_Y);
	    player2ShenfenLeft = (short) ((resource.getDimension(R.dimen.player2_shenfen_left))* GameConfig.SCALE_X);
	    player2ShenfenTop = (short) ((resource.getDimension(R.dimen.player2_shenfen_top))* GameConfig.SCALE_Y);
	    player3ShenfenLeft = (short) ((resource.getDimension(R.dimen.player3_shenfen_left))* GameConfig.SCALE_X);
	    player3ShenfenTop = (short) ((resource.getDimension(R.dimen.player3_shenfen_top))* GameConfig.SCALE_Y);
	    
	    // Card-back anchors and their shared size; player 3 loads only a left.
	    cardBackPlayer0Left = (short) ((resource.getDimension(R.dimen.card_back_player0_left))* GameConfig.SCALE_X);
	    cardBackPlayer0Top = (short) ((resource.getDimension(R.dimen.card_back_player0_top))* GameConfig.SCALE_Y);
	    cardBackPlayer1Left = (short) ((resource.getDimension(R.dimen.card_back_player1_left))* GameConfig.SCALE_X);
	    cardBackPlayer1Top = (short) ((resource.getDimension(R.dimen.card_back_player1_top))* GameConfig.SCALE_Y);
	    cardBackPlayer2Left = (short) ((resource.getDimension(R.dimen.card_back_player2_left))* GameConfig.SCALE_X);
	    cardBackPlayer2Top = (short) ((resource.getDimension(R.dimen.card_back_player2_top))* GameConfig.SCALE_Y);
	    cardBackPlayer3Left = (short) ((resource.getDimension(R.dimen.card_back_player3_left))* GameConfig.SCALE_X);
	    cardBackWidth = (short) ((resource.getDimension(R.dimen.card_back_width))* GameConfig.SCALE_X);
	    cardBackHeight = (short) ((resource.getDimension(R.dimen.card_back_height))* GameConfig.SCALE_Y);
	    
	    // Card-number margins, spacing and size: the marginTop and the height take SCALE_Y, and
	    // the other three take SCALE_X.
	    cardNumMarginLeft = (short) ((resource.getDimension(R.dimen.card_num_marginLeft))* GameConfig.SCALE_X);
	    cardNumMarginTop = (short) ((resource.getDimension(R.dimen.card_num_marginTop))* GameConfig.SCALE_Y); 
	    cardNumDis = (short) ((resource.getDimension(R.dimen.card_num_dis))* GameConfig.SCALE_X);
	    cardNumWidth = (short) ((resource.getDimension(R.dimen.card_num_width))* GameConfig.SCALE_X);
	    cardNumHeight = (short) ((resource.getDimension(R.dimen.card_num_height))* GameConfig.SCALE_Y);
	   
		// First timer set for each player index.
		timer0Left= (short) (resource.getDimension(R.dimen.timer0_left)*GameConfig.SCALE_X);   
		timer0Top= (short) (resource.getDimension(R.dimen.timer0_top)*GameConfig.SCALE_Y);  
		timer1Left= (short) (resource.getDimension(R.dimen.timer1_left)*GameConfig.SCALE_X);  
		timer1Top= (short) (resource.getDimension(R.dimen.timer1_top)*GameConfig.SCALE_Y); 
		timer2Left= (short) (resource.getDimension(R.dimen.timer2_left)*GameConfig.SCALE_X);  
		timer2Top= (short) (resource.getDimension(R.dimen.timer2_top)*GameConfig.SCALE_Y);  
		timer3Left= (short) (resource.getDimension(R.dimen.timer3_left)*GameConfig.SCALE_X);  
		timer3Top= (short) (resource.getDimension(R.dimen.timer3_top)*GameConfig.SCALE_Y); 
	    
		// Second timer set, read from the resources that end in 1.
		timer0Left1= (short) (resource.getDimension(R.dimen.timer0_left1)*GameConfig.SCALE_X);   
		timer0Top1= (short) (resource.getDimension(R.dimen.timer0_top1)*GameConfig.SCALE_Y);  
		timer1Left1= (short) (resource.getDimension(R.dimen.timer1_left1)*GameConfig.SCALE_X);  
		timer1Top1= (short) (resource.getDimension(R.dimen.timer1_top1)*GameConfig.SCALE_Y); 
		timer2Left1= (short) (resource.getDimension(R.dimen.timer2_left1)*GameConfig.SCALE_X);  
		timer2Top1= (short) (resource.getDimension(R.dimen.timer2_top1)*GameConfig.SCALE_Y);  
		timer3Left1= (short) (resource.getDimension(R.dimen.timer3_left1)*GameConfig.SCALE_X);  
		timer3Top1= (short) (resource.getDimension(R.dimen.timer3_top1)*GameConfig.SCALE_Y); 
		
		// zhanjikuang size.
		zhanjikuangWidth= (short)(resource.getDimension(R.dimen.zhanjikuang_width)* GameConfig.SCALE_X);
		zhanjikuangHeight= (short)(resource.getDimension(R.dimen.zhanjikuang_height)* GameConfig.SCALE_Y); 
		
		// Own-card middle variants: the four widths first, then the four heights, then the three
		// top margins.
		owncardbMiddleWidth= (short)(resource.getDimension(R.dimen.owncardb_middle_width)* GameConfig.SCALE_X); 
		owncardhMiddleWidth= (short)(resource.getDimension(R.dimen.owncardh_middle_width)* GameConfig.SCALE_X); 
		owncardmMiddleWidth= (short)(resource.getDimension(R.dimen.owncardm_middle_width)* GameConfig.SCALE_X); 
		owncardfMiddleWidth= (short)(resource.getDimension(R.dimen.owncardf_middle_width)* GameConfig.SCALE_X); 
		owncardbMiddleHeight= (short)(resource.getDimension(R.dimen.owncardb_middle_height)* GameConfig.SCALE_Y); 
		owncardhMiddleHeight= (short)(resource.getDimension(R.dimen.owncardh_middle_height)* GameConfig.SCALE_Y); 
		owncardmMiddleHeight= (short)(resource.getDimension(R.dimen.owncardm_middle_height)* GameConfig.SCALE_Y); 
		owncardfMiddleHeight= (short)(resource.getDimension(R.dimen.owncardf_middle_height)* GameConfig.SCALE_Y); 
		owncardMiddleMaginTop= (short)(resource.getDimension(R.dimen.owncard_middle_magin_top)* GameConfig.SCALE_Y); 
		owncardhMiddleMaginTop= (short)(resource.getDimension(R.dimen.owncardh_middle_magin_top)* GameConfig.SCALE_Y); 
		owncardfMiddleMaginTop= (short)(resource.getDimension(R.dimen.owncardf_middle_magin_top)* GameConfig.SCALE_Y); 
		
		// The two left margins, then the own-card count image size.
		owncardMiddleMaginLeft= (short)(resource.getDimension(R.dimen.owncard_middle_magin_left)* GameConfig.SCALE_X);
		owncardmMiddleMaginLeft= (short)(resource.getDimension(R.dimen.owncardm_middle_magin_left)* GameConfig.SCALE_X);
		owncardNumWidth= (short)(resource.getDimension(R.dimen.owncard_num_width)* GameConfig.SCALE_X);
		owncardNumHeight= (short)(resource.getDimension(R.dimen.owncard_num_height)* GameConfig.SCALE_Y);
		
		// Out-card middle: one width, four heights, then one top and one left margin.
		outcardMiddleWidth= (short)(resource.getDimension(R.dimen.outcard_middle_width)* GameConfig.SCALE_X);
		outcardbMiddleHeight= (short)(resource.getDimension(R.dimen.outcardb_middle_height)* GameConfig.SCALE_Y);
		outcardhMiddleHeight= (short)(resource.getDimension(R.dimen.outcardh_middle_height)* GameConfig.SCALE_Y);
		outcardmMiddleHeight= (short)(resource.getDimension(R.dimen.outcardm_middle_height)* GameConfig.SCALE_Y);
		outcardfMiddleHeight= (short)(resource.getDimension(R.dimen.outcardf_middle_height)* GameConfig.SCALE_Y);
		outcardMiddleMaginTop= (short)(resource.getDimension(R.dimen.outcard_middle_magin_top)* GameConfig.SCALE_Y);
		outcardMiddleMaginLeft= (short)(resource.getDimension(R.dimen.outcard_middle_magin_left)* GameConfig.SCALE_X);
		
		// Bottom-card middle: one width, four heights, four top margins and one left margin.
		bottomcardMiddleWidth= (short)(resource.getDimension(R.dimen.bottomcard_middle_width)* GameConfig.SCALE_X);
		bottomcardbMiddleHeight= (short)(resource.getDimension(R.dimen.bottomcardb_middle_height)* GameConfig.SCALE_Y);
		bottomcardhMiddleHeight= (short)(resource.getDimension(R.dimen.bottomcardh_middle_height)* GameConfig.SCALE_Y);
		bottomcardmMiddleHeight= (short)(resource.getDimension(R.dimen.bottomcardm_middle_height)* GameConfig.SCALE_Y);
		bottomcardfMiddleHeight= (short)(resource.getDimension(R.dimen.bottomcardf_middle_height)* GameConfig.SCALE_Y);
		bottomcardbMiddleMaginTop= (short)(resource.getDimension(R.dimen.bottomcardb_middle_magin_top)* GameConfig.SCALE_Y);
		bottomcardhMiddleMaginTop= (short)(resource.getDimension(R.dimen.bottomcardh_middle_magin_top)* GameConfig.SCALE_Y);
		bottomcardmMiddleMaginTop= (short)(resource.getDimension(R.dimen.bottomcardm_middle_magin_top)* GameConfig.SCALE_Y);
		bottomcardfMiddleMaginTop= (short)(resource.getDimension(R.dimen.bottomcardf_middle_magin_top)* GameConfig.SCALE_Y);
		bottomcardMiddleMaginLeft= (short)(resource.getDimension(R.dimen.bottomcard_middle_magin_left)* GameConfig.SCALE_X);
		
		// Left panel values: one left and one width take SCALE_X; the height and every row top
		// take SCALE_Y.
		leftInfoBgLeft= (short)(resource.getDimension(R.dimen.left_info_bg_left)* GameConfig.SCALE_X);	
		leftInfoBgTop= (short)(resource.getDimension(R.dimen.left_info_bg_top)* GameConfig.SCALE_Y);
		leftInfoBgWidth= (short)(resource.getDimension(R.dimen.left_info_bg_width)* GameConfig.SCALE_X);
		leftInfoBgHeight= (short)(resource.getDimension(R.dimen.left_info_bg_height)* GameConfig.SCALE_Y);
		leftInfoNicknameTop= (short)(resource.getDimension(R.dimen.left_info_nickname_top)* GameConfig.SCALE_Y);
		leftInfoNicknameshowTop= (short)(resource.getDimension(R.dimen.left_info_nicknameshow_top)* GameConfig.SCALE_Y);
		leftInfoLevelTop= (short)(resource.getDimension(R.dimen.left_info_level_top)* GameConfig.SCALE_Y);
		leftInfoLevelshowTop= (short)(resource.getDimension(R.dimen.left_info_levelshow_top)* GameConfig.SCALE_Y);
		leftInfoJinbiTop= (short)(resource.getDimension(R.dimen.left_info_jinbi_top)* GameConfig.SCALE_Y);
		leftInfoJinbishowTop= (short)(resource.getDimension(R.dimen.left_info_jinbishow_top)* GameConfig.SCALE_Y);
		// The right panel loads only horizontal values here.
		rightInfoBgLeft= (short)(resource.getDimension(R.dimen.right_info_bg_left)* GameConfig.SCALE_X);
		rightInfoNicknameLeft= (short)(resource.getDimension(R.dimen.right_info_nickname_left)* GameConfig.SCALE_X);
		rightInfoNicknameshowLeft= (short)(resource.getDimension(R.dimen.right_info_nicknameshow_left)* GameConfig.SCALE_X);
		
		// Upper panel: the lefts take SCALE_X and the tops take SCALE_Y.
		upInfoBgLeft= (short)(resource.getDimension(R.dimen.up_info_bg_left)* GameConfig.SCALE_X);
		upInfoNicknameLeft= (short)(resource.getDimension(R.dimen.up_info_nickname_left)* GameConfig.SCALE_X);
		upInfoNicknameshowLeft= (short)(resource.getDimension(R.dimen.up_info_nicknameshow_left)* GameConfig.SCALE_X);
		upInfoBgTop= (short)(resource.getDimension(R.dimen.up_info_bg_top)* GameConfig.SCALE_Y);
		upInfoNicknameTop= (short)(resource.getDimension(R.dimen.up_info_nickname_top)* GameConfig.SCALE_Y);
		upInfoNicknameshowTop= (short)(resource.getDimension(R.dimen.up_info_nicknameshow_top)* GameConfig.SCALE_Y);
		upInfoLevelTop= (short)(resource.getDimension(R.dimen.up_info_level_top)* GameConfig.SCALE_Y);
		upInfoLevelshowTop= (short)(resource.getDimension(R.dimen.up_info_levelshow_top)* GameConfig.SCALE_Y);
		upInfoJinbiTop= (short)(resource.getDimension(R.dimen.up_info_jinbi_top)* GameConfig.SCALE_Y);
		upInfoJinbishowTop= (short)(resource.getDimension(R.dimen.up_info_jinbishow_top)* GameConfig.SCALE_Y);
		
		// Default button size followed by the begin and back positions.
		buttonWidth= (short) (resource.getDimension(R.dimen.button_width)* GameConfig.SCALE_X);
		buttonHeight= (short) (resource.getDimension(R.dimen.button_height)* GameConfig.SCALE_Y);
		beginLeft= (short) (resource.getDimension(R.dimen.beginLeft)* GameConfig.SCALE_X);
		beginTop= (short) (resource.getDimension(R.dimen.beginTop)* GameConfig.SCALE_Y);
		backLeft= (short) (resource.getDimension(R.dimen.backLeft)* GameConfig.SCALE_X);
		
		// Popup element sizes: each Width takes SCALE_X and each Height takes SCALE_Y.
		windowbuttonWidth= (short) (resource.getDimension(R.dimen.windowbuttonwidth)* GameConfig.SCALE_X);
		windowbuttonHeight= (short) (resource.getDimension(R.dimen.windowbuttonheight)* GameConfig.SCALE_Y);
		toastWidth=  (short) (resource.getDimension(R.dimen.toast_width)* GameConfig.SCALE_X);    
		toastHeight=  (short) (resource.getDimension(R.dimen.toast_height)* GameConfig.SCALE_Y); 	
		tuoguanshowWidth=  (short) (resource.getDimension(R.dimen.tuoguanshow_width)* GameConfig.SCALE_X); 
		tuoguanshowHeight=  (short) (resource.getDimension(R.dimen.tuoguanshow_height)* GameConfig.SCALE_Y); 
		readyimgWidth=  (short) (resource.getDimension(R.dimen.readyimgWidth)* GameConfig.SCALE_X); 
		readyimgHeight=  (short) (resource.getDimension(R.dimen.readyimgHeight)* GameConfig.SCALE_Y); 
		timeWidth=  (short) (resource.getDimension(R.dimen.timeWidth)* GameConfig.SCALE_X); 
		timeHeight=  (short) (resource.getDimension(R.dimen.timeHeight)* GameConfig.SCALE_Y); 
		chatoastWidth=  (short) (resource.getDimension(R.dimen.chatoastWidth)* GameConfig.SCALE_X); 
		chattoastHeight=  (short) (resource.getDimension(R.dimen.chattoastHeight)* GameConfig.SCALE_Y); 
		tipLeft=  (short) (resource.getDimension(R.dimen.tipLeft)* GameConfig.SCALE_X); 
		// tipUp takes SCALE_X, the same axis as tipLeft.
		tipUp=  (short) (resource.getDimension(R.dimen.tipUp)* GameConfig.SCALE_X); 
		tipTop=  (short) (resource.getDimension(R.dimen.tipTop)* GameConfig.SCALE_Y); 
		tipsImageLeft=  (short) (resource.getDimension(R.dimen.tipsImageLeft)* GameConfig.SCALE_X); 
		tipsImageTop=  (short) (resource.getDimension(R.dimen.tipsImageTop)* GameConfig.SCALE_Y); 
		tipsImageWidth=  (short) (resource.getDimension(R.dimen.tipsImageWidth)* GameConfig.SCALE_X); 
		tipsImageHeight=  (short) (resource.getDimension(R.dimen.tipsImageHeight)* GameConfig.SCALE_Y);
		// The baojing size, then only the per-player axes that have fields: player 0 left and top,
		// player 1 top, and player 2 and player 3 left.
		baojingWidth=  (short) (resource.getDimension(R.dimen.baojingWidth)* GameConfig.SCALE_X); 
		baojingHeight=  (short) (resource.getDimension(R.dimen.baojingHeight)* GameConfig.SCALE_Y);
		player0baojingLeft=  (short) (resource.getDimension(R.dimen.player0baojingleft)* GameConfig.SCALE_X);
		player0baojingTop=  (short) (resource.getDimension(R.dimen.player0baojingtop)* GameConfig.SCALE_Y);
		player1baojingTop=  (short) (resource.getDimension(R.dimen.player1baojingtop)* GameConfig.SCALE_Y); 
		player2baojingLeft=  (short) (resource.getDimension(R.dimen.player2baojingleft)* GameConfig.SCALE_X); 
		player3baojingLeft=  (short) (resource.getDimension(R.dimen.player3baojingleft)* GameConfig.SCALE_X); 
		// Bottom task size and margins.
		bottomTaskWidth=  (short) (resource.getDimension(R.dimen.bottomTaskWidth)* GameConfig.SCALE_X); 
		bottomTaskHeight=  (short) (resource.getDimension(R.dimen.bottomTaskHeight)* GameConfig.SCALE_Y); 
		bottomTaskMaginLeft=  (short) (resource.getDimension(R.dimen.bottomTaskMaginLeft)* GameConfig.SCALE_X); 
		bottomTaskMaginTop=  (short) (resource.getDimension(R.dimen.bottomTaskMaginTop)* GameConfig.SCALE_Y); 
		// The zhadan and huojian rectangles, then the num and always sizes.
		zhadanWidth=  (short) (resource.getDimension(R.dimen.zhadanWidth)* GameConfig.SCALE_X); 
		zhadanHeight=  (short) (resource.getDimension(R.dimen.zhadanHeight)* GameConfig.SCALE_Y); 
		zhadanLeft=  (short) (resource.getDimension(R.dimen.zhadanLeft)* GameConfig.SCALE_X); 
		zhadanTop=  (short) (resource.getDimension(R.dimen.zhadanTop)* GameConfig.SCALE_Y); 
		huojianWidth=  (short) (resource.getDimension(R.dimen.huojianWidth)* GameConfig.SCALE_X); 
		huojianHeight=  (short) (resource.getDimension(R.dimen.huojianHeight)* GameConfig.SCALE_Y); 
		huojianLeft=  (short) (resource.getDimension(R.dimen.huojianLeft)* GameConfig.SCALE_X); 
		huojianTop=  (short) (resource.getDimension(R.dimen.huojianTop)* GameConfig.SCALE_Y); 
		numWidth=  (short) (resource.getDimension(R.dimen.numWidth)* GameConfig.SCALE_X); 
		numHeight=  (short) (resource.getDimension(R.dimen.numHeight)* GameConfig.SCALE_Y); 
		alwaysWidth=  (short) (resource.getDimension(R.dimen.alwaysWidth)* GameConfig.SCALE_X); 
		alwaysHeight=  (short) (resource.getDimension(R.dimen.alwaysHeight)* GameConfig.SCALE_Y);		
		// System toast anchors; after these, every value this method sets has been computed.
		player0SystoastLeft = (short) (resource.getDimension(R.dimen.player0_systoast_left)* GameConfig.SCALE_X);
		player0SystoastTop = (short) (resource.getDimension(R.dimen.player0_systoast_top)* GameConfig.SCALE_Y);
		player1SystoastLeft = (short) (resource.getDimension(R.dimen.player1_systoast_left)* GameConfig.SCALE_X);
		player1SystoastTop = (short) (resource.getDimension(R.dimen.player1_systoast_top)* GameConfig.SCALE_Y);
		player2SystoastLeft = (short) (resource.getDimension(R.dimen.player2_systoast_left)* GameConfig.SCALE_X);
		player2SystoastTop = (short) (resource.getDimension(R.dimen.player2_systoast_top)* GameConfig.SCALE_Y);
		player3SystoastLeft = (short) (resource.getDimension(R.dimen.player3_systoast_left)* GameConfig.SCALE_X);
		player3SystoastTop = (short) (resource.getDimension(R.dimen.player3_systoast_top)* GameConfig.SCALE_Y);
	

		// PriceAnimation loads with the same Resources handle used for the dimensions.
		PriceAnimation.getInstance().load(resource);
		// WinnerAnimation receives the context this object holds at this point.
		WinnerAnimation.getInstance().setContext(context);
		
		// SystemMessage gets this layout only after every field above is assigned, so any value it
		// reads from the object is already scaled. Moving this call earlier would expose fields
		// still at their default 0.
		SystemMessage.getInstance().load(this, this.context);
		// GoodsManager receives the same context. Later calls to release here do not affect what
		// it was given.
		GoodsManager.getInstance().setContext(context);
		// The returned MatchPriceList instance is not kept; only the getInstance call itself takes
		// place.
		MatchPriceList.getInstance();
	}
	
}
