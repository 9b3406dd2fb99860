package com.tornetec.event.live.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Reports soft-keyboard visibility by watching this layout's bottom edge. Listener codes match the
 * STATE_ constants: -1 unset, -2 hidden, -3 shown.
 */
public class KeyboardListenRelativeLayout extends RelativeLayout {

    public static final byte STATE_UNSET = -1;
    public static final byte STATE_KEYBOARD_HIDDEN = -2;
    public static final byte STATE_KEYBOARD_SHOWN = -3;

    private static final String TAG = KeyboardListenRelativeLayout.class.getSimpleName();
    private boolean initialized = false;
    private boolean keyboardShown = 0 != 0;
    private int fullHeight;
    private OnKeyboardStateChangedListener listener;

    public KeyboardListenRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public KeyboardListenRelativeLayout(Context context, AttributeSet attributeSet, int i2) {
        super(context, attributeSet, i2);
    }

    // The largest bottom seen is the full height; a smaller bottom means the keyboard is shown.
    @Override
    protected void onLayout(boolean z2, int i2, int i3, int i4, int i5) {
        super.onLayout(z2, i2, i3, i4, i5);
        if (!this.initialized) {
            this.initialized = true;
            // The first layout's bottom is taken as the full height and reported as STATE_UNSET,
            // so the keyboard is assumed hidden at first layout.
            this.fullHeight = i5;
            OnKeyboardStateChangedListener onKeyboardStateChangedListener = this.listener;
            if (onKeyboardStateChangedListener != null) {
                onKeyboardStateChangedListener.onStateChanged(-1);
            }
        } else {
            // Keep the largest bottom seen, so a later taller layout raises the baseline.
            int i6 = this.fullHeight;
            if (i6 < i5) {
                i6 = i5;
            }
            this.fullHeight = i6;
        }
        // Fires STATE_KEYBOARD_SHOWN on every layout pass while the bottom is below the full
        // height, not just once.
        if (this.initialized && this.fullHeight > i5) {
            this.keyboardShown = true;
            OnKeyboardStateChangedListener onKeyboardStateChangedListener2 = this.listener;
            if (onKeyboardStateChangedListener2 != null) {
                onKeyboardStateChangedListener2.onStateChanged(-3);
            }
        }
        // Hidden is reported only after a shown state, when the bottom is back at the full height.
        if (this.initialized && this.keyboardShown && this.fullHeight == i5) {
            this.keyboardShown = 0 != 0;
            OnKeyboardStateChangedListener onKeyboardStateChangedListener3 = this.listener;
            if (onKeyboardStateChangedListener3 != null) {
                onKeyboardStateChangedListener3.onStateChanged(-2);
            }
        }
    }

    public void setOnKeyboardStateChangedListener(OnKeyboardStateChangedListener onKeyboardStateChangedListener) {
        this.listener = onKeyboardStateChangedListener;
    }

    public interface OnKeyboardStateChangedListener {
        void onStateChanged(int i);
    }
}
