/*
 * Holds per-table match state as one shared instance built from an Android Context. It covers tip
 * texts, room name and limits, coin amounts, the per-item price, a buy flow, and a bet multiple.
 * The multiple is kept in PrefsStore under the key "username GAME_CODE LEVEL" in the "userinfo"
 * section. saveMoney writes that value, and initIniFile reads it back, reports it through the desk
 * callback and, when goods are used, sends an action request with the multiple. Buying runs in
 * order: setBuy(false) opens it, submitBuy records a count, and sendBuy checks coins, sends, and
 * closes it. reset clears state for a new round; release also drops the maps and the shared
 * instance.
 */
package app.match;

import android.content.Context;

import app.core.GameConfig;
import app.core.Logger;
import app.prefs.PrefsStore;
import net.cyberix.pk.game.DeskController.DeskCallback;
import net.cyberix.pk.game.DeskScreen;

import java.util.HashMap;

public class MatchPricePool {
    private static MatchPricePool instance = null;
    private String tip1 = "";
    private String tip2 = "";
    private String tip3 = "";
    private String tip4 = "";
    private boolean bet = true;
    private boolean isBuy = true;
    private long buyNum = 0;
    private boolean isClickBuy = false;
    private String roomName = "";
    private long minCoin = 0;
    /**
     * Room id to limited price. addRoomLimitedPrice keeps the first price given for each room, and
     * getRoomLimitedPrice reads the entry for roomId.
     */
    private HashMap roomLimitedPrices = new HashMap();
    /**
     * Username to that player's coins, stored as Long; names not present read as 0.
     */
    private HashMap otherCoin = new HashMap();

    /**
     * Once true, initIniFile does nothing until reset, release or setReady clears it.
     */
    private boolean isReady = false;  //是否赠送道具
    private int roomId = -1;
    private long myCoin = 0;
    private long price = 0;
    /**
     * Set together with price by setPrice; sendBuy multiplies it by the count to get the cost.
     */
    private long unit = 0;  //每道具花费的货币数目

    private PrefsStore iniStore = null;
    /**
     * Starts at 1 and is reloaded from the stored value by initIniFile.
     */
    private int betMultiple = 1;  //赠送道具的数目

    private MatchPricePool(Context context) {
        this.iniStore = new PrefsStore(context);
    }

    public synchronized static MatchPricePool getInstance(Context context) {
        if (instance == null) {
            instance = new MatchPricePool(context);
        }
        return instance;
    }

    /**
     * Empties both maps and restores the buy, ready, room, coin, price and multiple fields. bet,
     * the tips, room name and stored preferences are kept, so the same instance serves the next
     * round.
     */
    public void reset() {
        try {

            if (roomLimitedPrices != null) {
                roomLimitedPrices.clear();
            }

            if (otherCoin != null) {
                otherCoin.clear();
            }
            isBuy = true;
            isClickBuy = false;
            buyNum = 0;
            isReady = false;
            roomId = -1;
            myCoin = 0;
            price = 0;
            unit = 0;
            betMultiple = 1;
        } catch (Exception e) {
            Logger.log("Exception MatchPricePool Init() Err:"
                    + e.toString());
        }
    }

    /**
     * Like reset, but it also sets bet back to true and nulls both maps. It then drops the shared
     * instance, so the next getInstance builds a fresh object.
     */
    public void release() {
        try {
            if (roomLimitedPrices != null) {
                roomLimitedPrices.clear();
                roomLimitedPrices = null;
            }

            if (otherCoin != null) {
                otherCoin.clear();
                otherCoin = null;
            }
            bet = true;
            isBuy = true;
            isClickBuy = false;
            buyNum = 0;
            isReady = false;
            roomId = -1;
            myCoin = 0;
            price = 0;
            unit = 0;
            betMultiple = 1;

            if (instance != null)
                instance = null;
        } catch (Exception e) {
            Logger.log("Exception MatchPricePool Release Err:"
                    + e.toString());
        }
    }

    public void setReady(boolean b) {
        this.isReady = b;
    }

    /**
     * Only a positive amount is stored; zero or negative leaves both the stored value and bet
     * untouched. After a save bet is false, and initIniFile sets it true again when it reads 1 or
     * more.
     */
    public void saveMoney(String username, long goldCoin) {
        if (goldCoin > 0) {
            try {
                String key = username + " " + GameConfig.GAME_CODE + " "
                        + GameConfig.LEVEL;

                String value = Long.toString(goldCoin);

                Logger.log("MatchPricePool setIniFile key = " + key
                        + " value = " + value);
                iniStore.saveString(key, value, "userinfo");

                bet = false;
            } catch (Exception e) {
                Logger.log("Exception MatchPricePool setIniFile Err: "
                        + e.toString());
            }
        }
    }

