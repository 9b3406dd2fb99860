/*
 * Gives presenters app-wide data: global and system parameters, version status, adverts,
 * navigation and member levels. Each method passes its arguments unchanged to the same-named
 * mServiceManager call and returns that Observable without changing it. Nothing is shared between
 * calls.
 */
package com.dalmenex.mvp.model;

import com.dalmenex.base.BaseModel;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.bean.PackageDetailsBean;
import com.dalmenex.mvp.bean.ParametersBean;
import com.dalmenex.mvp.bean.VipBean;
import com.dalmenex.mvp.contract.SystemContract;

import java.util.List;

import rx.Observable;

/**
 * 系统相关数据
 */
public class SystemModel extends BaseModel implements SystemContract.Model {

    /**
     * 获取全局参数
     *
     * @param token
     * @return
     */
    @Override
    public Observable<BaseObject<ParametersBean>> getGlobalParam(String token) {
        // getGlobalParam and getSystemParam return the same ParametersBean type, but each calls
        // its own service method.
        return mServiceManager.getGlobalParam(token);
    }

    /*获取系统参数*/
    @Override
    public Observable<BaseObject<ParametersBean>> getSystemParam(String token) {
        return mServiceManager.getSystemParam(token);
    }

    @Override
    public Observable<BaseObject<PackageDetailsBean>> getStatus(String token, String os, String version) {
        // os and version are both passed on as Strings, and no version comparison happens here.
        return mServiceManager.getStatus(token, os, version);
    }

    @Override
    public Observable<BaseObject<PackageDetailsBean>> getSystemInfo(String token) {
        return mServiceManager.getSystemInfo(token);
    }

    /**
     * 获取广告列表
     *
     * @param os
     * @param position int, //位置:1=启动页,2=首页底部banner,3=弹屏,4=弹窗
     * @return
     */
    @Override
    public Observable<BaseObject<List<AdvertBean>>> getAdvertList(String os, String position) {
        // Like getNavigation, this sends no token, so it can be called when the user has none.
        return mServiceManager.getAdvertList(os, position);
    }

    @Override
    public Observable<BaseObject<List<NavigationListBean>>> getNavigation(String os, String version) {
        return mServiceManager.getNavigation(os, version);
    }

    @Override
    public Observable<BaseObject<List<VipBean>>> getMemberLevels(String token) {
        return mServiceManager.getMemberLevels(token);
    }
}
