/*
 * Applies incoming game protocol messages (`GameState`) to the desk model (`DeskScreen`), the
 * per-seat `UserInfo` entries, the hand and table views and a shared `Countdown`. Each handler
 * reads the message's `wins`, `pot` and `bet` fields plus fixed byte offsets in `msg.cards`, and
 * turns absolute seat flags into seats relative to the local player with `GameUtils.relativeSeat`.
 * `handleDealMsg6` routes card plays to `handleOwnCardPlay`, which keeps `seatCardIndex`,
 * `cardsLeft` and `meldTable` in step, and `handleDealMsg9` later reads the round result.
 * `handleDealMsg1To2` and `handleDealMsg16` call the listener, so `setListener` must come first,
 * and `release` drops it again.
 */
package app.game.deal;

import android.content.Context;

import app.match.MatchPricePool;

import app.audio.Card;
import app.audio.CardCounterView;
import app.audio.DeskLayout;
import app.audio.GameState;
import app.audio.HandView;
import app.audio.MahjongTableView;
import app.audio.Player;

import app.core.Countdown;
import app.core.GameUtils;
import app.core.Logger;

import app.game.data.UserInfo;

import net.cyberix.pk.game.DeskScreen;
import net.cyberix.pk.game.DeskController.DeskCallback;

import java.util.Collections;
import java.util.Random;

/**
 * Handles incoming game protocol messages.  Each protocol code
 * (1, 2, 3, 6, 9, 16, 20, 35 …) has a corresponding handler method that
 * updates the desk state accordingly.
 */
public class GameMessageHandler {

    private static final int DEFAULT_VALUE = 0;

    /**
     * Built from the context in the constructor; the methods that take a `cardTable` parameter use
     * that parameter, not this field.
     */
    private DeskLayout cardTable;
    
    Context context;
    
    public Player[] results;
    /**
     * Receives `onTurnEnd` from `handleDealMsg1To2` and `onSeatAction` from `handleDealMsg16`;
     * both dereference it without a null check, so it must be set before those messages arrive.
     */
    ActionListener listener;
    
    /**
     * Passed by `handleDealMsg1To2` as the audio argument of `handleDealCards`, which does not use
     * that argument.
     */
    private DeskCallback sender;
    
    public void setListener(ActionListener l){
    	listener=l;
    }
    /**
     * After this call a new `setListener` is needed before any handler that notifies the listener
     * runs again.
     */
    public void release(){
    	listener=null;
    	context=null;
    }
    
    public GameMessageHandler(Context context) {
        this.context = context;
     
        cardTable=new DeskLayout(this.context);
    }
    
	
	

	/**
	 * 协议20号指令，游戏玩家入座，分配玩家席位。
	 * 
	 * @param msg
	 *            ,游戏指令实体
	 */
	public void handleSeatAssign(GameState msg, UserInfo[] us, DeskScreen d) {
		// The low nibble of `wins` carries a seat flag; a local player whose seat is still 0
		// adopts it as its own seat.
		byte tmpSeat = (byte) (msg.wins & 0xF);
		if (d.players[0].seat == 0)
			d.players[0].seat = tmpSeat;
	
		Logger.log("in DealMsg20  seat = " + tmpSeat);
		// A zero flag sends the user data to one of seats 1 to 3; a nonzero flag reads it into the
		// seat derived from byte 210.
		if (tmpSeat == 0) {
			int seatTmp=-1;
			Logger.log("----ls dealmsg20...2");
			// 优先找同名玩家的座位，其次找空位，最后替换入座序号最小的座位
			d.seatSerial++;
			// The login name is a GBK C string of at most 16 bytes at offset 152; the same field
			// is matched against existing names below.
			String zyname = GameUtils.readGbkString(msg.cards, 152, GameUtils.cstringLength(msg.cards, 152, 16));
			byte j;
			// First pass: reuse the seat already holding this name. After a break `j` stays at
			// most 3, so the later passes are skipped.
			for (j = 1; j < 4; j++) {
				if (us[j].name != null && zyname.compareTo(us[j].name) == 0) {
					seatTmp = j;
					break;
				}
			}
			// `j` reaches 4 only when the first loop found no match, so the search moves on to a
			// free seat, one whose name is null.
			if(j>3)
			{
				for(j=1;j<4;j++){
					if(us[j].name== null)
					{
						seatTmp=j;
						break;
					}
						
				}
			}
			// No match and no free seat: replace the seat with the smallest `index`. Ties keep the
			// lower seat because the test is strict, e.g. indices 5,3,3 pick seat 2.
			if (j > 3) {
				byte ms = us[1].index;
				seatTmp = 1;
				for (j = 2; j < 4; j++) {
					if (us[j].index < ms) {
						ms = us[j].index;
						seatTmp=j;
					}
				}
			}

			// At this point `seatTmp` is 1, 2 or 3 in every path through the three searches above.
			j = (byte)seatTmp;
			if (j < 4) {
				Logger.log("----ls dealmsg20...3");
				// Message layout: nickname GBK at 0 (up to 32 bytes), gender byte at 48, coins as
				// a little-endian long at 80, seat code as an int at 218.
				us[j].nickname = GameUtils.readGbkString(msg.cards, 0, GameUtils.cstringLength(msg.cards, 0, 32));// 用户昵称
				us[j].name = GameUtils.readGbkString(msg.cards, 152, GameUtils.cstringLength(msg.cards, 152, 16));
				us[j].coins = GameUtils.readLongLE(msg.cards, (short) 80);
				us[j].gender = msg.cards[48];
				us[j].index = d.seatSerial;
				us[j].ready = true;
				d.seatCodes[j] = GameUtils.readIntLE(msg.cards, 218);
				// A value of 1 in byte 192 shows the ready marker for that seat.
				if (1 == msg.cards[192]) {
					
					d.readyImages[j].visible = true;
					Logger.log("20号指令 ready标志 = " + msg.cards[192]);
				}
				Logger.log("20号指令 name = " + us[j].name);
			} else {
				Logger.log("error:20号指令没找到可用的位置提供给新来的用户!");
			}
		} else {
			
			Logger.log("----ls dealmsg20...4");
			// The seat comes from the low nibble of byte 210 here, not from `wins`. The serial
			// counter restarts at 0 and this seat's `index` is zeroed.
			byte j = GameUtils.relativeSeat((byte) (msg.cards[210] & 0xF), us[0].seat);
			us[j].index = 0;
			readPlayerInfo(d.players[j], msg);
			d.seatSerial = 0;
		}

		// The condition also holds for a zero flag. The int at 218 becomes the stake of the
		// relative seat, and `minStake` is recomputed only when the stake is nonzero.
		if (tmpSeat <= 16) {
			byte relateSeat = GameUtils.relativeSeat(tmpSeat, us[0].seat);
			d.stake = GameUtils.readIntLE(msg.cards, 218);
			if (d.stake != 0) {

				d.stakes[relateSeat] = d.stake;
				d.minStake = minPositiveStake(d);
			}
			// `lastStakes[0]` takes the value at offset 218 even when it is zero.
			d.lastStakes[0] = GameUtils.readIntLE(msg.cards,  218);
			
		}
		// Bits 16 to 23 of the low 32 bits of the long at offset 128 become the room id, e.g.
		// 0x00050000 gives 5.
		int tmpb18 =(int) GameUtils.readLongLE(msg.cards, (short) 128);
		int incomeCoin=((tmpb18>>16) & 0xff);
		MatchPricePool price=MatchPricePool.getInstance(null);
		price.setRoomId(incomeCoin);
		Logger.log("curmutiple111 = " + d.multiple);
	}