    /**
     * betMultiple is set to 1 first, so a missing or unreadable stored value never leaves an older
     * multiple in place.
     */
    public void initIniFile(DeskScreen deskScreen, DeskCallback callback,
                            boolean usegoods) {
        try {

            betMultiple = 1;

            if (!isReady && callback != null) {
                if (iniStore != null) {


                    String username = deskScreen.players[0].name;

                    String key = username + " " + GameConfig.GAME_CODE + " "
                            + GameConfig.LEVEL;

                    String money = iniStore.getString(key, "userinfo");
                    if (money != null) {
                        Logger.log("MatchPricePool InitIniFile name = " + key
                                + " moneny = " + money);

                        // The value is saved as a long but parsed as an int, so a number beyond
                        // int range throws, is logged, and skips the rest, leaving the multiple at
                        // 1. Example: stored "3" gives multiple 3, bet true and byte 1; stored "0"
                        // gives multiple 1, bet false and byte 2.
                        int tbet = Integer.parseInt(money);
                        if (tbet >= 1) {
                            betMultiple = tbet;
                            bet = true;
                            callback.sendCommand(800, 7, 0,
                                    (byte) 1);
                        } else {
                            betMultiple = 1;
                            bet = false;
                            callback.sendCommand(800, 7, 0,
                                    (byte) 2);
                        }
                    } else {
                        callback.sendCommand(800, 7, 0,
                                (byte) 1);
                    }

                    // With enough goods the stored multiple is sent and isReady is set, so later
                    // calls skip all of this. Example: multiple 5 with 3 goods sends 1 instead and
                    // falls back to 1. With no goods nothing is sent and the multiple stays.
                    // Either way the last command carries the multiple as a short.
                    if (usegoods) {
                        long goodsNum = GoodsManager.getInstance().getMyGoodNum(
                                3);
                        if (goodsNum > 0 && goodsNum >= betMultiple) {
                            callback.sendBytes(MatchRequestBuilder.getInstance().buildActionRequest(
                                    (byte) 3, 3, betMultiple));
                            isReady = true;
                        } else if (goodsNum > 0) {
                            callback.sendBytes(MatchRequestBuilder.getInstance().buildActionRequest(
                                    (byte) 3, 3, 1));  //倍数初始化为1
                            betMultiple = 1;
                            isReady = false;
                        }

                        callback.sendCommand(500, 4, 0,
                                (short) betMultiple);
                    }

                } else {
                    callback.sendCommand(800, 7, 0,
                            (byte) 1);
                }
            }
        } catch (Exception e) {
            Logger.log("Exception MatchPricePool InitIniFile Err: "
                    + e.toString());
        }
    }

    public boolean getBet() {
        boolean tBet = false;
        try {
            tBet = bet;
        } catch (Exception e) {
            Logger.log("Exception MatchPricePool getBet Err:"
                    + e.toString());
        }
        return tBet;
    }

    public void setBet(boolean tBet) {
        try {
            Logger.log("MatchPricePool setBet = " + tBet);
            this.bet = tBet;
        } catch (Exception e) {
            Logger.log("Exception MatchPricePool getBet Err:"
                    + e.toString());
        }
    }

    public void setMyCoin(long l) {
        try {
            myCoin = l;
        } catch (Exception e) {
            Logger.log("Exception MatchPricePool setMyCoin Err:"
                    + e.toString());
        }
    }

    public long getMyCoin() {
        long mCoin = 0;
        try {
            mCoin = myCoin;
        } catch (Exception e) {
            Logger.log("Exception MatchPricePool getMyCoin Err:"
                    + e.toString());
        }
        return mCoin;
    }

    public void clearOtherCoins() {
        try {
            otherCoin.clear();
        } catch (Exception e) {
            Logger.log("Exception MatchPricePool clearOtherCoin Err:"
                    + e.toString());
        }
    }

    /**
     * The long is boxed to Long here, which is what getOtherCoin casts back.
     */
    public void setOtherCoin(String username, long l) {
        try {
            otherCoin.put(username, l);
        } catch (Exception e) {
            Logger.log("MatchPricePool setOtherCoin Err:"
                    + e.toString());
        }
    }

    public long getOtherCoin(String key) {
        try {
            if (otherCoin.containsKey(key)) {
                return ((Long) otherCoin.get(key)).longValue();
            }
        } catch (Exception e) {
            Logger.log("MatchPricePool getOtherCoin Err:"
                    + e.toString());
        }
        return 0;
    }

