package com.app.libs.utils.typeface;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

import com.androidkun.xtablayout.TypefaceHelper;

/**
 * Both constructors apply the TypefaceHelper.regular typeface, so the view looks the same whether
 * it is created in code or inflated from XML.
 */
public class EditTextRegular extends EditText {

    public EditTextRegular(Context context) {
        super(context);
        initTypeface();
    }

    public EditTextRegular(Context context, AttributeSet attrs) {
        super(context, attrs);
        initTypeface();
    }

    private void initTypeface(){
        setTypeface(TypefaceHelper.regular(getContext()));
    }
}
