/*
 * A line of guide text; a textSize of -1 makes the overlay use 12sp.
 */
package com.tornetec.event.utils.guide.item;

public class TextItem {
    public String text;
    public int textSize = -1;

    public TextItem(String text) {
        this.text = text;
    }

    public TextItem(String text, int textSize) {
        this.text = text;
        this.textSize = textSize;
    }
}
