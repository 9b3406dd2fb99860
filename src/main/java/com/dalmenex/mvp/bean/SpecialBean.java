/*
 * Holds one selectable item. _id is fixed, while name and check have setters, so code can rename
 * the item or toggle whether it is chosen; check starts false.
 */
package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * A league's special section, a filter choice.
 */
public class SpecialBean implements Serializable {
    private String _id;
    private String name;
    private boolean check;

    public String get_id() {
        return _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }
}
