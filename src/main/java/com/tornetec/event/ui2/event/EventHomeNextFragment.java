/*
 * Shows one top-level category as a row of game sub-tabs. It reads the "sport_fid" argument, asks
 * CompetitionPresenter for that category's game list with "0", and builds one SportEventFragment
 * per game title. When there is more than one game, a synthetic "all games" tab goes first. Titles
 * show in a MagicIndicator bound to the ViewPager, page changes are logged to analytics, and guide
 * index 1 is passed on to the first sub-tab.
 */
package com.tornetec.event.ui2.event;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.libs.base.TabStatePagerAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.DimenUtils;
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
import com.tornetec.event.bus.IndexHolder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import org.greenrobot.eventbus.Subscribe;

public class EventHomeNextFragment extends BaseFragment implements CompetitionContract.View {
    private MagicIndicator indicator;
    private ViewPager viewPager;
    private List<GameTitleBean> games = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();
    private CompetitionPresenter presenter;
    /**
     * Holds the parent category key from the arguments. It must be set in initView before
     * onLsGameList calls addFragment, which copies it into every child.
     */
    private String sportId;
    private TabStatePagerAdapter pagerAdapter;

    /**
     * Each child gets its own game id as "sport_id" and the parent category as "sport_fid".
     */
    private void addFragment(Fragment fragment, String sportId) {
        Bundle bundle = new Bundle();
        bundle.putString("sport_id", sportId);
        bundle.putString("sport_fid", this.sportId);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    private void bindViews(View view) {
        indicator = view.findViewById(R.id.magicIndicator);
        viewPager = view.findViewById(R.id.viewPager);
    }

    /**
     * Skips the adapter work when the fragment is no longer attached to an activity. The adapter
     * gets the list objects that onLsGameList has just rebuilt, because fragments is a new list by
     * then.
     */
    private void setupPager() {
        if (getActivity() != null) {
            pagerAdapter.resetData(fragments, titles);
            viewPager.setAdapter(pagerAdapter);
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    Map<String, Object> areaMap = new HashMap<>();
                    areaMap.put("tab", titles.get(position));
                    // Records the title of the selected game tab as the "tab" value of the
                    // analytics event.
                    MobclickAgent.onEventObject(getContext(), "num_elctricmatch_topnav", areaMap);
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }

    }

    /**
     * The pager has to be set up first so that ViewPagerHelper.bind below links the indicator to a
     * pager that already has its adapter.
     */
    private void setupNavigator() {
        setupPager();
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(final Context context) {
                // A null indicator means no underline is drawn, and only the title color change
                // marks the selected tab.
                return null;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(context);
                title.setNormalColor(Color.parseColor("#999999"));
                title.setSelectedColor(Color.parseColor("#F7651F"));
                title.setPadding(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 20), 0,
                        net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 20), 0);
                title.setText(titles.get(position));
                // 设置字号
                title.setTextSize(14);
                title.getPaint().setFakeBoldText(true);
                DimenUtils.setTextSize(context, title, R.dimen.sp_14);
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(position);
                    }
                });
                return title;
            }
        });
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
        // A limit equal to the page count keeps every game page alive after it is first created.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_event_home_next;
    }

    @Override
    protected void initView() {
        presenter = new CompetitionPresenter(getContext(), this);
        bindViews(rootView);
        // The adapter is created around the initial empty lists, and setupPager later passes it
        // the new ones.
        pagerAdapter = new TabStatePagerAdapter(getChildFragmentManager(), fragments, titles);
        // getArguments must not be null here. EventHomeFragment.addFragment always sets it with
        // "sport_fid".
        sportId = getArguments().getString("sport_fid");
        // Asks for this category's game list with "0", where EventResultActivity passes "1"; the
        // answer arrives in onLsGameList.
        presenter.getGameList(sportId, "0");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    @Override
    public void onFailure(int type) {
        // Only failure type 2016 switches to the no-data view.
        if (type == 2016) {
            rootView.findViewById(R.id.llContent).setVisibility(View.GONE);
            rootView.findViewById(R.id.llNoData).setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccess(int type) {

    }

    /**
     * Description: 接受游戏主数据
     */
    @Override
    public void onLsGameList(List<GameTitleBean> gameList) {
        // A new fragment list is made on each response, and setupPager gives it to the adapter.
        fragments = new ArrayList<>();
        fragments.clear();
        games.clear();
        titles.clear();
        // Adds the "all games" tab first only when there are at least two games. For example,
        // three games give four tabs: all, then the three games.
        if (gameList == null || gameList.size() <= 1) {
        } else {
            GameTitleBean bean = new GameTitleBean();
            bean.setName("全部游戏");
            games.add(bean);
        }
        if (gameList != null && gameList.size() > 0) {
            LogUtils2.log(gameList.toString());
            // A single game is shown as just the "all games" tab and the game itself is not added,
            // so there is one tab with the indicator hidden. A null or empty list gives the same
            // one tab.
            if (gameList.size() == 1) {
                GameTitleBean bean = new GameTitleBean();
                bean.setName("全部游戏");
                games.add(bean);
                indicator.setVisibility(View.GONE);
            } else {
                games.addAll(gameList);
                indicator.setVisibility(View.VISIBLE);
            }
        } else {
            GameTitleBean bean = new GameTitleBean();
            bean.setName("全部游戏");
            games.add(bean);
            indicator.setVisibility(View.GONE);
        }
        if (games != null && games.size() > 0) {
            rootView.findViewById(R.id.llContent).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.llNoData).setVisibility(View.GONE);

            // Titles and fragments are filled at the same index, so the title at a given position
            // names the page at that position. The synthetic tab carries no id set here.
            for (int i = 0; i < games.size(); i++) {
                addFragment(new SportEventFragment(), games.get(i).get_id());
                titles.add(games.get(i).getName());
            }
            setupNavigator();

        } else {
            rootView.findViewById(R.id.llContent).setVisibility(View.GONE);
            rootView.findViewById(R.id.llNoData).setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void onVideoList(List<VideoBean> rows) {
    }

    @Override
    public void onTimeList(List<TimeBean> rows) {

    }

    @Override
    public void onIntroBean(IntroBean introBean) {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRankList(List<RankBean> rows) {

    }

    @Override
    public void onLsList(List<LsEventListBean> rows) {

    }

    @Override
    public void onLsHomeList(LsEventListDataBean rows) {

    }

    /***
     * Description: 引导事件
     */
    @Subscribe
    public void onEventGuideEvent(IndexHolder holder) {
        LogUtils2.log("GuideEvent : " + holder.getIndex());
        switch (holder.getIndex()) {
            // Reached by a direct call from EventHomeFragment's first guide overlay. The cast
            // holds because onLsGameList adds only SportEventFragment instances, and an empty list
            // skips the call.
            case 1:
                if (fragments != null && fragments.size() > 0) {
                    SportEventFragment fragment = (SportEventFragment) fragments.get(0);
                    LogUtils2.log("showGuide");
                    fragment.showNoMoreData();
                }
                break;
        }
    }

    @Override
    public void onLsBean(LsEventListBean listBean) {

    }


}
