/*
 * A TextWatcher that, once init has been called, trims an amount field's text as it is typed and
 * then tells its listener about the change. The constructor only stores the field, so the helper
 * has no effect until it is added as that field's text watcher. Without init, every change goes
 * straight to the listener.
 */
package com.pelrania.myutils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Watches an amount field: after init it keeps at most two decimals and no leading point, and it
 * tells its listener after each change.
 */
public class TextWatcherHelper implements TextWatcher {
    private final EditText editText;
    private boolean moneyInput;
    private OnTextChangedListener listener;

    public interface OnTextChangedListener {
        void onTextChanged(EditText editText);
    }

    public TextWatcherHelper(EditText editText) {
        this.editText = editText;
    }

    /**
     * Makes the field an amount: digits with at most two decimals.
     */
    public TextWatcherHelper init() {
        moneyInput = true;
        return this;
    }

    public TextWatcherHelper setOnTextChangedListener(OnTextChangedListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /**
     * Editing s here runs afterTextChanged again on the new text. That nested pass notifies the
     * listener, so the early returns do not lose the notification. For example, "12.345" has its
     * point at 2 and three decimals (6 - 2 - 1), so delete(5, 6) leaves "12.34". A text of ".5"
     * becomes "0.5".
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (moneyInput) {
            String text = s.toString();
            if (text.startsWith(".")) {
                s.insert(0, "0");
                return;
            }
            int point = text.indexOf('.');
            if (point >= 0 && text.length() - point - 1 > 2) {
                s.delete(point + 3, text.length());
                return;
            }
        }
        if (listener != null) {
            listener.onTextChanged(editText);
        }
    }
}
