/*
 * Hosts five child fragments behind a bottom bar of radio buttons, switching by hiding the shown
 * fragment and showing the chosen one, which is added on first use. The arrays fragments and
 * tabButtons are parallel, indexed 0 to 4, and currentTab records which entry is on screen.
 * initData builds both arrays, so it must run before any selection. It then picks the starting tab
 * from the channel check and any pending jump stored under "awtio.scheme". Later switches come
 * from button clicks, which are also reported to MobclickAgent, and from EventBus SchemeEvent and
 * PairHolder events.
 */
package com.tornetec.event;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;

import com.app.libs.event.SchemeEvent;
import com.dfsspe.event.R;
import com.pelrania.myutils.DelayTask;
import com.pelrania.myutils.LogUtils2;
import com.dalmenex.base.XApplication;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.bus.PairHolder;
import com.tornetec.event.communication.CommunicationHomeFragment;
import com.tornetec.event.ui.home.HomeTabFragment;
import com.tornetec.event.ui.me.UserCenterFragment;
import com.tornetec.event.ui2.event.EventHomeFragment;
import com.tornetec.event.ui2.expert.ExpertsPlanFragment;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.Subscribe;

import java.util.HashMap;
import java.util.Map;

public class MainTabFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Index i here and in tabButtons refers to the same tab, in the order home, expert, event,
     * data, me.
     */
    private Fragment[] fragments;
    /**
     * The tab last requested by a click, event or jump; currentTab is the one actually shown.
     */
    private int selectedTab = 0;
    private int currentTab = 0;
    private RadioButton[] tabButtons;
    private RelativeLayout homeTab;
    private RelativeLayout expertTab;
    private RelativeLayout eventTab;
    private RelativeLayout dataTab;
    private RelativeLayout meTab;
    private RadioButton tabOne;
    private RadioButton tabTwo;
    private RadioButton tabThree;
    private RadioButton tabFour;
    private RadioButton tabFive;
    private RelativeLayout fragmentContainer;
    private HomeTabFragment homeFragment;
    private ExpertsPlanFragment expertFragment;
    private EventHomeFragment eventFragment;
    private CommunicationHomeFragment dataFragment;
    private UserCenterFragment meFragment;
    private LinearLayout bottomBar;

    private void bindViews(View v) {
        fragmentContainer = ((RelativeLayout) v.findViewById(R.id.fragment_container));
        tabOne = ((RadioButton) v.findViewById(R.id.rb_tab_one));
        homeTab = ((RelativeLayout) v.findViewById(R.id.llHome));
        tabTwo = ((RadioButton) v.findViewById(R.id.rb_tab_two));
        expertTab = ((RelativeLayout) v.findViewById(R.id.llExpert));
        tabThree = ((RadioButton) v.findViewById(R.id.rb_tab_three));
        eventTab = ((RelativeLayout) v.findViewById(R.id.llEvent));
        tabFour = ((RadioButton) v.findViewById(R.id.rb_tab_four));
        dataTab = ((RelativeLayout) v.findViewById(R.id.llData));
        tabFive = ((RadioButton) v.findViewById(R.id.rb_tab_five));
        meTab = ((RelativeLayout) v.findViewById(R.id.llMe));
        bottomBar = ((LinearLayout) v.findViewById(R.id.main_bottom));
    }

    /**
     * The fragment transaction runs only when item differs from currentTab, but the radio checks
     * are updated either way. commitAllowingStateLoss lets a switch go through even after the
     * fragment's state was saved. Item must be 0 to 4, as there is no bounds check.
     */
    public void selectTab(int item) {
        if (currentTab != item) {
            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            ft.hide(fragments[currentTab]);
            // Fragments are added on first selection and afterwards only hidden and shown, so each
            // keeps its views and state across switches.
            if (!fragments[item].isAdded()) {
                ft.add(R.id.fragment_container, fragments[item]);
            }
            ft.show(fragments[item]).commitAllowingStateLoss();
        }
        // The old button is cleared before the new one is checked; when item equals currentTab
        // this just rechecks the same button.
        tabButtons[currentTab].setChecked(false);
        tabButtons[item].setChecked(true);
        currentTab = item;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_index;
    }

    @Override
    protected void initData() {
        // bindViews needs rootView to be the inflated fragment_index layout.
        bindViews(rootView);
        homeFragment = new HomeTabFragment();
        expertFragment = new ExpertsPlanFragment();
        eventFragment = new EventHomeFragment();
        dataFragment = new CommunicationHomeFragment();
        meFragment = new UserCenterFragment();
        tabButtons = new RadioButton[5];
        //根据tab的个数来设置
        tabButtons[0] = tabOne;
        tabButtons[1] = tabTwo;
        tabButtons[2] = tabThree;
        tabButtons[3] = tabFour;
        tabButtons[4] = tabFive;

        tabButtons[0].setSelected(true);
        tabButtons[0].setOnClickListener(this);
        tabButtons[1].setOnClickListener(this);
        tabButtons[2].setOnClickListener(this);
        tabButtons[3].setOnClickListener(this);
        tabButtons[4].setOnClickListener(this);

        // Shrink the top icons to 6/7 of their size
        for (RadioButton rb : tabButtons) {
            // getCompoundDrawables returns left, top, right and bottom, so index 1 is the top icon
            // and each button needs one. Integer math rounds down: a 48×48 icon becomes 41×41,
            // since 288 / 7 = 41.
            Drawable[] drawables = rb.getCompoundDrawables();
            Rect r = new Rect(0, 0, drawables[1].getMinimumWidth() * 6 / 7, drawables[1].getMinimumHeight() * 6 / 7);
            drawables[1].setBounds(r);
            // Only the top drawable is set back, so any left, right or bottom drawable is dropped.
            rb.setCompoundDrawables(null, drawables[1], null, null);
        }


        fragments = new Fragment[]{homeFragment, expertFragment, eventFragment, dataFragment, meFragment};

        // Unless APP_CHECK_CACHE is set, the "oppos" channel opens straight on tab 2 and skips the
        // stored jump; every other case starts on home.
        if (XApplication.APP_CHECK_CACHE || !XApplication.channelname.equals("oppos")) {
            // Home is added here directly, so the selectTab(0) call below finds currentTab already
            // 0 and only checks its button.
            getChildFragmentManager().beginTransaction().add(R.id.fragment_container, homeFragment).show(homeFragment).commitAllowingStateLoss();
            selectedTab = 0;
            selectTab(selectedTab);
            // A pending jump target: "event" opens tab 2, "scheme" opens tab 1 and "personal"
            // opens tab 4, each cleared once used; any other value stays stored.
            String jump = SharedPreferencesHelper.getInstance().getString("awtio.scheme", "");
            if (!TextUtils.isEmpty(jump)) {
                if (jump.equals("event")) {
                    selectedTab = 2;
                    selectTab(selectedTab);
                    SharedPreferencesHelper.getInstance().putData("awtio.scheme", "");
                }
                if (jump.equals("scheme")) {
                    selectedTab = 1;
                    selectTab(selectedTab);
                    SharedPreferencesHelper.getInstance().putData("awtio.scheme", "");
                }
                if (jump.equals("personal")) {
                    selectedTab = 4;
                    selectTab(selectedTab);
                    SharedPreferencesHelper.getInstance().putData("awtio.scheme", "");
                }
            }
        } else {
            selectedTab = 2;
            selectTab(selectedTab);
        }


    }

    @Override
    public void onClick(View v) {
        // The selected tab's label goes out as the "tab" attribute of the "num_botnav" statistics
        // event before the switch.
        Map<String, Object> map = new HashMap<>();
        switch (v.getId()) {
            case R.id.rb_tab_one:
                selectedTab = 0;
                break;
            case R.id.rb_tab_two:
                selectedTab = 1;
                break;
            case R.id.rb_tab_three:
                selectedTab = 2;
                break;
            case R.id.rb_tab_four:
                selectedTab = 3;
                break;
            case R.id.rb_tab_five:
                selectedTab = 4;
                break;
        }
        // An unmatched view id leaves selectedTab unchanged, so the previous tab is reported and
        // reselected.
        map.put("tab", tabButtons[selectedTab].getText().toString());
        MobclickAgent.onEventObject(getContext(), "num_botnav", map);
        selectTab(selectedTab);
    }

    @Subscribe
    public void onSchemeEvent(SchemeEvent event) {
        // Types 1 → 2, 3 → 1, 5 → 0 and 7 → 4; other types are ignored. Clearing "awtio.scheme"
        // stops initData from replaying the jump.
        if (event.getType() == 1) {
            selectedTab = 2;
            selectTab(selectedTab);
            SharedPreferencesHelper.getInstance().putData("awtio.scheme", "");
        }
        if (event.getType() == 3) {
            selectedTab = 1;
            selectTab(selectedTab);
            SharedPreferencesHelper.getInstance().putData("awtio.scheme", "");
        }
        if (event.getType() == 5) {
            selectedTab = 0;
            selectTab(selectedTab);
            SharedPreferencesHelper.getInstance().putData("awtio.scheme", "");
        }
        if (event.getType() == 7) {
            selectedTab = 4;
            selectTab(selectedTab);
            SharedPreferencesHelper.getInstance().putData("awtio.scheme", "");
        }
    }


    /**
     * Handles a PairHolder whose first value is a tab index. Values of 5 or more are ignored.
     * selectedTab changes at once, while the switch itself runs 500 ms later through DelayTask.
     */
    @Subscribe
    public void setCurrentItem(PairHolder holder) {
        LogUtils2.log("setCurrentItem main");
        if (tabButtons.length <= holder.getFirst()) return;
        selectedTab = holder.getFirst();

        // The delayed task selects the holder's value, not selectedTab, so a tab clicked within
        // those 500 ms is then replaced by this event's tab.
        DelayTask.getInstance().postDelayed(500, () -> {
            selectTab(holder.getFirst());

        });
    }
}
