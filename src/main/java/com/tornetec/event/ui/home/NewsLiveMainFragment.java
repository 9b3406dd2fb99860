/*
 * Builds a tabbed pager of live-room categories, with one LiveRoomListFragment2 per tab. initData
 * creates the presenter and the pager adapter, then calls getLiveSpecial. The tabs themselves are
 * built in onLsGameList, which fills the parallel fragments and titles lists and then calls
 * setupNavigator. setupNavigator first attaches the adapter to the ViewPager, then builds the
 * title strip and binds it to the pager. Each selected page is logged as an analytics event.
 */
package com.tornetec.event.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.app.libs.base.TabStatePagerAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.DimenUtils;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.contract.NewsLiveContract;
import com.dalmenex.mvp.presenter.NewsLivePresenter;
import com.tornetec.event.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * 直播
 *
 */
public class NewsLiveMainFragment extends BaseFragment implements NewsLiveContract.View {

    /**
     * Kept index for index with titles: tab i shows fragments.get(i) under titles.get(i).
     */
    private List<Fragment> fragments = new ArrayList<>();
    private NewsLivePresenter presenter;
    private TabStatePagerAdapter pagerAdapter;
    private MagicIndicator magicIndicator;
    private ViewPager viewPager;
    private List<String> titles = new ArrayList<>();
    /**
     * Category beans in tab order. Only their id and name are used, to build each fragment and
     * each title.
     */
    private List<GameTitleBean> gameTitles = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_news_live_main;
    }

    @Override
    protected void initData() {
        presenter = new NewsLivePresenter(getContext(), this);
        initViews(rootView);
        // The toolbar title comes from the "title" extra of the host activity's intent.
        setTitle(getActivity().getIntent().getStringExtra("title"));
        pagerAdapter = new TabStatePagerAdapter(getChildFragmentManager(), fragments, titles);
        // Only requests the categories; no tabs exist until onLsGameList receives them.
        presenter.getLiveSpecial(null, null);
    }

    /**
     * 添加数据
     *
     * @param fragment
     * @param name
     */
    private void addTab(Fragment fragment, String name) {
        Bundle bundle = new Bundle();
        // The argument named name actually carries the category id. LiveRoomListFragment2 reads it
        // back from "special_id" as its specialId.
        bundle.putString("special_id", name);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    private void initViews(View view) {
        initToolbar();
        magicIndicator = view.findViewById(R.id.magicIndicator);
        viewPager = view.findViewById(R.id.viewPager);
    }

    private void setupViewPager() {
        // Returns early when the fragment has no activity, for example after it has been detached.
        if (getActivity() == null) return;
        // Passes in the fragment list that onLsGameList just replaced, so the adapter works on the
        // current tabs.
        pagerAdapter.resetData(fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Map<String, Object> map = new HashMap<>();
                // The selected tab's title is sent as the "tab" value of the analytics event.
                map.put("tab", titles.get(position));
                MobclickAgent.onEventObject(getContext(), "num_elctricmatch_topnav", map);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setupNavigator() {
        setupViewPager();
        if (getActivity() == null) return;
        CommonNavigator navigator = new CommonNavigator(getContext());
        navigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                // Returning null means the strip draws no underline indicator; only the title
                // colours show the selection.
                return null;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#999999"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#F7651F"));
                colorTransitionPagerTitleView.setPadding(UIUtil.dip2px(context, 20), 0, UIUtil.dip2px(context, 20), 0);
                colorTransitionPagerTitleView.setText(titles.get(index));
                colorTransitionPagerTitleView.setTextSize(14);
                colorTransitionPagerTitleView.getPaint().setFakeBoldText(true);
                // Runs after setTextSize(14), so the size from the dimension resource is the one
                // applied last.
                DimenUtils.setTextSize(context, colorTransitionPagerTitleView, R.dimen.sp_14);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return colorTransitionPagerTitleView;
            }


        });
        magicIndicator.setNavigator(navigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // The limit equals the tab count, so every tab's fragment stays alive and keeps its loaded
        // pages when the user switches tabs.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    public void onFailure(int msg) {
    }

    @Override
    public void onSuccess(int msg) {

    }

    @Override
    public void onLsGameList(List<GameTitleBean> list) {
        // A new list replaces the one the pager adapter was created with. setupViewPager passes
        // this new list in through resetData.
        fragments = new ArrayList<>();
        fragments.clear();

        gameTitles.clear();
        titles.clear();
         // With no categories, a single "全部" tab with no id set is shown, and the title strip is
         // hidden.
         if (list == null || list.size() <= 0) {
            GameTitleBean allBean = new GameTitleBean();
            allBean.setName("全部");
            gameTitles.add(allBean);
            // 隐藏导航栏
            magicIndicator.setVisibility(View.GONE);
        } else {
            // With more than one category, "全部" comes first. For example, 3 categories give 4
            // tabs.
            if (list.size() > 1) {
                GameTitleBean allBean = new GameTitleBean();
                allBean.setName("全部");
                gameTitles.add(allBean);
            }
            if (list.size() != 1) {
                gameTitles.addAll(list);
                magicIndicator.setVisibility(View.VISIBLE);
            } else {
                // With exactly one category, only a "全部" tab is built and the strip is hidden.
                // That category's own id is not used.
                GameTitleBean allBean = new GameTitleBean();
                allBean.setName("全部");
                gameTitles.add(allBean);
                // 隐藏导航栏
                magicIndicator.setVisibility(View.GONE);
            }
        }

        if (gameTitles != null && gameTitles.size() > 0) {
            rootView.findViewById(R.id.llContent).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.llNoData).setVisibility(View.GONE);
            for (int i = 0; i < gameTitles.size(); i++) {
                // Each tab gets a new fragment whose argument is the category id. The title is
                // added in the same step, so both lists stay the same length.
                addTab(new LiveRoomListFragment2(), gameTitles.get(i).get_id());
                titles.add(gameTitles.get(i).getName());
            }
            setupNavigator();
        } else {
            rootView.findViewById(R.id.llContent).setVisibility(View.GONE);
            rootView.findViewById(R.id.llNoData).setVisibility(View.VISIBLE);
        }
    }
}
