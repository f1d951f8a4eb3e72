/*
 * Holds match descriptions for the whole process in one lazily created instance: a full list
 * filled by addMatchInfo, and a list of current matches drawn from it by id. Lookups scan the
 * lists in insertion order and compare matchId, so when ids repeat the first entry wins. Server,
 * start, end and last-update times are stored here as plain values for other code to set and read.
 * The prize text helpers read only the first current match, so addCurMatchInfo must have run
 * before they can give text; when an exception occurs they log it and return an empty string.
 */
package app.match;

import app.core.Logger;

import java.util.ArrayList;
import java.util.Iterator;

public class MatchManager2 {
	private static MatchManager2 instance = null;

	/**
	 * All known matches in insertion order; entries with the same id are allowed.
	 */
	private ArrayList matches = null;
	/**
	 * A subset of matches added by id; its entries are the same objects, so changes made through
	 * one list show in the other.
	 */
	private ArrayList curMatches = null;

	private long serverTime = 0;
	public  byte matchType = 0;
	
	public boolean active = false;
	private long lastUpdateTime = 0;
	private long endTime = 0;
	private long startTime = 0;
	
	private MatchManager2() {
		matches = new ArrayList();
		curMatches = new ArrayList();
	}
	
	/**
	 * Resets each MatchInfo in both lists before clearing them, then nulls the singleton; because
	 * the lists share objects, a match found in both is reset twice.
	 */
	public void release() {
		try {
			if (matches != null) {
				Iterator it = matches.iterator();
				while (it.hasNext()) {
					MatchInfo info = (MatchInfo)it.next();
					if (info != null) {
						info.reset();
					}
				}
				matches.clear();
			}
			
			if (curMatches != null) {
				Iterator it = curMatches.iterator();
				while (it.hasNext()) {
					MatchInfo info = (MatchInfo)it.next();
					if (info != null) {
						info.reset();
					}
				}
				curMatches.clear();
			
			}
			if (instance != null) {
				instance = null;
			}
		} catch(Exception e) {
			Logger.log("Exception MatchOperator Release Err:"+e.toString());
		}
		
	}

	public static synchronized MatchManager2 getInstance() {
		if (instance == null) {
			instance = new MatchManager2();
		}
		return instance;
	}

	/**
	 * Overwrites info.matchId with id before adding, with no check for an id already present, so
	 * getMatchInfoById will then find the earlier entry.
	 */
	public void addMatchInfo(int id, MatchInfo info) {
		try {
			info.matchId = id;
			matches.add(info);
		} catch (Exception e) {
			Logger.log("Exception MatchOperator AddMatchInfo Err:"+e.toString());
		}
	}

	/**
	 * Removes only the first entry with this id. Leaving the loop right after remove matters,
	 * because advancing the iterator after a structural change throws
	 * ConcurrentModificationException. The same match stays in curMatches.
	 */
	public void removeMatchInfo(int matchId) {
		try {
			Iterator it = matches.iterator();
			while (it.hasNext()) {
				MatchInfo info = (MatchInfo) it.next();
				if (info.matchId == matchId) {
					matches.remove(info);
					break;
				}
			}
		} catch (Exception e) {
			Logger.log("Exception MatchOperator RemoveMatchInfo Err:"+e.toString());
		}
	}

	public MatchInfo getMatchInfoById(int matchId) {
		try {
			Iterator it = matches.iterator();
			while (it.hasNext()) {
				MatchInfo info = (MatchInfo) it.next();
				if (info.matchId == matchId) {
					return info;
				}
			}
		} catch (Exception e) {
			Logger.log("Exception MatchOperator GetAllMatchInfo Err:"+e.toString());
		}
		return null;
	}
	
	/**
	 * An out-of-range index throws IndexOutOfBoundsException, which is logged and turned into
	 * null.
	 */
	public MatchInfo getMatchInfoAt(int index) {
		try {
			return (MatchInfo)matches.get(index);
		} catch (Exception e) {
			Logger.log("Exception MatchOperator GetAllMatchInfoEx Err:"+e.toString());
		}
		return null;
	}
	
