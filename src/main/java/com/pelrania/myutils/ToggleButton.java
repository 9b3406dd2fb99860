/*
 * A self-drawn on/off switch with a coloured pill track and a white round thumb. Because it is
 * clickable, a tap goes through performClick, which flips the state and notifies the
 * OnToggleChanged listener. setChecked only changes the state and redraws.
 */
package com.pelrania.myutils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * An on/off switch: a tap flips it and tells the listener; setChecked changes it quietly.
 */
public class ToggleButton extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF track = new RectF();
    /**
     * Read by onDraw, so each change is followed by invalidate.
     */
    private boolean checked;
    private OnToggleChanged listener;

    public interface OnToggleChanged {
        void onToggle(ToggleButton toggleButton, boolean on);
    }

    public ToggleButton(Context context) {
        this(context, null);
    }

    public ToggleButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Without this, View's touch handling would not turn a tap into performClick.
        setClickable(true);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setOnToggleChanged(OnToggleChanged listener) {
        this.listener = listener;
    }

    /**
     * The listener sees the new state. super.performClick then runs any OnClickListener and the
     * click sound and accessibility event.
     */
    @Override
    public boolean performClick() {
        setChecked(!checked);
        if (listener != null) {
            listener.onToggle(this, checked);
        }
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Both the corner radius and the thumb are derived from the height. With a view 80 wide
        // and 40 high, the track radius is 20, and the thumb of radius 18 sits at x 60 when on and
        // x 20 when off.
        float h = getHeight();
        track.set(0, 0, getWidth(), h);
        paint.setColor(checked ? Color.rgb(0x4C, 0xD9, 0x64) : Color.LTGRAY);
        canvas.drawRoundRect(track, h / 2, h / 2, paint);
        paint.setColor(Color.WHITE);
        float cx = checked ? getWidth() - h / 2 : h / 2;
        canvas.drawCircle(cx, h / 2, h / 2 - 2, paint);
    }
}
