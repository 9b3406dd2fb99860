/*
 * Holds two ints with getters and setters; the one-argument constructor leaves second at -1.
 */
package com.tornetec.event.bus;

public class PairHolder {

    /**
     * Only second has an initializer; first is set by every constructor.
     */
    private int first, second = -1;

    public PairHolder(int first) {
        this.first = first;
    }

    public PairHolder(int first, int second) {
        this(first);
        this.second = second;
    }

    public int getFirst() {
        return first;
    }

    public void setFirst(int first) {
        this.first = first;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }
}
