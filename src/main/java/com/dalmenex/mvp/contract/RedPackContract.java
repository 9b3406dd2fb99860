/*
 * Declares fetching one red packet by its id and claiming one with a token and a caller-built
 * RequestBody, plus a callback for the fetched packet.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.RedPackBean;

import okhttp3.RequestBody;

import rx.Observable;

public interface RedPackContract {

    interface Model {
        /**
         * Unlike receiveRedPack, this fetch takes no token.
         */
        Observable<BaseObject<RedPackBean>> getSingleRedPack(String user_redpacket_id);
        Observable<BaseObject> receiveRedPack(String token, RequestBody body);
    }

    interface View extends BaseView {
        void onRedPackBean(RedPackBean redPackBean);
    }
}
