/*
 * Shows one competition's header (teams, logos, score, status, follow state), a tabbed pager of
 * detail fragments and an inline video player that can switch to a landscape full-screen overlay.
 * As written, onInitView builds a query URL from the intent and stored preferences, starts the web
 * event activity with it and finishes at once. The remaining flow is driven by callbacks:
 * presenter results arrive in onLsBean and onNavigationList, which fill the header and build the
 * tabs. A VideoBean posted on the event bus inflates the player stub and hands playback to the
 * shared VideoPlayerManager, which calls back into the public state and progress methods. A weakly
 * referenced handler re-requests details every refresh_time seconds while an instance is resumed,
 * and two plain handlers hide the inline and full-screen option bars five seconds after they are
 * shown.
 */
package com.tornetec.event.ui.competition;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.app.libs.base.TabPagerAdapter;
import com.app.libs.event.RefreshEvent;
import com.app.libs.utils.LoginChecker;
import com.app.libs.utils.StatusBarUtils;
import com.dfsspe.event.R;
import com.flyco.tablayout.SlidingTabLayout;
import com.pelrania.myutils.AppInfoUtils;
import com.pelrania.myutils.TimeUtils;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.AdvertBean;
import com.dalmenex.mvp.bean.GameTitleBean;
import com.dalmenex.mvp.bean.IntroBean;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.LsEventListDataBean;
import com.dalmenex.mvp.bean.NavigationBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.bean.RankBean;
import com.dalmenex.mvp.bean.TimeBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.contract.CompetitionContract;
import com.dalmenex.mvp.contract.SystemContract;
import com.dalmenex.mvp.presenter.CompetitionPresenter;
import com.dalmenex.mvp.presenter.SystemPresenter;
import com.dalmenex.utils.NetworkUtil;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.dalmenex.utils.T;
import com.dalmenex.utils.UserManager;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.bus.BettingHolder;
import com.tornetec.event.bus.FlagHolder;
import com.tornetec.event.ui.x5.X5WebEventActivity;
import com.tornetec.event.utils.ImageLoader;
import com.tornetec.event.utils.VideoPlayerManager;
import com.tornetec.event.utils.dialog.GuessResultDialog;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Competition detail page showing event info, scores, navigation tabs,
 * interaction fragments, and an integrated video player.
 */
