/*
 * Pairs an int code with a String label, both given to the constructor and each replaceable
 * through its own setter, with no null check on the label.
 */
package com.tornetec.event.bus;

/**
 * <p>
 * 描述：标识代号
 * </p>
 */
public class LabelHolder {
    private int code;
    private String label;

    public LabelHolder(int code, String label) {
        this.code = code;
        this.label = label;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getLabel() {
        return label;
    }
}
