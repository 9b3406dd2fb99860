/*
 * Small text helpers for card-type labels and length limits.
 */
package com.tornetec.event.utils;

public class StringUtils {

    public static String getCardTypeName(int type) {
        // Only type 1 maps to the credit-card label; every other value gets the savings-card
        // label.
        if (1 == type) {
            return "信用卡";
        } else {
            return "储蓄卡";
        }
    }

    public static String truncate(String input, int limit, boolean massage) {
        StringBuffer buffer = new StringBuffer();
        // truncate("abcdef", 3, true) gives "abc…"; input no longer than limit comes back
        // unchanged.
        if (input.length() > limit) {
            buffer.append(input, 0, limit);
            if (massage) buffer.append("…");
        } else {
            buffer.append(input);
        }
        return buffer.toString();
    }

}
