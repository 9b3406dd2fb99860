/*
 * Builds an experts screen with an advert banner, a horizontal row of expert ranking groups and
 * five child lists of schemes that differ only in sort key and are switched by radio buttons.
 * initData creates the two presenters, wires the views, builds the child fragments from the
 * sport_fid argument, shows the first one and requests adverts and ranking type "1". The
 * presenters answer through onAdvertList and onExpertList, and the ranking replies chain from type
 * 1 to 2 to 3, appending to the list that the rank adapter shares. Pull-to-refresh is switched off
 * while the app bar is collapsed or the rank row is being dragged, and a refresh reloads all of it
 * and forwards to every child.
 */
package com.tornetec.event.ui2.expert;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bumptech.glide.Glide;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.ExpertBankListBean;
import com.dalmenex.mvp.bean.ExpertBean;
import com.dalmenex.mvp.bean.LiveVideoDataBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.bean.SchemeBean;
import com.dalmenex.mvp.contract.ExpertsContract;
import com.dalmenex.mvp.contract.SystemContract;
import com.dalmenex.mvp.presenter.ExpertsPresenter;
import com.dalmenex.mvp.presenter.SystemPresenter;
import com.app.libs.base.MainApplication;
import com.app.libs.utils.LoginChecker;
import com.pelrania.myutils.LogUtils2;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.ui.competition.CompetitionDetailsActivity;
import com.tornetec.event.ui.home.NewsInfoDataActivity;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.tornetec.event.ui2.expert.adapter.ExpertRankAdapter;
import com.tornetec.event.utils.banner.BannerConfig;
import com.tornetec.event.utils.banner.BannerPager;
import com.umeng.analytics.MobclickAgent;

import com.alibaba.android.arouter.launcher.ARouter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the view for both presenters; of the contract callbacks, only onAdvertList and
 * onExpertList do any work here.
 */
