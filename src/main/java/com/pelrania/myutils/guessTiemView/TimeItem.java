/*
 * Holds one date tab: the text it shows, its day's timestamp as text, and the selected flag that
 * SelectTimeParent rewrites on every tap.
 */
package com.pelrania.myutils.guessTiemView;

/**
 * A date tab: its label, its day's timestamp (text) and whether it is selected.
 */
public class TimeItem {
    private boolean selected;
    private String label;
    /**
     * Set only by the constructor.
     */
    private String time;

    public TimeItem(boolean selected, String label, String time) {
        this.selected = selected;
        this.label = label;
        this.time = time;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getTime() {
        return time;
    }
}
