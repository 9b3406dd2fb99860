/*
 * A concrete list screen built on BaseVodListFragment; every callback it adds, including the
 * loadData and initView hooks, is empty, so list loading and playback come from the base class.
 */
package com.tornetec.event.ui.home;

import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.contract.SystemContract;

import java.util.List;

public class HomeNewsFragment extends BaseVodListFragment implements SystemContract.View {

    @Override
    public void onItemPlay(int position) {

    }

    @Override
    public void onNavigationList(NavigationListBean navigationListBean) {

    }

    @Override
    public void onAdvertList(List<AdvertBean> advertList) {

    }



    @Override
    protected void loadData() {
    }

    @Override
    protected void initView() {

    }
}
