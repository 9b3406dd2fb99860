/*
 * Builds a tab strip of event lists for one sport category. initData reads sport_fid from the
 * arguments, binds the views and asks CompetitionPresenter for that category's game list. The
 * game-list callback and the failure callback both rebuild the tab titles and create one
 * EventListFragment per tab. Each tab gets its sport_id and the shared sport_fid, and then a fresh
 * TabPagerAdapter is attached. The other contract callbacks are left empty.
 */
package com.tornetec.event.ui.competition;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.libs.base.TabPagerAdapter;
import com.dfsspe.event.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.pelrania.myutils.LogUtils2;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.IntroBean;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.LsEventListDataBean;
import com.dalmenex.mvp.bean.RankBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.contract.CompetitionContract;
import com.dalmenex.mvp.presenter.CompetitionPresenter;
import com.tornetec.event.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class CompetitionListFragment extends BaseFragment implements CompetitionContract.View {

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private String[] titles;
    private CompetitionPresenter presenter;
    private List<GameTitleBean> gameTitles = new ArrayList<>();
    private String sportFid;

    /**
     * Each tab's arguments carry its own game id as sport_id, plus this fragment's sport_fid.
     * addTab must therefore run after initData has read sportFid.
     */
    private void addTab(Fragment fragment, String id) {
        Bundle bundle = new Bundle();
        bundle.putString("sport_id", id);
        bundle.putString("sport_fid", sportFid);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_competition_next;
    }

    @Override
    protected void initData() {
        presenter = new CompetitionPresenter(getContext(), this);
        // The creator must supply an arguments bundle holding sport_fid; if there is no bundle,
        // this call throws.
        sportFid = getArguments().getString("sport_fid");
        bindViews(rootView);
        presenter.getGameList(sportFid, "0");
    }

    private void bindViews(View view) {
        tabLayout = view.findViewById(R.id.tabCompetition);
        viewPager = view.findViewById(R.id.vpCompetition);
    }

    private void setupPager() {
        // Building the adapter is skipped when the fragment has no host activity or is not added,
        // because getChildFragmentManager needs an attached fragment.
        if (getActivity() == null) return;
        if (!isAdded()) return;
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, null);

        viewPager.setAdapter(pagerAdapter);
        tabLayout.setViewPager(viewPager, titles);
    }

    @Override
    public void onFailure(int statusCode) {
        // A failed request still leaves one tab, the fixed 全部 entry. Its sport_id comes from a
        // bean whose id was never set.
        fragments.clear();
        gameTitles.clear();
        GameTitleBean bean = new GameTitleBean();
        bean.setName("全部");
        gameTitles.add(bean);
        titles = new String[gameTitles.size()];
        for (int i = 0; i < gameTitles.size(); i++) {
            addTab(new EventListFragment(), gameTitles.get(i).get_id());
            titles[i] = gameTitles.get(i).getName();
        }
        setupPager();
    }

    @Override
    public void onSuccess(int statusCode) {

    }

    @Override
    public void onLsBean(LsEventListBean data) {

    }

    @Override
    public void onLsList(List<LsEventListBean> data) {

    }

    @Override
    public void onLsHomeList(LsEventListDataBean data) {

    }

    @Override
    public void onIntroBean(IntroBean data) {

    }

    @Override
    public void onRankList(List<RankBean> data) {

    }

    @Override
    public void onVideoList(List<VideoBean> data) {

    }

    @Override
    public void onTimeList(List<TimeBean> data) {

    }

    @Override
    public void onLsGameList(List<GameTitleBean> data) {
        // Clearing first keeps repeated callbacks from stacking up tabs. The fixed 全部 entry always
        // sits at index 0, ahead of the server's games.
        fragments.clear();
        gameTitles.clear();
        GameTitleBean bean = new GameTitleBean();
        bean.setName("全部");
        gameTitles.add(bean);
        if (data != null && data.size() > 0) {
            LogUtils2.log(data.toString());
            gameTitles.addAll(data);
        }
        // titles and fragments are filled in the same loop, so title i labels fragment i. For
        // example, two games from the server give three tabs.
        titles = new String[gameTitles.size()];
        for (int i = 0; i < gameTitles.size(); i++) {
            addTab(new EventListFragment(), gameTitles.get(i).get_id());
            titles[i] = gameTitles.get(i).getName();
        }
        // When only the fixed entry is present, because data was null or empty, the tab strip is
        // hidden and the pager shows that single list.
        if (gameTitles.size() == 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
        setupPager();
    }
}
