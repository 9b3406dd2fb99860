/*
 * Shows a bottom gift picker for a live room: a paged gift grid with a page indicator, the user's
 * coin balance, a recharge link and a send button. The constructor hands in the host listener, the
 * anchor, the gift list, an optional preselected gift and its position, and the callback that does
 * the network work. onCreateView builds the views, then the pager, then fills the adapter. When
 * loading is set, the dialog asks the callback for the list, and the host must later pass the
 * result to onGiftListLoaded. A send goes through the callback and then closes the dialog.
 */
package com.tornetec.event.live.room;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.app.libs.base.MainApplication;
import com.app.libs.listener.GiftCallback;
import com.app.libs.listener.GiftSelectListener;
import com.app.libs.utils.CirclePageIndicator;
import com.bumptech.glide.Glide;
import com.dalmenex.mvp.bean.GiftInfoBean;
import com.dalmenex.utils.NetworkUtil;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.live.R;
import com.tornetec.event.live.chat.GiftPagerAdapter2;

import java.util.List;

import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The lint check on fragments with argument constructors is silenced because everything this
 * dialog needs comes through the constructor, not through arguments.
 */
@SuppressLint("ValidFragment")
public class GiftDialogFragment extends DialogFragment implements View.OnClickListener {
    private ViewPager viewPager;
    /**
     * Handed to the adapter in onCreateView; a list given later to onGiftListLoaded goes to the
     * adapter but does not replace this field.
     */
    List<GiftInfoBean> gifts;
    private CirclePageIndicator indicator;
    private GiftPagerAdapter2 adapter;

