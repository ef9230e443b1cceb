/*
 * Converts between epoch-millisecond timestamps and text: it formats times with a pattern, parses
 * server strings as GMT+8, writes durations as hour/minute/second text in Chinese units, names the
 * weekday of a yyyy-MM-dd date and orders two such dates. Every method is static and builds its
 * own SimpleDateFormat per call, so no formatter is shared between threads. Parse failures are
 * caught and reported through a fallback value (0, an empty string or false) instead of an
 * exception.
 */
package com.renvato.killaxiao.utils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateFormatUtil {

    public static String forString(long time) {
        return forString(time, null);
    }

    /**
     * A null or empty pattern falls back to yyyy-MM-dd. Formatting uses the device's default time
     * zone, while parseServerTime fixes GMT+8, so the same instant can print as a different day on
     * a device in another zone.
     */
    public static String forString(long time,String pattern) {
        Date date = new Date(time);
        if(pattern==null||pattern.equals("")){
            pattern = "yyyy-MM-dd";
        }
        SimpleDateFormat sdf = new SimpleDateFormat(pattern);
        return sdf.format(date);
    }

    /**
     * 将服务器时间（GMT+8）解析为时间戳，解析失败返回0
     * @param serviceTime
     */
    public static long parseServerTime(String serviceTime, String pattern) {
        if (pattern==null || pattern.isEmpty())
            pattern = "yyyy-MM-dd HH:mm:ss";
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.CHINESE);
        // The zone is fixed so a server string maps to the same instant on any device; with the
        // default pattern, 2020-01-01 08:00:00 parses to 1577836800000, which is midnight UTC.
        format.setTimeZone(TimeZone.getTimeZone("GMT+8:00"));
        Date d;
        try {
            d = format.parse(serviceTime);
            return d.getTime();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getTime(){
        return System.currentTimeMillis();
    }

    /***
     * 转换为时分秒的格式
     * @param time
     * @return
     */
    public static String toHMS(long time) {
        // Input is in milliseconds, and integer division drops the sub-second part. For example,
        // 3725000 becomes 3725 seconds, giving second 5, minute 62 and hour 1, and the result is
        // 1小时2分钟5秒.
        time /= 1000;
        String HMS = "";

        int second, minute, hour;
        second = (int) (time % 60);
        minute = (int) (time / 60);
        hour = minute / 60;
        HMS = second + "秒";
        // Minutes are shown modulo 60 because whole hours are prefixed separately. The seconds
        // part is always present, so an input of 0 yields 0秒.
        if (minute > 0) {
            HMS = minute % 60 + "分钟" + HMS;
        }
        if (hour > 0) {
            HMS = hour + "小时" + HMS;
        }
        return HMS;
    }

    /***
     * 转换为时分秒的格式
     * @param time
     * @return
     */
    public static String getPlayTime(long time) {
        // Same assembly as toHMS, but the argument is already in seconds, so 3725 gives 1小时2分钟5秒.
        String HMS = "";

        int second, minute, hour;
        second = (int) (time % 60);
        minute = (int) (time / 60);
        hour = minute / 60;
        HMS = second + "秒";
        if (minute > 0) {
            HMS = minute % 60 + "分钟" + HMS;
        }
        if (hour > 0) {
            HMS = hour + "小时" + HMS;
        }
        return HMS;
    }


    public static String getWeek(String pTime) {

        String Week = "";

        // Parsing uses yyyy-MM-dd in the default time zone. An unparsable string is logged and
        // returns the empty string.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();

        try {
            c.setTime(format.parse(pTime));
        } catch (ParseException e) {
            e.printStackTrace();
            return Week;
        }
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday). Exactly one branch below matches, so
        // Week ends up holding a single Chinese weekday name.
        int wek = c.get(Calendar.DAY_OF_WEEK);


        if (wek == Calendar.SUNDAY) {
            Week += "星期日";
        }
        if (wek == Calendar.MONDAY) {
            Week += "星期一";
        }
        if (wek == Calendar.TUESDAY) {
            Week += "星期二";
        }
        if (wek == Calendar.WEDNESDAY) {
            Week += "星期三";
        }
        if (wek == Calendar.THURSDAY) {
            Week += "星期四";
        }
        if (wek == Calendar.FRIDAY) {
            Week += "星期五";
        }
        if (wek == Calendar.SATURDAY) {
            Week += "星期六";
        }

        return Week;
    }

    /**
     * 比较startTime是否在 endTime前面
     * @param startTimeStr
     * @param endTimeStr
     * @return
     */
    public static boolean compare_date2_greater_than_date1(String startTimeStr,String endTimeStr){
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        try {
            Date startTime = df.parse(startTimeStr);
            Date endTime = df.parse(endTimeStr);
            // The result is true only when the start date is strictly earlier. Equal dates fall
            // through to the final return false, and so does any parse failure.
            if (startTime.getTime() > endTime.getTime()) {
                //开始时间大于结束时间
                return false;
            }else {
                //开始时间小于结束时间
                if((startTime.getTime()<endTime.getTime())){
                    return true;
                }
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            return false;
        }
        return false;
    }
}
