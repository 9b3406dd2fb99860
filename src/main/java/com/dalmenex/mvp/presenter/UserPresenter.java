/*
 * Drives the account screens: each public method packs its arguments into a RequestBean,
 * serializes it with Gson into a UTF-8 JSON body where it has arguments, and calls the matching
 * UserModel request, passing the token from UserManager to every call except resetPassword. Every
 * request runs through the same Rx chain of retry, XApi transformers, scheduler and view lifecycle
 * binding. An ErrorHandleSubscriber then turns a reply code of 200 into mRootView.onSuccess and
 * other codes into a toast, an onFailure with a method-specific number, or both. Only profile
 * writes shared state: it updates UserManager, several SharedPreferencesHelper keys,
 * XApplication's header map and its static channel id.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;
import android.text.TextUtils;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.base.XApplication;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.mvp.contract.UserContract;
import com.dalmenex.mvp.model.UserModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;

import com.google.gson.Gson;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;

public class UserPresenter extends BasePresenter<UserContract.Model, UserContract.View> {

    /**
     * Builds a fresh UserModel for each presenter and hands it, the view and the context to
     * BasePresenter; mModel, mRootView and mErrorHandler used below are not declared in this class
     * and come from there.
     */
    public UserPresenter(Context context, UserContract.View mRootView) {
        super(new UserModel(), mRootView, context);
    }

    /**
     * Adds nothing to the BasePresenter behaviour, so response errors go through the base handler
     * unchanged.
     */
    @Override
    public void handleResponseError(Context mContext, Exception t) {
        super.handleResponseError(mContext, t);
    }

    /**
     * 实名验证
     */
    public void idCardVerify(String name, String code, String id_card) {
        // Sends name, code and id_card with the user's token; a 200 reply shows a success toast
        // and reports 1005, while any other code toasts the server's detail text and reports 1006.
        RequestBean requestBean=new RequestBean();
        requestBean.setName(name);
        requestBean.setCode(code);
        requestBean.setId_card(id_card);
        // With Gson's default settings, RequestBean fields holding null are left out of the JSON,
        // so a body carries the fields this method set, plus any non-null ones.
        String json=new Gson().toJson(requestBean);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
        // retryWhen sits upstream of the XApi transformers, so it resubscribes only to the model
        // call, and an error raised further down the chain is not retried; bindToLifecycle is
        // applied last, just before subscribe, so it governs the whole chain's delivery to the
        // view.
        mModel.idCardVerify(UserManager.getInstance().getToken(),body)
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
                        if(baseObject.getCode()==200){
                            T.ToastShowContent("实名认证成功");
                            mRootView.onSuccess(1005);
                        }else{
                            T.ToastShow(baseObject.getDetail());
                            mRootView.onFailure(1006);
                        }
                    }
                });
    }

    /**
     * 我的个人信息
     */
    public void profile() {
        // Fetches the logged-in user's profile; on code 200 it caches the user and copies the ids
        // into preferences and the header map before reporting 1001, and any other code reports
        // 1002 with no toast.
        mModel.profile(UserManager.getInstance().getToken())
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<UserBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<UserBean> baseObject) {
                        if(baseObject.getCode()==200){
                            // Each id used below (agent, agency, user _id, channel) is read from
                            // this same UserBean returned by getData().
                            UserManager.getInstance().setUserInfo(baseObject.getData());
                            //用户ID
                            SharedPreferencesHelper.getInstance().putData("uid", baseObject.getData().get_id());
                            // Both id checks compare against the values saved by the previous
                            // profile call, so they must stay before the putData calls that
                            // overwrite Agent-ID and Agency-ID. If the stored id is empty or
                            // differs, the three Agent_ID_Flag keys are set to true: stored "a1"
                            // with server "a2" sets them, while "a1" with "a1" leaves them as they
                            // were. A null agent id from the server also sets them, because
                            // String.equals(null) is false.
                            if(TextUtils.isEmpty(SharedPreferencesHelper.getInstance().getString("Agent-ID", ""))
                                    ||!SharedPreferencesHelper.getInstance().getString("Agent-ID", "").equals(baseObject.getData().getAgent_id())){
                                SharedPreferencesHelper.getInstance().putData("Agent_ID_Flag_1", true);
                                SharedPreferencesHelper.getInstance().putData("Agent_ID_Flag_2", true);
                                SharedPreferencesHelper.getInstance().putData("Agent_ID_Flag_3", true);
                            }
                            // A change in either the agent or the agency id sets the same three
                            // flags; this method only ever sets them to true, so clearing them has
                            // to happen elsewhere.
                            if(TextUtils.isEmpty(SharedPreferencesHelper.getInstance().getString("Agency-ID", ""))
                                    ||!SharedPreferencesHelper.getInstance().getString("Agency-ID", "").equals(baseObject.getData().getAgency_id())){
                                SharedPreferencesHelper.getInstance().putData("Agent_ID_Flag_1", true);
                                SharedPreferencesHelper.getInstance().putData("Agent_ID_Flag_2", true);
                                SharedPreferencesHelper.getInstance().putData("Agent_ID_Flag_3", true);
                            }
                            // These stored values become the baseline for the next profile
                            // comparison; note that both uid and Customer-ID in preferences
                            // receive the user _id.
                            SharedPreferencesHelper.getInstance().putData("Agent-ID", baseObject.getData().getAgent_id());
                            SharedPreferencesHelper.getInstance().putData("Agency-ID", baseObject.getData().getAgency_id());
                            SharedPreferencesHelper.getInstance().putData("Customer-ID", baseObject.getData().get_id());
                            XApplication.getHeaderMap().put("Agent-ID", baseObject.getData().getAgent_id());
                            XApplication.getHeaderMap().put("Agency-ID", baseObject.getData().getAgency_id());
                            XApplication.getHeaderMap().put("Customer-ID", baseObject.getData().get_id());
                            // An empty channel id changes nothing. "-1" empties the stored and
                            // static channel id but leaves any Channel-Id entry already in the
                            // header map; "0" changes nothing. Any other value is saved only when
                            // no channel id is stored yet, so the first one wins: stored "" with
                            // server "c7" stores "c7", and a later "c9" is ignored while "c7"
                            // remains.
                            if(!TextUtils.isEmpty(baseObject.getData().getChannel_id())){
                                if("-1".equals(baseObject.getData().getChannel_id())) {
                                    SharedPreferencesHelper.getInstance().putData("Channel-Id", "");
                                    XApplication.channel_id = "";
                                }else if("0".equals(baseObject.getData().getChannel_id())) {

                                }else if(TextUtils.isEmpty(SharedPreferencesHelper.getInstance().getString("Channel-Id", ""))){
                                    SharedPreferencesHelper.getInstance().putData("Channel-Id", baseObject.getData().getChannel_id());
                                    XApplication.channel_id = baseObject.getData().getChannel_id();
                                    XApplication.getHeaderMap().put("Channel-Id", baseObject.getData().getChannel_id());
                                }
                            }
                            // Reported only after all the caching above, so by the time the view
                            // receives 1001, UserManager, the preferences and the header map
                            // already hold the new values.
                            mRootView.onSuccess(1001);
                        }else{
                            mRootView.onFailure(1002);
                        }
                    }
                });
    }

    /**
     * 重置密码
     */
    public void resetPassword(String mobile, String code, String password) {
        // Sends mobile, code and the new password without a token, because the model call takes
        // only the body.
        RequestBean requestBean=new RequestBean();
        requestBean.setMobile(mobile);
        requestBean.setCode(code);
        requestBean.setPassword(password);
        String json=new Gson().toJson(requestBean);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
        mModel.resetPassword(body)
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
                        if(baseObject.getCode()==200){
                            // Success reports 0, but a non-200 reply only toasts the detail and
                            // never calls onFailure, so the view receives no callback for a
                            // rejected reset.
                            mRootView.onSuccess(0);
                        }else{
                            T.ToastShowContent(baseObject.getDetail());
                        }
                    }
                });
    }

    /**
     * 更新我的个人信息
     */
    public void update(String nickname, String birthday, String email, Integer sex) {
        // sex is a boxed Integer, so passing null leaves it out of the JSON under Gson's defaults
        // instead of sending a number.
        RequestBean requestBean=new RequestBean();
        requestBean.setNickname(nickname);
        requestBean.setBirthday(birthday);
        requestBean.setEmail(email);
        requestBean.setSex(sex);
        String json=new Gson().toJson(requestBean);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
        mModel.update(UserManager.getInstance().getToken(), body)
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
                        if(baseObject.getCode()==200){
                            // On 200, a detail text containing "审核" is shown as it is; any other
                            // detail is replaced by the fixed "修改成功" text.
                            T.ToastShowContent(baseObject.getDetail().contains("审核") ? baseObject.getDetail() : "修改成功");
                            mRootView.onSuccess(1009);
                        }else{
                            T.ToastShow(baseObject.getDetail());
                            mRootView.onFailure(1010);
                        }
                    }
                });
    }

    /**
     * 更新头像
     */
    public void updateAvatar(String avatar) {
        // Sends the avatar value as a single string field. Success and both failure paths all
        // report 1011, so the view can tell the outcomes apart only by whether onSuccess or
        // onFailure is called.
        RequestBean requestBean=new RequestBean();
        requestBean.setAvatar(avatar);
        String json=new Gson().toJson(requestBean);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
        mModel.updateAvatar(UserManager.getInstance().getToken(), body)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // This doOnError is downstream of retryWhen, so it runs once, after
                        // retrying gives up, and reports the failure before the error is passed on
                        // to the subscriber.
                        mRootView.onFailure(1011);
                    }
                })
                .compose(bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject baseObject) {
                        if(baseObject.getCode()==200){
                            T.ToastShowContent("修改成功");
                            mRootView.onSuccess(1011);
                        }else{
                            T.ToastShow(baseObject.getDetail());
                            mRootView.onFailure(1011);
                        }
                    }
                });
    }

    /**
     * 更换手机
     */
    public void updateMobile(String mobile, String code) {
        // Sends the new mobile number and its code with the token; success and failure both report
        // 1012, distinguished only by onSuccess versus onFailure.
        RequestBean requestBean=new RequestBean();
        requestBean.setMobile(mobile);
        requestBean.setCode(code);
        String json=new Gson().toJson(requestBean);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
        mModel.updateMobile(UserManager.getInstance().getToken(), body)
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
                        if(baseObject.getCode()==200){
                            T.ToastShowContent("修改手机成功");
                            mRootView.onSuccess(1012);
                        }else{
                            T.ToastShow(baseObject.getDetail());
                            mRootView.onFailure(1012);
                        }
                    }
                });
    }

    /**
     * 修改密码
     */
    public void updatePassword(String old_password, String new_password) {
        // Success reports 1007; a non-200 reply and a stream error both report 1008, the latter
        // through doOnError after retrying ends.
        RequestBean requestBean=new RequestBean();
        requestBean.setOld_password(old_password);
        requestBean.setNew_password(new_password);
        String json=new Gson().toJson(requestBean);

        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8")
                , json);
        mModel.updatePassword(UserManager.getInstance().getToken(), body)
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.getApiTransformer())
                .compose(XApi.getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        mRootView.onFailure(1008);
                    }
                })
                .compose(bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject baseObject) {
                        if(baseObject.getCode()==200){
                            T.ToastShowContent("修改密码成功");
                            mRootView.onSuccess(1007);
                        }else{
                            T.ToastShow(baseObject.getDetail());
                            mRootView.onFailure(1008);
                        }
                    }
                });
    }
}
