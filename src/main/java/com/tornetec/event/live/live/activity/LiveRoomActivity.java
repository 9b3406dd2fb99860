/*
 * Runs the live-room screen: it plays a room's stream through the shared LivePlayerHelper, shows
 * room, match and odds details in a portrait layout with navigation tabs, and can switch to a
 * landscape overlay with danmaku, gifts and a screen lock. Presenter callbacks feed state in:
 * onLiveBean picks a stream line and prepares playback, then onLiveBean2 schedules a refresh,
 * rechecks the line and requests event details. MQTT messages on the room topic drive the join
 * message, viewer count, gift animations and danmaku, while the info topic can trigger a room
 * reload. Most views are bound 200 ms after onInitView, so onLiveBean only stores data until
 * initialized is set. Full-screen view fields are usable only after enterFullScreen has inflated
 * and bound them.
 */
package com.tornetec.event.live.live.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.libs.base.MainApplication;
import com.app.libs.base.TabPagerAdapter;
import com.app.libs.callback.GiftCallback;
import com.app.libs.event.ActionEvent;
import com.app.libs.event.ConnectionStateEvent;
import com.app.libs.event.JsMessageEvent;
import com.app.libs.event.LiveFlagEvent;
import com.app.libs.utils.CirclePageIndicator;
import com.app.libs.utils.LoginChecker;
import com.app.libs.utils.StatusBarUtils;
import com.app.libs.utils.gif.GiftItemView;
import com.bumptech.glide.Glide;
import com.pelrania.myutils.DelayTask;
import com.pelrania.myutils.DimenUtils;
import com.pelrania.myutils.LogUtils2;
import com.pelrania.myutils.ViewPagerEx;
import com.dalmenex.http.Api;
import com.dalmenex.http.http_client.HttpClient;
import com.dalmenex.http.http_client.fileload.IFileLoad;
import com.dalmenex.mvp.bean.BaseObject;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.GiftInfoBean;
import com.dalmenex.mvp.bean.IntroBean;
import com.dalmenex.mvp.bean.LiveRoomChatBean;
import com.dalmenex.mvp.bean.LiveRoomTabBean;
import com.dalmenex.mvp.bean.LiveVideoData2Bean;
import com.dalmenex.mvp.bean.LiveVideoData2EventBean;
import com.dalmenex.mvp.bean.LiveVideoDataBean;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.LsEventListDataBean;
import com.dalmenex.mvp.bean.MsgDataBean;
import com.dalmenex.mvp.bean.NavigationBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.bean.OpBean;
import com.dalmenex.mvp.bean.PayBean;
import com.dalmenex.mvp.bean.PayChannelBean;
import com.dalmenex.mvp.bean.QualityBean;
import com.dalmenex.mvp.bean.RankBean;
import com.dalmenex.mvp.bean.RechargeBean;
import com.dalmenex.mvp.bean.RequestBean;
import com.dalmenex.mvp.bean.SpBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.contract.ChatContract;
import com.dalmenex.mvp.contract.CompetitionContract;
import com.dalmenex.mvp.contract.GiftContract;
import com.dalmenex.mvp.contract.LiveRoomContract;
import com.dalmenex.mvp.contract.UserContract;
import com.dalmenex.mvp.contract.WalletContract;
import com.dalmenex.mvp.presenter.ChatPresenter;
import com.dalmenex.mvp.presenter.CompetitionPresenter;
import com.dalmenex.mvp.presenter.GiftPresenter;
import com.dalmenex.mvp.presenter.LiveRoomPresenter;
import com.dalmenex.mvp.presenter.UserPresenter;
import com.dalmenex.mvp.presenter.WalletPresenter;
import com.dalmenex.utils.ListUtils;
import com.dalmenex.utils.NetworkUtil;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.live.R;
import com.tornetec.event.live.base.BaseLiveFragment;
import com.tornetec.event.live.base.BasePortraitActivity;
import com.tornetec.event.live.chat.GiftPagerAdapter;
import com.tornetec.event.live.chat.QualityAdapter;
import com.tornetec.event.live.ui.dialog.ChatInputDialog;
import com.tornetec.event.live.ui.dialog.DismissCallback;
import com.tornetec.event.live.room.ChatRoomFragment;
import com.tornetec.event.live.room.LiveRoomWebFragment;
import com.tornetec.event.live.room.LiveX5Fragment;
import com.tornetec.event.live.room.WebRoomFragment;
import com.tornetec.event.live.utils.DanmakuParser;
import com.tornetec.event.live.utils.JsonProvider;
import com.tornetec.event.live.utils.TimeUtils;
import com.tornetec.event.live.utils.player.LivePlayerHelper;
import com.valradex.MqttMessage;
import com.valradex.MqttManager;

import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;

import retrofit2.Response;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 直播房间页面
 */
