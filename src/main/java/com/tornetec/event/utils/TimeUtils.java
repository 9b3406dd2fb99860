/*
 * Formats a millisecond duration, and a timestamp in seconds, as colon-separated clock strings.
 */
package com.tornetec.event.utils;

import java.util.Calendar;

public class TimeUtils {

    public static String formatDuration(int duration) {
        // Rounds to the nearest second: 61500 ms gives 62 s and "01:02", and 3725400 ms gives 3725
        // s and "01:02:05".
        int totalSeconds = (duration + 500) / 1000;
        int seconds = totalSeconds % 60;
        int totalMinutes = totalSeconds / 60;
        int minutes = totalMinutes % 60;
        int hours = totalMinutes / 60;
        String formattedDuration = "";
        // The hour field appears only from one hour up. For non-negative input, minutes and
        // seconds always have two digits.
        if (hours > 9) {
            formattedDuration = formattedDuration + "" + hours + ":";
        } else if (hours > 0) {
            formattedDuration = formattedDuration + "" + "0" + hours + ":";
        }
        if (minutes > 9) {
            formattedDuration += minutes + ":";
        } else if (minutes > 0) {
            formattedDuration += "0" + minutes + ":";
        } else {
            formattedDuration += "00:";
        }
        if (seconds > 9) {
            return formattedDuration + seconds;
        } else if (seconds > 0) {
            return formattedDuration + "0" + seconds;
        } else {
            return formattedDuration + "00";
        }
    }

    public static String formatClockTime(long timeStamp) {
        Calendar timeCal = Calendar.getInstance();
        // timeStamp is in seconds and is scaled to milliseconds. Fields come from the default time
        // zone, so 0 prints as "00:00:00" only in UTC.
        timeCal.setTimeInMillis(timeStamp * 1000);
        int hours = timeCal.get(Calendar.HOUR_OF_DAY);
        int minutes = timeCal.get(Calendar.MINUTE);
        int seconds = timeCal.get(Calendar.SECOND);
        String formattedTime = "" + (hours < 10 ? "0" + hours : hours) + ":";
        formattedTime += (minutes < 10 ? "0" + minutes : minutes) + ":";
        formattedTime += (seconds < 10 ? "0" + seconds : seconds);
        return formattedTime;
    }

}
