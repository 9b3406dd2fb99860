/*
 * Builds and drives the user-centre screen: a profile header, balances, a quick-action grid and
 * grouped navigation panels, each filled from presenter callbacks. Presenters are created in
 * initViews, and each lifecycle pass (onResume, or showing the hidden fragment) requests profile,
 * wallet, message, red-pack and navigation data. Results come back through the contract callbacks,
 * which write the views and may start further requests. Navigation is a two-step chain driven by
 * the shared navigationKey field: a quick-list response fills the grid and then asks for the
 * matching panel list. After every navigation response, a delayed task opens any entry whose key
 * was stored in preferences for a pending jump.
 */
package com.tornetec.event.ui.me;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;
import com.app.libs.base.MainApplication;
import com.app.libs.event.EventMessage;
import com.app.libs.event.RefreshEvent;
import com.app.libs.utils.LibsUtils;
import com.app.libs.utils.LoginChecker;
import com.app.libs.utils.StatusBarUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.dfsspe.event.R;
import com.example.captain_miao.grantap.listeners.PermissionListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelrania.myutils.AppInfoUtils;
import com.pelrania.myutils.DelayTask;
import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.LogUtils2;
import com.pelrania.myutils.TimeUtils;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.MessageBean;
import com.dalmenex.mvp.bean.MessageListBean;
import com.dalmenex.mvp.bean.NavigationBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.bean.PayBean;
import com.dalmenex.mvp.bean.PayChannelBean;
import com.dalmenex.mvp.bean.RechargeBean;
import com.dalmenex.mvp.bean.RedPackBean;
import com.dalmenex.mvp.bean.ShopOrderBean;
import com.dalmenex.mvp.bean.TicketBean;
import com.dalmenex.mvp.bean.TicketGearBean;
import com.dalmenex.mvp.bean.UserBean;
import com.dalmenex.mvp.bean.VipBean;
import com.dalmenex.mvp.contract.AdvertContract;
import com.dalmenex.mvp.contract.MessageContract;
import com.dalmenex.mvp.contract.RedPackContract;
import com.dalmenex.mvp.contract.SystemContract;
import com.dalmenex.mvp.contract.TicketContract;
import com.dalmenex.mvp.contract.UserContract;
import com.dalmenex.mvp.contract.WalletContract;
import com.dalmenex.mvp.presenter.AdvertPresenter;
import com.dalmenex.mvp.presenter.MessagePresenter;
import com.dalmenex.mvp.presenter.RedPackPresenter;
import com.dalmenex.mvp.presenter.SystemPresenter;
import com.dalmenex.mvp.presenter.TicketPresenter;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.dalmenex.mvp.presenter.WalletPresenter;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.bus.PairHolder;
import com.tornetec.event.ui.guessing.MyGuessActivity;
import com.tornetec.event.ui.home.experts.MySchemeListActivity;
import com.tornetec.event.ui.me.navigation.PersonalNavAdapter;
import com.tornetec.event.ui.me.navigation.WalletNavAdapter;
import com.tornetec.event.ui.message.MsgCenterActivity;
import com.tornetec.event.ui.order.MyOrderActivity;
import com.tornetec.event.ui.prize.PrizeActivity;
import com.tornetec.event.ui.x5.SingleFeedBackActivity;
import com.tornetec.event.ui.x5.X5PopActivity;
import com.tornetec.event.ui.x5.X5PriceActivity;
import com.tornetec.event.utils.ImageLoader;
import com.tornetec.event.utils.dialog.RedPackHintDialog;
import com.tornetec.event.utils.dialog.RedPackOpenDialog;
import com.umeng.analytics.MobclickAgent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One fragment serves as the view for seven presenter contracts, so every callback on this class
 * writes the same header, grid and panel views. It is also the click listener for the header and
 * the permission listener for the phone call.
 */
