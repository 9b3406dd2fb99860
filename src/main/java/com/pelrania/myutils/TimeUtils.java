/*
 * Turns numeric timestamp texts into formatted local-time strings and works out day-relative
 * labels. A new SimpleDateFormat is built on each call, so no formatter is shared between threads.
 * Both the parse and the "today" checks use the device's default time zone and locale.
 */
package com.pelrania.myutils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Formats the server's timestamps (text, in seconds when inSeconds is true, else milliseconds) and
 * gives day labels.
 */
public class TimeUtils {
    /**
     * Indexed by Calendar.DAY_OF_WEEK - 1, so Sunday (1) maps to entry 0.
     */
    private static final String[] WEEKDAYS = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};
    private static final long DAY_MILLIS = 24 * 3600 * 1000L;

    /**
     * Long.parseLong throws NumberFormatException on blank or non-numeric text, and a null
     * timestamp fails at trim. A value in seconds is scaled to milliseconds, so 60 seconds becomes
     * 60000.
     */
    private static String format(String timestamp, boolean inSeconds, String pattern) {
        long time = Long.parseLong(timestamp.trim());
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(inSeconds ? time * 1000 : time));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    public static String formatTime(String timestamp, boolean inSeconds) {
        return format(timestamp, inSeconds, "yyyy-MM-dd HH:mm:ss");
    }

    /**
     * The long overloads turn the number back into text so that every path goes through the same
     * format.
     */
    public static String formatTime(long timestamp, boolean inSeconds) {
        return formatTime(String.valueOf(timestamp), inSeconds);
    }

    public static String formatDateTime(long timestamp, boolean inSeconds) {
        return formatDateTime(String.valueOf(timestamp), inSeconds);
    }

    public static String formatDate(long timestamp, boolean inSeconds) {
        return formatDate(String.valueOf(timestamp), inSeconds);
    }

    /**
     * "yyyy-MM-dd HH:mm" of a timestamp in seconds.
     */
    public static String formatTime(long seconds) {
        return format(String.valueOf(seconds), true, "yyyy-MM-dd HH:mm");
    }

    /**
     * "yyyy-MM-dd HH:mm".
     */
    public static String formatDateTime(String timestamp, boolean inSeconds) {
        return format(timestamp, inSeconds, "yyyy-MM-dd HH:mm");
    }

    /**
     * "yyyy-MM-dd".
     */
    public static String formatDate(String timestamp, boolean inSeconds) {
        return format(timestamp, inSeconds, "yyyy-MM-dd");
    }

    /**
     * "yyyy-MM-dd" of a time in milliseconds.
     */
    public static String formatDate(long millis) {
        return format(String.valueOf(millis), false, "yyyy-MM-dd");
    }

    /**
     * "yyyy-MM-dd".
     */
    public static String formatDay(String timestamp, boolean inSeconds) {
        return formatDate(timestamp, inSeconds);
    }

    /**
     * The "MM-dd" of a "yyyy-MM-dd..." text, as a date tab's label.
     */
    public static String formatDay(String dateText) {
        return dateText.length() >= 10 ? dateText.substring(5, 10) : dateText;
    }

    /**
     * "MM-dd HH:mm".
     */
    public static String formatStartDate(String timestamp, boolean inSeconds) {
        return format(timestamp, inSeconds, "MM-dd HH:mm");
    }

    /**
     * "MM-dd HH:mm".
     */
    public static String formatStartTime(String timestamp, boolean inSeconds) {
        return format(timestamp, inSeconds, "MM-dd HH:mm");
    }

    /**
     * "HH:mm".
     */
    public static String formatStartTimeShort(String timestamp, boolean inSeconds) {
        return format(timestamp, inSeconds, "HH:mm");
    }

    /**
     * " HH:mm" of a timestamp in seconds.
     */
    public static String formatClock(long seconds) {
        // The leading space is part of the result.
        return " " + format(String.valueOf(seconds), true, "HH:mm");
    }

    /**
     * The weekday ("周三") of a timestamp in seconds.
     */
    public static String formatWeekday(long seconds) {
        // seconds * 1000 is taken as milliseconds since the epoch, the same as in format.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(seconds * 1000);
        return WEEKDAYS[calendar.get(Calendar.DAY_OF_WEEK) - 1];
    }

    /**
     * The weekday of a "yyyy-MM-dd..." text, "" when it is no date.
     */
    public static String formatWeekday(String dateText) {
        Date date = parseDate(dateText);
        // parseDate gives local midnight, so the weekday is the one of that calendar day.
        return date == null ? "" : formatWeekday(date.getTime() / 1000);
    }

    /**
     * "今天" or "明天" for a "yyyy-MM-dd..." text of today or tomorrow, else "".
     */
    public static String formatDateLabel(String dateText) {
        Date date = parseDate(dateText);
        if (date == null) {
            return "";
        }
        // Integer division truncates toward zero. A date up to a day before today would also give
        // 0, which is why the next check also requires the date not to be earlier than today's
        // start. For example, tomorrow's midnight minus today's is 86400000, which gives 1 and so
        // "明天".
        long days = (date.getTime() - getTodayStartMillis()) / DAY_MILLIS;
        if (date.getTime() >= getTodayStartMillis() && days == 0) {
            return "今天";
        }
        return days == 1 ? "明天" : "";
    }

    /**
     * Whether a timestamp in seconds falls on today.
     */
    public static boolean isToday(String seconds) {
        // The check is half-open, from today's 00:00 up to but not including the next day's 00:00.
        // The text must be whole seconds, because parseLong throws otherwise.
        long millis = Long.parseLong(seconds.trim()) * 1000;
        return millis >= getTodayStartMillis() && millis < getTodayStartMillis() + DAY_MILLIS;
    }

    /**
     * Today's 00:00 in milliseconds.
     */
    public static long getTodayStartMillis() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    /**
     * Whole days between two times in milliseconds.
     */
    public static long daysBetween(long millis1, long millis2) {
        // The order of the two times does not matter, and the result is truncated: 36 hours apart
        // gives 1.
        return Math.abs(millis1 - millis2) / DAY_MILLIS;
    }

    /**
     * Only the first ten characters are parsed, so any time part after the date is ignored. Null,
     * short or unparsable text gives null, which the callers turn into "".
     */
    private static Date parseDate(String dateText) {
        if (dateText == null || dateText.length() < 10) {
            return null;
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).parse(dateText.substring(0, 10));
        } catch (ParseException e) {
            return null;
        }
    }
}
