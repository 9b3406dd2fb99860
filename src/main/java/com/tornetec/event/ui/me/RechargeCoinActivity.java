/*
 * Runs a coin-recharge screen: presenter callbacks load packages into a grid and fetch pay
 * channels for the selected price times quantity, and the recharge button places a unified order
 * whose PayBean reply is routed by the chosen channel's pay_method and pay_channel codes. Routes
 * cover in-app web pages, the WeChat SDK (pay request or mini program), the Alipay SDK on a worker
 * thread that reports back through a main-thread Handler, an alipays scheme intent, and an
 * AsyncTask that posts a signed request and hands the reply to the chinaums or UnionPay SDK. Order
 * status is re-queried on resume and after Alipay SDK success.
 */
package com.tornetec.event.ui.me;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.alipay.sdk.app.PayTask;
import com.app.libs.pay.PayChannelAdapter;
import com.app.libs.listener.OnItemClickListener;
import com.app.libs.pay.AlipayResult;
import com.tornetec.event.utils.AddGoodsLayout;
import com.app.libs.utils.AppConfig;
import com.app.libs.utils.AppOrderRequest;
import com.app.libs.utils.LoginChecker;
import com.app.libs.utils.PaymentRequest;
import com.app.libs.utils.wrapRecycler.SpaceItemDecoration;

import com.chinaums.pppay.sdk.Md5Util;
import com.chinaums.pppay.sdk.SdkManager;
import com.chinaums.pppay.sdk.UmsPayRequest;
import com.dfsspe.event.R;
import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.LogUtils2;
import com.pelrania.myutils.TimeUtils;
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
import com.tornetec.event.live.utils.JsonProvider;
import com.tornetec.event.ui.me.navigation.RechargeAmountAdapter;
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

/**
 * ARouter registers this activity under the route path; the caller's "title" intent extra becomes
 * the screen title in onInitView.
 */