public class UserCenterFragment extends BaseFragment implements View.OnClickListener,
        SystemContract.View, UserContract.View, WalletContract.View, PermissionListener,
        MessageContract.View, RedPackContract.View, TicketContract.View, AdvertContract.View {

    private RecyclerView quickRecyclerView;
    private PersonalNavAdapter navAdapter;
    private WalletNavAdapter quickAdapter;
    /**
     * Backs the grouped panels built by renderNavigation; onNavigationList refills it from any
     * response that is not for a quick key.
     */
    private List<NavigationBean> navigationList = new ArrayList<NavigationBean>();
    /**
     * Key of the navigation list last requested. onNavigationList reads it to decide whether a
     * response is the quick grid or the panels, so it is checked when the response arrives, not
     * tied to the request that produced it.
     */
    private String navigationKey = "abs";
    /**
     * Backs the quick-action grid through quickAdapter; it is filled only from responses that
     * arrive while navigationKey is one of the two quick keys.
     */
    private List<NavigationBean> quickList = new ArrayList<NavigationBean>();
    private UserPresenter userPresenter;
    private SystemPresenter systemPresenter;
    private WalletPresenter walletPresenter;
    private TicketPresenter ticketPresenter;

    /**
     * Set only by refreshUserInfo from the last cached profile while logged in; it is not cleared
     * on logout.
     */
    private UserBean userBean;

    private ImageView userIcon;
    private TextView tvHeadAudit;
    private LinearLayout clUser;
    private TextView userNickname;
    private TextView tvNickNameAudit;
    private LinearLayout llNickname;
    private RelativeLayout clLogin;
    private TextView tvVip;
    private TextView tvVipName;
    private ImageView viewMsg;
    private ImageView viewMsgNotice;
    private View llUser;
    private View llGold;
    private TextView tvCoinName;
    private TextView tvCoin;
    private View llIntegral;
    private TextView tvIntegralName;
    private TextView tvIntegral;
    private View llTicket;
    private TextView tvTicketNum;

    private LinearLayout llCoinIntegral, llVip;

    private LinearLayout llRecyclerViews;


    private MessagePresenter messagePresenter;
    private RedPackPresenter redPackPresenter;
    private AdvertPresenter advertPresenter;

    private ImageView ivSetting;

    /**
     * Kept so that repeated unclaimed red-pack callbacks reuse one open dialog instead of stacking
     * new ones.
     */
    private RedPackOpenDialog dialog;
    public boolean needPerm = false;


    /**
     * Saved by onRedPackBean so the open button and the later success callback can still reach the
     * red pack's id and amount.
     */
    private RedPackBean redPackBean;
    /**
     * When true, onRedPackBean shows the received-hint dialog instead of the open dialog; it is
     * set by success flag 8006 and cleared by flag 8005.
     */
    private boolean isGet;
    private String key;

    /**
     * Must run before any callback touches a view, because every view field stays null until it is
     * assigned here. It also makes the fragment the click listener for the header, balance,
     * message, setting and VIP views that onClick switches on.
     */
    private void bindViews(View view) {
        userIcon = (ImageView) view.findViewById(R.id.userLogo);
        tvHeadAudit = (TextView) view.findViewById(R.id.tvHeadAudit);
        clUser = (LinearLayout) view.findViewById(R.id.clUser);
        userNickname = (TextView) view.findViewById(R.id.textNickname);
        tvNickNameAudit = (TextView) view.findViewById(R.id.tvNickNameAudit);
        llNickname = (LinearLayout) view.findViewById(R.id.llNickname);
        clLogin = (RelativeLayout) view.findViewById(R.id.viewUserLogin);
        tvVip = (TextView) view.findViewById(R.id.tvVip);
        tvVipName = (TextView) view.findViewById(R.id.tvVipName);
        viewMsg = (ImageView) view.findViewById(R.id.viewMsg);
        viewMsgNotice = (ImageView) view.findViewById(R.id.viewMsgNotice);
        llUser = view.findViewById(R.id.llUser);
        tvCoinName = (TextView) view.findViewById(R.id.tvCoinName);
        tvCoin = (TextView) view.findViewById(R.id.tvCoin);
        llGold = view.findViewById(R.id.llGold);
        tvIntegralName = (TextView) view.findViewById(R.id.tvIntegralName);
        tvIntegral = (TextView) view.findViewById(R.id.tvIntegral);
        llIntegral = view.findViewById(R.id.llIntegral);
        llCoinIntegral = (LinearLayout) view.findViewById(R.id.llCoinIntegral);
        ivSetting = (ImageView) view.findViewById(R.id.ivSetting);
        llRecyclerViews = (LinearLayout) view.findViewById(R.id.llRecyclerViews);
        quickRecyclerView = (RecyclerView) view.findViewById(R.id.recyclerViewQuick);
        llVip = (LinearLayout) view.findViewById(R.id.llVip);
        tvTicketNum = (TextView) view.findViewById(R.id.tvTicketNum);
        llTicket = view.findViewById(R.id.llTicket);


        // The login area, user block and settings icon all land on the same case in onClick.
        clLogin.setOnClickListener(this);
        clUser.setOnClickListener(this);
        viewMsg.setOnClickListener(this);
        llGold.setOnClickListener(this);
        llIntegral.setOnClickListener(this);
        ivSetting.setOnClickListener(this);
        llVip.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user_cndj;
    }

    @Override
    protected void initViews() {
        // Each presenter gets this fragment as its view, so its results come back through the
        // matching callback methods on this class.
        userPresenter = new UserPresenter(getContext(), this);
        systemPresenter = new SystemPresenter(getContext(), this);
        walletPresenter = new WalletPresenter(getContext(), this);
        messagePresenter = new MessagePresenter(getContext(), this);
        redPackPresenter = new RedPackPresenter(getContext(), this);
        ticketPresenter = new TicketPresenter(getContext(), this);
        advertPresenter = new AdvertPresenter(getContext(), this);

        bindViews(rootView);
        // Pushes the content below the status bar; on API 23 and up the user header is padded by
        // the same height, since the status bar style is changed there.
        rootView.findViewById(R.id.view)
                .setPadding(0, StatusBarUtils.getStatusBarHeight(
                        (Context) getActivity()), 0, 0);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.setStatusBarStyle(getActivity(), false, true);
            rootView.findViewById(R.id.llUser).setPadding(0, StatusBarUtils.getStatusBarHeight((Context) getActivity()), 0, 0);
        }
        // The balance labels take their names from UserManager and are set once here, not on each
        // refresh.
        String coinName = UserManager.getInstance().getCoinName();
        String integralName = UserManager.getInstance().getIntegralName();
        tvCoinName.setText(coinName);
        tvIntegralName.setText(integralName);

        navAdapter = new PersonalNavAdapter(getContext(), navigationList, R.layout.user_service_item);
        // Three columns is only the starting layout; onNavigationList replaces the layout manager
        // with a 3- or 4-column grid once the quick list arrives.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        quickRecyclerView.setLayoutManager(gridLayoutManager);
        quickAdapter = new WalletNavAdapter(getContext(), quickList, R.layout.user_service_quick_item);
        quickRecyclerView.setAdapter(quickAdapter);

    }

    @Override
    public void onSuccess(int flag) {
        // Flag 0 picks the navigation to load from the check-mode switch; flags 101 and 102 select
        // the quick list directly; the later flags update the header, balances or red-pack state.
        if (flag == 0) {
            // In check mode the integral, balance row and message icons are hidden, the ticket
            // entry is shown, and the "cut" navigation list is requested.
            if (XApplication.APP_CHECK_CACHE) {
                llIntegral.setVisibility(View.GONE);
                llCoinIntegral.setVisibility(View.GONE);
                viewMsg.setVisibility(View.GONE);
                viewMsgNotice.setVisibility(View.GONE);

                llTicket.setVisibility(View.VISIBLE);
                // navigationKey is not changed here, so onNavigationList routes this response by
                // whatever key is already stored.
                systemPresenter.getNavigation("awt.nav.personal.cut");

                if (UserManager.getInstance().getLoginStatus())
                    ticketPresenter.getTicketOrderNum();
            } else {
                // The stored status 102 selects the general quick key and 101 the plain one. Any
                // other value leaves navigationKey as it was, so the previous key is requested
                // again.
                if (SharedPreferencesHelper.getInstance().getInteger("tornetec_app_statue") == 102) {
                    navigationKey = "awt.nav.personal.quick.general";
                } else if (SharedPreferencesHelper.getInstance().getInteger("tornetec_app_statue") == 101) {
                    navigationKey = "awt.nav.personal.quick";
                }
                systemPresenter.getNavigation(navigationKey);
            }
            // Redraws the panels from the current list at once; the reply to the request above
            // redraws them again when it arrives.
            renderNavigation(navigationList);
        } else if (101 == flag || 102 == flag) {
            llIntegral.setVisibility(View.VISIBLE);
            viewMsg.setVisibility(View.VISIBLE);
            llTicket.setVisibility(View.GONE);

            requestNavigation(flag);
            renderNavigation(navigationList);
        }
        // This second chain is separate from the one above, so flag 0, 101 or 102 can also reach
        // the checks below, though none of them match.
        if (flag == 1001) {
            refreshUserInfo();
            // After the header refresh a status request is sent with the channel name and the
            // app's version name.
            systemPresenter.getStatus(XApplication.channelname, AppInfoUtils.getVersionName(getContext()));
        } else if (flag == 1003) {
            // Shows both balances in bold, using the scaled text UserManager supplies.
            tvCoin.setTypeface(com.androidkun.xtablayout.TypefaceHelper.bold(getContext()));
            tvIntegral.setTypeface(com.androidkun.xtablayout.TypefaceHelper.bold(getContext()));
            tvCoin.setText(UserManager.getInstance().getVirtualBalanceWan());
            tvIntegral.setText(UserManager.getInstance().getBountyBalanceWan());
        } else if (flag == 8006) {
            // Marks the red pack as received and replays the saved bean, so onRedPackBean now
            // shows the hint dialog and reloads the fund info.
            isGet = true;
            onRedPackBean(redPackBean);
        } else if (flag == 8005) {
            isGet = false;
        }
    }

    @Override
    public void onFailure(int code) {
        // Code 2004 hides the unread badge; onMsgList also calls it directly when the unread count
        // is zero.
        if (code == 2004) {
            viewMsgNotice.setVisibility(View.GONE);
        } else if (code == 8005) {

        } else if (code == 1002) {
            // Code 1002 clears the stored login and redraws the header in its logged-out form.
            UserManager.getInstance().logoutUserInfo();
            refreshUserInfo();
        }
    }

    /**
     * Requests the quick navigation list that matches the given app status.
     */
    private void requestNavigation(int flag) {
        // Only 101 and 102 change the key; any other status requests the key that was already
        // stored.
        if (102 == flag) {
            navigationKey = "awt.nav.personal.quick.general";
        } else if (101 == flag) {
            navigationKey = "awt.nav.personal.quick";
        }
        systemPresenter.getNavigation(navigationKey);
    }

    @Override
    public void onTicketGearList(List<TicketGearBean> list) {

    }

    @Override
    public void onAdvertList(List<AdvertBean> list) {

    }

    @Override
    public void onTicketList(List<TicketBean> list) {

    }

    @Override
    public void onTicketCouponList(List<ShopOrderBean> list) {

    }

    @Override
    public void onTicketOrderInfo(TicketBean bean) {

    }

    /**
     * The count is turned into text by string concatenation, so 0 is shown as "0".
     */
    @Override
    public void onTicketInfo(TicketBean bean) {
        tvTicketNum.setText(bean.getCount() + "");
    }

    @Override
    public void onAdvertList(List<AdvertBean> list, String key) {

    }

    @Override
    public void onPayChannelBeanList(List<PayChannelBean> list) {

    }

    @Override
    public void onPayBean(PayBean payBean) {

    }

    @Override
    public void onPayBeanState(PayBean payBean) {

    }


    @Override
    public void onMsgList(MessageListBean messageListBean) {
        // Any unread count above zero shows the badge; zero or less goes through the 2004 failure
        // path, which hides it.
        if (messageListBean.getUnread() > 0)
            viewMsgNotice.setVisibility(View.VISIBLE);
        else onFailure(2004);
    }

    @Override
    public void onMessageList(List<MessageBean> list) {

    }

    @Override
    public void onMsgBean(MessageBean messageBean) {

    }

    /**
     * ACTION_CALL places the call directly instead of opening the dialler, so it needs the
     * CALL_PHONE grant that requestCallPermission checks first.
     */
    private void callServicePhone() {
        // The number comes from preferences; if nothing is stored, the URI becomes "tel:" with no
        // number.
        String phone = SharedPreferencesHelper.getInstance().getString("awt.service.phone", "");
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:" + phone));
        getContext().startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Check mode is applied again on every resume, since the flag-0 and flag-101/102 callbacks
        // can change the same views.
        if (XApplication.APP_CHECK_CACHE) {
            llIntegral.setVisibility(View.GONE);
            llCoinIntegral.setVisibility(View.GONE);
            viewMsg.setVisibility(View.GONE);
            viewMsgNotice.setVisibility(View.GONE);

            llTicket.setVisibility(View.VISIBLE);
            // Unlike the flag-0 path, this path also stores the "cut" key, so onNavigationList
            // treats its reply as the panel list.
            navigationKey = "awt.nav.personal.cut";
            systemPresenter.getNavigation(navigationKey);

            if (UserManager.getInstance().getLoginStatus())
                ticketPresenter.getTicketOrderNum();
        } else viewMsg.setVisibility(View.VISIBLE);
        // Runs after the check-mode views are set, so the data requests start from the right
        // layout.
        loadData();
    }

    /**
     * Shows the logged-in user's avatar, nickname and VIP level, or the logged-out defaults.
     */
    private void refreshUserInfo() {
        // The logged-in branch reads the cached profile. userBean, its level info and the avatar
        // path are used without null checks, so the cache is expected to hold a full profile
        // whenever the login status is true.
        if (UserManager.getInstance().getLoginStatus()) {
            userBean = UserManager.getInstance().getLastUserInfo();
            String nickname = userBean.getNickname();
            String mobile = userBean.getMobile();
            long points = userBean.getLevel_info().getPoints();
            userNickname.setText(nickname);

            // Rewrites the nickname just set above as white text at size 18.
            SpanUtils.with(userNickname).append((CharSequence) nickname).setForegroundColor(ContextCompat.getColor(getContext(), R.color.white)).setFontSize(18, true).create();

            String imgPath = userBean.getAvatar();
            // While the avatar is under audit, the pending audit image and the audit label are
            // shown instead of the current avatar.
            if (userBean.getIs_avatar_audit() == 1) {
                imgPath = userBean.getAudit_avatar();
                tvHeadAudit.setVisibility(View.VISIBLE);
            } else tvHeadAudit.setVisibility(View.GONE);

            // An empty path shows the bundled default head; otherwise the image loads with a
            // cross-fade and keeps the same default as its placeholder.
            if (imgPath.equals("")) {
                userIcon.setImageResource(R.drawable.user_head);
            } else {
                ImageLoader.getInstance().loadImageWithCrossFade(getContext(), imgPath, userIcon, R.drawable.user_head);
            }
            // The literal string "null" marks a missing VIP table, so a stored value of exactly
            // "null" also skips the lookup.
            String data = SharedPreferencesHelper.getInstance().getData("vip_list", "null").toString();
            if (!data.equals("null")) {
                ArrayList<VipBean> vipList = new Gson().fromJson(data, new TypeToken<ArrayList<VipBean>>() {
                }.getType());
                // Every tier whose inclusive min-max range holds the points sets the label, so
                // when ranges overlap the last match in the list wins. With tiers 0-100 and
                // 100-200, 100 points shows the second tier, and 150 also matches only the second.
                // If no tier matches, the label keeps its previous text.
                for (VipBean vip : vipList) {
                    if (points >= vip.getMin_points() && points <= vip.getMax_points()) {
                        tvVip.setText(vip.getName());
                    }
                }
            }
        } else {
            // Logged out, the header and both balances fall back to defaults and the unread badge
            // is hidden.
            userIcon.setImageResource(R.drawable.user_head);
            userNickname.setText("\u8bf7\u5148\u767b\u5f55");
            tvCoin.setText("0");
            tvIntegral.setText("0");
            tvHeadAudit.setVisibility(View.GONE);
            viewMsgNotice.setVisibility(View.GONE);
        }
    }

    private void loadData() {
        // Only the label text depends on check mode; the VIP click itself is blocked in onClick.
        if (!XApplication.APP_CHECK_CACHE) {
            tvVipName.setText("\u6211\u7684\u7b49\u7ea7 >");
        } else {
            tvVipName.setText("\u6211\u7684\u7b49\u7ea7");
        }
        // A logged-in load refreshes the profile and funds. Red-pack and latest-message requests
        // are made only outside check mode, which keeps their dialog and badge from appearing
        // there.
        if (UserManager.getInstance().getLoginStatus()) {
            userPresenter.profile();
            walletPresenter.getFundInfo();

            if (!XApplication.APP_CHECK_CACHE) {
                redPackPresenter.getSingleRedPack();
                messagePresenter.getLatestList(-1, 1);
            }
        } else {
            // When logged out, navigation is requested here from the stored status, since no
            // profile callback will do it, and the header is reset to its logged-out form.
            requestNavigation(SharedPreferencesHelper.getInstance().getInteger("tornetec_app_statue"));
            refreshUserInfo();
        }
    }

    @Override
    public void onClick(View v) {
        // Every branch sends the same analytics event, using the "tab" entry to tell the clicked
        // area apart.
        Map<String, Object> maps = new HashMap<>();
        String coinName = "";
        String string = "";
        switch (v.getId()) {

            case R.id.clUser:
            case R.id.viewUserLogin:
            case R.id.ivSetting:
                // The throttled login check returns true when the user is not logged in, and the
                // click then ends before any screen opens or any event is sent.
                if (LoginChecker.requireLoginThrottled(getContext())) return;
                openActivity(UserInfoActivity.class);
                string = "\u4e2a\u4eba\u4e2d\u5fc3";
                maps.put("tab", string);
                MobclickAgent.onEventObject(getContext(), "num_mine_portrait", maps);
                break;
            case R.id.llGold:
                if (LoginChecker.requireLoginThrottled(getContext())) return;
                openActivity(MyAccountActivity.class);
                coinName = UserManager.getInstance().getCoinName();
                string = "\u8d26\u5355" + coinName;
                maps.put("tab", string);
                MobclickAgent.onEventObject(getContext(), "num_mine_portrait", maps);
                break;
            case R.id.llIntegral:
                if (LoginChecker.requireLoginThrottled(getContext())) return;
                // The extra argument 1 opens the account screen on its second page instead of the
                // default one used for the coin row.
                openActivity(MyAccountActivity.class, 1);
                coinName = UserManager.getInstance().getIntegralName();
                string = "\u8d26\u5355" + coinName;
                maps.put("tab", string);
                MobclickAgent.onEventObject(getContext(), "num_mine_portrait", maps);
                break;
            case R.id.viewMsg:
                if (LoginChecker.requireLoginThrottled(getContext())) return;
                string = "\u6d88\u606f\u5217\u8868";
                maps = new HashMap<>();
                maps.put("tab", string);
                MobclickAgent.onEventObject(getContext(), "num_mine_portrait", maps);

                openActivity(MsgCenterActivity.class);
                break;
            case R.id.llVip:
                // In check mode the VIP row does nothing, matching the label without the arrow set
                // in loadData.
                if (!XApplication.APP_CHECK_CACHE) {
                    if (LoginChecker.requireLoginThrottled(getContext())) return;
                    try {
                        maps = new HashMap<>();
                        string = "\u7528\u6237\u7b49\u7ea7";
                        maps.put("tab", string);
                        MobclickAgent.onEventObject(getContext(), "num_mine_portrait", maps);

                        // The VIP page opens in the web popup with a JSON extra holding the URL
                        // and title stored in preferences; empty strings are used if they are
                        // missing.
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("location", SharedPreferencesHelper.getInstance().getString("user_vip_url", ""));
                        jsonObject.put("title", SharedPreferencesHelper.getInstance().getString("user_vip_name", ""));
                        Intent intent = new Intent(getContext(), X5PopActivity.class);
                        intent.putExtra("json", jsonObject.toString());
                        startActivity(intent);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Hiding the fragment does nothing; each time it is shown again the data reloads and the
        // status bar style is reapplied.
        if (!hidden) {
            loadData();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                StatusBarUtils.setStatusBarStyle(getActivity(), false, true);
            }
        }
    }

    @Subscribe
    public void onMainThread(RefreshEvent event) {
        int key = event.type;
    }

    /**
     * The first step of the chain fills the quick grid and then requests the matching panel list;
     * the second step fills the panels. A "cut" or unknown key goes straight to the panel branch.
     */
    @Override
    public void onNavigationList(NavigationListBean result) {
        if (navigationKey.equals("awt.nav.personal.quick") || navigationKey.equals("awt.nav.personal.quick.general")) {
            // An empty or null quick list hides the balance row but keeps the chain going, so the
            // panel list is still requested.
            if (result != null && result.getRows() != null && result.getRows().size() > 0) {
                quickList.clear();
                quickList.addAll(result.getRows());

                GridLayoutManager gridLayoutManager;

                // Four columns when the count is one more than a multiple of 3 or a multiple of 4,
                // else three. For 4 items 4%3=1 gives 4 columns, for 5 items neither rule holds so
                // 3, for 6 items 3, for 7 items 7%3=1 gives 4, and for 8 items 8%4=0 gives 4.
                if (quickList.size() % 3 == 1 || quickList.size() % 4 == 0)
                    gridLayoutManager = new GridLayoutManager(getContext(), 4);
                else gridLayoutManager = new GridLayoutManager(getContext(), 3);

                quickRecyclerView.setLayoutManager(gridLayoutManager);
                llCoinIntegral.setVisibility(View.VISIBLE);
                quickAdapter.notifyDataSetChanged();
            } else {
                llCoinIntegral.setVisibility(View.GONE);
            }
            // Moves the key from the quick list to its panel list, so the reply to the request
            // below arrives in the else branch.
            switch (navigationKey) {
                case "awt.nav.personal.quick":
                    navigationKey = "awt.nav.personal";
                    break;
                case "awt.nav.personal.quick.general":
                    navigationKey = "awt.nav.personal.general";
                    break;
            }
            LogUtils2.print(navigationKey);
            systemPresenter.getNavigation(navigationKey);
        } else {
            // An empty panel reply hides the whole panel area and keeps the old navigationList
            // instead of clearing it.
            if (result != null && result.getRows() != null && result.getRows().size() > 0) {
                navigationList.clear();
                navigationList.addAll(result.getRows());
                renderNavigation(navigationList);
                llRecyclerViews.setVisibility(View.VISIBLE);
            } else {
                llRecyclerViews.setVisibility(View.GONE);
            }
        }
        // Scheduled after every navigation reply, so a chain runs it twice. Whichever run first
        // finds the stored key clears it, and the later run finds it empty and returns. The 300 ms
        // delay gives the new lists time to be in place.
        DelayTask.getInstance().postDelayed(300L, () -> {
            // Opens the entry whose key was stored under "user_adapter_key" for a pending jump
            String key = SharedPreferencesHelper.getInstance().getString("user_adapter_key", "");

            // Returns if the fragment has lost its context or if no jump is pending.
            if (getContext() == null || TextUtils.isEmpty(key)) return;

            for (int i = 0; i < quickList.size(); i++) {
                NavigationBean navigationBean = quickList.get(i);
                // The match is a substring test and the first hit in list order wins. A stored
                // "awt.nav.personal.ticket" therefore also matches "awt.nav.personal.ticket.order"
                // if that entry comes first.
                if (navigationBean.getKey().contains(key)) {
                    // When an entry needs login and the user is not logged in, the stored key is
                    // kept so the jump can be retried, and only this loop is left.
                    if (navigationBean.getIs_login() == 1 && LoginChecker.requireLoginThrottled(getContext())) {
                        LogUtils2.print("\u672a\u767b\u5f55");
                        break;
                    }
                    // The pending key is cleared before opening, so a later reply does not trigger
                    // the same jump again.
                    SharedPreferencesHelper.getInstance().putData("user_adapter_key", "");
                    // Type 2 entries open their link URL. The reward entry uses the prize web
                    // screen, and every other type-2 entry uses the plain web popup.
                    if (2 == navigationBean.getType()) {
                        if (navigationBean.getKey().equals("awt.nav.personal.reward")) {
                            try {
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("location", navigationBean.getLink_url());
                                jsonObject.put("title", navigationBean.getTitle());
                                Intent intent = new Intent(getContext(), X5PriceActivity.class);
                                intent.putExtra("json", jsonObject.toString());
                                getContext().startActivity(intent);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        } else {
                            openWebPage(navigationBean.getLink_url(), navigationBean.getTitle());
                        }
                    } else {
                        Postcard postcard;
                        Context context;
                        Intent intent;

                        // Other types are dispatched by exact key, and any key not listed falls
                        // back to the web popup.
                        switch (navigationBean.getKey()) {
                            case "awt.nav.personal.recharge":
                                context = getContext();
                                intent = new Intent(getContext(), RechargeCoinActivity.class);
                                context.startActivity(intent.putExtra("title", navigationBean.getTitle()));
                                break;
                            case "awt.nav.personal.coupon":
                                context = getContext();
                                intent = new Intent(getContext(), RechargeCoin2Activity.class);
                                context.startActivity(intent.putExtra("title", navigationBean.getTitle()));
                                break;
                            case "awt.nav.personal.exchange":
                                context = getContext();
                                intent = new Intent(getContext(), ExchangeCoinActivity.class);
                                context.startActivity(intent.putExtra("title", navigationBean.getTitle()));
                                break;
                            case "awt.nav.personal.reward":
                                context = getContext();
                                intent = new Intent(getContext(), PrizeActivity.class);
                                context.startActivity(intent.putExtra("title", navigationBean.getTitle()));
                                break;
                            // The expert entry opens no screen here; it only posts a PairHolder
                            // with value 0 on the event bus.
                            case "awt.nav.personal.expert":
                                EventBus.getDefault().post(new PairHolder(0));
                                break;
                            // Ticket entries open through ARouter route paths, with the entry
                            // title passed as the "title" string extra.
                            case "awt.nav.personal.ticket":
                                postcard = ARouter.getInstance()
                                        .build("/ticket/TicketListContent");
                                postcard.withString("title", navigationBean.getTitle()).navigation();
                                break;
                            case "awt.nav.personal.ticket.order":
                                postcard = ARouter.getInstance()
                                        .build("/ticket/TicketFolderList");
                                postcard.withString("title", navigationBean.getTitle()).navigation();
                                break;
                            default:
                                openWebPage(navigationBean.getLink_url(), navigationBean.getTitle());
                                break;
                        }
                    }
                    break;
                }
            }

            // The panel list is searched with the local key, which still holds the value read
            // before the quick-list loop cleared the preference.
            for (int i = 0; i < navigationList.size(); i++) {
                NavigationBean navigationBean = navigationList.get(i);
                if (navigationBean.getKey().contains(key)) {
                    // Here a login failure returns from the whole task, while the quick-list loop
                    // only breaks.
                    if (navigationBean.getIs_login() == 1 && LoginChecker.requireLoginThrottled(getContext())) {
                        LogUtils2.print("\u672a\u767b\u5f55");
                        return;
                    }
                    SharedPreferencesHelper.getInstance().putData("user_adapter_key", "");
                    if (2 == navigationBean.getType()) {
                        // The type-2 feedback entry opens the single feedback web screen with its
                        // link as "webUrl"; other type-2 entries open the web popup.
                        if (navigationBean.getKey().equals("awt.nav.personal.feedback"))
                            getContext().startActivity(new Intent(getContext(), SingleFeedBackActivity.class).putExtra("title", "\u7528\u6237\u53cd\u9988").putExtra("webUrl", navigationBean.getLink_url()));
                        else
                            openWebPage(navigationBean.getLink_url(), navigationBean.getTitle());
                    } else {
                        Postcard postcard;
                        Context context;
                        Intent intent;

                        switch (navigationBean.getKey()) {
                            // The three protocol entries do not start an activity here;
                            // postWebPage hands a relative path and a string-resource title to the
                            // event bus.
                            case "awt.nav.personal.protocol.license":
                                postWebPage("/license", R.string.title_license);
                                break;
                            case "awt.nav.personal.protocol.privacyagree":
                                postWebPage("/privacyagree", R.string.title_policy);
                                break;
                            case "awt.nav.personal.protocol.releasenotes":
                                postWebPage("/releasenotes", R.string.title_versionExplain);
                                break;
                            case "awt.nav.personal.feedback":
                                intent = new Intent(getContext(), FeedBackActivity.class);
                                getContext().startActivity(intent.putExtra("title", navigationBean.getTitle()));
                                break;
                            // Clears the app cache through the shared library and shows a toast
                            // both before and after the clear.
                            case "awt.nav.personal.clear.cache":
                                T.ToastShowContent("\u6e05\u9664\u6210\u529f");
                                LibsUtils.getInstance().clearCache(MainApplication.getInstance());
                                T.ToastShowContent(R.string.cacheClearSuccessPrompt);
                                break;
                            // The contact entry goes through the CALL_PHONE permission check
                            // before dialling.
                            case "awt.nav.personal.contact":
                                requestCallPermission();
                                break;
                            case "awt.nav.personal.bill":
                                Intent myAccountIntent = new Intent(getContext(), MyAccountActivity.class);
                                getContext().startActivity(myAccountIntent);
                                break;
                            case "awt.nav.personal.support":
                                Intent myGuessIntent = new Intent(getContext(), MyGuessActivity.class);
                                getContext().startActivity(myGuessIntent);
                                break;

                            case "awt.nav.personal.ticket":
                                postcard = ARouter.getInstance()
                                        .build("/ticket/TicketListContent");
                                postcard.withString("title", navigationBean.getTitle()).navigation();
                                break;
                            case "awt.nav.personal.ticket.order":
                                postcard = ARouter.getInstance()
                                        .build("/ticket/TicketFolderList");
                                postcard.withString("title", navigationBean.getTitle()).navigation();
                                break;

                            case "awt.nav.personal.account":
                                Intent personalSettingIntent = new Intent(getContext(), PersonalSettingActivity.class);
                                getContext().startActivity(personalSettingIntent);
                                break;

                            case "awt.nav.personal.order":
                                Intent myOrderIntent = new Intent(getContext(), MyOrderActivity.class);
                                getContext().startActivity(myOrderIntent);
                                break;
                            case "awt.nav.personal.scheme":
                                Intent mySchemeListIntent = new Intent(getContext(), MySchemeListActivity.class);
                                getContext().startActivity(mySchemeListIntent);
                                break;

                            case "awt.nav.personal.about":
                                Intent aboutUsIntent = new Intent(getContext(), AboutUsActivity.class);
                                getContext().startActivity(aboutUsIntent);
                                break;

                            case "awt.nav.personal.recharge":
                                context = getContext();
                                intent = new Intent(getContext(), RechargeCoinActivity.class);
                                context.startActivity(intent.putExtra("title", navigationBean.getTitle()));
                                break;
                            case "awt.nav.personal.coupon":
                                context = getContext();
                                intent = new Intent(getContext(), RechargeCoin2Activity.class);
                                context.startActivity(intent.putExtra("title", navigationBean.getTitle()));
                                break;
                            default:
                                openWebPage(navigationBean.getLink_url(), navigationBean.getTitle());
                                break;
                        }
                    }
                    break;
                }
            }

        });
    }

    /**
     * Posts an EventMessage of type 3 with JSON holding the location, the resolved title and style
     * "default". This fragment only posts it and starts nothing itself.
     */
    public void postWebPage(String location, int title) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("location", location);
            jsonObject.put("title", getContext().getString(title));
            jsonObject.put("style", "default");
            EventBus.getDefault().post(new EventMessage(3, jsonObject.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the web popup with a JSON extra holding the location and title. A JSONException is
     * only printed, and then no screen opens.
     */
    public void openWebPage(String routerUrl, String title) {
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("location", routerUrl);
            jsonObject.put("title", title);
            Intent intent = new Intent(getContext(), X5PopActivity.class);
            intent.putExtra("json", jsonObject.toString());
            getContext().startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onRechargeBeanList(List<RechargeBean> list) {

    }

    /**
     * Two states share this callback: with isGet false it offers the open dialog, and with isGet
     * true (set by flag 8006) it shows what was received.
     */
    @Override
    public void onRedPackBean(RedPackBean bean) {
        this.redPackBean = bean;
        if (isGet) {
            // A new local hint dialog is made on each call, separate from the reusable open-dialog
            // field.
            RedPackHintDialog dialog = new RedPackHintDialog(getContext());
            dialog.show();
            // The amount is divided by the coin rate from UserManager before the coin name is
            // appended.
            dialog.getDescView().setText(bean.getAmount() / UserManager.getInstance().getCoinRate() + "\u9897" + UserManager.getInstance().getCoinName());
            long time = System.currentTimeMillis() / 1000;
            // The expiry is the current Unix time in seconds plus the expiry days times 86400; for
            // 3 days that adds 259200 seconds. The sum is passed on as a string for formatting.
            String s = String.valueOf(time + bean.getReceive_expire_day() * 24 * 3600);
            LogUtils2.print("time:" + s);
            dialog.getTimeView().setText("\u7ea2\u5305\u6709\u6548\u671f\u81f3\uff1a" + TimeUtils.formatDate(s, true));
            // Reloads the fund info so the balance row shows the new amount.
            walletPresenter.getFundInfo();
        } else {
            if (dialog == null) dialog = new RedPackOpenDialog(getContext());
            dialog.show();
            // The open button asks the presenter to receive the saved red pack by id and closes
            // the dialog. The result comes back as flag 8006 or 8005 in onSuccess.
            dialog.getOpenView().setOnClickListener(v -> {
                redPackPresenter.receiveRedPack(redPackBean.get_id());
                dialog.dismiss();
            });
        }
    }

    /**
     * Draws the panel list as one titled 4-column grid for each run of entries that share a group;
     * the panel container is rebuilt from scratch on each call.
     */
    private void renderNavigation(List<NavigationBean> list) {
        // Returns early if the fragment is detached, because every view built below needs a
        // context.
        if (getContext() == null || getActivity() == null) return;
        if (list.size() > 0) navAdapter.notifyDataSetChanged();
        List<List<NavigationBean>> listList = new ArrayList<List<NavigationBean>>();
        List<NavigationBean> navigationBeans = new ArrayList<NavigationBean>();

        // Split the list into runs of consecutive entries that share a group
        for (int i = 0; i < list.size(); i++) {
            // The current entry is buffered first; the run ends only when the next entry has a
            // different group or this is the last entry. Groups 0,0,1,1,1,2 give runs [0,0],
            // [1,1,1], [2], while 0,1,0 gives three runs because only neighbouring entries are
            // joined.
            NavigationBean navigationBean = list.get(i);
            int size = list.size() - 1;
            navigationBeans.add(navigationBean);
            List<NavigationBean> group;
            if (i < size) {
                if (list.get(i + 1).getGroup() == navigationBean.getGroup()) continue;
                group = new ArrayList<NavigationBean>();
            } else {
                group = new ArrayList<NavigationBean>();
            }
            // The buffer is copied into a new list before clearing, so each run keeps its own
            // entries.
            group.addAll(navigationBeans);
            listList.add(group);
            navigationBeans.clear();

        }

        LogUtils2.print("listList.size : " + listList.size());
        // Old panels are removed so that repeated calls do not stack duplicates.
        llRecyclerViews.removeAllViews();

        // Section titles are a comma-separated preference. When it is empty, the panels are drawn
        // with no titles or dividers.
        String navTitle = SharedPreferencesHelper.getInstance().getString("awt.personal.nav.title", "");
        String[] split = null;
        if (!TextUtils.isEmpty(navTitle)) split = navTitle.split(",");

        for (int i = 0; i < listList.size(); i++) {
            if (split != null) {
                TextView textView = new TextView(getContext());
                textView.setBackgroundResource(R.drawable.sp_r5_white_yy_bdbdbd_top);
                textView.setPadding(DimenUtils.dpToPx(getContext(), 10.0f), DimenUtils.dpToPx(getContext(), 10.0f), 0, DimenUtils.dpToPx(getContext(), 10.0f));
                // A run's title is the split entry at the group number of its first item, so for
                // "A,B,C" group 1 shows "B". Every group value must be a valid index into that
                // array.
                textView.setText(split[listList.get(i).get(0).getGroup()]);

                llRecyclerViews.addView(textView);

                View v = new View(getContext());
                v.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.color_EEEEEE));
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(10, DimenUtils.dpToPx(getContext(), 0.5f));
                v.setLayoutParams(params1);

                llRecyclerViews.addView(v);
            }

            // Each run gets its own RecyclerView and adapter. The local adapter shadows the
            // quickAdapter field, which is not changed here.
            RecyclerView recyclerView = new RecyclerView(getContext());
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 4);
            recyclerView.setLayoutManager(gridLayoutManager);
            PersonalNavAdapter quickAdapter = new PersonalNavAdapter(getContext(), listList.get(i), R.layout.user_service_item);
            recyclerView.setAdapter(quickAdapter);
            recyclerView.setBackgroundResource(R.drawable.sp_r5_white_yy_bdbdbd_bottom);
            recyclerView.setPadding(0, DimenUtils.dpToPx(getContext(), 18.0f), 0, 0);
            llRecyclerViews.addView(recyclerView);

            // Adds a 10 dp spacer after each panel.
            View view = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(10, DimenUtils.dpToPx(getContext(), 10.0f));
            view.setLayoutParams(params);
            llRecyclerViews.addView(view);
        }

    }

    /**
     * Below API 23 permissions are granted at install, so the call goes straight through. From 23
     * up it calls only if CALL_PHONE is already held; otherwise it asks, and the answer arrives in
     * permissionGranted or permissionDenied on this fragment.
     */
    public void requestCallPermission() {
        if (Build.VERSION.SDK_INT >= 23) {
            if (com.example.captain_miao.grantap.utils.PermissionUtils.hasSelfPermissions(getContext(), Manifest.permission.CALL_PHONE)) {
                callServicePhone();
            } else {
                com.example.captain_miao.grantap.CheckPermission
                        .from(getContext())
                        .setPermissions(new String[]{Manifest.permission.CALL_PHONE})
                        .setPermissionListener(this)
                        .check();
            }
        } else {
            callServicePhone();
        }
    }

    /**
     * The positive button opens this app's system settings page, built from its package name, so
     * the user can grant the permission by hand.
     */
    private static void showPermissionSettingDialog(final Context context, String hintMessage) {
        showAlertDialog(context, hintMessage, (dialog, which) -> {
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", context.getPackageName(), null));
            context.startActivity(intent);
        });
    }

    /**
     * Only the positive button runs the given listener; the negative one just dismisses the
     * dialog.
     */
    private static void showAlertDialog(Context context, String content, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(content)
                .setPositiveButton("\u8bbe\u7f6e", listener)
                .setNegativeButton("\u5173\u95ed", null)
                .create()
                .show();
    }

    @Override
    public void permissionGranted() {
        callServicePhone();
    }

    /**
     * A denial does not ask again; it shows the settings dialog built from the current context.
     */
    @Override
    public void permissionDenied() {
        showPermissionSettingDialog(getContext(), "\u8be5\u529f\u80fd\u9700\u8981\u5f00\u542f\u6743\u9650\uff0c\u70b9\u51fb\u201c\u8bbe\u7f6e\u201d-\u201c\u6743\u9650\u7ba1\u7406\u201d\u6253\u5f00\u6240\u9700\u6743\u9650");
    }
}
