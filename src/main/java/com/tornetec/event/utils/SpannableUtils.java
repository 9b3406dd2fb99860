/*
 * Builds a SpannableString of input with one ColoredSizeSpan, made from color and size, over start
 * to end.
 */
package com.tornetec.event.utils;

import android.text.Spannable;
import android.text.SpannableString;

public class SpannableUtils {

    public static SpannableString createColorSpan(String input, int start, int end, int size, int color) {
        SpannableString spannableString = new SpannableString(input);
        ColoredSizeSpan positiveSpan = new ColoredSizeSpan(color, size);
        // start and end must lie within input, or setSpan throws.
        spannableString.setSpan(positiveSpan, start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

}
