/*
 * Draws a progress bar with a percentage label that follows the progress position, optionally over
 * a bitmap badge. The constructor reads text color, size, badge image and orientation from the
 * MySeekBar attributes and pads the bar to make room for the badge. On each draw, getTextLocation
 * recomputes the label and its vertical offset, and onDraw places badge and text at the x matching
 * the current fraction of the drawable width.
 */
package com.tornetec.event.utils;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ProgressBar;

import com.dfsspe.event.R;

/**
 * 自定义ProgressBar
 */
public class MyProgressBar extends ProgressBar {

    /**
     * Values of the textOrientation attribute. Without that attribute the field stays 0, which
     * takes the bottom-only padding in the constructor but the horizontal placement in onDraw.
     */
    private static final int ORIENTATION_HORIZONTAL = 1;

    private static final int ORIENTATION_VERTICAL = 2;

    private Paint textPaint;
    private float textSize;
    private int textColor;
    private Bitmap backgroundBitmap;
    private float bitmapWidth;
    private float bitmapHeight;

    // 记录下当前的进度的坐标，以及text内容
    private String progressText;
    private float textWidth;
    private float textY;
    // 文本显示的方向
    private int textOrientation;

    public MyProgressBar(Context context) {
        this(context, null);
    }

    public MyProgressBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MyProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(false);
        // 获取到自定义属性
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs,
                R.styleable.MySeekBar, defStyleAttr, 0);
        int n = typedArray.getIndexCount();
        for (int i = 0; i < n; i++) {
            int attr = typedArray.getIndex(i);
            if (attr == R.styleable.MySeekBar_textColor) {
                textColor = typedArray.getColor(attr, Color.WHITE);
            } else if (attr == R.styleable.MySeekBar_textSize) {
                textSize = typedArray.getDimension(attr, 15);
            } else if (attr == R.styleable.MySeekBar_textBackground) {
                int backId = typedArray.getResourceId(attr, R.mipmap.ic_version_niutou);
                // Without a textBackground attribute the bitmap stays null and its sizes stay 0,
                // so padding shrinks to 5 pixels top or bottom and onDraw skips the bitmap.
                backgroundBitmap = BitmapFactory.decodeResource(getResources(), backId);
                bitmapWidth = backgroundBitmap.getWidth();
                bitmapHeight = backgroundBitmap.getHeight();
            } else if (attr == R.styleable.MySeekBar_textOrientation) {
                textOrientation = typedArray.getInt(attr, ORIENTATION_HORIZONTAL);
            }
        }
        typedArray.recycle();

        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(textColor);
        textPaint.setTextSize(textSize);

        if (textOrientation == ORIENTATION_HORIZONTAL) {
            // For a 40x30 badge this gives 20 pixels left and right and 35 above and below.
            setPadding((int) Math.ceil(bitmapWidth) / 2, (int) Math.ceil(bitmapHeight) + 5, (int) Math.ceil(bitmapWidth) / 2, (int) Math.ceil(bitmapHeight) + 5);
        } else {
            setPadding((int) Math.ceil(bitmapWidth) / 2, 0, (int) Math.ceil(bitmapWidth) / 2, (int) Math.ceil(bitmapHeight) + 5);
        }
    }

    /**
     * 得到文本的坐标
     */
    private void getTextLocation() {
        Paint.FontMetrics mFontMetrics = textPaint.getFontMetrics();
        //得到百分比进度
        progressText = getProgress() + "%";
        // 获取文本长度
        textWidth = textPaint.measureText(progressText);
        // Centers the text in the badge: half the badge height, less the descent, plus half the
        // text height.
        float yo = (bitmapHeight / 2 - mFontMetrics.descent)
                + (mFontMetrics.descent - mFontMetrics.ascent) / 2;
        textY = yo;
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        //获取百分比文本
        getTextLocation();
        // 获取到需要去的坐标
        float progressX = (getProgressDrawable().getBounds().width() * getProgress() / getMax());
        float progressY = 0f;
        if (textOrientation == ORIENTATION_VERTICAL) {
            // Vertical mode moves badge and text down by the badge height plus 10.
            progressY = bitmapHeight + 10;
        }
        if (null != backgroundBitmap) {
            canvas.drawBitmap(backgroundBitmap, progressX, progressY + bitmapHeight / 2 + 10, textPaint);
        }
        canvas.drawText(progressText, progressX + bitmapWidth / 2 - textWidth / 2,
                progressY + bitmapHeight / 2 + 10 + textY, textPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        invalidate();
        return super.onTouchEvent(event);
    }
}