	/*
	 * 方法作用:根据自己的座位标志，推算其余三家的座位标志
	 */
	public void assignSeatSuits(UserInfo[] us) {
		// Seat flags are single bits 1, 2, 4 and 8. `us[3]` gets the next bit after the own flag,
		// `us[2]` the one after it and `us[1]` the third, wrapping 8 to 1. Own flag 2, for
		// example, gives 4, 8 and 1. Any other own value leaves the other seats unchanged.
		byte tmpSeat = us[0].seat;// 自己
		us[0].relativeIndex = 0;
	
		switch (tmpSeat) {
		case 1:
			us[3].seat = 2;
			us[2].seat = 4;
			us[1].seat = 8;
			break;
		case 2:
			us[3].seat = 4;
			us[2].seat = 8;
			us[1].seat = 1;
			break;
		case 4:
			us[3].seat = 8;
			us[2].seat = 1;
			us[1].seat = 2;
			break;
		case 8:
			us[3].seat = 1;
			us[2].seat = 2;
			us[1].seat = 4;
			break;
		default:
			break;
		}
	}

	/*
	 *开始发牌：读取自己的27张手牌
	 */
	public void handleDealCards(GameState msg, DeskScreen d, HandView owncard,
			DeskCallback audio) {
		// Both card lists are emptied first, so a new deal replaces the old hand instead of
		// appending to it.
		d.cardValues.clear();
		owncard.clearCards();
		// The hand arrives as 27 little-endian ints of 4 bytes each, starting at offset 0.
		for (int i = 0; i < 27; i++)
		{
			int k = GameUtils.readIntLE(msg.cards, i * 4 + 0);// 当前发的第i张牌
			Card card = new Card();
			card.setBet(k);
			// The low nibble is the kind and the second byte minus 3 is the level, e.g. k = 0x0503
			// gives kind 3, level 2.
			card.setKindAndLevel(k & 0x0F, (k>>8&0xff) - 3);
			owncard.addCard(card);
			d.cardValues.add(k);
			// Each card's `seat` field keeps its deal position; `handleOwnCardPlay` later finds a
			// played card by matching this position against byte 7 of each play entry.
			owncard.getCards().get(i).seat = i;// 索引
			Logger.log("---dealmsg1 paizhi = "
					+ owncard.getCards().get(i).getBet() / 256 % 256 + "---  inedx = " + i);
		}

		// Sorting comes after the positions are stored, so every card keeps its deal index through
		// the reorder.
		owncard.sortCards(owncard.getCards());
		owncard.resetAnimation();
		d.cardsDealt = true;
		d.playing = true;
		owncard.animating = true;

		// Every seat starts at 27 cards; `handleOwnCardPlay` subtracts each play from these
		// counts.
		d.players[0].cardsLeft = 27;
		d.players[1].cardsLeft = 27;
		d.players[2].cardsLeft = 27;
		d.players[3].cardsLeft = 27;
	}

	/**
	 * 方法作用：播放发牌动画时的跟发牌相关的动作
	 * 
	 * @param msg
	 * @param d
	 * @param owncard
	 * @param cardTable
	 */
	public void handleDealMsg1To2(GameState msg, DeskScreen d, HandView owncard, MahjongTableView cardTable) {
		GameUtils.relativeSeat((byte) (msg.wins & 0xF), d.players[0].seat);
		handleDealCards(msg, d, owncard, sender);
		// The animation base is the smallest recorded stake when a stake was set, otherwise 1.
		if (d.stake != 0)
			d.animBaseStake = d.minStake;
		else
			d.animBaseStake = 1;
		Logger.log("DealMsg1-->2");
		listener.onTurnEnd();
	}

	public void handleDealMsg2(GameState msg, DeskScreen d, HandView owncard,
			Countdown cdTimer, DeskCallback audio) {
		// `wins` carries the acting seat flag. The low byte of `pot` (`j`) selects which button
		// layout the local player gets.
		byte tmpSeat = (byte) (msg.wins & 0xF);
		byte relateSeat = GameUtils.relativeSeat(tmpSeat, d.players[0].seat);//实际座位
		byte j = (byte) (msg.pot & 0xFF);
		
		byte bet=(byte) (msg.bet & 0xFF);
		Logger.log("----ls DealMsg2   "+j+"..."+relateSeat +"..."+tmpSeat+"..."+d.players[0].seat+"..."+bet);
		// Timer seat codes follow the relative seat: 1 for self, 2 left, 4 top, 3 right. Other
		// seats always get duration 18 and remaining 40. For self, the duration is `waitSeconds`
		// and remaining is 50 when `j` is 1, 20 when `j` is 0, and otherwise keeps its old value.
		switch (relateSeat) {
		case 0:// 自己
			d.avatar.visible = true;
			cdTimer.seat = 1;
			cdTimer.duration = d.waitSeconds;
			if (1 == j)
				cdTimer.remaining = 50;
			else if (j == 0) {

				cdTimer.remaining = 20;
			}
			cdTimer.start();
			d.timerRunning = true;

			break;
		case 1:// 左边
			d.avatar.visible = true;
			cdTimer.seat = 2;
			cdTimer.duration = 18;
			cdTimer.remaining = 40;
			cdTimer.start();
			d.timerRunning = true;

			break;
		case 2:// 上边
			d.avatar.visible = true;
			cdTimer.seat = 4;
			cdTimer.duration = 18;
			cdTimer.remaining = 40;
			cdTimer.start();
			d.timerRunning = true;

			break;
		case 3:// 右边
			d.avatar.visible = true;
				cdTimer.seat = 3;
			cdTimer.duration = 18;
			cdTimer.remaining = 40;
			cdTimer.start();
			d.timerRunning = true;
			break;
		default:
			break;
		}

		// Only on the local player's own turn: `j` 0 shows the guo button and hides the call
		// button, and `j` 1 does the reverse.
		if (tmpSeat == d.players[0].seat) {
			if (j == 0) {
				d.showSideCards = true;
				d.houButton.setState((byte) 0);
				d.guoButton.setState((byte) 0);
				d.callButton.setState((byte) 2);
				d.guoButton.setVisible(true);
				d.callButton.setVisible(false);

			} else if (1 == j) {
				d.showSideCards = true;
				d.houButton.setState((byte) 0);
				d.callButton.setState((byte) 0);
				d.callButton.setVisible(true);
				d.guoButton.setState((byte) 2);
				d.guoButton.setVisible(false);
			}
		}
	}