public class CompetitionDetailsActivity extends BaseActivity2 implements View.OnClickListener,
        CompetitionContract.View, SystemContract.View {

    /**
     * Static, so it is shared by every instance of this activity; onResume and onPause set it, and
     * ActivityHandler reads it so a scheduled refresh only runs while an instance is in the
     * foreground.
     */
    private static boolean isResumed;
    /**
     * What-code of the periodic refresh message: onLsBean and the FlagHolder subscriber send it
     * delayed, and a false flag or onDestroy removes it.
     */
    private static final int MSG_REFRESH = 1;

    // Presenters
    private CompetitionPresenter competitionPresenter;
    private SystemPresenter systemPresenter;
    /**
     * Assigned from VideoPlayerManager.getInstance() the first time playVideoUrl inflates the
     * player stub and null until then, which is why resetVideo, resumePlayback and onDestroy check
     * it before use.
     */
    private VideoPlayerManager playerController;

    // Fragments
    private List<Fragment> fragments;
    /**
     * Created in setupTabs for the video tab and reused on later rebuilds; the state and overlay
     * setters and several onClick branches call it without a null check.
     */
    private CompetitionVideoFragment videoFragment;

    // Views — content area
    private ViewGroup contentView;
    private FrameLayout videoContainer;
    private LinearLayout rootLayout;

    // Views — full-screen view
    private View fullView;
    private View fullOptionView;
    private View fullLoadingView;
    private View fullErrorView;
    private View fullNotWifiView;
    private ViewGroup fullPlayContainer;
    private ImageView fullPlayImage;
    private ImageView fullLoadingImage;
    private ImageView exitFullImage;
    private TextView titleText;
    private View fullBottomOption;
    private RelativeLayout fullVodOption;
    private ImageView fullPlayButton;
    private ImageView fullMuteImage;
    private SeekBar fullProgressBar;
    private TextView fullPositionText;
    private TextView fullDurationText;
    private ImageView fullExitImage;

    // Views — play view option bar
    private RelativeLayout playViewLayout;
    private View errorView;
    private View playErrorView;
    private View optionView;
    private View liveOptionView;
    private RelativeLayout vodOptionLayout;
    private ImageView loadingImage;
    private View loadingView;
    private TextView liveLoadingText;
    private View notWifiView;
    private View guessLiveView;
    private ViewStub guessLiveStub;
    private ImageView playImage;
    private ImageView closeImage;
    private ImageView toFullImage;
    private TextView positionText;
    private TextView durationText;
    private ImageView playButton;
    private ImageView muteImage;
    private SeekBar progressBar;

    // Views — header
    private CircleImageView homeLogo;
    private TextView homeNameText;
    private CircleImageView awayLogo;
    private TextView awayNameText;
    private ImageView backImage;
    private TextView gameNameText;
    private ImageView followImage;
    private ImageView sportImage;
    private TextView eventIdText;
    private TextView startTimeText;
    private RelativeLayout eventLayout;
    private TextView scoreText;
    private ImageView scoreImage;
    private TextView halfScoreText;
    private TextView boText;
    private TextView statusText;
    private TextView elapsedTimeText;
    private LinearLayout eventStatusLayout;
    private LinearLayout commonLayout;
    private LinearLayout bgLayout;

    // Views — navigation
    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    // State
    private VideoBean video;
    private LsEventListBean eventInfo;
    private List<String> titles;
    private List<NavigationBean> navigationList;
    /**
     * Follow flag as text, "1" for followed and "0" for not, taken from the details bean or set by
     * onSuccess; while it is null toggleFollow does nothing.
     */
    private String followState;
    /**
     * Refresh interval in seconds kept as text; it is parsed and multiplied by 1000 each time a
     * refresh is scheduled.
     */
    private String refreshTime;
    private String competitionId;
    private String sportId;
    private int tabIndex;
    private TabPagerAdapter pagerAdapter;

    // Playback state
    private boolean fullScreen;
    private boolean optionsVisible = true;
    private boolean fullOptionsVisible = true;
    /**
     * True when the pending details request came from reloadDetails; onLsBean then skips
     * rebuilding the navigation tabs, and onResume uses it to decide whether to re-request
     * details.
     */
    boolean autoRefresh;
    /**
     * While set, taps on the inline and full-screen player are ignored, so the error or not-wifi
     * view is not covered by the option bar.
     */
    private boolean errorShown = false;
    /**
     * Starts true so taps on the player before the first hideLoading do not toggle the option bar.
     */
    private boolean loading = true;
    /**
     * Set once the user taps play on the not-wifi prompt; after that playVideoUrl starts playback
     * over mobile data without asking again.
     */
    private boolean mobileDataAllowed = false;
    private boolean fullLoading = false;
    /**
     * Set by the stub's inflate listener; a ViewStub can be inflated only once, since it removes
     * itself from its parent and a second inflate() throws IllegalStateException.
     */
    private boolean guessLiveInflated = false;

    // Handlers
    private final Handler refreshHandler = new ActivityHandler(this);
    /**
     * Runs hideOptionsTask five seconds after scheduleHideOptions; cancelHideOptions removes the
     * pending run.
     */
    private Handler optionHandler = new Handler();
    private Runnable hideOptionsTask = new Runnable() {
        @Override
        public void run() {
            hideOptions();
        }
    };
    /**
     * Same timer pattern for the full-screen option bar, driven by scheduleHideFullOptions and
     * cancelHideFullOptions.
     */
    private Handler fullHandler = new Handler();
    private Runnable hideFullOptionsTask = new Runnable() {
        @Override
        public void run() {
            hideFullOptions();
        }
    };

    /**
     * Stops the current video: releases the player, hides the player container and restores the
     * layout-fullscreen, layout-stable UI flags; the view steps run only when the player exists,
     * since guessLiveView is bound at the same point the player is created.
     */
    private void resetVideo() {
        video = null;
        if (playerController != null) {
            playerController.release();
            guessLiveView.setVisibility(View.GONE);
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
    }

    /**
     * Switches the full-screen bottom area to the on-demand controls with seek bar and hides the
     * other bottom bar.
     */
    private void showFullVodOption() {
        fullVodOption.setVisibility(View.VISIBLE);
        fullBottomOption.setVisibility(View.GONE);
    }

    /**
     * Inline counterpart: shows the on-demand controls and hides the live option bar.
     */
    private void showVodOption() {
        vodOptionLayout.setVisibility(View.VISIBLE);
        liveOptionView.setVisibility(View.GONE);
    }

    /**
     * Reverses enterFullScreen: clears the translucent status bar on API 19 and above, forces
     * portrait, removes the overlay from the content frame and moves the player surface back to
     * the inline container; contentView and fullView must still hold the overlay added by
     * enterFullScreen.
     */
    private void exitFullScreen() {
        fullScreen = false;
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarUtils.setTranslucentStatus(this, false);
        }
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        }
        contentView.removeView(fullView);
        playerController.attachToContainer(playViewLayout);
    }

    /**
     * Posting does not cancel an earlier post, so showFullOptions cancels before calling this to
     * keep a single pending hide.
     */
    private void scheduleHideFullOptions() {
        fullHandler.postDelayed(hideFullOptionsTask, 5000L);
    }

    /**
     * Initial details load; with autoRefresh false, onLsBean also requests the navigation tabs.
     */
    private void loadDetails() {
        autoRefresh = false;
        competitionPresenter.getInfoDetails(competitionId);
    }

    /**
     * Details reload used by the refresh handler and onResume; autoRefresh true stops onLsBean
     * from rebuilding the tabs.
     */
    private void reloadDetails() {
        autoRefresh = true;
        competitionPresenter.getInfoDetails(competitionId);
    }

    /**
     * Fills the header from intent extras so names and logos show before network data arrives; the
     * sport id is read from the "sportFId" key and later passed to the navigation request.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        competitionId = intent.getStringExtra("competitionId");
        sportId = intent.getStringExtra("sportFId");
        String leagueName = intent.getStringExtra("leagueName");
        // The league name is only applied when present, so the layout text stays otherwise; the
        // team names are set even when the extras are null.
        if (leagueName != null) {
            gameNameText.setText(leagueName);
        }
        String homeName = intent.getStringExtra("homeName");
        homeNameText.setText(homeName);
        String awayName = intent.getStringExtra("awayName");
        awayNameText.setText(awayName);
        // Logos from intent URLs; onLsBean reloads them when the bean carries team icons.
        ImageLoader.getInstance().loadImage(this, intent.getStringExtra("homeLogo"), homeLogo);
        ImageLoader.getInstance().loadImage(this, intent.getStringExtra("awayLogo"), awayLogo);
    }

    /**
     * Builds one fragment and one title per navigation row whose key is support, video or
     * introduce; rows with any other key add neither, which keeps titles and fragments the same
     * length for the adapter. The index argument is the row position in navigationList, not the
     * position in the pager.
     */
    private void setupTabs() {
        // The pager opens on the second tab; with a single fragment ViewPager clamps this to the
        // last valid item, 0.
        tabIndex = 1;
        for (int i = 0; i < navigationList.size(); i++) {
            String key = navigationList.get(i).getKey();
            String type = String.valueOf(navigationList.get(i).getType());
            // The support key is handled in the else branch further down.
            if (!"awt.nav.event.support".equals(key)) {
                if ("awt.nav.event.video".equals(key)) {
                    titles.add(navigationList.get(i).getTitle());
                    // A type of "2" with a non-empty link selects a web fragment for that link;
                    // any other type, or an empty link, selects the native fragment.
                    if (!"2".equals(type) || TextUtils.isEmpty(navigationList.get(i).getLink_url())) {
                        // Reuses the existing video fragment so the activity's reference stays the
                        // one shown in the pager.
                        if (videoFragment == null) {
                            videoFragment = new CompetitionVideoFragment();
                        }
                        addTabFragment(videoFragment, competitionId, i);
                    } else {
                        // The link URL travels under the "competitionId" argument key, because
                        // addTabFragment has only that one string slot.
                        addTabFragment(new MatchWebFragment(), navigationList.get(i).getLink_url(), i);
                    }
                } else if ("awt.nav.event.introduce".equals(key)) {
                    titles.add(navigationList.get(i).getTitle());
                    if (!"2".equals(type) || TextUtils.isEmpty(navigationList.get(i).getLink_url())) {
                        addTabFragment(new CompetitionIntroFragment(), competitionId, i);
                    } else {
                        addTabFragment(new MatchWebFragment(), navigationList.get(i).getLink_url(), i);
                    }
                }
            } else {
                // Support tab: the guess fragment gets the competition id and, when details have
                // already arrived, the whole event bean; unlike addTabFragment it gets no index
                // argument.
                titles.add(navigationList.get(i).getTitle());
                if (!"2".equals(type) || TextUtils.isEmpty(navigationList.get(i).getLink_url())) {
                    Fragment guessFrag = EventGuessFragment.newInstance();
                    Bundle args = new Bundle();
                    args.putString("competitionId", competitionId);
                    if (eventInfo != null) {
                        args.putSerializable("bean", eventInfo);
                    }
                    guessFrag.setArguments(args);
                    fragments.add(guessFrag);
                } else {
                    addTabFragment(new MatchWebFragment(), navigationList.get(i).getLink_url(), i);
                }
            }
        }
        // A new adapter each time, built on the activity's fragment manager.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        // Data is set after the adapter is attached; the tab layout is bound next so it reads the
        // titles just supplied.
        pagerAdapter.resetData(fragments, titles);
        tabLayout.setViewPager(viewPager);
        viewPager.setCurrentItem(tabIndex);
    }

    /**
     * Binds the overlay views after enterFullScreen has added fullView to the content frame. Ids
     * that also exist in the inline player (viewNotWifi, item_play, mute_mode, progress,
     * currentPosition, totalDuration) are looked up on fullView so they resolve to the overlay
     * copies; the activity-level lookups search the whole window and only find overlay-only views
     * because fullView is already attached.
     */
    private void initFullViews() {
        fullOptionView = findViewById(R.id.viewFullOption);
        fullLoadingView = findViewById(R.id.rlFullLoading);
        fullLoadingImage = (ImageView) findViewById(R.id.ivFullLoading);

        fullPlayContainer = (ViewGroup) fullView.findViewById(R.id.viewFullPlay);
        fullPlayContainer.setOnClickListener(this);

        fullOptionView = fullView.findViewById(R.id.viewFullOption);
        fullPlayImage = (ImageView) fullView.findViewById(R.id.ivFullPlay);
        fullPlayImage.setOnClickListener(this);

        fullNotWifiView = fullView.findViewById(R.id.viewNotWifi);
        fullView.findViewById(R.id.viewNotWifiPlay).setOnClickListener(this);

        fullErrorView = fullView.findViewById(R.id.rlFullError);
        fullView.findViewById(R.id.ivFullErrorBack).setOnClickListener(this);

        fullLoadingView = findViewById(R.id.rlFullLoading);
        fullLoadingImage = (ImageView) findViewById(R.id.ivFullLoading);

        exitFullImage = (ImageView) findViewById(R.id.viewExitFull);
        titleText = (TextView) findViewById(R.id.textTitle);
        exitFullImage.setOnClickListener(this);

        fullBottomOption = fullView.findViewById(R.id.rlFullOptionBottom);
        fullVodOption = (RelativeLayout) fullView.findViewById(R.id.rlVodOption);
        fullPlayButton = (ImageView) fullView.findViewById(R.id.item_play);
        fullMuteImage = (ImageView) fullView.findViewById(R.id.mute_mode);
        // The overlay mute container shares its id with the inline one, so the single ll_mute_mode
        // branch in onClick serves both.
        fullView.findViewById(R.id.ll_mute_mode).setOnClickListener(this);

        fullProgressBar = (SeekBar) fullView.findViewById(R.id.progress);
        fullExitImage = (ImageView) fullView.findViewById(R.id.ivExitFull);
        fullExitImage.setImageResource(R.mipmap.live_exit_full);
        fullView.findViewById(R.id.ll_exit).setOnClickListener(this);

        fullPositionText = (TextView) fullView.findViewById(R.id.currentPosition);
        fullDurationText = (TextView) fullView.findViewById(R.id.totalDuration);

        // Same scheme as the inline seek bar: the time label follows only user drags, auto-hide is
        // paused while the thumb is held, and on release the player seeks to the bar's progress
        // and the option bar is shown again with a fresh timer.
        fullProgressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    fullPositionText.setText(com.tornetec.event.utils.TimeUtils.formatDuration(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                cancelHideFullOptions();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                playerController.seekToProgress(seekBar);
                showFullOptions();
            }
        });
    }

    /**
     * Binds the inline player views, which exist only after the guessLive stub has been inflated;
     * playVideoUrl calls it once, right after inflate().
     */
    private void initPlayViews() {
        playViewLayout = (RelativeLayout) findViewById(R.id.playView);
        playViewLayout.setOnClickListener(this);

        errorView = findViewById(R.id.viewError);
        playErrorView = findViewById(R.id.viewPlayError);
        optionView = findViewById(R.id.viewOption);
        vodOptionLayout = (RelativeLayout) findViewById(R.id.rlVodOption);
        loadingImage = (ImageView) findViewById(R.id.imgLoading);
        loadingView = findViewById(R.id.viewLoading);
        liveLoadingText = (TextView) findViewById(R.id.tvLiveLoading);
        notWifiView = findViewById(R.id.viewNotWifi);
        // Container of the inflated player; resetVideo hides it and playVideoUrl shows it.
        guessLiveView = findViewById(R.id.flGussLive);

        playImage = (ImageView) findViewById(R.id.ivPlay);
        playImage.setOnClickListener(this);
        closeImage = (ImageView) findViewById(R.id.ivClose);
        liveOptionView = findViewById(R.id.rlLiveOption);
        closeImage.setOnClickListener(this);
        findViewById(R.id.video_expand).setOnClickListener(this);
        findViewById(R.id.viewNotWifiPlay).setOnClickListener(this);
        findViewById(R.id.imgExpand).setOnClickListener(this);
        findViewById(R.id.viewRefresh).setOnClickListener(this);

        toFullImage = (ImageView) findViewById(R.id.ivToFull);
        // The inline bar always shows the enter-full-screen icon; the overlay sets the exit icon
        // on its own copy.
        toFullImage.setImageResource(R.mipmap.live_full_screen);

        positionText = (TextView) findViewById(R.id.currentPosition);
        durationText = (TextView) findViewById(R.id.totalDuration);
        playButton = (ImageView) findViewById(R.id.item_play);
        muteImage = (ImageView) findViewById(R.id.mute_mode);
        findViewById(R.id.ll_mute_mode).setOnClickListener(this);

        progressBar = (SeekBar) findViewById(R.id.progress);
        // Label updates only for user drags, because updateProgress writes the label itself during
        // playback; on release the player seeks to the dragged progress and showOptions restarts
        // the five-second hide timer.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    positionText.setText(com.tornetec.event.utils.TimeUtils.formatDuration(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                cancelHideOptions();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                playerController.seekToProgress(seekBar);
                showOptions();
            }
        });
    }

    /**
     * Resets both lists before the request so setupTabs appends to empty lists; the result comes
     * back through onNavigationList.
     */
    private void loadNavigation() {
        titles = new ArrayList<>();
        fragments = new ArrayList<>();
        systemPresenter.getNavigation(sportId);
    }

    /**
     * Binds the header, the player stub and the pager; onInitView calls it first so
     * readIntentExtras has views to write into.
     */
    private void bindViews() {
        backImage = (ImageView) findViewById(R.id.ivBack);
        gameNameText = (TextView) findViewById(R.id.tvGameName);
        followImage = (ImageView) findViewById(R.id.imgGuanZhu);
        sportImage = (ImageView) findViewById(R.id.imgSport);
        eventIdText = (TextView) findViewById(R.id.tvEvent_id);
        startTimeText = (TextView) findViewById(R.id.tvEvent_start_time);
        homeLogo = (CircleImageView) findViewById(R.id.imgTeamLeft);
        homeNameText = (TextView) findViewById(R.id.tvTeamNameLeft);
        scoreText = (TextView) findViewById(R.id.tvScore);
        scoreImage = (ImageView) findViewById(R.id.imgScore);
        eventLayout = (RelativeLayout) findViewById(R.id.fl);
        halfScoreText = (TextView) findViewById(R.id.tvHalf_score);
        boText = (TextView) findViewById(R.id.tvEvent_bo);
        statusText = (TextView) findViewById(R.id.tvEventStatus);
        elapsedTimeText = (TextView) findViewById(R.id.tvEvent_elapsed_time);
        eventStatusLayout = (LinearLayout) findViewById(R.id.llEventStatus);
        awayLogo = (CircleImageView) findViewById(R.id.imgTeamRight);
        awayNameText = (TextView) findViewById(R.id.tvTeamNameRight);
        commonLayout = (LinearLayout) findViewById(R.id.llCommon);
        bgLayout = (LinearLayout) findViewById(R.id.llBg);
        guessLiveStub = (ViewStub) findViewById(R.id.vsGuessLive);
        videoContainer = (FrameLayout) findViewById(R.id.flVideo);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tlMatch);
        viewPager = (ViewPager) findViewById(R.id.vp);
        rootLayout = (LinearLayout) findViewById(R.id.viewRoot);

        backImage.setOnClickListener(this);
        findViewById(R.id.viewGuanZhu).setOnClickListener(this);
    }

    /**
     * Each call inflates a new overlay and adds it to the content frame, and exitFullScreen
     * removes it again; requires a current video, for the title, and an existing player.
     */
    private void enterFullScreen() {
        fullScreen = true;
        contentView = (ViewGroup) findViewById(android.R.id.content);
        // Inflated without a parent and then added to android.R.id.content, so it lies on top of
        // the whole activity layout.
        fullView = LayoutInflater.from(this).inflate(R.layout.guess_live_full_view, null, false);
        contentView.addView(fullView);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        fullScreen = true;
        // Must run after addView, because some of its lookups go through the activity window
        // rather than fullView.
        initFullViews();
        showFullVodOption();
        titleText.setText(video.getTitle());
        // Sets the overlay and inline play icons from the player's paused flag before the overlay
        // is shown.
        if (playerController.isPaused()) {
            setPlayingState();
            setPlayingOverlay();
        } else {
            setPausedState();
            setPausedOverlay();
        }
        // Reapplies the player's current mute state.
        if (playerController.isMuted()) {
            playerController.mute();
        } else {
            playerController.unmute();
        }
        // Clears the player's seeking flag first, so updateFullProgress does not skip and the
        // overlay bar starts at the current position.
        syncPlayerProgress();
        // Moves the player surface into the overlay's play container.
        playerController.attachToContainer(fullPlayContainer);
        showFullOptions();
        scheduleHideFullOptions();
    }

    private void scheduleHideOptions() {
        optionHandler.postDelayed(hideOptionsTask, 5000L);
    }

    /**
     * Packs the id or link and the row index into the fragment's arguments and appends it; the
     * fragment list order is the tab order.
     */
    private void addTabFragment(Fragment fragment, String competitionId, int index) {
        Bundle args = new Bundle();
        args.putString("competitionId", competitionId);
        args.putInt("index", index);
        fragment.setArguments(args);
        fragments.add(fragment);
    }

    /**
     * Applies the margins only when the view's layout params are MarginLayoutParams; for any other
     * params type nothing changes and no layout pass is requested.
     */
    public static void setMargins2(View view, int leftMargin, int topMargin, int rightMargin, int bottomMargin) {
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams marginParams = (ViewGroup.MarginLayoutParams) layoutParams;
            marginParams.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
            view.requestLayout();
        }
    }

    /**
     * Mobile-data prompt on the inline player: shows the not-wifi view in place of the option bar
     * and sets errorShown so taps do not toggle the bar.
     */
    private void showNoNetwork() {
        errorView.setVisibility(View.VISIBLE);
        notWifiView.setVisibility(View.VISIBLE);
        optionView.setVisibility(View.INVISIBLE);
        playErrorView.setVisibility(View.GONE);
        liveLoadingText.setVisibility(View.GONE);
        errorShown = true;
    }

    /**
     * Attaches the player surface to whichever container matches the current mode, starts the
     * five-second hide timer, marks the video fragment as playing and then prepares the player. In
     * full-screen mode the surface is only attached while the overlay exists.
     */
    private void resumePlayback() {
        if (playerController != null) {
            if (fullScreen) {
                if (contentView != null && fullView != null) {
                    playerController.attachToContainer(fullPlayContainer);
                }
            } else {
                playerController.attachToContainer(playViewLayout);
            }
            scheduleHideOptions();
            if (videoFragment != null) {
                videoFragment.markPlaying();
            }
            playerController.prepare();
        }
    }

    /**
     * "0" requests follow, any other value requests unfollow; the presenter reports back through
     * onSuccess with the matching type.
     */
    private void toggleFollow(String competitionId) {
        if (followState == null) return;
        if (followState.equals("0")) {
            competitionPresenter.follow(competitionId);
        } else {
            competitionPresenter.unfollow(competitionId);
        }
    }

    /**
     * The first call inflates the player stub, binds its views and obtains the player singleton;
     * every call releases the previous playback before the new URL. On mobile data without earlier
     * consent it shows the prompt, in the overlay too when full screen; otherwise it sets up the
     * player with the URL and starts it.
     */
    private void playVideoUrl(String url) {
        // The listener is set before inflate(), and inflate() calls it synchronously, so
        // guessLiveInflated is already true when this method returns the first time.
        guessLiveStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                guessLiveInflated = true;
            }
        });
        if (!guessLiveInflated) {
            guessLiveStub.inflate();
            initPlayViews();
            playerController = VideoPlayerManager.getInstance();
            playerController.setActivity(this);
        }
        playerController.release();
        guessLiveView.setVisibility(View.VISIBLE);
        // Example: on a mobile connection with mobileDataAllowed false, no player is set up; a tap
        // on viewNotWifiPlay later sets the flag and starts the same video.
        if (NetworkUtil.getNetWorkState(this) == NetworkUtil.NETWORK_MOBILE && !mobileDataAllowed) {
            showNoNetwork();
            if (fullScreen) {
                showFullNotWifi();
            }
        } else {
            showVodOption();
            playerController.initPlayer();
            playerController.setDataSource(url);
            resumePlayback();
        }
    }

    /**
     * Skipped while the player reports seeking, so a drag in progress is not overwritten. Position
     * and duration are cast from long to int and used as the seek bar's progress and max in the
     * player's time unit; the buffer value is drawn as secondary progress on that same scale.
     */
    public void updateFullProgress() {
        if (!playerController.isSeeking()) {
            int duration = (int) playerController.getCurrentPosition();
            int totalDuration = (int) playerController.getDuration();
            int bufferPercent = playerController.getBufferPosition();
            fullPositionText.setText(com.tornetec.event.utils.TimeUtils.formatDuration(duration));
            fullDurationText.setText(com.tornetec.event.utils.TimeUtils.formatDuration(totalDuration));
            fullProgressBar.setMax(totalDuration);
            fullProgressBar.setSecondaryProgress(bufferPercent);
            fullProgressBar.setProgress(duration);
        }
    }

    /**
     * Event-bus subscriber: a true flag schedules one details refresh after refreshTime seconds,
     * for example "15" gives 15000 ms; a false flag removes pending refreshes. If refreshTime is
     * still null or not a number, parsing throws and the exception is only logged.
     */
    @Subscribe
    public void ActivityLifecycleEvent(FlagHolder event) {
        // Restart the periodic refresh when the flag is set, stop it otherwise
        if (event.getFlag()) {
            try {
                int delay = Integer.valueOf(refreshTime);
                if (delay > 0) {
                    refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH, delay * 1000);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            refreshHandler.removeMessages(MSG_REFRESH);
        }
    }

    /**
     * Shows the spinning loader in place of the error view and option bar; loading stays true,
     * blocking taps on the player, until hideLoading.
     */
    public void showLoading() {
        cancelHideOptions();
        errorView.setVisibility(View.INVISIBLE);
        loadingView.setVisibility(View.VISIBLE);
        notWifiView.setVisibility(View.GONE);
        optionView.setVisibility(View.GONE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_loading);
        loadingImage.setAnimation(anim);
        errorShown = false;
        optionsVisible = false;
        loading = true;
    }

    /**
     * Keeps the inline and overlay mute icons in step; the overlay icon is only touched in full
     * screen, because its views are bound only then.
     */
    public void setMutedIcon() {
        muteImage.setImageResource(R.mipmap.mute_mode);
        if (fullScreen) {
            fullMuteImage.setImageResource(R.mipmap.mute_mode);
        }
    }

    /**
     * Cancelling before scheduling leaves one pending hide, so the bar stays five seconds after
     * the latest show.
     */
    public void showOptions() {
        optionView.setVisibility(View.VISIBLE);
        optionsVisible = true;
        cancelHideOptions();
        scheduleHideOptions();
    }

    /**
     * Returns until the player stub has been inflated, since playImage is bound in initPlayViews.
     */
    public void setPlayingState() {
        if (playImage == null) return;
        playImage.setImageResource(R.mipmap.suspended);
        videoFragment.showStopAnimation();
        if (fullScreen) {
            fullPlayImage.setImageResource(R.mipmap.suspended);
        }
    }

    public void setPausedState() {
        if (playImage == null) return;
        videoFragment.markPlaying();
        playImage.setImageResource(R.mipmap.live_play);
        if (fullScreen) {
            fullPlayImage.setImageResource(R.mipmap.live_play);
        }
    }

    /**
     * Sound-on counterpart of setMutedIcon, with the same full-screen condition.
     */
    public void setSoundIcon() {
        muteImage.setImageResource(R.mipmap.sound);
        if (fullScreen) {
            fullMuteImage.setImageResource(R.mipmap.sound);
        }
    }

    /**
     * Event-bus subscriber: only bets of type 1 open the result dialog; the dialog is shown first
     * and then bound to the bet.
     */
    @Subscribe
    public void GuessEvent(BettingHolder event) {
        if (event.getBetting() != null) {
            if (1 != event.getBetting().getType()) return;
            GuessResultDialog guessResultDialog = new GuessResultDialog(this);
            guessResultDialog.show();
            guessResultDialog.bindBet(event.getBetting());
        }
    }

    /**
     * Inline counterpart of updateFullProgress, with the same seeking check and units.
     */
    public void updateProgress() {
        if (!playerController.isSeeking()) {
            int duration = (int) playerController.getCurrentPosition();
            int totalDuration = (int) playerController.getDuration();
            int bufferPercent = playerController.getBufferPosition();
            positionText.setText(com.tornetec.event.utils.TimeUtils.formatDuration(duration));
            durationText.setText(com.tornetec.event.utils.TimeUtils.formatDuration(totalDuration));
            progressBar.setMax(totalDuration);
            progressBar.setSecondaryProgress(bufferPercent);
            progressBar.setProgress(duration);
        }
    }

    /**
     * Playing overlay: stops the auto-hide timer and sets both bottom play buttons to the pause
     * icon.
     */
    public void setPlayingOverlay() {
        cancelHideOptions();
        videoFragment.showStopAnimation();
        playButton.setImageResource(R.mipmap.suspended);
        if (fullScreen) {
            fullPlayButton.setImageResource(R.mipmap.suspended);
        }
    }

    /**
     * Paused overlay: shows the play icon and starts the five-second hide timer.
     */
    public void setPausedOverlay() {
        videoFragment.markPlaying();
        playButton.setImageResource(R.mipmap.live_play);
        if (fullScreen) {
            fullPlayButton.setImageResource(R.mipmap.live_play);
        }
        scheduleHideOptions();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_competition_details;
    }

    /**
     * Clears fullLoading, so taps on the overlay play area toggle the option bar again.
     */
    public void hideFullLoading() {
        fullLoadingImage.clearAnimation();
        fullLoadingView.setVisibility(View.GONE);
        fullLoading = false;
    }

    /**
     * Hides the overlay bar and sets SYSTEM_UI_FLAG_FULLSCREEN, which hides the status bar;
     * showFullOptions restores the layout flags.
     */
    public void hideFullOptions() {
        fullOptionView.setVisibility(View.GONE);
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        fullOptionsVisible = false;
        cancelHideFullOptions();
    }

    /**
     * Ends loading, so taps on the inline player can toggle the option bar again.
     */
    public void hideLoading() {
        loading = false;
        loadingImage.clearAnimation();
        loadingView.setVisibility(View.GONE);
    }

    /**
     * Clears errorShown so player taps work again; the overlay error views are only touched in
     * full screen.
     */
    public void hideError() {
        errorShown = false;
        errorView.setVisibility(View.GONE);
        notWifiView.setVisibility(View.GONE);
        if (fullScreen) {
            fullErrorView.setVisibility(View.GONE);
            fullNotWifiView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAdvertList(List<AdvertBean> list) {
    }

    /**
     * Dispatches taps by view id. Several ids are shared by the inline player and the overlay
     * (ll_mute_mode, viewNotWifiPlay), so one branch handles both; ll_exit and ivFullErrorBack
     * fall through to the exit sequence, and any id not handled returns without effect.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.ivBack) {
            finish();
            return;
        }
        if (id == R.id.viewGuanZhu) {
            // The follow toggle only runs when LoginChecker.requireSecondLoginThrottled returns
            // false.
            if (!LoginChecker.requireSecondLoginThrottled(this)) {
                toggleFollow(competitionId);
            }
            return;
        }
        // Closing the player stops playback and clears the video fragment's playing mark.
        if (id == R.id.ivClose) {
            resetVideo();
            videoFragment.clearPlaying();
            return;
        }
        if (id != R.id.video_expand) {
            // Sets up the player again and resumes with whatever data source it holds; no URL is
            // set here.
            if (id == R.id.viewRefresh) {
                playerController.initPlayer();
                resumePlayback();
                return;
            }
            if (id != R.id.playView) {
                if (id == R.id.imgExpand) {
                    enterFullScreen();
                    return;
                }
                if (id != R.id.viewNotWifiPlay) {
                    if (id == R.id.ivPlay) {
                        // Paused and completed replays from the start, paused only resumes, and
                        // anything else pauses.
                        if (playerController.isPaused()) {
                            if (playerController.isCompleted()) {
                                playerController.replay();
                            } else {
                                playerController.resume();
                            }
                        } else {
                            playerController.pause();
                        }
                        return;
                    }
                    if (id == R.id.ll_mute_mode) {
                        if (playerController.isMuted()) {
                            playerController.unmute();
                        } else {
                            playerController.mute();
                        }
                        return;
                    }
                    // Tap on the overlay play area toggles the option bar, except while the
                    // overlay is loading or an error is shown.
                    if (id == R.id.viewFullPlay) {
                        if (fullLoading) return;
                        if (errorShown) return;
                        if (fullOptionsVisible) {
                            hideFullOptions();
                        } else {
                            showFullOptions();
                        }
                        return;
                    }
                    if (id == R.id.viewExitFull) {
                        hideFullOptions();
                        exitFullScreen();
                        return;
                    }
                    if (id == R.id.ivFullPlay) {
                        if (playerController.isPaused()) {
                            if (playerController.isCompleted()) {
                                playerController.replay();
                            } else {
                                playerController.resume();
                            }
                        } else {
                            playerController.pause();
                        }
                        return;
                    }
                    // Both the overlay exit button and the error-view back button reach the exit
                    // sequence below.
                    if (id != R.id.ll_exit) {
                        if (id != R.id.ivFullErrorBack) {
                            return;
                        }
                    }
                    hideFullOptions();
                    exitFullScreen();
                } else {
                    // Play on the not-wifi prompt: with no network it shows a toast and stops;
                    // otherwise it records consent to mobile data and resumes a paused player or
                    // starts the current video's URL.
                    if (!NetworkUtil.isNetworkAvailable(this)) {
                        T.ToastShowContent("视频加载失败，请检查您的网络连接");
                        return;
                    }
                    hideError();
                    mobileDataAllowed = true;
                    if (playerController.isPaused()) {
                        playerController.resume();
                    } else {
                        playerController.initPlayer();
                        playerController.setDataSource(video.getVideo_url());
                        resumePlayback();
                    }
                }
                return;
            }
            // Tap on the inline player toggles the option bar, except during an error view, while
            // loading or when the player reports an error.
            if (errorShown) return;
            if (loading) return;
            if (playerController.hasError()) return;
            if (optionsVisible) {
                hideOptions();
            } else {
                showOptions();
            }
        } else {
            enterFullScreen();
        }
    }

    /**
     * A null token removes every pending message, so no refresh reaches this activity after
     * destroy; the player is released only if it was ever created.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        refreshHandler.removeCallbacksAndMessages(null);
        if (playerController != null) {
            playerController.release();
        }
    }

    @Override
    public void onFailure(int code) {
    }

    /**
     * Builds the event-detail URL from intent and stored values and starts the web activity with
     * it; finish() runs right after, so this screen leaves the back stack and the web page takes
     * its place.
     */
    @Override
    protected void onInitView() {
        bindViews();
        readIntentExtras();
        // guide is 1 until the "guide_2" preference is true.
        boolean isFirstLaunch = !SharedPreferencesHelper.getInstance().getBoolean("guide_2");
        // Missing preferences default to empty strings, so the matching query parameters are sent
        // with empty values.
        String host = SharedPreferencesHelper.getInstance().getString("awt.web.host", "");
        String token = UserManager.getInstance().getToken();
        String agentId = SharedPreferencesHelper.getInstance().getString("Agent-ID", "");
        String agencyId = SharedPreferencesHelper.getInstance().getString("Agency-ID", "");
        String customerId = SharedPreferencesHelper.getInstance().getString("Customer-ID", "");
        String version = SharedPreferencesHelper.getInstance().getString("awt.h5.versio", "");

        // Example: competitionId "42" and sportId "1" give host +
        // "/event_detail?id=42&assort=1&token=…&os=android…"; the values are concatenated as they
        // are.
        String url = host + "/event_detail?id=" + competitionId
                + "&assort=" + sportId
                + "&token=" + token
                + "&os=android"
                + "&model=" + XApplication.channelname
                + "&channel_id=" + XApplication.channel_id
                + "&agent_id=" + agentId
                + "&agency_id=" + agencyId
                + "&customer_id=" + customerId
                + "&guide=" + (isFirstLaunch ? 1 : 0)
                + "&s=" + version
                + "&version=" + AppInfoUtils.getVersionCode(this)
                + "&version_name=" + AppInfoUtils.getVersionName(this);

        // The details are shown by the web page; this screen closes right away
        Intent intent = new Intent(this, X5WebEventActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", "赛事详情");
        intent.putExtra("id", competitionId);
        startActivity(intent);
        finish();
    }

    @Override
    public void onIntroBean(IntroBean bean) {
    }

    /**
     * Details callback: stores the bean, requests navigation only on a non-refresh load, posts the
     * bean on the event bus for other subscribers, schedules the next refresh and then fills the
     * header. Example: refresh_time 30 sends the refresh message after 30000 ms; 0 or less
     * schedules none.
     */
    @Override
    public void onLsBean(LsEventListBean bean) {
        if (bean == null) return;
        eventInfo = bean;
        if (!autoRefresh) {
            loadNavigation();
        }
        EventBus.getDefault().post(bean);
        refreshTime = String.valueOf(bean.getRefresh_time());
        try {
            int delay = Integer.valueOf(refreshTime);
            if (delay > 0) {
                refreshHandler.sendEmptyMessageDelayed(MSG_REFRESH, delay * 1000);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Kept as text so toggleFollow can compare it with "0".
        followState = String.valueOf(bean.getIs_follow());
        halfScoreText.setVisibility((!TextUtils.isEmpty(String.valueOf(bean.getBo())) && "1".equals(sportId)) ? View.VISIBLE : View.GONE);
        // The BO label is hidden for sport id "1" and shown otherwise.
        boText.setVisibility("1".equals(sportId) ? View.GONE : View.VISIBLE);
        // Applied after the conditional above, so the half-score text always ends up hidden.
        halfScoreText.setVisibility(View.GONE);

        if (!TextUtils.isEmpty(bean.getBegin_time_str())) {
            eventStatusLayout.setVisibility(View.VISIBLE);
            statusText.setText(bean.getBegin_time_str());
        } else {
            eventStatusLayout.setVisibility(View.GONE);
        }
        // This check runs after the begin-time one and decides the final state: a non-empty event
        // status replaces the begin time, and an empty one hides the status row even when a begin
        // time was set.
        if (!TextUtils.isEmpty(bean.getEvent_status_str())) {
            eventStatusLayout.setVisibility(View.VISIBLE);
            statusText.setText(bean.getEvent_status_str());
        } else {
            eventStatusLayout.setVisibility(View.GONE);
        }
        boText.setText("BO" + bean.getBo());
        startTimeText.setText(TimeUtils.formatTime(String.valueOf(bean.getBegin_time()), true) + "");
        eventIdText.setText(bean.get_id());
        // The score shows only when both team results are neither empty nor a single space;
        // otherwise the score image is shown instead.
        if (!TextUtils.isEmpty(bean.getHome_team().getResult()) && !" ".equals(bean.getHome_team().getResult())
                && !TextUtils.isEmpty(bean.getAway_team().getResult()) && !" ".equals(bean.getAway_team().getResult())) {
            scoreText.setVisibility(View.VISIBLE);
            scoreImage.setVisibility(View.GONE);
            scoreText.setText(bean.getHome_team().getResult() + " : " + bean.getAway_team().getResult());
        } else {
            scoreText.setVisibility(View.GONE);
            scoreImage.setVisibility(View.VISIBLE);
        }
        // With a league name the header reads game name, space, league name; otherwise the text
        // from the intent stays.
        if (!TextUtils.isEmpty(bean.getLeague_name())) {
            gameNameText.setText(bean.getGame().getName() + " " + bean.getLeague_name());
        }
        if (!TextUtils.isEmpty(bean.getHome_team().getIcon())) {
            ImageLoader.getInstance().loadImage(this, bean.getHome_team().getIcon(), homeLogo);
        }
        if (!TextUtils.isEmpty(bean.getAway_team().getIcon())) {
            ImageLoader.getInstance().loadImage(this, bean.getAway_team().getIcon(), awayLogo);
        }
        // Game icon with a default image as placeholder.
        ImageLoader.getInstance().loadImageWithPlaceholder(this, eventInfo.getGame().getIcon(), sportImage, R.mipmap.game_default);
        if (!TextUtils.isEmpty(bean.getHome_team().getName())) {
            homeNameText.setText(bean.getHome_team().getName());
        }
        if (!TextUtils.isEmpty(bean.getAway_team().getName())) {
            awayNameText.setText(bean.getAway_team().getName());
        }
        // Follow icon from the new state: "1" shows the followed icon, any other value the default
        // one.
        if ("1".equals(followState)) {
            followImage.setImageResource(R.drawable.ic_interest);
        } else {
            followImage.setImageResource(R.drawable.ic_guanzhu_detail);
        }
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

    /**
     * Ignores a null bean or an empty row list, so no tabs are built; otherwise stores the rows
     * and builds the pager.
     */
    @Override
    public void onNavigationList(NavigationListBean bean) {
        if (bean == null || bean.getRows().size() <= 0) return;
        navigationList = bean.getRows();
        setupTabs();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Refresh messages arriving while paused are dropped by ActivityHandler.
        isResumed = false;
    }

    @Override
    public void onRankList(List<RankBean> list) {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-requests details on return only once a reload has already happened, i.e. when
        // autoRefresh is true.
        isResumed = true;
        if (autoRefresh) {
            reloadDetails();
        }
    }

    /**
     * Type 2019 marks the event as followed and 2021 as unfollowed, updating the text flag, the
     * bean, the icon and a toast; both post a RefreshEvent with 8 on the event bus, and any other
     * type returns without effect. eventInfo must already be set.
     */
    @Override
    public void onSuccess(int type) {
        EventBus bus;
        RefreshEvent event;
        if (2019 == type) {
            followState = "1";
            eventInfo.setIs_follow(1);
            T.ToastShowContent("关注成功");
            followImage.setImageResource(R.drawable.ic_interest);
            bus = EventBus.getDefault();
            event = new RefreshEvent(8);
        } else {
            if (2021 != type) return;
            followState = "0";
            eventInfo.setIs_follow(0);
            T.ToastShowContent("已取消关注");
            followImage.setImageResource(R.drawable.ic_guanzhu_detail);
            bus = EventBus.getDefault();
            event = new RefreshEvent(8);
        }
        bus.post(event);
    }

    @Override
    public void onTimeList(List<TimeBean> list) {
    }

    @Override
    public void onVideoList(List<VideoBean> list) {
    }

    /**
     * Cancels the pending hide so a later scheduled run cannot act on a bar that is already
     * hidden.
     */
    public void hideOptions() {
        cancelHideOptions();
        optionView.setVisibility(View.GONE);
        optionsVisible = false;
    }

    /**
     * Event-bus subscriber: type 2 stops playback and clears the fragment's playing mark, leaving
     * video null through resetVideo; any other type plays the bean's URL.
     */
    @Subscribe
    public void playVideo(VideoBean bean) {
        video = bean;
        if (2 == bean.getType()) {
            resetVideo();
            videoFragment.clearPlaying();
        } else {
            playVideoUrl(video.getVideo_url());
        }
    }

    public boolean isFullScreen() {
        return fullScreen;
    }

    /**
     * Clears the seeking flag and refreshes the overlay progress from the player's current values.
     */
    public void syncPlayerProgress() {
        playerController.setSeeking(false);
        updateFullProgress();
    }

    public void stopVideoFragment() {
        videoFragment.clearPlaying();
    }

    public void hideLiveLoading() {
        liveLoadingText.setVisibility(View.GONE);
    }

    /**
     * removeCallbacks drops every pending post of the task, including duplicates.
     */
    public void cancelHideFullOptions() {
        if (fullHandler != null) {
            fullHandler.removeCallbacks(hideFullOptionsTask);
        }
    }

    public void cancelHideOptions() {
        if (optionHandler != null) {
            optionHandler.removeCallbacks(hideOptionsTask);
        }
    }

    /**
     * Shows the play-error view; errorShown is not set here, since taps on the inline player are
     * blocked through playerController.hasError instead.
     */
    public void showPlayError() {
        errorView.setVisibility(View.VISIBLE);
        playErrorView.setVisibility(View.VISIBLE);
        optionView.setVisibility(View.INVISIBLE);
        loadingImage.clearAnimation();
        loadingView.setVisibility(View.GONE);
        liveLoadingText.setVisibility(View.GONE);
    }

    /**
     * Shows the overlay loader; fullLoading blocks option-bar toggles until hideFullLoading.
     */
    public void showFullLoading() {
        cancelHideFullOptions();
        fullOptionView.setVisibility(View.GONE);
        fullLoadingView.setVisibility(View.VISIBLE);
        Animation anim = AnimationUtils.loadAnimation(this, R.anim.rotate_loading);
        fullLoadingImage.setAnimation(anim);
        fullLoading = true;
    }

    /**
     * Sets errorShown so overlay taps do not toggle the bar over the not-wifi prompt.
     */
    public void showFullNotWifi() {
        fullErrorView.setVisibility(View.VISIBLE);
        fullNotWifiView.setVisibility(View.VISIBLE);
        errorShown = true;
    }

    /**
     * The status bar is translucent and the layout flags let content draw under it, so the exit
     * button and title are pushed down by the status-bar height; the five-second hide timer is
     * then restarted.
     */
    public void showFullOptions() {
        cancelHideFullOptions();
        setMargins2(exitFullImage, 0, StatusBarUtils.getStatusBarHeight((Context) this), 0, 0);
        setMargins2(titleText, 0, StatusBarUtils.getStatusBarHeight((Context) this), 0, 0);
        fullOptionView.setVisibility(View.VISIBLE);
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= 19) {
            StatusBarUtils.setTranslucentStatus(this, true);
        }
        fullOptionsVisible = true;
        scheduleHideFullOptions();
    }

    /**
     * Holds the activity weakly; a message that arrives after the activity has been collected does
     * nothing.
     */
    private static class ActivityHandler extends Handler {
        private WeakReference<CompetitionDetailsActivity> activityRef;

        public ActivityHandler(CompetitionDetailsActivity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            CompetitionDetailsActivity activity = activityRef.get();
            // Refreshes only when the activity still exists and an instance is resumed; a dropped
            // message ends the refresh chain until onLsBean or a FlagHolder event schedules the
            // next one.
            if (msg.what == MSG_REFRESH && activity != null && CompetitionDetailsActivity.isResumed) {
                activity.reloadDetails();
            }
        }
    }
}
