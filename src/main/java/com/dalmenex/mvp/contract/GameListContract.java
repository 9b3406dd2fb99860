/*
 * Declares the game list contract: getGameList2 returns one GameTitleListBean, the type the view's
 * only callback takes, and updateGames sends a RequestBody.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.GameTitleListBean;

import okhttp3.RequestBody;

import rx.Observable;

public interface GameListContract {
    interface View extends BaseView {
        /**
         * 游戏列表
         *
         * @param gameTitleListBeen 游戏列表
         */
        void onGameTitleListBean(GameTitleListBean gameTitleListBeen);
    }

    /**
     * Both calls take a token, and reload is passed as a string. updateGames returns a raw
     * BaseObject with no typed payload.
     */
    interface Model {
        /**
         * 游戏列表
         */
        Observable<BaseObject<GameTitleListBean>> getGameList2(String token,
                                                               String reload
        );

        /**
         * 更新游戏列表
         */
        Observable<BaseObject> updateGames(String token,
                                           RequestBody requestBody
        );
    }
}