	/**
	 * 处理3号消息 作用：过牌和叫牌的处理
	 * 
	 * @param msg
	 */
	public void handleDealMsg3(GameState msg, DeskScreen d, HandView owncard,
			Countdown cdTimer, DeskCallback audio, MahjongTableView cardTable,
			CardCounterView tableCallCard, CardCounterView tableCallCard2,
			CardCounterView tableCallCard3, CardCounterView tableCallCard4) {
		byte tmpSeat = (byte) (msg.wins & 0xF);// 操作的人
		byte relateSeat = GameUtils.relativeSeat((byte) (msg.wins & 0xF),
				d.players[0].seat);// 实际座位位置
		// Going by the inline comments, 0 is a pass, 1 a call and 2 a hou; other values change
		// nothing.
		byte tmpj = (byte) (msg.pot & 0xFF);// 标志是过牌、叫牌还是吼牌
		
		int callCard = msg.bet; // 叫的牌
		Logger.log("----ls DealMsg3   "+tmpSeat+"..."+relateSeat+"..."+tmpj+"..."+callCard );
		// 过牌
		if (tmpj == 0) {
			// Pass flags are kept only for the other three seats; a pass by seat 0 sets nothing.
			switch (relateSeat) {
			case 1:
			
				Logger.log("---ls 1 guo le ");
				d.player1Skip = true;
				break;
			case 2:

				d.player2Skip = true;
				Logger.log("---ls 2 guo le ");
				break;
			case 3:

				d.player3Skip = true;
				Logger.log("---ls 3 guo le ");
				break;
			default:
				break;
			}

		}
		// 叫牌
		else if (1 == tmpj) {
			// The called card is decoded the same way as in `handleDealCards` and shown in that
			// seat's counter: `tableCallCard` for self, then 2, 3 and 4 for left, top and right.
			// `callFlag1` to `callFlag3` are consumed once by `handleDealMsg6` so that seat's next
			// pass is not marked.
			Card tempcard = new Card();
			tempcard.setBet(callCard);
			tempcard.setKindAndLevel(callCard & 0x0F, (callCard>>8&0xff) - 3);
			Logger.log("----ls callCardValue = "
					+ tempcard.getBet() / 256 % 256);
			switch (relateSeat) {
			case 0:
				Logger.log("---ls 0 jiao le "+tempcard.getBet());
				tableCallCard.setCallCard(tempcard);
				break;
			case 1:

				d.callFlag1 = true;
				Logger.log("---ls 1 jiao le "+tempcard.getBet());			
				tableCallCard2.setCallCard(tempcard);

				break;
			case 2:

				d.callFlag2 = true;
				Logger.log("---ls 2 jiao le "+tempcard.getBet());
				tableCallCard3.setCallCard(tempcard);

				break;
			case 3:

				d.callFlag3 = true;
				Logger.log("---ls 3 jiao le "+tempcard.getBet());
				tableCallCard4.setCallCard(tempcard);

				break;
			default:
				break;
			}
		}
		else if(2==tmpj){// 吼牌

			// A hou clears the call cards of the three other seats and sets that seat's `status`
			// to 1. In `handleDealMsg6`, status 1 with `gameMode` 1 lengthens that seat's timer to
			// 30.
			switch (relateSeat) {
			case 0:
				Logger.log("---ls 0 hou le ");
				tableCallCard2.setCallCard(null);
				tableCallCard3.setCallCard(null);
				tableCallCard4.setCallCard(null);
				d.players[0].status=1;
				break;
			case 1:

				d.callFlag1 = true;
				d.player1Houqipao=true;
				Logger.log("---ls 1 hou le ");			
				tableCallCard.setCallCard(null);
				tableCallCard3.setCallCard(null);
				tableCallCard4.setCallCard(null);
				d.players[1].status=1;
				break;
			case 2:

				d.callFlag2 = true;
				d.player2Houqipao=true;
				Logger.log("---ls 2 hou le ");
				tableCallCard2.setCallCard(null);
				tableCallCard.setCallCard(null);
				tableCallCard4.setCallCard(null);
				d.players[2].status=1;
				break;
			case 3:

				d.callFlag3 = true;
				d.player3Houqipao=true;
				Logger.log("---ls 3 hou le ");
				tableCallCard2.setCallCard(null);
				tableCallCard3.setCallCard(null);
				tableCallCard.setCallCard(null);
				d.players[3].status=1;
				break;
			default:
				break;
			}
		
		}
	}
	

	
	/**
	 * The first loop seeds `m` with the last nonzero entry and the second keeps the smallest
	 * nonzero one; an all-zero array returns 1. Example: {0,5,3,0} gives 3. Because the length is
	 * cast to byte, only arrays shorter than 128 are scanned.
	 */
	public int minNonZero(int[] arrays) {
		int m = 0;
		byte j;
		int cnt = (byte) arrays.length;
		for (j = 0; j < cnt; j++) {
			if (arrays[j] != 0)
				m = arrays[j];
		}
		for (j = 0; j < cnt; j++) {
			if (arrays[j] != 0)
				if (arrays[j] < m)
					m = arrays[j];
		}
		return (m == 0) ? 1 : m;

	}
	
	/**
	 * 处理16号消息，功能，显示玩家的操作面板，询问玩家 的操作
	 * @param msg_info
	 */
	
