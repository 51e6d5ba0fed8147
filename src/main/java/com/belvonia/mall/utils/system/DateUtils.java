/*
 * String and millisecond conversions for fixed or caller-given date patterns, each method building
 * a fresh SimpleDateFormat per call so no formatter is shared between calls. Most parsing methods
 * turn empty, null or unparseable text into 0 instead of throwing, and getOldDate shifts a
 * yyyy-MM-dd date by whole days.
 */
package com.belvonia.mall.utils.system;

import com.belvonia.mall.utils.text.StringUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class DateUtils {
    /**
     * 时分秒
     */
    public static  String PATTERN_HMS 	= "HH:mm:ss";
    /**
     * 月日时分秒
     */
    public static  String PATTERN_MDHMS = "MM-dd HH:mm:ss";
    /**
     	* 年月
     */
    public static  String PATTERN_YM 	= "yyyy-MM";
    /**
     * 年月日
     */
    public static final String PATTERN_YMD 	= "yyyy-MM-dd";
    /**
     * 年月日时分秒
     */
    public static final String PATTERN_YMDHMS 	= "yyyy-MM-dd HH:mm:ss";
    /**
     * 年月日时分秒毫秒
     */
    public static final String PATTERN_YMDHMSS 	= "yyyy-MM-dd HH:mm:ss.SSS";
    /**
     * 格式化日期时间
     */
    public static String getDate(long milliSeconds, String format){
        // Formats milliSeconds with the caller's pattern in the default locale and time zone; an
        // invalid pattern makes the SimpleDateFormat constructor throw IllegalArgumentException.
        Date date = new Date(milliSeconds);
        SimpleDateFormat sdf = new SimpleDateFormat(format);
        String nowDate = sdf.format(date);
        return nowDate;
    }


    /**
     * Same contract as DateUtil.getTimestamp: 0 for empty or unparseable input, otherwise epoch
     * milliseconds in the default time zone.
     */
    public static long getTimestamp(String date, String pattern) {
        if (StringUtil.isEmpty(date)) {
            return 0L;
        }
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern);
        long timestamp = 0;
        try {
            Date date1 = simpleDateFormat.parse(date);
            timestamp = date1.getTime();
        } catch (ParseException e) {
        }
        return timestamp;
    }

    /**
     * 获取指定日期加减天数后的日期
     */
    public static String getOldDate(String time, int old){
        // Setting DATE to the current day plus old relies on the lenient Calendar to roll across
        // months and years: day 30 plus 5 in a 31-day month lands on day 4 of the next month, and
        // a negative old moves backward. Unparseable time gives "".
        Date date = null;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date date1 = simpleDateFormat.parse(time);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date1);
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) + old);
            String dateString = simpleDateFormat.format(calendar.getTime());
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
            return "";
        }
        return simpleDateFormat.format(date);
    }

    /**
     * 获取时间戳
     */
    public static long getTimestamp(String date) {
        // Reads yyyy-MM-dd, so the result is local midnight of that day in milliseconds; 0 on
        // empty or unparseable input.
        if (StringUtil.isEmpty(date)) {
            return 0L;
        }
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        long timeTamp = 0;
        try {
            Date parse = sdf.parse(date);
            timeTamp = parse.getTime();
        } catch (ParseException e) {
        }
        return timeTamp;
    }

    /**
     * 年月日
     */
    public static String getLogogramDate(String date){
        // Keeps the first ten characters, the length of yyyy-MM-dd, when the text is longer;
        // shorter text is returned unchanged and empty input becomes "".
        if (!StringUtil.isEmpty(date)){
            if (date.length()>10) {
               return date.substring(0,10);
            }
        }else {
            date="";
        }
        return date;
    }
    /**
     * 获取时间戳
     */
    public static long getDateTimestamp(String date) {
        // Null is swapped for "", which cannot parse, so null and malformed text both end at 0.
        if (date == null){
            date = "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(PATTERN_YMDHMS);
        long timeTamp = 0;
        try {
            Date parse = sdf.parse(date);
            timeTamp = parse.getTime();
        } catch (ParseException e) {
        }
        return timeTamp;
    }

    /**
     * 获取高精度时间戳
     */
    public static long getTimestampYMDHMSS(String date) {
        // Same as getDateTimestamp, but the text must also carry the .SSS millisecond part.
        if (date == null){
            date = "";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(PATTERN_YMDHMSS);
        long timeTamp = 0;
        try {
            Date parse = sdf.parse(date);
            timeTamp = parse.getTime();
        } catch (ParseException e) {
        }
        return timeTamp;
    }
}
