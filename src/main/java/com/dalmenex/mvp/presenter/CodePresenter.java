/*
 * Requests an SMS verification code for a mobile number and reports the result to the view.
 * smsSend puts the number and a type into a RequestBean and posts it as a JSON body through the
 * CodeModel created in the constructor. The call runs through a retry, the XApi transformers and
 * the view's lifecycle binding. A code 200 reply ends in a toast and mRootView.onSuccess with the
 * is_register flag; any other code only shows the server's detail text.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;
import android.widget.Toast;

import com.dalmenex.R;
import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LoginBean;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.contract.CodeContract;
import com.dalmenex.mvp.model.CodeModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;
import com.dalmenex.utils.NetworkUtil;
import com.dalmenex.utils.T;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;

public class CodePresenter extends BasePresenter<CodeContract.Model, CodeContract.View> {

    public CodePresenter(Context context, CodeContract.View view) {
        super(new CodeModel(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    /**
     * 获取验证码
     */
    public void smsSend(String loginName, int type) {
        // type goes into the body and is tested again in onNext, where type 1 is the only case
        // that can show the unregistered prompt.
        RequestBean requestBean = new RequestBean();
        requestBean.setMobile(loginName);
        requestBean.setType(type);
        // serialize the request bean to a JSON body
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(requestBean));
        // retryWhen wraps the model call directly, so a retry resubscribes that request. doOnError
        // sits downstream of it and of the XApi transformers, so it sees only the errors they pass
        // on. It shows the network-error string before the error reaches the
        // ErrorHandleSubscriber.
        mModel.smsSend(requestBody).retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<LoginBean>>getApiTransformer())
                .compose(XApi.<BaseObject<LoginBean>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        T.ToastShow(mContext.getString(R.string.net_exception));
                    }
                })
                .compose(bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<LoginBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<LoginBean> loginBeanBaseObject) {
                        // This check runs after a reply has already arrived; when it reports no
                        // network, the reply is dropped and the view gets no callback.
                        if(!NetworkUtil.isNetworkAvailable(mContext)){
                            Toast.makeText(mContext,mContext.getString(R.string.net_exception),Toast.LENGTH_SHORT).show();
                            return;
                        }
                        if (loginBeanBaseObject.getCode() == 200) {
                            // Example: code 200, is_register 0 and type 1 gives the not-registered
                            // prompt, while is_register 0 with type 2, or is_register 1 with any
                            // type, gives the code-sent message; onSuccess runs in every code 200
                            // case.
                            if(loginBeanBaseObject.getData().getIs_register()==0&&type==1) {
                                T.ToastShowContent("手机号未注册，请注册");
                            }else{
                                T.ToastShowContent("验证码发送成功");
                            }
                            mRootView.onSuccess( loginBeanBaseObject.getData().getIs_register());
                        } else {
                            // Non-200 replies never reach onSuccess, so the view gets no callback
                            // here and the user only sees the server's detail text.
                            Toast.makeText(mContext, loginBeanBaseObject.getDetail(), Toast.LENGTH_SHORT).show();
                        }

                    }

                });
    }
}