    /**
     * The index is ignored: one value serves as both the price and the per-item unit used by
     * sendBuy.
     */
    public void setPrice(int i, long l) {
        try {
            unit = l;
            price = l;
        } catch (Exception e) {
            Logger.log("Exception MatchPricePool setPrice Err:"
                    + e.toString());
        }
    }

    public long getPrice(int i) {
        long tPrice = 0;
        try {
            tPrice = price;
        } catch (Exception e) {
            Logger.log("Exception MatchPricePool getPrice Err:"
                    + e.toString());
        }
        return tPrice;
    }

    public void setBuy(boolean b) {
        try {
            Logger.log("MatchPricePool setBuy isBuy = " + b);
            isBuy = b;
        } catch (Exception e) {
            Logger.log("Exception MatchPricePool setBuy Err:"
                    + e.toString());
        }
    }

    /**
     * Records the count only while buying is open (isBuy false) and returns isBuy, so true means
     * the click was not taken.
     */
    public boolean submitBuy(long n) {
        boolean tBuy = false;
        try {
            if (!isBuy) {
                isClickBuy = true;
                buyNum = n;
            }
            tBuy = isBuy;
        } catch (Exception e) {
            Logger.log("Exception MatchPricePool submitBuy Err:"
                    + e.toString());
        }
        return tBuy;
    }

    /**
     * Sends only when buying is open and a count was recorded. The cost is count times unit, and
     * what remains must be more than one unit. Example: 1000 coins, count 3 and unit 200 leave
     * 400, so the request goes out; with 700 coins only 100 remains and the failure message is
     * shown.
     */
    public void sendBuy(DeskCallback callback, DeskScreen deskScreen) {
        try {
            if (!isBuy && isClickBuy) {
                if (callback != null) {

                    // 购买之前，验证硬币是否足够
                    long leftCoin = deskScreen.players[0].coins - buyNum
                            * unit;

                    if (leftCoin > unit)
                    {
                        callback.sendBytes(MatchRequestBuilder.getInstance().buildActionRequest(
                                (byte) 2, 3, (int) buyNum));
                    } else {
                        SystemMessage.getInstance().showMessage("金币不够,购买香烟失败",
                                (byte) 2);
                    }
                    // Runs after either branch, so the chat shows whatever SystemMessage currently
                    // holds.
                    callback.showChat("系统聊天内容："
                            + SystemMessage.getInstance().getText());
                }
            }
            // Both flags are restored whether or not anything was sent, so each opening of the buy
            // flow allows at most one send.
            isClickBuy = false;
            isBuy = true;
        } catch (Exception e) {
            Logger.log("Exception MatchPricePool sendBuy Err:"
                    + e.toString());
        }
    }

    public void addRoomLimitedPrice(int roomid, int price) {
        try {
            if (!roomLimitedPrices.containsKey(roomid)) {
                roomLimitedPrices.put(roomid, price);
            }
        } catch (Exception e) {
            Logger.log("Exception MatchPricePool AddRoomLimitedPrice Err:"
                    + e.toString());
        }
    }

    /**
     * Reads the entry for the current roomId. It gives -1 when none is stored, including after
     * reset sets roomId to -1.
     */
    public int getRoomLimitedPrice() {
        try {
            if (roomLimitedPrices.containsKey(roomId)) {
                return ((Integer) roomLimitedPrices.get(roomId)).intValue();
            }
        } catch (Exception e) {
            Logger.log("Exception MatchPricePool GetRoomLimitedPrice Err:"
                    + e.toString());
        }
        return -1;
    }

    public void setRoomId(int i) {
        try {
            // Any id other than 1 is stored as 0, so limited prices are looked up only under 0 or
            // 1.
            roomId = (1 != i ? 0 : i);
        } catch (Exception e) {
            Logger.log("Exception MatchPricePool setRoomId Err:"
                    + e.toString());
        }
    }

    public void setTip1(String tip) {
        try {
            tip1 = tip;
        } catch (Exception e) {
            Logger.log("Exception MatchPricePool setTip1 Err:"
                    + e.toString());
        }
    }

    public String getTip1() {
        return tip1;
    }

    public void setTip2(String tip) {
        tip2 = tip;
    }

    public String getTip2() {
        return tip2;
    }

    public void setTip3(String tip) {
        tip3 = tip;
    }

    public String getTip3() {
        return tip3;
    }

    public void setTip4(String tip) {
        tip4 = tip;
    }

    public String getTip4() {
        return tip4;
    }

    public void setRoomName(String strRoomName) {
        roomName = strRoomName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setMinCoins(long l) {
        minCoin = l;
    }

    public long getMinCoins() {
        return minCoin;
    }
}