    private TranslateAnimation slideInAnimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,1.0f,Animation.RELATIVE_TO_SELF,0.0f);
    private TranslateAnimation slideOutAnimation=new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
            Animation.RELATIVE_TO_SELF,0.0f,Animation.RELATIVE_TO_SELF,-1.0f,Animation.RELATIVE_TO_SELF,0.0f);

    private TextView getGoldButton;
    private TextView goldText;

    /**
     * Null or empty means nothing is chosen; that blocks sending and picks the send button's
     * background in initViews.
     */
    private String selectedGiftId;

    /**
     * When true, initViews shows the spinner and requests the list, so the host must answer
     * through onGiftListLoaded.
     */
    private boolean loading;
    private ImageView loadingImage;
    private View loadingView;
    /**
     * The pair -1, -1 means no prior choice; otherwise selectedX is used as the pager page, and
     * both values go to the adapter and are overwritten on each pick.
     */
    private int selectedX, selectedY;
    /**
     * Cleared on the first send and never set back here, so one dialog instance sends at most one
     * gift and later taps are ignored.
     */
    private boolean sendEnabled = true;

    private View rootView;

    private String anchorId;
    private String anchorName;

    private GiftSelectListener sendListener;
    private GiftCallback giftCallback;

    /**
     * The system's way back after the process was restored. The listeners and gifts are not
     * restored with it, so onCreate closes such a dialog.
     */
    public GiftDialogFragment() {
    }

    public GiftDialogFragment(GiftSelectListener listener, String anchorId, String anchorName,
                              List<GiftInfoBean> gifts, boolean loading, String selectedGiftId, int x, int y, GiftCallback giftCallback) {

        this.anchorId = anchorId;
        this.anchorName = anchorName;
        this.sendListener = listener;
        this.gifts = gifts;
        this.loading = loading;

        this.selectedGiftId = selectedGiftId;
        this.selectedX = x;
        this.selectedY = y;
        this.giftCallback = giftCallback;
    }

    private void showGoldBalance() {
        goldText.setText(UserManager.getInstance().getVirtualBalanceDoubleQian());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_FRAME, R.style.sendStyle);
        // A null listener, as after the empty constructor, leaves nothing to report selections to,
        // so the dialog closes itself at once.
        if (sendListener == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // initViews must run before setupGiftPager, which uses the viewPager and indicator that
        // initViews looks up.
        rootView=inflater.inflate(R.layout.fragment_live_room_bottom_gift,container,false);
        initViews();
        setupGiftPager();
        adapter.setData(gifts);
        adapter.notifyDataSetChanged();
        // For example, x = 2 and y = 0 moves the indicator to page 2, while -1 and -1 leaves the
        // pager on the page it starts with.
        if(-1!=selectedX||-1!=selectedY){
            indicator.setCurrentItem(selectedX);
        }
        return rootView;
    }

    private void setupGiftPager() {
        // Each pick in the grid stores the gift id and position, reports them to the host
        // listener, switches the send button to its selected background and refreshes the pages.
        adapter = new GiftPagerAdapter2(MainApplication.getAppContext(), new GiftPagerAdapter2.GiftSelectListener() {
            @Override
            public void onGiftSelected(String actionId, int x, int y) {
                selectedGiftId = actionId;
                selectedX = x;
                selectedY = y;
                sendListener.onGiftSelected(selectedGiftId, selectedX, selectedY);
                rootView.findViewById(R.id.textSend).setBackgroundResource(R.drawable.round_ff5555_12dp);
                adapter.notifyDataSetChanged();
            }
        }, anchorId, anchorName, selectedX, selectedY);
        viewPager.setAdapter(adapter);
        indicator.setViewPager(viewPager);
        indicator.refresh();
    }

    public void initViews() {
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPagerProp);
        indicator = (CirclePageIndicator) rootView.findViewById(R.id.indicator);
        loadingImage = (ImageView) rootView.findViewById(R.id.imgLoading);
        loadingView = rootView.findViewById(R.id.viewLoading);
        // Taps on viewRoot close the dialog; taps on viewBottom are caught and ignored in onClick,
        // so touching the panel itself does not close it.
        rootView.findViewById(R.id.viewRoot).setOnClickListener(this);
        rootView.findViewById(R.id.viewBottom).setOnClickListener(this);

        getGoldButton = (TextView) rootView.findViewById(R.id.textGetGold);
        getGoldButton.setOnClickListener(this);
        getGoldButton.setText("充值");
        rootView.findViewById(R.id.textSend).setOnClickListener(this);
        goldText = (TextView) rootView.findViewById(R.id.textGold);
        // The coin icon comes from a URL kept under the "awt.coin.ico" preference; the bundled
        // gold icon shows when that load fails.
        Glide.with(getActivity())
                .load(SharedPreferencesHelper.getInstance().getString("awt.coin.ico", ""))
                .error(R.mipmap.ic_guess_gold)
                .into((ImageView) rootView.findViewById(R.id.imgGold));
        // The spinner is shown before the request so it is already up if the list comes back
        // quickly; onGiftListLoaded stops and hides it.
        if (loading) {
            Animation rotateAnimation = AnimationUtils.loadAnimation(getContext()
                    , R.anim.rotate_loading);
            loadingImage.setAnimation(rotateAnimation);
            loadingView.setVisibility(View.VISIBLE);
            requestGiftList();
        }
        // The send button's background reflects whether a gift was preselected when the dialog
        // opened.
        if (TextUtils.isEmpty(selectedGiftId)) {
            rootView.findViewById(R.id.textSend).setBackgroundResource(R.drawable.round_d8d8d8_30dp);

        } else {
            rootView.findViewById(R.id.textSend).setBackgroundResource(R.drawable.round_ff5555_12dp);
        }

        showGoldBalance();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.viewBottom) {
            return;
        }
        if (id == R.id.textGetGold) {
            // The preference under "awt.recharge.module.key" picks which recharge screen opens;
            // both get a title built from the coin name, and the dialog stays open.
            if ("awt.nav.personal.coupon".equals(SharedPreferencesHelper.getInstance().getString("awt.recharge.module.key", ""))) {
                ARouter.getInstance().build("/user/UserRecharge2").withString("title", UserManager.getInstance().getCoinName() + "充值").navigation();
            } else {
                ARouter.getInstance().build("/user/UserRecharge").withString("title", UserManager.getInstance().getCoinName() + "充值").navigation();
            }
            return;
        }
        if (id == R.id.textSend) {
            UserManager.getInstance().getVirtualBalance();
            // The checks run in order: network, then a chosen gift, then the one-shot flag. A
            // network failure shows a toast and keeps the dialog open, and only a send that passes
            // all three reaches dismiss below.
            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                T.ToastShow(MainApplication.getAppContext(), "网络异常，请检查网络连接", Toast.LENGTH_SHORT, new boolean[]{true});
                return;
            }
            if (null == selectedGiftId || "".equals(selectedGiftId))
                return;
            if (!sendEnabled) {
                return;
            }
            sendEnabled = false;

            sendGift();
        } else if (id != R.id.viewRoot) {
            return;
        }
        dismiss();
    }

    private void requestGiftList() {
        // Both filters are passed as null; the list comes back through onGiftListLoaded.
        giftCallback.loadGiftList(null, null);
    }

    private void sendGift() {
        // Each send sends a quantity of 1 of the selected gift.
        giftCallback.sendGift(selectedGiftId, 1);

    }

    /**
     * Uses the adapter and loading views, so it may only be called after onCreateView. A null list
     * just hides the spinner and keeps the current pages; a non-null list replaces the pages and
     * is passed to the host listener to cache.
     */
    public void onGiftListLoaded(List<GiftInfoBean> gifts) {
        loadingImage.clearAnimation();
        loadingView.setVisibility(View.GONE);
        if (null != gifts) {
            adapter.setData(gifts);
            adapter.notifyDataSetChanged();
            indicator.refresh();
            sendListener.onGiftListCached(gifts);
        }
    }
}
