/*
 * Shows the event schedule home screen as a row of category tabs. The tabs are built from a
 * navigation list that SystemPresenter fetches under the key "awt.nav.event.assort". Each entry
 * becomes an EventHomeNextFragment in a ViewPager tied to an XTabLayout. The key of the selected
 * tab is saved under "game_assort2" in shared preferences, and a pending "game_assort" value, used
 * once, picks the first tab on load. The navigation list is fetched again after the game screen
 * returns, on an IntHolder(1) bus event, on a retry tap and when a stored flag is set. A two-step
 * newbie guide runs in this order: showNewbieGuide, then the first child's guide, then the
 * IndexHolder(2) overlay, which stores "guide_1" = 1 when it closes.
 */
package com.tornetec.event.ui2.event;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.androidkun.xtablayout.XTabLayout;
import com.app.libs.base.TabPagerAdapter;
import com.app.libs.event.SchemeEvent;
import com.app.libs.utils.LoginChecker;
import com.dfsspe.event.R;
import com.pelrania.myutils.LogUtils2;
import com.app.libs.utils.StatusBarUtils;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.NavigationBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.contract.SystemContract;
import com.dalmenex.mvp.presenter.SystemPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.live.utils.JsonProvider;
import com.tornetec.event.bus.IndexHolder;
import com.tornetec.event.bus.IntHolder;
import com.tornetec.event.utils.dialog.EventMoreMenuPopup;
import com.tornetec.event.utils.guide.GuideOverlay;
import com.tornetec.event.utils.guide.callback.GuideCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/*
 *赛程Fragment
 */

public class EventHomeFragment extends BaseFragment implements SystemContract.View, View.OnClickListener {
    private XTabLayout tabLayout;
    private ImageView gameIcon;
    private ViewPager viewPager;
    private TabPagerAdapter pagerAdapter;
    private List<String> titles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    private SystemPresenter presenter;
    /**
     * Stays null until the first non-empty navigation response, so the page listener and
     * onSchemeEvent rely on that response having arrived.
     */
    private List<NavigationBean> navigations;
    /**
     * Holds the title of the selected tab. It goes to EventGameActivity as its extra and to the
     * popup as the item to mark.
     */
    private String currentTitle = "电竞";
    /**
     * -1 means no click yet, which lets the first click through the 2000 ms throttle in onClick.
     */
    private long lastClickTime = -1;


    /**
     * Takes View visibility constants and writes each view only when its visibility differs. The
     * retry listener is attached again each time viewNetworkNull changes state, and a tap on it
     * asks for the navigation list again.
     */
    private void updateViewState(int hasContent, int viewNull) {
        if (rootView.findViewById(R.id.llContent).getVisibility() != hasContent) {
            rootView.findViewById(R.id.llContent).setVisibility(hasContent);
        }
        if (rootView.findViewById(R.id.viewNetworkNull).getVisibility() != viewNull) {
            rootView.findViewById(R.id.viewNetworkNull).setVisibility(viewNull);
            rootView.findViewById(R.id.viewNetworkNull).setOnClickListener(view -> {
                presenter.getNavigation("awt.nav.event.assort");
            });
        }
    }

