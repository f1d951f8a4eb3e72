/*
 * Singleton that reacts to match command codes. Each code is first handed to MatchMessageHandler;
 * then, by code, the manager sends follow-up commands through the sender, sets MatchOverlay flags,
 * applies coin changes from MatchPricePool, or starts a Countdown. The Countdown's onTick drives
 * refreshTime, which advances a locally estimated server time and repeats requests on fixed
 * intervals. showMatchDetail and showSortDetail fill MatchView widgets from the first MatchInfo of
 * MatchManager2. setSender and setTable must be called before dispatchMessage, since most branches
 * use both. Exceptions in each routine are caught and logged.
 */
package app.match;


import app.audio.GameState;
import app.core.Countdown;
import app.core.Logger;
import app.overlay.AnimationButtonManager;
import net.cyberix.pk.game.DeskController;
import net.cyberix.pk.game.DeskScreen;
import net.cyberix.pk.game.R;

public class MatchManager implements Countdown.CountdownListener
{
	private static MatchManager instance = null;
	private DeskScreen table = null;
	private Countdown ticker = null;
	/**
	 * Reset to 0 once it reaches 3 in refreshTime, so every third accepted tick sends command
	 * 800/6.
	 */
	private int tickCount = 0; // count the timer ticks
	private DeskController.DeskCallback sender = null;
	/**
	 * Wall-clock milliseconds of the last 800/4 send; refreshTime sends again after at least 3000
	 * ms.
	 */
	private long lastSendTime = 0;
	/**
	 * Set true only by command 80 and reset by setTable; it gates the overlay flags in commands 82
	 * and 85.
	 */
	private boolean started = false;

	private MatchManager() {
	}

	public static synchronized MatchManager getInstance() {
		if (instance == null) {
			instance = new MatchManager();
		}
		return instance;
	}

	public void setSender(DeskController.DeskCallback sender) {
		this.sender = sender;
	}

	/**
	 * Clearing started makes a new table wait for command 80 before overlay flags can be set.
	 */
	public void setTable(DeskScreen table) {
		this.table = table;
		this.started = false;
	}

