/*
 * Drives the competition screens: each public method sends one request through the
 * CompetitionModel created in the constructor and turns the reply into calls on
 * CompetitionContract.View. Every method builds the same chain: the model observable, retryWhen
 * with RetryWithDelay(2, 2), the XApi API and scheduler transformers, a doOnError hook, the view's
 * lifecycle binding, then an ErrorHandleSubscriber backed by mErrorHandler. In onNext, a non-null
 * reply with code 200 hands data or a success tag to the view. A null reply or any other code
 * calls onFailure with that method's failure tag. The follow, unfollow, event list, game list and
 * info details requests also send the token held by UserManager.
 */
package com.dalmenex.mvp.presenter;

import android.content.Context;

import com.dalmenex.base.BasePresenter;
import com.dalmenex.http.XApi;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.IntroBean;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.LsEventListDataBean;
import com.dalmenex.mvp.bean.RankBean;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.contract.CompetitionContract;
import com.dalmenex.mvp.model.CompetitionModel;
import com.dalmenex.rxerrorhandler.handler.ErrorHandleSubscriber;
import com.dalmenex.rxerrorhandler.handler.RetryWithDelay;
import com.dalmenex.utils.UserManager;

import com.google.gson.Gson;

import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import rx.functions.Action1;

public class CompetitionPresenter extends BasePresenter<CompetitionContract.Model, CompetitionContract.View> {

    public CompetitionPresenter(Context context, CompetitionContract.View view) {
        super(new CompetitionModel(), view, context);
    }

    @Override
    public void handleResponseError(Context context, Exception e) {
        // Adds nothing of its own, so response errors are handled exactly as BasePresenter handles
        // them.
        super.handleResponseError(context, e);
    }