	/**
	 * Returns the first match in list order whose start is after time, not the one with the
	 * earliest start: with starts 300 and 200 listed in that order and a time of 100, it returns
	 * the 300 one.
	 */
	public MatchInfo getNextMatchInfoByTime(long time) {
		try {
			Iterator it = matches.iterator();
			while (it.hasNext()) {
				
				MatchInfo info = (MatchInfo) it.next();
				Logger.log( "GetNextMatchInfoByTime time = "+
						info.startTime+" tmpTime = "+time);
				if (info.startTime > time) {
					return info;
				}
			}
		} catch (Exception e) {
			Logger.log("Exception MatchOperator GetNextMatchInfoByTime Err:"+e.toString());
		}
		return null;
	}
	
	/**
	 * Matches by matchId, not by identity, so a different object with the same id removes the
	 * stored one.
	 */
	public void removeMatchInfo(MatchInfo info) {
		try {

			Iterator it = matches.iterator();
			while (it.hasNext()) {
				MatchInfo info1 = (MatchInfo) it.next();
				if (info1.matchId == info.matchId) {
					matches.remove(info1);
					break;
				}
			}
		} catch (Exception e) {
			Logger.log("Exception MatchOperator RemoveMatchInfo Err:"+e.toString());
		}
	}

	// current matches
	public void addCurMatchInfo(int matchId) {
		// Adds the stored match with this id to curMatches. An unknown id does nothing, and a
		// repeated call adds the same object again.
		try {
			Iterator it = matches.iterator();
			while (it.hasNext()) {
				MatchInfo info = (MatchInfo) it.next();
				if (info.matchId == matchId) {
					curMatches.add(info);
					break;
				}
			}

		} catch (Exception e) {
			Logger.log("Exception MatchOperator AddCurMatchInfo Err:"+e.toString());
		}
	}

	public void removeCurMatchInfo(int matchId) {
		try {
			Iterator it = curMatches.iterator();
			while (it.hasNext()) {
				MatchInfo info = (MatchInfo) it.next();
				if (info.matchId == matchId) {
					curMatches.remove(info);
					break;
				}
			}
		} catch (Exception e) {
			Logger.log("Exception MatchOperator RemoveCurMatchInfo Err:"+e.toString());
		}
	}

	public void removeCurMatchInfo(MatchInfo _info) {
		try {
			Iterator it = curMatches.iterator();
			while (it.hasNext()) {
				MatchInfo info = (MatchInfo) it.next();
				if (info.matchId == _info.matchId) {
					curMatches.remove(info);
					break;
				}
			}
		} catch (Exception e) {
			Logger.log("Exception MatchOperator RemoveCurMatchInfo Err:"+e.toString());
		}
	}
	
	public MatchInfo getCurMatchInfoById(int matchId) {
		try {
			Iterator it = curMatches.iterator();
			while (it.hasNext()) {
				MatchInfo info = (MatchInfo) it.next();
				if (info.matchId == matchId) {
					return info;
				}
			}

		} catch (Exception e) {
			Logger.log("Exception MatchOperator GetMatchInfo Err:"+e.toString());
		}
		return null;
	}
	
	public MatchInfo getCurMatchInfo(MatchInfo _info) {
		try {
			Iterator it = curMatches.iterator();
			while (it.hasNext()) {
				MatchInfo info = (MatchInfo) it.next();
				if (info.matchId == _info.matchId) {
					return info;
				}
			}

		} catch (Exception e) {
			Logger.log("Exception MatchOperator GetMatchInfo Err"+e.toString());
		}
		return null;
	}
	
	/**
	 * An empty list gives null directly; a nonempty list with an out-of-range index throws inside
	 * the try and also gives null.
	 */
	public MatchInfo getCurMatchInfoAt(int index) {
		try {
			if (curMatches.size() <= 0) {
				return null;
			}
			return (MatchInfo)curMatches.get(index);
		} catch (Exception e){
			Logger.log("Exception MatchOperator Err:"+e.toString());
		}
		return null;
	}
	
	
	/**
	 * Returns the live list, not a copy, so callers can change curMatches directly.
	 */
	public ArrayList getCurMatches() {
		return curMatches;
	}


	public void setServerTime(long s_time) {
		serverTime = s_time;
		Logger.log("MatchOperator 服务器时间: "+this.serverTime);
	}
	
