/*
 * Static helpers around InputMethodManager.
 */
package com.app.libs.utils;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

/**
 * Shows and hides the soft keyboard.
 */
public class KeyboardUtils {

    /**
     * Hides the keyboard from the window that holds the given view.
     */
    public static void hideSoftInput(Context context, View view) {
        InputMethodManager manager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // A detached view has no window token, so nothing is hidden; flag 0 asks for the keyboard
        // to be hidden however it was shown.
        manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Focuses the field and shows the keyboard for it.
     */
    public static void showSoftInput(EditText editText) {
        // Makes the field focusable in both modes first, because requestFocus fails on a view that
        // is not.
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager manager = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // SHOW_IMPLICIT is a soft request that the system may decline, for example when a hardware
        // keyboard is attached.
        manager.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
    }
}
