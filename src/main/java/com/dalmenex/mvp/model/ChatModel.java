/*
 * Sends a chat message by forwarding the token and a caller-built RequestBody to mServiceManager,
 * returning its raw BaseObject Observable unchanged.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.contract.ChatContract;

import okhttp3.RequestBody;

import rx.Observable;

public class ChatModel extends BaseModel implements ChatContract.Model {

    @Override
    public Observable<BaseObject> sendMsg(String accessToken, RequestBody param) {
        return mServiceManager.sendMsg(accessToken, param);
    }
}
