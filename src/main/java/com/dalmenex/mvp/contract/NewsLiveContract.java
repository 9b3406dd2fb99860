/*
 * Declares a single paged fetch of GameTitleBean lists, driven by latestId and limit, and a view
 * callback that receives the unwrapped list.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.GameTitleBean;

import java.util.List;

import rx.Observable;

public interface NewsLiveContract {

    interface Model {
        Observable<BaseObject<List<GameTitleBean>>> getLiveSpecial(String latestId, String limit);
    }

    interface View extends BaseView {
        void onLsGameList(List<GameTitleBean> lsGameList);
    }
}