@Route(path = "/live/LiveRoom")
public class LiveRoomActivity extends BasePortraitActivity implements
        View.OnClickListener,
        QualityAdapter.QualityClickListener,
        LiveRoomContract.View,
        GiftContract.View,
        CompetitionContract.View,
        WalletContract.View,
        ChatContract.View,
        DismissCallback,
        UserContract.View {

    /**
     * What field handler is sent under this code: onLiveBean2 and a connected ConnectionStateEvent
     * post it after refreshTime seconds, and a disconnect removes any pending copy.
     */
    private static final int DEFAULT_CODE = 1;

    /**
     * Each presenter is built in onInitView with this activity as both context and view, so its
     * results come back through the contract callbacks below, such as onLiveBean, onGiftList and
     * onSuccess.
     */
    private LiveRoomPresenter liveRoomPresenter;
    private GiftPresenter giftPresenter;
    private CompetitionPresenter competitionPresenter;
    private WalletPresenter walletPresenter;
    private ChatPresenter chatPresenter;
    private UserPresenter userPresenter;
    /**
     * Same object as this; stored so code that needs a Context can use it.
     */
    private Context context;
    /**
     * Comes from LivePlayerHelper.getInstance() and is handed this activity through setActivity.
     * It is attached to playView or fullPlayView, and released on back, on the error-screen back
     * button, on refresh when the room is not pushing, on stop while finishing, and on destroy.
     */
    private LivePlayerHelper player;
    /**
     * First read from the intent extra "bean", then replaced by every non-null onLiveBean
     * response. enterFullScreen, sharing, the quality button and refresh all return early while it
     * is null.
     */
    private LiveVideoDataBean roomBean;
    private OrientationEventListener orientationListener;
    private boolean orientationChanged = false;

    private View liveRoomLayout;
    private RelativeLayout playView;// 播放器
    private ImageView playButtonIcon;// 播放暂停按钮
    private View optionView;// 非全屏下操作界面
    private ViewPagerEx viewPager;
    private MagicIndicator magicIndicator;
    private ImageView playIcon;
    private View bottomOptionView;// 底部按钮
    private RelativeLayout vodOptionLayout;// 非全屏回放控制
    private TextView totalDurationText;// 非全屏总时长
    private TextView currentPositionText;// 非全屏播放时长
    private ImageView muteModeIcon;// 非全屏静音按钮
    private ImageView toFullIcon;// 进入全屏按钮
    private SeekBar progressBar;
    private RecyclerView qualityList;
    private TextView qualityChangeText;// 切换线路按钮
    private View qualityView;// 切换线路
    private ImageView itemPlayBgImage;// 背景播放按钮
    private TextView watchCountText;// 观看数
    private View roomInfoLayout;
    private TextView titleText;
    private TextView matchContainsText;
    private List<LiveRoomTabBean.DataBean.ListBean> tabList;
    private ImageView leftIconImage;// 左 图标
    private TextView leftNameText;// 左 名字
    private TextView leftOddsText;// 左 赔率
    private ImageView rightIconImage;// 右 图标
    private TextView rightNameText;// 右 名字
    private TextView rightOddsText;// 右 赔率

    // 加载loading
    private View loadingLayout;
    private TextView loadingText;
    private ImageView loadingGif;
    private View playErrorView;
    private TextView failureText;
    private TextView errorAlterText;
    private View loadingContainer;
    private ImageView loadingImage;
    private View errorView;
    private TextView msgText;
    private View notWifiView;
    private ImageView emojiIcon;// 表情按钮
    private ImageView barrageIcon;// 弹幕模式按钮
    private IDanmakuView danmakuView;

    // ** 全屏
    private ViewGroup contentContainer;// 全屏容器
    private ViewGroup fullPlayView;
    private ImageView fansIcon;// 关注
    private TextView fullQualityText;// 切换线路
    private View fullQualityView;// 切换线路layout
    private ImageView lockIcon;// 锁屏按钮
    private RecyclerView fullQualityList;// 切换线路
    private TextView fullTitleText;
    private GiftItemView giftItemView;
    /**
     * Gifts split into pages by onGiftList. The same list object is passed to GiftPagerAdapter in
     * initGiftPager, and onGiftList calls notifyDataSetChanged after refilling it.
     */
    private List<List<GiftInfoBean>> giftPages = new ArrayList<>();
    private GiftPagerAdapter giftAdapter;
    private ViewPager giftPager;
    private CirclePageIndicator giftPageIndicator;// 礼物页面下标
    private View giftLayout;// 礼物布局
    /**
     * True while the full-screen gift panel is visible. A tap on the full-screen video then only
     * closes the panel instead of toggling the controls.
     */
    private boolean giftPanelShown;
    private TextView goldBeansText;// 金币豆
    /**
     * Gift chosen in the gift pager. It is cleared to "" by exitFullScreen, and the send-gift
     * button does nothing while it is null or empty.
     */
    private String selectedGiftId;
    private String selectedGiftName;
    private boolean hasGiftList = false;
    private ImageView fullPlayIcon;
    private ImageView fullItemPlayIcon;
    private TextView fullCurrentPositionText;
    private ImageView fullMuteIcon;// 静音按钮
    private SeekBar fullProgressBar;
    private TextView fullTotalDurationText;
    private ImageView fullExitIcon;
    private View fullView;// 全屏View
    private View fullErrorView;// 全屏 错误view
    private RelativeLayout fullVodOptionLayout;// 底部回放控制按钮
    private View loadingView;
    private ImageView fullLoadingIcon;
    private ImageView itemPlayBgFull;// 全屏背景播放按钮
    private View notWifiFullView;// 全屏 网络提示
    private View fullOptionView;
    private View fullOptionBottom;
    private View fullOptionTop;

    // 聊天
    ChatRoomFragment noticeManager = ChatRoomFragment.newInstance();

    // 弹幕设置
    private IDanmakuView danmakuFullView;// 弹幕全屏View
    /**
     * One DanmakuContext, configured in bindViews, is shared by the main and top danmaku views.
     * danmakuParser is overwritten by each initDanmaku call, so after enterFullScreen it holds the
     * top view's parser.
     */
    private DanmakuContext danmakuConfig;
    private master.flame.danmaku.danmaku.parser.BaseDanmakuParser danmakuParser;

    private IDanmakuView danmakuFullTopView;// 弹幕全屏置顶view
    private IDanmakuView danmakuFullBottomView;

    /**
     * Taken from the intent bean. It forms both MQTT topics and the guess URL, and it must parse
     * as an int wherever Integer.parseInt(roomId) is used: tabs, the guess fragment and the report
     * click.
     */
    private String roomId;
    /**
     * Starts as "" so that string building and equals checks work without a null. onLiveBean2
     * replaces it when the server sends a different event id.
     */
    private String eventId = "";
    /**
     * Starts from the stored "awt.web.host" preference. If the navigation list has a support
     * entry, initNavigationTabs replaces it with that entry's link.
     */
    String webHost;
    private String anchorId = "";
    private String guessUrl = "";
    /**
     * Set once a support navigation link has replaced webHost. onLiveBean2 then appends "id="
     * straight to webHost instead of adding the "/live/guessList?" path.
     */
    private boolean supportHostSet;

    /**
     * Guards the guess panel against being opened twice. It is set when llEvent opens the panel
     * and cleared 500 ms after a close or an event change, once the slide-out has finished.
     */
    boolean guessShowing;
    private View guessLayout;
    private View guessDetailLayout;
    private View guessLayoutGroup;
    private View guessHighlightView;
    private TextView guessNameText;
    private TextView guessContentText;
    private ImageView guessHighlightImage;
    /**
     * guessAnimating blocks overlapping playSpecialEffect runs. It stays true for the whole chain
     * of delays, roughly 5.6 s, until the last step stops guessAnimation.
     */
    AnimationDrawable guessAnimation;
    boolean guessAnimating;
    private ImageView guessCloseIcon;

    private boolean fullScreen = false;// 是否全屏
    /**
     * The URL now given to the player. onLiveBean2 checks whether it still appears in the fresh
     * line list before deciding to switch.
     */
    String currentStreamUrl = "";// 当前直播流视频地址
    private boolean loadingShown = false;
    private boolean imageShown = false;
    /**
     * Stream lines parsed from the bean's live_url JSON. It is null until the first onLiveBean,
     * and enterFullScreen and the quality lists index into it.
     */
    private List<QualityBean> qualityOptions;
    /**
     * Zero-based index into qualityOptions. The QualityAdapter receives qualityIndex + 1, and
     * onQualityClick maps its position back with i - 1.
     */
    private int qualityIndex;
    /**
     * Set when the user taps "continue" on the network prompt. After that, a JS load-failure
     * action "0" no longer pauses the player or shows the error again.
     */
    private boolean errorShown = false;
    /**
     * True when bindViews finds a network that is not mobile data, or after the user accepts
     * playback. onLiveBean only calls reloadVideo while it is set, and playView taps are ignored
     * until then.
     */
    private boolean playStarted = false;
    /**
     * Set by the error and network prompts and cleared by hideErrorLayout and showLoadingRefresh.
     * While it is set, taps on the video do not toggle the controls, and a JS success action "1"
     * restarts playback.
     */
    private boolean playFailed = false;
    /**
     * Starts true and is cleared by hideRefreshIcon. Portrait video taps are ignored while it is
     * true, so the controls cannot be toggled until loading has been hidden once.
     */
    private boolean playReady = true;
    /**
     * Set inside the delayed setup after bindViews. onLiveBean stores the bean but returns early
     * until then, because the views it touches do not exist yet.
     */
    boolean initialized;
    /**
     * Delay in seconds before the next refresh message; it is multiplied by 1000 when posted, so 2
     * gives 2000 ms. onLsBean replaces it with the server's refresh_time.
     */
    private int refreshTime = 2;    // 刷新时间（秒）
    /**
     * Starts as the bean's tpl and is replaced by getType() in onLiveBean. Values 2 and 3 get
     * looping playback with seek controls, and 4 shows the not-started message.
     */
    private int liveType; // 直播类型

    // 弹幕模式 0:显示 1:置顶 2:隐藏
    private int barrageMode = 0;

    /**
     * Kept in step with tabTitles: the tab at index j shows tabTitles[j] and hosts fragments[j].
     */
    private List<Fragment> fragments;
    private List<String> tabTitles;

    /**
     * With roomId "12" these become "live/room/12" and "live/room/12/info". They are registered in
     * initMqtt, compared in onEventRoom and unsubscribed in onDestroy.
     */
    private String roomTopic;
    private String roomInfoTopic;
    private MqttManager mqttClient;
    /**
     * The first two record which of the two signal messages on the room topic have arrived.
     * joinSent makes sure the join request is sent at most once for each activity instance.
     */
    boolean firstSignalReceived, secondSignalReceived, joinSent;

    /**
     * Posts hideOptionRunnable 5 s after scheduleOptionHide. The portrait controls then disappear
     * unless cancelOptionHide or a later show removes the pending post.
     */
    private Handler hideOptionHandler = new Handler();
    private Runnable hideOptionRunnable = new Runnable() {
        @Override
        public void run() {
            hideOptionPanel();
        }
    };
    /**
     * optionShown tracks the full-screen control layer and optionPanelShown the portrait panel.
     * Video taps read them to decide between showing and hiding.
     */
    private boolean optionShown = true;
    private boolean optionPanelShown = true;

    /**
     * screenLocked changes what full-screen taps do, and back is refused while it is set.
     * lockIconShown says whether the lock button is visible; it auto-hides through
     * lockHideRunnable after 5 s.
     */
    private boolean lockIconShown;
    private boolean screenLocked;
    private Runnable lockHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideLockIcon();
        }
    };
    private Handler lockHideHandler = new Handler();

    private Handler fullHideHandler = new Handler();
    private Runnable fullHideRunnable = new Runnable() {
        @Override
        public void run() {
            hideFullOptions();
        }
    };

    private boolean playbackPaused = false;
    /**
     * Read from player.getCurrentTime() in onQualityClick just before the player is released for a
     * line change. The public getter and setter expose it.
     */
    private long playbackPosition;// 回放的位置

    /**
     * Wraps the activity in a WeakReference. Message codes 10 and 11, sent from LiveFlagEvent,
     * hide or show the guess close icon.
     */
    private final Handler handler = new LiveRoomHandler(this);

    @Override
    protected void onInitView() {
        // All presenters are created before anything else, so callbacks that arrive later find
        // them set.
        liveRoomPresenter = new LiveRoomPresenter(this, this);
        giftPresenter = new GiftPresenter(this, this);
        competitionPresenter = new CompetitionPresenter(this, this);
        walletPresenter = new WalletPresenter(this, this);
        chatPresenter = new ChatPresenter(this, this);
        userPresenter = new UserPresenter(this, this);
        context = this;
        player = LivePlayerHelper.getInstance();
        player.setActivity(this);
        // The bean can be missing. roomId then stays null, the topics are built as
        // "live/room/null", and later parseInt calls on roomId throw.
        roomBean = (LiveVideoDataBean) getIntent().getSerializableExtra("bean");
        if (roomBean != null) {
            roomId = roomBean.getRoom_id();// 房间id
            liveType = roomBean.getTpl();// 直播类型
            // Empty or null ids keep the "" defaults, so eventId and anchorId are never null when
            // concatenated into URLs.
            if (!TextUtils.isEmpty(roomBean.getEvent_id())) {
                eventId = roomBean.getEvent_id();
            }// 赛事id
            if (!TextUtils.isEmpty(roomBean.getAnchor_id())) {
                anchorId = roomBean.getAnchor_id();
            }// 主播id
        }

        webHost = SharedPreferencesHelper.getInstance().getString("awt.web.host", "");
        // Default guess URL, for example webHost + "/live/guessList?id=&roomId=12" when there is
        // no event id. A support navigation link or a change of event rebuilds it.
        guessUrl = webHost + "/live/guessList?id=" + eventId + "&roomId=" + roomId;
        roomTopic = String.format("live/room/%s", roomId);// 房间主题
        roomInfoTopic = String.format("live/room/%s/info", roomId);

        // 延时执行
        DelayTask.getInstance().postDelayed(200L, new DelayTask.Callback() {
            @Override
            public void onDelay() {
                // Inside the delayed task the order matters. MQTT is set up first, bindViews runs
                // before player.initPlayer and before initialized is set so that onLiveBean can
                // touch views, and the requests whose results need those views go last.
                initMqtt();// 初始化mqtt
                bindViews();// 绑定视图
                player.initPlayer();// 播放器初始化
                initialized = true;
                // The result comes back through onNavigationList, which builds the tabs.
                presenter.getNavigation("awt.nav.live");// 获取导航
                // Logged-out users get room info from getLiveInfo3 here. Logged-in users get it
                // from onResume, which calls getLiveInfo 200 ms after each resume.
                if (!UserManager.getInstance().getLoginStatus()) {
                    liveRoomPresenter.getLiveInfo3(roomId);
                }
                loadGiftList();
            }
        });

        // The guess panel views are looked up at once rather than in the delayed bindViews, so
        // MQTT support messages and event-change animations can use them from the start.
        guessLayout = findViewById(R.id.llGuess);
        guessDetailLayout = findViewById(R.id.llGuessD);
        guessHighlightView = findViewById(R.id.llGuessDh);
        guessNameText = findViewById(R.id.tvGuessName);
        guessContentText = findViewById(R.id.tvGuessContent);
        guessHighlightImage = findViewById(R.id.ivGuessDh);
        guessCloseIcon = findViewById(R.id.ivGuessClose);
    }

    /**
     * Binds the portrait views and their click listeners, starts the loading spinner and
     * configures danmaku. It then chooses the first playback state from the network type and sets
     * the vod padding. It runs once, 200 ms after onInitView.
     */
    void bindViews() {
        leftNameText = findViewById(R.id.tvLeftName);
        leftOddsText = findViewById(R.id.tvLeftOdds);
        leftIconImage = findViewById(R.id.ivLeftIcon);
        rightNameText = findViewById(R.id.tvRightName);
        rightOddsText = findViewById(R.id.tvRightOdds);
        rightIconImage = findViewById(R.id.ivRightIcon);
        guessLayoutGroup = findViewById(R.id.llGuess1);
        magicIndicator = findViewById(R.id.magicIndicator);
        findViewById(R.id.ivGuessClose).setOnClickListener(this);
        qualityList = findViewById(R.id.qualityList);
        // This first binding comes from the activity layout. bindFullViews rebinds the field to
        // the view inside the full-screen overlay.
        danmakuFullView = (IDanmakuView) findViewById(R.id.danmakuFullView);
        liveRoomLayout = findViewById(R.id.fl_live_room);
        findViewById(R.id.back).setOnClickListener(this);
        findViewById(R.id.ivReport).setOnClickListener(this);
        findViewById(R.id.imgErrorBack).setOnClickListener(this);
        findViewById(R.id.imgExpand).setOnClickListener(this);
        findViewById(R.id.ivShare).setOnClickListener(this);
        findViewById(R.id.viewNotWifiPlay).setOnClickListener(this);
        qualityChangeText = findViewById(R.id.textChangeQuality);
        bottomOptionView = findViewById(R.id.rlOptionBottom);
        qualityChangeText.setOnClickListener(this);
        fansIcon = findViewById(R.id.imgFans);
        fansIcon.setOnClickListener(this);
        playButtonIcon = findViewById(R.id.ivPlay);
        playButtonIcon.setOnClickListener(this);
        qualityView = findViewById(R.id.viewQuality);
        qualityView.setOnClickListener(this);
        titleText = findViewById(R.id.textTitle);
        matchContainsText = findViewById(R.id.textMatchContains);
        watchCountText = findViewById(R.id.textWatchCount);
        viewPager = findViewById(R.id.viewPager);
        playView = findViewById(R.id.playView);
        playView.setOnClickListener(this);
        loadingContainer = findViewById(R.id.llLoading);
        loadingImage = findViewById(R.id.ivLoading);
        // The spinner keeps running until showPlayError, showOfflineView or hideLoadingAnimation
        // clears it.
        Animation loadingAnimation = AnimationUtils.loadAnimation(this, R.anim.city_loading_animation);
        loadingImage.startAnimation(loadingAnimation);
        errorView = findViewById(R.id.viewError);
        optionView = findViewById(R.id.viewOption);
        loadingLayout = findViewById(R.id.viewLoading);
        loadingGif = findViewById(R.id.imgLoading);
        loadingText = findViewById(R.id.tvHCLoading);
        playErrorView = findViewById(R.id.viewPlayError);
        notWifiView = findViewById(R.id.viewNotWifi);
        failureText = findViewById(R.id.textFailure);
        errorAlterText = findViewById(R.id.textErrorAlter);
        vodOptionLayout = findViewById(R.id.rlVodOption);
        roomInfoLayout = findViewById(R.id.llRoomInfo);
        playIcon = findViewById(R.id.item_play);
        muteModeIcon = findViewById(R.id.mute_mode);
        findViewById(R.id.ll_mute_mode).setOnClickListener(this);
        itemPlayBgImage = findViewById(R.id.item_play_bg);
        itemPlayBgImage.setOnClickListener(this);
        findViewById(R.id.video_expand).setOnClickListener(this);
        toFullIcon = findViewById(R.id.ivToFull);
        toFullIcon.setImageResource(R.mipmap.live_full_screen);
        currentPositionText = findViewById(R.id.currentPosition);
        totalDurationText = findViewById(R.id.totalDuration);
        progressBar = findViewById(R.id.progress);
        // While the bar is dragged only the time text follows the thumb and the auto-hide is
        // cancelled. On release the player seeks and showOptionPanel starts a new 5 s hide timer.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    currentPositionText.setText(TimeUtils.formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                cancelOptionHide();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                player.seekTo(seekBar);
                showOptionPanel();
            }
        });

        // 弹幕配置
        danmakuConfig = DanmakuContext.create();
        // Up to 5 lines for library type 1 (right-to-left scrolling) and no overlap for types 1
        // and 5 (fixed at top). Style 2 is the stroke style with width 3, duplicate merging is
        // off, scroll speed and text scale are 1.2, and the margin is 10.
        HashMap<Integer, Integer> maxLines = new HashMap<>();
        maxLines.put(1, 5);
        HashMap<Integer, Boolean> overlapping = new HashMap<>();
        overlapping.put(1, true);
        overlapping.put(5, true);
        danmakuConfig.setDanmakuStyle(2, new float[]{3.0F}).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2F).setScaleTextSize(1.2F).setMaximumLines(maxLines).preventOverlapping(overlapping).setDanmakuMargin(10);

        // On mobile data, playback does not start on its own. The error layer with the network
        // prompt is shown and playStarted stays false until the user taps continue.
        if (NetworkUtil.getNetWorkState(this) == NetworkUtil.NETWORK_MOBILE) {
            showPlayError();
            if (fullScreen) {
                showNotWifi();
            }
        } else {
            playStarted = true;
        }
        // Relies on liveType from the intent bean, because onLiveBean has not run yet and, before
        // initialized is set, does not reach the point where it updates liveType.
        refreshPlayerPadding();
    }

    /**
     * Public setter for the flag. enterFullScreen and exitFullScreen write the field directly.
     */
    public void setFullScreen(boolean fullScreen) {
        this.fullScreen = fullScreen;
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * 回放控制的播放图标
     */
    public void showPlayIcon() {
        // While playback is paused the auto-hide is cancelled, so the controls stay on screen. The
        // full-screen icon is only touched in full screen, because it is null before
        // bindFullViews.
        cancelOptionHide();
        playIcon.setImageResource(R.drawable.ic_video_play);
        if (fullScreen) {
            fullItemPlayIcon.setImageResource(R.drawable.ic_video_play);
        }
    }

    /**
     * Once playback resumes, the 5 s hide timer is posted again, so the controls fade out during
     * play.
     */
    public void showPauseIcon() {
        playIcon.setImageResource(R.drawable.ic_video_pause);
        if (fullScreen) {
            fullItemPlayIcon.setImageResource(R.drawable.ic_video_pause);
        }
        scheduleOptionHide();
    }

    /**
     * 主要播放按钮
     */
    public void showPlayButton() {
        // Returns quietly when called before the delayed bindViews has run. Full-screen icons are
        // only set in full screen, where bindFullViews has bound them.
        if (playButtonIcon == null) return;
        playButtonIcon.setImageResource(R.drawable.ic_video_play);
        if (fullScreen) {
            fullPlayIcon.setImageResource(R.drawable.ic_video_play);
        }
    }

    public void showPauseButton() {
        if (playButtonIcon == null) return;
        playButtonIcon.setImageResource(R.drawable.ic_video_pause);
        if (fullScreen) {
            fullPlayIcon.setImageResource(R.drawable.ic_video_pause);
        }
    }

    /**
     * 更新非全屏进度条
     */
    public void updateProgress() {
        // Skipped while the user is seeking, so the thumb is not pulled back during a drag. The
        // player's long values are cast to int and used directly as bar max, buffered progress and
        // progress, with the text in the same units through TimeUtils.formatTime.
        if (!player.isSeeking()) {
            int position = (int) player.getCurrentPosition();
            int duration = (int) player.getDuration();
            int buffered = player.getBufferingPosition();
            currentPositionText.setText(TimeUtils.formatTime(position));
            totalDurationText.setText(TimeUtils.formatTime(duration));
            progressBar.setMax(duration);
            progressBar.setSecondaryProgress(buffered);
            progressBar.setProgress(position);
        }
    }

    /**
     * 更新全屏进度条
     */
    public void updateFullProgress() {
        // Same as updateProgress but for the full-screen bar. It needs bindFullViews to have run,
        // because these fields are null before that.
        if (!player.isSeeking()) {
            int position = (int) player.getCurrentPosition();
            int duration = (int) player.getDuration();
            int buffered = player.getBufferingPosition();
            fullCurrentPositionText.setText(TimeUtils.formatTime(position));
            fullTotalDurationText.setText(TimeUtils.formatTime(duration));
            fullProgressBar.setMax(duration);
            fullProgressBar.setSecondaryProgress(buffered);
            fullProgressBar.setProgress(position);
        }
    }

    /**
     * 刷新播放器状态
     */
    public void refreshPlayerState() {
        // Clears the player's seeking flag first, so updateFullProgress is not skipped.
        // enterFullScreen calls it right after binding, to set the new bar.
        player.setSeeking(false);
        updateFullProgress();
    }

    /**
     * 刷新播放器底部间距
     */
    private void refreshPlayerPadding() {
        // Types 2 and 3, for example liveType 3, show the vod controls, hide the main play button
        // and bottom bar, loop playback and use 34 dp bottom padding. Any other type, for example
        // 1, turns looping off, hides the vod controls and uses 10 dp.
        if (2 != liveType && 3 != liveType) {
            player.setLooping(false);
            vodOptionLayout.setVisibility(View.GONE);
            roomInfoLayout.setPadding(DimenUtils.dpToPx(this, 10.0F), 0, 0,
                    DimenUtils.dpToPx(this, 10.0F));
        } else {
            vodOptionLayout.setVisibility(View.VISIBLE);
            playButtonIcon.setVisibility(View.GONE);
            bottomOptionView.setVisibility(View.GONE);
            roomInfoLayout.setPadding(DimenUtils.dpToPx(this, 10.0F), 0, 0,
                    DimenUtils.dpToPx(this, 34.0F));
            player.setLooping(true);
        }
    }

    /**
     * 刷新全屏操作布局
     */
    private void refreshOptionLayout() {
        // The full-screen counterpart of refreshPlayerPadding. Types 2 and 3 show the vod
        // controls, hide the bottom options and the scrolling danmaku, and loop playback; others
        // show danmaku and hide the vod controls.
        if (2 != liveType && 3 != liveType) {
            player.setLooping(false);
            danmakuFullView.setVisibility(View.VISIBLE);
            fullVodOptionLayout.setVisibility(View.GONE);
        } else {
            fullVodOptionLayout.setVisibility(View.VISIBLE);
            fullOptionBottom.setVisibility(View.GONE);
            danmakuFullView.setVisibility(View.GONE);
            player.setLooping(true);
        }
    }

    /**
     * 重置进度条和时间显示
     */
    private void resetProgress() {
        progressBar.setMax(0);
        progressBar.setProgress(0);
        progressBar.setSecondaryProgress(0);
        currentPositionText.setText("00:00");
        totalDurationText.setText("00:00");
    }

    public long getPlaybackPosition() {
        return playbackPosition;
    }

    public void setPlaybackPosition(long playbackPosition) {
        this.playbackPosition = playbackPosition;
    }

    /**
     * 根据导航列表创建页面
     *
     * @param navigations 导航列表
     */
    private void initNavigationTabs(List<NavigationBean> navigations) {
        // Builds a fresh title list and fragment list from the navigation rows. The keys chat,
        // anchor and cont each add one tab, the support key only redirects the guess URL, and any
        // other key is skipped.
        tabTitles = new ArrayList<>();
        fragments = new ArrayList<>();

        for (int j = 0; j < navigations.size(); j++) {
            String url = navigations.get(j).getLink_url();
            String key = navigations.get(j).getKey();
            if ("awt.nav.live.chat".equals(key)) {
                // 聊天室
                tabTitles.add(navigations.get(j).getTitle());
                Bundle arguments = new Bundle();
                arguments.putString("anchorId", anchorId);
                // roomId must be numeric here, or Integer.parseInt throws NumberFormatException
                // while the tabs are being built.
                arguments.putInt("roomId", Integer.parseInt(roomId));
                arguments.putString("topic", roomTopic);
                addFragment(noticeManager, arguments);
                // Hands the chat fragment the watch-count view found by bindViews, so
                // watchCountText must already be bound by the time navigation arrives.
                noticeManager.setWatchText(watchCountText);
            } else if ("awt.nav.live.anchor".equals(key)) {
                // 主播
                tabTitles.add(navigations.get(j).getTitle());
                Bundle arguments = new Bundle();
                arguments.putString("anchorId", anchorId);
                arguments.putInt("roomId", Integer.parseInt(roomId));
                // The link is used as a prefix with "id=" added straight on, so a link "…?"
                // becomes "…?id=" + anchorId.
                arguments.putString("url", url + "id=" + anchorId);
                BaseLiveFragment fragment = LiveX5Fragment.newInstance();
                addFragment(fragment, arguments);
            } else if ("awt.nav.live.cont".equals(key)) {
                tabTitles.add(navigations.get(j).getTitle());
                Bundle arguments = new Bundle();
                arguments.putInt("roomId", Integer.parseInt(roomId));
                arguments.putString("url", url + "id=" + roomId);
                arguments.putString("anchorId", anchorId);
                BaseLiveFragment fragment = WebRoomFragment.newInstance();
                addFragment(fragment, arguments);
            } else if ("awt.nav.live.support".equals(key)) {
                // No tab is added for this key. The link becomes the guess host, and
                // supportHostSet tells onLiveBean2 to keep this form when rebuilding the URL.
                webHost = url;
                supportHostSet = true;
                guessUrl = webHost + "id=" + eventId + "&roomId=" + roomId;
            }
        }
        // 设置viewPager
        TabPagerAdapter pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        // The adapter is attached only on the first call. A later navigation response rebuilds
        // fragments and tabTitles but leaves the existing adapter and indicator in place.
        if (viewPager.getAdapter() == null) {
            viewPager.setAdapter(pagerAdapter);
            pagerAdapter.resetData(fragments, tabTitles);
            initMagicIndicator();
            viewPager.setCurrentItem(0);
            // Swiping is off, so tabs change only through the indicator. The offscreen limit
            // equals the tab count, which keeps every tab fragment alive once created.
            viewPager.setPagingEnabled(false);
            viewPager.setOffscreenPageLimit(fragments.size());// 设置viewPager预加载页面个数
        }
    }

    /**
     * 添加一个Fragment到对应的列表中
     */
    private void addFragment(Fragment fragment, Bundle arguments) {
        // Arguments are set before the fragment is listed, so they are in place when the adapter
        // creates its view.
        fragment.setArguments(arguments);
        this.fragments.add(fragment);
    }

    // 初始化MagicIndicator
    private void initMagicIndicator() {
        // Adjust mode spreads the titles across the width. Both getCount and getTitleView read
        // tabTitles as it is at the time they run.
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(true);
        commonNavigator.setAdapter(new net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter() {

            @Override
            public int getCount() {
                // Returns 0 while tabTitles is null, so the navigator can be built before any tabs
                // exist.
                return tabTitles == null ? 0 : tabTitles.size();
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                indicator.setLineHeight(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 3.0));
                indicator.setLineWidth(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 20.0));
                indicator.setRoundRadius(net.lucode.hackware.magicindicator.buildins.UIUtil.dip2px(context, 1.5));
                indicator.setStartInterpolator(new AccelerateInterpolator());
                indicator.setEndInterpolator(new DecelerateInterpolator(2.0f));
                indicator.setColors(Color.parseColor("#FF5757"));
                return indicator;
            }

            @Override
            public net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView getTitleView(Context context, final int index) {
                ColorTransitionPagerTitleView pagerTitleView = new ColorTransitionPagerTitleView(context);
                pagerTitleView.setNormalColor(Color.parseColor("#999999"));
                pagerTitleView.setSelectedColor(Color.parseColor("#f7651f"));
                pagerTitleView.setText(tabTitles.get(index));
                pagerTitleView.setTextSize(14);
                pagerTitleView.getPaint();
                DimenUtils.setTextSize(context, pagerTitleView, R.dimen.sp_14);
                // Tapping a title switches the page and also hides the guess panel, llGuess.
                pagerTitleView.setOnClickListener(v -> {
                    viewPager.setCurrentItem(index);
                    findViewById(R.id.llGuess).setVisibility(View.GONE);
                });
                return pagerTitleView;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        // Binds the indicator to the pager, so pager scrolling moves the indicator line.
        net.lucode.hackware.magicindicator.ViewPagerHelper.bind(magicIndicator, viewPager);
    }

    private void shareRoom() {
    }

    /**
     * Inner (non-static) handler. Only codes 10 and 11 have cases: 10 hides the guess close icon
     * and 11 shows it. The weak activity reference is read but not used.
     */
    private class LiveRoomHandler extends Handler {

        private WeakReference<LiveRoomActivity> activityRef;

        public LiveRoomHandler(LiveRoomActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            LiveRoomActivity activity = activityRef.get();
            switch (msg.what) {
                case 10:
                    guessCloseIcon.setVisibility(View.GONE);
                    break;

                case 11:
                    guessCloseIcon.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    @Subscribe
    public void ActivityLifecycleEvent(ConnectionStateEvent event) {
        // On connect a refresh message is posted after refreshTime seconds, or skipped when
        // refreshTime is 0 or negative. On disconnect any pending one is removed.
        if (event.isConnected()) {
            try {
                if (refreshTime > 0) {
                    handler.sendEmptyMessageDelayed(DEFAULT_CODE, refreshTime * 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            handler.removeMessages(DEFAULT_CODE);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventX5Fragment(JsMessageEvent event) {
        getSupportFragmentManager().beginTransaction();

        if ("addImpression".equals(event.getAction())) {
            Bundle arguments = new Bundle();
            arguments.putString("url", event.getData());
        } else if ("guessGuide".equals(event.getAction())) {
            Bundle arguments = new Bundle();
            arguments.putString("url", event.getData());
        } else if ("expandImage".equals(event.getAction())) {
            Bundle arguments = new Bundle();
            arguments.putString("imageUrl", event.getData());
        } else if ("hBetting".equals(event.getAction())) {
            // For "hBetting" the payload must be a JSON object with every key read below. A
            // missing key or bad JSON throws JSONException, which is printed, and nothing else
            // happens.
            try {
                JSONObject jsonObject = new JSONObject(event.getData());
                jsonObject.getString("matchName");
                jsonObject.getString("multiType");
                jsonObject.getString("label");
                jsonObject.getDouble("multi");
                jsonObject.getString("guessRoundColor");
                jsonObject.getString("itemCode");
                jsonObject.getInt("itemId");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if ("-1".equals(event.getAction())) {// 没有网络
            T.ToastShow(MainApplication.getAppContext(), "网络异常，请检查网络连接", Toast.LENGTH_SHORT, true);
        } else if ("0".equals(event.getAction())) {// 加载失败
            // Once the user has chosen to continue (errorShown), load failures no longer pause
            // playback or bring the error layer back.
            if (errorShown) return;
            player.pause();
            showPlayError();
            if (fullScreen) {
                showNotWifi();
            }
        } else if ("1".equals(event.getAction())) {// 加载成功
            // Only acts if an error had been shown. A paused player is resumed; otherwise the
            // player is rebuilt and the current source prepared again.
            if (playFailed) {
                hideErrorLayout();
                playStarted = true;
                if (player.isPaused()) {
                    player.resume();
                } else {
                    player.initPlayer();
                    reloadVideo();
                }
            }
        }
    }

    // 显示赛事信息
    @Override
    public void onLsBean(LsEventListBean lsEventListBean) {
        // Null responses are ignored. League, home_team and away_team must be non-null because
        // they are dereferenced without checks, and the new refresh_time applies to the next
        // scheduled refresh.
        if (lsEventListBean == null) return;

        // 赛事标题
        matchContainsText.setText(lsEventListBean.getLeague().getName());
        // An empty league name hides the label instead of showing a blank line.
        matchContainsText.setVisibility(TextUtils.isEmpty(lsEventListBean.getLeague().getName()) ? View.GONE : View.VISIBLE);

        // 主队 icon 名字
        if (!TextUtils.isEmpty(lsEventListBean.getHome_team().getName())) {
            leftNameText.setText(lsEventListBean.getHome_team().getName());
        }
        if (!TextUtils.isEmpty(lsEventListBean.getHome_team().getIcon())) {
            Glide.with(this)
                    .load(lsEventListBean.getHome_team().getIcon())
                    .into(leftIconImage);
        }

        // 客队 icon 名字
        if (!TextUtils.isEmpty(lsEventListBean.getAway_team().getName())) {
            rightNameText.setText(lsEventListBean.getAway_team().getName());
        }
        if (!TextUtils.isEmpty(lsEventListBean.getAway_team().getIcon())) {
            Glide.with(this)
                    .load(lsEventListBean.getAway_team().getIcon())
                    .into(rightIconImage);
        }

        // 赔率
        if (lsEventListBean.getSp() != null && lsEventListBean.getSp().size() > 0) {
            findViewById(R.id.llEvent).setVisibility(View.VISIBLE);
            findViewById(R.id.llEvent).setOnClickListener(this);
            // Odds come from the first sp entry's first two op entries, home then away. That entry
            // must hold at least two options.
            leftOddsText.setText("" + ((OpBean) ((SpBean) lsEventListBean.getSp().get(0)).getOp().get(0)).getOdds());
            rightOddsText.setText("" + ((OpBean) ((SpBean) lsEventListBean.getSp().get(0)).getOp().get(1)).getOdds());
        } else {
            findViewById(R.id.llEvent).setVisibility(View.GONE);
        }

        // 刷新间隔
        refreshTime = lsEventListBean.getRefresh_time();
    }

    @Override
    public void onLiveBean(LiveVideoDataBean liveVideoDataBean) {
        // The bean is kept even before views exist, so enterFullScreen and later clicks can use
        // it. The rest waits for initialized.
        if (liveVideoDataBean == null) return;
        roomBean = liveVideoDataBean;
        if (!initialized) return;
        // From here liveType comes from getType(), while onLiveBean2 checks getTpl() for the
        // not-started case.
        liveType = liveVideoDataBean.getType();
        try {
            // 设置标题
            titleText.setText(liveVideoDataBean.getTitle());

            // Type 4 stops every loading indicator and shows the "not started / waiting" message
            // in the play-error view. Any other type hides that view.
            if (4 == liveType) {
                loadingLayout.setVisibility(View.GONE);
                loadingText.setVisibility(View.GONE);
                loadingContainer.setVisibility(View.GONE);
                playErrorView.setVisibility(View.VISIBLE);
                failureText.setText("未开播");
                errorAlterText.setText("等待开播");
            } else {
                playErrorView.setVisibility(View.GONE);
            }

            // On mobile data the network prompt is shown again on every refresh, but playStarted
            // is not reset.
            if (NetworkUtil.getNetWorkState(this) == NetworkUtil.NETWORK_MOBILE) {
                showPlayError();
            }

            // 主播
            if (!TextUtils.isEmpty(liveVideoDataBean.getAnchor_id())) {
                anchorId = liveVideoDataBean.getAnchor_id();
            }

            // 设置公告
            if (!TextUtils.isEmpty(liveVideoDataBean.getNotice())) {
                noticeManager.addNotice(liveVideoDataBean.getNotice());
            }

            // 关注状态图标
            if (1 == liveVideoDataBean.getFans_status()) {
                // Status 1 and status 2 choose the two follow icons. Any other value leaves the
                // icon unchanged.
                fansIcon.setImageResource(R.mipmap.attention_2);
            } else if (2 == liveVideoDataBean.getFans_status()) {
                fansIcon.setImageResource(R.mipmap.attention_1);
            }

            // 观看数
            watchCountText.setText(liveVideoDataBean.getViews_num());

            // QualityBean : 线路对象
            qualityOptions = JsonProvider.getInstance().fromJsonList(
                    liveVideoDataBean.getLive_url(), QualityBean.class);
            // An empty line list shows a toast and returns before onLiveBean2. No refresh is
            // scheduled and no event details are requested.
            if (qualityOptions.size() <= 0) {
                T.ToastShow(MainApplication.getAppContext(), "获取视频出错", Toast.LENGTH_SHORT, true);
                return;
            }

            // 播放视频
            if (!TextUtils.isEmpty(qualityOptions.get(0).getUrl())) {

                // The first line is the default. The loop below overrides it with the entry whose
                // id is "lhd", and if several match, the last one wins. For lines [sd, lhd, hd]
                // qualityIndex ends as 1.
                currentStreamUrl = qualityOptions.get(0).getUrl();
                LogUtils2.log("url:" + currentStreamUrl);

                // 显示默认线路
                qualityChangeText.setText(qualityOptions.get(0).getTitle());
                qualityIndex = 0;

                for (int i = 0; i < qualityOptions.size(); i++) {
                    if ("lhd".equals(qualityOptions.get(i).getId())) {
                        currentStreamUrl = qualityOptions.get(i).getUrl();
                        qualityIndex = i;
                        qualityChangeText.setText(qualityOptions.get(i).getTitle());
                    }
                }

                // The source is always set, but it is only prepared when playback has been
                // allowed: not on mobile data, or after the user tapped continue.
                if (player != null) {
                    player.setSource(currentStreamUrl);
                    if (playStarted) {
                        reloadVideo();
                    }
                }

            } else {
                // An empty URL on the first line shows the offline view instead of playing.
                showOfflineView();
            }

            // onLiveBean2 is reached only on the success path. It shares the refresh, line check
            // and event-details request with direct onLiveBean2 callbacks.
            onLiveBean2(liveVideoDataBean);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLiveBean2(LiveVideoDataBean liveVideoDataBean) {
        // Posts the next refresh message after refreshTime seconds, for example 2000 ms for the
        // default 2.
        handler.sendEmptyMessageDelayed(DEFAULT_CODE, refreshTime * 1000);
        boolean ok = false;
        // A null event id counts as "", so a room that loses its event still counts as a change
        // away from the old id.
        String newEventId = liveVideoDataBean.getEvent_id() == null ? "" : liveVideoDataBean.getEvent_id();
        if (!eventId.equals(newEventId)) {
            eventId = newEventId;
            // With supportHostSet, webHost already carries the query prefix, for example "…?" +
            // "id=5&roomId=12". Otherwise the default "/live/guessList?" path is added.
            guessUrl = (supportHostSet ? webHost : webHost + "/live/guessList?") + "id=" + eventId + "&roomId=" + roomId;
            // An event change slides the guess panel 600 px down and fades it out over 500 ms. A
            // matching 500 ms delay then hides it and clears guessShowing, so it can be opened
            // again.
            ObjectAnimator.ofFloat(guessLayout, "translationY", 0f, 600f).setDuration(500).start();
            ObjectAnimator.ofFloat(guessLayout, "alpha", 1f, 0f).setDuration(500).start();
            DelayTask.getInstance().postDelayed(500L, new DelayTask.Callback() {
                @Override
                public void onDelay() {
                    guessLayout.setVisibility(View.GONE);
                    guessShowing = false;
                }
            });
        }

        // The line list is parsed again so the next check uses the latest URLs. An empty list
        // skips the check and only requests event details.
        qualityOptions = JsonProvider.getInstance().fromJsonList(liveVideoDataBean.getLive_url(), QualityBean.class);
        if (qualityOptions.size() > 0) {

            // ok becomes true if any fresh line still has exactly the URL being played.
            for (QualityBean choice : qualityOptions) {
                if (currentStreamUrl.equals(choice.getUrl())) {
                    ok = true;
                }
            }

            if (!ok) {
                // Only when the current URL has gone does tpl 4 switch to the not-started message,
                // or any other tpl hide the play-error view.
                if (liveVideoDataBean.getTpl() == 4) {
                    loadingLayout.setVisibility(View.GONE);
                    loadingText.setVisibility(View.GONE);
                    loadingContainer.setVisibility(View.GONE);
                    playErrorView.setVisibility(View.VISIBLE);
                    failureText.setText("未开播");
                    errorAlterText.setText("等待开播");
                } else {
                    playErrorView.setVisibility(View.GONE);
                }
            }

            boolean differ = !ok;

            // 播放源变化时切换源
            if (differ) {
                // The current URL is no longer offered, so playback jumps to the first line. The
                // "switching source" text is shown and the full-screen title is updated only when
                // the overlay exists.
                loadingContainer.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingGif.setVisibility(View.GONE);
                loadingText.setVisibility(View.VISIBLE);
                loadingText.setText("正在切换源...");
                LogUtils2.log("正在切换源 " + currentStreamUrl);
                currentStreamUrl = qualityOptions.get(0).getUrl();
                qualityIndex = 0;
                qualityChangeText.setText(qualityOptions.get(0).getTitle());
                if (contentContainer != null && fullView != null) {
                    fullQualityText.setText(qualityOptions.get(0).getTitle());
                }
                LogUtils2.log("正在切换源 " + currentStreamUrl);
                // The player is fully released and rebuilt before the new source is set.
                // setSuppressRestart(true) is applied to the new player before reloadVideo
                // prepares it.
                player.release();
                player.initPlayer();
                player.setSource(currentStreamUrl);
                player.setSuppressRestart(true);
                reloadVideo();
            }
        }

        // Runs on every call, whether or not the line changed, so event details follow the latest
        // eventId.
        loadInfoDetails();
    }

    @Override
    public void onLiveRoomList(List<LiveVideoDataBean> liveRooms) {
    }

    /**
     * 重新加载视频
     */
    public void reloadVideo() {
        // Attaches the player to the surface that fits the current mode and then prepares it. In
        // full screen it attaches only if the overlay has been built. The 5 s control auto-hide is
        // scheduled as well.
        if (player == null) return;
        if (fullScreen) {
            if (contentContainer != null && fullView != null) {
                player.attachTextureView(fullPlayView);
            }
        } else {
            player.attachTextureView(playView);
        }
        scheduleOptionHide();
        player.prepare();
    }

    /**
     * 显示网络问题提示
     */
    public void showNotWifi() {
        // Needs bindFullViews to have run, because these views are null before the first
        // enterFullScreen.
        fullErrorView.setVisibility(View.VISIBLE);
        notWifiFullView.setVisibility(View.VISIBLE);
        playFailed = true;
    }

    /**
     * 显示错误布局
     */
    public void showPlayError() {
        // Shows the portrait error layer with the network prompt, hides the controls and stops the
        // loading spinner. playFailed then blocks control toggling until hideErrorLayout.
        errorView.setVisibility(View.VISIBLE);
        notWifiView.setVisibility(View.VISIBLE);
        optionView.setVisibility(View.INVISIBLE);
        playErrorView.setVisibility(View.GONE);
        loadingImage.clearAnimation();
        loadingContainer.setVisibility(View.GONE);
        playErrorView.setVisibility(View.GONE);
        playFailed = true;
    }

    /**
     * 显示直播未开播提示
     */
    public void showOfflineView() {
        // Shows the error layer with the play-error (offline) view and stops both loading
        // animations. Unlike showPlayError it leaves playFailed unchanged.
        errorView.setVisibility(View.VISIBLE);
        playErrorView.setVisibility(View.VISIBLE);
        optionView.setVisibility(View.INVISIBLE);
        loadingGif.clearAnimation();
        loadingLayout.setVisibility(View.GONE);
        loadingImage.clearAnimation();
        loadingContainer.setVisibility(View.GONE);
    }

    /**
     * 显示加载中刷新
     */
    public void showLoadingRefresh() {
        // Stops the auto-hide, shows the rotating loading view and resets playFailed,
        // optionPanelShown and playReady. The video stays untappable until hideRefreshIcon clears
        // playReady.
        cancelOptionHide();
        errorView.setVisibility(View.INVISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        notWifiView.setVisibility(View.GONE);
        optionView.setVisibility(View.GONE);
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_loading);
        loadingGif.setAnimation(rotateAnimation);
        playFailed = false;
        optionPanelShown = false;
        playReady = true;
    }

    /**
     * 隐藏刷新图标
     */
    public void hideRefreshIcon() {
        // Clearing playReady is what makes the portrait video respond to taps again.
        playReady = false;
        loadingGif.clearAnimation();
        loadingLayout.setVisibility(View.GONE);
        loadingText.setVisibility(View.GONE);
    }

    /**
     * 隐藏加载动画
     */
    public void hideLoadingAnimation() {
        // Stops only the initial spinner started in bindViews, leaving the refresh loading view
        // alone.
        loadingImage.clearAnimation();
        loadingContainer.setVisibility(View.GONE);
    }

    /**
     * 显示线路列表
     */
    private void showQualityList() {
        // A new adapter is built on every open, so the highlight follows the current qualityIndex.
        // The adapter is passed qualityIndex + 1, for example 2 for the second line.
        qualityList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        QualityAdapter adapter = new QualityAdapter(this, qualityOptions, qualityIndex + 1);
        adapter.setOnQualityClickListener(this);
        optionPanelShown = false;
        qualityList.setAdapter(adapter);
        qualityView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示静音图标
     */
    public void updateMuteIcon() {
        // Both icons show mute_mode. The full-screen icon is updated only in full screen, where it
        // is bound.
        muteModeIcon.setImageResource(R.mipmap.mute_mode);
        if (fullScreen) {
            fullMuteIcon.setImageResource(R.mipmap.mute_mode);
        }
    }

    /**
     * 显示声音图标
     */
    public void showSoundIcon() {
        muteModeIcon.setImageResource(R.mipmap.sound);
        if (fullScreen) {
            fullMuteIcon.setImageResource(R.mipmap.sound);
        }
    }

    /**
     * 显示缓冲进度
     */
    public void showBufferingProgress(int percent) {
        // Shows buffering as a whole percent, for example "正在缓冲...45%" for 45.
        loadingGif.setVisibility(View.VISIBLE);
        loadingText.setVisibility(View.VISIBLE);
        loadingText.setText("正在缓冲..." + percent + "%");
    }

    /**
     * Lets the screen sleep again: the keep-screen-on flag is this screen's only wake lock.
     */
    public void releaseWakeLock() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 显示全屏加载界面
     */
    public void showLoading2() {
        // Stops the full-screen control auto-hide and hides the controls while the overlay's
        // loading view spins. loadingShown makes full-screen taps be ignored until hideLoading2.
        cancelFullHide();
        fullOptionView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        // 旋转动画
        Animation rotateAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_loading);
        fullLoadingIcon.setAnimation(rotateAnimation);
        loadingShown = true;
    }

    /**
     * 隐藏全屏加载界面
     */
    public void hideLoading2() {
        fullLoadingIcon.clearAnimation();
        loadingView.setVisibility(View.GONE);
        loadingShown = false;
    }

    /**
     * 显示锁图标
     */
    public void showLockIcon() {
        // Removes any pending hide before showing, so only one 5 s hide is queued for the lock
        // button.
        cancelLockHide();
        lockIcon.setVisibility(View.VISIBLE);
        lockIconShown = true;
        scheduleLockHide();
    }

    /**
     * 隐藏锁图标
     */
    public void hideLockIcon() {
        cancelLockHide();
        lockIcon.setVisibility(View.GONE);
        lockIconShown = false;
    }

    /**
     * 隐藏错误层
     */
    public void hideErrorLayout() {
        // Clears playFailed and the portrait error views. The full-screen ones are touched only in
        // full screen, where they are bound.
        playFailed = false;
        errorView.setVisibility(View.GONE);
        notWifiView.setVisibility(View.GONE);

        if (fullScreen) {
            fullErrorView.setVisibility(View.GONE);
            notWifiFullView.setVisibility(View.GONE);
        }
    }

    /**
     * 显示全屏线路列表
     */
    private void showFullQualityList() {
        // Same as showQualityList but fills the full-screen list. It needs fullQualityList from
        // bindFullViews.
        fullQualityList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        QualityAdapter adapter = new QualityAdapter(this, qualityOptions, qualityIndex + 1);
        adapter.setOnQualityClickListener(this);
        optionPanelShown = false;
        fullQualityList.setAdapter(adapter);
        fullQualityView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏选项面板
     */
    public void hideOptionPanel() {
        // Hides the portrait controls and drops any pending auto-hide. Clearing optionPanelShown
        // makes the next video tap show the panel again.
        cancelOptionHide();
        optionView.setVisibility(View.GONE);
        playbackPaused = false;
        optionPanelShown = false;
    }

    /**
     * 显示选项面板
     */
    public void showOptionPanel() {
        // Shows the panel and replaces any pending hide with a new 5 s one, so repeated taps do
        // not stack timers.
        optionView.setVisibility(View.VISIBLE);
        optionPanelShown = true;
        cancelOptionHide();
        scheduleOptionHide();
    }

    /**
     * 隐藏全屏控制层
     */
    public void hideFullOptions() {
        // Hides the full-screen controls and sets the system UI to fullscreen, hiding the status
        // bar with them. Any pending auto-hide is cancelled.
        fullOptionView.setVisibility(View.GONE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        optionShown = false;
        cancelFullHide();
    }

    /**
     * 显示全屏控制层
     */
    public void showFullOptions() {
        // Shows the controls and pushes the top bar down by the status bar height so it is not
        // covered. It sets the layout flags, makes the status bar translucent on KitKat and later,
        // and queues a 5 s auto-hide.
        cancelFullHide();
        fullOptionView.setVisibility(View.VISIBLE);
        setViewMargins(fullOptionTop, 0, StatusBarUtils.getStatusBarHeight((Context) this), 0, 0);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            StatusBarUtils.setTranslucentStatus(this, true);
        }
        optionShown = true;
        scheduleFullHide();
    }

    /**
     * 进入全屏
     */
    private void enterFullScreen() {
        // Returns without doing anything until a room bean exists. The overlay is inflated into
        // the window's content view, not swapped in as a separate screen.
        if (roomBean == null) return;

        fullScreen = true;

        contentContainer = findViewById(android.R.id.content);
        fullView = LayoutInflater.from(this).inflate(R.layout.live_full_view, null, false);
        // A new overlay is inflated and added on every entry. exitFullScreen removes it again.
        contentContainer.addView(fullView);

        // 横屏并隐藏状态栏
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        StatusBarUtils.hideStatusBar(this);
        fullScreen = true;
        // Binding has to come first, because refreshPlayerState and initGiftPager use the
        // overlay's progress bar and gift pager.
        bindFullViews();
        refreshPlayerState();
        initGiftPager();
        player.attachTextureView(fullPlayView);
        showFullOptions();
        scheduleFullHide();
        fullTitleText.setText(roomBean.getTitle());
        // Requires qualityOptions to be loaded, which onLiveBean does. It is null while only the
        // intent bean is present.
        fullQualityText.setText(qualityOptions.get(qualityIndex).getTitle());

        // 初始化弹幕
        initDanmakuFull();
        // Both danmaku views are prepared on every entry, each from its own stream of
        // R.raw.comments.
        initDanmakuTop();
    }

    /**
     * 退出全屏模式
     */
    private void exitFullScreen() {
        // Undoes the fullscreen and no-limits window flags, returns to portrait with a black
        // status bar and detaches the overlay. The player is then re-attached to the portrait
        // surface.
        fullScreen = false;
        final WindowManager.LayoutParams attrs = getWindow().getAttributes();
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.setStatusBarColor(this, R.color.black);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        // The overlay's views leave the window, but fields such as fullQualityView still point at
        // them until the next enterFullScreen rebinds them.
        contentContainer.removeView(fullView);
        player.attachTextureView(playView);
        // The gift selection is cleared, so the next full-screen session starts with no gift
        // chosen.
        selectedGiftId = "";
        selectedGiftName = "";
    }

    /**
     * 选项面板5秒后隐藏
     */
    private void scheduleOptionHide() {
        // Posts without removing earlier posts. showOptionPanel cancels first, so only its path is
        // sure to leave a single timer.
        hideOptionHandler.postDelayed(hideOptionRunnable, 5000);
    }

    /**
     * 取消选项面板隐藏
     */
    public void cancelOptionHide() {
        // Null check on a handler that field initialisation always sets.
        if (hideOptionHandler != null) {
            hideOptionHandler.removeCallbacks(hideOptionRunnable);
        }
    }

    /**
     * 锁图标5秒后隐藏
     */
    public void scheduleLockHide() {
        lockHideHandler.postDelayed(lockHideRunnable, 5000);
    }

    /**
     * 取消锁图标隐藏
     */
    public void cancelLockHide() {
        if (lockHideHandler != null) {
            lockHideHandler.removeCallbacks(lockHideRunnable);
        }
    }

    /**
     * 全屏控制层5秒后隐藏
     */
    private void scheduleFullHide() {
        fullHideHandler.postDelayed(fullHideRunnable, 5000);
    }

    /**
     * 取消全屏控制层隐藏
     */
    public void cancelFullHide() {
        if (fullHideHandler != null) {
            fullHideHandler.removeCallbacks(fullHideRunnable);
        }
    }

    /**
     * 创建弹幕解析器
     */
    private master.flame.danmaku.danmaku.parser.BaseDanmakuParser createDanmakuParser(InputStream source) {
        // With no stream it returns a parser that produces an empty Danmakus set, so prepare still
        // succeeds with no danmaku.
        if (source == null) {
            return new master.flame.danmaku.danmaku.parser.BaseDanmakuParser() {
                @Override
                protected master.flame.danmaku.danmaku.model.android.Danmakus parse() {
                    return new master.flame.danmaku.danmaku.model.android.Danmakus();
                }
            };
        }
        // Uses the library loader for DanmakuLoaderFactory.TAG_BILI. Bad data throws
        // IllegalDataException, which is printed, and the parser is still built from whatever the
        // loader holds.
        master.flame.danmaku.danmaku.loader.ILoader loader = master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory.create(master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory.TAG_BILI);
        try {
            loader.load(source);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        // DanmakuParser is fed the loader's data source and returned for prepare.
        master.flame.danmaku.danmaku.parser.BaseDanmakuParser parser = new DanmakuParser();
        parser.load(loader.getDataSource());
        return parser;
    }

    /**
     * Mode 1 returns early so the top view skips the final hide() call. Modes 0 and 2 fall through to
     * it, and any other value changes nothing.
     */
    public void refreshDanmakuMode() {
        // 弹幕模式 0:显示 1:置顶 2:隐藏
        if (barrageMode == 0) {
            barrageIcon.setImageResource(R.mipmap.danmaku_show);
            danmakuFullView.show();
        } else if (1 == barrageMode) {
            barrageIcon.setImageResource(R.mipmap.danmaku_top);
            danmakuFullView.hide();
            danmakuFullTopView.show();
            return;
        } else if (2 == barrageMode) {
            barrageIcon.setImageResource(R.mipmap.danmaku_hide);
            danmakuFullView.hide();
        } else {
            return;
        }

        danmakuFullTopView.hide();
    }

    public void initDanmakuFull() {
        // Skipped when the view is null. start() is called from the prepared callback, because the
        // view can only start once preparation has finished.
        if (danmakuFullView != null) {
            danmakuParser = createDanmakuParser(this.getResources().openRawResource(R.raw.comments));
            danmakuFullView.setCallback(new master.flame.danmaku.controller.DrawHandler.Callback() {
                @Override
                public void updateTimer(master.flame.danmaku.danmaku.model.DanmakuTimer danmakuTimer) {
                }

                @Override
                public void danmakuShown(master.flame.danmaku.danmaku.model.BaseDanmaku danmakuItem) {
                }

                @Override
                public void drawingFinished() {
                }

                @Override
                public void prepared() {
                    danmakuFullView.start();
                }
            });
            danmakuFullView.prepare(danmakuParser, danmakuConfig);
            danmakuFullView.showFPS(false);
            danmakuFullView.enableDanmakuDrawingCache(true);
        }
    }

    public void initDanmakuTop() {
        if (danmakuFullTopView != null) {
            // Overwrites danmakuParser, so the field ends up holding the top view's parser. Each
            // view was prepared with its own instance.
            danmakuParser = createDanmakuParser(this.getResources().openRawResource(R.raw.comments));
            danmakuFullTopView.setCallback(new master.flame.danmaku.controller.DrawHandler.Callback() {
                @Override
                public void updateTimer(master.flame.danmaku.danmaku.model.DanmakuTimer danmakuTimer) {
                }

                @Override
                public void danmakuShown(master.flame.danmaku.danmaku.model.BaseDanmaku danmakuItem) {
                }

                @Override
                public void drawingFinished() {
                }

                @Override
                public void prepared() {
                    danmakuFullTopView.start();
                }
            });
            danmakuFullTopView.prepare(danmakuParser, danmakuConfig);
            danmakuFullTopView.showFPS(false);
            danmakuFullTopView.enableDanmakuDrawingCache(true);
        }
    }

    private void handleStatus(int type, String url) {
    }

    /**
     * Position 0 is ignored, and other positions map to line i - 1. Choosing the current line only
     * closes the list. Any other line highlights the item, records the position, rebuilds the
     * player and prepares the new URL.
     */
    @Override
    public void onQualityClick(View view, int i) {
        if (i == 0) return;
        if (qualityIndex == i - 1) {
            if (fullScreen) {
                // In full screen with no overlay it returns without closing anything.
                if (contentContainer == null || fullPlayView == null) return;
                fullQualityView.setVisibility(View.GONE);
            } else {
                qualityView.setVisibility(View.GONE);
            }
            return;
        }
        TextView qualityText = view.findViewById(R.id.textQuality);
        // Only the tapped item is restyled here; the adapter is not told about the change.
        qualityText.setTextColor(getResources().getColor(R.color.color_ffff5555));
        qualityText.setBackground(getResources().getDrawable(R.drawable.round_stroke_1dp_ff5555_14dp));
        qualityIndex = i - 1;
        // The portrait list is always hidden. The full-screen list and title are updated only when
        // the overlay exists.
        qualityView.setVisibility(View.GONE);

        qualityChangeText.setText(qualityOptions.get(qualityIndex).getTitle());
        if (contentContainer != null && fullView != null) {
            fullQualityView.setVisibility(View.GONE);
            fullQualityText.setText(qualityOptions.get(qualityIndex).getTitle());
        }

        // 记录当前播放时间
        playbackPosition = player.getCurrentTime();

        // The current time is saved into playbackPosition just before release. The player is then
        // fully rebuilt, so the new line starts from a fresh instance.
        player.release();
        player.initPlayer();
        currentStreamUrl = qualityOptions.get(qualityIndex).getUrl();
        player.setSource(currentStreamUrl);
        reloadVideo();
    }

    /**
     * 设置View的边距
     */
    private void setViewMargins(View view, int left, int top, int right, int bottom) {
        // Only views whose layout params support margins are changed; any other view is left
        // untouched.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            params.setMargins(left, top, right, bottom);
            view.requestLayout();
        }
    }

    @Subscribe
    public void onEventLiveX5(LiveFlagEvent event) {
        // Forwards flag 0 as message 10 and flag 1 as message 11 to the handler, which hides or
        // shows the guess close icon. Other flags are ignored.
        if (event.getFlag() == 0) {
            handler.sendEmptyMessage(10);
        } else if (event.getFlag() == 1) {
            handler.sendEmptyMessage(11);
        }
    }

    /**
     * 显示竞猜页面
     */
    public void showGuessFragment() {
        // Adds a new web fragment with the current guessUrl to llGuessF each time. llEvent clicks
        // call it only while guessShowing is false.
        Fragment fragment = new LiveRoomWebFragment();

        Bundle arguments = new Bundle();
        // roomId must be numeric, or parseInt throws before the transaction runs.
        arguments.putInt("roomId", Integer.parseInt(roomId));
        arguments.putString("url", guessUrl);
        arguments.putString("anchorId", anchorId);
        fragment.setArguments(arguments);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.llGuessF, fragment);
        transaction.commit();
    }

    /* 开启 房间 mqtt */
    private void initMqtt() {
        // Both topics are stored under the keys "topic" and "topic_info" before connecting. They
        // are resubscribed only when connect() returns true.
        mqttClient = MqttManager.getInstance(this);

        // 订阅房间主题
        mqttClient.getSubscribedTopics().put("topic", roomTopic);
        mqttClient.getSubscribedTopics().put("topic_info", roomInfoTopic);
        if (mqttClient.connect()) {
            mqttClient.resubscribe(roomTopic);
            mqttClient.resubscribe(roomInfoTopic);
        }
    }

    @Subscribe
    public void onEventRoom(MqttMessage mqttEvent) {
        // Each message from any topic is logged before the topic checks.
        LogUtils2.log("onEventRoom activity " + mqttEvent.toString());

        if (roomTopic.equals(mqttEvent.getTopic())) {
            try {
                // The two fixed signal messages set separate flags. Once both have arrived, the
                // flags reset and a logged-in user sends one join chat message, guarded by
                // joinSent. Signal messages never reach the chat parsing below.
                if ("huanyingziji2".equals(mqttEvent.getMessage()) || "huanyingziji".equals(mqttEvent.getMessage())) {
                    if (mqttEvent.getMessage().equals("huanyingziji")) firstSignalReceived = true;
                    if (mqttEvent.getMessage().equals("huanyingziji2")) secondSignalReceived = true;
                    if (firstSignalReceived && secondSignalReceived) {
                        firstSignalReceived = false;
                        secondSignalReceived = false;
                        if (UserManager.getInstance().getLoginStatus() && !joinSent) {
                            // 本人进入直播间
                            RequestBean send = new RequestBean();
                            send.setRoom_id(roomId);
                            send.setSend_type(LiveRoomChatBean.SendType_JOIN);
                            send.setContent(" ");
                            RequestBody requestBody = RequestBody.create(
                                    MediaType.parse("application/json; charset=utf-8"),
                                    new com.google.gson.Gson().toJson(send));
                            // Posts a JOIN chat request with the user token. On code 200 it calls
                            // onSuccess(3002), adding 3004 only if the join type constant equals
                            // "GIFT". Other codes toast the server detail, and failures are
                            // ignored.
                            HttpClient.getIns(Api.getURL()).createService(IFileLoad.class).send(
                                            UserManager.getInstance().getToken(), requestBody)
                                    .enqueue(new retrofit2.Callback<BaseObject>() {
                                        @Override
                                        public void onFailure(retrofit2.Call<BaseObject> call, Throwable th) {
                                        }

                                        @Override
                                        public void onResponse(retrofit2.Call<BaseObject> call, Response<BaseObject> response) {
                                            if (response.body() != null) {
                                                if (200 == response.body().getCode()) {
                                                    if ("GIFT".equals(LiveRoomChatBean.SendType_JOIN)) {
                                                        onSuccess(3004);
                                                    }
                                                    onSuccess(3002);
                                                } else {
                                                    T.ToastShowContent(response.body().getDetail());
                                                }
                                            }
                                        }
                                    });
                            // Set right after enqueueing, without waiting for the response, so a
                            // failed request is not retried.
                            joinSent = true;
                        }
                    }
                    return;
                }

                // Any other room-topic message is parsed as a chat bean. A parse failure, or a
                // null field used below, throws and is caught and printed.
                LiveRoomChatBean msgBean = JsonProvider.getInstance().fromJsonObject(mqttEvent.getMessage(), LiveRoomChatBean.class);
                // A support message fills the guess name and coin text from the nested content
                // JSON. It changes no visibility.
                if (LiveRoomChatBean.SendType_SUPPORT.equals(msgBean.getSend_type())) {// 引导
                    guessNameText.setText(msgBean.getNickname());
                    MsgDataBean msgDataBean = JsonProvider.getInstance().fromJson(msgBean.getContent(), MsgDataBean.class);
                    guessContentText.setText(msgDataBean.getCoin_content());
                    return;
                }
                // "WATCH" puts the content as the viewer count text. It is skipped while the view
                // is still unbound.
                if ("WATCH".equals(msgBean.getSend_type())) {
                    if (watchCountText != null) {
                        watchCountText.setText(msgBean.getContent());
                    }
                    return;
                }
                // A gift message builds a GiftInfoBean from the sender and the nested gift data.
                // It animates only in full screen, and returns there if the gift view is missing.
                // With no return after it, the type is then checked against TXT.
                if (LiveRoomChatBean.SendType_GIFT.equals(msgBean.getSend_type())) { // 礼物
                    MsgDataBean msgDataBean = JsonProvider.getInstance().fromJson(msgBean.getContent(), MsgDataBean.class);
                    GiftInfoBean giftInfoBean = new GiftInfoBean();
                    giftInfoBean.setName(msgBean.getNickname());
                    giftInfoBean.setPic(msgBean.getAvatar());
                    giftInfoBean.setGoods_name(msgDataBean.getGift_name());
                    giftInfoBean.setGiftImageUrl(msgDataBean.getGift_pic());
                    if (fullScreen) {
                        if (giftItemView == null) return;
                        giftItemView.setGift(giftInfoBean);
                        giftItemView.startGiftAnimation(1);
                    }
                }
                // Text chat becomes a scrolling danmaku. Its uid decides in sendDanmaku whether it
                // is coloured as the user's own.
                if (LiveRoomChatBean.SendType_TXT.equals(msgBean.getSend_type())) {// 聊天
                    sendDanmaku(false, msgBean.getContent(), msgBean.getUid());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Info-topic messages that contain the signal text are skipped. The others are parsed, and
        // assort 2 triggers getLiveInfo2.
        if (roomInfoTopic.equals(mqttEvent.getTopic()) && mqttEvent.getMessage() != null
                && !mqttEvent.getMessage().contains("huanyingziji")) {
            LiveVideoData2Bean data2Bean = JsonProvider.getInstance().fromJson(mqttEvent.getMessage(), LiveVideoData2Bean.class);
            LiveVideoData2EventBean eventBean = JsonProvider.getInstance().fromJson(data2Bean.getEvent_info(), LiveVideoData2EventBean.class);
            if (data2Bean.getAssort() == 2) {
                loadLiveInfo2();
            }
        }
    }

    /**
     * 竞猜特效动画
     */
    public void playSpecialEffect(Double amount) {
        // With a stored threshold, an amount below threshold ÷ coin rate returns early. For
        // threshold "100" and rate 10, an amount of 9.5 is skipped and 10 plays. An empty
        // preference means every amount plays.
        String threshold = SharedPreferencesHelper.getInstance().getString("awt.live.special.effect.amount", "");
        if (!TextUtils.isEmpty(threshold)) {
            double value = amount;
            double limit = Double.parseDouble(threshold);
            double rate = UserManager.getInstance().getCoinRate();
            if (value < limit / rate) {
                return;
            }
        }
        // Any call made while an effect runs is dropped, not queued.
        if (!guessAnimating) {
            guessAnimating = true;
            guessHighlightImage.setVisibility(View.VISIBLE);
            ObjectAnimator.ofFloat(guessHighlightImage, "alpha", 0f, 1f).setDuration(500).start();
            guessHighlightView.setVisibility(View.INVISIBLE);
            // The image's drawable must be an AnimationDrawable, or the cast throws.
            guessAnimation = (AnimationDrawable) guessHighlightImage.getDrawable();
            DelayTask.getInstance().postDelayed(500L, new DelayTask.Callback() {
                @Override
                public void onDelay() {
                    // Timeline: 500 ms image fade-in, frame animation starts, 1120 ms later the
                    // banner slides in over 500 ms, stays 3000 ms, slides out over 500 ms, then
                    // the image fades out over 500 ms. The banner returns to visible and the run
                    // finishes about 5.6 s after the call.
                    guessAnimation.start();
                    DelayTask.getInstance().postDelayed(1120L, new DelayTask.Callback() {
                        @Override
                        public void onDelay() {
                            guessHighlightView.setVisibility(View.VISIBLE);
                            ObjectAnimator.ofFloat(guessHighlightView, "translationX", 300f, 0f).setDuration(500).start();
                            ObjectAnimator.ofFloat(guessHighlightView, "alpha", 0f, 1f).setDuration(500).start();
                            DelayTask.getInstance().postDelayed(3000L, new DelayTask.Callback() {
                                @Override
                                public void onDelay() {
                                    ObjectAnimator.ofFloat(guessHighlightView, "translationX", 0f, 300f).setDuration(500).start();
                                    ObjectAnimator.ofFloat(guessHighlightView, "alpha", 1f, 0f).setDuration(500).start();
                                    DelayTask.getInstance().postDelayed(500L, new DelayTask.Callback() {
                                        @Override
                                        public void onDelay() {
                                            guessHighlightView.setVisibility(View.INVISIBLE);
                                            ObjectAnimator.ofFloat(guessHighlightImage, "alpha", 1f, 0f).setDuration(500).start();
                                            DelayTask.getInstance().postDelayed(500L, new DelayTask.Callback() {
                                                @Override
                                                public void onDelay() {
                                                    guessHighlightImage.setVisibility(View.INVISIBLE);
                                                    guessHighlightView.setVisibility(View.VISIBLE);
                                                    guessAnimation.stop();
                                                    guessAnimating = false;
                                                }
                                            });
                                        }
                                    });
                                }
                            });
                        }
                    });
                }
            });
        }
    }

    /**
     * Builds one danmaku of library type 1 (right-to-left scrolling) and adds the same object to
     * both the main and top full-screen views. It returns when the main view is null, that is
     * before any view has been bound.
     */
    private void sendDanmaku(boolean isLive, String danmakuText, String uidMuc) {
        // The stored uid defaults to "", so it is compared below as a string.
        String uid = (String) SharedPreferencesHelper.getInstance().getData("uid", "");
        master.flame.danmaku.danmaku.model.BaseDanmaku danmaku = danmakuConfig.mDanmakuFactory.createDanmaku(1);
        if (danmaku == null || danmakuFullView == null) return;
        danmaku.text = danmakuText;
        danmaku.padding = 5;
        danmaku.isLive = isLive;
        // 显示时间：当前时间 + 1200毫秒
        danmaku.setTime(danmakuFullView.getCurrentTime() + 1200L);
        // Fixed 40 px text, padding 5, no shadow and no border, regardless of mode.
        danmaku.textSize = 40f; // 弹幕字体大小
        danmaku.textShadowColor = 0;
        danmaku.borderColor = 0;
        // Messages whose sender uid matches the stored user uid get the red colour and priority = 1;
        // everyone else's are white with priority = 0. An empty stored uid only matches an empty sender
        // uid.
        if (uid.equals(uidMuc)) {
            danmaku.textColor = getResources().getColor(R.color.color_ffff5555);
            danmaku.priority = 1;
        } else {
            danmaku.textColor = Color.WHITE;
            danmaku.priority = 0;
        }
        // Both views get the danmaku whatever the mode. refreshDanmakuMode's show and hide decide
        // which one is visible.
        danmakuFullView.addDanmaku(danmaku);
        danmakuFullTopView.addDanmaku(danmaku);
    }

    @Override
    public void onPause() {
        // The quit request is sent only when the activity is really finishing. The player is
        // paused in every case.
        if (isFinishing()) {
            quitRoom();
        }
        if (player != null) {
            player.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        // The player resumes on every return. Logged-in users get the profile again and, 200 ms
        // later, the room info through getLiveInfo.
        super.onResume();
        if (player != null) {
            player.resume();
        }
        if (UserManager.getInstance().getLoginStatus()) {
            userPresenter.profile();
            DelayTask.getInstance().postDelayed(200L, new DelayTask.Callback() {
                @Override
                public void onDelay() {
                    loadLiveInfo();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for request code 17 reload the room info; all other codes are ignored.
        if (requestCode == 17) {
            loadLiveInfo();
        }
    }

    private void loadLiveInfo() {
        liveRoomPresenter.getLiveInfo(roomId);
    }

    private void loadLiveInfo2() {
        liveRoomPresenter.getLiveInfo2(roomId);
    }

    private void quitRoom() {
        // The parse result is thrown away and any exception ignored, so the quit request is sent
        // for any roomId.
        try {
            Integer.parseInt(roomId);
        } catch (Exception ignored) {
        }
        liveRoomPresenter.quitLiveRoom(roomId);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_live_room;
    }

    @Override
    public void onClick(View v) {
        // Handles clicks from both the portrait views bound in bindViews and the full-screen
        // overlay, dispatching on view id.
        int id = v.getId();
        // Back releases the player before finishing, so playback stops at once rather than waiting
        // for onStop or onDestroy.
        if (id == R.id.back) {
            if (player != null) player.release();
            finish();
        } else if (id == R.id.ivPlay) {
            if (player.isPaused())
                player.resume();
            else
                player.pause();
        } else if (id == R.id.viewRefresh) {
            // With is_push "0" refresh leaves the room. Otherwise it shows the loading view and
            // rebuilds the player for the current source.
            if (roomBean == null) return;
            if ("0".equals(roomBean.getIs_push())) {
                if (player != null) player.release();
                finish();
            } else {
                showLoadingRefresh();
                player.initPlayer();
                reloadVideo();
            }
        } else if (id == R.id.playView) {
            // The panel toggles only once playback is allowed, no error is shown, loading has been
            // hidden and the player has no error.
            if (playFailed) return;
            if (playReady) return;
            if (!playStarted) return;
            if (player.hasError()) return;
            if (optionPanelShown) hideOptionPanel();
            else showOptionPanel();
        } else if (id == R.id.imgFans) {// 关注
            // Stops here whenever the login check returns true.
            if (LoginChecker.requireSecondLoginThrottled(this)) return;
            handleFansClick();
        } else if (id == R.id.imgExpand) {// 展开全屏
            enterFullScreen();
        } else if (id == R.id.ivShare) {// 分享
            if (roomBean == null) return;
            shareRoom();
        } else if (id == R.id.imgErrorBack) {
            if (player != null) player.release();
            finish();
        } else if (id == R.id.viewNotWifiPlay) {// 继续播放
            // With no usable network it only toasts. Otherwise errors are cleared and errorShown
            // is set, so later JS failure actions cannot pause playback again.
            if (!NetworkUtil.isNetworkAvailable(this)) {
                T.ToastShow(MainApplication.getAppContext(), "视频加载失败，请检查您的网络连接", Toast.LENGTH_SHORT, true);
                return;
            }
            hideErrorLayout();
            playStarted = true;
            errorShown = true;
            if (player.isPaused()) {
                player.resume();
            } else {
                player.initPlayer();
                reloadVideo();
            }
        } else if (id == R.id.textChangeQuality) {// 切换线路
            if (roomBean == null) return;
            showQualityList();
        } else if (id == R.id.viewQuality) {
            qualityView.setVisibility(View.GONE);
        } else if (id == R.id.ivReport) {
            // Returns with no network or when the login check asks for a login. roomId must be
            // numeric because of parseInt. The bundle is built but not passed on.
            if (NetworkUtil.NETWORK_NONE == NetworkUtil.getNetWorkState(this)) {
                return;
            }
            if (LoginChecker.requireSecondLoginThrottled(this)) return;
            Bundle arguments = new Bundle();
            arguments.putInt("roomId", Integer.parseInt(roomId));
        } else if (id == R.id.item_play_bg) {
            // Background play button: a paused player replays from the start if it had completed,
            // otherwise it resumes; a playing one is paused.
            if (player.isPaused()) {
                if (player.isCompleted()) {
                    player.replay();
                } else {
                    player.resume();
                }
            } else {
                player.pause();
            }
        } else if (id == R.id.video_expand) {
            enterFullScreen();
        } else if (id == R.id.ll_mute_mode) {
            // Toggles mute; icons are left for the player side to update through updateMuteIcon or
            // showSoundIcon.
            if (player.isMuted()) {
                player.unmute();
            } else {
                player.mute();
            }
        } else if (id == R.id.viewFullQuality) {
            fullQualityView.setVisibility(View.GONE);
        } else if (id == R.id.textFullChangeQuality) {// 全屏切换线路
            showFullQualityList();
        } else if (id == R.id.viewFullPlay) {
            // Full-screen taps are ignored while loading or after an error, and close the gift
            // panel first when it is open. When locked they only toggle the lock button; when
            // unlocked they toggle the controls and the lock button together.
            if (loadingShown) return;
            if (playFailed) return;
            if (giftPanelShown) {
                giftLayout.setVisibility(View.GONE);
                giftPanelShown = false;
                return;
            }

            if (screenLocked) {
                if (lockIconShown) {
                    hideLockIcon();
                } else {
                    cancelLockHide();
                    showLockIcon();
                    scheduleLockHide();
                }
            } else {
                if (optionShown) {
                    hideFullOptions();
                    hideLockIcon();
                } else {
                    showFullOptions();
                    showLockIcon();
                }
            }
        } else if (id == R.id.viewExitFull) {
            // The exit button hides the controls first so their pending hide is cancelled before
            // the overlay is removed.
            hideFullOptions();
            exitFullScreen();
        } else if (id == R.id.tvSendGift) {// 发送礼物
            // Sending a gift needs a network, a passed login check and a selected gift id, checked
            // in that order.
            if (NetworkUtil.NETWORK_NONE == NetworkUtil.getNetWorkState(this)) {
                T.ToastShow(MainApplication.getAppContext(), "网络异常，请检查网络连接", Toast.LENGTH_SHORT, true);
                return;
            }

            if (LoginChecker.requireSecondLoginThrottled(this)) return;
            if (selectedGiftId == null || "".equals(selectedGiftId)) return;
            sendGift();
        } else if (id == R.id.tvGetGoldBeans) {// 充值
            // When the login check returns true it adds a "please log in" toast. Otherwise the
            // stored recharge module key picks between the two recharge routes, with the coin name
            // in the title.
            if (LoginChecker.requireSecondLoginThrottled(this)) {
                T.ToastShow(this, "请先登录", Toast.LENGTH_LONG);
                return;
            }
            Postcard postcard;
            if ("awt.nav.personal.coupon".equals(SharedPreferencesHelper.getInstance().getString("awt.recharge.module.key", ""))) {
                postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/user/UserRecharge2");
            } else {
                postcard = com.alibaba.android.arouter.launcher.ARouter.getInstance().build("/user/UserRecharge");
            }
            postcard.withString("title", UserManager.getInstance().getCoinName() + "充值")
                    .navigation();
        } else if (id == R.id.ivFullPlay) {
            if (player.isPaused()) {
                player.resume();
            } else {
                player.pause();
            }
        } else if (id == R.id.tvMsg) {
            hideFullOptions();
            // Opens the chat input dialog with mode argument 1. Sent content posts as a chat
            // message; code 200 calls onSuccess(3004) for GIFT types and then onSuccess(3002),
            // other codes toast the detail, and failures are ignored.
            DialogFragment chatInputDialog = new ChatInputDialog(this, this, roomId, eventId, roomTopic, 1, new GiftCallback() {

                @Override
                public void onSendCount(String content, int count) {
                }

                @Override
                public void onSend(String content, String sendType) {
                    RequestBean chatRequestBean = new RequestBean();
                    chatRequestBean.setRoom_id("" + roomId);
                    chatRequestBean.setSend_type(sendType);
                    chatRequestBean.setContent(content);

                    RequestBody requestBody = RequestBody.create(
                            MediaType.parse("application/json; charset=utf-8"),
                            new com.google.gson.Gson().toJson(chatRequestBean)
                    );

                    HttpClient.getIns(Api.getURL()).createService(IFileLoad.class).send(
                                    UserManager.getInstance().getToken(), requestBody)
                            .enqueue(new retrofit2.Callback<BaseObject>() {
                                @Override
                                public void onFailure(retrofit2.Call<BaseObject> call, Throwable th) {
                                }

                                @Override
                                public void onResponse(retrofit2.Call<BaseObject> call, Response<BaseObject> response) {
                                    if (response.body() != null) {
                                        if (200 == response.body().getCode()) {
                                            if ("GIFT".equals(sendType)) {
                                                onSuccess(3004);
                                            }
                                            onSuccess(3002);
                                        } else {
                                            T.ToastShowContent(response.body().getDetail());
                                        }
                                    }
                                }
                            });
                }

                @Override
                public void onSelect(String first, String second) {
                }
            });
            chatInputDialog.show(getSupportFragmentManager(), "");
        } else if (id == R.id.ivEmoji) {
            hideFullOptions();
            // Same request flow as the chat dialog, but opened with mode argument 2 from the emoji
            // button.
            DialogFragment emojiInputDialog = new ChatInputDialog(this, this, roomId, eventId, roomTopic, 2, new GiftCallback() {

                @Override
                public void onSendCount(String content, int count) {
                }

                @Override
                public void onSend(String content, String sendType) {
                    RequestBean chatRequestBean = new RequestBean();
                    chatRequestBean.setRoom_id("" + roomId);
                    chatRequestBean.setSend_type(sendType);
                    chatRequestBean.setContent(content);

                    RequestBody requestBody = RequestBody.create(
                            MediaType.parse("application/json; charset=utf-8"),
                            new com.google.gson.Gson().toJson(chatRequestBean)
                    );

                    HttpClient.getIns(Api.getURL()).createService(IFileLoad.class).send(
                                    UserManager.getInstance().getToken(), requestBody)
                            .enqueue(new retrofit2.Callback<BaseObject>() {
                                @Override
                                public void onFailure(retrofit2.Call<BaseObject> call, Throwable th) {
                                }

                                @Override
                                public void onResponse(retrofit2.Call<BaseObject> call, Response<BaseObject> response) {
                                    if (response.body() != null) {
                                        if (200 == response.body().getCode()) {
                                            if ("GIFT".equals(sendType)) {
                                                onSuccess(3004);
                                            }
                                            onSuccess(3002);
                                        } else {
                                            T.ToastShowContent(response.body().getDetail());
                                        }
                                    }
                                }
                            });
                }

                @Override
                public void onSelect(String first, String second) {
                }
            });
            emojiInputDialog.show(getSupportFragmentManager(), "");
        } else if (id == R.id.ivGift) {
            // The balance is requested before the panel opens. The reply reaches onSuccess(1003),
            // which fills goldBeansText.
            loadFundInfo();
            hideFullOptions();
            giftPanelShown = true;
            giftLayout.setVisibility(View.VISIBLE);
        } else if (id == R.id.ivBarrage) {
            // Cycles 0 → 1 → 2 → 0, for example 2 becomes 3 and wraps to 0, and then the mode is
            // applied at once.
            barrageMode++;
            if (barrageMode > 2) barrageMode = 0;
            refreshDanmakuMode();
        } else if (id == R.id.ivLock) {
            // Unlocking shows the controls and locking hides them. The lock button itself is shown
            // either way, with its 5 s auto-hide.
            if (screenLocked) {
                lockIcon.setImageResource(R.mipmap.unlock);
                showFullOptions();
                screenLocked = false;
            } else {
                lockIcon.setImageResource(R.mipmap.lock_screen);
                hideFullOptions();
                screenLocked = true;
            }
            showLockIcon();
        } else if (id == R.id.ivFullShare) {
            hideFullOptions();
            shareRoom();
        } else if (id == R.id.ll_exit || id == R.id.ivFullErrorBack) {
            hideFullOptions();
            exitFullScreen();
        } else if (id == R.id.llGuess1) {
            // Jumps to the last tab. fragments must exist and be non-empty, or size() - 1 fails.
            if (viewPager != null)
                viewPager.setCurrentItem(fragments.size() - 1);
        } else if (id == R.id.llEvent) {
            // Opens the guess panel once: a new guess fragment is added and the panel slides up
            // 600 px while fading in over 500 ms. Further taps do nothing until it is closed.
            if (!guessShowing) {
                guessShowing = true;
                showGuessFragment();
                guessLayout.setVisibility(View.VISIBLE);
                ObjectAnimator.ofFloat(guessLayout, "translationY", 600f, 0f).setDuration(500).start();
                ObjectAnimator.ofFloat(guessLayout, "alpha", 0f, 1f).setDuration(500).start();
            }
        } else if (id == R.id.ivGuessClose) {
            // Slides the panel down and fades it over 500 ms, then hides it and clears
            // guessShowing after a matching 500 ms delay.
            ObjectAnimator.ofFloat(guessLayout, "translationY", 0f, 600f).setDuration(500).start();
            ObjectAnimator.ofFloat(guessLayout, "alpha", 1f, 0f).setDuration(500).start();
            DelayTask.getInstance().postDelayed(500L, new DelayTask.Callback() {
                @Override
                public void onDelay() {
                    guessLayout.setVisibility(View.GONE);
                    guessShowing = false;
                }
            });
        }
    }

    /**
     * 绑定全屏控件
     */
    private void bindFullViews() {
        // 视频区域布局
        fullPlayView = fullView.findViewById(R.id.viewFullPlay);
        // Binds every full-screen control from the newly inflated overlay and wires its clicks to
        // onClick. It then syncs icons, mute state, danmaku mode and vod layout with the current
        // player and type.
        fullPlayView.setOnClickListener(this);
        // These rebind the danmaku fields to the overlay's views, replacing the portrait binding
        // from bindViews.
        danmakuFullView = (IDanmakuView) fullView.findViewById(R.id.danmakuFullView);
        danmakuFullTopView = (IDanmakuView) fullView.findViewById(R.id.danmakuFullTopView);
        danmakuFullBottomView = (IDanmakuView) fullView.findViewById(R.id.danmakuFullBottomView);
        fullOptionView = fullView.findViewById(R.id.viewFullOption);
        // 切换线路
        fullQualityText = fullView.findViewById(R.id.textFullChangeQuality);
        fullQualityText.setOnClickListener(this);
        fullQualityView = fullView.findViewById(R.id.viewFullQuality);
        fullQualityView.setOnClickListener(this);
        lockIcon = fullView.findViewById(R.id.ivLock);
        lockIcon.setOnClickListener(this);
        fullQualityList = fullView.findViewById(R.id.fullQualityList);
        // 分享
        fullView.findViewById(R.id.ivFullShare).setOnClickListener(this);
        // 礼物打赏
        giftLayout = fullView.findViewById(R.id.llGift);
        giftPager = fullView.findViewById(R.id.vpGift);
        giftItemView = fullView.findViewById(R.id.viewGiftItem);
        fullTitleText = fullView.findViewById(R.id.textTitle);
        giftPageIndicator = fullView.findViewById(R.id.indicator);
        goldBeansText = fullView.findViewById(R.id.tvGoldBeans);
        // 退出全屏播放
        fullView.findViewById(R.id.viewExitFull).setOnClickListener(this);
        // 发送礼物
        fullView.findViewById(R.id.tvSendGift).setOnClickListener(this);
        // 获取金币豆按钮
        fullView.findViewById(R.id.tvGetGoldBeans).setOnClickListener(this);
        // 播放暂停按钮
        fullPlayIcon = fullView.findViewById(R.id.ivFullPlay);
        fullPlayIcon.setOnClickListener(this);
        // 聊天
        msgText = fullView.findViewById(R.id.tvMsg);
        msgText.setOnClickListener(this);
        // 表情按钮
        emojiIcon = fullView.findViewById(R.id.ivEmoji);
        emojiIcon.setOnClickListener(this);
        // 礼物按钮
        fullView.findViewById(R.id.ivGift).setOnClickListener(this);
        // 弹幕开关
        barrageIcon = fullView.findViewById(R.id.ivBarrage);
        barrageIcon.setOnClickListener(this);
        // 网络提示
        notWifiFullView = fullView.findViewById(R.id.viewNotWifi);
        fullView.findViewById(R.id.viewNotWifiPlay).setOnClickListener(this);
        // 错误提示
        fullErrorView = fullView.findViewById(R.id.rlFullError);
        fullView.findViewById(R.id.ivFullErrorBack).setOnClickListener(this);
        // 加载提示
        loadingView = findViewById(R.id.rlFullLoading);
        // These two are looked up through the activity, not fullView, which also finds views
        // inside the overlay once it has been added to the content view.
        fullLoadingIcon = findViewById(R.id.ivFullLoading);
        fullOptionBottom = fullView.findViewById(R.id.rlFullOptionBottom);
        fullOptionTop = fullView.findViewById(R.id.rlFullOptionTop);
        // 回放控制
        fullVodOptionLayout = fullView.findViewById(R.id.rlVodOption);
        // 播放暂停按钮
        fullItemPlayIcon = fullView.findViewById(R.id.item_play);
        // 静音按钮
        fullMuteIcon = fullView.findViewById(R.id.mute_mode);
        fullView.findViewById(R.id.ll_mute_mode).setOnClickListener(this);
        // 背景播放暂停按钮
        itemPlayBgFull = fullView.findViewById(R.id.item_play_bg);
        // 进度条
        fullProgressBar = fullView.findViewById(R.id.progress);
        // 全屏退出
        fullExitIcon = fullView.findViewById(R.id.ivExitFull);
        fullExitIcon.setImageResource(R.mipmap.live_exit_full);
        itemPlayBgFull.setOnClickListener(this);
        fullView.findViewById(R.id.ll_exit).setOnClickListener(this);
        fullCurrentPositionText = fullView.findViewById(R.id.currentPosition);
        fullTotalDurationText = fullView.findViewById(R.id.totalDuration);
        // 进度条控制
        fullProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    fullCurrentPositionText.setText(TimeUtils.formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                cancelFullHide();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                player.seekTo(seekBar);
                showFullOptions();
            }
        });

        // Sets the new overlay's play icons from the current player state. Playing also starts the
        // portrait panel's auto-hide through showPauseIcon.
        if (player.isPaused()) {
            showPlayButton();
            showPlayIcon();
        } else {
            showPauseButton();
            showPauseIcon();
        }
        // Applies the player's current mute state again rather than toggling it.
        if (player.isMuted()) {
            player.mute();
        } else {
            player.unmute();
        }
        // Applies the danmaku mode and vod layout to the just-bound views, so a mode chosen in an
        // earlier session carries over.
        refreshDanmakuMode();
        refreshOptionLayout();
        giftPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Back is handled in priority order: close an expanded image, pop the fragment back stack,
        // refuse while locked or leave full screen, and otherwise release the player and finish.
        // Each case returns without calling super, so the default back handling never runs.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            int backStackEntryCount = getSupportFragmentManager().getBackStackEntryCount();

            if (imageShown) {// 退出图片
                EventBus.getDefault().post(new ActionEvent(ActionEvent.ActionType.HIDE_IMAGE));
                imageShown = false;
                return false;
            }

            if (backStackEntryCount > 0) {
                // Pops one back-stack entry per key press before full screen or the activity is
                // touched.
                getSupportFragmentManager().popBackStack();
                return false;
            }

            if (fullScreen) {
                // A locked screen only shows a toast, so leaving full screen needs an unlock
                // first.
                if (screenLocked) {
                    T.ToastShow(MainApplication.getAppContext(), "请先解除屏幕锁定", Toast.LENGTH_SHORT, true);
                    return false;
                }

                hideFullOptions();
                exitFullScreen();
                return false;
            }

            if (player != null) {
                player.release();
            }
            finish();
            return false;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onGiftBean(GiftInfoBean giftInfoBean) {
    }

    @Override
    public void onRankList(List<RankBean> datas) {
    }

    /**
     * 礼物列表
     */
    @Override
    public void onGiftList(List<GiftInfoBean> giftList) {
        // An empty or null list only clears hasGiftList and keeps any earlier pages.
        if (giftList == null || giftList.size() == 0) {
            hasGiftList = false;
            return;
        }
        hasGiftList = true;
        giftPages.clear();
        // Splits into chunks of 7, so 16 gifts give pages of 7, 7 and 2. The adapter is notified
        // only if full screen has created it.
        giftPages.addAll(ListUtils.splitList(giftList, 7));// 每页7个
        PagerAdapter adapter = giftAdapter;
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onIntroBean(IntroBean introBean) {
    }

    @Override
    public void onLiveRoomTypeList(List<NavigationBean> datas) {
    }

    @Override
    public void onVideoList(List<VideoBean> datas) {
    }

    @Override
    public void onNavigationList(NavigationListBean bean) {// 导航列表
        // Calls the base handling first, then builds the tabs from the rows; the bean and its rows
        // must be non-null.
        super.onNavigationList(bean);
        initNavigationTabs(bean.getRows());
    }

    @Override
    protected void onDestroy() {
        // 取消订阅
        if (mqttClient != null) {
            // Both room topics are unsubscribed before the shared MQTT instance is destroyed, and
            // the player is released before the quit request.
            mqttClient.unsubscribe(roomTopic);
            mqttClient.unsubscribe(roomInfoTopic);
        }
        MqttManager.destroyInstance();

        if (player != null) {
            player.release();
        }

        // 发送退出房间消息
        RequestBean chatRequestBean = new RequestBean();
        // The token is added to the request only for a logged-in user. The reply shows the server
        // detail unless the code is 200, and failures are ignored.
        chatRequestBean.setRoom_id(roomId);
        if (UserManager.getInstance().getLoginStatus()) {
            chatRequestBean.setToken(UserManager.getInstance().getToken());
        }
        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                new com.google.gson.Gson().toJson(chatRequestBean)
        );

        HttpClient.getIns(Api.getURL()).createService(IFileLoad.class).quit(
                        UserManager.getInstance().getToken(), requestBody)
                .enqueue(new retrofit2.Callback<BaseObject>() {
                    @Override
                    public void onFailure(retrofit2.Call<BaseObject> call, Throwable th) {
                    }

                    @Override
                    public void onResponse(retrofit2.Call<BaseObject> call, Response<BaseObject> response) {
                        if (response.body() != null && 200 != response.body().getCode()) {
                            T.ToastShowContent(response.body().getDetail());
                        }
                    }
                });
        super.onDestroy();
    }

    @Override
    protected void onStop() {
        // Releasing on stop only while finishing means a screen that is merely hidden keeps its
        // player for onResume.
        if (isFinishing()) {
            if (player != null) {
                player.release();
            }
        }
        super.onStop();
    }

    @Override
    public void onSuccess(int type) {
        // Base handling runs first. Code 1003 writes the coin name and balance into goldBeansText,
        // which bindFullViews binds. Code 3004 closes the gift panel after a gift has been sent.
        super.onSuccess(type);

        // 更新用户余额
        if (type == 1003) {
            goldBeansText.setText(UserManager.getInstance().getCoinName() + "：" + UserManager.getInstance().getVirtualBalanceDoubleQian());
        }

        // 发送礼物成功
        if (type == 3004) {
            giftLayout.setVisibility(View.GONE);
            giftPanelShown = false;
        }
    }

    private void sendGift() {
        // The gift is wrapped twice: an inner request with the gift id, count 1, room and anchor
        // is serialised into the content of an outer GIFT chat request. roomBean must be non-null
        // for the anchor id.
        RequestBean chatRequestBean = new RequestBean();
        chatRequestBean.setGift_id(selectedGiftId);
        chatRequestBean.setCount(1);
        chatRequestBean.setRoom_id("" + roomId);
        chatRequestBean.setAnchor_id(roomBean.getAnchor_id());

        RequestBean chatRequestBeans = new RequestBean();
        chatRequestBeans.setRoom_id(roomId);
        chatRequestBeans.setSend_type(LiveRoomChatBean.SendType_GIFT);
        chatRequestBeans.setContent(JsonProvider.getInstance().toJson(chatRequestBean));

        RequestBody requestBody = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                new com.google.gson.Gson().toJson(chatRequestBeans)
        );

        HttpClient.getIns(Api.getURL()).createService(IFileLoad.class).send(
                        UserManager.getInstance().getToken(), requestBody)
                .enqueue(new retrofit2.Callback<BaseObject>() {
                    @Override
                    public void onFailure(retrofit2.Call<BaseObject> call, Throwable th) {
                    }

                    @Override
                    public void onResponse(retrofit2.Call<BaseObject> call, Response<BaseObject> response) {
                        if (response.body() != null) {
                            if (200 == response.body().getCode()) {
                                // Compares the GIFT type constant with "GIFT": when they are
                                // equal, a 200 reply closes the gift panel through onSuccess(3004)
                                // before onSuccess(3002).
                                if ("GIFT".equals(LiveRoomChatBean.SendType_GIFT)) {
                                    onSuccess(3004);
                                }
                                onSuccess(3002);
                            } else {
                                T.ToastShowContent(response.body().getDetail());
                            }
                        }
                    }
                });
    }

    private void loadGiftList() {
        // Called in the delayed setup; the list arrives in onGiftList.
        giftPresenter.getGiftList();
    }

    // 获取金币豆
    private void loadFundInfo() {
        // The result arrives through onSuccess(1003).
        walletPresenter.getFundInfo();
    }

    private void handleFansClick() {
    }

    // 初始化礼物打赏
    private void initGiftPager() {
        // A new adapter is built on each enterFullScreen over the current giftPages. The page
        // indicator follows the same pager.
        giftAdapter = new GiftPagerAdapter(this, giftPages);
        giftAdapter.setOnGiftClickListener(new GiftPagerAdapter.OnGiftClickListener() {
            @Override
            public void onGiftClick(String currentGiftId, String giftName) {
                LogUtils2.log("onItemClick" + currentGiftId);
                LogUtils2.log("onItemClick" + giftName);
                // The last gift tapped replaces the selection. tvSendGift sends this id.
                selectedGiftId = currentGiftId;
                selectedGiftName = giftName;
            }
        });
        giftPager.setAdapter(giftAdapter);
        giftPageIndicator.setViewPager(giftPager);
    }

    private void loadInfoDetails() {
        // Requests details for whatever eventId is set at the time, "" if none.
        competitionPresenter.getInfoDetails(eventId);
    }

    private void emptyHook() {
    }

    @Override
    public void onChatDismissed() {
        // Closing the chat dialog leaves the full-screen controls hidden.
        hideFullOptions();
    }

    @Override
    public void onTimeList(List<TimeBean> datas) {
    }

    @Override
    public void onLsGameList(List<GameTitleBean> list) {
    }

    @Override
    public void onLsHomeList(LsEventListDataBean bean) {
    }

    @Override
    public void onLsList(List<LsEventListBean> list) {
    }

    @Override
    public void onPayBean(PayBean bean) {
    }

    @Override
    public void onPayBeanState(PayBean bean) {
    }

    @Override
    public void onPayChannelBeanList(List<PayChannelBean> list) {
    }

    @Override
    public void onRechargeBeanList(List<RechargeBean> list) {
    }
}
