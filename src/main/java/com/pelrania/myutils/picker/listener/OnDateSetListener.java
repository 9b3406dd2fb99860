/*
 * Callback of TimePickerDialog's sure button, which receives the picked day at local midnight in
 * milliseconds.
 */
package com.pelrania.myutils.picker.listener;

import com.pelrania.myutils.picker.TimePickerDialog;

/**
 * Hears the date picked, in milliseconds.
 */
public interface OnDateSetListener {
    void onDateSet(TimePickerDialog timePickerView, long millSeconds);
}
