/*
 * Builds a four-tab order screen once the shop item list arrives. onInitView creates the presenter
 * and sends the request; the onShopItemList callback then creates one OrderListFragment per
 * status, each given the same items, fills the titles array, attaches a pager adapter and only
 * then sets up the tab strip, whose adapter reads titles. The tab strip and ViewPager are bound
 * together so swipes move the indicator and taps move the pager.
 */
package com.tornetec.event.ui.order;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;

import com.app.libs.base.MainApplication;
import com.app.libs.base.TabPagerAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.DimenUtils;
import com.dalmenex.mvp.bean.LogisticsBean;
import com.dalmenex.mvp.bean.ShopBean;
import com.dalmenex.mvp.bean.ShopItemBean;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.contract.ShopContract;
import com.dalmenex.mvp.presenter.ShopPresenter;
import com.tornetec.event.base.BaseFragment;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

public class OrderTabsFragment extends BaseFragment implements ShopContract.View {

    private MagicIndicator magicIndicator;
    private ViewPager viewPager;

    private void initViews(View v) {
        magicIndicator = v.findViewById(R.id.magicIndicator);
        viewPager = v.findViewById(R.id.viewPager);
    }

    /**
     * Must run after titles is filled: the navigator adapter takes its tab count and labels from
     * that array, and getCount returns 0 while it is still null.
     */
    private void initNavigator() {
        magicIndicator.setBackgroundColor(Color.WHITE);

        CommonNavigator commonNavigator = new CommonNavigator(getContext());
        // Adjust mode spreads the tabs over the strip's width instead of letting the strip scroll.
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                // MODE_EXACTLY draws the underline at the fixed 20 dp width set below rather than
                // matching each title's width.
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 3.0));
                indicator.setLineWidth(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 20.0));
                indicator.setRoundRadius(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 1.5));
                // Separate interpolators for the line's start and end edges let the two edges move
                // at different rates while sliding between tabs.
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#FF5757"));
                return indicator;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView titleView = new ColorTransitionPagerTitleView(context);
                titleView.setNormalColor(Color.parseColor("#999999"));
                titleView.setSelectedColor(Color.parseColor("#F7651F"));
                titleView.setText(titles[index]);
                titleView.getPaint().setFakeBoldText(true);
                DimenUtils.setTextSize(context, titleView, R.dimen.sp_14);
                // index is captured per title, so each tap selects its own page; the bound pager
                // then updates the indicator.
                titleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                return titleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binding forwards the pager's scroll and selection events to the indicator.
        ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_my_guess_title;
    }

    @Override
    protected void onInitView() {
        presenter = new ShopPresenter(getContext(), this);
        initViews(rootView);
        // No tabs exist until onShopItemList is called with the result of this request.
        presenter.getShopCategoryList(null);
    }

    /**
     * Tab labels, index-aligned with the fragment list built in onShopItemList; null until that
     * callback runs.
     */
    String[] titles;
    private ShopPresenter presenter;

    @Override
    public void onShopItemList(List<ShopItemBean> beans) {
        List<Fragment> flist = new ArrayList<>();
        // The status values -1, 0, 1 and 2 are added in the same order as the titles below, so tab
        // i shows the list for the i-th status.
        flist.add(OrderListFragment.newInstance(-1, beans));
        flist.add(OrderListFragment.newInstance(0, beans));
        flist.add(OrderListFragment.newInstance(1, beans));
        flist.add(OrderListFragment.newInstance(2, beans));

        titles = new String[]{MainApplication.getAppContext().getString(R.string.guessList_tab1)
                , MainApplication.getAppContext().getString(R.string.guessList_tab5)
                , MainApplication.getAppContext().getString(R.string.orderList_tab2)
                , MainApplication.getAppContext().getString(R.string.guessList_tab6)
        };

        // The child fragment manager is used because the pages are nested inside this fragment.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), flist, null);
        viewPager.setAdapter(pagerAdapter);
        initNavigator();
        // An offscreen limit equal to the page count, 4 here, keeps every list page attached while
        // the user switches tabs.
        viewPager.setOffscreenPageLimit(flist.size());
    }

    @Override
    public void onShopList(List<ShopBean> beans) {

    }

    @Override
    public void onShopOrderList(List<ShopOrderBean> beans) {

    }

    @Override
    public void onShopOrderInfo(ShopOrderBean bean) {

    }

    @Override
    public void onLogisticsList(List<LogisticsBean> beans) {

    }

    @Override
    public void onShopInfo(ShopBean bean) {

    }

    @Override
    public void onSuccess(int code) {

    }

    @Override
    public void onFailure(int code) {

    }
}
