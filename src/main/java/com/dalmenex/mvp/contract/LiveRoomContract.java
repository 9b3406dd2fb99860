/*
 * Declares the live room contract. The Model fetches one room's info by event_id, fetches a
 * filtered room list, or leaves a room. The view takes room info, a room list or a list of
 * NavigationBean entries. Every Model call takes a token.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LiveVideoDataBean;
import com.dalmenex.mvp.bean.NavigationBean;

import java.util.List;

import okhttp3.RequestBody;

import rx.Observable;

public interface LiveRoomContract {
    /**
     * onLiveBean and onLiveBean2 take the same parameter type, so the caller's choice of method,
     * not the data, decides which one runs.
     */
    interface View extends BaseView {
        /**
         * 直播信息
         *
         * @param liveVideoDataBeen 直播信息
         */
        void onLiveBean(LiveVideoDataBean liveVideoDataBeen);

        /**
         * 直播信息
         *
         * @param liveVideoDataBeen 直播信息
         */
        void onLiveBean2(LiveVideoDataBean liveVideoDataBeen);

        /**
         * 直播间列表
         *
         * @param liveVideoDataBeen 直播间列表
         */
        void onLiveRoomList(List<LiveVideoDataBean> liveVideoDataBeen);

        /**
         * 直播间类型导航列表
         *
         * @param navigationBeen 直播间类型导航列表
         */
        void onLiveRoomTypeList(List<NavigationBean> navigationBeen);
    }

    /**
     * getLiveRoomList filters by room and category_id and pages with last_date. quitLiveRoom needs
     * a RequestBody and returns a raw BaseObject.
     */
    interface Model {
        /**
         * 直播信息
         */
        Observable<BaseObject<LiveVideoDataBean>> getLiveInfo(String token,
                                                              String event_id
        );

        /**
         * 直播间列表
         */
        Observable<BaseObject<List<LiveVideoDataBean>>> getLiveRoomList(String token,
                                                                        String room,
                                                                        String category_id,
                                                                        String last_date
        );

        /**
         * 退出直播间
         */
        Observable<BaseObject> quitLiveRoom(String token,
                                            RequestBody requestBody
        );
    }
}
