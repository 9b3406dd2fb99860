/*
 * Loads the signed-in user's capital records for a type and a start/end range and hands them to
 * the account view. The model builds the request with the token from UserManager. The chain is
 * resubscribed on error through RetryWithDelay(2, 2), passed through XApi's transformer and
 * scheduler, and tied to the view's lifecycle. It ends in an ErrorHandleSubscriber whose onNext
 * reports the result, while stream errors go to mErrorHandler.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.AccountBean;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.contract.AccountContract;
import com.dalmenex.mvp.model.AccountModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;
import com.dalmenex.utils.UserManager;

import java.util.List;

import rx.functions.Action1;

public class AccountPresenter extends BasePresenter<AccountContract.Model, AccountContract.View> {

    public AccountPresenter(Context context, AccountContract.View view) {
        super(new AccountModel(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * type, start and end are passed to the model unchanged; nothing here checks their format or
     * whether start comes before end.
     */
    public void getCapitalList(String type, String start, String end){
        mModel.getCapitalList(UserManager.getInstance().getToken(), type, start, end)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<List<AccountBean>>>getApiTransformer())
                .compose(XApi.<BaseObject<List<AccountBean>>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.<BaseObject<List<AccountBean>>>bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<AccountBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<AccountBean>> listBaseJson) {
                        // A null response and any code other than 200 both fall through to
                        // onFailure(0); only code 200 delivers data.
                        if(null != listBaseJson){
                            if(200 == listBaseJson.getCode()){
                                // onSuccess(0) is called before onList, so the view gets the
                                // success signal first and the list straight after.
                                mRootView.onSuccess(0);
                                mRootView.onList(listBaseJson.getData());
                                return;
                            }
                        }
                        mRootView.onFailure(0);
                    }
                });
    }

}
