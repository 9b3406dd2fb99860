/*
 * Files names into CardGroups keyed by the upper-cased first character of each name. The group
 * list stays sorted by initial.
 */
package com.tornetec.event.ui.card;

import lib.text.pinyin.util.PinyinConverter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class CardIndex {
    private List<CardGroup> groups = new ArrayList<>();

    public List<CardGroup> getGroups() {
        System.out.println(groups.toString());
        return groups;
    }

    public void addName(String bankName) {
        // An empty name makes charAt(0) throw. For a Chinese first character, the first character
        // of PinyinConverter's result is used instead.
        char topLetter = bankName.toUpperCase().charAt(0);
        // 汉字取拼音首字母
        if (PinyinConverter.isChinese(topLetter)) {
            topLetter = PinyinConverter.toPinyin(topLetter).charAt(0);
        }

        for (CardGroup g : groups) {
            if (g.matches(topLetter)) {
                g.addItem(bankName);
                return;
            }
        }

        CardGroup newGroup = new CardGroup();
        newGroup.setInitial(topLetter);
        newGroup.addItem(bankName);
        groups.add(newGroup);

        // Sorting only when a new group is added is enough, because an existing group never
        // changes its initial.
        Collections.sort(groups);
    }

}
