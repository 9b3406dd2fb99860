/*
 * Infers soft keyboard visibility from its own layout height and reports it through a single
 * listener. The first layout stores its bottom as the full height and reports STATE_UNSET. Later
 * layouts raise the stored full height whenever the bottom grows. A layout below full height
 * reports SHOWN, and the first layout back at full height after that reports HIDDEN.
 */
package com.tornetec.event.live.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class KeyboardListenRelativeLayout extends RelativeLayout {

    /**
     * The state codes are negative byte constants that reach the listener widened to int.
     */
    public static final byte STATE_UNSET = -1;
    public static final byte STATE_KEYBOARD_HIDDEN = -2;
    public static final byte STATE_KEYBOARD_SHOWN = -3;

    private static final String TAG = KeyboardListenRelativeLayout.class.getSimpleName();
    private boolean initialized = false;
    private boolean keyboardShown = false;
    /**
     * The largest bottom seen so far; it never shrinks after the first layout.
     */
    private int fullHeight;
    private OnKeyboardStateChangedListener listener;

    public KeyboardListenRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
    }

    // The largest bottom seen is the full height; a smaller bottom means the keyboard is shown.
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        if (!this.initialized) {
            this.initialized = true;
            // If the first layout already has the keyboard open, this starts too small and is
            // raised later by a larger bottom, with no HIDDEN report for that change.
            this.fullHeight = bottom;
            if (this.listener != null) {
                this.listener.onStateChanged(STATE_UNSET);
            }
        } else {
            int maxBottom = this.fullHeight;
            if (maxBottom < bottom) {
                maxBottom = bottom;
            }
            this.fullHeight = maxBottom;
        }
        // keyboardShown is not checked here, so every shrunk layout reports SHOWN again. For
        // example, with fullHeight 1800, each layout with bottom 1000 reports it.
        if (this.initialized && this.fullHeight > bottom) {
            this.keyboardShown = true;
            if (this.listener != null) {
                this.listener.onStateChanged(STATE_KEYBOARD_SHOWN);
            }
        }
        // The keyboardShown guard makes HIDDEN fire once per return. After a layout at 1000, the
        // next one at exactly 1800 reports HIDDEN, and later ones at 1800 stay silent.
        if (this.initialized && this.keyboardShown && this.fullHeight == bottom) {
            this.keyboardShown = false;
            if (this.listener != null) {
                this.listener.onStateChanged(STATE_KEYBOARD_HIDDEN);
            }
        }
    }

    /**
     * A listener set after the first layout never receives STATE_UNSET.
     */
    public void setOnKeyboardStateChangedListener(OnKeyboardStateChangedListener onKeyboardStateChangedListener) {
        this.listener = onKeyboardStateChangedListener;
    }

    public interface OnKeyboardStateChangedListener {
        void onStateChanged(int state);
    }
}
