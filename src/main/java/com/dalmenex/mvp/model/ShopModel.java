/*
 * Gives presenters the shop calls of ShopContract.Model, declaring no fields of its own. Each
 * method passes its arguments to the same-named call on the inherited mServiceManager, unchanged
 * and in the same order, and returns that Observable as it is. Any request error reaches the
 * subscriber through that Observable.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LogisticsBean;
import com.dalmenex.mvp.bean.ShopBean;
import com.dalmenex.mvp.bean.ShopItemBean;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.contract.ShopContract;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

/**
 * 商城
 */
public class ShopModel extends BaseModel implements ShopContract.Model {

    //购买或充值
    @Override
    public Observable<BaseObject> buyShop(String token, RequestBody body) {
        // The return type is a raw BaseObject, so the result has no typed payload, unlike
        // getShopCardPass and getShopOrderInfo.
        return mServiceManager.buyShop(token, body);
    }

    @Override
    public Observable<BaseObject<ShopOrderBean>> getShopCardPass(String token, String orderId) {
        return mServiceManager.getShopCardPass(token, orderId);
    }

    //返回所有商品分类
    @Override
    public Observable<BaseObject<List<ShopItemBean>>> getShopCategoryList(String token) {
        return mServiceManager.getShopCategoryList(token);
    }

    @Override
    public Observable<BaseObject<ShopBean>> getShopInfo(String token) {
        return mServiceManager.getShopInfo(token);
    }

    ///--------------商品-----------------
    @Override
    public Observable<BaseObject<List<ShopBean>>> getShopList(String token, String typeId, String page, String pageSize) {
        // typeId, page and pageSize stay Strings and are not parsed or range-checked here, so an
        // empty or non-numeric page goes on to the service as is.
        return mServiceManager.getShopList(token, typeId, page, pageSize);
    }
    ///--------------订单-----------------

    @Override
    public Observable<BaseObject<ShopOrderBean>> getShopOrderInfo(String token, String orderId) {
        return mServiceManager.getShopOrderInfo(token, orderId);
    }

    @Override
    public Observable<BaseObject<List<ShopOrderBean>>> getShopOrderList(String token, String categoryId, String start, String end,
                                                                        String status, String page, String pageSize) {
        // The seven filters are passed by position and every one is a String, so swapping start
        // and end, or status and page, would still compile but send the wrong query.
        return mServiceManager.getShopOrderList(token, categoryId, start, end, status, page, pageSize);
    }

    @Override
    public Observable<BaseObject<List<LogisticsBean>>> getShopOrderTrack(String token, String orderId) {
        return mServiceManager.getShopOrderTrack(token, orderId);
    }

}
