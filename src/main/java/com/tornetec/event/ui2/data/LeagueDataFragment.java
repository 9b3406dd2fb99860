/*
 * Shows one league's data as two switchable child pages, a schedule (DataEventFragment) and a
 * points ranking (IntegralRankFragment), plus a season filter. initData reads the league and
 * category label from the arguments, fills specialList and builds both children for the first
 * season, but only adds the schedule page. switchTab adds the ranking page the first time it is
 * shown and afterwards just hides and shows. Picking a season in EventTimePopup passes its id to
 * both children and asks each to reload, and tab clicks and season picks are logged as analytics
 * events.
 */
package com.tornetec.event.ui2.data;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.app.libs.base.TabPagerAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.DelayTask;
import com.pelrania.myutils.ViewPagerEx;
import com.dalmenex.mvp.bean.LeagueBean;
import com.dalmenex.mvp.bean.SpecialBean;
import com.tornetec.event.base.BaseFragment;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LeagueDataFragment extends BaseFragment implements View.OnClickListener {

    private TextView tabSchedule, tabRank, filterText;
    private LinearLayout filterLayout, rightLayout;
    private ImageView filterIcon;
    private ViewPagerEx viewPager;
    private List<SpecialBean> specialList = new ArrayList<>();
    /**
     * Index into fragments of the visible child; it starts at 0 to match the schedule page that
     * initData adds.
     */
    private int currentTab;
    /**
     * Category label from the arguments, used as the first part of every analytics label.
     */
    private String assort;
    private LeagueBean league;
    /**
     * After initData runs with a league, index 0 is the schedule child and index 1 the ranking
     * child; onClick casts by these positions.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * Parallel to fragments: titles.get(0) and titles.get(1) end the analytics labels for the two
     * tabs.
     */
    private List<String> titles = new ArrayList<>();

    /**
     * Attaches the season bean under bean and the title under assort before adding to fragments;
     * the title is not put into titles.
     */
    private void addFragment(Fragment fragment, String title, SpecialBean bean) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("bean", bean);
        bundle.putString("assort", title);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    private void initViews(View view) {
        tabSchedule = view.findViewById(R.id.tvSaiCheng);
        tabRank = view.findViewById(R.id.tvJiFenBang);
        filterText = view.findViewById(R.id.tvFilter);
        filterLayout = view.findViewById(R.id.llFilter);
        filterIcon = view.findViewById(R.id.ivFilter);
        rightLayout = view.findViewById(R.id.llRight);
        viewPager = view.findViewById(R.id.viewPager);
        rightLayout.setOnClickListener(this);
        tabSchedule.setOnClickListener(this);
        tabRank.setOnClickListener(this);
    }

    /**
     * Pager route over the same fragments and titles. Swiping is off, page 0 highlights the
     * schedule tab and any other page highlights the ranking tab. It is skipped when the fragment
     * has no activity.
     */
    private void setupViewPager() {
        if (getActivity() == null) {
            return;
        }
        viewPager.setAdapter(new TabPagerAdapter(getChildFragmentManager(), fragments, titles));
        viewPager.setPagingEnabled(false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                if (i == 0) {
                    highlightScheduleTab();
                } else {
                    highlightRankTab();
                }
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    private void highlightRankTab() {
        tabSchedule.setBackgroundResource(R.drawable.sp_data_left_n);
        tabRank.setBackgroundResource(R.drawable.sp_data_right_p);
        tabSchedule.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
        tabRank.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
    }

    private void highlightScheduleTab() {
        tabSchedule.setBackgroundResource(R.drawable.sp_data_left_p);
        tabRank.setBackgroundResource(R.drawable.sp_data_right_n);
        tabSchedule.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        tabRank.setTextColor(ContextCompat.getColor(getContext(), R.color.color_999999));
    }

    /**
     * Leaves specialList with at least one entry. Either it holds the given seasons, with the
     * first marked checked and shown in the filter label, or else one checked placeholder with no
     * id, in which case the label is not changed. The caller's first bean is marked in place, so
     * the caller sees the check too.
     */
    public void setSpecials(List<SpecialBean> list) {
        specialList.clear();
        if (list.size() > 0) {
            list.get(0).setCheck(true);
            filterText.setText(list.get(0).getName());
            specialList.addAll(list);
        } else {
            SpecialBean specialBean = new SpecialBean();
            specialBean.setName("全部赛季");
            specialBean.setCheck(true);
            specialList.add(specialBean);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_data_next;
    }

    @Override
    protected void initData() {
        initViews(rootView);
        // Both lists are cleared first so a second initData on the same instance does not double
        // the tabs.
        titles.clear();
        titles.add("赛程");
        titles.add("积分榜");
        fragments.clear();
        if (getArguments() != null) {
            assort = getArguments().getString("assort");
            league = (LeagueBean) getArguments().getSerializable("bean");
            if (league != null) {
                setSpecials(league.getSpecial());
                // specialList.get(0) exists because setSpecials never leaves it empty, so both
                // children start on the same season.
                fragments.add(DataEventFragment.newInstance(specialList.get(0).get_id()));
                fragments.add(IntegralRankFragment.newInstance(specialList.get(0).get_id()));
            }
        }
        // Only the schedule child is added now; the ranking child's initData first runs when
        // switchTab shows it.
        getChildFragmentManager().beginTransaction().add(R.id.fragment_container, fragments.get(0)).show(fragments.get(0)).commitAllowingStateLoss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tvSaiCheng:
                highlightScheduleTab();
                switchTab(0);
                // Both tab clicks log the same event name and differ only in the tab title that
                // ends the label; for example, category A and league L give A-L- followed by the
                // title.
                Map<String, Object> scheduleParams = new HashMap<>();
                scheduleParams.put("tab", assort + "-" + league.getName() + "-" + titles.get(0));
                MobclickAgent.onEventObject(getContext(), "num_data_schedule", scheduleParams);
                break;
            case R.id.tvJiFenBang:
                highlightRankTab();
                switchTab(1);
                Map<String, Object> rankParams = new HashMap<>();
                rankParams.put("tab", assort + "-" + league.getName() + "-" + titles.get(1));
                MobclickAgent.onEventObject(getContext(), "num_data_schedule", rankParams);
                break;
            case R.id.llRight:
                // The list is empty here only when no league came in the arguments, because
                // setSpecials otherwise adds a placeholder; the popup always gets at least one
                // entry.
                if (specialList.size() == 0) {
                    SpecialBean specialBean = new SpecialBean();
                    specialBean.setName("全部赛季");
                    specialBean.setCheck(true);
                    specialList.add(specialBean);
                }
                EventTimePopup popup = new EventTimePopup(getContext(), specialList, new OnSpecialSelectListener() {
                    @Override
                    public void onSelect(SpecialBean bean) {
                        // Unchecks every season so that only the chosen one stays checked.
                        for (SpecialBean b : specialList) {
                            b.setCheck(false);
                        }
                        bean.setCheck(true);
                        // After the label is updated, both children get the new id and a reload.
                        // The ranking child may not be added yet: then stopRefresh does nothing,
                        // but the stored id takes precedence over its arguments when its initData
                        // runs later.
                        filterText.setText(bean.getName());
                        ((DataEventFragment) fragments.get(0)).setSpecialId(bean.get_id());
                        ((DataEventFragment) fragments.get(0)).loadGroups();

                        ((IntegralRankFragment) fragments.get(1)).setSpecialId(bean.get_id());
                        ((IntegralRankFragment) fragments.get(1)).stopRefresh();
                        Map<String, Object> map = new HashMap<>();
                        map.put("tab", assort + "-" + league.getName() + "-" + bean.getName());
                        MobclickAgent.onEventObject(getContext(), "num_data_League", map);
                    }
                });
                popup.showAt(rightLayout);
                popup.getPopupWindow().setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        filterIcon.setImageResource(R.drawable.ic_league_filter_bottom);
                        // The icon is enabled again 500 ms after the popup closes, not at once.
                        DelayTask.getInstance().postDelayed(500L, new DelayTask.Callback() {
                            @Override
                            public void onDelay() {
                                filterIcon.setEnabled(true);
                            }
                        });
                    }
                });
                // While the popup is open the arrow points up and the icon is disabled; the
                // dismiss listener above reverses both.
                filterIcon.setImageResource(R.drawable.ic_league_filter_top);
                filterIcon.setEnabled(false);
                break;
        }
    }

    /**
     * Example: on tab 0, switchTab(1) slides with the right-in and left-out animations, hides
     * child 0, adds child 1 if it was never added, and shows it; going back uses the other pair.
     * The same position changes nothing but currentTab.
     */
    public void switchTab(int position) {
        if (currentTab != position) {
            int enterAnim, exitAnim;
            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            if (currentTab < position) {
                enterAnim = R.anim.cu_push_right_in;
                exitAnim = R.anim.cu_push_left_out;
            } else {
                enterAnim = R.anim.cu_push_right_out;
                exitAnim = R.anim.cu_push_left_in;
            }
            transaction.setCustomAnimations(enterAnim, exitAnim);
            transaction.hide(fragments.get(currentTab));
            if (!fragments.get(position).isAdded()) {
                transaction.add(R.id.fragment_container, fragments.get(position));
            }
            transaction.show(fragments.get(position)).commitAllowingStateLoss();
        }
        currentTab = position;
    }

    /**
     * Callback from EventTimePopup with the season bean the user picked.
     */
    public interface OnSpecialSelectListener {
        void onSelect(SpecialBean bean);
    }
}
