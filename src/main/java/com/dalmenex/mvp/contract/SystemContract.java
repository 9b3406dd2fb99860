/*
 * Declares the system-level endpoints: package status, system info, global and system parameters,
 * member levels, adverts and navigation. Most calls are scoped by site_id. The View receives only
 * the navigation and advert results.
 */
package com.dalmenex.mvp.contract;

import com.dalmenex.base.BaseView;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.bean.PackageDetailsBean;
import com.dalmenex.mvp.bean.ParametersBean;
import com.dalmenex.mvp.bean.VipBean;

import java.util.List;

import rx.Observable;

/**
 * @Description: 系统管理
 */
public interface SystemContract {

    /**
     * getStatus and getSystemInfo share the PackageDetailsBean payload, and getGlobalParam and
     * getSystemParam share ParametersBean.
     */
    interface Model {
        Observable<BaseObject<PackageDetailsBean>> getStatus( String app, String platform, String build);
        Observable<BaseObject<PackageDetailsBean>> getSystemInfo(String token);
        //获取全局配置参数
        Observable<BaseObject<ParametersBean>> getGlobalParam(String site_id);

        Observable<BaseObject<ParametersBean>> getSystemParam(String site_id);
        //获取会员等级
        Observable<BaseObject<List<VipBean>>> getMemberLevels(String site_id);

        //获取广告列表
        Observable<BaseObject<List<AdvertBean>>> getAdvertList(String type, String site_id);
        //获取导航
        Observable<BaseObject<List<NavigationListBean>>> getNavigation(String type, String site_id);
    }

    /**
     * onNavigationList takes a single NavigationListBean, while getNavigation yields a list, so
     * the caller decides which element to pass.
     */
    interface View extends BaseView {

        void onNavigationList(NavigationListBean navigationlist);
        void onAdvertList(List<AdvertBean> advertBeanlist);

    }
}
