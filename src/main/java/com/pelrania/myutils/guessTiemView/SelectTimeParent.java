/*
 * A horizontally scrolling row of text tabs built from a list of TimeItem. Each item's selected
 * flag is the single source of the highlight. A tap marks that item selected and clears the
 * others, then repaints every tab from the flags and passes the tab's index to the listener.
 */
package com.pelrania.myutils.guessTiemView;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

/**
 * A scrolling row of date tabs; tapping one selects it and tells the listener its index.
 */
public class SelectTimeParent extends HorizontalScrollView {
    /**
     * The scroll view's only child. Each tab's index in it matches its item's index in items.
     */
    private final LinearLayout tabs;
    /**
     * Held by reference, so select changes the caller's items.
     */
    private List<TimeItem> items;
    private OnSelectTimeListener listener;

    public interface OnSelectTimeListener {
        void onTimeSelected(int position);
    }

    public SelectTimeParent(Context context) {
        this(context, null);
    }

    public SelectTimeParent(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        tabs = new LinearLayout(context);
        tabs.setOrientation(LinearLayout.HORIZONTAL);
        addView(tabs);
    }

    public void setSelectTimeListener(OnSelectTimeListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces all tabs. The initial highlight comes from the items' own flags. The padding is 12
     * dp: at density 2 that is 24 px on the sides and 12 px above and below.
     */
    public void setTimeData(List<TimeItem> items) {
        this.items = items;
        tabs.removeAllViews();
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        for (int i = 0; i < items.size(); i++) {
            // A final copy of the index is captured so that each tab reports its own position.
            final int position = i;
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding / 2, padding, padding / 2);
            tab.setText(items.get(i).getLabel());
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The selection is repainted before the listener runs, so the listener sees
                    // the new flags.
                    select(position);
                    if (listener != null) {
                        listener.onTimeSelected(position);
                    }
                }
            });
            tabs.addView(tab);
        }
        showSelection();
    }

    private void select(int position) {
        for (int i = 0; i < items.size(); i++) {
            items.get(i).setSelected(i == position);
        }
        showSelection();
    }

    /**
     * Assumes the tabs and items still correspond one to one, as set up by setTimeData.
     */
    private void showSelection() {
        for (int i = 0; i < items.size(); i++) {
            TextView tab = (TextView) tabs.getChildAt(i);
            boolean selected = items.get(i).isSelected();
            tab.setSelected(selected);
            tab.setTextColor(selected ? Color.BLACK : Color.GRAY);
        }
    }
}
