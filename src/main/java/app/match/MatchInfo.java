/*
 * Holds one match's settings and timing for display, turning raw values into ready-made strings.
 * Setters such as setStartTime, setDuration and setLastTime store a number and, through
 * TimeStrings, a formatted text beside it. updateLeftTime then reads status, startTime and
 * duration to derive the countdown fields. setPrizeDetail parses matchPrize into parallel
 * per-entry arrays, so matchPrize must be set before it runs. A capped list of name/value pairs
 * lives in sortList; getSortSize or addSortItem create it lazily and reset drops it, while most
 * setters catch and log failures rather than throw them.
 */
package app.match;

import java.util.ArrayList;
import java.util.Iterator;

import app.core.Logger;

public class MatchInfo {
    public int matchId = 0;
    public String matchName = null;
    public String expend1 = null;
    public int limitPlayerMin = 0;
    public int limitPlayerMax = 0;
    public String matchDesc = null;
    public String matchRule = null;
    public String matchPrize = null;
    public String[] prizeDetails = null;
    /**
     * prizeMinCounts and prizeMaxCounts hold the range parsed from the first part of each prize
     * entry; a single number sets both to the same value.
     */
    public int[] prizeMinCounts = null;
    public int[] prizeMaxCounts = null;
    public short matchType = 0;
    public String formulaJade = null;
    /**
     * Filled only from type code "1" in a prize entry; entries without that code stay 0.
     */
    public float[] prizeValues = null;
    public String extraInfo = null;
    public Boolean enabledFlag = false;
    public String durationText = null;
    public String endTimeText = null;
    /**
     * updateLeftTime counts toward startTime when this is 0 and toward startTime + duration when
     * it is 1; any other value gives no countdown.
     */
    public byte status = 0;
    public long startTime = 0;
    public String startTimeText = null;
    /**
     * Set by updateLeftTime, and 0 whenever no countdown case applies.
     */
    public long leftTime = 0;
    public String lastStartText = null;
    public long lastTime;
    public long lastDuration = 0;
    public long duration = 0;
    public String durationDisplay = null;
    public boolean selected = false;
    public int currentIndex = 0;
    /**
     * Copy of currentIndex taken by setLastTime and zeroed by resetLastTime.
     */
    public int lastIndex = 0;
    public int count = 0;
    public long nextStartTime;
    public String leftTimeDesc = null;
    public String leftTimeText = null;
    /**
     * Raw list of SortItem, capped at 10 entries by addSortItem; null until getSortSize or
     * addSortItem creates it.
     */
    public ArrayList sortList;
    public int sortType = 0;
    public int mode = 0;
    public int level = 0;
    public int flag = 0;

    /**
     * Returns the object to its starting values for reuse: the strings and prizeDetails become
     * null, the numbers assigned below become 0, and each SortItem is blanked before the list is
     * cleared and dropped, so the index accessors need the list rebuilt first.
     */
    public void reset() {
        if (this.matchName != null) {
            this.matchName = null;
        }
        if (this.expend1 != null) {
            this.expend1 = null;
        }
        if (this.matchDesc != null) {
            this.matchDesc = null;
        }
        if (this.matchRule != null) {
            this.matchRule = null;
        }
        if (this.matchPrize != null) {
            this.matchPrize = null;
        }
        if (this.prizeDetails != null) {
            this.prizeDetails = null;
        }
        if (this.formulaJade != null) {
            this.formulaJade = null;
        }
        if (this.startTimeText != null) {
            this.startTimeText = null;
        }
        if (this.lastStartText != null) {
            this.lastStartText = null;
        }
        if (this.durationDisplay != null) {
            this.durationDisplay = null;
        }
        if (this.endTimeText != null) {
            this.endTimeText = null;
        }
        if (this.durationText != null) {
            this.durationText = null;
        }
        if (this.extraInfo != null) {
            this.extraInfo = null;
        }
        this.matchType = 0;
        this.matchId = 0;
        this.limitPlayerMax = 0;
        this.limitPlayerMin = 0;
        this.status = 0;
        this.count = 0;
        this.selected = false;
        this.currentIndex = 0;
        this.mode = 0;
        this.sortType = 0;
        this.duration = 0;
        this.lastTime = 0;
        this.startTime = 0;
        if (this.sortList != null) {
            Iterator it = this.sortList.iterator();
            while (it.hasNext()) {
                SortItem temp = (SortItem) it.next();
                temp.name = null;
                temp.value = 0;
            }
            this.sortList.clear();
            this.sortList = null;
        }
    }

