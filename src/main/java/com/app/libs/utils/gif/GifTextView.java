/*
 * TextView that finds its ImageSpan drawables and stops those that are Animatable. release() also
 * clears the text, so this view no longer holds the spans or their drawables.
 */
package com.app.libs.utils.gif;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A chat text view whose animated emoticons (image spans) can be stopped and released.
 */
public class GifTextView extends TextView {

    public GifTextView(Context context) {
        super(context);
    }

    public GifTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Stops the animated emoticons in the text.
     */
    public void stop() {
        CharSequence text = getText();
        // A plain string carries no spans, so there is nothing to stop.
        if (!(text instanceof Spanned)) {
            return;
        }
        // Searches the whole text, from 0 to its length, so every image span is found wherever it
        // sits.
        for (ImageSpan span : ((Spanned) text).getSpans(0, text.length(), ImageSpan.class)) {
            Drawable drawable = span.getDrawable();
            if (drawable instanceof Animatable) {
                ((Animatable) drawable).stop();
            }
        }
    }

    /**
     * Stops the emoticons and drops the text that holds them.
     */
    public void release() {
        stop();
        setText(null);
    }
}
