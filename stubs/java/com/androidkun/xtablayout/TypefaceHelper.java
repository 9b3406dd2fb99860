// Stand-in for the typeface helper that the app's copy of XTabLayout carried (its real name is
// not known, so it is named here for what it does): bold() gives the bold face for numbers and
// bold text, medium() the medium face, regular() the regular face. No font files ship here, so
// the system faces are used.
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceHelper {
    public static Typeface bold(Context context) {
        return Typeface.DEFAULT_BOLD;
    }

    public static Typeface medium(Context context) {
        return Typeface.DEFAULT;
    }

    public static Typeface regular(Context context) {
        return Typeface.DEFAULT;
    }
}
