/*
 * Looks up live rooms and leaves a room, each call forwarding its arguments in order to
 * mServiceManager and returning its Observable unchanged. None of these calls takes an access
 * token.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LiveVideoDataBean;
import com.dalmenex.mvp.contract.LiveRoomContract;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public class LiveRoomModel extends BaseModel implements LiveRoomContract.Model {

    @Override
    public Observable<BaseObject<LiveVideoDataBean>> getLiveInfo(String roomId, String orderToken) {
        return mServiceManager.getLiveInfo(roomId, orderToken);
    }

    /**
     * limit comes before offset here, the reverse of the other paging calls in these models; both
     * are Strings, so a swap would compile.
     */
    @Override
    public Observable<BaseObject<List<LiveVideoDataBean>>> getLiveRoomList(String channelId, String limit, String offset, String orderToken) {
        return mServiceManager.getLiveRoomList(channelId, limit, offset, orderToken);
    }

    @Override
    public Observable<BaseObject> quitLiveRoom(String userId, RequestBody param) {
        return mServiceManager.quitLiveRoom(userId, param);
    }
}
