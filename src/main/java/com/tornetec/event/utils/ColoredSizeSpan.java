/*
 * Replaces a character range with the same text drawn at its own size and color. getSize measures
 * the range with a copy of the host paint set to those values, and draw paints it at the baseline
 * with a copy set the same way, so the reserved width matches what is drawn.
 */
package com.tornetec.event.utils;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.style.ReplacementSpan;

public class ColoredSizeSpan extends ReplacementSpan {

    private float textSize;

    private int textColor;

    public ColoredSizeSpan(float textSize, int textColor) {
        this.textSize = textSize;
        this.textColor = textColor;
    }

    private TextPaint createTextPaint(Paint paint) {
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setTextSize(textSize);
        textPaint.setColor(textColor);
        return textPaint;
    }

    @Override
    public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom, Paint paint) {
        CharSequence truncatedText = text.subSequence(start, end);
        TextPaint textPaint = createTextPaint(paint);
        textPaint.getFontMetricsInt();
        canvas.drawText(truncatedText.toString(), x, y, textPaint);
    }

    @Override
    public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
        CharSequence truncatedText = text.subSequence(start, end);
        TextPaint textPaint = createTextPaint(paint);
        // fm is never modified, so the line's ascent and descent stay those of the surrounding
        // text; the fractional width is truncated toward zero.
        return (int) textPaint.measureText(truncatedText.toString());
    }
}
