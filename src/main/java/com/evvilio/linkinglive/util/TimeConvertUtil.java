/*
 * Converts between timestamps and text. format and parse(long) accept seconds or milliseconds
 * judged by digit count. getTimestamp turns a date string into epoch seconds at the start or end
 * of its day, and getShortTime picks a relative label from how old a time is.
 */
package com.evvilio.linkinglive.util;

import android.content.Context;

import com.evvilio.linkinglive.R;

import java.sql.Timestamp;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * 时间转换类
 */

public class TimeConvertUtil {

    public static String DAY_FORMAT = "yyyy-MM-dd HH:mm";       //显示年-月-日 时:分

    public static String MONTH_FORMAT = "MM-dd";       //显示月-日

    public static String TODAY_FORMAT = "HH:mm";                //显示当天的 时-分

    public static String DETAIL_FORMAT = "yyyy-MM-dd HH:mm:ss";       //显示年-月-日 时:分:秒

    public static String DAY_MONTH_YEAR = "dd/MM/yyyy";       //显示日/月/年

    public static String YEAR_FORMAT = "yyyy-MM-dd";

    public static String format(String format, long time) {
        // Any value whose length is not 13 digits is treated as seconds and multiplied by 1000,
        // e.g. a 10-digit value becomes 13 digits.
        if ((String.valueOf(time)).length() != 13) {
            time = time * 1000;
        }
        Timestamp ts = new Timestamp(time);
        return new SimpleDateFormat(format).format(ts);
    }

    public static long getTimestamp(String format, String timeStr, boolean isEnd) {
        Date date = null;
        try {
            date = new SimpleDateFormat(format).parse(timeStr);
            Calendar cal = Calendar.getInstance();
            cal.setTime(date);
            // Start of day is 00:00:00 and end of day is 23:59:59; the result is in seconds.
            if (!isEnd) {
                cal.set(Calendar.HOUR_OF_DAY, 0);
                cal.set(Calendar.MINUTE, 0);
                cal.set(Calendar.SECOND, 0);
            } else {
                cal.set(Calendar.HOUR_OF_DAY, 23);
                cal.set(Calendar.MINUTE, 59);
                cal.set(Calendar.SECOND, 59);
            }
            return cal.getTimeInMillis() / 1000;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Returned when timeStr does not match format.
        return 0;
    }

    /**
     * 获取简短的时间显示
     */
    public static String getShortTime(long time, Context context) {
        String result = null;
        Date date = TimeConvertUtil.parse(time);
        if (date == null) return result;
        Calendar c = Calendar.getInstance();
        long cTime = c.getTimeInMillis();// 当前时间
        // Age in whole seconds, negative when time lies in the future.
        long dValue = (cTime - date.getTime()) / 1000;// 相差秒数

        // Checked from the longest span down: over a year gives DAY_FORMAT, over two days MM-dd,
        // over a day yesterday, over an hour whole hours, over a minute whole minutes, else just
        // now; e.g. 7300 s gives 7300/3600 = 2 plus the hours-ago text.
        if (dValue > (60 * 60 * 24 * 365)) {
            result = TimeConvertUtil.format(TimeConvertUtil.DAY_FORMAT, time);
        } else if (dValue > (60 * 60 * 24 * 2)) {
            result = TimeConvertUtil.format(TimeConvertUtil.MONTH_FORMAT, time);
        } else if (dValue > (60 * 60 * 24)) {
            result = context.getResources().getString(R.string.time_yesterday);
        } else if (dValue > (60 * 60)) {
            result = (int) (dValue / (60 * 60)) + context.getResources().getString(
                    R.string.time_hours_ago);
        } else if (dValue > 60) {
            result = (int) (dValue / 60) + context.getResources().getString(
                    R.string.time_minutes_ago);
        } else if (dValue >= 0) {
            result = context.getResources().getString(R.string.time_just);
        } else {
            // Future times show the full date and time.
            result = TimeConvertUtil.format(TimeConvertUtil.DAY_FORMAT, time);
        }

        return result;
    }

    /**
     * 按格式解析时间字符串，解析失败返回 null
     */
    public static Date parse(String format, String date) {
        SimpleDateFormat fm = new SimpleDateFormat(format);
        Date d = null;
        try {
            // Only ParseException is caught here.
            d = fm.parse(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    public static Date parse(long time) {
        // Only a value of exactly 10 digits is scaled; e.g. 13 digits are used as milliseconds as
        // they stand.
        if (String.valueOf(time).length() == 10) {
            time = time * 1000;
        }
        Calendar mCalendar = Calendar.getInstance();
        mCalendar.setTimeInMillis(time);
        return mCalendar.getTime();
    }


}
