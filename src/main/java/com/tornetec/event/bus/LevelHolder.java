/*
 * Wraps one int level that cannot change after construction.
 */
package com.tornetec.event.bus;

public class LevelHolder {

    private int level;

    public LevelHolder(int level) {
        this.level = level;
    }

    public int getLevel() {
        return this.level;
    }
}
