/*
 * EditText that pins the cursor to the end of the text and swallows a touch-down arriving within
 * 500 ms of the previous one.
 */
package com.pelrania.myutils.views.verificationCode;

import android.content.Context;
import android.support.v7.widget.AppCompatEditText;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 防止用户快速反复点击输入框（两次间隔在500ms以内），出现复制和全选
 */

public class WiseEditText extends AppCompatEditText {
    public WiseEditText(Context context) {
        super(context);
    }

    public WiseEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WiseEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onSelectionChanged(int selStart, int selEnd) {
        super.onSelectionChanged(selStart, selEnd);
        int length = getText().length();
        // Every selection change is replaced by a caret after the last character; for example,
        // selecting 0 to 3 in "abcd" becomes 4 to 4.
        setSelection(length);
    }

    /**
     * 防止用户快速反复点击输入框（两次间隔在500ms以内），出现复制和全选
     */
    private long lastTouchTime = 0;

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long currentTouchTime = System.currentTimeMillis();

            // The timestamp is updated even for swallowed touches, so steady taps under 500 ms
            // apart are all consumed; with downs at t, t+400 and t+800, only the first reaches the
            // EditText.
            if (currentTouchTime - lastTouchTime < 500) {
                lastTouchTime = currentTouchTime;
                // Only the down event is consumed here; later move and up events still reach
                // super.
                return true;
            }

            lastTouchTime = currentTouchTime;
        }

        return super.onTouchEvent(event);
    }
}
