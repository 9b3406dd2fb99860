/*
 * Fetches app-wide startup data from the server and either caches it or hands it to the view. The
 * data covers app status, global and system parameters, ad lists, VIP levels and navigation, and
 * the caches are SharedPreferences and static XApplication fields. Every method builds the same
 * RxJava chain on the model's Observable: a RetryWithDelay retry, the XApi response and scheduler
 * transformers, an error side effect, lifecycle binding to mRootView, then an
 * ErrorHandleSubscriber that accepts only a non-null body with code 200. Results reach the view as
 * integer codes on onSuccess and onFailure, so a view running several of these requests tells them
 * apart by code. getSystemParam alone reports success through the default EventBus instead of the
 * view.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.google.gson.Gson;
import com.dalmenex.base.BasePresenter;
import com.dalmenex.base.XApplication;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.bean.PackageDetailsBean;
import com.dalmenex.mvp.bean.ParametersBean;
import com.dalmenex.mvp.bean.VipBean;
import com.dalmenex.mvp.contract.SystemContract;
import com.dalmenex.mvp.model.SystemModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;
import com.dalmenex.utils.LogUtils;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.SystemEvent;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import rx.functions.Action1;

public class SystemPresenter extends BasePresenter<SystemContract.Model, SystemContract.View> {

    /**
     * Each presenter gets a new SystemModel instance; mModel, mRootView and mErrorHandler used
     * below are the BasePresenter fields set by this super call.
     */
    public SystemPresenter(Context context, SystemContract.View view) {
        super(new SystemModel(), view, context);
    }

    /**
     * 获取APP状态
     */
    public void getStatus(final String packageId, final String type) {
        // The token is read when the chain is built, so a login that happens after this call does
        // not affect a request already sent.
        mModel.getStatus(packageId, type, UserManager.getInstance().getToken())
                .retryWhen(new RetryWithDelay(2, 10))
                .compose(XApi.<BaseObject<PackageDetailsBean>>getApiTransformer())
                .compose(XApi.<BaseObject<PackageDetailsBean>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    // This sits below retryWhen, so it runs only once the retry policy has given
                    // up, and the same error then continues to the ErrorHandleSubscriber.
                    @Override
                    public void call(Throwable throwable) {
                        T.ToastShowContent("网络异常，请检查网络连接");
                        // 500 marks a transport failure, while 403 below marks a reply that
                        // arrived but was unusable.
                        mRootView.onFailure(500);
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<PackageDetailsBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<PackageDetailsBean> t) {
                        if (null != t) {
                            if (200 == t.getCode()) {
                                if (null != t.getData()) {
                                    // The raw server status is written first and may be
                                    // overwritten a few lines later by the channel override.
                                    SharedPreferencesHelper.getInstance().putData("tornetec_app_statue", t.getData().getStatus());
                                    // APP_CHECK_CACHE ends true only for status 0; any other
                                    // status, including a missing override, sets it false.
                                    if (t.getData().getStatus() == 0) {
                                        XApplication.APP_CHECK_CACHE = true;
                                    } else {
                                        XApplication.APP_CHECK_CACHE = false;
                                    }
                                    LogUtils.e("channelname:" + XApplication.channelname);
                                    //android-ex 渠道固定使用状态101
                                    if (XApplication.channelname.equals("android-ex")) {
                                        // For a server status of 0 on this channel, the stored
                                        // value ends as 101, APP_CHECK_CACHE goes from true back
                                        // to false, and the view receives 101 instead of 0.
                                        SharedPreferencesHelper.getInstance().putData("tornetec_app_statue", 101);
                                        XApplication.APP_CHECK_CACHE = false;
                                        mRootView.onSuccess(101);
                                    } else {
                                        mRootView.onSuccess(t.getData().getStatus());
                                    }
                                    // Returning here keeps the shared failure call below from
                                    // firing after a success.
                                    return;
                                }
                            }
                        }
                        // Reached for a null body, a code other than 200, or a null data object,
                        // all reported as 403.
                        mRootView.onFailure(403);
                    }
                });
    }


    /**
     * 获取全局参数
     */
    public void getGlobalParam() {
        mModel.getGlobalParam(UserManager.getInstance().getToken())
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<ParametersBean>>getApiTransformer())
                .compose(XApi.<BaseObject<ParametersBean>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    // Only a toast is shown; unlike getStatus, the view gets no onFailure call for
                    // a transport error here.
                    @Override
                    public void call(Throwable throwable) {
                        T.ToastShowContent("网络异常，请检查网络连接");
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<ParametersBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<ParametersBean> t) {
                        if (null != t) {
                            if (200 == t.getCode()) {
                                if (null != t.getData()) {
                                    ParametersBean parameters = t.getData();
                                    // Twenty values are stored, each under a dotted key; code that
                                    // reads them back must use exactly the same key strings.
                                    SharedPreferencesHelper.getInstance().putData("awt.user.reg", parameters.getAwtUserReg());
                                    SharedPreferencesHelper.getInstance().putData("awt.user.reg.review", parameters.getAwtUserRegReview());
                                    SharedPreferencesHelper.getInstance().putData("awt.user.reg.invite", parameters.getAwtUserRegInvite());
                                    SharedPreferencesHelper.getInstance().putData("awt.user.nickname.review", parameters.getAwtUserNicknameReview());
                                    SharedPreferencesHelper.getInstance().putData("awt.user.avatar.review", parameters.getAwtUserAvatarReview());
                                    SharedPreferencesHelper.getInstance().putData("awt.user.recharge.realname", parameters.getAwtUserRechargeRealname());
                                    SharedPreferencesHelper.getInstance().putData("awt.coin.name", parameters.getAwtCoinName());
                                    SharedPreferencesHelper.getInstance().putData("awt.coin.ico", parameters.getAwtCoinIco());
                                    SharedPreferencesHelper.getInstance().putData("awt.coin.rate", parameters.getAwtCoinRate());
                                    SharedPreferencesHelper.getInstance().putData("awt.integral.name", parameters.getAwtIntegralName());
                                    SharedPreferencesHelper.getInstance().putData("awt.integral.rate", parameters.getAwtIntegralRate());
                                    SharedPreferencesHelper.getInstance().putData("awt.gold.loss.price", parameters.getAwtGoldLossPrice());
                                    SharedPreferencesHelper.getInstance().putData("awt.guess.betting.single.max", parameters.getAwtGuessBettingSingleMax());
                                    SharedPreferencesHelper.getInstance().putData("awt.guess.betting.comb.max", parameters.getAwtGuessBettingCombMax());
                                    SharedPreferencesHelper.getInstance().putData("awt.live.mqtt.host", parameters.getAwtLiveMqttHost());
                                    SharedPreferencesHelper.getInstance().putData("awt.live.mqtt.port", parameters.getAwtLiveMqttPort());
                                    SharedPreferencesHelper.getInstance().putData("awt.live.mqtt.username", parameters.getAwtLiveMqttUsername());
                                    SharedPreferencesHelper.getInstance().putData("awt.live.mqtt.password", parameters.getAwtLiveMqttPassword());
                                    SharedPreferencesHelper.getInstance().putData("awt.h5.versio", parameters.getAwtH5Version());
                                    SharedPreferencesHelper.getInstance().putData("awt.geetest.appid", parameters.getAwtGeetestAppid());
                                    // 3000 tags success of this particular request; it is sent
                                    // before the values are logged, but after all of them are
                                    // stored.
                                    mRootView.onSuccess(3000);
                                    LogUtils.e("全局参数已保存 ： " + parameters.toString());
                                    LogUtils.e("全局参数已保存 ： " + parameters.getAwtUserRechargeRealname());
                                    return;
                                }
                            }
                        }
                        // Null body, non-200 code or null data all end here with code 0.
                        mRootView.onFailure(0);
                    }
                });
    }

    /**
     * 获取广告列表
     *
     * @param positionId 广告位置ID
     */
    public void getAdvertList(String positionId) {
        mModel.getAdvertList(positionId, UserManager.getInstance().getToken())
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<List<AdvertBean>>>getApiTransformer())
                .compose(XApi.<BaseObject<List<AdvertBean>>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    // Toast only; the view is not told the request failed on a transport error.
                    @Override
                    public void call(Throwable throwable) {
                        T.ToastShowContent("网络异常，请检查网络连接");
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<AdvertBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<AdvertBean>> t) {
                        if (null != t) {
                            if (200 == t.getCode()) {
                                // The list is forwarded without a null check, so the view must
                                // accept a null or empty list on code 200.
                                mRootView.onAdvertList(t.getData());
                                return;
                            }
                        }
                        // Code 0 is shared with other requests in this presenter, so the view
                        // cannot tell which one failed from the code alone.
                        mRootView.onFailure(0);
                    }
                });
    }

    /**
     * 获取vip等级信息列表
     */
    public void getMemberLevels() {
        mModel.getMemberLevels(UserManager.getInstance().getToken())
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<List<VipBean>>>getApiTransformer())
                .compose(XApi.<BaseObject<List<VipBean>>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    // Left empty, so a transport error is neither toasted nor reported to the
                    // view; only the error handler sees it.
                    @Override
                    public void call(Throwable throwable) {
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<VipBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<VipBean>> t) {
                        if (null != t) {
                            if (200 == t.getCode()) {
                                if (null != t.getData()) {
                                    LogUtils.e("保存vip会员等级数据，进行缓存");
                                    // The whole list is serialized to one JSON string so it fits a
                                    // single preference; readers must parse it back with Gson into
                                    // a list of VipBean.
                                    SharedPreferencesHelper.getInstance().putData("vip_list", new Gson().toJson(t.getData()));
                                    // Success is silent: the view gets no callback, only the
                                    // cached value changes.
                                    return;
                                }
                            }
                        }
                        mRootView.onFailure(0);
                    }
                });
    }

    /**
     * 获取导航信息
     */
    public void getNavigation(String name) {
        mModel.getNavigation(name, UserManager.getInstance().getToken())
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<List<NavigationListBean>>>getApiTransformer())
                .compose(XApi.<BaseObject<List<NavigationListBean>>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    // Both a toast and onFailure(500), matching getStatus, so the view can stop
                    // waiting on a transport error.
                    @Override
                    public void call(Throwable throwable) {
                        T.ToastShowContent("网络异常，请检查网络连接");
                        mRootView.onFailure(500);
                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<NavigationListBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<NavigationListBean>> t) {
                        if (null != t) {
                            if (200 == t.getCode()) {
                                // Only the first navigation entry is used; any further entries in
                                // the list are dropped.
                                if (null != t.getData() && t.getData().size() > 0) {
                                    mRootView.onNavigationList(t.getData().get(0));
                                    // onNavigationList is called before onSuccess(999), so the
                                    // view has the data when it handles the success code.
                                    mRootView.onSuccess(999);
                                    return;
                                } else {
                                    // For a null or empty list the view first receives null, then
                                    // falls through to onFailure(0) as well.
                                    mRootView.onNavigationList(null);
                                }
                            }
                        }
                        // Also reached for a null body or a non-200 code, without the preceding
                        // null navigation call.
                        mRootView.onFailure(0);
                    }
                });
    }

    /**
     * 获取系统参数
     */
    public void getSystemParam() {
        mModel.getSystemParam(UserManager.getInstance().getToken())
                .retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<ParametersBean>>getApiTransformer())
                .compose(XApi.<BaseObject<ParametersBean>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    // Empty, so a transport error produces no toast and no view callback.
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
                .compose(BasePresenter.bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<ParametersBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<ParametersBean> t) {
                        if (null != t) {
                            if (200 == t.getCode()) {
                                if (null != t.getData()) {
                                    ParametersBean parameters = t.getData();
                                    // Thirty-one values are cached here under dotted keys,
                                    // separate from the ones getGlobalParam stores.
                                    SharedPreferencesHelper.getInstance().putData("awt.protocol.license", parameters.getAwtProtocolLicense());
                                    SharedPreferencesHelper.getInstance().putData("awt.protocol.privacyagree", parameters.getAwtProtocolPrivacyagree());
                                    SharedPreferencesHelper.getInstance().putData("awt.protocol.releasenotes", parameters.getAwtProtocolReleasenotes());
                                    SharedPreferencesHelper.getInstance().putData("awt.service.phone", parameters.getAwtServicePhone());
                                    SharedPreferencesHelper.getInstance().putData("awt.sms.suffix.name", parameters.getAwtSmsSuffixName());
                                    SharedPreferencesHelper.getInstance().putData("awt.web.host", parameters.getAwtWebHost());
                                    SharedPreferencesHelper.getInstance().putData("awt.wetchat.url", parameters.getAwtWetchatUrl());
                                    SharedPreferencesHelper.getInstance().putData("awt.faq.url", parameters.getAwtFaqUrl());
                                    SharedPreferencesHelper.getInstance().putData("awt.cashprize.title", parameters.getAwtCashprizeTitle());
                                    SharedPreferencesHelper.getInstance().putData("awt.cashprize.rule", parameters.getAwtCashprizeRule());
                                    SharedPreferencesHelper.getInstance().putData("awt.protocol.gold.exchange", parameters.getAwtProtocolGoldExchange());
                                    SharedPreferencesHelper.getInstance().putData("awt.protocol.gold.repurchase", parameters.getAwtProtocolGoldRepurchase());
                                    SharedPreferencesHelper.getInstance().putData("awt.protocol.creditcard.payment", parameters.getAwtProtocolCreditcardPayment());
                                    SharedPreferencesHelper.getInstance().putData("awt.protocol.ticket", parameters.getAwtProtocolTicket());
                                    SharedPreferencesHelper.getInstance().putData("awt.app.maintain.switch", parameters.getAwtAppMaintainSwitch());
                                    SharedPreferencesHelper.getInstance().putData("awt.app.maintain.tips", parameters.getAwtAppMaintainTips());
                                    SharedPreferencesHelper.getInstance().putData("awt.gold.discount.ratio", parameters.getAwtGoldDiscountRatio());
                                    SharedPreferencesHelper.getInstance().putData("awt.repayment.discount.ratio", parameters.getAwtRepaymentDiscountRatio());
                                    SharedPreferencesHelper.getInstance().putData("awt.module.live.enabled", parameters.getAwtModuleLiveEnabled());
                                    SharedPreferencesHelper.getInstance().putData("awt.module.live.title", parameters.getAwtModuleLiveTitle());
                                    SharedPreferencesHelper.getInstance().putData("awt.module.live.lite_title", parameters.getAwtModuleLiveLiteTitle());
                                    SharedPreferencesHelper.getInstance().putData("awt.live.special.effect.amount", parameters.getAwtLiveSpecialEffectAmount());
                                    SharedPreferencesHelper.getInstance().putData("awt.ticket.notice.article", parameters.getAwtTicketNoticeArticle());
                                    SharedPreferencesHelper.getInstance().putData("awt.faq.article.category", parameters.getAwtFaqArticleCategory());
                                    SharedPreferencesHelper.getInstance().putData("awt.module.quick_login.enabled", parameters.getAwtModuleQuickLoginEnabled());
                                    SharedPreferencesHelper.getInstance().putData("awt.bank.fund.supervise.article", parameters.getAwtBankFundSuperviseArticle());
                                    SharedPreferencesHelper.getInstance().putData("awt.recharge.module.key", parameters.getAwtRechargeModuleKey());
                                    SharedPreferencesHelper.getInstance().putData("awt.nav.personal.bankcard", parameters.getAwtNavPersonalBankcard());
                                    SharedPreferencesHelper.getInstance().putData("awt.nav.personal.address", parameters.getAwtNavPersonalAddress());
                                    SharedPreferencesHelper.getInstance().putData("awt.personal.nav.title", parameters.getAwtPersonalNavTitle());
                                    SharedPreferencesHelper.getInstance().putData("awt.module.edit_mobile.enabled", parameters.getAwtModuleEditMobileEnabled());
                                    LogUtils.e("应用参数已保存 ");

                                    // Success is announced only on the default EventBus as
                                    // SystemEvent(403); the view passed to this presenter is not
                                    // called, so a listener must be registered on the bus to learn
                                    // of it.
                                    EventBus.getDefault().post(new SystemEvent(403));
                                    return;
                                }
                            }
                        }
                        // The same number 403 signals failure, but through the view rather than
                        // the bus, so the two outcomes travel different channels.
                        mRootView.onFailure(403);
                    }
                });
    }

    /**
     * Only delegates to BasePresenter, so response-error handling is whatever the base class does.
     */
    @Override
    public void handleResponseError(Context context, Exception e) {
        super.handleResponseError(context, e);
    }
}