	public  void handleDealMsg16(GameState msg_info,UserInfo[] us,DeskScreen d)
	{
			// The low byte of `bet` selects the listener action code and `wins` is passed through
			// as the seat. Codes 2 and 3 are swapped on the way (2 sends 3, 3 sends 2), code 1 is
			// forwarded only for seats below 15, and only code 0 also loads `multiple` from the
			// int at offset 0.
			byte static_seat = (byte) msg_info.bet;
			byte seat = msg_info.wins;
			Logger.log("in DealMsg16: seat = " + seat + " valueB = " + static_seat);
			if (static_seat == 0) {
				d.multiple = GameUtils.readIntLE(msg_info.cards, 0);
				listener.onSeatAction((byte) 0, seat);
				Logger.log("curmutiple222 = " + d.multiple);
			} else if (1 == static_seat) {
				if (seat < 15)
					listener.onSeatAction((byte) 1, seat);
			} else if (2 == static_seat) {
				listener.onSeatAction((byte) 3, seat);
			} else if (3 == static_seat) {
				listener.onSeatAction((byte) 2, seat);
			}

	}
	
	/**
	 *处理6号消息：出牌与轮转
	 * @param msg
	 * @param d
	 */
	
	public void handleDealMsg6(GameState msg, DeskScreen d, Countdown cdTimer,
			DeskCallback audio, HandView owncard, MahjongTableView cardTable)
			{
		// `tmpValueA` (low byte of `pot`) is the seat flag of the next actor and is compared with
		// the own seat below. `tmpValueB` (low byte of `bet`) chooses the score and reset rules.
		byte tmpSeat = (byte) (msg.wins & 0xF);									
		byte relateSeat = GameUtils.relativeSeat((byte) (msg.wins & 0xF),
				d.players[0].seat);
		byte tmpValueA = (byte) (msg.pot & 0xFF);
		byte tmpValueB = (byte) (msg.bet & 0xFF);
		Logger.log("----ls dealMsg6.tmpValueA = "+tmpValueA+"    tmpValueB="+tmpValueB+"..."+msg.cards[1]+"..."+relateSeat+"..."+d.players[0].seat+"ValueB =   "+(byte) msg.bet);
		boolean displayBullet = d.firstCardPlayed;

		switch (tmpValueB) {

		
		// Values 1 and 9 clear all four meld lists and start the timer for the seat in `wins`; the
		// own seat is timed only while its hand still has cards.
		case 1:
		case 9:
			if (d.ownMelds.size() > 0)
				d.ownMelds.clear();

			if (d.leftMelds.size() > 0)
				d.leftMelds.clear();
			if (d.topMelds.size() > 0)
				d.topMelds.clear();
			if (d.rightMelds.size() > 0)
				d.rightMelds.clear();

			// 为当前操作的座位启动计时
			if (relateSeat == 0 && owncard.getCardCount() > 0) {
				
				d.avatar.visible = true;
				cdTimer.seat = 1;
				cdTimer.duration = d.waitSeconds;
				cdTimer.remaining = 30;
				cdTimer.start();
				d.timerRunning = true;

			}
			if (relateSeat == 1) {
				d.avatar.visible = true;
				cdTimer.seat = 2;
				cdTimer.duration = 18;
				cdTimer.remaining = 40;
				cdTimer.start();
				d.timerRunning = true;

			}
			if (relateSeat == 2) {
				d.avatar.visible = true;
				cdTimer.seat = 4;
				cdTimer.duration = 18;
				cdTimer.remaining = 40;
				cdTimer.start();
				d.timerRunning = true;
			}
			if (relateSeat == 3) {
				d.avatar.visible = true;
				cdTimer.seat = 3;
				cdTimer.duration = 18;
				cdTimer.remaining = 40;
				cdTimer.start();
				d.timerRunning = true;
			}
			break;
		default:
			
		}

		// The short at offset 100 is added to one seat's running score. That seat comes from `pot`
		// for 1, from byte 104 for 9 and from `wins` for 10.
		switch (tmpValueB) {
		case 1:
			d.formerType = 0;
			byte k = GameUtils.relativeSeat((byte) (tmpValueA & 0xF), d.players[0].seat);
			d.currentScores[k] += GameUtils.readShortLE(msg.cards, 100);
			break;
		case 9:
			d.formerType = 0;
			k = GameUtils.relativeSeat((byte) (msg.cards[104] & 0xF),
					d.players[0].seat);
			d.currentScores[k] += GameUtils.readShortLE(msg.cards, 100);
			break;
		case 10:
			d.formerType = 0;
			k = GameUtils.relativeSeat(tmpSeat, d.players[0].seat);
			d.currentScores[k] += GameUtils.readShortLE(msg.cards, 100);
			break;
		}

		d.curScore = GameUtils.readShortLE(msg.cards, 100);
		Logger.log("----ls 6msg we = " + GameUtils.relativeSeat((byte) (tmpValueA & 0xF), d.players[0].seat));

		// Byte 1 is the number of cards played; zero means the seat passed.
		if (msg.cards[1] == 0) {

			// The pass sound code is the seat's gender plus 8 or 10, picked at random. The first
			// pass of the game only sets `firstCardPlayed`, and the own seat never plays this
			// sound.
			int base = d.players[relateSeat].gender;
			if (!d.firstCardPlayed) {
				d.firstCardPlayed = true;
			} else {
				if (relateSeat == 1 || relateSeat == 2 || relateSeat == 3) {
					Random g = new Random();
					if (g.nextInt(2) == 0) {
						base += 8;
						audio.sendCode((short) base);
					} else {
						base += 10;
						audio.sendCode((short) base);
					}
				}
			}
			// Each seat's timer is stopped only if it is running for that seat's code. A pending
			// call flag from `handleDealMsg3` is consumed in place of setting the pass flag.
			if (relateSeat == 1) {
				d.leftMelds.clear();
				if (d.timerRunning && cdTimer.seat == 2) {
					cdTimer.stop();
					d.timerRunning = false;
					cdTimer.remaining = 0;
				}

				if (d.callFlag1) {
					d.callFlag1 = false;
				} else {

					Logger.log("----ls leftPassFlag");
					d.player1Pass = true;
				}

			}
			if (relateSeat == 2) {
				d.topMelds.clear();
				if (d.timerRunning && cdTimer.seat == 4) {
					cdTimer.stop();
					d.timerRunning = false;
					cdTimer.remaining = 0;
				}

				if (d.callFlag2) {
					d.callFlag2 = false;
				} else {
					Logger.log("----ls upPassFlag");
					d.player2Pass = true;
				}

			}
			if (relateSeat == 3) {
				d.rightMelds.clear();
				if (d.timerRunning && cdTimer.seat == 3) {
					cdTimer.stop();
					d.timerRunning = false;
					cdTimer.remaining = 0;
				}

				if (d.callFlag3) {
					d.callFlag3 = false;
				} else {
					Logger.log("----ls rightPassFlag");
					d.player3Pass = true;
				}
			}

			if (d.previousMeldTable[relateSeat][27] > 0) {
				for (int i = 0; i < d.previousMeldTable[relateSeat][27]; i++) {
					if (d.previousMeldTable[relateSeat][i] > 0) {
						int value = d.previousMeldTable[relateSeat][i];

					}
				}

			}
			// This assigns the same array reference, so later writes to `meldTable` are also seen
			// through `previousMeldTable`. Index 27 of each row holds the count of that seat's
			// last play and is reset to 0 on a pass.
			d.previousMeldTable = d.meldTable;
			d.meldTable[relateSeat][27] = 0;
		} else if (msg.cards[1] > 0) {
			// Unlike a pass, a play stops any running timer whatever seat it belongs to, before
			// the cards are applied.
			if (d.timerRunning) {
				cdTimer.stop();
				d.timerRunning = false;
				cdTimer.remaining = 0;
			}
			handleOwnCardPlay(msg, d, audio, cdTimer, owncard, cardTable,
					tmpValueA, tmpValueB);
		}
		
		Logger.log("dealmsg6----ls deskInfo.owncard.count = "
				+ owncard.getCards().size());

		// The next actor is the local player and still holds cards: the own timer restarts with
		// duration 30 when status is 1 and `gameMode` is 1, otherwise with `waitSeconds`.
		if (tmpValueA == d.players[0].seat
				&& owncard.getCards().size() > 0) {
			d.myTurn = true;
			if (msg.cards[182 + 57] < 2) {
			}

			d.avatar.visible = true;
			cdTimer.seat = 1;
			if (d.players[0].status == 1 && d.gameMode == 1) {
				cdTimer.duration = 30;

			} else {
				cdTimer.duration = d.waitSeconds;

			}
			cdTimer.remaining = 30;
			cdTimer.start();
			d.timerRunning = true;

			d.showHandCards = true;
			d.showSideCards = false;
			d.outReady = true;
			d.passButton.setVisible(true);
			d.promptButton.setVisible(true);
			if (d.ownMelds.size() > 0) 
				d.ownMelds.clear();
			// When the left seat shows a meld, the top and right melds are cleared; otherwise,
			// when only the top seat shows one, the right meld is cleared.
			if (d.leftMelds.size() > 0) {
				d.rightMelds.clear();
				d.topMelds.clear();

			} else {

				if (d.topMelds.size() > 0) {
					d.rightMelds.clear();
				}
			}
			// For values 1 and 10 the pass and prompt buttons are hidden again, `tipShown` is set
			// and `formerType` is cleared.
			switch (tmpValueB) {
			case 1:
			case 10:
				d.formerType = 0;
				d.tipShown = true;
				d.passButton.setVisible(false);
				d.promptButton.setVisible(false);
				break;
			}
			d.turnIndex = 0;
			d.handled = false;
			d.patternCount = 0;
		}

		else {
			d.showHandCards = false;
			d.myTurn = false;
			// When the turn passes to another seat, the seat is recomputed from the low nibble of
			// `pot` and that seat's timer starts with 30 or 18 seconds on the same status rule.
			relateSeat = GameUtils.relativeSeat(
					(byte) (((msg.pot & 0xFF) & 0xF)), d.players[0].seat);
			byte lastActionSeat = msg.cards[182 + 57];
			
			Logger.log("----ls deskInfo.players[1].status = "
					+ d.players[1].status + "..."+ d.players[2].status
					+"..."+ d.players[3].status+"..."+d.gameMode);
			switch (relateSeat) {

			case 1:

				d.avatar.visible = true;
				cdTimer.seat = 2;
				if (d.players[1].status == 1 && d.gameMode == 1) {
					cdTimer.duration = 30;

				} else {
					cdTimer.duration = 18;

				}
				cdTimer.remaining = 40;
				cdTimer.start();
				d.timerRunning = true;
				break;
			case 2:
				d.avatar.visible = true;
				cdTimer.seat = 4;
				if (d.players[2].status == 1 && d.gameMode == 1) {
					cdTimer.duration = 30;

				} else {
					cdTimer.duration = 18;

				}
				cdTimer.remaining = 40;
				cdTimer.start();
				d.timerRunning = true;
				break;
			case 3:
				d.avatar.visible = true;
				cdTimer.seat = 3;
				if (d.players[3].status == 1 && d.gameMode == 1) {
					cdTimer.duration = 30;

				} else {
					cdTimer.duration = 18;

				}
				cdTimer.remaining = 40;
				cdTimer.start();
				d.timerRunning = true;
				break;
			default:
				break;
			}
		}

		// `handleOwnCardPlay` stores byte 2 in `formerType`; for values 1, 9 and 10 it is reset to
		// 0 here, after that call.
		switch (tmpValueB) {
		case 1:
			d.formerType = 0;
			break;
		case 10:

			d.formerType = 0;
			break;
		case 9:
			d.formerType = 0;

		}

	}
	
	
	/**
	 * 玩家出牌事件的响应处理函数
	 * @param msg
	 * @param d
	 * @param sender
	 * @param cdTimer
	 * @param owncard
	 * @param cardTable
	 * @param tmpValueA
	 * @param tmpValueB   动画类型
	 */
	
