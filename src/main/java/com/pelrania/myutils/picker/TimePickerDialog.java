/*
 * Shows the system DatePicker in an AlertDialog, with its range and starting day taken from a
 * Builder. build() attaches the Builder and also copies its texts and times into the fragment's
 * arguments. If the fragment is recreated, the arguments are used again. The sure button builds
 * the picked day at local midnight and reports it through the Builder's callback.
 */
package com.pelrania.myutils.picker;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;

import com.pelrania.myutils.picker.data.PickerType;
import com.pelrania.myutils.picker.listener.OnDateSetListener;

import java.util.Calendar;

/**
 * A date picker dialog (year, month, day) between a earliest and a latest time; the sure button
 * hands the picked day to the callback in milliseconds.
 */
public class TimePickerDialog extends DialogFragment {
    private Builder builder;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // A recreated fragment is a new instance without a builder, so the builder is rebuilt from
        // the arguments. The callback cannot go into a Bundle, so a restored dialog has none, and
        // its sure button then only closes the dialog.
        if (builder == null) {
            builder = fromArguments(getArguments());
        }
        final DatePicker datePicker = new DatePicker(getActivity());
        datePicker.setCalendarViewShown(false);
        datePicker.setMinDate(builder.minMillis);
        datePicker.setMaxDate(builder.maxMillis);
        // Only the year, month and day of currentMillis are used for the starting date.
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(builder.currentMillis);
        datePicker.updateDate(current.get(Calendar.YEAR), current.get(Calendar.MONTH), current.get(Calendar.DAY_OF_MONTH));
        return new AlertDialog.Builder(getActivity())
                .setTitle(builder.titleText)
                .setView(datePicker)
                .setNegativeButton(builder.cancelText, null)
                .setPositiveButton(builder.sureText, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Calling clear first zeroes the time of day, so the result is the picked
                        // date at 00:00 local time. Month is 0-based in both DatePicker and
                        // Calendar, so it passes through unchanged.
                        Calendar picked = Calendar.getInstance();
                        picked.clear();
                        picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth());
                        if (builder.callback != null) {
                            builder.callback.onDateSet(TimePickerDialog.this, picked.getTimeInMillis());
                        }
                    }
                })
                .create();
    }

    /**
     * Reads the arguments that build() stored. The fallbacks match the Builder's own defaults:
     * minMillis 0, no upper bound, and now.
     */
    private static Builder fromArguments(Bundle args) {
        Builder restored = new Builder();
        restored.cancelText = args.getString("cancelText");
        restored.sureText = args.getString("sureText");
        restored.titleText = args.getString("titleText");
        restored.minMillis = args.getLong("minMillis");
        restored.maxMillis = args.getLong("maxMillis", Long.MAX_VALUE);
        restored.currentMillis = args.getLong("currentMillis", System.currentTimeMillis());
        return restored;
    }

    public static class Builder {
        private String cancelText;
        private String sureText;
        private String titleText;
        private long minMillis;
        /**
         * Long.MAX_VALUE means no latest date.
         */
        private long maxMillis = Long.MAX_VALUE;
        /**
         * Taken when the Builder is created, not when the dialog opens.
         */
        private long currentMillis = System.currentTimeMillis();
        private OnDateSetListener callback;

        public Builder setCancelText(String cancelText) {
            this.cancelText = cancelText;
            return this;
        }

        public Builder setSureText(String sureText) {
            this.sureText = sureText;
            return this;
        }

        public Builder setTitleText(String titleText) {
            this.titleText = titleText;
            return this;
        }

        /**
         * The unit labels, wheel looping, colours and text size belong to the wheels; the system
         * date picker draws its own, so these leave it as it is.
         */
        public Builder setYearText(String yearText) {
            return this;
        }

        public Builder setMonthText(String monthText) {
            return this;
        }

        public Builder setDayText(String dayText) {
            return this;
        }

        public Builder setCyclic(boolean cyclic) {
            return this;
        }

        public Builder setNormalTextColor(int color) {
            return this;
        }

        public Builder setSelectedTextColor(int color) {
            return this;
        }

        public Builder setTextSize(int size) {
            return this;
        }

        /**
         * Only YEAR_MONTH_DAY is asked for, which is what the date picker shows.
         */
        public Builder setType(PickerType type) {
            return this;
        }

        public Builder setMinMillis(long minMillis) {
            this.minMillis = minMillis;
            return this;
        }

        public Builder setMaxMillis(long maxMillis) {
            this.maxMillis = maxMillis;
            return this;
        }

        public Builder setCurrentMillis(long currentMillis) {
            this.currentMillis = currentMillis;
            return this;
        }

        public Builder setCallback(OnDateSetListener callback) {
            this.callback = callback;
            return this;
        }

        /**
         * The arguments are written so that fromArguments can restore the same state later.
         */
        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.builder = this;
            Bundle args = new Bundle();
            args.putString("cancelText", cancelText);
            args.putString("sureText", sureText);
            args.putString("titleText", titleText);
            args.putLong("minMillis", minMillis);
            args.putLong("maxMillis", maxMillis);
            args.putLong("currentMillis", currentMillis);
            dialog.setArguments(args);
            return dialog;
        }
    }
}
