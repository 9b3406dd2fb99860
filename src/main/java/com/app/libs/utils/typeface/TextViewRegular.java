/*
 * A TextView whose three constructors all call initTypeface, which sets nothing, so text keeps
 * whatever typeface the style or theme gives it.
 */
package com.app.libs.utils.typeface;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class TextViewRegular extends TextView {
    public TextViewRegular(Context context) {
        super(context);
        initTypeface();
    }

    public TextViewRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    /**
     * Only this constructor passes defStyleAttr through, so a style attribute chosen by the caller
     * still applies.
     */
    public TextViewRegular(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initTypeface();
    }

    private void initTypeface(){
        // 保持系统默认字体
    }
}
