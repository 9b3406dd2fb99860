// Stand-in for the typeface helper that the app's copy of XTabLayout carried (its real name is
// not known, so the name the code uses is kept): a() gives the bold face for numbers and bold
// text, b() the medium face, c() the regular face. No font files ship here, so the system faces
// are used.
package com.androidkun.xtablayout;

import android.content.Context;
import android.graphics.Typeface;

public class d_2 {
    public static Typeface a(Context context) {
        return Typeface.DEFAULT_BOLD;
    }

    public static Typeface b(Context context) {
        return Typeface.DEFAULT;
    }

    public static Typeface c(Context context) {
        return Typeface.DEFAULT;
    }
}
