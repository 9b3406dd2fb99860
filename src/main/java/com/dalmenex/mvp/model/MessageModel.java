/*
 * Provides the message calls for MessageContract: latest list, unread item, single message, paged
 * list and delete. Each forwards its arguments in order to mServiceManager and returns that
 * Observable as is.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.MessageBean;
import com.dalmenex.mvp.bean.MessageListBean;
import com.dalmenex.mvp.contract.MessageContract;

import java.util.List;

import rx.Observable;

public class MessageModel extends BaseModel implements MessageContract.Model {

    /**
     * Deletion is keyed by userId alongside the token.
     */
    @Override
    public Observable<BaseObject> deleteMsg(String accessToken, String userId) {
        return mServiceManager.deleteMsg(accessToken, userId);
    }

    /**
     * Paging here uses a boxed Integer index and size, unlike the String offsets elsewhere, and
     * both are passed through without a null check.
     */
    @Override
    public Observable<BaseObject<MessageListBean>> getLatestList(String accessToken, Integer pageIndex, Integer pageSize) {
        return mServiceManager.getLatestList(accessToken, pageIndex, pageSize);
    }

    @Override
    public Observable<BaseObject<MessageBean>> getLatestUnread(String accessToken) {
        return mServiceManager.getLatestUnread(accessToken);
    }

    @Override
    public Observable<BaseObject<MessageBean>> getMsgInfo(String accessToken, String userId) {
        return mServiceManager.getMsgInfo(accessToken, userId);
    }

    @Override
    public Observable<BaseObject<List<MessageBean>>> getMsgList(String accessToken, Integer pageIndex, Integer pageSize, String type) {
        return mServiceManager.getMsgList(accessToken, pageIndex, pageSize, type);
    }
}
