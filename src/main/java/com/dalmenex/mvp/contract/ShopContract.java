/*
 * Declares the shop catalogue and order endpoints, with view callbacks for each kind of result.
 * Catalogue reads are scoped by site_id and need no token. Order reads, purchase, card-pass and
 * tracking calls take a token. Subscribers unwrap BaseObject and pass the payload to the View
 * method with the matching type.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LogisticsBean;
import com.dalmenex.mvp.bean.ShopBean;
import com.dalmenex.mvp.bean.ShopItemBean;
import com.dalmenex.mvp.bean.ShopOrderBean;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface ShopContract {

    /**
     * Listing calls page with limit and latest_id. getShopCardPass returns the same ShopOrderBean
     * type as getShopOrderInfo, so both can feed onShopOrderInfo.
     */
    interface Model {
        //商品列表分类
       Observable<BaseObject<List<ShopItemBean>>> getShopCategoryList(String site_id);
        //商品列表
       Observable<BaseObject<List<ShopBean>>> getShopList(String site_id,String limit, String latest_id, String keyword );
        //商品详情
        Observable<BaseObject<ShopBean>> getShopInfo(String id);
        //商品订单
        Observable<BaseObject<List<ShopOrderBean>>> getShopOrderList(String token, String limit, String latest_id, String sort, String status, String keyword, String site_id);
        //获取订单信息
        Observable<BaseObject<ShopOrderBean>> getShopOrderInfo(String token, String shop_order_id);
        //商品下单
        Observable<BaseObject> buyShop(String token, RequestBody body);
        //获取商品卡密
        Observable<BaseObject<ShopOrderBean>> getShopCardPass(String token, String shop_order_id);
        //获取商品订单物流跟踪信息
        Observable<BaseObject<List<LogisticsBean>>> getShopOrderTrack(String token, String shops_order_id);



    }

    /**
     * No callback takes the untyped BaseObject that buyShop returns, so its outcome has to be
     * handled by the subscriber or through BaseView.
     */
    interface View extends BaseView {
        void onShopItemList(List<ShopItemBean> shopitem);
        void onShopList(List<ShopBean> shopList);

        void onShopInfo(ShopBean shopBean);
        void onShopOrderList(List<ShopOrderBean> shopOrderBeans);

        void onShopOrderInfo(ShopOrderBean shopOrderBean);

        //物流包裹轨迹
        void onLogisticsList(List<LogisticsBean> logisticsBeans);
    }
}
