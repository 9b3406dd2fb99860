/*
 * Shows one expert's scheme and lets the user follow the expert, buy the scheme, share it and
 * place a follow-on bet on its recommended option. onResume fetches the scheme by the "scheme_id"
 * intent extra, and onSchemeInfo renders it and requests the event and the expert's stats, which
 * onLsBean and onExpertInfo render. onLsBean reads scheme to decide what is paid, finished or
 * visible, and it picks the matching odds group and option into sp and op. Betting runs through
 * the 1003 branch of onSuccess opening BetAmountDialog, then onItemClick, then onData storing the
 * order id, then onBean polling its status every 500 ms.
 */
package com.tornetec.event.ui2.expert;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.library.YLCircleImageView;
import com.app.libs.listener.OnItemClickListener;
import com.app.libs.utils.LoginChecker;
import com.blankj.utilcode.util.SpanUtils;
import com.bumptech.glide.Glide;
import com.dfsspe.event.R;
import com.pelrania.myutils.DelayTask;
import com.pelrania.myutils.LogUtils2;
import com.pelrania.myutils.TimeUtils;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.ExpertBean;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.IntroBean;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.LsEventListDataBean;
import com.dalmenex.mvp.bean.OpBean;
import com.dalmenex.mvp.bean.PayBean;
import com.dalmenex.mvp.bean.PayChannelBean;
import com.dalmenex.mvp.bean.RankBean;
import com.dalmenex.mvp.bean.RechargeBean;
import com.dalmenex.mvp.bean.RollBallBettingBean;
import com.dalmenex.mvp.bean.SchemeBean;
import com.dalmenex.mvp.bean.SpBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.bean.VipBean;
import com.dalmenex.mvp.contract.CompetitionContract;
import com.dalmenex.mvp.contract.ExpertsContract;
import com.dalmenex.mvp.contract.GuessContract;
import com.dalmenex.mvp.contract.SchemeContract;
import com.dalmenex.mvp.contract.WalletContract;
import com.dalmenex.mvp.presenter.CompetitionPresenter;
import com.dalmenex.mvp.presenter.ExpertsPresenter;
import com.dalmenex.mvp.presenter.GuessPresenter;
import com.dalmenex.mvp.presenter.SchemePresenter;
import com.dalmenex.mvp.presenter.WalletPresenter;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.ui.competition.CompetitionDetailsActivity;
import com.tornetec.event.ui.home.experts.MySchemeListActivity;
import com.tornetec.event.ui.me.RechargeCoin2Activity;
import com.tornetec.event.ui.me.RechargeCoinActivity;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.tornetec.event.utils.ImageLoader;
import com.tornetec.event.utils.dialog.BetAmountDialog;
import com.tornetec.event.utils.dialog.GuessResultDialog;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.ShareBoardConfig;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements several presenter view contracts at once so each presenter can call back into this
 * screen; callbacks the screen does not use are left empty.
 */
