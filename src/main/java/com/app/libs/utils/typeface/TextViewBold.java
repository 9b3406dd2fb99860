package com.app.libs.utils.typeface;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.androidkun.xtablayout.TypefaceHelper;

/**
 * Both constructors apply the TypefaceHelper.bold typeface, so views created in code and from XML
 * match.
 */
public class TextViewBold extends TextView {
    public TextViewBold(Context context) {
        super(context);
        initTypeface();
    }

    public TextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    private void initTypeface(){
        setTypeface(TypefaceHelper.bold(getContext()));
    }
}
