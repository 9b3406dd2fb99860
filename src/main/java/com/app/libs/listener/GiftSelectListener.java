/*
 * Abstract listener with two callbacks: one for a chosen gift's id, count and type, one for the
 * loaded list.
 */
package com.app.libs.listener;

import com.dalmenex.mvp.bean.GiftInfoBean;

import java.util.List;

/**
 * Hears the gift picked in the gift dialog and the gift list it loaded.
 */
public abstract class GiftSelectListener {

    public abstract void onGiftSelected(String giftId, int count, int type);

    public abstract void onGiftListCached(List<GiftInfoBean> list);
}
