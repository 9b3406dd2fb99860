/*
 * Presents a list of strings on the system NumberPicker, with each item's index as the picker's
 * value. Positions are 0-based indexes into the list given to setData.
 */
package com.pelrania.myutils.wheel_view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.NumberPicker;

import java.util.List;

/**
 * A wheel of text items (the system number picker showing the texts).
 */
public class WheelView extends NumberPicker {

    public WheelView(Context context) {
        super(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setData(List<String> data) {
        // Clearing the labels first lets the range change freely, because NumberPicker rejects a
        // labels array shorter than the current range. For example, 3 items give range 0 to 2 with
        // labels at those indexes.
        setDisplayedValues(null);
        setMinValue(0);
        setMaxValue(Math.max(data.size() - 1, 0));
        // An empty list keeps range 0 to 0 with no labels, so the picker shows the number 0.
        setDisplayedValues(data.isEmpty() ? null : data.toArray(new String[0]));
        setWrapSelectorWheel(false);
    }

    public void setSelectedItemPosition(int position) {
        // NumberPicker clamps the value into the range when the wheel does not wrap, so
        // out-of-range positions select the nearest end.
        setValue(position);
    }

    public int getSelectedItemPosition() {
        return getValue();
    }
}