	/**
	 * The handler receives the game state for every cmd, including codes with no case. An
	 * exception stops the remaining steps for that command, but it is logged and not rethrown.
	 */
	public void dispatchMessage(short cmd, GameState gameState) {
		try {
			MatchMessageHandler.getInstance().dispatch(gameState);

			switch (cmd) {
			case 72:
			case 73:
			case 74:
				this.sender
						.sendCommand((short) 800, (short) 6, (short) 0, null);
				break;
			case 75:
				// The order is fixed: 800/4 with byte 1, then the status request bytes, then
				// 800/6.
				this.sender.sendCommand((short) 800, (short) 4, (short) 0,
						Byte.valueOf((byte) 1));
				this.sender.sendBytes(MatchRequestBuilder.getInstance()
						.buildStatusRequest());
				this.sender
						.sendCommand((short) 800, (short) 6, (short) 0, null);
				break;
			case 77:
			case 78:
			case 79:
				this.sender
						.sendCommand((short) 800, (short) 5, (short) 0, null);
				break;
			case 80:
				this.started = true;
				Logger.log(" 收到80号指令！");
				break;
			case 81:
				// Only one Countdown exists at a time; after stopTimer clears it, a later 81
				// creates a new one.
				if (this.ticker == null) {
					this.ticker = new Countdown();
					this.ticker.setListener(this);
					this.ticker.running = true;
					this.ticker.start();
				}
				this.sender
						.sendCommand((short) 800, (short) 6, (short) 0, null);
				break;
			case 82:
				// The match button appears only after command 80 has set started and the handler
				// has marked the match list ready.
				if ((started) && (MatchMessageHandler.getInstance().matchListReady)) {
					MatchOverlay.getInstance(null, null, null, null).showMatchButton = true;
				}
				break;
			case 85:
				Logger.log("good 调试2");
				// Only this branch checks sender for null. It sends goods 3's price cast to short,
				// the owned count of goods 3 and player 0's coins.
				if (this.sender != null) {
					this.sender.sendTimedCommand(
							(short) GoodsManager.getInstance().getGoodPrice(3), 
							GoodsManager.getInstance().getMyGoodNum(3),
							this.table.players[0].coins);
				}
				Logger.log("good 调试1");
				if (this.started) {
					Logger.log("good 调试3  " + MatchOverlay.getInstance(null, null, null, null).showMoneyBox);
					MatchOverlay.getInstance(null, null, null, null).showMoneyBox = true;
                	MatchOverlay.getInstance(null, null, null, null).ready = true;
					Logger.log("good 调试4  " + MatchOverlay.getInstance(null, null, null, null).showMoneyBox);
				}
				// The pool takes goods 3's price before initIniFile runs, so the pool is
				// initialised with the current price.
				MatchPricePool.getInstance(null).setPrice(3, GoodsManager.getInstance().getGoodPrice(3));
				MatchPricePool.getInstance(null).initIniFile(this.table, this.sender, true);
				break;
			case 86:
				this.sender.sendTimedCommand(
						(short) GoodsManager.getInstance().getGoodPrice(3), 
						GoodsManager.getInstance().getMyGoodNum(3),
						this.table.players[0].coins);
				MatchPricePool.getInstance(null).initIniFile(this.table, this.sender, true);
				break;
			case 87:
			case 88:
			case 89:
				this.sender
						.sendCommand((short) 800, (short) 6, (short) 0, null);
				break;
			case 91:
				// Adds the pool's coin change for this player to players[0]. Any non-empty tip is
				// shown once and then set to "", so a later 91 does not show it again.
				this.table.players[0].coins += MatchPricePool.getInstance(null)
						.getMyCoin();
				Logger.log("1Desk Tip1");
				String str = MatchPricePool.getInstance(null).getTip1();
				Logger.log("2Desk Tip1 = " + str);
				if (str.length() > 0) {

					SystemMessage.getInstance().showMessage(str,
							(byte) 2);
					MatchPricePool.getInstance(null).setTip1("");
				}
				this.sender.sendTimedCommand(
						(short) GoodsManager.getInstance().getGoodPrice(3), 
						GoodsManager.getInstance().getMyGoodNum(3),
						this.table.players[0].coins);
				break;
			case 92: {
				// Seats 1 to 3 each get their change from getOtherCoin, looked up by player name;
				// players must hold at least four entries.
				for (int i = 1; i < 4; ++i) {
					 Logger.log((new StringBuilder("其它玩家金币变化0 case 92 = ").append(
					 this.table.players[i].coins)).toString());

					this.table.players[i].coins += MatchPricePool
							.getInstance(null).getOtherCoin(
									this.table.players[i].name);

					 Logger.log((new StringBuilder("其它玩家金币变化1 case 92 = ").append(
					 MatchPricePool.getInstance(null).getOtherCoin(
					 this.table.players[i].name)).toString()));
					 Logger.log((new StringBuilder("其它玩家金币变化2 case 92 = ").append(
					 this.table.players[i].coins)).toString());
				}
				break;
			}
			case 94:
				this.sender.showRules();
				break;
			default:
				break;
			}
		} catch (Exception e) {
			Logger.log("Exception DealMatch dealMsg cmd:" + cmd + "Err:"
					+ e.toString());
		}
	}
    /**
     * Returns early unless the match button is shown. Otherwise it fills up to six text blocks and
     * the state image from the first MatchInfo. Absent text widgets are skipped.
     */
    public void showMatchDetail() {
        try {
            if (MatchOverlay.getInstance(null, null, null, null).showMatchButton == false) {
                return;
            }
            String[] text = new String[6];
            MatchManager2 p = MatchManager2.getInstance();
            MatchInfo info = (p != null) ? p.getCurMatchInfoAt(0) : null;
            AnimationButtonManager btnManager = AnimationButtonManager.getInstance();
            MatchView matchview = MatchView.getInstance(null, null);
            if (info == null || btnManager == null || matchview == null || text == null) {
                return;
            }
            Logger.log("DealMatch 服务器时间: " + p.getServerTime());
            // updateLeftTime runs with the current server time before leftTimeDesc is appended, so
            // the description matches the time shown.
            text[0] = "当前时间：" + TimeStrings.formatTimestamp(p.getServerTime(),
                    (byte) 2) + "\n";
            
            info.updateLeftTime(p.getServerTime());
            text[0] += info.leftTimeDesc;
            
            if (info.selected) {
                // Only for a selected match: status 0 shows the time left until the start on
                // button 2, status 1 the time left until the end.
                switch (info.status) {
                case 0:
                    btnManager.setText(2, "剩" + info.leftTimeText
                            + "开始");
                    break;
                case 1:
                    btnManager.setText(2, "剩" + info.leftTimeText
                            + "结束");
                    break;
                default:
                    break;
                }
            }
            if (matchview.serverTimeText != null) {
                matchview.serverTimeText.setText(text[0]);
            }
            // Once the match is selected, the button is disabled.
            btnManager.setEnabled(info.selected ? false : true);
            if (info.selected) {
                btnManager.setText(1, Integer
                        .toString(info.currentIndex)
                        + "人已报名");
            }
            
            text[1] = info.matchName + "     " + Integer.toString(info.currentIndex) + "人已报名"
                    + "\n" + "开赛时间：" + info.startTimeText;
            if (matchview.timeText1 != null) {
                matchview.timeText1.setText(text[1]);
            }
            
            text[2] = "";
            if (info.enabledFlag) {
                text[2] += "比赛名称：" + info.matchName + "\n";
                text[2] += "开始时间：" + info.extraInfo + "\n";
                text[2] += "开始状态：" + "已结束 " + "\n";
                // Rank and prize lines are added only when extraInfo equals lastStartText; the
                // rank comes from info.mode.
                if (info.extraInfo.equals(info.lastStartText)) {
                    text[2] += "获得名次： " + "第" + info.mode + "名 " + "\n";
                    text[2] += "获得奖励： " + p.getPrizeDes(info.mode)
                            + "\n";
                }
                text[2] += "上轮冠军： " + info.endTimeText + "\n"; // 冠军
                text[2] += "冠军奖励： " + info.durationText + "\n"; // 奖励
            }
            if (matchview.timeText2 != null) {
                matchview.timeText2.setText(text[2]);
            }
            
            text[3] = "人数限制：" + info.limitPlayerMin + "-"
                    + MatchManager2.getInstance().getCurMatchInfoAt(0).limitPlayerMax + "\n";
            text[3] += "比赛时长：" + info.durationDisplay + "\n";
            text[3] += "报名费用：" + info.expend1 + "\n";
            if (matchview.timeText3 != null) {
                matchview.timeText3.setText(text[3]);
            }
            
            text[4] = info.matchDesc;
            if (matchview.timeText4 != null) {
                matchview.timeText4.setText(text[4]);
            }
            
            text[5] = "";
            if (info.prizeDetails != null) {
                // Adds one line per prize entry, with its place text from getPlaceDes(i).
                for (byte i = 0; i < info.prizeDetails.length; ++i) {
                    text[5] += p.getPlaceDes(i) + "\n";
                }
            }
            if (matchview.timeText5 != null) {
                matchview.timeText5.setText(text[5]);
            }
            if (matchview.stateImage != null) {
                // Selection sets the base state: matchpic1 with apply mode 0, or no image with
                // mode 1. Status 1 or 2 then overrides both. For example, an unselected match with
                // status 2 first gets no image and mode 1, then matchpic3 and mode 0.
                if (info.selected) {
                    matchview.stateImage.setBackgroundResource(R.drawable.matchpic1);
                    matchview.setApplyMode(0);
                } else {
                    matchview.stateImage.setBackgroundResource(0);
                    matchview.setApplyMode(1);
                }
                switch (info.status) {
                case 1:
                    matchview.stateImage.setBackgroundResource(R.drawable.matchpic2);
                    matchview.setApplyMode(0);
                    break;
                case 2:
                    matchview.stateImage.setBackgroundResource(R.drawable.matchpic3);
                    matchview.setApplyMode(0);
                    break;
                default:
                    break;
                }
            }
            matchview.mode = info.matchId;
        } catch (Exception e) {
            Logger.log("Exception in showmatchdetail err:" + e.toString());
        }
        return;
    }

