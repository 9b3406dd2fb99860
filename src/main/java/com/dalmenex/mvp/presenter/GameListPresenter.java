/*
 * Loads and saves a user's game selection. getGameList2 fetches the titles for a group id with the
 * token and hands the GameTitleListBean to the view. updateGames sends a JSON body carrying the
 * group id and game ids. Both run the shared chain of two delayed retries, XApi transformers and
 * lifecycle binding, and count a reply as good only when it is non-null with code 200. The fetch
 * reports with code 0 and the update with code 1, so one view can handle both.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.GameTitleListBean;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.contract.GameListContract;
import com.dalmenex.mvp.model.GameListModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;
import com.dalmenex.utils.UserManager;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;

/**
 * 游戏列表
 *
 */
public class GameListPresenter extends BasePresenter<GameListContract.Model, GameListContract.View> {
    public GameListPresenter(Context context, GameListContract.View rootView) {
        super(new GameListModel(), rootView, context);
    }

    /**
     * 游戏列表2
     * @param group_id
     */
    public void getGameList2(String group_id) {
        // The group id string goes straight to the model without any check.
        mModel.getGameList2(UserManager.getInstance().getToken(), group_id)
                .retryWhen(new RetryWithDelay(2, 2))//遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                .compose(XApi.getApiTransformer())//统一线程处理
                .compose(XApi.getScheduler())//统一线程处理
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<GameTitleListBean>>bindToLifecycle(mRootView))//当订阅Rx生命周期发生改变时自动解除订阅
                .subscribe(new ErrorHandleSubscriber<BaseObject<GameTitleListBean>>(mErrorHandler) {//用来处理Rx统一错误
                    @Override
                    public void onNext(BaseObject<GameTitleListBean> info) {
                        if (info != null) {
                            if (200 == info.getCode()) {
                                // Data is passed on without a null check, so the view must accept
                                // a null GameTitleListBean on a 200 reply. It receives the data
                                // before onSuccess(0).
                                mRootView.onGameTitleListBean(info.getData());
                                mRootView.onSuccess(0);
                            } else {
                                mRootView.onFailure(0);
                            }
                        } else {
                            mRootView.onFailure(0);
                        }
                    }
                });
    }

    /**
     * Adds nothing beyond BasePresenter's handling.
     */
    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * 更新游戏收藏
     * @param group_id
     * @param game_id
     */
    public void updateGames(Integer group_id, String game_id) {
        // group_id is stored as the bean's assort and the game_id string as game_ids. The method
        // neither splits nor joins ids, so the caller builds the whole game_ids value.
        RequestBean requestBean = new RequestBean();
        requestBean.setAssort(group_id);
        requestBean.setGame_ids(game_id);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(requestBean));
        mModel.updateGames(UserManager.getInstance().getToken(), body)
                .retryWhen(new RetryWithDelay(2, 2))//遇到错误时重试,第一个参数为重试几次,第二个参数为重试的间隔
                .compose(XApi.getApiTransformer())//统一线程处理
                .compose(XApi.getScheduler())//统一线程处理
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject>bindToLifecycle(mRootView))//当订阅Rx生命周期发生改变时自动解除订阅
                .subscribe(new ErrorHandleSubscriber<BaseObject>(mErrorHandler) {//用来处理Rx统一错误
                    @Override
                    public void onNext(BaseObject info) {
                        if (info != null) {
                            if (200 == info.getCode()) {
                                // Only the code reaches the view; the reply body is ignored.
                                mRootView.onSuccess(1);
                            } else {
                                mRootView.onFailure(1);
                            }
                        } else {
                            mRootView.onFailure(1);
                        }
                    }
                });
    }

}
