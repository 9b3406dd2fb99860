/*
 * Sells recharge packages: it loads them into a three-column grid, lets the user pick one and a
 * count, shows the total, and then runs a purchase. The buy button first passes a real-name gate
 * and a login check, then asks the wallet presenter for payment channels. The chosen channel
 * either opens a WeChat mini program directly or asks the server for a unified order, whose
 * PayBean is routed to a web page, the WeChat or Alipay SDKs, an Alipay URL, or a UMS or UnionPay
 * request that is built, signed and posted off the main thread. The callbacks share selectedIndex,
 * quantity, channelBean, orderNumber, payType and payObject, so each step relies on the one before
 * it having set them. The order is checked with queryPayStatus when the screen resumes or Alipay
 * reports success, and the title bar fades from transparent to white as the page scrolls.
 */
package com.tornetec.event.ui.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alipay.sdk.app.PayTask;
import com.app.libs.listener.OnItemClickListener;
import com.app.libs.pay.AlipayResult;
import com.tornetec.event.utils.AddGoodsLayout;
import com.app.libs.utils.AppConfig;
import com.app.libs.utils.AppOrderRequest;
import com.app.libs.utils.LoginChecker;
import com.app.libs.utils.PaymentRequest;
import com.chinaums.pppay.sdk.SdkManager;
import com.chinaums.pppay.sdk.UmsPayRequest;
import com.dfsspe.event.R;
import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.LogUtils2;
import com.pelrania.myutils.TimeUtils;
import com.app.libs.utils.StatusBarUtils;
import com.pelrania.myutils.scrollview.ObservableScrollView;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.PayBean;
import com.dalmenex.mvp.bean.PayChannelBean;
import com.dalmenex.mvp.bean.PayParamsBean;
import com.dalmenex.mvp.bean.RechargeBean;
import com.dalmenex.mvp.contract.UserContract;
import com.dalmenex.mvp.contract.WalletContract;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.dalmenex.mvp.presenter.WalletPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.ui.me.navigation.RechargeCouponAdapter;
import com.tornetec.event.ui.x5.SingleWebActivity;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.tornetec.event.ui.x5.X5WxWebActivity;
import com.tornetec.event.utils.SpannableUtils;
import com.tornetec.event.utils.dialog.PayChannelDialog;
import com.tornetec.event.utils.dialog.RealNameDialog;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.unionpay.UPPayAssistEx;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.security.KeyStore;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

@Route(path = "/user/UserRecharge2")
public class RechargeCoin2Activity extends BaseActivity2 implements WalletContract.View, View.OnClickListener, OnItemClickListener, UserContract.View, ObservableScrollView.OnObservableScrollViewListener {

    /**
     * Both presenters get this activity as context and as view. The wallet presenter answers
     * through onRechargeBeanList, onPayChannelBeanList, onPayBean and onPayBeanState.
     */
    private WalletPresenter w_presenter;
    private UserPresenter u_presenter;

    private RecyclerView recyclerView;
    private AddGoodsLayout addGoodsLayout;
    private TextView tvMoney, tvRecharge, tvFaq, tvDetail, tvHint;
    private ObservableScrollView scrollView;
    private RechargeCouponAdapter rechargeAdapter;
    /**
     * The adapter holds this same list object, so it is only ever cleared and refilled, never
     * replaced, or the grid would stop reflecting updates.
     */
    private List<RechargeBean> rechargeBeanList;

    /**
     * Stays -1 until the first non-empty package list arrives. Every lookup of
     * rechargeBeanList.get(selectedIndex) would throw before that, which is why the count buttons
     * start disabled and are only enabled in onRechargeBeanList.
     */
    private int selectedIndex = -1;