	private void handleOwnCardPlay(GameState msg, DeskScreen d,DeskCallback sender, Countdown cdTimer, HandView owncard,
			MahjongTableView cardTable, byte tmpValueA, byte tmpValueB) 
			{
		// Byte 2 is the play type. Types 1 and 2 send sound 42, type 3 sends gender+12 and 45, and
		// type 4 sends gender+14 and 43.
		byte static_seat = (byte) (msg.wins & 0xF);
		byte seat = GameUtils.relativeSeat(static_seat, d.players[0].seat);
		byte base = d.players[seat].gender;
		Logger.log("----ls getchupai = "+static_seat +"..."+seat+"..."+tmpValueB+"..."+msg.cards[2]+"   ..."+(byte) msg.bet);
		if (msg.cards[2] == 1 || msg.cards[2] == 2) {
			Logger.log("----ls 对子和个子");
			sender.sendCode((short) 42);
		}
		if (3 == msg.cards[2]) {

			sender.sendCode((short) (base + 12));
			sender.sendCode((short) 45);

		}

		else if (4 == msg.cards[2]) {

			sender.sendCode((short) (base + 14));
			sender.sendCode((short) 43);
		}
		//处理特殊牌
		if (msg.cards[2] > 7) {

			// Types above 7 are stored as (type, seat) pairs in the first even slot of `cardInfo`
			// from 0 to 60 that is still zero, with a counter in slot 61. `handleDealMsg9` copies
			// this table into the result record.
			for (int j = 0; j < 61; j += 2) {
				if (d.cardInfo[j] == 0) {

					d.cardInfo[j] = msg.cards[2];
					d.cardInfo[j + 1] = seat;
					d.cardInfo[61]++;
					break;
				}

			}
		}
		// Types above 7 double the multiplier, and types 10 to 13 or 18 double it again: type 11
		// gives ×4, type 8 gives ×2.
		if (msg.cards[2] > 7) {

			d.multiplier = d.multiplier * 2;
			if ((msg.cards[2] == 18) || (msg.cards[2] > 9 && msg.cards[2] < 14)) {
				d.multiplier = d.multiplier * 2;
			}
		}
		if (msg.cards[1] != 0) {

			if (seat == 0) {
			} else {
				// A play by seat 1, 2 or 3 first clears its own meld and then clears other seats'
				// melds depending on which are still shown.
				if (seat == 1) {
					if (d.leftMelds.size() > 0) {
						d.leftMelds.clear();
					}
					if (d.topMelds.size() > 0) {
						d.rightMelds.clear();
						d.ownMelds.clear();
					} else {
						if (d.rightMelds.size() > 0) {
							d.ownMelds.clear();
						}

					}
				}

				if (seat == 2) {
					if (d.topMelds.size() > 0) {
						d.topMelds.clear();
					}
					if (d.rightMelds.size() > 0) {
						d.leftMelds.clear();
						d.ownMelds.clear();
					} else {
						if (d.ownMelds.size() > 0) {
							d.leftMelds.clear();
						}

					}
				}
				if (seat == 3) {
					if (d.rightMelds.size() > 0) {
						d.rightMelds.clear();
					}
					if (d.ownMelds.size() > 0) {
						d.topMelds.clear();
						d.leftMelds.clear();
					} else {
						if (d.leftMelds.size() > 0) {
							d.topMelds.clear();
						}

					}
				}

			}

			// The count and type of this play become `formerLength` and `formerType` for later
			// comparison.
			d.cardNum = msg.cards[1];
			d.formerType = msg.cards[2];
			d.formerLength = d.cardNum;
			Logger.log("----ls cardNum = "+d.cardNum +"   formerType = " +d.formerType+"  deskInfo.formerLength = "+d.formerLength );

			Logger.log("-------ls dealmsg6 111111 seatIndex = " + seat);
			// `j` runs from the seat's running total of played cards and stops at 27. Entry n of
			// the message sits at offset 4+4n: low nibble of byte 4+4n is the kind, byte 5+4n is
			// the level plus 3, byte 7+4n is the hand index. Example: total 5 and 3 cards reads
			// entries at offsets 4, 8 and 12.
			for (int j = d.seatCardIndex[seat]; j
					< d.seatCardIndex[seat] + d.cardNum; j++) {
				Logger.log("------------ls dealmsg6 222222222 = " + d.seatCardIndex[seat]);
				if (j >= 27)
					break;
				int k = GameUtils.readIntLE(msg.cards, (j - d.seatCardIndex[seat]) * 4 + 4);
				Logger.log("----dealmsg6 k = " + k );
				Card owncard_1 = new Card();
				owncard_1.setBet(k);
				byte seatCard = msg.cards[(j - d.seatCardIndex[seat])*4+7];
				Logger.log("dealmsg6   index = " + seatCard);
				byte pm = msg.cards[(j - d.seatCardIndex[seat])*4+5];
				int hs = msg.cards[(j - d.seatCardIndex[seat])*4+4]  %16 ;
				Logger.log("  pm * 256 + hs " + (pm*256+hs) + "..." + (pm  -3)+ "..." +hs);
				d.cardCounts[j - d.seatCardIndex[seat]] = pm*256+hs;
				Logger.log("----获取牌的pm = " + pm +"    ---hs= " + hs);
				Card tempcard = new Card();
				tempcard.setKindAndLevel(hs, pm  -3);
				// For the own seat, the hand card whose deal index equals byte 7 is removed, the
				// played card joins `ownMelds` and is laid out, and every hand card is unlocked.
				if (seat == 0) {
					Logger.log("----ls 获取自己出的牌");
					for(int m = 0; m < owncard.getCardCount(); m++) {
                         Logger.log("owncard.getCards().get(j).getCard_value()"+(owncard.getCards().get(m).getBet()/256%256)+"..."+(owncard.getCards().get(m).getBet()/256%16));
						if(seatCard == owncard.getCards().get(m).seat){
							Logger.log("----ls 找出自己出的牌");
							owncard.getCards().remove(m);
							break;
						}
					}
					d.ownMelds.add(tempcard);
					cardTable.setBottomHand(d.ownMelds);
					cardTable.layoutHands((byte) 0);
					for (Card cd : owncard.getCards()) {
						if (cd.isLocked())
							cd.setLocked(false);
					}
				} else if (seat == 1) {

					d.leftMelds.add(tempcard);

				}

				else if (seat == 2) {
					d.topMelds.add(tempcard);
				} else if (seat == 3) {
					d.rightMelds.add(tempcard);

				}

			}
			if (seat != 0) {
			} else {
				if(d.ownMelds != null)
					owncard.layoutCards();	
			}

			// The play count is stored at index 27 of the seat's row; `handleDealMsg6` zeroes it
			// when that seat passes.
			d.meldTable[seat][27] = d.cardNum;
			
			d.players[seat].cardsLeft = d.players[seat].cardsLeft
					- d.cardNum;
			d.seatCardIndex[seat] = d.seatCardIndex[seat]
					+ d.cardNum;

			// Ranks are handed out only while fewer than 3 seats have finished: the first seat to
			// empty its hand gets 1, the second gets 2, and the third only raises the counter.
			// Every warning flag is cleared.
			if (d.players[seat].cardsLeft == 0) {
				// 记录出完牌的名次
				if (d.rankCount < 3) {
					d.rankCount++;
					if (1 == d.rankCount)
						d.rankStates[seat] = 1;
					else if (2 == d.rankCount)
						d.rankStates[seat] = 2;

					Logger.log("....ls mingci = " + seat + "... " + d.rankStates[seat]);
				}
				for (int k = 0; k < 4; k++)
					d.warnFlags[k] = false;

			}
			Logger.log("----ls deskInfo.formerType = " + d.formerType);
			// Types 5 to 14 send gender+26 and 47 and raise the bomb flag of a non-own seat; types
			// 15 to 18 send gender+28 and 49 and set the rocket flag.
			if (d.formerType > 4 && d.formerType < 15) {
				{
					sender.sendCode((short) (base + 26));
					sender.sendCode((short) 47);
					d.bombAnimating = true;
					switch (seat) {

					case 1:
						d.player1Bomb = true;
						break;
					case 2:

						d.player2Bomb = true;

						break;

					case 3:
						d.player3Bomb = true;

						break;
					default:
						break;
					}
				}
			}
			if (d.formerType > 14 && d.formerType < 19) {
				{
					sender.sendCode((short) (base + 28));
					sender.sendCode((short) 49);
					d.fireAnimating = true;
					switch (seat) {
					case 1:
						d.player1Rocket = true;
						break;
					case 2:
						d.player2Rocket = true;
						break;
					case 3:
						d.player3Rocket = true;
						break;
					default:
						break;
					}

				}

			}
			if (seat == 0) {
				
			} else {
				// Another seat left with 1 or 2 cards gets a warning flag. Its gender+30 sound is
				// sent only once per seat, guarded by `nearFlag1` to `nearFlag3`.
				if (d.players[seat].cardsLeft > 0
						&& d.players[seat].cardsLeft < 3) {
					d.warnFlags[seat] = true;
					if (seat == 1 && !d.nearFlag1) {
						sender.sendCode((short) (base + 30));
						d.nearFlag1 = true;
					}
					if (seat == 2 && !d.nearFlag2) {

						sender.sendCode((short) (base + 30));
						d.nearFlag2 = true;
					}
					if (seat == 3 && !d.nearFlag3) {
						sender.sendCode((short) (base + 30));
						d.nearFlag3 = true;
					}
				}
			}
		}

	
	}