public class ExpertsPlanTjFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener
        ,View.OnClickListener, SystemContract.View, ExpertsContract.View {

    private BannerPager bannerPager;
    private RecyclerView rankRecyclerView;

    /**
     * Buttons one to five map to child indices 0 to 4 in fragments, both in onClick and in
     * switchTab.
     */
    private RadioButton tabRadioOne,tabRadioTwo,tabRadioThree,tabRadioFour,tabRadioFive;
    private RadioGroup tabRadioGroup;
    private AppBarLayout appBarLayout;
    private MaterialRefreshLayout refreshLayout;

    /**
     * Index of the visible child; it starts at 0 to match the child that initData adds first, and
     * onDestroyView resets it for the same reason.
     */
    private int currentTab;
    private List<Fragment> fragments;
    private List<String> titles;

    /**
     * The same list instance is handed to rankAdapter, so clearing or appending here changes what
     * the row shows once the adapter is notified; each entry holds one ranking group.
     */
    private List<ExpertBankListBean> bankList = new ArrayList<>();

    private ExpertRankAdapter rankAdapter;

    private SystemPresenter systemPresenter;
    private ExpertsPresenter expertsPresenter;

    /**
     * Needs rootView to be inflated already; initData calls it before any request, so the
     * presenter callbacks find the banner and the adapter ready.
     */
    private void initViews(View view){
        bannerPager =view.findViewById(R.id.banner_pager);
        rankRecyclerView = view.findViewById(R.id.horizontalRecyclerView);
        tabRadioOne=view.findViewById(R.id.rbOne);
        tabRadioTwo=view.findViewById(R.id.rbTwo);
        tabRadioThree=view.findViewById(R.id.rbThree);
        tabRadioFour=view.findViewById(R.id.rbFour);
        tabRadioFive=view.findViewById(R.id.rbFive);
        tabRadioGroup =view.findViewById(R.id.rgp);
        appBarLayout=view.findViewById(R.id.appbar_layout);
        refreshLayout = (MaterialRefreshLayout)view.findViewById(R.id.swipeRefresh);

        appBarLayout.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // A negative offset means the app bar is partly collapsed, so pulling to refresh
                // is only allowed when the bar is fully expanded.
                if(i<0){
                    refreshLayout.setRefreshable(false);
                }else {
                    refreshLayout.setRefreshable(true);
                }
            }
        });
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
                // Both refresh paths go through the one onRefresh, so what gets reloaded stays the
                // same.
                ExpertsPlanTjFragment.this.onRefresh();
            }
        });
        tabRadioOne.setOnClickListener(this);
        tabRadioTwo.setOnClickListener(this);
        tabRadioThree.setOnClickListener(this);
        tabRadioFour.setOnClickListener(this);
        tabRadioFive.setOnClickListener(this);

        // Starting empty keeps the adapter blank until the ranking chain in onExpertList fills the
        // list.
        bankList.clear();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        rankRecyclerView.setLayoutManager(linearLayoutManager);
        rankAdapter = new ExpertRankAdapter(getContext(), bankList, R.layout.item_home_expert_rank);
        rankRecyclerView.setAdapter(rankAdapter);
        rankRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                LogUtils2.log("newState : " + newState);
                // State 1 is RecyclerView.SCROLL_STATE_DRAGGING, so a sideways drag of the rank
                // row cannot start a pull-to-refresh.
                if (newState == 1) {
                    refreshLayout.setRefreshable(false);
                } else {
                    refreshLayout.setRefreshable(true);
                }
            }
        });

        bannerPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // State 1 is ViewPager's dragging state; here the whole refresh layout is disabled
                // while the banner is swiped, and it is enabled again on idle or settling.
                if (state == 1){
                    refreshLayout.setEnabled(false);
                }else {
                    refreshLayout.setEnabled(true);
                }
            }
        });
    }

    /**
     * Hides the current child, adds the target on its first visit and shows it, so each child
     * keeps its state between switches. tab must be 0 to 4. Moving to a higher index uses the
     * push-right-in animation: from 1 to 3 gives right_in/left_out, and from 3 to 1 gives
     * right_out/left_in. The same tab does nothing.
     */
    public void switchTab(int tab){
        if(currentTab!=tab){
            FragmentTransaction ft= getChildFragmentManager().beginTransaction();
            if(currentTab < tab) {
                ft.setCustomAnimations(R.anim.cu_push_right_in, R.anim.cu_push_left_out);
            }
            else{
                ft.setCustomAnimations(R.anim.cu_push_right_out, R.anim.cu_push_left_in);
            }
            ft.hide(fragments.get(currentTab));
            // A child is added to the container only once; later visits just show the hidden
            // instance.
            if(!fragments.get(tab).isAdded()){
                ft.add(R.id.fragment_container,fragments.get(tab));
            }
            // commitAllowingStateLoss lets the switch go through even after the state has been
            // saved, so such a switch may be lost if the state is restored.
            ft.show(fragments.get(tab)).commitAllowingStateLoss();
        }
        currentTab=tab;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_experts_plan_tj;
    }

    @Override
    protected void initData() {
        // The presenters come first because their callbacks are this fragment; the requests at the
        // end of this method rely on initViews having run.
        systemPresenter = new SystemPresenter(getContext(), this);
        expertsPresenter = new ExpertsPresenter(getContext(), this);
        initViews(rootView);

        titles = new ArrayList<>();
        titles.clear();
        // Labels in tab order, matching the sort keys of the children built below.
        titles.add("最新");
        titles.add("价格");
        titles.add("连红");
        titles.add("命中");
        titles.add("免费");

        fragments = new ArrayList<>();
        fragments.clear();
        // The fragment must be created with arguments carrying sport_fid. Every child gets the
        // same sport id and differs only by its sort key: create_time, price, red, rate, is_free.
        LogUtils2.log("ExpertsPlanTJFragment : " + getArguments().getString("sport_fid"));
        fragments.add(SchemeSortFragment.newInstance("create_time", getArguments().getString("sport_fid")));
        fragments.add(SchemeSortFragment.newInstance("price", getArguments().getString("sport_fid")));
        fragments.add(SchemeSortFragment.newInstance("red", getArguments().getString("sport_fid")));
        fragments.add(SchemeSortFragment.newInstance("rate", getArguments().getString("sport_fid")));
        fragments.add(SchemeSortFragment.newInstance("is_free", getArguments().getString("sport_fid")));
        // Adds and shows child 0 directly, which is consistent with currentTab starting at 0.
        getChildFragmentManager().beginTransaction()
                .add(R.id.fragment_container,fragments.get(0))
                .show(fragments.get(0)).commitAllowingStateLoss();

        // The reply arrives in onAdvertList.
        systemPresenter.getAdvertList("awt.adverts.scheme");
        // Starts the ranking chain; onExpertList requests types 2 and 3 in turn.
        expertsPresenter.getExpertRankingList("1");
    }

    @Override
    public void onAdvertList(final List<AdvertBean> advertList) {
        // A null or empty list hides the banner.
        if(advertList != null && advertList.size()>0) {
            bannerPager.setVisibility(View.VISIBLE);
            // If the fragment is no longer attached, the banner stays visible but is not
            // configured.
            if(getContext() != null) {
                BannerConfig config;
                // The first advert's rotation_time sets the interval for the whole banner.
                int rotationTime = advertList.get(0).getRotation_time();
                // One advert shows without looping, without an indicator and, as the check below
                // shows, without autoplay.
                if(advertList.size() == 1){
                    config = new BannerConfig.Builder(getContext())
                            .setLoop(false)
                            .setIndicatorVisibility( View.GONE )
                            .build();
                }
                else{
                    config = new BannerConfig.Builder(getContext())
                            .setLoop( true )   //循环
                            .setIndicatorVisibility( View.VISIBLE  ) //显示指示器或提示文字
                            .setTextSize(13)  //指示器或提示文字的大小 sp
                            .setIndicatorGravity( View.GONE)  //设置指示器的位置（右、居中）
                            .setTextMarginLeft(12)  //提示文字的左边距
                            .setBottomHeight(10)  //底部按钮的高度 dp
                            .setIndicatorColors(ContextCompat.getColor(getContext(), R.color.white_80),ContextCompat.getColor(getContext(), R.color.color_80ff6600))//指示器颜色
                            .setInterval( rotationTime ) //切换时间ms
                            .build();
                }
                bannerPager.setConfig( config )//
                        .setOnItemClickListener((view, position) -> {
                            // An advert with is_login 1 needs a login first; when
                            // requireLoginThrottled returns true, the click stops here.
                            if (advertList.get(position).getIs_login()==1){
                                if (LoginChecker.requireLoginThrottled(getContext())){
                                    LogUtils2.log("未登录");
                                    return;
                                }
                            }
                            // Dispatches on link_type 1 to 5 and ignores any other value. For type
                            // 1, link_url is the article id.
                            if (advertList.get(position).getLink_type() == 1){
                                Map<String, Object> map1 = new HashMap<>();
                                map1.put("tab", "文章");
                                MobclickAgent.onEventObject(getContext(), "num_headlines_forecast", map1);

                                startActivity(new Intent(getContext(), NewsInfoDataActivity.class)
                                        .putExtra("id",advertList.get(position).getLink_url()));
                            }else if (advertList.get(position).getLink_type() == 2){
                                // For type 2, an empty URL or the literal text "undefined" is
                                // ignored; otherwise the URL and the title are sent to
                                // X5PopActivity as a JSON string.
                                if(TextUtils.isEmpty(advertList.get(position).getLink_url()) ||
                                        "undefined".equals(advertList.get(position).getLink_url())){
                                    return;
                                }
                                JSONObject jsonObject = new JSONObject();
                                try {
                                    jsonObject.put("location", advertList.get(position).getLink_url());
                                    jsonObject.put("title",advertList.get(position).getTitle());
                                    Intent intent = new Intent(getContext(), X5PopActivity.class);
                                    intent.putExtra("json", jsonObject.toString());
                                    startActivity(intent);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }else if (advertList.get(position).getLink_type() == 3){
                                if (TextUtils.isEmpty(advertList.get(position).getLink_url()))
                                    return;
                                // For type 3, link_url holds "sportFId,competitionId": "1,2345"
                                // gives sportFId "1" and competitionId "2345". With fewer than two
                                // parts nothing opens, and any parts after the second are ignored.
                                String[] array =advertList.get(position).getLink_url().split(",");
                                if (array.length < 2)
                                    return;
                                startActivity(new Intent(getContext(), CompetitionDetailsActivity.class)
                                        .putExtra("sportFId",array[0])
                                        .putExtra("competitionId",array[1]));
                            } else if(advertList.get(position).getLink_type() == 4){
                                // For type 4, link_url is used as the live room id, and the router
                                // opens the room screen with it.
                                LiveVideoDataBean room = new LiveVideoDataBean();
                                room.setRoom_id(advertList.get(position).getLink_url());
                                ARouter.getInstance().build("/live/LiveRoom")
                                        .withString("title", "直播房间")
                                        .withSerializable("bean", room)
                                        .navigation();
                            } else if (advertList.get(position).getLink_type() == 5){
                                // For type 5, link_url is passed on as the scheme id.
                                startActivity(new Intent(getContext(), SchemeDetailsActivity.class)
                                        .putExtra("scheme_id",advertList.get(position).getLink_url()));
                            }
                        }).setData(advertList, () -> {
                    // Each banner page inflates its own top_image_item view, and AdvertImageHolder
                    // binds the image to it.
                    View view = LayoutInflater.from(getContext()).inflate(R.layout.top_image_item, null);
                    return new AdvertImageHolder(view);
                });
                // Autoplay needs more than one advert and an interval of at least 1000 ms: 3000
                // starts it, while 800 stops it.
                if (advertList.size() != 1 ){
                    if ( rotationTime >= 1000){
                        bannerPager.startAutoPlay();
                    }else {
                        bannerPager.stopAutoPlay();
                    }
                }

            }
        }else
            bannerPager.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Records the label of the chosen tab in an analytics event. The group is checked in code
        // before switching, so the radio state and the visible child stay in step.
        Map<String, Object> map1 = new HashMap<>();
        if (view.getId()== R.id.rbOne){
            tabRadioGroup.check(R.id.rbOne);
            switchTab( 0);
            map1.put("tab", tabRadioOne.getText().toString());
        }
        else if (view.getId()== R.id.rbTwo){
            tabRadioGroup.check( R.id.rbTwo);
            switchTab( 1);
            map1.put("tab", tabRadioTwo.getText().toString());
        }else if (view.getId()== R.id.rbThree){
            tabRadioGroup.check( R.id.rbThree);
            switchTab( 2);
            map1.put("tab", tabRadioThree.getText().toString());
        }else if (view.getId()== R.id.rbFour){
            tabRadioGroup.check( R.id.rbFour);
            switchTab( 3);
            map1.put("tab", tabRadioFour.getText().toString());
        }else if (view.getId()== R.id.rbFive){
            tabRadioGroup.check( R.id.rbFive);
            switchTab( 4);
            map1.put("tab", tabRadioFive.getText().toString());
        }
        // The event is sent for every click this handler gets, with an empty map if the view is
        // none of the five buttons.
        MobclickAgent.onEventObject(getContext(), "num_forecast_mnav", map1);
    }

    @Override
    public void onDestroyView() {
        // The children and titles are cleared and currentTab is reset, so the next initData can
        // rebuild the children and add child 0 from scratch.
        super.onDestroyView();
        if(bannerPager!=null)
            bannerPager.stopAutoPlay();
        fragments.clear();
        titles.clear();
        currentTab = 0;
        rankRecyclerView.removeAllViews();
    }

    @Override
    public void onRefresh() {
        // The spinner is dismissed at once, without waiting for the new data.
        refreshLayout.finishRefresh();
        systemPresenter.getAdvertList("awt.adverts.scheme");
        // Cleared before the request so the chain rebuilds exactly three groups. The row keeps its
        // old views until the type 3 reply calls notifyDataSetChanged.
        bankList.clear();
        expertsPresenter.getExpertRankingList("1");
        // Assumes every element is a SchemeSortFragment, which initData guarantees.
        for(int i=0;i<fragments.size();i++){
            if(fragments.get(i)!=null){
                ((SchemeSortFragment)fragments.get(i)).onRefresh();
            }
        }
    }

    /**
     * banner广告图
     */
    private class AdvertImageHolder extends com.joker.pager.holder.ViewHolder<AdvertBean> {
        /**
         * Shows the image of one banner advert.
         */
        private ImageView imageView;
        private AdvertImageHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imgView);
        }

        @Override
        public void onBindView(View itemView, AdvertBean advertBean, int position) {
            // Skips binding once the fragment is detached. Glide uses the application context, so
            // the load is not tied to this fragment's lifecycle.
            if(getContext() == null) return;
            //使用Glide加载图片
            Glide.with(MainApplication.getAppContext()).load(advertBean.getImage_url()).into(imageView);
        }

    }

    /**
     * Status callbacks take no action here; the banner and the rank row keep whatever they last
     * showed.
     */
    @Override
    public void onSuccess(int responseType) {

    }

    @Override
    public void onFailure(int responseType) {

    }

    /**
     * This fragment takes no action on the scheme, expert info or navigation callbacks.
     */
    @Override
    public void onSchemeList(String plan_type, List<SchemeBean> schemeBeans) {

    }

    @Override
    public void onSchemeList(List<SchemeBean> schemeBeans) {

    }

    @Override
    public void onExpertList(String ranking_type, List<ExpertBean> expertBeans) {
        List<ExpertBean> tempList = new ArrayList<>();
        tempList.clear();
        if ("1".equals(ranking_type)){
            if (expertBeans.size() > 5) {
                for (int i = 0; i < 5; i++) {
                    tempList.add(expertBeans.get(i));
                }
            } else {
                tempList.addAll(expertBeans);
            }
            ExpertBankListBean bankListBean = new ExpertBankListBean();
            bankListBean.setList(tempList);
            bankList.add(bankListBean);
            expertsPresenter.getExpertRankingList("2");
        }else if ("2".equals(ranking_type)){
            if (expertBeans.size() > 5) {
                for (int i = 0; i < 5; i++) {
                    tempList.add(expertBeans.get(i));
                }
            } else {
                tempList.addAll(expertBeans);
            }
            ExpertBankListBean bankListBean = new ExpertBankListBean();
            bankListBean.setList(tempList);
            bankList.add(bankListBean);
            expertsPresenter.getExpertRankingList("3");
        }else if ("3".equals(ranking_type)){
            if (expertBeans.size() > 5) {
                for (int i = 0; i < 5; i++) {
                    tempList.add(expertBeans.get(i));
                }
            } else {
                tempList.addAll(expertBeans);
            }
            ExpertBankListBean bankListBean = new ExpertBankListBean();
            bankListBean.setList(tempList);
            bankList.add(bankListBean);
            rankAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onExpertInfo(ExpertBean expertBean) {

    }

    @Override
    public void onNavigationList(NavigationListBean bean) {

    }
}