    /**
     * Creates the list on first use so that a fresh or reset object reports 0 instead of failing.
     */
    public int getSortSize() {
        if (this.sortList == null) {
            this.sortList = new ArrayList();
        }
        return this.sortList.size();
    }

    /**
     * A negative value is stored but leaves `lastStartText` unchanged. Also records `currentIndex`
     * as `lastIndex`.
     */
    public void setLastTime(long LastTime) {
        try {
            this.lastTime = LastTime;
            if (LastTime >= 0) {
                this.lastStartText = TimeStrings.formatTimestamp(LastTime, (byte) 1);
            }
            this.lastIndex = this.currentIndex;
        } catch (Exception e) {
            Logger.log("Exception in MatchInfo SetLast err:" + e.toString());
        }
    }

    /**
     * Unlike reset, this sets lastStartText to an empty string rather than null.
     */
    public void resetLastTime() {
        this.lastTime = 0;
        this.lastStartText = "";
        this.lastIndex = 0;
    }

    /**
     * Entries past the tenth are dropped without notice, so this call gives the caller no way to
     * tell whether the item was stored.
     */
    public void addSortItem(String strValue, int nValue) {
        try {
            if (this.sortList == null) {
                this.sortList = new ArrayList();
            }
            if (this.sortList.size() < 10) {
                SortItem Item = new SortItem();
                Item.name = strValue;
                Item.value = nValue;
                this.sortList.add(Item);
            }
        } catch (Exception e) {
            Logger.log("Exception MatchBaseInfo AddSortList Err:" + e.toString());
        }
    }

    /**
     * A missing list or an index outside 0..size-1 leaves everything unchanged and logs nothing.
     */
    public void setSortItem(int index, String strValue, int nValue) {
        try {
            if (this.sortList != null && index < this.sortList.size() && index >= 0) {
                ((SortItem) this.sortList.get(index)).name = strValue;
                ((SortItem) this.sortList.get(index)).value = nValue;
            }
        } catch (Exception e) {
            Logger.log("Exception MatchBaseInfo SetSortList Err:" + e.toString());
        }
    }

    /**
     * Unlike setSortItem, these four accessors make no null or bounds checks, so the list must
     * exist and the index must be in range.
     */
    public String getSortName(int index) {
        return ((SortItem) this.sortList.get(index)).name;
    }

    public int getSortValue(int index) {
        return ((SortItem) this.sortList.get(index)).value;
    }

    public void setSortName(int index, String name2) {
        ((SortItem) this.sortList.get(index)).name = name2;
    }

    public void setSortValue(int index, int value) {
        ((SortItem) this.sortList.get(index)).value = value;
    }

    /**
     * Keeps the list object, unlike reset, so getSortSize then returns 0 and addSortItem can
     * refill it up to 10 entries.
     */
    public void clearSortList() {
        try {
            if (this.sortList != null) {
                this.sortList.clear();
            }
        } catch (Exception e) {
            Logger.log("Exception MatchBaseInfo clear Err:" + e.toString());
        }
    }