	/**
	 * Sets apply state 2 for a selected match and 1 otherwise; nothing changes when there is no
	 * match info.
	 */
	public void refreshButtons() {
		MatchManager2 p = MatchManager2.getInstance();
		MatchInfo info = p.getCurMatchInfoAt(0);
		MatchView matchview = MatchView.getInstance(null, null);
		if (info != null) {
			if (info.selected) {
				matchview.setApplyEnabled((byte) 2);
			} else {
				matchview.setApplyEnabled((byte) 1);
			}
		}
	}

    /**
     * Returns early unless the match button is shown. Otherwise it writes the rank, score and gap
     * to first place, then the rule text and the rank list.
     */
    public void showSortDetail() {
        try {
            if (MatchOverlay.getInstance(null, null, null, null).showMatchButton == false) {
                return;
            }
            String[] text = new String[2];
            MatchManager2 p = MatchManager2.getInstance();
            MatchInfo info = (p != null) ? p.getCurMatchInfoAt(0) : null;
            MatchView matchview = MatchView.getInstance(null, null);
            if (p == null || info == null) {
                return;
            }
            // Before a match starts (status 0), the rank is forced to 0, so the text below reads
            // as no rank.
            switch (info.status) {
            case 0:
                info.mode = 0;
                break;
            default:
                break;
            }
          
            text[0] = "";
            // Rank 3 with currentIndex 20 shows "3/20".
            text[0] += (info.mode == 0) ? "我的排名：无排名\n" : "我的排名："
                    + Integer.toString(info.mode) + "/"
                    + Integer.toString(info.currentIndex) + "\n";
            text[0] += "我的积分：" + Integer.toString(info.sortType) + "\n";
            // The gap is the first sort value minus my score, e.g. 150 - 120 = 30. It shows 0 when
            // the list is null or empty, or when my rank is 1.
            text[0] += (info.sortList != null && info.mode != 1 && info.sortList
                    .size() > 0) ? "距离第一名差："
                    + Integer.toString(info.getSortValue(0) - info.sortType)
                    + "分\n" : "距离第一名差：" + "0" + "分\n";
            matchview.sortTxt2.setText(text[0]);
            
            text[1] = info.matchRule;
            matchview.sortTxt3.setText(text[1]);
            
           
            // Statuses 1 to 3 show getSortSize rows. Otherwise a selected match has its three
            // columns cleared.
            switch (info.status) {
            case 1:
            case 2:
            case 3:
                matchview.showRankList(info.getSortSize());
                break;
            case 0:
            default:
                if (info.selected) {
                    matchview.rankColumn.setText("");
                    matchview.nameColumn.setText("");
                    matchview.scoreColumn.setText("");
                }
                break;
            }
            // The flush state is set only on the first display, after which visible stays true.
            if (!matchview.visible) {
                matchview.setFlushState((byte) 2);
                matchview.visible = true;
            }
        } catch (Exception e) {
            Logger.log("Exception in showSortdetail err:" + e.toString());
        }
        return;
    }

