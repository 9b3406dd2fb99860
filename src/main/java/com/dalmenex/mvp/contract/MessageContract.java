package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.MessageBean;
import com.dalmenex.mvp.bean.MessageListBean;

import java.util.List;

import n.r.f_2;
import n.r.t;

import rx.Observable;

public interface MessageContract {

    interface Model {
        @f_2 ("base/message/GetInfo")
        Observable<BaseObject<MessageBean>> getMsgInfo(@t("token") String token, @t("id") String message_id);

        /**
         * assort and limit are boxed Integer, so null can be passed, while latest_id stays a
         * String.
         */
        @f_2 ("base/message/GetList")
        Observable<BaseObject<List<MessageBean>>> getMsgList(@t("token") String token, @t("assort") Integer assort, @t("limit") Integer limit, @t("latest_id") String latest_id);

        /**
         * Unlike getMsgList, there is no latest_id cursor here.
         */
        @f_2 ("base/message/GetLatestList")
        Observable<BaseObject<MessageListBean>> getLatestList(@t("token") String token, @t("assort") Integer assort, @t("limit") Integer limit);

         @f_2 ("base/message/GetLatestUnread")
        Observable<BaseObject<MessageBean>> getLatestUnread(@t("token") String token);

        /**
         * Raw BaseObject: no payload type is declared for a delete.
         */
        @f_2 ("base/message/Delete")
        Observable<BaseObject> deleteMsg(@t("token") String token, @t("id") String message_id);
    }

    interface View extends BaseView {
        void onMsgBean(MessageBean messageBeans);
        /**
         * Takes the MessageListBean type that getLatestList returns; a plain List<MessageBean>
         * goes to onMessageList instead.
         */
        void onMsgList(MessageListBean messageBeanList);

        void onMessageList(List<MessageBean> messageBeans);

    }
}
