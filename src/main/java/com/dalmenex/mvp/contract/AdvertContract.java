/*
 * Declares advert list calls: the Model takes a token and position_code, and the view callback
 * takes the list plus a separate type string.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.BaseObject;

import java.util.List;

import rx.Observable;

public interface AdvertContract {
    interface View extends BaseView {
        /**
         * @param type 类型
         */
        void onAdvertList(List<AdvertBean> advertBeen, String type);
    }

    interface Model {
        Observable<BaseObject<List<AdvertBean>>> getAdvertList(String token,
                                                               String position_code
        );
    }
}
