/*
 * Shows video categories as swipeable tabs, each tab a video list page. onInitView creates the
 * presenter, binds the views, gives the pager an adapter over the still-empty fragments list and
 * then requests the categories. onCategoryList refills fragments and titles in place and notifies
 * the adapter. Those two lists are parallel: a leading "全部" page followed by one page per
 * category. After that it builds a new tab strip bound to the pager. A null reply swaps the
 * content for the empty view, and the refresh button sends the request again.
 */
package com.tornetec.event.ui.home;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.app.libs.base.TabPagerAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.DimenUtils;
import com.dalmenex.mvp.bean.CategoryBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.contract.VideoContract;
import com.dalmenex.mvp.presenter.VideoPresenter;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.player.callback.VideoCallback;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.UIUtil;

/**
 * 视频
 */
public class HomeVideoFragment extends BaseFragment implements View.OnClickListener
        , VideoCallback, VideoContract.View {
    /**
     * contentView holds the tabs and pager, and emptyView takes its place when the category reply
     * is null; setVisibilities keeps exactly one of them showing.
     */
    private View contentView, emptyView;
    private ViewPager viewPager;
    private TabPagerAdapter adapter;
    private MagicIndicator magicIndicator;
    /**
     * Index 0 of both lists is the "全部" page, and index k + 1 is the category at list index k of
     * the last reply.
     */
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    private VideoPresenter presenter;

    /**
     * Arguments are View visibility constants, and setVisibility is only called when the value
     * actually changes.
     */
    private void setVisibilities(int show, int empty) {
        if (contentView.getVisibility() != show)
            contentView.setVisibility(show);
        if (emptyView.getVisibility() != empty)
            emptyView.setVisibility(empty);
    }

    /**
     * The page receives its category as a Serializable argument under the key "classListBean", and
     * the "全部" page gets no such argument.
     */
    private void addCategoryFragment(Fragment fragment, CategoryBean category) {
        Bundle args = new Bundle();
        args.putSerializable("classListBean", category);
        fragment.setArguments(args);
        fragments.add(fragment);
    }

    /**
     * The reply comes back through onCategoryList, or through onFailure, whose body is empty.
     */
    private void loadCategories() {
        presenter.getCategoryVideoList();
    }

    protected void initViews(View rootView) {
        initTitleBar();
        // The title comes from the hosting activity's intent extra "title" and is null when that
        // extra is absent.
        String title = getActivity().getIntent().getStringExtra("title");
        setTitleText(title);

        contentView = rootView.findViewById(R.id.llContent);
        viewPager = rootView.findViewById(R.id.vpVideo);
        emptyView = rootView.findViewById(R.id.viewNetworkNull);
        magicIndicator = rootView.findViewById(R.id.magicIndicator);

        View imgRefresh = rootView.findViewById(R.id.imgRefresh);
        // This fragment is the click listener, so onClick only has to handle this one button.
        imgRefresh.setOnClickListener(this);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_video_main;
    }

    @Override
    protected void onInitView() {
        // The presenter must exist before loadCategories runs. initViews must run before
        // initPager, which needs viewPager.
        presenter = new VideoPresenter(getContext(), this);
        initViews(rootView);
        initPager();
        loadCategories();
    }

    /**
     * A new navigator is built on every call. It reads titles for its count and labels, so it is
     * only called after titles has been refilled.
     */
    private void initIndicator() {
        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The tab count follows titles and not fragments; both lists are filled together,
                // so they match.
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws a fixed 20dp by 3dp line under the selected tab, whatever the
                // width of its label.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(UIUtil.dip2px(context, 3));
                indicator.setLineWidth(UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(UIUtil.dip2px(context, 1.5));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#FF5757"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, int i) {
                ColorTransitionPagerTitleView colorTransitionPagerTitleView =
                        new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(Color.parseColor("#999999"));
                colorTransitionPagerTitleView.setSelectedColor(Color.parseColor("#F7651F"));
                colorTransitionPagerTitleView.setPadding(UIUtil.dip2px(context, 20), 0, UIUtil.dip2px(context, 20), 0);
                colorTransitionPagerTitleView.setText(titles.get(i));
                colorTransitionPagerTitleView.setTextSize(14);
                colorTransitionPagerTitleView.getPaint().setFakeBoldText(true);
                DimenUtils.setTextSize(context, colorTransitionPagerTitleView, R.dimen.sp_14);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(i);
                    }
                });
                return colorTransitionPagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding keeps the strip's selection and line animation in step with the pager's
        // scrolling.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void initPager() {
        // Titles are passed as null, so the tab labels come only from the navigator built in
        // initIndicator.
        adapter = new TabPagerAdapter(getChildFragmentManager(), fragments, null);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Any click reloads the categories and rebuilds every page once the reply arrives.
        loadCategories();
    }

    @Override
    public void onVideoList(List<VideoBean> list) {

    }

    @Override
    public void onCategoryList(List<CategoryBean> list) {
        if (list != null) {
            fragments.clear();
            titles.clear();
            setVisibilities(View.VISIBLE, View.GONE);
            titles.add("全部");
            VodListPlayerFragment fragment = new VodListPlayerFragment();
            // -1 marks the "全部" page, and category pages get their index in the reply. This
            // fragment serves as both the refresh and the player callback of every page.
            fragment.setRefreshState(-1);
            fragment.setRefreshCallback(this);
            fragment.setPlayerCallback(this);
            fragments.add(fragment);
            for (int i = 0; i < list.size(); i++) {
                CategoryBean bean = list.get(i);
                titles.add(bean.getName());
                fragment = new VodListPlayerFragment();
                fragment.setRefreshState(i);
                fragment.setRefreshCallback(this);
                fragment.setPlayerCallback(this);
                addCategoryFragment(fragment, bean);
            }
            // The adapter is notified only after both lists are complete. The strip is rebuilt
            // afterwards, because its count comes from titles.
            adapter.notifyDataSetChanged();
            initIndicator();
        } else {
            setVisibilities(View.GONE, View.VISIBLE);
        }
    }

    @Override
    public void onFailure(int request) {

    }

    @Override
    public void onSuccess(int request) {

    }

    @Override
    public void onRefresh() {

    }
}