    public void updateLeftTime(long nowTime) {
        try {
            // Cleared first so that a case matching neither branch shows no description.
            this.leftTimeDesc = "";
            long timeTmp = 0;
            // With status 1, startTime 1000, duration 600 and nowTime 1300, the end is 1600, so
            // leftTime becomes 300 with the remaining-time prefix. With status 0 and nowTime 900
            // it becomes 100 with the until-start prefix. nowTime exactly at startTime or at the
            // end fits neither case and leaves 0.
            if (1 == this.status && nowTime > this.startTime && this.startTime + this.duration > nowTime) {
                timeTmp = (this.startTime + this.duration) - nowTime;
                this.leftTimeDesc = "剩余时间：" + TimeStrings.formatDurationDetail((int) timeTmp);
            } else if (this.status == 0 && nowTime < this.startTime) {
                timeTmp = this.startTime - nowTime;
                this.leftTimeDesc = "距离开始：" + TimeStrings.formatDurationDetail((int) timeTmp);
            }
            // The difference is cast to int for formatting, while leftTime keeps the full long;
            // leftTimeText is built even when the value is 0.
            this.leftTimeText = TimeStrings.formatSecondsToMinutes((int) timeTmp);
            this.leftTime = timeTmp;
        } catch (Exception e) {
            Logger.log("Exception in MatchInfo SetLeftTime err:" + e.toString());
        }
    }

    /**
     * duration sets the end that updateLeftTime counts down to, and durationDisplay is its
     * formatted form from a value cast to int.
     */
    public void setDuration(long Duration) {
        try {
            this.duration = Duration;
            this.durationDisplay = TimeStrings.formatDurationDetail((int) Duration);
        } catch (Exception e) {
            Logger.log("Exception in MatchInfo SetDuration err:" + e.toString());
        }
    }

    /**
     * Formats with matchType as the style, whereas setLastTime always passes style 1; a negative
     * value is still stored in lastTime but keeps the previous text.
     */
    public void setLastStartTime(long StartTime) {
        try {
            if (StartTime >= 0) {
                this.lastStartText = TimeStrings.formatTimestamp(StartTime, (byte) this.matchType);
            }
            this.lastTime = StartTime;
        } catch (Exception e) {
            Logger.log("Exception in MatchInfo SetLStratTime err:" + e.toString());
        }
    }

    /**
     * A negative time is ignored entirely and the previous nextStartTime stays, unlike
     * setStartTime, which stores negatives.
     */
    public void setNextStartTime(long time) {
        if (time >= 0) {
            try {
                this.nextStartTime = time;
            } catch (Exception e) {
                Logger.log("Exception MatchBaseInfo SetNextStartTime Err:" + e.toString());
            }
        }
    }

    public void setLastDuration(long Duration) {
        try {
            this.lastDuration = Duration;
        } catch (Exception e) {
            Logger.log("Exception in MatchInfo SetDuration err:" + e.toString());
        }
    }

    /**
     * startTime is read by updateLeftTime; startTimeText is formatted only for non-negative
     * values, so a negative one keeps the old text.
     */
    public void setStartTime(long StartTime) {
        try {
            if (StartTime >= 0) {
                this.startTimeText = TimeStrings.formatTimestamp(StartTime, (byte) this.matchType);
            }
            this.startTime = StartTime;
        } catch (Exception e) {
            Logger.log("Exception in MatchInfo SetStratTime err:" + e.toString());
        }
    }