	/**
	 * 处理9号消息中的数据
	 * 
	 * @param msg
	 */
	public void handleDealMsg9(GameState msg, DeskScreen d, MahjongTableView mTableView, Player p) {
		byte relateSeat = GameUtils.relativeSeat((byte) (msg.wins & 0xF), d.players[0].seat);
		Logger.log(".....deslmsg9 seatIndex = " + relateSeat);
		// Every seat's 181-byte row is cleared and the 12 labels replaced before this seat's bytes
		// are copied, so only the sender's row stays filled.
		for(int i = 0;i<4;i++)
			for(int j = 0; j < 181; j++)
				d.rawCards[i][j] = 0;
		for (int i = 0; i < 12; i++) {
			d.cardLabels[i] = null;
			d.cardLabels[i] = new StringBuffer();
		}
		for (int i = 0; i < 181; i++) {

			d.rawCards[relateSeat][i] = msg.cards[i];
		}
		// Byte 113 equal to 1 keeps the score (long at 149) and the subtotal (long at 114)
		// positive; any other value negates both. The total at 123 is signed the same way by byte
		// 122.
		p.score = GameUtils.readLongLE(msg.cards, (short) 149);
		if (msg.cards[113] != 1) {
			p.score = -p.score;
		}

		p.subtotal = GameUtils.readLongLE(msg.cards, (short) 114);
		if (msg.cards[113] != 1) {
			p.subtotal = -p.subtotal;
		}

		p.total = GameUtils.readLongLE(msg.cards, (short) 123);

		// `finalTotal` and `finalScore` both read the big-endian short at 137. Bytes 137 and 138
		// are also kept raw as the high and low parts.
		p.finalTotal = GameUtils.readShortBE(msg.cards, 137);
		if (msg.cards[122] != 1) {
			p.total = -p.total;
		}
        Logger.log("----ls zuizhong = "+p.total);

		p.faceScore = GameUtils.readShortBE(msg.cards, 135);
		Logger.log("----ls zhanji.paimian = "+p.faceScore +"seatIndex = " + relateSeat);

		p.finalScore = GameUtils.readShortBE(msg.cards, 137);
		Logger.log("----ls zhanji.zuizhongdf = "+p.finalScore +"seatIndex = " + relateSeat);

		
		// `bonusRecords` must be at least as long as `cardInfo`, or the copy throws.
		for (int i = 0; i < d.cardInfo.length; i++) {

			p.bonusRecords[i] = d.cardInfo[i]; 

		}
		

		p.name = d.players[relateSeat].nickname;
		p.initialCoins = d.players[relateSeat].coins;
		p.roomBase = msg.pot;

		p.finishOrder = d.rawCards[relateSeat][112];
		p.subtotalFlag = d.rawCards[relateSeat][113];
		p.totalFlag = d.rawCards[relateSeat][122];
		p.rank=d.rawCards[relateSeat][112];

		p.shout = d.rawCards[relateSeat][132];

		p.partnerSeat = d.rawCards[relateSeat][133];

		p.callerSeat = d.rawCards[relateSeat][134];

		p.finalScoreHigh = d.rawCards[relateSeat][137];

		p.finalScoreLow = d.rawCards[relateSeat][138];
		Logger.log("----ls dealmsg9 "+relateSeat+".."+p.name+"..."+p.initialCoins+"..."+p.roomBase+"113="+ p.subtotalFlag+"122="+p.totalFlag+"mingci= "+p.rank+"132 = "+p.shout+"133="+p.partnerSeat+"134 = "+p.callerSeat+"137="+p.finalScoreHigh+"138= "+p.finalScoreLow +"paimdf = "+p.faceScore+"zuizdf = "+p.finalScore );

		// For another seat that still holds cards, its remaining cards are rebuilt from the 4-byte
		// entries starting at offset 4, sorted and handed to the table view. Seat 1 goes to the
		// left list, seat 2 to the top and seat 3 to the bottom.
		if (relateSeat == 1 && d.players[relateSeat].cardsLeft > 0) {
			if (d.seat1Cards.size() > 0)
				d.seat1Cards.clear();
			int[] tempCards = new int[33];
			for (byte i = 0; i < d.players[relateSeat].cardsLeft; i++) {
				Card c = new Card();
				tempCards[i] = GameUtils.readIntLE(msg.cards, i * 4 + 4);
				c.setBet(tempCards[i]);
				c.setKindAndLevel(tempCards[i]& 0x0F, (tempCards[i]>>8&0xff) - 3);

				d.seat1Cards.add(c);
			}
			Collections.sort(d.seat1Cards);

			mTableView.setLeftDiscards(d.seat1Cards);
			mTableView.layoutMarks((byte) 1);
			d.handsSorted = true;
		}
		if (relateSeat == 2 && d.players[relateSeat].cardsLeft > 0) {
			if (d.seat2Cards.size() > 0)
				d.seat2Cards.clear();
			int[] tempCards = new int[33];
			for (byte i = 0; i < d.players[relateSeat].cardsLeft; i++) {
				Card c = new Card();
				tempCards[i] = GameUtils.readIntLE(msg.cards, i * 4 + 4);
				c.setBet(tempCards[i]);
				c.setKindAndLevel(tempCards[i]& 0x0F, (tempCards[i]>>8&0xff) - 3);

				d.seat2Cards.add(c);
			}
			Collections.sort(d.seat2Cards);

			mTableView.setTopDiscards(d.seat2Cards);
			mTableView.layoutMarks((byte) 2);
			d.handsSorted = true;
		}
		if (relateSeat == 3 && d.players[relateSeat].cardsLeft > 0) {
			if (d.seat3Cards.size() > 0)
				d.seat3Cards.clear();
			int[] tempCards = new int[33];
			for (byte i = 0; i < d.players[relateSeat].cardsLeft; i++) {
				Card c = new Card();
				tempCards[i] = GameUtils.readIntLE(msg.cards, i * 4 + 4);
				c.setBet(tempCards[i]);
				c.setKindAndLevel(tempCards[i]& 0x0F, (tempCards[i]>>8&0xff) - 3);
				d.seat3Cards.add(c);
			}
			Collections.sort(d.seat3Cards);

			mTableView.setBottomDiscards(d.seat3Cards);
			mTableView.layoutMarks((byte) 3);
			d.handsSorted = true;
		}

	}

