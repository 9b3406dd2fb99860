/*
 * Formats times as text. formatTime rounds a millisecond duration to whole seconds and renders it
 * as [HH:]MM:SS. formatClockTime turns seconds since the epoch into a local HH:MM:SS clock time.
 */
package com.tornetec.event.live.utils;

import java.util.Calendar;

/**
 * 时间相关工具
 */

public class TimeUtils {
    /**
     * 格式化播放时长
     */
    public static String formatTime(int duration) {
        // 四舍五入转换成秒
        duration = (duration + 500) / 1000;

        // Example: 3,725,400 ms rounds to 3725 s, which gives sec 5, min 2 and hour 1, so the
        // output is "01:02:05".
        int sec = duration % 60;
        duration /= 60;
        int min = duration % 60;
        duration /= 60;
        int hour = duration;

        String time = "";
        // The hour part is left out when it is zero, so 65,000 ms gives "01:05". There is no upper
        // limit, so 100 hours prints as "100:".
        if (hour > 9) {
            time += hour + ":";
        } else if (hour > 0) {
            time += "0" + hour + ":";
        }

        if (min > 9) {
            time += min + ":";
        } else if (min > 0) {
            time += "0" + min + ":";
        } else {
            time += "00:";
        }

        if (sec > 9) {
            time += sec;
        } else if (sec > 0) {
            time += "0" + sec;
        } else {
            time += "00";
        }

        return time;
    }

    /**
     * 格式化播放时间
     */
    public static String formatClockTime(long timeInSec) {
        String clockTime = "";
        Calendar calendar = Calendar.getInstance();
        // The multiplication is done in long, so large second counts do not overflow. The fields
        // are read in the default time zone set up by Calendar.getInstance().
        calendar.setTimeInMillis(timeInSec * 1000);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        if (hour < 10) {
            clockTime += "0" + hour;
        } else {
            clockTime += hour;
        }
        clockTime += ":";
        int min = calendar.get(Calendar.MINUTE);
        if (min < 10) {
            clockTime += "0" + min;
        } else {
            clockTime += min;
        }
        clockTime += ":";
        int sec = calendar.get(Calendar.SECOND);
        if (sec < 10) {
            clockTime += "0" + sec;
        } else {
            clockTime += sec;
        }
        return clockTime;
    }
}
