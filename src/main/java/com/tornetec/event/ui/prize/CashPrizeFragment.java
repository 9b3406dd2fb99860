/*
 * Shows the prize-claim guide screen: a title and the user's balance from stored preferences and
 * UserManager, a row of navigation buttons, and a list of advert entries, both fetched through
 * SystemPresenter. initView binds the views first, then calls autoRefresh, whose listener asks the
 * presenter for adverts and navigation. The presenter answers through onAdvertList and
 * onNavigationList, which fill the shared advertItems and navigationItems lists and redraw.
 * onClick routes every tap, and uses each navigation button's tag as an index back into
 * navigationItems, so the tags and that list must stay in step.
 */
package com.tornetec.event.ui.prize;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.libs.base.MainApplication;
import com.app.libs.event.EventMessage;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dfsspe.event.R;
import com.pelrania.myutils.DimenUtils;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.NavigationBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.contract.SystemContract;
import com.dalmenex.mvp.presenter.SystemPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.adapter.AdvertAdapter;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.bus.PairHolder;
import com.tornetec.event.ui.card.MyCardActivity;
import com.tornetec.event.ui.me.ExchangeCoinActivity;
import com.tornetec.event.ui.x5.X5WebActivity;
import com.tornetec.event.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 领奖攻略Fragment
 */
public class CashPrizeFragment extends BaseFragment implements View.OnClickListener,SystemContract.View {

    /**
     * Tapping it opens the stored customer-service URL in X5WebActivity; initView decides whether
     * it is shown.
     */
    private ImageView customerServiceIcon; //客服图标
    private ImageView backIcon;
    private TextView amountView, integralView, toReceiveView, detailView, titleView;
    private LinearLayout myOrderLayout, detailLayout, lingLayout;
    /**
     * Container the navigation buttons are inflated into; renderNavigation empties it before every
     * redraw.
     */
    private LinearLayout headButtonLayout;
    private RecyclerView prizeList;
    //顶部横向滚动按钮
    private HorizontalScrollView scrollView;
    /**
     * Wrapper around the navigation row; it is made visible once a non-empty navigation list
     * arrives, and nothing here hides it again.
     */
    private RelativeLayout navButtonLayout;

    private MaterialRefreshLayout refreshLayout; //下拉刷新/上拉加载更多组件
    /**
     * Recreated by initPrizeList on each non-empty advert response, always over the same
     * advertItems list.
     */
    private AdvertAdapter prizeAdapter;

    private SystemPresenter presenter;

