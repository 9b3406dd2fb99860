package com.app.libs.utils.typeface;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.androidkun.xtablayout.TypefaceHelper;

/**
 * Both constructors apply the TypefaceHelper.medium typeface, so views created in code and from
 * XML match.
 */
public class TextViewMedium extends TextView {
    public TextViewMedium(Context context) {
        super(context);
        initTypeface();
    }

    public TextViewMedium(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    private void initTypeface(){
        setTypeface(TypefaceHelper.medium(getContext()));
    }
}
