/*
 * Holds either a type or a key, never both. The int constructor leaves key null and the String
 * constructor leaves type at 0, so a null key marks the type form.
 */
package com.app.libs.event;

/**
 * A jump from a scheme link: a tab type, or the key of a navigation item.
 */
public class SchemeEvent {

    private int type;
    private String key;

    public SchemeEvent(int type) {
        this.type = type;
    }

    public SchemeEvent(String key) {
        this.key = key;
    }

    public int getType() {
        return type;
    }

    public String getKey() {
        return key;
    }
}