    /**
     * The "sport_fid" argument is what EventHomeNextFragment.initView reads as its sportId for its
     * game-list request.
     */
    private void addFragment(Fragment fragment, String assort) {
        Bundle bundle = new Bundle();
        bundle.putString("sport_fid", assort);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    private void bindViews(View view) {
        tabLayout = view.findViewById(R.id.xTabLayout);
        gameIcon = view.findViewById(R.id.ivGame);
        viewPager = view.findViewById(R.id.viewPager);
        gameIcon.setOnClickListener(this);
        view.findViewById(R.id.llSearch).setOnClickListener(this);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                LogUtils2.log("i:" + position);
                // The position indexes navigations directly, which works because titles and
                // fragments are built from that same list in the same order.
                currentTitle = navigations.get(position).getTitle();
                SharedPreferencesHelper.getInstance().putData("game_assort2", navigations.get(position).getKey());
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    /**
     * Rebuilds every tab from navigations. Callers pass a non-empty list, and the Math.min below
     * relies on that, since for an empty list it would give index -1.
     */
    private void setupTabs() {
        fragments.clear();
        titles.clear();
        for (int i = 0; i < navigations.size(); i++) {
            // Each pass writes the key of the tab the pager shows. After the loop, game_assort2
            // holds that key unless a pending game_assort match below replaces it.
            SharedPreferencesHelper.getInstance().putData("game_assort2", navigations.get(Math.min(viewPager.getCurrentItem(), navigations.size() - 1)).getKey());
            NavigationBean bean = navigations.get(i);
            titles.add(bean.getTitle());
            addFragment(new EventHomeNextFragment(), bean.getKey());
        }
        // Hands the freshly filled lists to the adapter that was created with them in initView.
        pagerAdapter.resetData(fragments, titles);
        String assort = SharedPreferencesHelper.getInstance().getString("game_assort", "");
        if (!TextUtils.isEmpty(assort)) {
            for (int i = 0; i < navigations.size(); i++) {
                String key=navigations.get(i).getKey();
                // This is a substring match and the first matching key wins. Clearing
                // "game_assort" makes the preselection happen once, and "game_assort2" is set to
                // the matched key so EventResultActivity uses it.
                if (key.contains(assort)) {
                    viewPager.setCurrentItem(i);
                    SharedPreferencesHelper.getInstance().putData("game_assort", "");
                    SharedPreferencesHelper.getInstance().putData("game_assort2", key);

                    break;
                }
            }
        }
        // A limit equal to the tab count keeps every category page alive, so a child does not
        // rerun its game-list request when it scrolls back into view.
        viewPager.setOffscreenPageLimit(fragments.size());
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_event_home;
    }

    @Override
    protected void initView() {
        presenter = new SystemPresenter(getContext(), this);
        bindViews(rootView);
        registerEventBus();
        // The adapter starts out wrapping the empty lists and is filled later by setupTabs.
        // setupWithViewPager comes after setAdapter so the tab layout reads its titles from this
        // adapter.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
        tabLayout.setupWithViewPager(viewPager);
        presenter.getNavigation("awt.nav.event.assort");
        // The status bar style is applied only on API 23 and above, both here and in
        // onHiddenChanged.
        if (Build.VERSION.SDK_INT >= 23) {
            StatusBarUtils.setStatusBarStyle(getActivity(), false, false);
        }
    }

    /**
     * Shared by both guide steps. showNewbieGuide builds it only while it is null, and the
     * IndexHolder(2) handler replaces it.
     */
    GuideOverlay guideOverlay;


    /**
     * Returns early when the fragment has no context. A "guide_1" value of 0 means the guide has
     * not been finished, and it becomes 1 when the second overlay closes. The image offsets are
     * given in dp and converted to pixels.
     */
    public void showNewbieGuide() {
        if (getContext() == null) {
            return;
        }
        if (SharedPreferencesHelper.getInstance().getInteger("guide_1") == 0) {
            if (guideOverlay == null) {
                guideOverlay = new GuideOverlay.Builder(getActivity())
                        .addHighlight(rootView.findViewById(R.id.llGame), 2)
                        .addImage(
                                R.mipmap.ic_guide_1,
                                GuideOverlay.dpToPx(getContext(), -15),
                                GuideOverlay.dpToPx(getContext(), 75))
                        .addImage(
                                R.mipmap.ic_guide_xyb_1,
                                GuideOverlay.dpToPx(getContext(), 122),
                                GuideOverlay.dpToPx(getContext(), 450))
                        .setPerformClickOnHighlight(false)
                        .build();
                guideOverlay.show();
                guideOverlay.setCallback(new GuideCallback() {
                    @Override
                    public void onShow() {

                    }

                    @Override
                    public void onTargetClick(View view) {

                    }

                    @Override
                    public void onDismiss() {
                        // Closing the first overlay moves the guide to the first category tab. The
                        // cast holds because setupTabs adds only EventHomeNextFragment instances,
                        // and the index-1 call there shows its first SportEventFragment's guide
                        // view.
                        if (fragments != null && fragments.size() > 0) {
                            EventHomeNextFragment nextFragment = (EventHomeNextFragment) fragments.get(0);
                            nextFragment.onEventGuideEvent(new IndexHolder(1));
                        }
                    }
                });
            }

        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 matches the one used when onClick opens EventGameActivity, so the tabs
        // are fetched again after that screen closes.
        if (requestCode == 1) {
            presenter.getNavigation("awt.nav.event.assort");
        }
    }

    @Override
    public void onFailure(int type) {
        // Only failure type 500 swaps the content for the network-null view. Other types leave the
        // current tabs on screen.
        if (type == 500) {
            updateViewState(View.GONE, View.VISIBLE);
        }
    }

    @Override
    public void onAdvertList(List<AdvertBean> rows) {

    }

    /**
     * The response is routed by its key. The "advanced" list logs an analytics event and opens the
     * more-menu popup anchored at R.id.ll, marking currentTitle. Any other key with rows rebuilds
     * the tabs, while empty rows leave the existing tabs in place.
     */
    @Override
    public void onNavigationList(NavigationListBean listBean) {
        if (listBean == null) {
            return;
        }
        if (listBean.getKey().equals("awt.nav.event.advanced")) { //游戏侧边栏
            Map<String, Object> areaMap = new HashMap<>();
            areaMap.put("tab", "进入游戏筛选");
            MobclickAgent.onEventObject(getContext(), "num_gamescreen_game", areaMap);

            EventMoreMenuPopup menuPopup = new EventMoreMenuPopup(getActivity());
            menuPopup.show(rootView.findViewById(R.id.ll));
            menuPopup.showItems(listBean.getRows(), currentTitle);


        } else if (listBean.getRows().size() > 0) { //电竞主界面游戏菜单栏
            updateViewState(View.VISIBLE, View.GONE);
            navigations = new ArrayList<>();
            navigations.clear();
            navigations.addAll(listBean.getRows());
            // Stores the whole response as JSON under the navigation key, which keeps the last
            // good list in preferences.
            SharedPreferencesHelper.getInstance().putData("awt.nav.event.assort", JsonProvider.getInstance().toJson(listBean));
            setupTabs();
        }
    }

    @Override
    public void onClick(View view) {
        // Both clickable views share one throttle of 2000 ms. For example, after a click at time
        // t, a click at t+1500 is ignored and one at t+2100 goes through.
        if (lastClickTime > 0 && (lastClickTime + 2000) >= System.currentTimeMillis()) {
            return;
        }
        // The timestamp is recorded before the login check, so a click that is blocked for login
        // still starts the 2000 ms window.
        lastClickTime = System.currentTimeMillis();
        switch (view.getId()) {
            case R.id.llSearch:
                startActivity(new Intent(getContext(), EventFilterActivity.class));
                break;
            case R.id.ivGame:
                // When the checker returns true the game screen is not opened.
                if (LoginChecker.requireLoginThrottled(getActivity())) {
                    LogUtils2.log("未登录");
                    return;
                }
                startForResult(EventGameActivity.class, currentTitle, 1);
                break;
            default:
                break;
        }

    }

    @Override
    public void onSuccess(int type) {

    }

    /**
     * Receives IntHolder events from the EventBus registered in initView. Only value 1 triggers a
     * reload of the navigation list.
     */
    @Subscribe
    public void onEventGameEvent(IntHolder holder) {
        switch (holder.getValue()) {
            case 1:
                presenter.getNavigation("awt.nav.event.assort");
                break;
            default:
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Runs when the fragment is shown again. "Agent_ID_Flag_3" acts as a one-shot reload
        // request and is reset to false right after the fetch is started.
        if (!hidden) {
            LogUtils2.log("回到：" + "eventHomeFragment");
            if (Build.VERSION.SDK_INT >= 23) {
                StatusBarUtils.setStatusBarStyle(getActivity(), false, false);
            }
            if (SharedPreferencesHelper.getInstance().getBoolean("Agent_ID_Flag_3")) {
                presenter.getNavigation("awt.nav.event.assort");
                SharedPreferencesHelper.getInstance().putData("Agent_ID_Flag_3", false);
            }
        }
    }

    /**
     * Index 2 builds the second guide overlay, which replaces the first one in guideOverlay.
     * Closing it stores "guide_1" = 1 so showNewbieGuide will not run again, then posts
     * IndexHolder(3). That index has no case in this switch, so this class does nothing with it.
     */
    @Subscribe
    public void onEventGuideEvent(IndexHolder indexHolder) {
        switch (indexHolder.getIndex()) {
            case 2:
                guideOverlay = new GuideOverlay.Builder(getActivity())
                        .addHighlight(rootView.findViewById(R.id.llGame), 2)
                        .addImage(
                                R.mipmap.ic_guide_3,
                                GuideOverlay.dpToPx(getContext(), -15),
                                GuideOverlay.dpToPx(getContext(), 65))
                        .addImage(
                                R.mipmap.ic_guide_zdl,
                                GuideOverlay.dpToPx(getContext(), 122),
                                GuideOverlay.dpToPx(getContext(), 450))
                        .setPerformClickOnHighlight(false)
                        .build();
                guideOverlay.show();
                guideOverlay.setCallback(new GuideCallback() {
                    @Override
                    public void onShow() {
                    }

                    @Override
                    public void onTargetClick(View view) {
                    }

                    @Override
                    public void onDismiss() {
                        SharedPreferencesHelper.getInstance().putData("guide_1", 1);
                        EventBus.getDefault().post(new IndexHolder(3));
                    }
                });
                break;
        }
    }

    /**
     * Does nothing until navigations is loaded. It selects the tab whose key equals the scheme key
     * exactly, unlike the substring match in setupTabs. Because the loop does not break, the last
     * equal key wins if keys repeat.
     */
    @Subscribe
    public void onSchemeEvent(SchemeEvent holder) {
        if (navigations == null) {
            return;
        }
        for (int i = 0; i < navigations.size(); i++) {
            if (navigations.get(i).getKey().equals(holder.getKey())) {
                viewPager.setCurrentItem(i);
            }
        }
    }

}
