/*
 * Text, optional size and optional click listener for the overlay's button. A textSize of -1 makes
 * the overlay use 13sp, and a null listener makes the button dismiss the overlay.
 */
package com.tornetec.event.utils.guide.item;

import android.view.View;

public class ButtonItem {
    public String text;
    public int textSize = -1;
    public View.OnClickListener listener;

    public ButtonItem(String text) {
        this.text = text;
    }

    public ButtonItem(String text, int textSize) {
        this.text = text;
        this.textSize = textSize;
    }

    public ButtonItem(String text, int textSize, View.OnClickListener listener) {
        this.text = text;
        this.textSize = textSize;
        this.listener = listener;
    }
}
