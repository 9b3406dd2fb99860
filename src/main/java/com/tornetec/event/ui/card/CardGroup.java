/*
 * Holds one initial letter and the bank names filed under it. The names are re-sorted in natural
 * String order after every add, and duplicate names are kept as separate entries. Groups compare
 * by initial, so a list of them sorts alphabetically by letter.
 */
package com.tornetec.event.ui.card;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardGroup implements Comparable<CardGroup> {

    private char initial;

    private List<String> items = new ArrayList<>();

    public char getInitial() {
        return initial;
    }

    @Override
    public int compareTo(CardGroup another) {
        // Char subtraction gives the difference between code points; for example 'A' against 'C'
        // gives -2.
        return this.initial - another.getInitial();
    }

    public void addItem(String bankName) {
        items.add(bankName);
        Collections.sort(items);
        System.out.println(items.toString());
    }

    public boolean matches(char topLetter) {
        return topLetter == initial;
    }

    public List<String> getItems() {
        return items;
    }

    public void setInitial(char initial) {
        this.initial = initial;
    }

    @Override
    public String toString() {
        return "DataEntity{" +
                "mChar_First=" + initial +
                ", mDatas=" + items +
                '}';
    }
}
