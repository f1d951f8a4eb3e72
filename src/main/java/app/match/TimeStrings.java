/*
 * Turns timestamps and durations given in seconds into display text, and trims strings to a
 * display width. Timestamps are multiplied by 1000 because Date takes milliseconds. Most methods
 * catch their own exceptions, log them, and return an empty or zero result.
 */
package app.match;

import app.core.Logger;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class TimeStrings {
	
	/**
	 * compact 1 gives HH:mm:ss and any other value gives MM-dd HH:mm:ss, both in GMT; 3661 with
	 * compact 1 gives "01:01:01". On an exception the loop logs it once and returns "".
	 */
	public static String formatTimestamp(long timestamp, byte compact) {
        String result = "";
        Exception ex;
        try {
            Date queryDate = new Date(timestamp * 1000);
            SimpleDateFormat sdf;
            if (1 == compact) {
                sdf = new SimpleDateFormat("HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                result = sdf.format(queryDate);
            } else {
                sdf = new SimpleDateFormat("MM-dd HH:mm:ss");
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                result = sdf.format(queryDate);
            }

            Logger.log( "TimeNumToStr  tmptime = " + timestamp + " str = " + result);
            return result;
        } catch (Exception e) {
            ex = e;
        }
        while (true) {
            Logger.log("Exception in TimeNumToStr1 err:" + ex.toString());
            try {
                return "";
            } catch (Exception e2) {
                ex = e2;
            }
        }
    }
	
	/**
	 * Uses GMT+8 and drops seconds, so 0 gives "01-01 08:00".
	 */
	public static String formatMatchTime(long timestamp) {
        String str = "";
        try {
            long queryTime = 1000 * timestamp;
            Date queryDate = new Date(queryTime);
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            sdf.setTimeZone(TimeZone.getTimeZone("GMT+8"));
            str = sdf.format(queryDate);
        } catch (Exception e) {
            Logger.log("Exception MatchFunc TimeNumToStr Err:" + e.toString());
        }
        return str;
    }
	
	/**
	 * Whole days are dropped first. At least one minute gives minutes with 分 and loses the
	 * seconds; otherwise the result is seconds with 秒. So 125 gives "2分", 45 gives "45秒" and 86460
	 * gives "1分".
	 */
	public static String formatSecondsToMinutes(int duration) {
        int seconds = duration % 86400;
        String endstr = Integer.toString(seconds / 60) + "分";
        if (seconds / 60 > 0) {
            return endstr;
        }
        return Integer.toString(seconds % 60) + "秒";
    }
	
	/**
	 * Appends only nonzero parts and puts any day count in front: 90061 gives "1天1小时1分1秒" and 3605
	 * gives "1小时5秒". A whole number of days leaves "0秒" behind, so 86400 gives "1天0秒".
	 */
	public static String formatDurationDetail(int duration) {
        String endstr = "";
        String day = "";
        try {
            int curms;
            day = Integer.toString(duration / 86400);
            int rest = duration % 86400;
            if (rest > 0) {
                if (rest >= 3600) {
                    endstr = Integer.toString(rest / 3600) + "小时";
                    curms = rest % 3600;
                    if (curms >= 60) {
                        endstr += Integer.toString(curms / 60) + "分";
                    }
                    curms %= 60;
                    if (curms > 0) {
                        endstr += Integer.toString(curms) + "秒";
                    }
                } else {
                    if (rest >= 60) {
                        endstr = Integer.toString(rest / 60) + "分";
                    }
                    rest %= 60;
                    if (rest > 0) {
                        endstr += Integer.toString(rest) + "秒";
                    }
                }
            } else {
                endstr = "0秒";
            }
            if (Integer.parseInt(day) > 0) {
                endstr = day + "天" + endstr;
            }

            Logger.log( "TimeNumToStr  tmptime = " + duration + " str = " + endstr);
            return endstr;
        } catch (Exception e) {
            Exception ex = e;
            while (true) {
                Logger.log("Exception in TimeNumToStr2 err:" + ex.toString());
                try {
                    return "";
                } catch (Exception e2) {
                    ex = e2;
                }
            }
        }
    }
	

	/**
	 * The second argument is taken as the current time in the units of startTime, and a result
	 * comes only for status 1 and a time strictly inside the match window. With startTime 100,
	 * duration 60 and time 130 it returns 30. Before, at or after the window it returns 0, as it
	 * does for a null match.
	 */
	public static long getLeftTime(MatchInfo matchInfo, long leftTime) {
        long time = 0;
        try {
            if (matchInfo.status == 1 
            		&& leftTime > matchInfo.startTime
                    && matchInfo.startTime + matchInfo.duration > leftTime) {
                time = (matchInfo.startTime + matchInfo.duration) - leftTime;
            }
        } catch (Exception e) {
            Logger.log("Exception in GetLeftTime err:" + e.toString());
        }
        return time;
    }
	
	public static String truncateText(String strText, int offset, int length) {
        try {
            // Bad input (null, a trimmed length not above offset, or a length that is not
            // positive) gives the fixed error text.
            if (strText == null || strText.trim().length() <= offset || length <= 0) {
                strText = "输入错误！";
            } else {

                int intCode = strText.getBytes().length;

                // When every character encodes to one byte in the platform charset, length acts as
                // the end index of substring, so "abcdef" with offset 1 and length 4 gives "bcd".
                // If length reaches the string length, the whole string comes back and offset is
                // not applied; an offset past length throws and gives "".
                if (strText.length() == intCode) {

                    if (length < strText.length()) {
                        strText = strText.substring(offset, length);
                    }
                } else {
                    int i;
                    StringBuffer buffa = new StringBuffer();
                    // Scanning starts at character index offset. Each character spends budget: 2 for
                    // characters in 19968..40869, 1 for others. The loop stops once one unit or
                    // less remains, so "中ab" with offset 0 and length 4 gives "中a".
                    for (i = offset; i < strText.length() && length > 1; i++) {
                        if (strText.charAt(i) < 19968 || strText.charAt(i) > 40869) {
                            buffa.append(strText.charAt(i));
                            length--;
                        } else if (length > 1) {
                            buffa.append(strText.charAt(i));
                            length -= 2;
                        }
                    }
                    strText = buffa.toString();
                }
            }

            return strText;
        } catch (Exception e) {
            Exception ex = e;
            while (true) {
                Logger.log("Exception in GetLeftTime err:" + ex.toString());
                try {
                    return "";
                } catch (Exception e2) {
                    ex = e2;
                }
            }
        }
    }

	
}
