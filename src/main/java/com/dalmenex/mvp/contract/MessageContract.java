/*
 * Declares the message endpoints and the view callbacks that receive their results. The Model side
 * maps each argument to a Retrofit query parameter and wraps every response in BaseObject. A
 * subscriber hands single messages to onMsgBean, the latest-list wrapper to onMsgList and plain
 * lists to onMessageList.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.MessageBean;
import com.dalmenex.mvp.bean.MessageListBean;

import java.util.List;

import retrofit2.http.GET;
import retrofit2.http.Query;

import rx.Observable;

public interface MessageContract {

    /**
     * Every call carries the token as the "token" query parameter, and Retrofit omits a query
     * parameter whose value is null.
     */
    interface Model {
        @GET ("base/message/GetInfo")
        Observable<BaseObject<MessageBean>> getMsgInfo(@Query("token") String token, @Query("id") String message_id);

        @GET ("base/message/GetList")
        Observable<BaseObject<List<MessageBean>>> getMsgList(@Query("token") String token, @Query("assort") Integer assort, @Query("limit") Integer limit, @Query("latest_id") String latest_id);

        @GET ("base/message/GetLatestList")
        Observable<BaseObject<MessageListBean>> getLatestList(@Query("token") String token, @Query("assort") Integer assort, @Query("limit") Integer limit);

         @GET ("base/message/GetLatestUnread")
        Observable<BaseObject<MessageBean>> getLatestUnread(@Query("token") String token);

        @GET ("base/message/Delete")
        Observable<BaseObject> deleteMsg(@Query("token") String token, @Query("id") String message_id);
    }

    /**
     * Callbacks are split by payload type, so the result of getLatestList fits onMsgList and the
     * result of getMsgList fits onMessageList.
     */
    interface View extends BaseView {
        void onMsgBean(MessageBean messageBeans);
        void onMsgList(MessageListBean messageBeanList);

        void onMessageList(List<MessageBean> messageBeans);

    }
}