	public void handleNoOp(GameState msg, DeskScreen d) {
	}

	/**
	 * Implemented by the owner of this handler; action codes come from `handleDealMsg16` and
	 * `onTurnEnd` fires after the deal in `handleDealMsg1To2`.
	 */
	public interface ActionListener {
		public void onSeatAction(byte action, byte seat);
		public void onTurnEnd();
	}
	public void markSeatReady(GameState msg, DeskScreen d) {
		// The name at offset 0 (up to 16 GBK bytes) is matched only against seats 1 to 3, and only
		// when the low byte of `bet` is 1; the first match shows its ready marker.
		String zyname = GameUtils.readGbkString(msg.cards, 0, GameUtils.cstringLength(msg.cards, 0, 16));
		byte j = (byte) (msg.bet & 0xFF);
		if (1 == j) {
			for (j = 1; j < 4; j++) {
				if (d.players[j].name != null
						&& zyname.compareTo(d.players[j].name) == 0) {

					d.readyImages[j].visible = true;
					return;
				}
			}
		}
	}

	public void handlePlayerLeave(GameState msg, DeskScreen d) {
		// All four seats are searched. `tipText` is built from the nickname before the nickname is
		// cleared, so that order must be kept.
		String zyname = GameUtils.readGbkString(msg.cards, 0, GameUtils.cstringLength(msg.cards, 0, 16));
		for (byte j = 0; j < 4; j++) {
			if (d.players[j].name != null
					&& zyname.compareTo(d.players[j].name) == 0) {
				d.players[j].ready=false;
				d.players[j].name = null;
				d.players[j].flag=0;
				d.tipText = d.players[j].nickname + "退出了游戏";
				d.players[j].nickname = null;
				d.readyImages[j].visible = false;
				break;
			}
		}
	}


