/*
 * Loads video data for a video screen: the category list, a video list filtered by id, shop,
 * mobile and category, and a count update for a single video. Each method calls VideoModel and
 * runs the result through the same chain as UserPresenter (retry, XApi transformers, scheduler,
 * lifecycle binding) before an ErrorHandleSubscriber checks the reply. A reply counts as success
 * only when it is non-null with code 200; the view then gets onSuccess with the method's code, and
 * the two list loaders also pass the data on to onCategoryList or onVideoList.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.CategoryBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.contract.VideoContract;
import com.dalmenex.mvp.model.VideoModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;

import java.util.List;

import rx.functions.Action1;

public class VideoPresenter extends BasePresenter<VideoContract.Model, VideoContract.View> {

    /**
     * Each presenter builds its own VideoModel and hands it, the view and the context to
     * BasePresenter.
     */
    public VideoPresenter(Context context, VideoContract.View mRootView) {
        super(new VideoModel(), mRootView, context);
    }

    @Override
    public void handleResponseError(Context mContext, Exception t) {
        super.handleResponseError(mContext, t);
    }

    /**
     * Requests the count update for the video with this _id; the reply's data is not read, and
     * both outcomes use 1111, so the view tells them apart only by onSuccess versus onFailure.
     */
    public void updateVideoCount(String _id) {
        mModel.updateVideoCount(_id)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject baseObject) {
                        if(null!=baseObject&&200==baseObject.getCode()){
                            mRootView.onSuccess(1111);
                        }else{
                            mRootView.onFailure(1111);
                        }
                    }
                });
    }

    /**
     * Fetches the categories; a null reply, a non-200 code and null data each report 2012, so the
     * view never receives a null category list.
     */
    public void getCategoryVideoList() {
        mModel.getCategoryVideoList()
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<CategoryBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<CategoryBean>> baseObject) {
                        if(null!=baseObject){
                            if(200==baseObject.getCode()){
                                if(null!=baseObject.getData()){
                                    // onSuccess(2011) is called before onCategoryList, so the view
                                    // sees the success code first and the list second.
                                    mRootView.onSuccess(2011);
                                    mRootView.onCategoryList(baseObject.getData());
                                }else{
                                    mRootView.onFailure(2012);
                                }
                            }else{
                                mRootView.onFailure(2012);
                            }
                        }else{
                            mRootView.onFailure(2012);
                        }
                    }
                });
    }

    /**
     * The four filter values go to the model unchanged; any other outcome than a non-null 200
     * reply reports 2014.
     */
    public void getVideoList(String _id, String shop_id, String mobile, String category_id) {
        mModel.getVideoList(_id, shop_id, mobile, category_id)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<VideoBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<VideoBean>> baseObject) {
                        if(null!=baseObject){
                            if(200==baseObject.getCode()){
                                mRootView.onSuccess(2013);
                                // Unlike the category loader, a 200 reply is passed on even when
                                // its data is null, so onVideoList can receive null.
                                mRootView.onVideoList(baseObject.getData());
                            }else{
                                mRootView.onFailure(2014);
                            }
                        }else{
                            mRootView.onFailure(2014);
                        }
                    }
                });
    }
}
