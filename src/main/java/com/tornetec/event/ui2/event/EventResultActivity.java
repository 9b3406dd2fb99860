/*
 * Shows match results for the category saved under "game_assort2", with the header text taken from
 * the "title" intent extra. It asks CompetitionPresenter for the game list with "1" and builds one
 * LeagueEventFragment per entry. When there is more than one game, an "all games" entry goes
 * first, and a list that is null or empty gets a single "all" entry. The pages sit in a ViewPager
 * whose titles show in a MagicIndicator with a line indicator.
 */
package com.tornetec.event.ui2.event;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.app.libs.base.TabPagerAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.DimenUtils;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.IntroBean;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.LsEventListDataBean;
import com.dalmenex.mvp.bean.RankBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.contract.CompetitionContract;
import com.dalmenex.mvp.presenter.CompetitionPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.tornetec.event.base.BaseActivity2;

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

/**
 * 赛果Activity
 */
public class EventResultActivity extends BaseActivity2 implements CompetitionContract.View {
    private List<GameTitleBean> gameTitles = new ArrayList<>();
    private CompetitionPresenter presenter;
    /**
     * Read before the request goes out, so every child gets it as "sport_fid" in addFragment.
     */
    private String gameAssort;
    private TextView titleView, titleLeftView;
    private LinearLayout backButton;
    private MagicIndicator indicator;
    private ViewPager viewPager;
    private List<Fragment> fragments = new ArrayList<>();
    private List<String> titles = new ArrayList<>();

    /*添加pager*/
    private void addFragment(Fragment fragment, String sportId) {
        Bundle bundle = new Bundle();
        bundle.putString("sport_id", sportId);
        bundle.putString("sport_fid", gameAssort);
        fragment.setArguments(bundle);
        fragments.add(fragment);
    }

    /*设置pager*/
    private void setupPager() {
        // Creates a new adapter each time and uses the activity's fragment manager, not a child
        // manager.
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments, titles);
        viewPager.setAdapter(pagerAdapter);
    }

    /*初始化viewPager*/
    private void initIndicator() {
        setupPager();
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                // Draws a rounded line of fixed size, 20 dp wide and 3 dp high. Its start edge
                // accelerates and its end edge decelerates as the pages scroll.
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 3));
                indicator.setLineWidth(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 20));
                indicator.setRoundRadius(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 1.5));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#FF5757"));
                return indicator;
            }

            /*标题点击事件*/
            @Override
            public IPagerTitleView getTitleView(Context context, final int position) {
                ColorTransitionPagerTitleView title = new ColorTransitionPagerTitleView(context);
                title.setNormalColor(Color.parseColor("#999999"));
                title.setSelectedColor(Color.parseColor("#F7651F"));
                title.setPadding(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 20), 0,
                        net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 20), 0);
                title.setText(titles.get(position));
                title.getPaint().setFakeBoldText(true);
                DimenUtils.setTextSize(context, title, R.dimen.sp_14);
                title.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Each title moves the pager to its own fixed position, and the indicator
                        // follows through the bind in initIndicator.
                        viewPager.setCurrentItem(position);
                    }
                });
                return title;
            }
        });
        indicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(indicator, viewPager);
    }

    @Override
    protected void onInitView() {
        presenter = new CompetitionPresenter(this, this);
        // Views have to be bound before titleLeftView is given the intent's "title" extra.
        initViews();
        // Uses the last category key stored by EventHomeFragment, or "10" when none has been
        // stored.
        gameAssort = SharedPreferencesHelper.getInstance().getString("game_assort2", "10");
        titleLeftView.setText(getIntent().getStringExtra("title"));
        presenter.getGameList(gameAssort, "1");//获取赛果类型
    }

    private void initViews() {
        backButton = findViewById(R.id.llBack);
        indicator = findViewById(R.id.magicIndicator);
        viewPager = findViewById(R.id.viewPager);
        titleView = findViewById(R.id.tvTitle);
        titleLeftView = findViewById(R.id.tvTitleLeft);

        //监听Activity返回
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_event_result;
    }

    @Override
    public void onFailure(int type) {

    }

    @Override
    public void onSuccess(int type) {

    }

    @Override
    public void onLsBean(LsEventListBean listBean) {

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
    public void onRankList(List<RankBean> rows) {

    }

    @Override
    public void onLsList(List<LsEventListBean> rows) {
    }

    @Override
    public void onLsHomeList(LsEventListDataBean rows) {

    }

    /**
     * 展示类型
     *
     * @param gameList
     */
    @Override
    public void onLsGameList(List<GameTitleBean> gameList) {
        fragments.clear();
        gameTitles.clear();
        // The "all games" entry goes first only when there are at least two games. For example,
        // three games give four pages.
        if (gameList == null || gameList.size() <= 1) {
        } else {
            GameTitleBean bean = new GameTitleBean();
            bean.setName("全部游戏");
            gameTitles.add(bean);
        }
        // Unlike EventHomeNextFragment, a single game is kept as its own page. A null or empty
        // list instead gets one "all" entry whose id is the literal string "null".
        if (gameList != null && gameList.size() > 0) {
            gameTitles.addAll(gameList);
            findViewById(R.id.llNoData).setVisibility(View.GONE);
            findViewById(R.id.llContent).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.llNoData).setVisibility(View.GONE);
            findViewById(R.id.llContent).setVisibility(View.VISIBLE);
            GameTitleBean bean = new GameTitleBean();
            bean.setName("全部");
            bean.set_id("null");
            gameTitles.add(bean);
        }

        for (int i = 0; i < gameTitles.size(); i++) {
            // Titles are appended in the same loop as the fragments, so the two stay in the same
            // order.
            addFragment(new LeagueEventFragment(), gameTitles.get(i).get_id());//添加电竞碰的Fragment
            titles.add(gameTitles.get(i).getName());
        }
        // With exactly one page the indicator is hidden, since there is nothing to switch between.
        if (gameTitles.size() == 1) {
            indicator.setVisibility(View.GONE);
        } else {
            indicator.setVisibility(View.VISIBLE);
        }
        initIndicator();
    }
}
