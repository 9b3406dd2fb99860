/*
 * Converts between dp, sp and pixels using the given context's display metrics, rounding by adding
 * 0.5 before truncating to int.
 */
package com.pelrania.myutils;

import android.content.Context;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Unit conversions with the display's density, the screen width, and text sizes from dimension
 * resources.
 */
public class DimenUtils {

    public static int dpToPx(Context context, float dp) {
        // At density 2.75, 10dp gives 27.5 + 0.5 = 28.0, so 28px; adding 0.5 rounds positive
        // values to the nearest pixel.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int pxToDp(Context context, float px) {
        return (int) (px / context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int sp(Context context, float sp) {
        // Uses scaledDensity, so the user's font scale is included in the result.
        return (int) (sp * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
    }

    public static int dimenToPx(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Sets the text size to a dimension resource (such as R.dimen.sp_14).
     */
    public static void setTextSize(Context context, TextView textView, int dimenRes) {
        // getDimension already returns pixels, so the unit must be COMPLEX_UNIT_PX; passing the
        // value as sp would scale it a second time.
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, context.getResources().getDimension(dimenRes));
    }
}
