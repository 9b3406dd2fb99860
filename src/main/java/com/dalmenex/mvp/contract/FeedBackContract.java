package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;

import n.r.a_2;
import n.r.o;
import n.r.t;

import okhttp3.RequestBody;

import rx.Observable;

public interface FeedBackContract {
    interface View extends BaseView {
    }

    /**
     * Token and body are the only inputs. The reply is a BaseObject with no type argument, so no
     * typed payload comes back.
     */
    interface Model {
        /**
         * 反馈
         */
        @o("base/feedback/Submit")
        Observable<BaseObject> feedBack(@t("token") String token,
                                        @a_2 RequestBody requestBody
        );
    }
}
