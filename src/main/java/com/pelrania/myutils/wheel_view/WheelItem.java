/*
 * Contract for wheel entries: each entry supplies the text to display.
 */
package com.pelrania.myutils.wheel_view;

public interface WheelItem {
    String getText();
}
