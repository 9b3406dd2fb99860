/*
 * Subclasses map an item and its position to a layout resource id, which CommonAdapter uses as the
 * view type.
 */
package com.pelrania.myutils.adapter;

/**
 * Picks the item layout of each row of a CommonAdapter with several row types.
 */
public abstract class DensityUtil<T> {

    public abstract int getItemLayoutId(T item, int position);
}
