/*
 * Reads the game list for a sport and sends game updates, each call forwarding its arguments in
 * order to mServiceManager and returning the Observable as is. The update body is built by the
 * caller.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.GameTitleListBean;
import com.dalmenex.mvp.contract.GameListContract;

import okhttp3.RequestBody;

import rx.Observable;

public class GameListModel extends BaseModel implements GameListContract.Model {

    @Override
    public Observable<BaseObject<GameTitleListBean>> getGameList2(String accessToken, String sportId) {
        return mServiceManager.getGameList2(accessToken, sportId);
    }

    @Override
    public Observable<BaseObject> updateGames(String accessToken, RequestBody param) {
        return mServiceManager.updateGames(accessToken, param);
    }
}
