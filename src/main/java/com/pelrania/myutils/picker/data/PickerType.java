/*
 * Lists the kinds of time picking TimePickerDialog.Builder.setType accepts. The builder ignores
 * the value.
 */
package com.pelrania.myutils.picker.data;

/**
 * What the time picker asks for.
 */
public enum PickerType {
    YEAR_MONTH_DAY
}
