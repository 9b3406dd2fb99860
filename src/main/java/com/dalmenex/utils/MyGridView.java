/*
 * A GridView that measures its height as large as its content needs, so that inside a scrolling
 * parent it shows all its rows instead of scrolling by itself.
 */
package com.dalmenex.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

public class MyGridView extends GridView {
    public MyGridView(Context context){
        super(context);
    }

    public MyGridView(Context context,AttributeSet attrs){
        super(context,attrs);
    }

    public MyGridView(Context context,AttributeSet attrs,int defStyle){
        super(context ,attrs,defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec,int heightMeasureSpec){
        // Shifting MAX_VALUE right by two keeps the size inside the bits a MeasureSpec can hold.
        // With AT_MOST, this bound lets the grid take its full content height.
        int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,View.MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }
}