    // Prize entries are separated by '|', each as "min[-max];type:amount;type:amount..."
    public void setPrizeDetail() {
        // A null matchPrize throws here and is only logged. For "1-3;g:500;1:2.5|4;2:1", entry 0
        // gets min 1, max 3, a detail of 500 with the coin label, and prizeValues[0] = 2.5. Entry
        // 1 gets min and max 4 and a detail of 1 with the first card label.
        try {
            String[] split1 = this.matchPrize.split("[|]");
            // All four arrays are replaced together with one slot per '|' entry, so index j lines
            // up across them; a parse error later leaves the remaining slots at their defaults.
            this.prizeDetails = new String[split1.length];
            this.prizeMinCounts = new int[split1.length];
            this.prizeMaxCounts = new int[split1.length];
            this.prizeValues = new float[split1.length];
            for (byte j = 0; j < split1.length; j = (byte) (j + 1)) {
                this.prizeDetails[j] = "";
                String[] split2 = split1[j].split(";");
                // An entry without ';' has no counts or items, so it keeps an empty detail and
                // zero counts.
                if (split2.length > 1) {
                    String[] split3 = split2[0].split("-");
                    this.prizeMinCounts[j] = Integer.parseInt(split3[0]);
                    // Max defaults to min, so a part without '-' such as "4" gives min == max ==
                    // 4.
                    this.prizeMaxCounts[j] = this.prizeMinCounts[j];
                    if (split3.length > 1) {
                        this.prizeMaxCounts[j] = Integer.parseInt(split3[1]);
                    }
                    for (byte i = 1; i < split2.length; i = (byte) (i + 1)) {
                        String[] tmpstr = split2[i].split(":");
                        // Parts without ':' are skipped.
                        if (tmpstr.length > 1) {
                            String Pool = "";
                            // '+' joins items only after some text exists, so type "1" and unknown
                            // codes, which add no text, never cause a leading '+'.
                            if (this.prizeDetails[j].length() > 0) {
                                Pool = "+";
                            }
                            // Each known code appends the amount followed by a fixed label; codes
                            // not listed here are ignored.
                            if (tmpstr[0].equals("g")) {
                                this.prizeDetails[j] = String.valueOf(this.prizeDetails[j]) + Pool + tmpstr[1] + "金币 ";
                            } else if (tmpstr[0].equals("2")) {
                                this.prizeDetails[j] = String.valueOf(this.prizeDetails[j]) + Pool + tmpstr[1] + "张" + "手机充值卡10元 ";
                            } else if (tmpstr[0].equals("1")) {
                                // Type "1" sets a number instead of adding text; a value that
                                // fails Float.parseFloat ends the whole parse in the catch.
                                this.prizeValues[j] = Float.parseFloat(tmpstr[1]);
                            } else if (tmpstr[0].equals("3")) {
                                this.prizeDetails[j] = String.valueOf(this.prizeDetails[j]) + Pool + tmpstr[1] + "支香烟";
                            } else if (tmpstr[0].equals("4")) {
                                this.prizeDetails[j] = String.valueOf(this.prizeDetails[j]) + Pool + tmpstr[1] + "张《杠上开花》参赛证";
                            } else if (tmpstr[0].equals("5")) {
                                this.prizeDetails[j] = String.valueOf(this.prizeDetails[j]) + Pool + tmpstr[1] + "张手机充值卡50元";
                            } else if (tmpstr[0].equals("6")) {
                                this.prizeDetails[j] = String.valueOf(this.prizeDetails[j]) + Pool + tmpstr[1] + "部超级手机";
                            } else if (tmpstr[0].equals("7")) {
                                this.prizeDetails[j] = String.valueOf(this.prizeDetails[j]) + Pool + tmpstr[1] + "张麻将日赛门票";
                            } else if (tmpstr[0].equals("8")) {
                                this.prizeDetails[j] = String.valueOf(this.prizeDetails[j]) + Pool + tmpstr[1] + "《杠上开花》嘉宾证";
                            } else if (tmpstr[0].equals("9")) {
                                this.prizeDetails[j] = String.valueOf(this.prizeDetails[j]) + Pool + tmpstr[1] + "张门票一";
                            } else if (tmpstr[0].equals("10")) {
                                this.prizeDetails[j] = String.valueOf(this.prizeDetails[j]) + Pool + tmpstr[1] + "张门票二";
                            } else if (tmpstr[0].equals("11")) {
                                this.prizeDetails[j] = String.valueOf(this.prizeDetails[j]) + Pool + tmpstr[1] + "张门票三";
                            } else if (tmpstr[0].equals("12")) {
                                this.prizeDetails[j] = String.valueOf(this.prizeDetails[j]) + Pool + tmpstr[1] + "张门票四";
                            } else if (tmpstr[0].equals("13")) {
                                this.prizeDetails[j] = String.valueOf(this.prizeDetails[j]) + Pool + tmpstr[1] + "张门票五";
                            } else if (tmpstr[0].equals("14")) {
                                this.prizeDetails[j] = String.valueOf(this.prizeDetails[j]) + Pool + tmpstr[1] + "张门票六";
                            } else if (tmpstr[0].equals("15")) {
                                this.prizeDetails[j] = String.valueOf(this.prizeDetails[j]) + Pool + tmpstr[1] + "张门票七";
                            } else if (tmpstr[0].equals("16")) {
                                this.prizeDetails[j] = String.valueOf(this.prizeDetails[j]) + Pool + tmpstr[1] + "张门票八";
                            } else if (tmpstr[0].equals("17")) {
                                this.prizeDetails[j] = String.valueOf(this.prizeDetails[j]) + Pool + tmpstr[1] + "张门票九";
                            } else if (tmpstr[0].equals("18")) {
                                this.prizeDetails[j] = String.valueOf(this.prizeDetails[j]) + Pool + tmpstr[1] + "张门票十";
                            } else if (tmpstr[0].equals("19")) {
                                this.prizeDetails[j] = String.valueOf(this.prizeDetails[j]) + Pool + tmpstr[1] + "张门票十一";
                            } else if (tmpstr[0].equals("20")) {
                                this.prizeDetails[j] = String.valueOf(this.prizeDetails[j]) + Pool + tmpstr[1] + "张门票十二";
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            Logger.log("Exception in SetMpriDetail err:" + e.toString());
        }
    }

    public void setMatchName(String name2) {
        this.matchName = name2;
    }

    /**
     * Only input of the form "g:<amount>" sets expend1, to the amount plus the coin label;
     * anything else keeps the previous value, and null is caught and logged.
     */
    public void setExpend1(String name2) {
        try {
            String[] tmpstr = name2.split(":");
            if (tmpstr.length > 1 && tmpstr[0].equals("g")) {
                this.expend1 = String.valueOf(tmpstr[1]) + "金币";
            }
        } catch (Exception e) {
            Logger.log("Exception in SetExpend1 err:" + e.toString());
        }
    }

    /**
     * Name/value pair kept in sortList; its private constructor means instances come only from
     * addSortItem.
     */
    private class SortItem {
        public String name = null;
        public int value = 0;

        private SortItem() {
        }
    }

    /**
     * Writes the main descriptive fields, each prefixed by head, then one line per parsed prize
     * detail when setPrizeDetail has run.
     */
    public void logInfo(String head) {
        Logger.log(String.valueOf(head) + " Mid = " + this.matchId);
        Logger.log(String.valueOf(head) + " MName = " + this.matchName);
        Logger.log(String.valueOf(head) + " Expend1 = " + this.expend1);
        Logger.log(String.valueOf(head) + " LimitePNumMin = " + this.limitPlayerMin);
        Logger.log(String.valueOf(head) + " LimitePNumMax = " + this.limitPlayerMax);
        Logger.log(String.valueOf(head) + " MDes = " + this.matchDesc);
        Logger.log(String.valueOf(head) + " Mrule = " + this.matchRule);
        Logger.log(String.valueOf(head) + " MPrz = " + this.matchPrize);
        Logger.log(String.valueOf(head) + " mtype = " + this.matchType);
        Logger.log(String.valueOf(head) + " FormulaJade = " + this.formulaJade);
        if (this.prizeDetails != null) {
            for (byte i = 0; i < this.prizeDetails.length; i = (byte) (i + 1)) {
                Logger.log(String.valueOf(head) + " MpriDetail[" + i + "] = " + this.prizeDetails[i]);
            }
        }
    }
}
