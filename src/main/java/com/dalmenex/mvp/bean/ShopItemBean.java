/*
 * Implements Parcelable so it can be passed between components; Android looks for the factory by
 * the exact field name CREATOR when it rebuilds the object.
 */
package com.dalmenex.mvp.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A shop goods category, passed between the order screens.
 */
public class ShopItemBean implements Parcelable {

    public static final Creator<ShopItemBean> CREATOR = new Creator<ShopItemBean>() {
        @Override
        public ShopItemBean createFromParcel(Parcel in) {
            return new ShopItemBean();
        }

        @Override
        public ShopItemBean[] newArray(int size) {
            return new ShopItemBean[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no file descriptors are written to the parcel.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
