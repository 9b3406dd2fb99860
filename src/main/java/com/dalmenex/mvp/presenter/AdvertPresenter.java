/*
 * Fetches the advert list for a position, using the user's token, and hands it to the advert view
 * together with that position. The chain matches the other presenters: retry through
 * RetryWithDelay(2, 2), XApi transformer and scheduler, lifecycle binding, then an
 * ErrorHandleSubscriber whose onNext sorts the response by its code.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.contract.AdvertContract;
import com.dalmenex.mvp.model.AdvertModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;

import java.util.List;

import rx.functions.Action1;

public class AdvertPresenter extends BasePresenter<AdvertContract.Model, AdvertContract.View> {

    public AdvertPresenter(Context context, AdvertContract.View view) {
        super(new AdvertModel() , view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * position goes to the model and is handed back unchanged in onAdvertList, so a view that asks
     * for several positions can tell the replies apart.
     */
    public void getAdvertList(String position){
        mModel.getAdvertList(position, UserManager.getInstance().getToken())
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<List<AdvertBean>>>getApiTransformer())
                .compose(XApi.<BaseObject<List<AdvertBean>>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        T.ToastShowContent("当前网络不佳");
                    }
                })
                .compose(BasePresenter.<BaseObject<List<AdvertBean>>>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<AdvertBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<AdvertBean>> listBaseJson) {
                        // A null response or a code other than 200 ends in onFailure(0); a 200
                        // response calls only onAdvertList, with no onSuccess.
                        if(null != listBaseJson){
                            if(200 == listBaseJson.getCode()){
                                mRootView.onAdvertList(listBaseJson.getData(), position);
                                return;
                            }
                        }
                        mRootView.onFailure(0);
                    }
                });
    }

}