    /**
     * Filled by onNavigationList; button tags hold positions in this list, so its order must not
     * change between rendering and a click.
     */
    private List<NavigationBean> navigationItems = new ArrayList<>(); //领奖攻略导航按钮
    /**
     * Backing list handed to prizeAdapter; replaced in place so the adapter sees the new rows.
     */
    private List<AdvertBean> advertItems = new ArrayList<>(); //广告banner

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_prize;
    }

    @Override
    protected void initView() {
        // The presenter must exist before autoRefresh below triggers the first load.
        presenter = new SystemPresenter(getContext(), this);
        initViews(rootView);
        // Falls back to the built-in title when the preference key is unset.
        titleView.setText(SharedPreferencesHelper.getInstance().getString("awt.cashprize.title", "领奖攻略"));
        amountView.setText(MainApplication.getAppContext().getString(R.string.amount_string,
                UserManager.getInstance().getIntegralName()));
        integralView.setText(UserManager.getInstance().getBountyBalanceDoubleQian());

        refreshLayout.setLoadMore(false); //不允许加载
        refreshLayout.setMaterialRefreshListener(new CashPrizeRefreshListener());
        // This check runs after the one in initViews, and its result is the icon's final
        // visibility: it is shown only when the value is non-empty and contains "http", so "#" or
        // "" hides it.
        String wetchatURL = SharedPreferencesHelper.getInstance().getString("awt.wetchat.url", "");
        if(TextUtils.isEmpty(wetchatURL) || !wetchatURL.contains("http")) {
            customerServiceIcon.setVisibility(View.GONE);
        } else {
            customerServiceIcon.setVisibility(View.VISIBLE);
        }
        // Starts the first load; the refresh listener calls loadAdverts and loadNavigation.
        refreshLayout.autoRefresh();  //自动刷新
        prizeList.setFocusable(false);
    }

    /**
     * Inflates one button per entry in list order, each square and a quarter of the screen width,
     * so four fit across; for example, on a 1080 px wide screen each button is 270 x 270 px and a
     * fifth scrolls into view.
     */
    private void renderNavigation(List<NavigationBean> items) {

        LinearLayout prizeButtonLayout;
        TextView prizeButtonName;
        ImageView prizeButtonIcon;


        // Clearing first keeps repeated refreshes from stacking duplicate buttons.
        headButtonLayout.removeAllViews();
        int i=0;
        for(NavigationBean item : items) {
            LinearLayout layout = (LinearLayout) LayoutInflater.from(getContext())
                    .inflate(R.layout.receive_prize_head_button, null);
            prizeButtonName = (TextView) layout.findViewById(R.id.tv_headbuton);
            prizeButtonIcon = (ImageView) layout.findViewById(R.id.iv_icon);
            prizeButtonLayout = (LinearLayout)layout.findViewById(R.id.ll_prize_button);
            ImageLoader.getInstance().loadContextImage(MainApplication.getAppContext(),item.getIcon(),prizeButtonIcon);
            prizeButtonName.setText(item.getTitle());
            int screenWidth = DimenUtils.getScreenWidth(MainApplication.getAppContext());
            layout.setLayoutParams(new LinearLayout.LayoutParams(screenWidth/4, screenWidth/4));
            prizeButtonLayout.setOnClickListener(this);
            // Stores the position as a string; onClick parses it back to look up navigationItems,
            // which works because this is called with that same list.
            prizeButtonLayout.setTag(String.valueOf(i));
            headButtonLayout.addView(layout);
            i++;
        }

        // An empty list leaves the row's visibility as it was.
        if(items.size()>0){
            navButtonLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 加载广告图片
     */
    private void loadAdverts() {
        // The answer arrives in onAdvertList.
        presenter.getAdvertList("awt.adverts.cashprize");
    }
    /**
     * 加载顶部导航按钮
     */
    private void loadNavigation() {
        // The answer arrives in onNavigationList.
        presenter.getNavigation("awt.nav.cashprize");
    }

    /**
     * 通过事件打开帮助页面
     */
    public void openHelpPage(String id, int titleId) {
        // Packs the help route, the resolved title text and a fixed style into JSON and posts it
        // on the default EventBus; if a JSON error occurs it is only printed and nothing is
        // posted.
        JSONObject json = new JSONObject();
        try {
            json.put("location", id);
            json.put("title", MainApplication.getAppContext().getString(titleId));
            json.put("style", "default");
            EventBus.getDefault().post(new EventMessage(3, json.toString()));
        } catch (JSONException ex) {
            ex.printStackTrace();
        }
    }

    private void initPrizeList() {
        // Skips setup when the fragment has no Context, since the layout manager and the adapter
        // both need one.
        if(getContext()==null) return;

        prizeList.setLayoutManager(new LinearLayoutManager(getContext()));
        // Each call builds a new adapter over the shared advertItems list, with an empty-state
        // layout for when there are no rows.
        prizeAdapter = new AdvertAdapter(getContext(),
                advertItems, R.layout.receive_prize_item);
        prizeAdapter.setEmptyLayout(R.layout.list_no_data_item);
        prizeList.setAdapter(prizeAdapter);
    }

    private class CashPrizeRefreshListener extends MaterialRefreshListener {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // Ends the pull-to-refresh animation at once, before the requests are answered; the
            // results come later through the callbacks.
            refreshLayout.finishRefresh();  //结束刷新
            loadAdverts(); //获取banner
            loadNavigation(); //领奖攻略顶部导航按钮

        }
    }

    private void initViews(View rootView) {
        customerServiceIcon = (ImageView) rootView.findViewById(R.id.iv_customer_service);
        backIcon = (ImageView) rootView.findViewById(R.id.ivBack);
        amountView = (TextView) rootView.findViewById(R.id.tvAmount);
        integralView = (TextView) rootView.findViewById(R.id.tvIntegral);
        toReceiveView = (TextView) rootView.findViewById(R.id.tv_toreceive);
        myOrderLayout = (LinearLayout) rootView.findViewById(R.id.llMyOrder);
        detailView = (TextView) rootView.findViewById(R.id.tvDetail);
        detailLayout = (LinearLayout) rootView.findViewById(R.id.llDetail);

        headButtonLayout = (LinearLayout) rootView.findViewById(R.id.ll_head_button);
        scrollView = (HorizontalScrollView) rootView.findViewById(R.id.hs_view);
        navButtonLayout = (RelativeLayout) rootView.findViewById(R.id.rl_nav_btn);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);


        lingLayout = (LinearLayout) rootView.findViewById(R.id.llLing);
        prizeList = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        refreshLayout = (MaterialRefreshLayout) rootView.findViewById(R.id.refresh);

        backIcon.setOnClickListener(this);
        customerServiceIcon.setOnClickListener(this);
        myOrderLayout.setOnClickListener(this);
        detailLayout.setOnClickListener(this);
        // This row has no field; its listener is attached straight from the root view.
        rootView.findViewById(R.id.llToGuess).setOnClickListener(this);

        // Here a missing key defaults to "#" and hides the icon; initView reads the same key again
        // afterwards and sets the final visibility.
        String wetchatURL = SharedPreferencesHelper.getInstance().getString("awt.wetchat.url", "#");
        if(TextUtils.isEmpty(wetchatURL) || wetchatURL.equals("#"))
            customerServiceIcon.setVisibility(View.GONE);
    }

    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View view) {
        Intent intent;
        String key;
        // Dispatches on the clicked view's id; every branch returns.
        switch (view.getId()) {
            case R.id.iv_customer_service:
                intent = new Intent(getContext(), X5WebActivity.class);
                intent.putExtra("url", SharedPreferencesHelper.getInstance().getString("awt.wetchat.url", ""));
                intent.putExtra("title", "客服");
                startActivity(intent);
                return;
            case R.id.ivBack:
                getActivity().finish();
                return;
            case R.id.llToGuess:
                // The PairHolder is posted before the host activity is closed.
                EventBus.getDefault().post(new PairHolder(2, 1));
                getActivity().finish();
                return;
            case R.id.llMyOrder:
                intent = new Intent(getContext(), MyPrizeActivity.class);
                startActivity(intent);
                return;
            case R.id.llDetail:
                openHelpPage("/cashprizerule", R.string.lingjiangguize);
                return;
            case R.id.ll_prize_button:
                // The tag set in renderNavigation gives the position; for example, tag "2" selects
                // the third navigation item.
                int position = Integer.valueOf((String) view.getTag());
                key = navigationItems.get(position).getKey();
                navigationItems.get(position).getLink_url();
                Class<?> cls = null;
                // Each listed key maps to a fixed activity; a null or unlisted key leaves cls
                // null, and the tap does nothing.
                if(key != null) {
                    switch(key) {
                        case "awt.nav.cashprize.bankcard": //银行卡
                            cls = MyCardActivity.class;
                            break;
                        case "awt.nav.cashprize.gold": //黄金
                            cls = GoldExchangeActivity.class;
                            break;
                        case "awt.nav.cashprize.creditcard": //信用卡
                            cls = CardRepaymentActivity.class;
                            break;
                        case "awt.nav.cashprize.virtual": //虚拟币
                            cls = ExchangeCoinActivity.class;
                            break;
                    }
                    if(cls != null) {
                        openActivity(cls, navigationItems.get(position).getTitle());
                    }
                }
                return;
        }
    }

    /**
     * 加载banner广告
     */
    @Override
    public void onAdvertList(List<AdvertBean> rows) {
        // Only a non-empty result replaces the adverts and rebuilds the adapter; a null or empty
        // result hides the section and the list, while advertItems keeps its old rows.
        if(rows != null&&rows.size()>0) {
            advertItems.clear();
            advertItems.addAll(rows);
            initPrizeList();
            lingLayout.setVisibility(View.VISIBLE);
            prizeList.setVisibility(View.VISIBLE);
        } else {
            lingLayout.setVisibility(View.GONE);
            prizeList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onNavigationList(NavigationListBean bean) {
        // A null response leaves the current buttons untouched; otherwise the list is replaced and
        // the row redrawn.
        if(bean==null) return;
        navigationItems.clear();
        navigationItems.addAll(bean.getRows());
        renderNavigation(navigationItems);
    }

    @Override
    public void onSuccess(int what) {}

    @Override
    public void onFailure(int code) {}
}
