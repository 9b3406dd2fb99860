/*
 * Holds the labels and the values in two lists that the caller sets, and draws everything in
 * onDraw. It reserves text-sized margins around the plot, finds the value range, then places each
 * point and joins it to the one before. The setters do not invalidate, so new data shows at the
 * next redraw.
 */
package com.tornetec.event.utils.quxian;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A line chart: one point per x label, spaced evenly, at a height scaled between the smallest
 * and largest y value; the points are joined by lines, each labelled with its value, and the x
 * labels run along the bottom.
 */
public class MyLineChartView extends View {
    private List<String> xValues = new ArrayList<>();
    private List<Integer> yValues = new ArrayList<>();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MyLineChartView(Context context) {
        this(context, null);
    }

    public MyLineChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        linePaint.setColor(0xFFFF6600);
        linePaint.setStrokeWidth(2 * density);
        textPaint.setColor(Color.GRAY);
        textPaint.setTextSize(10 * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setXValues(List<String> xValues) {
        this.xValues = xValues;
    }

    public void setYValues(List<Integer> yValues) {
        this.yValues = yValues;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only pairs present in both lists are drawn, so 5 labels and 3 values draw 3 points.
        int count = Math.min(xValues.size(), yValues.size());
        if (count == 0) {
            return;
        }
        float textHeight = textPaint.getTextSize();
        // One text height at the sides and two at the top and bottom leave room for the value
        // labels above the points and the x labels below them.
        float left = getPaddingLeft() + textHeight;
        float right = getWidth() - getPaddingRight() - textHeight;
        float top = getPaddingTop() + 2 * textHeight;
        float bottom = getHeight() - getPaddingBottom() - 2 * textHeight;
        int min = yValues.get(0);
        int max = min;
        for (int i = 0; i < count; i++) {
            min = Math.min(min, yValues.get(i));
            max = Math.max(max, yValues.get(i));
        }
        float step = count > 1 ? (right - left) / (count - 1) : 0;
        float lastX = 0;
        float lastY = 0;
        for (int i = 0; i < count; i++) {
            // A single point sits in the middle, as there is no spacing to apply.
            float x = count > 1 ? left + i * step : (left + right) / 2;
            // The smallest value maps to bottom and the largest to top. With min 10, max 30, top
            // 20 and bottom 220, a value of 20 lands at 220 - 10 * 200 / 20 = 120. When all values
            // are equal, the points form a flat line halfway up.
            float y = max == min ? (top + bottom) / 2
                    : bottom - (yValues.get(i) - min) * (bottom - top) / (max - min);
            if (i > 0) {
                canvas.drawLine(lastX, lastY, x, y, linePaint);
            }
            // The dot's radius is twice the line width.
            canvas.drawCircle(x, y, linePaint.getStrokeWidth() * 2, linePaint);
            canvas.drawText(String.valueOf(yValues.get(i)), x, y - textHeight / 2, textPaint);
            // The x labels sit at a fixed height, half a text height above the bottom padding,
            // whatever the point's value.
            canvas.drawText(xValues.get(i), x, getHeight() - getPaddingBottom() - textHeight / 2, textPaint);
            lastX = x;
            lastY = y;
        }
    }
}