public class SchemeDetailsActivity extends BaseActivity2 implements SchemeContract.View, CompetitionContract.View,
        ExpertsContract.View, View.OnClickListener, WalletContract.View, ShareBoardlistener, OnItemClickListener, GuessContract.View {

    /**
     * Id read from the launching intent in onInitView and used by onResume to fetch the scheme;
     * scheme holds the last fetched bean and stays null until the first onSchemeInfo, which
     * onClick checks before touching it.
     */
    String schemeId;
    SchemeBean scheme;
    private SchemePresenter schemePresenter;
    private CompetitionPresenter competitionPresenter;
    private ExpertsPresenter expertsPresenter;
    private GuessPresenter guessPresenter;
    private WalletPresenter walletPresenter;
    /**
     * Event detail set by onLsBean; it is null until that call, so the event row click and
     * refreshPurchaseState check it before use.
     */
    private LsEventListBean event;
    /**
     * VIP level table parsed from the "vip_list" preference; it stays null when that preference is
     * absent, which makes checkPriceLimit return at once.
     */
    private ArrayList<VipBean> vipList;

    private TextView schemeTitle, pickText, pickStatus;
    private YLCircleImageView headImage;
    private TextView expertName, totalNumber, followButton;
    private LinearLayout expertLayout;
    private TextView leagueName, eventId, gameName, boText, statusText;
    private ImageView leftIcon;
    private TextView leftName, vsText, leftResult, rightResult;
    private LinearLayout scoreLayout;
    private TextView eventTime;
    private ImageView rightIcon;
    private TextView rightName;
    private LinearLayout rootLayout, eventLayout;
    private TextView reason, buyNumber, buyRecord, commonProblem;
    private LinearLayout reasonLayout;
    private TextView money, pay;
    private LinearLayout payLayout;
    private TextView guess;
    private LinearLayout guessLayout;
    /**
     * Parts of the buy-count sentence kept apart because onSchemeInfo supplies the count and
     * onLsBean the start time; each rebuilds the sentence with the other's latest value, starting
     * from these defaults.
     */
    private String startTimeText = "0分钟后", buyCountText = "0";
    /**
     * Odds group and option whose id matches the scheme's odds_id, found in onLsBean; the bet
     * summary and the pick text are built from them.
     */
    SpBean sp = null;
    OpBean op = null;
    BetAmountDialog betDialog; // 投注对话框
    /**
     * Bet summary created in the 1003 branch of onSuccess; betAmount and orderId are filled in
     * onItemClick and onData and copied into it when the order succeeds.
     */
    RollBallBettingBean betBean;
    String betAmount;
    String orderId;

    /**
     * initTitleBar comes first; the title bar's R.id.ivBtn, wired below, is the share button.
     */
    private void bindViews() {
        initTitleBar();
        schemeTitle = findViewById(R.id.tvSchemeTitle);
        pickText = findViewById(R.id.tvMaiDian);
        pickStatus = findViewById(R.id.tvMaiDianStatus);
        headImage = findViewById(R.id.ivHead);
        expertName = findViewById(R.id.tvName);
        totalNumber = findViewById(R.id.tvTotalNumber);
        followButton = findViewById(R.id.tvFollow);
        expertLayout = findViewById(R.id.llExpert);
        leagueName = findViewById(R.id.tvLeagueName);
        eventId = findViewById(R.id.tvEventId);
        gameName = findViewById(R.id.tvGameName);
        boText = findViewById(R.id.tvBo);
        statusText = findViewById(R.id.tvStatus);
        leftIcon = findViewById(R.id.ivLeftIcon);
        leftName = findViewById(R.id.tvLeftName);
        vsText = findViewById(R.id.tvVS);
        leftResult = findViewById(R.id.tvLeftResult);
        rightResult = findViewById(R.id.tvRightResult);
        scoreLayout = findViewById(R.id.llScore);
        eventTime = findViewById(R.id.tvEventTime);
        rightIcon = findViewById(R.id.ivRightIcon);
        rightName = findViewById(R.id.tvRightName);
        rootLayout = findViewById(R.id.ll);
        eventLayout = findViewById(R.id.llEvent);
        reason = findViewById(R.id.tvReason);
        buyNumber = findViewById(R.id.tvBuyNumber);
        buyRecord = findViewById(R.id.tvBuyRecord);
        commonProblem = findViewById(R.id.tvCommonProblem);
        reasonLayout = findViewById(R.id.llReason);
        money = findViewById(R.id.tvMoney);
        pay = findViewById(R.id.tvPay);
        payLayout = findViewById(R.id.llPay);
        guess = findViewById(R.id.tvGuess);
        guessLayout = findViewById(R.id.llGuess);

        // Every click listener here is this activity, so all taps go through onClick, which
        // dispatches by view id.
        eventLayout.setOnClickListener(this);
        expertLayout.setOnClickListener(this);
        guess.setOnClickListener(this);
        followButton.setOnClickListener(this);
        pay.setOnClickListener(this);
        findViewById(R.id.ivBtn).setOnClickListener(this);
        buyRecord.setOnClickListener(this);
        commonProblem.setOnClickListener(this);
    }

    @Override
    public void onclick(SnsPlatform snsPlatform, SHARE_MEDIA share_media) {
        // Share link is the stored web host followed by a detail path and the scheme id; this runs
        // only from the share board that onClick opens after checking that scheme is non-null.
        String url = SharedPreferencesHelper.getInstance().getString("awt.web.host", "")
                + "/share/news/detail?id=" + scheme.get_id();
        UMWeb web = new UMWeb(url);
        web.setTitle("方案详情");//标题
        web.setDescription(schemeTitle.getText().toString());
        new ShareAction(SchemeDetailsActivity.this)
                .withMedia(web)
                .setPlatform(share_media)
                .setCallback(shareListener)
                .share();

        // Counts the tap on a platform as an analytics event; shareListener logs a separate event
        // only when the platform reports a result.
        Map<String, Object> param = new HashMap<>();
        param.put("tab", "方案分享");
        MobclickAgent.onEventObject(SchemeDetailsActivity.this, "num_forecast_details_share", param);
    }

    /**
     * Callbacks from the share SDK: only a completed share is tracked, an error is shown as a
     * toast with the exception text, and start and cancel are only logged.
     */
    UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {
            LogUtils2.debug("onStart");
        }

        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils2.debug("onResult");
            Map<String, Object> param = new HashMap<>();
            param.put("tab", "方案分享成功");
            MobclickAgent.onEventObject(SchemeDetailsActivity.this, "num_forecast_details_share", param);
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils2.debug("onError + " + t.toString());
            T.ToastShowContent(t.toString());
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            LogUtils2.debug("onCancel");
        }
    };

    /**
     * Listener for BetAmountDialog. Type 2 passes the dialog's total coins, the event id, the
     * chosen option id and the dialog's checked value parsed as an int to guessPresenter.pre, so
     * event and op must already be set by onLsBean; a non-numeric checked value throws
     * NumberFormatException. Type 1 opens recharge.
     */
    @Override
    public void onItemClick(Integer pos, Integer type) {
        switch (type) {
            case 2:
                // Amount kept as text for the result dialog once the order succeeds.
                betAmount = String.valueOf(betDialog.getTotalCoins());
                guessPresenter.pre(event.get_id(), op.get_id(), betDialog.getTotalCoins(), 21, 22, Integer.parseInt(betDialog.getChecked()), 2);
                break;
            case 1:
                openRecharge();
                break;
        }
    }

    /**
     * Opens a bottom share board with circular icons listing only the given platforms; the tapped
     * platform comes back through onclick.
     */
    public void shareTo(SHARE_MEDIA... platforms) {
        new ShareAction(this)
                .setDisplayList(platforms)
                .setShareboardclickCallback(this)
                .open(
                        new ShareBoardConfig()
                                .setShareboardPostion(ShareBoardConfig.SHAREBOARD_POSITION_BOTTOM)
                                .setMenuItemBackgroundShape(ShareBoardConfig.BG_SHAPE_CIRCULAR)
                );
    }

    /**
     * Passes url and title to X5PopActivity as one JSON string extra named "json"; if building the
     * JSON fails, the page is not opened.
     */
    public void openWebPage(String url, String title) {
        try {
            JSONObject json = new JSONObject();
            json.put("location", url);
            json.put("title", title);

            Intent intent = new Intent(this, X5PopActivity.class);
            intent.putExtra("json", json.toString());
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_scheme_details;
    }

    @Override
    protected void onInitView() {
        // Each presenter gets this activity as its view, so their results arrive in the callbacks
        // further down.
        schemePresenter = new SchemePresenter(this, this);
        competitionPresenter = new CompetitionPresenter(this, this);
        expertsPresenter = new ExpertsPresenter(this, this);
        guessPresenter = new GuessPresenter(this, this);
        walletPresenter = new WalletPresenter(this, this);
        bindViews();
        setTitleText("方案详情");
        // The stored list is read as text; the default "null" means there is no list, leaving
        // vipList null.
        String listStr = SharedPreferencesHelper.getInstance().getData("vip_list", "null").toString();
        if (!listStr.equals("null")) {
            vipList = new Gson().fromJson(listStr, new TypeToken<ArrayList<VipBean>>() {
            }.getType());
        }
        // Only stored here; the fetch itself happens in onResume, which also runs right after this
        // first setup.
        schemeId = getIntent().getStringExtra("scheme_id");
    }

    private long lastClickTime = -1;

    @Override
    public void onClick(View v) {
        // Targets that read scheme are ignored until the first scheme arrives; this return comes
        // before the debounce, so it does not start the 2-second window.
        if (scheme == null && (v.getId() == R.id.llExpert || v.getId() == R.id.tvFollow || v.getId() == R.id.ivBtn
                || v.getId() == R.id.tvPay)) {
            return;
        }
        // Drops any click within 2000 ms of the last accepted one; after a click at 10,000 ms, one
        // at 12,000 is still ignored and one at 12,001 passes. Ignored clicks do not move
        // lastClickTime.
        if (lastClickTime > 0 && lastClickTime + 2000 >= System.currentTimeMillis()) {
            return;
        }
        lastClickTime = System.currentTimeMillis();

        switch (v.getId()) {
            case R.id.llExpert: {
                Map<String, Object> param = new HashMap<>();
                param.put("tab", "方案详情进入专家详情");
                MobclickAgent.onEventObject(SchemeDetailsActivity.this, "num_forecast_details_portrait", param);

                startActivity(new Intent(this, ExpertsDetailsActivity.class).putExtra("experts_id", scheme.getExpert().get_id()));
                break;
            }
            case R.id.llEvent: {
                // The event row does nothing until onLsBean has stored the event.
                if (event == null) {
                    return;
                }
                Intent intent = new Intent(this, CompetitionDetailsActivity.class);
                intent.putExtra("leagueName", event.getLeague_name());
                intent.putExtra("openTime", "" + event.getStart_time());
                intent.putExtra("homeName", event.getHome_team().getName());
                intent.putExtra("awayName", event.getAway_team().getName());
                intent.putExtra("homeLogo", event.getHome_team().getIcon());
                intent.putExtra("awayLogo", event.getAway_team().getIcon());
                intent.putExtra("sportFId", "" + event.getEvent_assort());
                intent.putExtra("competitionId", event.get_id());
                startActivity(intent);
                break;
            }
            case R.id.tvGuess: {
                // Fund info is requested only when requireLoginThrottled returns false; the same
                // check guards pay, follow and purchase history below.
                if (!LoginChecker.requireLoginThrottled(this)) {
                    walletPresenter.getFundInfo();
                }
                break;
            }
            case R.id.tvPay: {
                if (!LoginChecker.requireLoginThrottled(this)) {
                    // The button text carries the state refreshPurchaseState set: it writes "立即支付"
                    // only when the logged-in balance covers the price, so that text buys and any
                    // other text opens recharge.
                    if ("立即支付".equals(pay.getText().toString())) {
                        schemePresenter.buyScheme(scheme.get_id());
                    } else {
                        openRecharge();
                    }
                }
                break;
            }
            case R.id.tvFollow: {
                if (!LoginChecker.requireLoginThrottled(this)) {
                    // Follow state is likewise read from the button text, which onSchemeInfo and
                    // onSuccess keep in step with the expert's is_follow flag.
                    if ("取消关注".equals(followButton.getText().toString())) {
                        expertsPresenter.unFollowExpert(scheme.getExpert().get_id());
                    } else {
                        expertsPresenter.followExpert(scheme.getExpert().get_id());
                    }
                }
                break;
            }
            case R.id.ivBtn:
                // Only these four platforms are offered on the share board.
                shareTo(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE);
                break;
            case R.id.tvBuyRecord: {
                if (LoginChecker.requireLoginThrottled(SchemeDetailsActivity.this)) {
                    return;
                }
                startActivity(new Intent(this, MySchemeListActivity.class));
                break;
            }
            case R.id.tvCommonProblem: {
                // FAQ address comes from preferences and opens in the in-app web page.
                openWebPage(SharedPreferencesHelper.getInstance().getString("awt.faq.url", ""), "常见问题");
                break;
            }
        }
    }

    /**
     * Decides which of the reason, pay bar and guess bar to show, and needs scheme non-null. A
     * finished case, meaning event status above 1 or any positive hit status, shows the reason
     * outright and marks the scheme purchased locally, which lets onLsBean print the full pick
     * afterwards. Otherwise a purchased scheme shows the reason, and an unpurchased one shows the
     * price and pay button unless it is free or the user's VIP level covers it.
     */
    public void refreshPurchaseState() {
        if ((event != null && event.getEvent_status() > 1) || (scheme.getHit_status() > 0)) {
            guessLayout.setVisibility(View.GONE);
            payLayout.setVisibility(View.GONE);
            reasonLayout.setVisibility(View.GONE);
            reason.setVisibility(View.VISIBLE);
            reason.setText(scheme.getReason());
            scheme.setIs_purchased(1);
        } else {
            if (scheme.getIs_purchased() == 1) {
                reason.setVisibility(View.VISIBLE);
                reasonLayout.setVisibility(View.GONE);
                reason.setText(scheme.getReason());
                payLayout.setVisibility(View.GONE);
                // The guess bar appears only while XApplication.APP_CHECK_CACHE is false; the same
                // rule applies at every place below that shows it.
                if (!XApplication.APP_CHECK_CACHE) {
                    guessLayout.setVisibility(View.VISIBLE);
                }
            } else {
                guessLayout.setVisibility(View.GONE);
                reason.setVisibility(View.GONE);
                reasonLayout.setVisibility(View.VISIBLE);
                payLayout.setVisibility(View.VISIBLE);
                // Price in display coins by integer division by the coin rate: a price of 150 at
                // rate 100 gives 1, and any price below the rate gives 0, which takes the free
                // branch.
                long price = scheme.getPrice() / UserManager.getInstance().getCoinRate();
                if (price > 0) { // 判断价格
                    // Builds a two-part label: the amount formatted by NumberUtils.thousands in
                    // large orange text, then the coin name in small bold dark text.
                    SpanUtils.with(money).
                            append(NumberUtils.thousands(price, true)).setForegroundColor(Color.parseColor("#F7651F")).
                            setFontSize(20, true). // 放大
                                    append(UserManager.getInstance().getCoinName()).setFontSize(11, true).
                            setForegroundColor(Color.parseColor("#333333")).setBold().create();
                    if (UserManager.getInstance().getLoginStatus()) { // 如果登录了，判断余额
                        // Balance goes through the same integer division, so a balance of 199 at
                        // rate 100 counts as 1 and covers a price of 1; when logged out, the
                        // button keeps its previous text.
                        long balance = Long.valueOf(UserManager.getInstance().getVirtualBalance() / UserManager.getInstance().getCoinRate());
                        if (price > balance) { // 方案费大于余额
                            pay.setText("余额不足\n请充值");
                        } else {
                            pay.setText("立即支付");
                        }
                    }
                } else {
                    showReasonOnly();
                    if (!XApplication.APP_CHECK_CACHE) {
                        guessLayout.setVisibility(View.VISIBLE);
                    }
                }
                // Runs for both paid and free unpurchased schemes; a covering VIP level overrides
                // the pay bar just shown.
                checkPriceLimit();
            }
        }
    }

    /**
     * Compares two indexes into vipList: the first level whose scheme_limit is at least the raw
     * scheme price, not divided by the coin rate, and the first level whose min_points to
     * max_points range contains the user's points. For example, limits 0, 1000, 5000 and a price
     * of 800 give 1, and points 1500 in the range of index 2 unlock the reason. Points in no range
     * leave -1, so nothing unlocks.
     */
    public void checkPriceLimit() { // 当前vip等级可查看该价格的方案时，直接显示理由，不显示支付
        if (!UserManager.getInstance().getLoginStatus() || vipList == null) return;
        int limitLevel = -1;
        for (int i = 0; i < vipList.size(); i++) {
            if (scheme.getPrice() <= vipList.get(i).getScheme_limit()) {
                limitLevel = i;
                break;
            }
        }
        // Only the login flag and the list are checked above, so the last user info and its level
        // info must be present here.
        long num = UserManager.getInstance().getLastUserInfo().getLevel_info().getPoints();
        int currentLevel = -1;
        for (int i = 0; i < vipList.size(); i++) {
            double d = num;
            if (d >= vipList.get(i).getMin_points() &&
                    d <= vipList.get(i).getMax_points()) {
                currentLevel = i;
                break;
            }
        }
        if (limitLevel != -1 && limitLevel <= currentLevel) {
            showReasonOnly();
            if (!XApplication.APP_CHECK_CACHE) {
                guessLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shared by refreshPurchaseState and checkPriceLimit; it resets the pick text to the scheme's
     * sp_name, which onLsBean may later replace with the full odds line.
     */
    public void showReasonOnly() {
        reasonLayout.setVisibility(View.GONE);
        reason.setVisibility(View.VISIBLE);
        reason.setText(scheme.getReason());
        payLayout.setVisibility(View.GONE);
        pickText.setText("推荐买点：" + scheme.getSp_name());
    }

    /**
     * Chooses the second recharge screen only when the stored recharge module key equals
     * "awt.nav.personal.coupon"; the screen title is the coin name plus "充值".
     */
    public void openRecharge() {
        Class target = RechargeCoinActivity.class;
        if ("awt.nav.personal.coupon".equals(SharedPreferencesHelper.getInstance().getString("awt.recharge.module.key", ""))) {
            target = RechargeCoin2Activity.class;
        }
        openActivityWithExtra(target, UserManager.getInstance().getCoinName() + "充值");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Forwards results to the share SDK so it can deliver share outcomes to shareListener.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Keeps the given id as orderId for later polls and the result dialog, then asks for its
     * status after 500 ms.
     */
    @Override
    public void onData(String data) {
        orderId = data;
        LogUtils2.info("onData " + data);
        DelayTask.getInstance().postDelayed(500, new DelayTask.Callback() {
            @Override
            public void onDelay() {
                guessPresenter.getOrderStatus(data);
            }
        });
    }

    /**
     * Order status result: 0 polls again after 500 ms with the stored orderId while the dialog is
     * attached, 1 completes the bet, and 2 shows a failure toast. Any other value does nothing, so
     * polling stops.
     */
    @Override
    public void onBean(LsEventListBean data) {
        if (data.getStatus() == 0) { // 请求中
            if (!betDialog.isDetached())
                DelayTask.getInstance().postDelayed(500, new DelayTask.Callback() {
                    @Override
                    public void onDelay() {
                        guessPresenter.getOrderStatus(orderId);
                    }
                });
        } else if (data.getStatus() == 1) { // 成功
            Map<String, Object> param_1 = new HashMap<>();
            param_1.put("tab", "跟投成功");
            MobclickAgent.onEventObject(this, "num_forecast_details_follower", param_1);
            // Lowers the cached "virtual_balance" preference by the bet total; for example, 1,000
            // minus 200 stores 800.
            Long virtualBalance = UserManager.getInstance().getVirtualBalance(); // 本地余额扣除投注金额
            SharedPreferencesHelper.getInstance().putData("virtual_balance", virtualBalance - betDialog.getTotalCoins());
            betDialog.dismiss();
            // The order id, a success flag and the amount text go into betBean before
            // GuessResultDialog is bound to it.
            betBean.setOrder(orderId);
            betBean.setSuccess(true);
            betBean.setMoney(betAmount);
            GuessResultDialog betResultDialog = new GuessResultDialog(this);
            betResultDialog.show();
            betResultDialog.bindBet(betBean);
        } else if (data.getStatus() == 2) { // 失败
            T.ToastShow("投注失败");

            Map<String, Object> param_2 = new HashMap<>();
            param_2.put("tab", "跟投失败");
            MobclickAgent.onEventObject(this, "num_forecast_details_follower", param_2);
        }
    }

    @Override
    public void onList(List<LsEventListBean> datas) {

    }

    @Override
    public void onListNvg(List<GameTitleBean> datas) {

    }

    @Override
    public void onIntroBean(IntroBean data) {

    }

    @Override
    public void onLsList(List<LsEventListBean> datas) {

    }

    @Override
    public void onLsHomeList(LsEventListDataBean data) {

    }

    /**
     * Stores the event and renders it. Status 3 shows the final score when both team results are
     * present and VS otherwise, status 2 shows the start time, and any other status shows VS.
     * Status, score and VS are hidden whenever XApplication.APP_CHECK_CACHE is set.
     */
    @Override
    public void onLsBean(LsEventListBean data) {
        event = data;

        statusText.setText(data.getEvent_status_str());
        if (3 == data.getEvent_status()) {
            statusText.setBackgroundResource(R.drawable.sp_event_fengpan);
            statusText.setTextColor(getResources().getColor(R.color.color_f7651f));
            if (TextUtils.isEmpty(data.getHome_team().getResult()) ||
                    TextUtils.isEmpty(data.getAway_team().getResult())) {
                scoreLayout.setVisibility(View.GONE);
                vsText.setVisibility(View.VISIBLE);
            } else {
                scoreLayout.setVisibility(View.VISIBLE);
                vsText.setVisibility(View.GONE);
                leftResult.setText(data.getHome_team().getResult());
                rightResult.setText(data.getAway_team().getResult());
            }
        } else if (2 == data.getEvent_status()) {
            statusText.setBackgroundResource(R.drawable.sp_event_starting);
            statusText.setTextColor(getResources().getColor(R.color.color_82c3ff));
            scoreLayout.setVisibility(View.GONE);
            eventTime.setVisibility(View.VISIBLE);
        } else {
            statusText.setBackgroundResource(R.drawable.sp_event_wks);
            statusText.setTextColor(getResources().getColor(R.color.color_999999));
            scoreLayout.setVisibility(View.GONE);
            vsText.setVisibility(View.VISIBLE);
        }
        if (XApplication.APP_CHECK_CACHE) {
            statusText.setVisibility(View.GONE);
            vsText.setVisibility(View.GONE);
            scoreLayout.setVisibility(View.GONE);
        } else {
            statusText.setVisibility(View.VISIBLE);
        }
        eventTime.setText(TimeUtils.formatTime(String.valueOf(data.getBegin_time()), true));
        leagueName.setText(data.getLeague().getName());
        gameName.setText(data.getGame().getName());
        eventId.setText(data.get_id());
        ImageLoader.getInstance().loadImageWithPlaceholder(this, data.getGame().getIcon(), (ImageView) findViewById(R.id.ivIcon), R.mipmap.game_default);
        boText.setText("赛制：BO" + data.getBo());
        leftName.setText(data.getHome_team().getName());
        rightName.setText(data.getAway_team().getName());
        Glide.with(this).load(data.getHome_team().getIcon()).into(leftIcon);
        Glide.with(this).load(data.getAway_team().getIcon()).into(rightIcon);

        startTimeText = data.getBegin_time_str();
        buyNumber.setText("将于 " + startTimeText + " 比赛，已有 " + buyCountText + " 人购买");
        // Must come after onSchemeInfo because it reads scheme; event was stored at the top of
        // this method.
        refreshPurchaseState();
        // 选项
        for (SpBean p : data.getSp()) {
            // Searches every group for the option whose id equals the scheme's odds_id; break ends
            // only this inner loop, so the last group holding a match wins.
            for (OpBean o : p.getOp()) {
                if (o.get_id().equals(scheme.getOdds_id())) {
                    sp = p;
                    op = o;
                    break;
                }
            }
        }
        if (sp != null) {
            // A paid scheme shows the full pick with "胜" only once purchased, including the
            // finished case that refreshPurchaseState marks purchased; until then the early return
            // keeps the sp_name text. A free scheme shows the pick without "胜".
            if (scheme.getPrice() / UserManager.getInstance().getCoinRate() > 0) { // 方案费大于0，购买后才显示
                if (scheme.getIs_purchased() != 1) return;
                pickText.setText("推荐买点：" + sp.getName() + " " + sp.getGroup_name() + " " + op.getName() + " 胜 @" + op.getOdds());
            } else {
                pickText.setText("推荐买点：" + sp.getName() + " " + sp.getGroup_name() + " " + op.getName() + " @" + op.getOdds());
            }
        } else {
            // With no matching option there is nothing to pay for or bet on, so both bars are
            // hidden.
            payLayout.setVisibility(View.GONE);
            guessLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void onLsGameList(List<GameTitleBean> datas) {

    }

    @Override
    public void onRankList(List<RankBean> datas) {

    }

    @Override
    public void onVideoList(List<VideoBean> datas) {

    }

    @Override
    public void onExpertList(String count, List<ExpertBean> expertList) {

    }

    @Override
    public void onTimeList(List<TimeBean> datas) {

    }

    @Override
    public void onRechargeBeanList(List<RechargeBean> datas) {

    }

    @Override
    public void onPayChannelBeanList(List<PayChannelBean> datas) {

    }

    @Override
    public void onPayBean(PayBean data) {

    }

    @Override
    public void onPayBeanState(PayBean data) {

    }

    /**
     * Dispatches by result code. 8007 refetches the scheme so the screen redraws from fresh data,
     * 2019 and 2021 set the local follow flag and restyle the button, and 1003 builds the bet
     * summary and opens BetAmountDialog.
     */
    @Override
    public void onSuccess(int code) {
        if (code == 8007) { // 买方案
            schemePresenter.getSchemeInfo(scheme.get_id());
            T.ToastShowContent("方案购买成功");
        } else if (code == 2019) { // 关注专家
            scheme.getExpert().setIs_follow(1);
            followButton.setText("取消关注");
            followButton.setBackgroundResource(R.drawable.sp_experts_unfollow);
            followButton.setTextColor(ContextCompat.getColor(SchemeDetailsActivity.this, R.color.color_999999));
        } else if (code == 2021) { // 取消关注专家
            scheme.getExpert().setIs_follow(0);
            followButton.setText("+ 关注");
            followButton.setBackgroundResource(R.drawable.sp_experts_follow);
            followButton.setTextColor(ContextCompat.getColor(SchemeDetailsActivity.this, R.color.color_067ee7));
        } else if (code == 1003) {

            // Needs op, sp and event from onLsBean; the dialog reports back through onItemClick
            // because this activity is set as its listener.
            betBean = new RollBallBettingBean(op.getName(), sp.getName(),
                    event.getHome_team().getName(), event.getAway_team().getName(),
                    "" + op.getOdds(), event.get_id(), op.get_id(), sp.getDesc(),
                    3, event.getLimit_customer());
            betDialog = new BetAmountDialog();
            betDialog.setBettingBean(betBean);
            betDialog.show(getSupportFragmentManager(), "bet");
            betDialog.setListener(this);

            Map<String, Object> param = new HashMap<>();
            param.put("tab", "跟投");
            MobclickAgent.onEventObject(SchemeDetailsActivity.this, "num_forecast_details_follower", param);
        }
    }

    /**
     * Code 3001 re-enables the dialog's betting layout and hides its progress bar while it is
     * attached; code 1004 reports that fund info could not be loaded.
     */
    @Override
    public void onFailure(int code) {
        if (code == 3001) {
            if (!betDialog.isDetached()) {
                betDialog.bettingLayout.setEnabled(true);
                betDialog.progressBar.setVisibility(View.GONE);
            }
        }
        if (code == 1004) {
            T.ToastShowContent("获取资金信息失败");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every resume, so returning from recharge, purchase history or the expert
        // page redraws with the current purchase and follow state.
        schemePresenter.getSchemeInfo(schemeId);
    }

    /**
     * A null result is ignored and the previous scheme stays. Otherwise this sets scheme, the
     * header, the follow button and the hit badge, then asks for the event and the expert stats;
     * their callbacks rely on scheme being set here.
     */
    @Override
    public void onSchemeInfo(SchemeBean data) {
        if (data == null) {
            return;
        }
        scheme = data;
        schemeTitle.setText(data.getTitle());
        ImageLoader.getInstance().loadImageWithPlaceholder(this, data.getExpert().getAvatar(), headImage, R.drawable.user_head);
        expertName.setText(data.getExpert().getName());
        if (data.getExpert().getIs_follow() == 1) {
            followButton.setText("取消关注");
            followButton.setBackgroundResource(R.drawable.sp_experts_unfollow);
            followButton.setTextColor(ContextCompat.getColor(this, R.color.color_999999));
        } else {
            followButton.setText("+ 关注");
            followButton.setBackgroundResource(R.drawable.sp_experts_follow);
            followButton.setTextColor(ContextCompat.getColor(this, R.color.color_067ee7));
        }

        pickText.setText("推荐买点：" + data.getSp_name());
        pickStatus.setVisibility(View.GONE);
        // Hit status 1, 2 or 3 shows a badge with its own background; any other value leaves the
        // badge hidden by the line above.
        switch (data.getHit_status()) {
            case 1: { // 1红 2黑 3走
                pickStatus.setVisibility(View.VISIBLE);
                pickStatus.setBackgroundResource(R.drawable.sp_scheme_hong);
                pickStatus.setText("红");
                break;
            }
            case 2: {
                pickStatus.setVisibility(View.VISIBLE);
                pickStatus.setBackgroundResource(R.drawable.sp_scheme_hei);
                pickStatus.setText("黑");
                break;
            }
            case 3: {
                pickStatus.setVisibility(View.VISIBLE);
                pickStatus.setBackgroundResource(R.drawable.sp_scheme_zou);
                pickStatus.setText("走");
                break;
            }
        }
        buyCountText = "" + data.getBuy_count();
        // Recomposed with the current start time, which stays at its default until onLsBean has
        // run.
        buyNumber.setText("将于 " + startTimeText + "比赛，已有 " + buyCountText + " 人购买");
        competitionPresenter.getInfoDetails(data.getEvent_id());
        expertsPresenter.getExpertInfo(data.getExpert().get_id());
    }

    @Override
    public void onSchemeList(List<SchemeBean> datas) {

    }

    @Override
    public void onSchemeListTop(List<SchemeBean> datas) {

    }

    @Override
    public void onSchemeList(String sp_name, List<SchemeBean> datas) {

    }

    @Override
    public void onExpertInfo(ExpertBean data) {

        // Writes the total scheme count and the recent record of wins, losses and pushes into one
        // line, with the numbers in dark text.
        SpanUtils.with(totalNumber).
                append("总单数：").append("" + data.getScheme_count()).setForegroundColor(Color.parseColor("#333333")).
                append("丨 近十单战绩：").
                append(data.getLately_hit_count() + "胜 " + data.getLately_loss_count() + "负 " + data.getLately_refund_count() + "走盘").setForegroundColor(Color.parseColor("#333333")).create();
    }
}
