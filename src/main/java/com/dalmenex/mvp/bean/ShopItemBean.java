package com.dalmenex.mvp.bean;

import java.io.Serializable;

/**
 * A shop goods category, passed between the order screens.
 */
public class ShopItemBean implements Serializable {
}
