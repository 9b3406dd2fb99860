/*
 * The parameters are boxed Integers so that the second value can be null.
 */
package com.app.libs.listener;

/**
 * Reports a click on a list item: its position and a second value that the adapter chooses
 * (a flag, an id or null).
 */
public interface OnItemClickListener {
    void onItemClick(Integer position, Integer extra);
}
