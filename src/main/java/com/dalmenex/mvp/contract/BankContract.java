/*
 * Declares the bank card contract. The view has callbacks for one card, a card list and a message,
 * and the Model has eight calls, each taking a token. The calls that bind, add, delete, set or
 * clear a default card take a prebuilt RequestBody. The read calls take only the token, plus an id
 * for a single card.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.CardBean;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface BankContract {
    interface View extends BaseView {
        /**
         * 卡信息
         *
         * @param cardBean 卡信息
         */
        void onCardBean(CardBean cardBean);

        /**
         * 卡列表
         *
         * @param cardBeen 卡列表
         */
        void onCardList(List<CardBean> cardBeen);

        /**
         * 提示信息
         *
         * @param s 信息内容
         */
        void showMessage(String s);
    }

    /**
     * bindCard and addCard return the resulting CardBean, and getBankList uses CardBean as
     * getCardList does. unCardBind, SetDefault and UnSetDefault return a raw BaseObject, so their
     * payload is untyped. SetDefault and UnSetDefault start with a capital letter, unlike the
     * other method names.
     */
    interface Model {
        /**
         * 绑定卡
         */
        Observable<BaseObject<CardBean>> bindCard(String token,
                                                  RequestBody requestBody
        );

        /**
         * 添加卡
         */
        Observable<BaseObject<CardBean>> addCard(String token,
                                                 RequestBody requestBody
        );

        /**
         * 银行列表
         */
        Observable<BaseObject<List<CardBean>>> getBankList(String token
        );

        /**
         * 卡列表
         */
        Observable<BaseObject<List<CardBean>>> getCardList(String token
        );

        /**
         * 卡信息
         */
        Observable<BaseObject<CardBean>> getCardInfo(String token,
                                                     String id
        );

        /**
         * 删除银行卡
         */
        Observable<BaseObject> unCardBind(String token,
                                          RequestBody requestBody
        );

        /**
         * 设置默认银行卡
         */
        Observable<BaseObject> SetDefault(String token,
                                          RequestBody requestBody
        );

        /**
         * 取消默认银行卡
         */
        Observable<BaseObject> UnSetDefault(String token,
                                            RequestBody requestBody
        );
    }
}
