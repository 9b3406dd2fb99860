/*
 * Signs the user in by password, by SMS code, by quick login or with a phone-verification token,
 * and looks up the verified phone number for that token flow. Each method serializes a RequestBean
 * to a JSON body, sends it through the LoginModel and retries it through RetryWithDelay. The
 * stream then passes through the XApi transformer and scheduler and is bound to the view's
 * lifecycle. The four login methods share success, which stores the session and maps server codes
 * to view callbacks; getGeeTestPhone answers through onPhone instead.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.R;
import com.dalmenex.base.BasePresenter;
import com.dalmenex.base.XApplication;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.LoginBean;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.contract.LoginContract;
import com.dalmenex.mvp.model.LoginModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;

public class LoginPresenter extends BasePresenter<LoginContract.Model, LoginContract.View> {

    public LoginPresenter(Context context, LoginContract.View rootview) {
        super(new LoginModel(), rootview, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }

    public void login(String mobile, String password) {
        RequestBean bean = new RequestBean();
        bean.setMobile(mobile);
        bean.setPassword(password);
        Gson gson = new Gson();
        // A plain new Gson() leaves null object fields out of its output, so a bean field holding
        // null is missing from the body rather than sent as JSON null.
        String requestBody = gson.toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
        mModel.login(body)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // This runs after retryWhen, so the network-error toast appears once,
                        // after the last retry fails. Earlier errors only trigger a
                        // resubscription.
                        T.ToastShowContent("网络异常，请检查网络连接");
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<LoginBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<LoginBean> object) {
                        success(object);
                    }
                });
    }

    public void smsLogin(String mobile, String code) {
        RequestBean bean = new RequestBean();
        bean.setMobile(mobile);
        bean.setCode(code);
        Gson gson = new Gson();
        String requestBody = gson.toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
        mModel.smsLogin(body)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        T.ToastShowContent("网络异常，请检查网络连接");
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<LoginBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<LoginBean> object) {
                        success(object);
                    }
                });
    }

    /**
     * Adds invite_code and source to the mobile-and-code body. When either is null Gson omits it,
     * so the body then matches what smsLogin would send.
     */
    public void quickLogin(String mobile, String code, String invite_code, Integer source) {
        RequestBean bean = new RequestBean();
        bean.setMobile(mobile);
        bean.setCode(code);
        bean.setInvite_code(invite_code);
        bean.setSource(source);
        Gson gson = new Gson();
        String requestBody = gson.toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
        mModel.quickLogin(body)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        T.ToastShowContent("网络异常，请检查网络连接");
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<LoginBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<LoginBean> object) {
                        success(object);
                    }
                });
    }

    /**
     * Exchanges a phone-verification token plus an invite code for a login. The result runs
     * through success like a password login.
     */
    public void geeTestPhoneLoginInvite(String token, String invite_code) {
        RequestBean bean = new RequestBean();
        bean.setToken(token);
        bean.setInvite_code(invite_code);
        Gson gson = new Gson();
        String requestBody = gson.toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
        mModel.geeTestPhoneLoginInvite(body)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        T.ToastShowContent("网络异常，请检查网络连接");
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<LoginBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<LoginBean> object) {
                        success(object);
                    }
                });
    }

    /**
     * Maps a login response to side effects and view callbacks. For example, code 200 with data
     * sets the login flag and token, stores expires and a true refresh_live_room_list flag, then
     * calls onSuccess(2). Code 200 without data shows the detail with the ic_dialog_time drawable
     * and calls onSuccess(3).
     */
    private void success(BaseObject<LoginBean> object) {
        if (object.getCode() == 200) {
            if (object.getData() != null) {
                T.ToastShowContent("登录成功");
                // Login status and token are written before onSuccess(2), so the new session is
                // already stored when the view reacts.
                UserManager.getInstance().setLoginStatus(true);
                UserManager.getInstance().setToken(object.getData().getToken());
                SharedPreferencesHelper.getInstance().putData("expires", object.getData().getExpires());
                SharedPreferencesHelper.getInstance().putData("refresh_live_room_list", true);
                mRootView.onSuccess(2);
            } else {
                T.ToastShow(R.drawable.ic_dialog_time, object.getDetail());
                mRootView.onSuccess(3);
            }
        } else if (object.getCode() == 1) {
            // Code 1 only shows a toast asking for SMS login; the view receives no callback in
            // this case.
            T.ToastShow("需要短信登录");
        } else {
            T.ToastShow(object.getDetail());
            // Every other code first reports onFailure(123), and the checks below add effects on
            // top. So one response can produce two callbacks: code 307 yields onFailure(123)
            // followed by onFailure(307).
            mRootView.onFailure(123);
            if (object.getCode() == 307) {
                mRootView.onFailure(307);
            }
            if (object.getCode() == 305) {
                // Code 305 sets Channel-Id to an empty string in XApplication's header map rather
                // than removing the key.
                XApplication.getHeaderMap().put("Channel-Id", "");
            }
            // This check runs for any code other than 200 and 1. A detail containing 审核中 shows a
            // second toast and reports onSuccess(3) after onFailure(123), the same callback as the
            // 200-without-data path.
            if (object.getDetail().contains("审核中")) {
                T.ToastShow(R.drawable.ic_dialog_time, object.getDetail());
                mRootView.onSuccess(3);
            }
        }
    }

    /**
     * Looks up the phone number for a verification token, sending token, app_id, process_id and
     * authcode. It does not go through success, so no session is stored. A missing data object and
     * any non-200 code both give onFailure(0).
     */
    public void getGeeTestPhone(String token, String app_id, String process_id, String authcode) {
        RequestBean bean = new RequestBean();
        bean.setToken(token);
        bean.setApp_id(app_id);
        bean.setProcess_id(process_id);
        bean.setAuthcode(authcode);
        Gson gson = new Gson();
        String requestBody = gson.toJson(bean);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), requestBody);
        mModel.getGeeTestPhone(body)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        T.ToastShowContent("网络异常，请检查网络连接");
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<LoginBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<LoginBean> object) {
                        if (200 == object.getCode()) {
                            if (object.getData() != null) {
                                mRootView.onPhone(object.getData().getPhone());
                            } else {
                                mRootView.onFailure(0);
                            }
                        } else {
                            mRootView.onFailure(0);
                        }
                    }
                });
    }

}