	/**
	 * Button, type and page events are ignored; only ticks are used.
	 */
	@Override
	public void onButton(byte btnId) {
	}

	@Override
	public void onTypeChanged(byte type) {
	}

	@Override
	public void onPageChanged(byte page) {
	}

	@Override
	public void onTick() {
		refreshTime();
	}

	/**
	 * Server time is kept in seconds; startTime holds the wall-clock milliseconds of the last
	 * advance. When startTime equals endTime, time advances without the 1-second check. Example:
	 * server time 1000, startTime 5000, now 7400 gives 1000 + 2400/1000 = 1002, and startTime
	 * becomes 7400, so the 400 ms remainder is not carried over.
	 */
	public void refreshTime() {
		try {
			if (MatchOverlay.getInstance(null, null, null, null).showMatchButton == false) {
				return;
			}

			MatchManager2 p = MatchManager2.getInstance();
			// Nothing advances until the manager is active and a server time has been received.
			if ((!p.active) || (0L == p.getServerTime()) || (p == null)) {
				return;
			}

			long now = System.currentTimeMillis();
			if (p.getStartTime() == p.getEndTime()) {
				p.setServerTime(p.getServerTime()
						+ (now - p.getStartTime()) / 1000L);
			} else {
				if (now - p.getStartTime() < 1000L) {
					return;
				}
				p.setServerTime(p.getServerTime()
						+ (now - p.getStartTime()) / 1000L);
			}

			p.setStartTime(now);
			this.tickCount += 1;
			Logger.log("timecount=" + this.tickCount);
			if (this.tickCount >= 3) {
				this.sender.sendCommand((short) 800, (short) 6, (short) 0,
						null);
				Logger.log(" Mainmatch refreshTime match.isOpenMatch3333332");
				this.tickCount = 0;
			}

			if (now - this.lastSendTime >= 3000L) {
				this.sender.sendCommand((short) 800, (short) 4, (short) 0,
						Byte.valueOf((byte) 1));
				this.lastSendTime = now;
			}

			// Once more than 180000 ms have passed since endTime, the status request is sent.
			// Setting matchType to 1 stops it from repeating.
			if ((now - p.getEndTime() > 180000L) && (p.matchType == 0)) {
				this.sender.sendBytes(MatchRequestBuilder.getInstance()
						.buildStatusRequest());
				p.matchType = 1;
			}

			MatchInfo info = p.getCurMatchInfoAt(0);
			if (info != null) {
				Logger.log("info.MatchState = " + info.status
						+ " info.Registered = " + info.selected
						+ " info.CLeftTime = " + info.leftTime
						+ " p.getCAutoTime() = " + p.getLastUpdateTime());
				// While the match has not started, is not selected and leftTime is below
				// lastUpdateTime, 800/1 is sent on every accepted tick.
				if ((info.status == 0) && (!info.selected)
						&& (info.leftTime < p.getLastUpdateTime())) {
					this.sender.sendCommand((short) 800, (short) 1, (short) 0,
							null);
				}
			}

			Logger.log(" Mainmatch refreshTime match.isOpenMatch22222");
		} catch (Exception e) {
			Logger.log("Exception in refreshTime err:" + e.toString());
		}
	}

	/**
	 * Clears the Countdown's running flag and drops the reference so that command 81 can start a
	 * new one.
	 */
	public void stopTimer() {
		if (this.ticker != null) {
			this.ticker.running = false;
			this.ticker = null;
		}
	}

	public void setLastSendTime(long time) {
		this.lastSendTime = time;
	}

	public long getLastSendTime() {
		return this.lastSendTime;
	}
}
