/*
 * Declares a feedback contract. The view adds nothing to BaseView, and the Model is a Retrofit
 * POST to base/feedback/Submit that sends token as a query parameter and the RequestBody as the
 * body.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;

import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

import okhttp3.RequestBody;

import rx.Observable;

public interface FeedBackContract {
    interface View extends BaseView {
    }

    interface Model {
        /**
         * 反馈
         */
        @POST("base/feedback/Submit")
        Observable<BaseObject> feedBack(@Query("token") String token,
                                        @Body RequestBody requestBody
        );
    }
}