    /**
     * Created on the first channel list and reused for later purchases.
     */
    private PayChannelDialog channelDialog;
    /**
     * The channel the user last tapped. onPayBean, launchWeChatMiniProgram and onResume all read
     * it, so it must be set before the order response arrives.
     */
    private PayChannelBean channelBean;


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_recharge_coin2;
    }

    /**
     * Header height minus title-bar height, measured once after the first layout. onScrollChanged
     * fades the bar over this many pixels.
     */
    private int scrollThreashold;

    @Override
    protected void onInitView() {
        w_presenter = new WalletPresenter(this, this);
        u_presenter = new UserPresenter(this, this);
        initViews();
        initAppBar();
        setTitleText("" + UserManager.getInstance().getCoinName());
        // Hides the divider and clears the bar so the screen opens in the same state
        // onScrollChanged gives for a scroll of 10 or less.
        findViewById(R.id.view).setVisibility(View.GONE);
        findViewById(R.id.bar).setBackgroundColor(ContextCompat.getColor(this, R.color.transparent));
        titleView.setTextSize(18);
        backButton.setPadding(DimenUtils.dpToPx(this, 24), 18, DimenUtils.dpToPx(this, 18), DimenUtils.dpToPx(this, 11));

        rechargeBeanList = new ArrayList<>();
        rechargeAdapter = new RechargeCouponAdapter(RechargeCoin2Activity.this, rechargeBeanList, R.layout.item_recharge2);
        rechargeAdapter.setItemListener(this);

        HashMap<String, Integer> itemPading = new HashMap<>();
        itemPading.put("top_decoration", 20);
        itemPading.put("bottom_decoration", 20);
        itemPading.put("left_decoration", 20);
        itemPading.put("right_decoration", 20);

        // Three items per row, with 20 of spacing on every side of each item.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.addItemDecoration(new com.app.libs.utils.wrapRecycler.SpaceItemDecoration(itemPading));
        recyclerView.setAdapter(rechargeAdapter);

        // The reply arrives in onRechargeBeanList, which selects the first package and unlocks the
        // buy controls.
        w_presenter.getAllCouponList("27");

        setupScrollListener();

        tvHint.setText("" + UserManager.getInstance().getCoinName() + "可玩竞猜赢大奖");

    }

    @Override
    public void onFailure(int reqCode) {

    }

    @Override
    public void onSuccess(int reqCode) {

    }

    @Override
    public void onResume() {
        super.onResume();
        PayChannelBean channelBean = this.channelBean;
        // After returning from WeChat, a web page or an Alipay URL, the order status is checked
        // here. Channel 3 is skipped because the Alipay SDK result reaches the handler, and the
        // handler runs its own status query. queryPayStatus does nothing once orderNumber has been
        // cleared, so repeated resumes do not query again.
        if (channelBean != null && 3 != channelBean.getPay_channel()) {
            queryPayStatus();
        }
        u_presenter.profile();
    }

    @Override
    public void onRechargeBeanList(List<RechargeBean> list) {
        // A null or empty reply leaves the grid, the selection and the disabled buttons as they
        // were.
        if (null != list && list.size() > 0) {
            rechargeBeanList.clear();
            // Must be set before updateTotalAmount, which reads the price at this index.
            selectedIndex = 0;
            list.get(selectedIndex).setCheck(true);  // 默认选中第一项
            rechargeBeanList.addAll(list);
            rechargeAdapter.notifyDataSetChanged(); // 更新适配器数据
            //计算并设置总金额
            updateTotalAmount();

            // Puts the count widget back to 1, matching the quantity of 1 that updateTotalAmount
            // has just set.
            addGoodsLayout.setTvContentText("1"); // 重置为默认值
            addGoodsLayout.setClickableAddOrSub(true); // 启用加减按钮

            tvRecharge.setEnabled(true);
            tvRecharge.setBackgroundResource(R.drawable.sp_r_5_ff6600);

        }
    }

    @Override
    public void onPayChannelBeanList(final List<PayChannelBean> list) {
        // With no channels, no dialog appears and the purchase simply stops.
        if (null != list && list.size() > 0) {
            if (null == channelDialog) {
                channelDialog = new PayChannelDialog(this);
            }
            channelDialog.show();
            // The dialog is shown the total exactly as it is currently displayed.
            channelDialog.showChannels(list, tvMoney.getText().toString());
            channelDialog.setListener(new OnItemClickListener() {
                @Override
                public void onItemClick(Integer position, Integer flag) {
                    // Saved to the field so that onPayBean, which arrives later, knows how to
                    // route the order.
                    channelBean = list.get(position);
                    // Pay method 5 creates no server order. Only channel 11 under it does
                    // anything, launching the mini program. Every other method requests a unified
                    // order for the selected package and the count read from the widget, and
                    // parseInt throws if that text is not a whole number.
                    if (channelBean.getPay_method() == 5) {
                        if (11 == channelBean.getPay_channel()) {
                            launchWeChatMiniProgram();
                        }
                    } else {
                        w_presenter.unifiedOrder(channelBean.get_id(), rechargeBeanList.get(selectedIndex).get_id(), Integer.parseInt(addGoodsLayout.getTvContent()), "http://merchant.example", 2);
                    }
                }
            });
        }
    }

    @Override
    public void onPayBean(PayBean bean) {
        // A null order response is ignored and orderNumber is left unchanged.
        if (null != bean) {
            // Kept so the status query in onResume or after Alipay success can look this order up.
            orderNumber = bean.getOrder_number();
            // Method 1 shows bean data as a web page: channel 4 uses SingleWebActivity and the
            // others use X5WxWebActivity. Method 2 goes native: channels 2 and 11 use WeChat pay,
            // 3 the Alipay SDK, 10, 36 and 39 an Alipay URL, and 12, 13 and 14 a UMS request.
            // Channel codes not listed do nothing.
            if (1 == channelBean.getPay_method()) {
                if (4 == channelBean.getPay_channel()) {
                    openSingleWeb(channelBean.getChannel_name(), bean.getData());
                } else {
                    openX5WxWeb(channelBean.getChannel_name(), bean.getData());
                }
            } else if (2 == channelBean.getPay_method()) {
                if (2 == channelBean.getPay_channel() || 11 == channelBean.getPay_channel()) {
                    launchWeChatPay(bean);
                } else if (3 == channelBean.getPay_channel()) {
                    runAlipayAsync(bean.getData());
                } else if (10 == channelBean.getPay_channel() || 36 == channelBean.getPay_channel() || 39 == channelBean.getPay_channel()) {
                    openAlipayUrl(bean.getData());
                } else if (12 == channelBean.getPay_channel()) {
                    // payType and payObject have to be set before execute, because doInBackground
                    // reads these fields to choose and fill the request.
                    payType = 1;
                    payObject = bean.getObject();
                    new PayRequestTask().execute();
                } else if (13 == channelBean.getPay_channel()) {
                    payType = 2;
                    payObject = bean.getObject();
                    new PayRequestTask().execute();
                } else if (14 == channelBean.getPay_channel()) {
                    payType = 3;
                    payObject = bean.getObject();
                    new PayRequestTask().execute();
                }
            }

        }
    }

    @Override
    public void onPayBeanState(PayBean bean) {
        // Cleared first so that a later onResume does not query the same order again.
        orderNumber = "";
        if (bean.getStatus() == 2) {
            T.ToastShowContent("");
        } else {
            T.ToastShow("");
        }
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Three bands. At 10 or less the bar is transparent with white text and icon. Up to
        // scrollThreashold the bar fades in. Past it the bar is opaque white with black text. For
        // example, with a threshold of 400 and t = 100, the ratio is 0.25 and alpha is 63.75: the
        // bar gets alpha 63, the title grey 191, and the white back icon alpha 0.75.
        if (t <= 10) {
            findViewById(R.id.bar).setBackgroundColor(Color.argb((int) 0, 255, 255, 255));
            titleView.setTextColor(Color.argb(255, 255, 255, 255));
            backButton.setImageResource(R.drawable.ic_left_18_white);
            backButton.setAlpha(1f);
            findViewById(R.id.view).setVisibility(View.GONE);
            StatusBarUtils.setDarkText(false, this);
        } else if (t < scrollThreashold) {
            // With threshold 400 and t = 300, the ratio is 0.75, which passes the 0.5 switch: the
            // icon turns black at alpha 0.75, the divider shows, and the status bar text goes
            // dark.
            float ratio = (float) t / (float) scrollThreashold;
            float alpha = 255f * ratio;
            findViewById(R.id.bar).setBackgroundColor(Color.argb((int) alpha, 255, 255, 255));
            titleView.setTextColor(Color.argb(255, (int) (255 - alpha), (int) (255 - alpha), (int) (255 - alpha)));
            if (ratio > 0.5) {
                backButton.setImageResource(R.drawable.ic_left_18_black);
                backButton.setAlpha(ratio);
                findViewById(R.id.view).setVisibility(View.VISIBLE);
                StatusBarUtils.setDarkText(true, this);
            } else {
                backButton.setImageResource(R.drawable.ic_left_18_white);
                backButton.setAlpha(1f - ratio);
                findViewById(R.id.view).setVisibility(View.GONE);
            }
        } else {
            findViewById(R.id.bar).setBackgroundColor(Color.argb(255, 255, 255, 255));
            titleView.setTextColor(Color.argb(255, 0, 0, 0));
            backButton.setImageResource(R.drawable.ic_left_18_black);
            findViewById(R.id.view).setVisibility(View.VISIBLE);
            backButton.setAlpha(1f);
        }
    }

    // ========== UTILS ==========

    private void initViews() {
        initTitleBar();

        recyclerView = findViewById(R.id.recyclerView);
        addGoodsLayout = findViewById(R.id.addNum);
        tvMoney = findViewById(R.id.tvMoney);
        tvRecharge = findViewById(R.id.tvRecharge);
        tvFaq = findViewById(R.id.tvFaq);
        tvDetail = findViewById(R.id.tvDetail);
        scrollView = findViewById(R.id.sv_main_content);
        tvHint = findViewById(R.id.tvHint2);

        tvRecharge.setOnClickListener(this);
        // Kept disabled until onRechargeBeanList sets selectedIndex, because the count listener
        // indexes the package list.
        addGoodsLayout.setClickableAddOrSub(false);
        addGoodsLayout.setOnClickListener(new AddGoodsLayout.OnCountChangedListener() {
            @Override
            public void onCountChanged(String count) {
                LogUtils2.log("count : " + count);
                // Updates the shared quantity, which onClick and the UMS request builders multiply
                // with the raw price.
                quantity = Integer.parseInt(count);
                double sum = rechargeBeanList.get(selectedIndex).getPrice();
                // This listener divides by a fixed 100, while updateTotalAmount divides by the
                // coin rate. For example, a price of 600 with a count of 3 gives 6.0 * 3 = 18.0.
                sum = sum / 100 * Integer.parseInt(count);
                tvMoney.setText(SpannableUtils.createColorSpan(sum + "", 0, 1, getResources().getColor(R.color.color_theme), DimenUtils.sp(RechargeCoin2Activity.this, 13f)));
            }
        });
        tvFaq.setOnClickListener(v -> {
            // Stops here whenever the login check returns true.
            if (LoginChecker.requireLoginThrottled(this)) return;
            openActivityWithExtra(FeedBackActivity.class, "");
        });
        tvDetail.setOnClickListener(v -> {
            // The page address comes from preferences under this key, with an empty default.
            openSingleWeb("", SharedPreferencesHelper.getInstance().getString("awt.bank.fund.supervise.article", ""));
        });
    }

    @Override
    public void onClick(View v) {
        //需要实名、已登录且未实名认证时先提示实名
        if ("true".equals(SharedPreferencesHelper.getInstance().getString("awt.user.recharge.realname", "false"))
                && UserManager.getInstance().getLoginStatus() && UserManager.getInstance().getLastUserInfo() != null
                && UserManager.getInstance().getLastUserInfo().getIs_verified() == 0) {
            // The dialog cannot be cancelled. Yes opens RealNameActivity without dismissing the
            // dialog, No dismisses it, and the return below means no purchase starts either way.
            RealNameDialog realNameDialog = new RealNameDialog(this);
            realNameDialog.setCanceledOnTouchOutside(false);
            realNameDialog.setCancelable(false);
            realNameDialog.show();
            realNameDialog.getYesView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openActivity(RealNameActivity.class);
                }
            });
            realNameDialog.getNoView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    realNameDialog.dismiss();
                }
            });
            return;
        }

        // Runs only after the real-name gate has passed.
        if (LoginChecker.requireLoginThrottled(this)) return;
        Map<String, Object> map = new HashMap<>();
        // Records an analytics event tagged with the selected package's name.
        map.put("tab", "" + rechargeBeanList.get(selectedIndex).getName());
        MobclickAgent.onEventObject(this, "num_recharge_1", map);
        // The amount sent is the undivided price times quantity, not the divided total shown in
        // tvMoney.
        w_presenter.getPayChannelList("2", "" + 2, String.valueOf(rechargeBeanList.get(selectedIndex).getPrice() * quantity));
    }

    private void setupScrollListener() {
        // Waits for the header to be laid out so its height is known. The listener removes itself
        // on its first call, so it runs only once.
        findViewById(R.id.llTop).getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                findViewById(R.id.llTop).getViewTreeObserver().removeOnGlobalLayoutListener(this);
                // For example, a header of 600 px and a bar of 150 px give 450.
                scrollThreashold = findViewById(R.id.llTop).getHeight() - findViewById(R.id.bar).getHeight();
                // Scroll callbacks are attached only here, so onScrollChanged always runs with a
                // measured threshold.
                scrollView.setOnObservableScrollViewListener(RechargeCoin2Activity.this);
                scrollView.setOnScrollChangeListener(new ObservableScrollView.ScrollChangeListener() {
                    @Override
                    public void onThresholdReached() {
                        // Forces the same fully opaque look as the last branch of onScrollChanged.
                        // Leaving the threshold changes nothing here.
                        findViewById(R.id.bar).setBackgroundColor(Color.argb(255, 255, 255, 255));
                        titleView.setTextColor(Color.argb(255, 0, 0, 0));
                        backButton.setImageResource(R.drawable.ic_left_18_black);
                        findViewById(R.id.view).setVisibility(View.VISIBLE);
                        backButton.setAlpha(1f);
                    }

                    @Override
                    public void onThresholdLeft() {
                    }
                });
            }
        });
    }

    /**
     * PayTask.payV2 blocks until the Alipay flow ends, so it runs on a new thread. The result
     * comes back to the main thread through the handler.
     */
    public void runAlipayAsync(final String payInfo) {
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                runAlipayPay(payInfo);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    // 支付 runnable
    private void runAlipayPay(final String payInfo) {
        Map<String, String> result = new PayTask(this).payV2(payInfo, true);
        // Tagged with SDK_PAY_FLAG so the handler can tell this is the Alipay result.
        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    /**
     * Set by onPayBean. Cleared by onPayBeanState or by a failed Alipay result. While it is empty,
     * queryPayStatus sends nothing.
     */
    private String orderNumber;

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultStatus();

                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultInfo, "9000")) {
                        // On success the app does not trust the client result alone and asks the
                        // server for the order status. Any other status clears the order and shows
                        // the SDK's memo.
                        queryPayStatus();
                    } else {
                        orderNumber = "";
                        T.ToastShowContent(payResult.getResultMemo());
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void openAlipayUrl(String url) {

        if (isAlipayInstalled()) {
            Intent intent = new Intent("android.intent.action.VIEW");
            url = URLEncoder.encode(url);
            Uri content_url = Uri.parse("alipays://platformapi/startapp?appId=20000067&url=" + url);
            intent.setData(content_url);
            startActivity(intent);
        } else {
            T.ToastShowContent("需安装支付宝才可以使用");
            // setData replaces the URI given to the Intent constructor, so the raw order URL is
            // what gets opened here.
            Uri content_url = Uri.parse(url);
            Intent intent = new Intent("android.intent.action.VIEW", Uri.parse("alipayqr://platformapi/startapp"));
            intent.setData(content_url);
            startActivity(intent);
        }
    }

    private boolean isAlipayInstalled() {
        // 获取包管理器
        PackageManager pm = getPackageManager();

        // 创建Intent以匹配支付宝应用
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("alipays://"));  // 这里只是一个基础Scheme来测试
        List<ResolveInfo> resolveInfos = pm.queryIntentActivities(intent, PackageManager.GET_RESOLVED_FILTER);

        // 检查是否有应用可以处理这个Intent
        return resolveInfos != null && resolveInfos.size() > 0;
    }

    /**
     * Copies the server-signed fields into a PayReq and also stores the app id in AppConfig.appId.
     * The WeChat result is not read here: because the channel is not 3, the status query in
     * onResume checks the order.
     */
    public void launchWeChatPay(PayBean payBean) {
        if (null != payBean) {
            AppConfig.appId = payBean.getObject().getAppid();
            PayReq request = new PayReq();

            request.appId = payBean.getObject().getAppid();
            request.partnerId = payBean.getObject().getPartnerid();
            request.prepayId = payBean.getObject().getPrepayid();
            request.packageValue = payBean.getObject().getPackageX();
            request.nonceStr = payBean.getObject().getNoncestr();
            request.sign = payBean.getObject().getSign();
            request.timeStamp = payBean.getObject().getTimestamp();
            IWXAPI api = WXAPIFactory.createWXAPI(this, null);
            api.registerApp(payBean.getObject().getAppid());

            // 检查微信应用是否已安装
            if (api.isWXAppInstalled()) {
                api.sendReq(request);
            } else {
                // 提示用户微信未安装
                T.ToastShowContent("微信APP未安装，不能使用微信支付");
            }
        }

    }

    /**
     * Opens the mini program without a server order, so orderNumber is not set on this path. The
     * fields are parsed from the channel's pay_params JSON. The query string is appended straight
     * after getPath(), so that path must already end in a separator such as "?".
     */
    public void launchWeChatMiniProgram() {
        if (null != channelBean) {
            PayParamsBean payParamsBean = helper.fromJson(channelBean.getPay_params(), PayParamsBean.class);
            if (null != payParamsBean) {
                WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                req.userName = payParamsBean.getUsername(); // 小程序的原始ID
                req.path = payParamsBean.getPath() + "token=" + UserManager.getInstance().getToken()
                        + "&wx_user_id=" + UserManager.getInstance().getLastUserInfo().getWx_user_id()
                        + "&channel_id=" + channelBean.get_id()
                        + "&goods_id=" + rechargeBeanList.get(selectedIndex).get_id()
                        + "&scene=1069"
                        + "&goods_amount=" + Integer.parseInt(addGoodsLayout.getTvContent()) // 数量；
                ; // 可选的路径参数
                LogUtils2.log(req.path + "");
                // The release or preview mini program is chosen from XApplication.isAppRelease.
                req.miniprogramType = XApplication.isAppRelease ? WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE : WXLaunchMiniProgram.Req.MINIPROGRAM_TYPE_PREVIEW; // 可选的版本类型

                // 初始化WXAPI
                IWXAPI api = WXAPIFactory.createWXAPI(this, payParamsBean.getAndroid_app_id());

                // 检查微信应用是否已安装
                if (api.isWXAppInstalled()) {
                    api.sendReq(req);
                } else {
                    // 提示用户微信未安装
                    T.ToastShowContent("微信APP未安装，不能使用微信支付");
                }
            }
        }
    }

    /**
     * Both web launchers use request code 3, and their results come back through onActivityResult.
     */
    public void openX5WxWeb(String title, String webUrl) {
        Intent intent = new Intent(this, X5WxWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("webUrl", webUrl);
        startActivityForResult(intent, 3);
    }

    public void openSingleWeb(String title, String webUrl) {
        Intent intent = new Intent(this, SingleWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("webUrl", webUrl);
        startActivityForResult(intent, 3);
    }

    /**
     * Sends location and title as one JSON string extra named "json". A JSONException is only
     * printed, and then nothing opens.
     */
    public void openX5Pop(String location, String title) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("location", location);
            jsonObject.put("title", title);
            Intent intent = new Intent(this, X5PopActivity.class);
            intent.putExtra("json", jsonObject.toString());
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps exactly one package checked, moves selectedIndex to it, and resets the count and total
     * to a single unit.
     */
    @Override
    public void onItemClick(Integer position, Integer flag) {
        for (RechargeBean rechargeBean : rechargeBeanList) {
            rechargeBean.setCheck(false);
        }
        rechargeBeanList.get(position).setCheck(true);
        rechargeAdapter.notifyDataSetChanged();
        selectedIndex = position;
        updateTotalAmount();
        addGoodsLayout.setTvContentText("1");
    }

    /**
     * Resets quantity to 1 and shows the price divided by the coin rate. For example, a price of
     * 600 and a rate of 100 show "6.0". Because the division is floating point, a rate of 0 would
     * show Infinity.
     */
    public void updateTotalAmount() {
        quantity = 1;
        double totalAmount = rechargeBeanList.get(selectedIndex).getPrice();
        totalAmount = totalAmount / UserManager.getInstance().getCoinRate();
        String formattedAmount = "" + totalAmount;
        tvMoney.setText(SpannableUtils.createColorSpan(formattedAmount, 0, 1, getResources().getColor(R.color.color_theme), DimenUtils.sp(this, 13f)));
    }


    // ========== UTILS ==========

    private static HttpClient createHttpClient() {
        // Builds a fresh client on every call. It uses the UMS SDK TLS socket factory over an
        // empty key store, browser-compatible hostname checking, HTTP/1.1 with UTF-8, and ports 80
        // and 443. Any exception falls back to a plain DefaultHttpClient.
        try {
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            keyStore.load(null, null);
            SSLSocketFactory socketFactory = new com.chinaums.pppay.sdk.TlsSocketFactory(keyStore);
            // 校验证书与主机名是否匹配
            socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
            BasicHttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", socketFactory, 443));
            ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, schemeRegistry);
            return new DefaultHttpClient(manager, params);
        } catch (Exception e) {
            return new DefaultHttpClient();
        }
    }

    /**
     * Blocking, so it must run off the main thread, as PayRequestTask does. It returns the body
     * bytes only for status 200. A null or empty URL, any other status, or an exception all return
     * null.
     */
    public static byte[] postXml(String url, String xml) {
        if ((url == null) || (url.length() == 0)) {
            Log.e("SDK_Sample.Util", "httpPost, url is null");
            return null;
        }

        HttpClient httpClient = createHttpClient();
        HttpPost httpPost = new HttpPost(url);

        try {
            // The body is posted as a UTF-8 XML entity, even though PayRequestTask parses the
            // reply as JSON.
            httpPost.setEntity(new StringEntity(xml, "utf-8"));
            httpPost.setHeader("Content-Type", "text/xml;charset=UTF-8");

            HttpResponse response = httpClient.execute(httpPost);

            int status = response.getStatusLine().getStatusCode();
            if (status == 200) {
                return EntityUtils.toByteArray(response.getEntity());
            } else {
                Log.e("SDK_Sample.Util", "httpGet fail, status code = " + response.getStatusLine().getStatusCode());
                return null;
            }
        } catch (Exception e) {
            Log.e("SDK_Sample.Util", "httpPost exception, e = " + e.getMessage());
            e.printStackTrace();
        }

        return null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("ddebug", "---onActivityResult---");
        // Results that come back without an Intent are ignored.
        if (data == null) {
            return;
        }
        String ret = data.getExtras().getString("pay_result");
        if (ret.equalsIgnoreCase("success")) {
        } else if (ret.equalsIgnoreCase("fail")) {
        } else if (ret.equalsIgnoreCase("cancel")) {
        }
    }

    // ========== ========== UMS ========== ==========

    private int payType = 3;
    private String callbackUrl = "https://cc.merchant.example/index.php/callback";


    /**
     * The what value that marks the Alipay result message for the handler.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * The UMS parameters from the last order response. The builders read it on the background
     * thread, so onPayBean sets it before starting the task.
     */
    PayBean.ObjectBean payObject;

    // ========== MD5 ==========
    public static String buildSignature(String signStr, String key, String charset) {
        String sign = "";

        Log.d("", "signStr:" + signStr);
        // The key is appended with no separator before hashing. For example, "a=1&b=2" with key
        // "K" hashes "a=1&b=2K", and the hex digest is upper-cased.
        signStr += key;
        sign = com.chinaums.pppay.j.Md5Util.md5Hex(toBytes(signStr, charset)).toUpperCase();

        return sign;
    }

    public static String buildSignString(Map<String, String> params) {
        // Drops sign and sign_type as well as null or empty values, sorts the remaining keys, and
        // joins them as key=value pairs with & and no trailing &. For example, {b=2, a=1, c=,
        // sign=x} gives "a=1&b=2". Values are not URL-encoded.
        List<String> keys = new ArrayList<String>(params.size());

        // 除去sign、sign_type两个参数 OR 参数值为null OR 参数值为"" 的参数
        for (String key : params.keySet()) {
            if ("sign".equals(key) || "sign_type".equals(key)) {
                continue;
            }
            if (params.get(key) == null || params.get(key).equals("")) {
                continue;
            }
            keys.add(key);
        }

        // Natural String order compares character codes, so "instMid" comes before "mid", and
        // "mid" before "msgId".
        Collections.sort(keys);
        StringBuilder signStr = new StringBuilder();
        // 拼接
        for (int i = 0; i < keys.size(); i++) {
            String key = keys.get(i);
            String value = params.get(key);
            if (i == keys.size() - 1) {// 拼接时，不包括最后一个&字符
                signStr.append(key).append("=").append(value);
            } else {
                signStr.append(key).append("=").append(value).append("&");
            }
        }

        return signStr.toString();
    }

    private static byte[] toBytes(String input, String chart) {
        byte[] bts = null;

        // A null or empty charset falls back to the platform default. An unknown charset name
        // becomes a RuntimeException.
        if (chart == null || "".equals(chart)) {
            bts = input.getBytes();
        } else {
            try {
                bts = input.getBytes(chart);
            } catch (UnsupportedEncodingException e) {
                throw new RuntimeException("MD5签名过程中出现错误,指定的编码集不对,您目前指定的编码集是:" + chart);
            }
        }
        return bts;
    }

    /**
     * Off the main thread, payType picks the request builder: 1 builds the WeChat pre-order, 2 the
     * precreate and 3 the app order. The result is posted with postXml. On the main thread, a
     * reply whose errCode is SUCCESS hands appPayRequest to the matching launcher.
     */
    private class PayRequestTask extends AsyncTask<Void, Void, String> {

        public PayRequestTask() {
        }

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            String url = "https://qr.chinaums.com/netpay-route-server/api/";
            String entity = null;

            LogUtils2.log("typetag:" + payType);

            if (payType == 1) {
                entity = buildWxPreOrderRequest();
            } else if (payType == 0) {
                entity = null;
            } else if (payType == 2) {
                entity = buildPrecreateRequest();
            } else if (payType == 3) {
                entity = buildAppOrderRequest();
            }

            LogUtils2.log("doInBackground, url = " + url);
            LogUtils2.log("doInBackground, entity = " + entity);
            // An empty reply is treated the same as a failed request.
            byte[] buf = postXml(url, entity);
            if (buf == null || buf.length == 0) {
                return null;
            } else {
                String content = new String(buf);
                LogUtils2.log("doInBackground, content = " + content);
                return content;
            }
        }

        @Override
        protected void onPostExecute(String content) {
            try {
                getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }

            // With no reply, a toast is shown and nothing is launched.
            if (content == null) {
                T.ToastShowContent("");
                return;
            } else {
                LogUtils2.log("onPostExecute-->" + content);
                try {
                    JSONObject jsStr = new JSONObject(content);
                    String retCode = jsStr.getString("errCode");

                    if (retCode.equalsIgnoreCase("SUCCESS")) {
                        LogUtils2.log("appPayRequest=" + jsStr.getString("appPayRequest"));

                        if (jsStr.isNull("appPayRequest")) {
                            T.ToastShowContent("");
                            return;
                        }

                        // payType 1 goes to UMS type 01, 2 to UMS type 02, and 3 to the UnionPay
                        // control.
                        if (payType == 0) {
                            launchUmsPayType03(jsStr.getString("appPayRequest"));
                        } else if (payType == 1) {
                            launchUmsPayType01(jsStr.getString("appPayRequest"));
                        } else if (payType == 2) {
                            launchUmsPayType02(jsStr.getString("appPayRequest"));
                        } else if (payType == 3) {
                            startUnionPay(jsStr.getString("appPayRequest"));
                        }
                    } else {
                        LogUtils2.log(String.format("", jsStr.getString("errMsg")));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }
    }

    private void startUnionPay(String appPayRequest) {
        String tn = null;
        try {
            JSONObject jsStr = new JSONObject(appPayRequest);
            tn = jsStr.getString("");
        } catch (JSONException e) {
            e.printStackTrace();
            tn = "";
        }
        String serverMode = "00";
        // UnionPay reports its outcome through onActivityResult, which reads the pay_result extra.
        UPPayAssistEx.startPay(RechargeCoin2Activity.this, null, null, tn, serverMode);
        Log.d("test", "" + tn);
    }

    /**
     * The three UMS launchers differ only in the type code passed to the SDK together with the
     * server's appPayRequest JSON.
     */
    private void launchUmsPayType03(String appPayRequest) {
        UmsPayRequest request = new UmsPayRequest();
        request.type = "03";
        request.json = appPayRequest;
        SdkManager.getInstance(this).handleRequest(request);
    }

    private void launchUmsPayType01(String appPayRequest) {
        UmsPayRequest request = new UmsPayRequest();
        request.type = "01";
        request.json = appPayRequest;
        SdkManager.getInstance(this).handleRequest(request);
    }

    private void launchUmsPayType02(String appPayRequest) {
        UmsPayRequest request = new UmsPayRequest();
        request.type = "02";
        request.json = appPayRequest;
        SdkManager.getInstance(this).handleRequest(request);
    }

    /**
     * Maps sheet position i to payType i + 1, so positions 0, 1 and 2 reach the same three
     * builders as onPayBean. payObject must already hold an order response.
     */
    private void showPayOptionDialog() {
        final String[] mStringItems = {""
                , ""
                , ""};
        final com.flyco.dialog.widget.ActionSheetDialog dialog2 =
                new com.flyco.dialog.widget.ActionSheetDialog(this, mStringItems, null);
        dialog2.isTitleShow(false).show();

        dialog2.setOnOperItemClickL(new com.flyco.dialog.listener.OnOperItemClickL() {
            @Override
            public void onOperItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                payType = i + 1;

                new PayRequestTask().execute();
                dialog2.dismiss();
            }
        });
    }

    /**
     * Set by the count widget and reset to 1 by updateTotalAmount. It is multiplied with the raw
     * price for the channel request and every UMS amount.
     */
    public int quantity = 1;

    /**
     * Most fields come straight from payObject. totalAmount is the raw price times quantity, and
     * the timestamp is formatted by TimeUtils.
     */
    private String buildPrecreateRequest() {

        Map<String, String> map = new HashMap<String, String>();
        map.put("", payObject.getTid());
        map.put("msgSrc", payObject.getMsg_src());
        map.put("requestTimestamp", TimeUtils.formatTime(payObject.getRequest_timestamp(), true));
        map.put("", payObject.getMsg_srcid() + orderNumber);
        map.put("totalAmount", String.valueOf(rechargeBeanList.get(selectedIndex).getPrice() * quantity));
        map.put("mid", payObject.getMid());
        map.put("msgType", "trade.precreate");
        map.put("instMid", payObject.getInst_mid());
        map.put("mobile", "");
        map.put("msgId", "");
        map.put("orderSource", "NETPAY");
        map.put("merchantUserId", "");
        map.put("secureTransaction", payObject.getSecure_transaction());
        map.put("srcReserve", "");
        map.put("notifyUrl", payObject.getNotify_url());
        map.put("attachedData", payObject.getAttached_data());

        // Signed before "sign" is added to the map, though buildSignString would skip it anyway.
        final String sign = buildSignature(buildSignString(map), "", "UTF-8");
        map.put("sign", sign);

        // PaymentRequest's toString output is what postXml sends.
        PaymentRequest request = new PaymentRequest();
        request.tid = map.get("");
        request.msgSrc = map.get("msgSrc");
        request.requestTimestamp = map.get("requestTimestamp");
        request.merOrderId = map.get("");
        request.totalAmount = map.get("totalAmount");
        request.mid = map.get("mid");
        request.msgType = map.get("msgType");
        request.instMid = map.get("instMid");
        request.mobile = map.get("mobile");
        request.msgId = map.get("msgId");
        request.orderSource = map.get("orderSource");
        request.merchantUserId = map.get("merchantUserId");
        request.sign = sign;
        request.secureTransaction = map.get("secureTransaction");
        request.srcReserve = map.get("srcReserve");
        request.notifyUrl = map.get("notifyUrl");
        request.attachedData = map.get("attachedData");

        return request.toString();
    }

    /**
     * Like the precreate request, but with msgType uac.appOrder, tradeType APP and an empty
     * subOrders list. Empty values such as srcReserve and platformAmount are left out of the
     * signature but still set on the request.
     */
    private String buildAppOrderRequest() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        Map<String, String> map = new HashMap<String, String>();

        String merOrderId = payObject.getMsg_srcid() + orderNumber;

        map.put("instMid", payObject.getInst_mid());
        map.put("", merOrderId);
        map.put("mid", payObject.getMid());
        map.put("msgId", "");
        map.put("msgSrc", payObject.getMsg_src());
        map.put("requestTimestamp", TimeUtils.formatTime(payObject.getRequest_timestamp(), true));
        map.put("", payObject.getTid());
        map.put("totalAmount", String.valueOf(rechargeBeanList.get(selectedIndex).getPrice() * quantity));
        map.put("tradeType", "APP");
        map.put("subAppId", payObject.getSub_app_id());
        map.put("secureTransaction", payObject.getSecure_transaction());
        map.put("srcReserve", "");
        map.put("divisionFlag", payObject.getDivision_flag());
        map.put("notifyUrl", payObject.getNotify_url());
        map.put("attachedData", payObject.getAttached_data());
        map.put("msgType", "uac.appOrder");
        map.put("platformAmount", "");
        map.put("subOrders", "[]");

        final String sign = buildSignature(buildSignString(map), "", "UTF-8");
        map.put("sign", sign);

        AppOrderRequest request = new AppOrderRequest();
        request.tid = map.get("");
        request.msgSrc = map.get("msgSrc");
        request.requestTimestamp = map.get("requestTimestamp");
        request.merOrderId = map.get("");
        request.mid = map.get("mid");
        request.msgType = map.get("msgType");
        request.msgId = map.get("msgId");
        request.totalAmount = map.get("totalAmount");
        request.instMid = map.get("instMid");
        request.tradeType = map.get("tradeType");
        request.subAppId = map.get("subAppId");
        request.sign = sign;
        request.secureTransaction = map.get("secureTransaction");
        request.srcReserve = map.get("srcReserve");
        request.divisionFlag = map.get("divisionFlag");
        request.platformAmount = map.get("platformAmount");
        request.subOrders = map.get("subOrders");
        request.notifyUrl = map.get("notifyUrl");
        request.attachedData = map.get("attachedData");

        return request.toString();
    }

    /**
     * The reply goes to onPayBeanState, which clears orderNumber so the same order is queried only
     * once.
     */
    private void queryPayStatus() {
        if (!TextUtils.isEmpty(orderNumber))
            w_presenter.getUnifiedStatus(orderNumber);
    }

    /**
     * Same fields as the app order, but with msgType wx.appPreOrder and no "msgType"-style change
     * to tradeType or msgId, which are set directly on the request. It is signed with the app key
     * from payObject instead of the fixed key the other two builders use.
     */
    private String buildWxPreOrderRequest() {
        Map<String, String> map = new HashMap<String, String>();
        String merOrderId = payObject.getMsg_srcid() + orderNumber;

        map.put("instMid", payObject.getInst_mid());
        map.put("", merOrderId);
        map.put("mid", payObject.getMid());
        map.put("msgId", "");
        map.put("msgSrc", payObject.getMsg_src());
        map.put("msgType", "wx.appPreOrder");
        map.put("requestTimestamp", TimeUtils.formatTime(payObject.getRequest_timestamp(), true));
        map.put("", payObject.getTid());
        map.put("totalAmount", String.valueOf(rechargeBeanList.get(selectedIndex).getPrice() * quantity));

        map.put("tradeType", "APP");
        map.put("subAppId", payObject.getSub_app_id());
        map.put("secureTransaction", payObject.getSecure_transaction());
        map.put("srcReserve", "");
        map.put("divisionFlag", payObject.getDivision_flag());
        map.put("notifyUrl", payObject.getNotify_url());
        map.put("attachedData", payObject.getAttached_data());

        map.put("platformAmount", "");
        map.put("subOrders", "[]");

        final String sign = buildSignature(buildSignString(map), payObject.getApp_key(), "UTF-8");
        map.put("sign", sign);

        AppOrderRequest request = new AppOrderRequest();
        request.tid = map.get("");
        request.msgSrc = map.get("msgSrc");
        request.requestTimestamp = map.get("requestTimestamp");
        request.merOrderId = map.get("");
        request.mid = map.get("mid");
        request.msgType = map.get("msgType");
        request.msgId = "";
        request.totalAmount = map.get("totalAmount");
        request.instMid = map.get("instMid");
        request.tradeType = "APP";
        request.subAppId = map.get("subAppId");
        request.sign = sign;
        request.secureTransaction = map.get("secureTransaction");
        request.srcReserve = map.get("srcReserve");
        request.divisionFlag = map.get("divisionFlag");
        request.platformAmount = map.get("platformAmount");
        request.subOrders = map.get("subOrders");
        request.notifyUrl = map.get("notifyUrl");
        request.attachedData = map.get("attachedData");

        return request.toString();
    }


}