	public long getServerTime() {
		return serverTime;
	}
	
	/**
	 * Formats serverTime as seconds in compact form, HH:mm:ss in GMT, so any date part is dropped.
	 */
	public String getServerTimeText() {
		return TimeStrings.formatTimestamp(serverTime, (byte)1);
	}
	
	public void setEndTime(long et) {
		endTime = et;
	}
	
	public void setStartTime(long st) {
		startTime = st;
	}
	
	public long getEndTime() {
		return endTime;
	}
	
	public long getStartTime() {
		return startTime;
	}
	
	public void setLastUpdateTime(long time) {
		lastUpdateTime = time;
	}
	
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}
	
	/**
	 * Scans the first current match's tiers in order and takes the first whose inclusive min..max
	 * range holds count; if no tier holds it, the result is null. A positive prize value appends
	 * base times that value plus 个翡翠, where base is level, or flag when level is 0: level 0, flag
	 * 2 and value 5 append the product of 2 and 5. With no current match, the null access is
	 * caught and "" is returned.
	 */
	public String getPrizeDes(int count) {
    	String prizeDes = null;
    	try {
    		int len = getCurMatchInfoAt(0).prizeDetails.length;
    		for (byte i = 0; i < len; i++) {
    			if (count >= getCurMatchInfoAt(0).prizeMinCounts[i]
    			   && count <= getCurMatchInfoAt(0).prizeMaxCounts[i]){
    				prizeDes = getCurMatchInfoAt(0).prizeDetails[i];
    				if (getCurMatchInfoAt(0).prizeValues[i] > 0) {
    					int base = (getCurMatchInfoAt(0).level == 0) ?
    								getCurMatchInfoAt(0).flag
    								:getCurMatchInfoAt(0).level;
    					prizeDes += (base * getCurMatchInfoAt(0).prizeValues[i]) + "个翡翠";
    				}
    				
    				return prizeDes;
    			}
    		}

    	} catch (Exception ex) {
    		Logger.log( "Exception in GetPrizeDes err:" + ex.toString());
    		return "";
    	}

    	return prizeDes;
    }
    
    /**
     * 返回带有翡翠的奖项描述
     */
    public String  getPlaceDes(int index) {
    	try {
	    	// Builds the place range from the tier at index: an equal min and max give one number,
	    	// otherwise min-max, so min 2 and max 5 start "第2-5名:". Detail text follows when it is
	    	// nonempty. A positive value adds the amount rounded by Math.round, joined with + only
	    	// after detail text, so level 4 and value 1 end in "+4个翡翠". An index beyond the tier
	    	// arrays, or no current match, gives "".
	    	String des = "第"+ getCurMatchInfoAt(0).prizeMinCounts[index];
	    	if (getCurMatchInfoAt(0).prizeMinCounts[index] 
	    	    != getCurMatchInfoAt(0).prizeMaxCounts[index]) {
	    		des += "-" + getCurMatchInfoAt(0).prizeMaxCounts[index];
	    	}
	    	
	    	des += "名:";
	    	int basenum = (getCurMatchInfoAt(0).level == 0) 
								? getCurMatchInfoAt(0).flag
								: getCurMatchInfoAt(0).level;
	    	boolean rewardflag = false;
	    	if (getCurMatchInfoAt(0).prizeDetails[index].length() > 0) {
	    		des += getCurMatchInfoAt(0).prizeDetails[index];
	    		rewardflag = true;
	    	}
	    	
	    	if (getCurMatchInfoAt(0).prizeValues[index] > 0) {
	    		Logger.log( "比赛面板奖励的翡翠数目 basenum = "+
	    				basenum+" getMatchInfoEx(0).mulaJade[index] = "+getCurMatchInfoAt(0).prizeValues[index]);
	    		des+= (rewardflag ? "+" : "") + String.valueOf(Math.round(basenum * getCurMatchInfoAt(0).prizeValues[index])) + "个翡翠";
	    	}
	    	

	    	return des;
    	} catch (Exception ex) {
    		Logger.log( "Exception in GetPlaceDes2 err:" + ex.toString());
    		return "";
    	}
    }

}