@Route(path = "/user/UserRecharge")
public class RechargeCoinActivity extends BaseActivity2 implements WalletContract.View, View.OnClickListener, OnItemClickListener
    , UserContract.View {

    /**
     * Serves both the recharge-package and pay-channel requests and the order and status calls;
     * its callbacks land in the WalletContract.View methods below.
     */
    private WalletPresenter walletPresenter;
    /**
     * Asked for the user profile on every onResume.
     */
    private UserPresenter userPresenter;
    private TextView moneyText;
    private TextView rechargeButton;
    private TextView faqText;//充值常见问题
    /**
     * Quantity picker; its text is parsed as the order quantity, and its add/sub buttons stay
     * unclickable until onRechargeBeanList enables them.
     */
    private AddGoodsLayout addGoodsLayout;
    private RecyclerView rechargeRecycler, payTypeRecycler;
    private RechargeAmountAdapter rechargeAdapter;
    private PayChannelAdapter payChannelAdapter;
    /**
     * Packages shown in the grid; each price is multiplied by count for amounts and divided by 100
     * for display.
     */
    private List<RechargeBean> rechargeList;
    /**
     * Index into rechargeList; it is -1 until onRechargeBeanList sets it to 0, and it must be
     * valid before any price, goods id or amount lookup.
     */
    private int selectedIndex = -1;
    /**
     * Quantity multiplier for the selected package; it is reset to 1 by updateSelectedPriceText
     * and set from the picker text in onCountChanged.
     */
    public int count = 1;
    private PayChannelDialog loadingDialog;
    /**
     * Channels left after onPayChannelBeanList filtering; an empty list blocks the recharge button
     * with a message.
     */
    private List<PayChannelBean> payChannelList = new ArrayList<>();
    /**
     * Set from each order reply and polled by queryPayStatus; it is cleared after a status answer
     * or an Alipay SDK non-success, which stops further polling.
     */
    private String orderNumber;
    private TextView detailText,hint1Text,hint2Text;

    /**
     * Empty implementation of a contract callback; nothing in this class reacts to generic success
     * codes.
     */
    @Override
    public void onSuccess(int code) {

    }

    /**
     * Started for a result with request code 3, so when the page closes, onActivityResult receives
     * its data and looks for a "pay_result" extra.
     */
    public void openX5WxWebPage(String title, String webUrl){
        Intent intent = new Intent(this, X5WxWebActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("webUrl",webUrl);
        startActivityForResult(intent, 3);
    }

    /**
     * Same as openX5WxWebPage with the same request code 3, but hosted in SingleWebActivity;
     * onPayBean uses it for pay_channel 4.
     */
    public void openSingleWebPage(String title, String webUrl){
        Intent intent = new Intent(this, SingleWebActivity.class);
        intent.putExtra("title",title);
        intent.putExtra("webUrl",webUrl);
        startActivityForResult(intent, 3);
    }

    /**
     * Packs location and title into one JSON string under the "json" extra; it starts without a
     * result, and a JSONException is only printed, so no page opens in that case.
     */
    public void openX5PopPage(String location, String title){
        try {
            JSONObject objectJson = new JSONObject();
            objectJson.put("location",location);
            objectJson.put("title",title);
            Intent intent = new Intent(this, X5PopActivity.class);
            intent.putExtra("json",objectJson.toString());
            startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_recharge_coin;
    }

    /**
     * Empty implementation; presenter error codes cause no change on this screen.
     */
    @Override
    public void onFailure(int errorCode) {

    }

    /**
     * PayTask.payV2 blocks until the user finishes in Alipay, so the call runs on a new thread,
     * and the outcome comes back through handler rather than as a return value.
     */
    public void payWithWebUrl(final String url) {
        Runnable authRunnable = new Runnable() {

            @Override
            public void run() {
                payWithAlipaySdk(url);
            }
        };

        // 在子线程中调起支付宝支付
        Thread authThread = new Thread(authRunnable);
        authThread.start();
    }

    /**
     * Reads payChannel when the reply arrives, not when the order was placed. Method 1 loads bean
     * data as a URL: channel 4 opens SingleWebActivity and any other channel opens
     * X5WxWebActivity. Method 2 sends channels 2 and 11 to WeChat, channel 3 to the Alipay SDK,
     * channels 10, 36 and 39 to the alipays scheme, and channels 12, 13 and 14 to PayRequestTask.
     * Any other combination only records orderNumber.
     */
    @Override
    public void onPayBean(PayBean bean) {
        if (bean == null) {
            return;
        }
        // Stored before dispatch so that onResume can poll status for every route, including the
        // web-page and external-app ones.
        orderNumber = bean.getOrder_number();

        // If payChannel is null here, this line throws; onClick only places an order after a
        // non-empty channel list has set it.
        if (1 == payChannel.getPay_method()) {
            if(4 == payChannel.getPay_channel()){
                openSingleWebPage(payChannel.getChannel_name(),bean.getData());
            } else {
                openX5WxWebPage(payChannel.getChannel_name(), bean.getData());
            }
        } else if (2 == payChannel.getPay_method()) {//APP方式支付
            if (2 == payChannel.getPay_channel() || 11 == payChannel.getPay_channel()) {//微信app支付,走微信APP支付
                payWithWechat(bean);
            } else if (3 == payChannel.getPay_channel()) {//支付宝 打开支付宝输入密码
                payWithWebUrl(bean.getData());
            } else if (10 == payChannel.getPay_channel() || 36 == payChannel.getPay_channel()
                    || 39 == payChannel.getPay_channel() || 39 == payChannel.getPay_channel()) {//快捷支付宝
                openAlipayUrl(bean.getData());
            } else if (12 == payChannel.getPay_channel()) {
                // payType and orderObject must be set before execute(), because doInBackground and
                // onPostExecute read these fields and do not take parameters; 1 selects the WeChat
                // pre-order body and type 01.
                payType = 1;
                orderObject = bean.getObject();
                new PayRequestTask().execute();
            } else if (13 == payChannel.getPay_channel()) {
                // Channel 13 maps to payType 2, which selects the precreate request body and
                // UmsPayRequest type 02.
                payType = 2;
                orderObject = bean.getObject();
                new PayRequestTask().execute();
            } else if (14 == payChannel.getPay_channel()) {
                // Channel 14 maps to payType 3, which selects the app-order body and the UnionPay
                // launch.
                payType = 3;
                orderObject = bean.getObject();
                new PayRequestTask().execute();
            }
        }
    }

    /**
     * Copies the signed prepay fields from bean.getObject() into a WeChat PayReq unchanged;
     * getObject() must be non-null or this throws. The app id is also stored in the static
     * AppConfig.wxAppId.
     */
    public void payWithWechat(PayBean bean) {
        if (null == bean) {
            return;
        }
        AppConfig.wxAppId = bean.getObject().getAppid();
        final PayReq request = new PayReq();
        request.appId = bean.getObject().getAppid();
        request.partnerId = bean.getObject().getPartnerid();
        request.prepayId = bean.getObject().getPrepayid();
        request.packageValue = bean.getObject().getPackageX();
        request.nonceStr = bean.getObject().getNoncestr();
        request.sign = bean.getObject().getSign();
        request.timeStamp = bean.getObject().getTimestamp();

        // The API is created without an app id and then registered with the order's app id, so
        // each order can use the id the server returned; if WeChat is not installed, no request is
        // sent.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, null);
        msgApi.registerApp(bean.getObject().getAppid());
        if (msgApi.isWXAppInstalled()) {
            msgApi.sendReq(request);
        } else {
            T.ToastShowContent("微信APP未安装，不能使用微信支付");
        }
    }

    /**
     * Reply to getUnifiedStatus. Clearing orderNumber first stops onResume from polling the same
     * order again; status 2 takes the ToastShowContent branch and any other status takes
     * ToastShow. The bean must be non-null.
     */
    @Override
    public void onPayBeanState(PayBean bean) {
        orderNumber = "";
        if (bean.getStatus() == 2) {
            T.ToastShowContent("");
        } else {
            T.ToastShow("");
        }
    }

    @Override
    protected void onInitView() {
        // Presenters are created before the package request, so the callbacks have both presenters
        // ready.
        walletPresenter = new WalletPresenter(this, this);
        this.userPresenter = new UserPresenter(this, this);
        initViews();
        setTitleText(getIntent().getStringExtra("title"));

        rechargeList = new ArrayList<>();
        rechargeAdapter = new RechargeAmountAdapter(this, rechargeList, R.layout.item_recharge);
        rechargeAdapter.setItemListener(this);
        // The grid gets 20 units of spacing on each side of every item, in three columns.
        HashMap<String, Integer> mapSpace = new HashMap<>();
        mapSpace.put("top_decoration", 20);
        mapSpace.put("bottom_decoration", 20);
        mapSpace.put("left_decoration", 20);
        mapSpace.put("right_decoration", 20);
        rechargeRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        rechargeRecycler.addItemDecoration(new SpaceItemDecoration(mapSpace));
        rechargeRecycler.setAdapter(rechargeAdapter);

        // Asks for the recharge packages; the reply arrives in onRechargeBeanList, which enables
        // the button and quantity picker and then requests the pay channels.
        walletPresenter.getRechargeList("21");

        hint1Text.setText(""+UserManager.getInstance().getCoinName()+"只能在本APP内使用，不能用于其他平台");
        hint2Text.setText("2."+UserManager.getInstance().getCoinName()+"无使用期限，但充值后无法退款，不可提现");
    }

    /**
     * Looks up all views and wires listeners. The recharge button listener is attached here, but
     * onRechargeBeanList is where the button is explicitly enabled and restyled once packages
     * exist.
     */
    private void initViews() {
        initTitleBar();
        hint1Text = (TextView)findViewById(R.id.tvHint1);
        hint2Text = (TextView)findViewById(R.id.tvHint2);
        rechargeRecycler = (RecyclerView) findViewById(R.id.recyclerView);
        payTypeRecycler = (RecyclerView) findViewById(R.id.payTypeRecyclerView);
        addGoodsLayout = (AddGoodsLayout) findViewById(R.id.addNum);
        moneyText = (TextView) findViewById(R.id.tvMoney);
        rechargeButton = (TextView) findViewById(R.id.tvRecharge);
        faqText = (TextView) findViewById(R.id.tvFaq);
        detailText = (TextView) findViewById(R.id.tvDetail);

        rechargeButton.setOnClickListener(this);
        addGoodsLayout.setClickableAddOrSub(false);
        // Updates count and the displayed total each time the quantity changes. It parses the text
        // with parseInt, so non-numeric text throws, and it indexes rechargeList with
        // selectedIndex, so it must not fire while the index is still -1.
        addGoodsLayout.setOnClickListener(new AddGoodsLayout.OnCountChangedListener() {
            @Override
            public void onCountChanged(String tvContent) {
                LogUtils2.debug("count : " + tvContent);
                count = Integer.parseInt(tvContent);
                double money = rechargeList.get(selectedIndex).getPrice() * 1d;
                // Displays price/100 times quantity as a double: price 600 with quantity "3" gives
                // 6.0 * 3, shown as "18.0".
                moneyText.setText(SpannableUtils.createColorSpan("" + (money / 100) * Integer.parseInt(tvContent),
                        0, 1, getResources().getColor(R.color.color_f1571d), DimenUtils.dpToPx(RechargeCoinActivity.this,12)));
            }
        });

        // Feedback opens only when requireLoginThrottled returns false, the same condition the
        // recharge button needs to continue.
        faqText.setOnClickListener(v->{
            if (!LoginChecker.requireLoginThrottled(this)) {
                openActivityWithExtra(FeedBackActivity.class, "");
            }
        });

        // The URL comes from the preference key shown, and an empty string is passed through when
        // it is not set.
        detailText.setOnClickListener(v->{
            openSingleWebPage("",SharedPreferencesHelper.getInstance().getString("awt.bank.fund.supervise.article","")
            );
        });
    }

    public void launchWxMiniProgram() {
        // Returns without launching if no channel is selected yet, or if its pay_params JSON does
        // not parse into PayParamsBean.
        if (null == payChannel) {
            return;
        }
        PayParamsBean payParamsBean = JsonProvider.getInstance().fromJson(payChannel.getPay_params(), PayParamsBean.class);
        if (null == payParamsBean) {
            return;
        }
        WXLaunchMiniProgram.Req request = new WXLaunchMiniProgram.Req();
        request.userName = payParamsBean.getUsername();
        // Query parameters are appended directly after getPath(), so the configured path must
        // already end where "token=" may follow. With quantity 2, the result is path +
        // "token=…&wx_user_id=…&channel_id=…&goods_id=…&scene=1069&goods_amount=2".
        // getLastUserInfo() must be non-null.
        request.path = payParamsBean.getPath() + "token=" + UserManager.getInstance().getToken() +
                "&wx_user_id=" + UserManager.getInstance().getLastUserInfo().getWx_user_id() +
                "&channel_id=" + payChannel.get_id() +
                "&goods_id=" + rechargeList.get(selectedIndex).get_id() +
                "&scene=1069&goods_amount=" + Integer.parseInt(addGoodsLayout.getTvContent());
        request.miniprogramType = XApplication.isAppRelease ? 0 : 2;// 拉起正式或者测试小程序
        // This API is built with the Android app id from pay_params instead of the order reply; if
        // WeChat is missing, nothing is sent.
        IWXAPI msgApi = WXAPIFactory.createWXAPI(this, payParamsBean.getAndroid_app_id());
        if (msgApi.isWXAppInstalled()) {
            msgApi.sendReq(request);
        } else {
            T.ToastShowContent("微信APP未安装，不能使用微信支付");
        }
    }

    @Override
    public void onItemClick(Integer position, Integer extra) {
        // Single selection: every package is unchecked before the clicked one is checked, so
        // exactly one stays marked.
        for (RechargeBean rechargeBean : rechargeList) {
            rechargeBean.setCheck(false);
        }
        rechargeList.get(position).setCheck(true);
        rechargeAdapter.notifyDataSetChanged();
        selectedIndex = position;
        // This must run before the channel request below, because it resets count to 1; the amount
        // sent is therefore the new package's single price. For example, a price of 600 sends
        // "600".
        updateSelectedPriceText();
        addGoodsLayout.setTvContentText("1");
        Map map = new HashMap();
        map.put("tab", "" + rechargeList.get(selectedIndex).getGoods_name());
        // Reports the chosen package name to analytics as the "tab" attribute of event
        // num_recharge_1.
        MobclickAgent.onEventObject(this, "num_recharge_1", map);

        walletPresenter.getPayChannelList("2", "2", String.valueOf(rechargeList.get(selectedIndex).getPrice() * count));
    }

    @Override
    public void onClick(View v) {
        // The real-name gate applies only when the preference string equals "true" exactly. A
        // logged-in user whose info reports is_verified 0 gets a dialog that cannot be cancelled
        // and the order stops; "yes" opens RealNameActivity without closing the dialog. Logged-out
        // users or a missing user info skip the gate.
        if ("true".equals(
                SharedPreferencesHelper.getInstance().getString("awt.user.recharge.realname", "false")
        )) {
            // 是否已经实名信息

            if (UserManager.getInstance().getLoginStatus()) {
                if (null != UserManager.getInstance().getLastUserInfo()) {
                    if (UserManager.getInstance().getLastUserInfo().getIs_verified() == 0) {
                        final RealNameDialog realNameDialog = new RealNameDialog(this);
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
                }
            }

        }

        // When the login check returns true, the click ends here; ordering proceeds only on false.
        if (LoginChecker.requireLoginThrottled(this)) {
            return;
        }
        // An empty channel list after filtering is reported with the single-payment limit message,
        // and this check also keeps payChannel from being used before any channel has loaded.
        if (payChannelList.size() == 0) {
            T.ToastShowContent("金额超出商户单笔最高限额，不能支付");
            return;
        }
        //跳转小程序的处理
        if (payChannel.getPay_method() == 5) {
            // Method 5 never places a unified order: channel 11 launches the WeChat mini program
            // with the order data in its path, and every other method-5 channel does nothing.
            if (11 == payChannel.getPay_channel()) {//微信,走微信小程序支付
                launchWxMiniProgram();
            }
            return;
        }
        // Quantity is re-read from the picker text rather than count; the reply arrives in
        // onPayBean with the order number.
        walletPresenter.unifiedOrder(payChannel.get_id(), rechargeList.get(selectedIndex).get_id(),
                Integer.parseInt(addGoodsLayout.getTvContent()), "http://shop.example", 0);
    }

    /**
     * The channel used by onClick, onPayBean, the mini program and onResume. It is set to the
     * first entry when a non-empty list loads, changed by channel clicks, and null until the first
     * non-empty load.
     */
    private PayChannelBean payChannel;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d("ddebug", "---onActivityResult---");
        // Only results that carry an Intent are inspected; the extras must hold "pay_result",
        // otherwise equalsIgnoreCase is called on null. None of the three outcomes changes any
        // state.
        if (data == null) {
            return;
        }
        Bundle bundle = data.getExtras();
        String result = bundle.getString("pay_result");
        if (result.equalsIgnoreCase("success")) {
        } else if (result.equalsIgnoreCase("fail")) {
        } else if (result.equalsIgnoreCase("cancel")) {
            // 取消
        }
    }

    /**
     * Selects the request body and SDK call in PayRequestTask; onPayBean sets it to 1, 2 or 3 for
     * channels 12, 13 and 14, and the initial value is 3.
     */
    private int payType = 3;

    /**
     * 动态更新选择金额的提示文字
     */
    public void updateSelectedPriceText() {
        // Resets the quantity to 1 and shows the package's goods name instead of a computed total,
        // using the same span arguments as onCountChanged.
        count = 1;
        moneyText.setText(SpannableUtils.createColorSpan(rechargeList.get(selectedIndex).getGoods_name(),
                0, 1, getResources().getColor(R.color.color_f1571d), DimenUtils.dpToPx(this,12)));
    }

    public static String buildSign(String text, String key, String inputCharset) {
        // The key is appended to the canonical string before hashing, so the signature is the
        // uppercase hex MD5 of text+key. For example, "a=1&b=2" with key K hashes "a=1&b=2K".
        text = text + key;
        Log.d("", "signStr:" + text);
        return Md5Util.md5Hex(getSignBytes(text, inputCharset)).toUpperCase();
    }

    public static String buildSignString(Map<String, String> params) {
        // Leaves out sign and sign_type, plus any null or empty value, so blank fields do not
        // affect the signature even though the request objects still carry them.
        List<String> fieldNames = new ArrayList<String>(params.size());
        for (String fieldName : params.keySet()) {
            if (!"sign".equals(fieldName) && !"sign_type".equals(fieldName)
                    && params.get(fieldName) != null && !params.get(fieldName).equals("")) {
                fieldNames.add(fieldName);
            }
        }
        // Keys are sorted in String natural order, which is case-sensitive. For example, {b:"2",
        // a:"1", c:"", sign:"x"} gives "a=1&b=2", and an empty map gives "".
        Collections.sort(fieldNames);
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < fieldNames.size(); i++) {
            String fieldName = fieldNames.get(i);
            String fieldValue = params.get(fieldName);
            result.append(i == fieldNames.size() - 1 ? (fieldName + "=" + fieldValue) : (fieldName + "=" + fieldValue + "&"));
        }
        return result.toString();
    }

    /**
     * A null or empty charset falls back to the platform default encoding; an unknown charset name
     * becomes an unchecked RuntimeException that stops signing.
     */
    private static byte[] getSignBytes(String text, String inputCharset) {
        if (inputCharset == null || "".equals(inputCharset)) {
            return text.getBytes();
        }
        try {
            return text.getBytes(inputCharset);
        } catch (UnsupportedEncodingException e) {
            throw new RuntimeException("MD5签名过程中出现错误,指定的编码集不对,您目前指定的编码集是:" + inputCharset);
        }
    }

    /**
     * Returns the raw response bytes only for HTTP 200. A missing URL, any other status, or any
     * exception returns null, which PayRequestTask treats as failure. Blocking network I/O, so it
     * must run off the main thread.
     */
    public static byte[] postXml(String url, String xml) {
        if (url == null || url.length() == 0) {
            Log.e("SDK_Sample.Util", "httpPost, url is null");
            return null;
        }
        // A new client and connection manager is built on every call; none is shared or reused
        // between requests.
        HttpClient httpClient = createHttpClient();
        HttpPost post = new HttpPost(url);
        try {
            StringEntity entity = new StringEntity(xml, "utf-8");
            post.setEntity(entity);
            post.setHeader("Content-Type", "text/xml;charset=UTF-8");
            HttpResponse response = httpClient.execute(post);
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode != 200) {
                Log.e("SDK_Sample.Util", "httpGet fail, status code = " + statusCode);
                return null;
            }
            return EntityUtils.toByteArray(response.getEntity());
        } catch (Exception e) {
            Log.e("SDK_Sample.Util", "httpPost exception, e = " + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Sets up HTTP/1.1 with a UTF-8 content charset, plain sockets on port 80 and the default SSL
     * socket factory on port 443. If any step throws, a DefaultHttpClient with default settings is
     * used instead.
     */
    private static HttpClient createHttpClient() {
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            BasicHttpParams params = new BasicHttpParams();
            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, "UTF-8");
            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory
                    .getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));
            ThreadSafeClientConnManager ccm = new ThreadSafeClientConnManager(
                    params, registry);
            return new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            return new DefaultHttpClient();
        }
    }

    /**
     * The single endpoint every payType posts to; the msgType field inside the body tells the
     * request kinds apart.
     */
    private static final String TEST_HOST_REQUEST_URL = "https://qr.chinaums.com/netpay-route-server/api/";

    /**
     * Background request for channels 12 to 14. doInBackground builds and posts the body chosen by
     * payType, and onPostExecute, on the main thread, hands appPayRequest to the matching SDK.
     * Both phases read activity fields that onPayBean sets just before execute().
     */
    private class PayRequestTask extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Void... params) {
            LogUtils2.debug("typetag:" + payType);
            String url = TEST_HOST_REQUEST_URL;
            // Stays null if payType is not 1, 2 or 3; StringEntity then throws inside postXml's
            // try, which returns null, and this method returns null as well.
            String entity = null;
            if (payType == 1) {
                entity = buildWxPreOrderRequest();
            } else if (payType == 2) {
                entity = buildPrecreateRequest();
            } else if (payType == 3) {
                entity = buildAppOrderRequest();
            }
            LogUtils2.debug("doInBackground, url = " + TEST_HOST_REQUEST_URL);
            LogUtils2.debug("doInBackground, entity = " + entity);
            byte[] content = postXml(url, entity);
            if (content == null || content.length == 0) {
                return null;
            }
            // Decoded with the platform default charset; a null or empty body returns null, which
            // onPostExecute reports to the user.
            String rspXml = new String(content);
            LogUtils2.debug("doInBackground, content = " + rspXml);
            return rspXml;
        }

        @Override
        protected void onCancelled() {
            super.onCancelled();
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                getPackageManager()
                        .getApplicationInfo(getPackageName(),
                                PackageManager.GET_META_DATA);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            // A null result means the network call failed or returned no content.
            if (result == null) {


                T.ToastShowContent("");
            } else {
                LogUtils2.debug("onPostExecute-->" + result);
                try {
                    JSONObject resJson = new JSONObject(result);
                    // The compare ignores case. A missing errCode or appPayRequest key makes
                    // getString throw a JSONException, which is only printed, so no SDK is
                    // launched.
                    if (resJson.getString("errCode")
                            .equalsIgnoreCase("SUCCESS")) {
                        LogUtils2.debug("appPayRequest="
                                + resJson.getString("appPayRequest"));
                        if (resJson.isNull("appPayRequest")) {
                            T.ToastShowContent("");
                        } else {
                            // payType 0 maps to UmsPayRequest type 03, 1 to type 01, 2 to type 02,
                            // and 3 to the UnionPay control.
                            if (payType == 0) {
                                payWithUmsType03(resJson
                                        .getString("appPayRequest"));
                            } else if (payType == 1) {
                                payWithUmsType01(resJson
                                        .getString("appPayRequest"));
                            } else if (payType == 2) {
                                payWithUmsType02(resJson
                                        .getString("appPayRequest"));
                            } else if (payType == 3) {
                                payWithUnionPay(resJson
                                        .getString("appPayRequest"));
                            }
                        }
                    } else {
                        // On any errCode other than SUCCESS the server's errMsg is only logged;
                        // the user sees nothing and orderNumber stays set for polling.
                        LogUtils2.debug(String
                                .format("",
                                        resJson.getString("errMsg")));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 启动银联
     */
    private void payWithUnionPay(String appPayRequest) {
        // If appPayRequest does not parse, tn stays "" and startPay is still called with it; the
        // mode argument "00" is passed unchanged.
        String tn = "";
        try {
            // 解析返回结果
            JSONObject jObject = new JSONObject(appPayRequest);
            tn = jObject.getString("");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        UPPayAssistEx.startPay(this, null, null, tn, "00");
        Log.d("test", "" + tn);
    }

    /**
     * The three Ums helpers differ only in the type code; each wraps the server's appPayRequest
     * JSON unchanged and passes it to the chinaums SdkManager.
     */
    private void payWithUmsType01(String appPayRequest) {
        UmsPayRequest umsPayRequest = new UmsPayRequest();
        umsPayRequest.type = "01";
        umsPayRequest.json = appPayRequest;
        SdkManager.getInstance(this).handleRequest(umsPayRequest);
    }

    private void payWithUmsType02(String appPayRequest) {
        UmsPayRequest umsPayRequest = new UmsPayRequest();
        umsPayRequest.type = "02";
        umsPayRequest.json = appPayRequest;
        SdkManager.getInstance(this).handleRequest(umsPayRequest);
    }

    /**
     * Type 03 is reached only when payType is 0.
     */
    private void payWithUmsType03(String appPayRequest) {
        UmsPayRequest umsPayRequest = new UmsPayRequest();
        umsPayRequest.type = "03";
        umsPayRequest.json = appPayRequest;
        SdkManager.getInstance(this).handleRequest(umsPayRequest);
    }

    /**
     * WeChat pre-order body for payType 1. Values come from orderObject and the selected package,
     * and the body is signed with the order's app_key and returned as AppOrderRequest.toString().
     * It runs on the task's background thread, so orderObject and selectedIndex must not change
     * while it runs.
     */
    private String buildWxPreOrderRequest() {
        String msgId = "";
        Map<String, String> data = new HashMap();
        // The order id is a plain concatenation: msg_srcid "AB" with orderNumber "123" gives
        // "AB123".
        String orderId = orderObject.getMsg_srcid() + orderNumber;//订单号
        data.put("instMid", orderObject.getInst_mid());//机构号
        data.put("", orderId);//订单号
        data.put("", orderObject.getTid());
        data.put("mid", orderObject.getMid());//商户号
        data.put("msgId", msgId);//消息Id
        data.put("msgSrc", orderObject.getMsg_src());//请求来源
        data.put("msgType", "wx.appPreOrder");
        data.put("requestTimestamp", TimeUtils.formatTime(orderObject.getRequest_timestamp(), true));//请求时间
        // The amount uses the integer price times count, sent as a plain number string: price 600
        // with count 2 gives "1200".
        data.put("totalAmount", String.valueOf(rechargeList.get(selectedIndex).getPrice() * count));
        data.put("tradeType", "APP");//交易类型
        data.put("subAppId", orderObject.getSub_app_id());//服务商二级商户的appid
        data.put("secureTransaction", orderObject.getSecure_transaction());//安全交易模式
        data.put("srcReserve", "");
        data.put("divisionFlag", orderObject.getDivision_flag());
        data.put("platformAmount", "");
        data.put("subOrders", "[]");
        data.put("notifyUrl", orderObject.getNotify_url());
        data.put("attachedData", orderObject.getAttached_data());
        // The signature is computed before "sign" is added to the map, and buildSignString would
        // skip that key in any case.
        String toSign = buildSignString(data);
        //对POST字符串进行签名
        String sign = buildSign(toSign, orderObject.getApp_key(), "UTF-8");

        data.put("sign", sign);
        AppOrderRequest request = new AppOrderRequest();

        request.orderId = data.get("");
        request.msgSrc = data.get("msgSrc");
        request.requestTimestamp = data.get("requestTimestamp");
        request.tid = data.get("");
        request.mid = data.get("mid");
        request.msgType = data.get("msgType");
        request.msgId = msgId;
        request.totalAmount = data.get("totalAmount");

        request.instMid = data.get("instMid");
        request.tradeType = data.get("tradeType");
        request.subAppId = data.get("subAppId");
        request.sign = sign;
        request.secureTransaction = data.get("secureTransaction");
        request.srcReserve = data.get("srcReserve");
        request.divisionFlag = data.get("divisionFlag");

        request.platformAmount = data.get("platformAmount");
        request.subOrders = data.get("subOrders");
        request.notifyUrl = data.get("notifyUrl");
        request.attachedData = data.get("attachedData");
        return request.toString();
    }

    /**
     * Server-issued order parameters, set in onPayBean right before PayRequestTask runs and read
     * by all three request builders.
     */
    private PayBean.ObjectBean orderObject;

    /**
     * App-order body for payType 3, using msgType uac.appOrder. The field set matches
     * buildWxPreOrderRequest, and the reply goes to payWithUnionPay.
     */
    private String buildAppOrderRequest() {
        String msgId = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Map<String, String> data = new HashMap<String, String>();
        String orderId = orderObject.getMsg_srcid() + orderNumber;
        data.put("instMid", orderObject.getInst_mid());
        data.put("", orderId);
        data.put("mid", orderObject.getMid());
        data.put("msgId", msgId);
        data.put("msgSrc", orderObject.getMsg_src());
        data.put("requestTimestamp", TimeUtils.formatTime(orderObject.getRequest_timestamp(), true));
        data.put("", orderObject.getTid());
        // Uses the same price-times-count rule as the other builders, so count must still match
        // the quantity ordered.
        data.put("totalAmount", String.valueOf(rechargeList.get(selectedIndex).getPrice() * count));
        data.put("tradeType", "APP");
        data.put("subAppId", orderObject.getSub_app_id());
        data.put("secureTransaction", orderObject.getSecure_transaction());
        data.put("srcReserve", "");
        data.put("divisionFlag", orderObject.getDivision_flag());
        data.put("notifyUrl", orderObject.getNotify_url());
        data.put("attachedData", orderObject.getAttached_data());
        data.put("msgType", "uac.appOrder");
        data.put("platformAmount", "");
        data.put("subOrders", "[]");

        String toSign = buildSignString(data);
        String sign = buildSign(toSign, "", "UTF-8");
        data.put("sign", sign);

        AppOrderRequest request = new AppOrderRequest();
        request.orderId = data.get("");
        request.msgSrc = data.get("msgSrc");
        request.requestTimestamp = data.get("requestTimestamp");
        request.tid = data.get("");
        request.mid = data.get("mid");
        request.msgType = data.get("msgType");
        request.msgId = msgId;
        request.totalAmount = data.get("totalAmount");
        request.instMid = data.get("instMid");

        request.tradeType = data.get("tradeType");
        request.subAppId = data.get("subAppId");
        request.sign = sign;

        request.secureTransaction = data.get("secureTransaction");
        request.srcReserve = data.get("srcReserve");
        request.divisionFlag = data.get("divisionFlag");
        request.platformAmount = data.get("platformAmount");
        request.subOrders = data.get("subOrders");
        request.notifyUrl = data.get("notifyUrl");
        request.attachedData = data.get("attachedData");
        return request.toString();
    }

    /**
     * Precreate body for payType 2, using msgType trade.precreate and orderSource NETPAY; it fills
     * a PaymentRequest, whose order id field is merOrderId.
     */
    private String buildPrecreateRequest() {
        String msgId = "";
        String orderId = orderObject.getMsg_srcid() + orderNumber;
        Map<String, String> data = new HashMap();
        data.put("", orderObject.getTid());
        data.put("msgSrc", orderObject.getMsg_src());
        data.put("requestTimestamp", TimeUtils.formatTime(orderObject.getRequest_timestamp(), true));//请求时间
        data.put("", orderId);
        data.put("totalAmount", String.valueOf(rechargeList.get(selectedIndex).getPrice() * count));
        data.put("mid", orderObject.getMid());
        data.put("msgType", "trade.precreate");
        data.put("instMid", orderObject.getInst_mid());
        data.put("mobile", "");
        data.put("msgId", msgId);//消息Id

        data.put("orderSource", "NETPAY");
        data.put("merchantUserId", "");
        data.put("secureTransaction", orderObject.getSecure_transaction());//安全交易模式
        data.put("srcReserve", "");
        data.put("notifyUrl", orderObject.getNotify_url());
        data.put("attachedData", orderObject.getAttached_data());

        // Empty values such as mobile and merchantUserId are left out of the signed string but
        // still copied to the request object.
        String toSign = buildSignString(data);
        //对POST字符串进行签名
        String sign = buildSign(toSign, "", "UTF-8");
        data.put("sign", sign);
        PaymentRequest precreateRequest = new PaymentRequest();

        precreateRequest.tid = data.get("");
        precreateRequest.msgSrc = data.get("msgSrc");
        precreateRequest.requestTimestamp = data.get("requestTimestamp");
        precreateRequest.merOrderId = data.get("");
        precreateRequest.totalAmount = data.get("totalAmount");
        precreateRequest.mid = data.get("mid");
        precreateRequest.msgType = data.get("msgType");
        precreateRequest.instMid = data.get("instMid");
        precreateRequest.mobile = data.get("mobile");
        precreateRequest.msgId = data.get("msgId");

        precreateRequest.orderSource = data.get("orderSource");
        precreateRequest.merchantUserId = data.get("merchantUserId");
        precreateRequest.sign = sign;
        precreateRequest.secureTransaction = data.get("secureTransaction");
        precreateRequest.srcReserve = data.get("srcReserve");
        precreateRequest.notifyUrl = data.get("notifyUrl");
        precreateRequest.attachedData = data.get("attachedData");
        return precreateRequest.toString();
    }

    /**
     * If Alipay resolves, the payment URL is URL-encoded into the url parameter of an alipays
     * scheme link. Otherwise the raw URL is opened, because setData below replaces the Uri given
     * to the fallback constructor.
     */
    private void openAlipayUrl(String url) {
        Intent intent;
        Uri uri;
        if (isAlipayInstalled()) {
            intent = new Intent(Intent.ACTION_VIEW);
            uri = Uri.parse("alipays://platformapi/startapp?appId=20000067" + "&url=" + URLEncoder.encode(url));
        } else {
            T.ToastShowContent("需安装支付宝才可以使用");
            uri = Uri.parse(url);
            intent = new Intent(Intent.ACTION_VIEW, Uri.parse("alipayqr://platformapi/startapp"));
        }
        intent.setData(uri);
        startActivity(intent);
    }

    private void payWithAlipaySdk(String orderInfo) {
        // payV2 blocks until the Alipay flow ends, which is why only the worker thread from
        // payWithWebUrl calls this; the result map is posted to handler instead of being handled
        // here.
        PayTask alipay = new PayTask(RechargeCoinActivity.this);
        Map<String, String> result = alipay.payV2(orderInfo, true);

        Message msg = new Message();
        msg.what = SDK_PAY_FLAG;
        msg.obj = result;
        handler.sendMessage(msg);
    }

    /**
     * Tags Alipay SDK results in handler; any other what value is ignored.
     */
    private static final int SDK_PAY_FLAG = 1;

    /**
     * Created as a field initializer while the activity is constructed, so it binds to the main
     * looper and handleMessage can touch views and fields safely from the payment thread's
     * results.
     */
    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case SDK_PAY_FLAG: {

                    // msg.obj is the result map from payV2. Success triggers a server status
                    // query; any other status clears orderNumber so onResume stops polling, and
                    // shows resultInfo.
                    AlipayResult payResult = new AlipayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResultInfo();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        // 向服务端查询订单状态
                        queryPayStatus();

                    } else {
                        orderNumber = "";
                        T.ToastShowContent(resultInfo);
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };

    private void queryPayStatus() {

        // Polls only when an order is pending; the reply arrives in onPayBeanState, which clears
        // orderNumber, so each order is checked until one status answer arrives.
        if (!TextUtils.isEmpty(orderNumber)) {
            walletPresenter.getUnifiedStatus(orderNumber);
        }
    }

    @Override
    public void onResume() {
        // Returning from WeChat, web pages or the Alipay app triggers a status check, except for
        // channel 3, whose SDK result already queries through handler. The user profile is
        // refreshed on every resume.
        super.onResume();
        if (payChannel != null && 3 != payChannel.getPay_channel()) {
            queryPayStatus();
        }
        userPresenter.profile();
    }

    @Override
    public void onRechargeBeanList(List<RechargeBean> list) {
        // A null or empty reply leaves the screen as it was, with the picker and button not yet
        // enabled.
        if (null == list || list.size() <= 0) {
            return;
        }
        rechargeList.clear();
        selectedIndex = 0;
        // The first package is marked on the incoming list before it is copied in, so the grid
        // shows a default selection at index 0.
        list.get(selectedIndex).setCheck(true);
        rechargeList.addAll(list);
        rechargeAdapter.notifyDataSetChanged();
        updateSelectedPriceText();
        addGoodsLayout.setTvContentText("1");
        addGoodsLayout.setClickableAddOrSub(true);
        rechargeButton.setEnabled(true);
        rechargeButton.setBackgroundResource(R.drawable.sp_r_5_f7651f);

        // updateSelectedPriceText has just reset count to 1, so channels are requested for the
        // first package's single price.
        walletPresenter.getPayChannelList("2", "2", String.valueOf(rechargeList.get(selectedIndex).getPrice() * count));
    }

    @Override
    public void onPayChannelBeanList(List<PayChannelBean> list) {
        // Entries with id "43" are dropped, and every id must be non-null for equals. A fresh
        // adapter and layout manager are installed on each call, and the first remaining channel
        // is preselected as payChannel.
        if (null != list) {
            List<PayChannelBean> tempList = new ArrayList<>();
            for (PayChannelBean bean : list) {
                if (!bean.get_id().equals("43")) {
                    tempList.add(bean);
                }
            }
            payChannelList.clear();
            payChannelList.addAll(tempList);
            if (!payChannelList.isEmpty()) {
                payChannelList.get(0).setCheck(true);
                payChannel = payChannelList.get(0);
            }
            payChannelAdapter = new PayChannelAdapter(this, payChannelList, R.layout.item_pay_channel);
            payTypeRecycler.setLayoutManager(new LinearLayoutManager(this));
            payTypeRecycler.setAdapter(payChannelAdapter);

            payChannelAdapter.setListener(new OnItemClickListener() {
                @Override
                public void onItemClick(Integer position, Integer extra) {
                    // Channel clicks keep a single checked entry and update payChannel, which the
                    // next order and onPayBean read.
                    payChannel = payChannelList.get(position);
                    for (PayChannelBean bean : payChannelList) {
                        bean.setCheck(false);
                    }
                    payChannel.setCheck(true);
                    payChannelAdapter.notifyDataSetChanged();
                }
            });
        } else {
            // A null reply empties the list, so onClick blocks ordering; payChannel keeps its
            // previous value.
            payChannelList.clear();
            if (payChannelAdapter != null) payChannelAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 判斷是否安裝支付寶
     *
     * @return true 為已安裝
     */
    private boolean isAlipayInstalled() {
        // Counts as installed when any activity resolves a VIEW intent for the alipays scheme; an
        // empty or null query result means not installed.
        PackageManager pm = getPackageManager();
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("alipays://"));

        List<ResolveInfo> list = pm.queryIntentActivities(intent, PackageManager.GET_SIGNATURES);
        if (list != null && list.size() > 0) {
            return true;
        }
        return false;

    }

}
