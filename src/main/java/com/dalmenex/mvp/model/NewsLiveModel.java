/*
 * Fetches the live special entries for a sport by forwarding the access token and sport id to
 * mServiceManager, returning a GameTitleBean list Observable unchanged.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.contract.NewsLiveContract;

import java.util.List;

import rx.Observable;

public class NewsLiveModel extends BaseModel implements NewsLiveContract.Model {

    @Override
    public Observable<BaseObject<List<GameTitleBean>>> getLiveSpecial(String accessToken, String sportId) {
        return mServiceManager.getLiveSpecial(accessToken, sportId);
    }
}
