/*
 * Declares the gift contract: the view receives one gift or a gift list, and the Model either buys
 * a gift or fetches the list.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.GiftInfoBean;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface GiftContract {
    interface View extends BaseView {
        /**
         * 礼物
         *
         * @param giftInfoBean 礼物
         */
        void onGiftBean(GiftInfoBean giftInfoBean);

        /**
         * 礼物列表
         *
         * @param giftInfoBeen 礼物列表
         */
        void onGiftList(List<GiftInfoBean> giftInfoBeen);
    }

    /**
     * buyGift needs a token and a RequestBody and returns a GiftInfoBean, the type onGiftBean
     * accepts; getGiftList takes no token or arguments.
     */
    interface Model {
        /**
         * 购买礼物
         */
        Observable<BaseObject<GiftInfoBean>> buyGift(String token,
                                                     RequestBody requestBody
        );

        /**
         * 获取礼物列表
         */
        Observable<BaseObject<List<GiftInfoBean>>> getGiftList(
        );
    }
}