	public void handlePlayerState(GameState msg, DeskScreen d) {
		// Only seats 1 to 3 are matched by name. State 2 leaves `flag` at 1, since the 0 is
		// overwritten at once; other states change nothing.
		String zyname = GameUtils.readGbkString(msg.cards, 0, GameUtils.cstringLength(msg.cards, 0, 16));
		byte state = (byte) (msg.pot & 0xFF);
		Logger.log("----ls 35 state"+state);

		for (byte j = 1; j < 4; j++) {

			if (d.players[j].name != null
					&& zyname.compareTo(d.players[j].name) == 0) {
				if (2 == state) {
					d.players[j].flag=0;
					d.players[j].flag=1;
				}

				break;
			}
		}
	}

	public void handleSwapTableResult(GameState msg) {
		// Only logs the outcome: a `pot` of 1 is success, any other value failure.
		if (1 == msg.pot) {
			// 成功换桌且入座成功
			Logger.log("成功换桌且入座成功！");
		} else {
			Logger.log("换桌失败！");
		}
	}

	/**
	 * 返回自己的下注额与其余座位中正的下注额里最小的一个
	 * @param screen 桌面状态
	 * @return minimumPositiveStake
	 */
	public long minPositiveStake(DeskScreen screen) {
		// The search starts from the own stake even when it is zero and then takes any smaller
		// positive stake. {10,5,0,3} gives 3, but {0,5,3,0} gives 0.
		long minimumPositiveStake = screen.stakes[0];

		for (int i = 1; i < 4; i++) {
			if (screen.stakes[i] > 0
					&& screen.stakes[i] < minimumPositiveStake)
				minimumPositiveStake = screen.stakes[i];
		}

		return minimumPositiveStake;
	}

	/*
	 * 游戏玩家信息读取
	 */
	public void readPlayerInfo(UserInfo player, GameState msg_info) {
		// Layout shared with `handleSeatAssign`: level GBK at 96, login, break, win and lose
		// counters as ints at 136 to 148, name at 152, title GBK at 168 (up to 32 bytes). `index`
		// is reset to 0.
		player.nickname = GameUtils.readGbkString(msg_info.cards, 0, GameUtils.cstringLength(msg_info.cards, 0, 32));
		player.name = GameUtils.readGbkString(msg_info.cards, 152, GameUtils.cstringLength(msg_info.cards, 152, 16));
		player.coins = GameUtils.readLongLE(msg_info.cards, (short) 80);
		player.gender = msg_info.cards[48];
		player.level = GameUtils.readGbkString(msg_info.cards, 96, GameUtils.cstringLength(msg_info.cards, 96, 16));
		player.loginTimes = GameUtils.readIntLE(msg_info.cards, 136);
		player.breakTimes = GameUtils.readIntLE(msg_info.cards, 140);
		player.winTimes = GameUtils.readIntLE(msg_info.cards, 144);
		player.loseTimes = GameUtils.readIntLE(msg_info.cards, 148);
		player.title = GameUtils.readGbkString(msg_info.cards, 168, GameUtils.cstringLength(msg_info.cards, 168, 32));
		player.index = 0;

		Logger.log("getUserInfo-->player.nickname = " + player.nickname + "player.name = "
				+ player.name + "player.coin =" + player.coins + "player.sex = "
				+ player.gender + "player.level = " + player.level
				+ "player.loginTimes = " + player.loginTimes + "player.breakTimes = "
				+ player.breakTimes);
		Logger.log("getUserInfo-->player.loseTimes = " + player.loseTimes
				+ "player.title = " + player.title + "player.index = "
				+ player.index);
	}

	
}