    /**
     * 关注
     *
     * @param eventId
     */
    public void follow(String eventId) {

        // Only event_id is set on the bean before Gson serializes it into the JSON body, the same
        // body shape that unfollow sends.
        RequestBean requestBean = new RequestBean();
        requestBean.setEvent_id(eventId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(requestBean));
        // The token is read once, when the call is built, so each resubscription by retryWhen
        // reuses that same token string.
        mModel.follow(UserManager.getInstance().getToken(), requestBody).retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject>getApiTransformer())
                .compose(XApi.<BaseObject>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    // Left empty, so an error that gets past the retry and the transformers goes
                    // on to the ErrorHandleSubscriber without any view callback here.
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
                .compose(bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject baseRe) {
                        // Null and non-200 replies share the failure path: the view sees 2020 in
                        // both cases and 2019 only on code 200.
                        if (baseRe != null) {
                            if (200 == baseRe.getCode()) {
                                mRootView.onSuccess(2019);
                            } else {
                                mRootView.onFailure(2020);
                            }
                        } else {
                            mRootView.onFailure(2020);
                        }
                    }

                });
    }

    /**
     * 最佳赛事
     */
    public void getBest() {

        // Takes no parameters and no token. Its reply arrives through the same onLsBean callback
        // and failure tag 0 as getInfoDetails, so the view cannot tell the two requests apart by
        // callback alone.
        mModel.getBest().retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<LsEventListBean>>getApiTransformer())
                .compose(XApi.<BaseObject<LsEventListBean>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
                .compose(bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<LsEventListBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<LsEventListBean> baseRe) {
                        if (baseRe != null) {
                            if (200 == baseRe.getCode()) {
                                mRootView.onLsBean(baseRe.getData());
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
     * 赛事日历
     */
    public void getEventCalendar(String monthNow, String monthPlus) {

        mModel.getEventCalendar(monthNow, monthPlus).retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<List<TimeBean>>>getApiTransformer())
                .compose(XApi.<BaseObject<List<TimeBean>>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
                .compose(bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<TimeBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<TimeBean>> baseRe) {
                        if (baseRe != null) {
                            if (200 == baseRe.getCode()) {
                                // onSuccess(2017) fires before onTimeList, so a view reacting to
                                // the tag does so before the calendar data arrives; both failure
                                // paths report 2018.
                                mRootView.onSuccess(2017);
                                mRootView.onTimeList(baseRe.getData());
                            } else {
                                mRootView.onFailure(2018);
                            }
                        } else {
                            mRootView.onFailure(2018);
                        }
                    }

                });
    }

    /**
     * 赛事介绍
     *
     * @param eventId
     */
    public void getEventIntro(String eventId) {

        mModel.getEventIntro(eventId).retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<IntroBean>>getApiTransformer())
                .compose(XApi.<BaseObject<IntroBean>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
                .compose(bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<IntroBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<IntroBean> baseRe) {
                        if (baseRe != null) {
                            if (200 == baseRe.getCode()) {
                                // The IntroBean is passed on as getData returns it; every other
                                // outcome gives failure tag 0.
                                mRootView.onIntroBean(baseRe.getData());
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
     * 赛事首页
     *
     * @param site
     */
    public void getEventLatestList(String site) {

        mModel.getEventLatestList(site).retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<LsEventListDataBean>>getApiTransformer())
                .compose(XApi.<BaseObject<LsEventListDataBean>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
                .compose(bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<LsEventListDataBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<LsEventListDataBean> baseRe) {
                        if (baseRe != null) {
                            if (200 == baseRe.getCode()) {
                                // Success tag 2009 is sent before the home list is delivered; 2010
                                // marks both a null reply and a non-200 code.
                                mRootView.onSuccess(2009);
                                mRootView.onLsHomeList(baseRe.getData());
                            } else {
                                mRootView.onFailure(2010);
                            }
                        } else {
                            mRootView.onFailure(2010);
                        }
                    }

                });
    }

    /**
     * 赛事列表
     */

    public void getEventList(String site, String begin_date, String end_date, String name, String game_id, String game_play, String map, String tag, String status, String sort_num, String sort_time, String page, String per_page, Integer type) {

        // The token is inserted between page and per_page in the model call, so the order here
        // differs from this method's own parameter order. It must stay aligned with the model
        // method's parameter list, because most of these arguments are Strings and a swapped pair
        // would still compile.
        mModel.getEventList(site, begin_date, end_date, name, game_id, game_play, map, tag, status, sort_num, sort_time, page, UserManager.getInstance().getToken(), per_page, type).retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<List<LsEventListBean>>>getApiTransformer())
                .compose(XApi.<BaseObject<List<LsEventListBean>>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
                .compose(bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<LsEventListBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<LsEventListBean>> baseRe) {
                        if (baseRe != null) {
                            if (200 == baseRe.getCode()) {
                                // The list is delivered without any onSuccess tag, unlike the
                                // calendar, ranking and video methods; both failure paths use tag
                                // 0.
                                mRootView.onLsList(baseRe.getData());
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
     * 高手榜
     */
    public void getFortuneList(String type, String page, String limit) {

        // type, page and limit go to the model unchanged and no paging state is kept here, so the
        // caller tracks which page it asked for.
        mModel.getFortuneList(type, page, limit).retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<List<RankBean>>>getApiTransformer())
                .compose(XApi.<BaseObject<List<RankBean>>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
                .compose(bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<RankBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<RankBean>> baseRe) {
                        if (baseRe != null) {
                            if (200 == baseRe.getCode()) {
                                // onSuccess(0) precedes onRankList, the same sequence getRankList
                                // uses, so both rankings reach the view through one path.
                                mRootView.onSuccess(0);
                                mRootView.onRankList(baseRe.getData());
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
     * 项目筛选列表
     */
    public void getGameList(String type,String limit) {

        // Here the token comes first, ahead of type and limit.
        mModel.getGameList(UserManager.getInstance().getToken(),type,limit).retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<List<GameTitleBean>>>getApiTransformer())
                .compose(XApi.<BaseObject<List<GameTitleBean>>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // This is the only doOnError hook in the class with a body. An error that
                        // gets past retryWhen and the transformers calls onFailure(2016) first,
                        // and the error then continues to the ErrorHandleSubscriber.
                        mRootView.onFailure(2016);
                    }
                })
                .compose(bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<GameTitleBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<GameTitleBean>> baseRe) {
                        if (baseRe != null) {
                            if (200 == baseRe.getCode()) {
                                // 2015 is sent before the game list. 2016 covers null replies,
                                // non-200 codes and stream errors alike, so a stream error can
                                // produce 2016 from the hook above.
                                mRootView.onSuccess(2015);
                                mRootView.onLsGameList(baseRe.getData());
                            } else {
                                mRootView.onFailure(2016);
                            }
                        } else {
                            mRootView.onFailure(2016);
                        }
                    }
                });
    }

    /**
     * getInfoDetails
     *
     * @param event_id
     */
    public void getInfoDetails(String event_id) {

        // event_id is passed ahead of the token, the reverse of follow and unfollow, where the
        // token comes first.
        mModel.getInfoDetails(event_id, UserManager.getInstance().getToken()).retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<LsEventListBean>>getApiTransformer())
                .compose(XApi.<BaseObject<LsEventListBean>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
                .compose(bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<LsEventListBean>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<LsEventListBean> baseRe) {
                        if (baseRe != null) {
                            if (200 == baseRe.getCode()) {
                                mRootView.onLsBean(baseRe.getData());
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
     * 获取最新排行列表
     *
     * @param eventId
     */
    public void getRankList(String eventId, String page, String limit) {

        // eventId, page and limit are passed to the model unchanged, as in getFortuneList, and no
        // page counter is kept in the presenter.
        mModel.getRankList(eventId, page, limit).retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<List<RankBean>>>getApiTransformer())
                .compose(XApi.<BaseObject<List<RankBean>>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
                .compose(bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<RankBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<RankBean>> baseRe) {
                        if (baseRe != null) {
                            if (200 == baseRe.getCode()) {
                                mRootView.onSuccess(0);
                                mRootView.onRankList(baseRe.getData());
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
     * 赛事视频列表
     */
    public void getVideoList(String eventId) {

        mModel.getVideoList(eventId).retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject<List<VideoBean>>>getApiTransformer())
                .compose(XApi.<BaseObject<List<VideoBean>>>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
                .compose(bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject<List<VideoBean>>>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject<List<VideoBean>> baseRe) {
                        if (baseRe != null) {
                            if (200 == baseRe.getCode()) {
                                // On code 200, onSuccess(0) comes before onVideoList. Every other
                                // outcome gives onFailure(0), the tag several other methods also
                                // use, so tag 0 alone does not show which request failed.
                                mRootView.onSuccess(0);
                                mRootView.onVideoList(baseRe.getData());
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
     * 取消关注
     *
     * @param eventId
     */
    public void unfollow(String eventId) {
        // Builds the same event_id-only body as follow; only the tags differ, 2021 on success and
        // 2022 on failure.
        RequestBean requestBean = new RequestBean();
        requestBean.setEvent_id(eventId);
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), new Gson().toJson(requestBean));
        // The token again comes from UserManager when the call is built and is reused by any
        // retry.
        mModel.unfollow(UserManager.getInstance().getToken(), requestBody).retryWhen(new RetryWithDelay(2, 2))
                .compose(XApi.<BaseObject>getApiTransformer())
                .compose(XApi.<BaseObject>getScheduler())
                .doOnError(new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {

                    }
                })
                .compose(bindToLifecycle(mRootView))
                .subscribe(new ErrorHandleSubscriber<BaseObject>(mErrorHandler) {
                    @Override
                    public void onNext(BaseObject baseRe) {
                        if (baseRe != null) {
                            if (200 == baseRe.getCode()) {
                                mRootView.onSuccess(2021);
                            } else {
                                mRootView.onFailure(2022);
                            }
                        } else {
                            mRootView.onFailure(2022);
                        }
                    }

                });
    }
}
