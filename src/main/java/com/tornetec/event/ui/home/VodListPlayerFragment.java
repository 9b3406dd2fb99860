/*
 * Shows a paged, pull-to-refresh video list for one category and can lay a landscape full-screen
 * player over the activity. initData builds the presenter, handler and list, then initViews starts
 * an automatic refresh; RefreshCallback asks the presenter for a page, and onVideoList or
 * onFailure fill the two parallel lists, update the adapter and flash a header banner that hides
 * after one second. onExpand inflates the full-screen layout into the activity's content view,
 * binds its controls and lets the PlayerController singleton drive playback, while the show
 * methods here only change the overlay. The control fields are set only by initFullPlayerViews, so
 * the show and progress methods need onExpand to have run first.
 */
package com.tornetec.event.ui.home;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.app.libs.base.MainApplication;
import com.app.libs.utils.StatusBarUtils;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.CategoryBean;
import com.dalmenex.mvp.bean.VideoBean;
import com.dalmenex.mvp.contract.VideoContract;
import com.dalmenex.mvp.presenter.VideoPresenter;
import com.dalmenex.utils.NetworkUtil;
import com.dalmenex.utils.T;
import com.tornetec.event.base.BaseFragment;
import com.tornetec.event.callback.MessageCallback;
import com.tornetec.event.player.callback.VideoCallback;
import com.tornetec.event.ui.home.video.PlayerController;
import com.tornetec.event.ui.home.video.VideoAdapter;
import com.tornetec.event.ui.home.video.VideoViewHolder;
import com.tornetec.event.utils.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class VodListPlayerFragment extends BaseFragment implements VideoViewHolder.OnVideoActionListener, View.OnClickListener, VideoContract.View, MessageCallback {
    /**
     * Slides a view from one full own-height above its place down to its place; showRefreshHeader
     * gives it a 300 ms duration and runs it on refreshContainer.
     */
    private TranslateAnimation slideAnimation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0F,
            Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, -1.0F, Animation.RELATIVE_TO_SELF, 0.0F);

    private MaterialRefreshLayout refreshLayout;

    private RecyclerView recyclerView;

    private LinearLayout statusBar;
    private boolean paused;
    /**
     * 播放器View
     */
    private ImageView playButton;
    private ImageView muteButton;
    private ImageView loadingIcon;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private SeekBar progressBar;
    private ImageView exitFullscreenButton;
    private RelativeLayout playViewLayout;
    private View mobileNetworkLayout;
    /**
     * 主处理器
     */
    private PlayerHandler handler;
    /**
     * 隐藏任务
     */
    private Runnable hideControlsTask;
    /**
     * 加载View
     */
    private RelativeLayout loadingLayout;

    /**
     * 视频播放标题
     */
    private TextView titleView;
    /**
     * Overlay flag: set true only by showPlaying and false by showLoading, showPrepared and
     * pausePlayback; the playView click reads it to choose between showing and hiding the
     * controls.
     */
    private boolean playing;
    /**
     * The activity's android.R.id.content view; onExpand adds fullPlayerView to it and
     * exitFullScreen removes it again.
     */
    public ViewGroup contentContainer;
    public View fullPlayerView;
    private RelativeLayout optionLayout;
    String videoId;
    /**
     * videoSources and videoMaps grow together, one entry each per video, so index i in both lists
     * describes the same item; these same lists are passed to VideoAdapter and are changed in
     * place before notifyDataSetChanged.
     */
    public ArrayList<AliyunLocalSource> videoSources = new ArrayList<>();
    public ArrayList<Map<String, Object>> videoMaps = new ArrayList<>();

    private VideoAdapter adapter;
    private VideoCallback playerCallback;
    private Handler uiHandler;
    private Runnable hideRefreshTask;

    private FragmentManager childFragmentManager;
    private LinearLayoutManager layoutManager;
    private Context context;
    private FrameLayout refreshFrame;
    private TextView refreshText;
    private View refreshChild;
    private RelativeLayout refreshContainer;


    private VideoPresenter presenter;
    private CategoryBean category;
    private int visibleItemCount;
    /**
     * Sent as the request limit and also used as the full-page test: a page with at least 20 items
     * enables load-more.
     */
    private int pageSize = 20;
    /**
     * 1 means a refresh that replaces the list, and anything above 1 means a load-more that
     * appends to it.
     */
    private int pageIndex;
    private String publishTime;
    private String playViews;
    /**
     * Id of the last item of the most recent non-empty page, sent as the cursor when loading more.
     */
    private String lastId;
    /**
     * Left at -2, pull-to-refresh is switched off in initViews, so setRefreshState must be called
     * before the views are initialised to change that.
     */
    private int refreshState = -2;
    /**
     * Index into videoSources of the item shown full screen, used for the title.
     */
    private int position;

    public void setPlayerCallback(VideoCallback playerCallback) {
        this.playerCallback = playerCallback;
    }


    @Override
    public void onItemSelected(int position) {
    }


    @Override
    public void onMessage(String id) {
        // Keeps the id and asks the presenter to count a view for it.
        videoId = id;
        presenter.updateVideoCount(id);
    }

    public void setRefreshState(int refreshState) {
        this.refreshState = refreshState;
    }

    public int getRefreshState() {
        return refreshState;
    }

    /**
     * While loading, the play area cannot be clicked and the spinner turns until showPrepared,
     * showPlaying or pausePlayback clears its animation.
     */
    public void showLoading() {
        playing = false;
        playViewLayout.setClickable(false);
        playButton.setVisibility(View.INVISIBLE);
        optionLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);
        Animation rotateAnimation = AnimationUtils.loadAnimation(this.getContext(), R.anim.rotate_loading);
        loadingIcon.startAnimation(rotateAnimation);
    }

    public void showPrepared() {
        playing = false;
        // Marks the mobile-network tip as shown and shows its layout, which stays up until the
        // not_wifi button is tapped.
        PlayerController.getInstance().setMobileNetworkTipShown(true);
        loadingIcon.clearAnimation();
        loadingLayout.setVisibility(View.INVISIBLE);
        optionLayout.setVisibility(View.INVISIBLE);
        playViewLayout.setClickable(false);
        mobileNetworkLayout.setVisibility(View.VISIBLE);
    }

    public void showPlayIcon() {
        playButton.setImageResource(R.drawable.ic_video_play);
    }

    public void showPauseIcon() {
        playButton.setImageResource(R.drawable.ic_video_pause);
    }

    public void showSoundOn() {
        muteButton.setImageResource(R.mipmap.sound);
    }

    public void showPlaying() {
        playing = true;
        loadingIcon.clearAnimation();
        loadingLayout.setVisibility(View.INVISIBLE);
        mobileNetworkLayout.setVisibility(View.GONE);
        playViewLayout.setClickable(true);
        optionLayout.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        // Cancelling before posting keeps only one pending hide, so the controls always get a full
        // three seconds counted from this call.
        cancelHide();
        scheduleHide();
    }

    /**
     * Changes only the overlay and never calls PlayerController; hideControlsTask runs this when
     * the timer fires, so after an auto-hide playing is false and the next tap on the play area
     * shows the controls again.
     */
    public void pausePlayback() {
        playing = false;
        playViewLayout.setClickable(true);
        loadingIcon.clearAnimation();
        loadingLayout.setVisibility(View.INVISIBLE);
        optionLayout.setVisibility(View.INVISIBLE);
        cancelHide();
    }

    /**
     * 退出全屏模式
     */
    private void exitFullScreen() {
        // Restores portrait and the status bar, detaches the overlay from the content view, and
        // only then tells the controller that full screen has ended.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.showStatusBar(getActivity());
        contentContainer.removeView(fullPlayerView);
        PlayerController.getInstance().exitFullScreen();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Tapping the play area only toggles the overlay; the actual play and pause happen
            // through item_play.
            case R.id.playView:
                if (playing) {
                    pausePlayback();
                } else {
                    showPlaying();
                    // When the controller reports playing, the hide just scheduled by showPlaying
                    // is removed, so the controls stay up until another control touch reschedules
                    // it.
                    if (PlayerController.getInstance().isPlaying()) {
                        cancelHide();
                    }
                }
                break;
            case R.id.ll_mute_mode:
                if (PlayerController.getInstance().isMuted()) {
                    PlayerController.getInstance().unmute();
                } else {
                    PlayerController.getInstance().mute();
                }
                break;
            case R.id.ll_exit:
                // Both exit buttons act only while the controller reports full screen.
                if (!PlayerController.getInstance().isFullScreen()) return;
                exitFullScreen();
                break;
            case R.id.exit_expand:
                if (!PlayerController.getInstance().isFullScreen()) return;
                exitFullScreen();
                break;
            case R.id.item_play:
                // Not yet started leads to start; started and paused leads to resume; started and
                // running leads to pause.
                if (PlayerController.getInstance().isPlaying()) {
                    if (PlayerController.getInstance().isPaused()) {
                        PlayerController.getInstance().resume();
                    } else {
                        PlayerController.getInstance().pause();
                    }
                } else {
                    PlayerController.getInstance().start();
                }
                break;
            case R.id.not_wifi:
                // Without a network the tip layout stays up and nothing is played.
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    T.ToastShowContent("视频加载失败，请检查您的网络连接");
                    return;
                }
                PlayerController.getInstance().setNetworkAllowed(true);
                mobileNetworkLayout.setVisibility(View.GONE);
                // A player that was never started is started, a paused one is resumed, and a
                // running one is left alone.
                if (!PlayerController.getInstance().isPlaying()) {
                    PlayerController.getInstance().start();
                } else if (PlayerController.getInstance().isPaused()) {
                    PlayerController.getInstance().resume();
                }
                break;
        }
    }

    /**
     * 更新播放进度UI
     */
    public void updateProgress() {
        // Reads nothing while the controller is preparing. The long position and duration are cast
        // to int, and duration becomes the bar's max, so with a duration of 90000 and a position
        // of 45000 the thumb sits halfway and the buffered value is drawn on the same scale.
        if (!PlayerController.getInstance().isPreparing()) {
            int currentPosition = (int) PlayerController.getInstance().getCurrentPosition();
            int duration = (int) PlayerController.getInstance().getDuration();
            int bufferedPosition = PlayerController.getInstance().getBufferedPosition();
            currentTimeView.setText(TimeUtils.formatDuration(currentPosition));
            totalTimeView.setText(TimeUtils.formatDuration(duration));
            progressBar.setMax(duration);
            progressBar.setSecondaryProgress(bufferedPosition);
            progressBar.setProgress(currentPosition);
        }
    }

    /**
     * 初始化播放器的状态
     */
    public void initPlayerState() {
        // Built anew on each onExpand and posted on handler by scheduleHide; when it runs it hides
        // the controls through pausePlayback.
        hideControlsTask = new Runnable() {
            @Override
            public void run() {
                pausePlayback();
            }
        };
    }

    /**
     * 初始化隐藏任务，
     */
    public void initHideTask() {
        // Needs statusBar to be found first, since it takes that view's first child as the sliding
        // part of the refresh header.
        uiHandler = new Handler();
        hideRefreshTask = new Runnable() {
            @Override
            public void run() {
                hideRefreshHeader();
            }
        };
        refreshChild = statusBar.getChildAt(0);
        ViewPropertyAnimator animator = refreshChild.animate();
        animator.setInterpolator(new DecelerateInterpolator());
        // setUpdateListener exists only from API 19; on those versions each animation frame copies
        // the child's translationY into the frame's height, so 50.6 becomes a height of 50 and the
        // frame grows and shrinks with the slide.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            animator.setUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    int value = (int) refreshChild.getTranslationY();
                    refreshFrame.getLayoutParams().height = value;
                    refreshFrame.requestLayout();
                }
            });
        }
    }

    public void initRefreshAnimation() {
        // Turns off the controller's auto-play and paints the current position once, so the
        // full-screen bar opens at the right place.
        PlayerController.getInstance().setAutoPlay(false);
        updateProgress();
    }

    /**
     * 设置播放器的控制任务执行时间
     */
    public void scheduleHide() {
        // Needs handler from initData and hideControlsTask from initPlayerState; the controls hide
        // after 3000 ms unless cancelHide runs first.
        handler.postDelayed(hideControlsTask, 3000);
    }

    /**
     * 延迟隐藏下拉刷新提示
     */
    public void scheduleRefreshHide() {
        // The banner stays up for 1000 ms; cancelRefreshHide removes the task if a new refresh
        // starts first.
        uiHandler.postDelayed(hideRefreshTask, 1000);
    }

    /**
     * 隐藏下拉刷新处理
     */
    public void hideRefreshHeader() {
        // Replaces the listener left by showRefreshHeader on the shared animator, so sliding back
        // down does not start the container animation again.
        refreshChild.animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
            }
        });
        refreshChild.animate().translationY(0).start();
        // The height is set to 0 at once; on API 19 and up the update listener then follows the
        // child's translationY as it animates down toward 0.
        refreshFrame.getLayoutParams().height = 0;
        refreshFrame.requestLayout();
    }

    /**
     * 显示下拉刷新处理
     */
    public void showRefreshHeader() {
        slideAnimation.setDuration(300);
        // The child is placed at 100 px and the frame set 100 px high at once, so animating to 100
        // moves nothing; starting the animator fires the listener that slides refreshContainer in
        // from above.
        float y = 100;
        refreshChild.setTranslationY(y);
        refreshFrame.getLayoutParams().height = (int) y;
        refreshFrame.requestLayout();
        refreshChild.animate().setListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);
                refreshContainer.startAnimation(slideAnimation);
                refreshContainer.setVisibility(View.VISIBLE);
            }
        });
        refreshChild.animate().translationY(y).start();
    }

    /**
     * 取消隐藏播放控制的任务
     */
    public void cancelHide() {
        // handler exists only after initData, so calls made earlier do nothing.
        if (handler != null) {
            handler.removeCallbacks(hideControlsTask);
        }
    }

    public void cancelRefreshHide() {
        if (uiHandler != null) {
            uiHandler.removeCallbacks(hideRefreshTask);
        }
    }

    /**
     * 静音模式
     */
    public void showMuteMode() {
        muteButton.setImageResource(R.mipmap.mute_mode);
    }

    /**
     * Holds the fragment only through a weak reference, so queued work does not keep it alive; it
     * handles messages as the base class does and is used to post hideControlsTask.
     */
    private static class PlayerHandler extends Handler {

        private WeakReference<VodListPlayerFragment> fragmentRef;

        public PlayerHandler(VodListPlayerFragment f) {
            fragmentRef = new WeakReference<>(f);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Points every control field at the newly inflated fullPlayerView, so it must follow the
     * inflation in onExpand, and position must be a valid index into videoSources.
     */
    private void initFullPlayerViews() {
        fullPlayerView.setOnClickListener(this);
        playButton = fullPlayerView.findViewById(R.id.item_play);
        playButton.setOnClickListener(this);
        fullPlayerView.findViewById(R.id.ll_mute_mode).setOnClickListener(this);
        fullPlayerView.findViewById(R.id.ll_exit).setOnClickListener(this);
        fullPlayerView.findViewById(R.id.exit_expand).setOnClickListener(this);
        titleView = fullPlayerView.findViewById(R.id.titleView);
        titleView.setText(videoSources.get(position).getTitle());
        loadingIcon = fullPlayerView.findViewById(R.id.loading);
        loadingLayout = fullPlayerView.findViewById(R.id.rl_loading);
        optionLayout = fullPlayerView.findViewById(R.id.show_option);
        playViewLayout = fullPlayerView.findViewById(R.id.playView);
        playViewLayout.setOnClickListener(this);
        currentTimeView = fullPlayerView.findViewById(R.id.currentPosition);
        totalTimeView = fullPlayerView.findViewById(R.id.totalDuration);
        progressBar = fullPlayerView.findViewById(R.id.progress);
        exitFullscreenButton = fullPlayerView.findViewById(R.id.ivExitFull);
        exitFullscreenButton.setImageResource(R.mipmap.exit_expand);
        muteButton = fullPlayerView.findViewById(R.id.mute_mode);
        mobileNetworkLayout = fullPlayerView.findViewById(R.id.rlNetworkMobile);
        fullPlayerView.findViewById(R.id.not_wifi).setOnClickListener(this);
        // Hands the play area to the controller, which the onExpand sequence then uses to start or
        // pause.
        PlayerController.getInstance().attachView(playViewLayout);
        // Returning false lets the click still reach onClick; pressing cancels the auto-hide and
        // lifting starts a fresh three-second timer, so the controls stay up while held.
        playButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        cancelHide();
                        break;

                    case MotionEvent.ACTION_UP:
                        scheduleHide();
                        break;

                }
                return false;
            }
        });
        muteButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        cancelHide();
                        break;

                    case MotionEvent.ACTION_UP:
                        scheduleHide();
                        break;

                }
                return false;
            }
        });
        // While dragging, only the time text follows the thumb; on release the controller seeks
        // from the bar and showPlaying brings the controls back with a new timer.
        progressBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                if (fromUser) {
                    currentTimeView.setText(TimeUtils.formatDuration(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                cancelHide();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                PlayerController.getInstance().seekTo(seekBar);
                showPlaying();
            }
        });
    }

    /**
     * 初始化列表和下拉刷新组件
     */
    protected void initViews(View fragmentView) {
        refreshLayout = fragmentView.findViewById(R.id.viewRefresh);
        recyclerView = fragmentView.findViewById(R.id.recycleView);
        // layoutManager must already exist, which initData ensures by building it before calling
        // this.
        recyclerView.setLayoutManager(layoutManager);
        statusBar = fragmentView.findViewById(R.id.viewRefresh_status);
        refreshText = fragmentView.findViewById(R.id.tvRefresh);
        refreshFrame = fragmentView.findViewById(R.id.fl_viewRefresh);
        refreshContainer = fragmentView.findViewById(R.id.rl_viewRefresh);

        initHideTask();
        // With the default state the user cannot pull to refresh, but the autoRefresh below still
        // loads the first page.
        if (refreshState == -2) {
            refreshLayout.setRefreshable(false);
        }
        refreshLayout.setMaterialRefreshListener(new RefreshCallback());
        // Triggers RefreshCallback.onRefresh, which makes the first page request.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onExpand(int position) {
        // Order matters: the controller is bound first, then the overlay is inflated and attached,
        // the screen turned landscape and the status bar hidden, and only then can the control
        // views be looked up.
        this.position = position;
        PlayerController.getInstance().bindFragment(this);
        contentContainer = getActivity().findViewById(android.R.id.content);
        fullPlayerView = LayoutInflater.from(getContext()).inflate(R.layout.vod_full_player, null, false);
        contentContainer.addView(fullPlayerView);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        StatusBarUtils.hideStatusBar(getActivity());
        //视频播放器初始化重要步骤
        initFullPlayerViews();
        initPlayerState();
        initRefreshAnimation();
        // If the controller reports playing it is started again, otherwise paused; the mute icon
        // is then matched to the controller's mute state.
        if (PlayerController.getInstance().isPlaying()) {
            PlayerController.getInstance().start();
        } else {
            PlayerController.getInstance().pause();
        }
        if (PlayerController.getInstance().isMuted()) {
            showMuteMode();
        } else {
            showSoundOn();
        }
    }

    /**
     * 视频请求列表
     */
    private void requestVideoList(String classId, String key, String last_id, String limit) {
        presenter.getVideoList(classId, key, last_id, limit);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.vod_list_player;
    }

    @Override
    protected void initData() {
        // Presenter and handler are created before the isAdded check, so both exist even when the
        // rest of setup is skipped.
        presenter = new VideoPresenter(getContext(), this);
        handler = new PlayerHandler(this);
        if (!isAdded()) return;
        childFragmentManager = getChildFragmentManager();
        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayout.VERTICAL);
        layoutManager.findFirstVisibleItemPosition();
        initViews(view);
        initAdapter();
    }

    private void initAdapter() {
        adapter = new VideoAdapter(this.getActivity(), this, this.getLayoutInflater(), videoSources,
                videoMaps, playerCallback, category, this);
        recyclerView.setAdapter(adapter);
        // Stops playback once the playing item has scrolled just out of view: with items 3 to 6
        // visible, a playing index of 2 or 7 is stopped. Nothing is stopped while full screen.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int currIndex = PlayerController.getInstance().getPlayingIndex();
                int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                visibleItemCount = lastVisibleItem - firstVisibleItem;
                if (currIndex == firstVisibleItem - 1) {
                    if (PlayerController.getInstance().isFullScreen()) return;
                    PlayerController.getInstance().stopPlayback();
                }
                lastVisibleItem += 1;
                if (currIndex == lastVisibleItem) {
                    if (PlayerController.getInstance().isFullScreen()) return;
                    PlayerController.getInstance().stopPlayback();
                }
            }
        });
    }

    /**
     * Turns pull and load-more gestures into presenter requests; the result comes back through
     * onVideoList or onFailure, which end the matching refresh state.
     */
    class RefreshCallback extends MaterialRefreshListener {
        @Override
        public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            // Playback stops and any pending banner hide is dropped before reloading; with no
            // context the network check is skipped and the request still goes out.
            PlayerController.getInstance().stopPlayback();
            cancelRefreshHide();
            if (getContext() != null && !NetworkUtil.isNetworkAvailable(getContext())) {
                T.ToastShow(MainApplication.getAppContext(), "刷新失败，请检查网络连接", 0, true);
                refreshLayout.finishRefresh();
                return;
            }
            // pageIndex 1 makes onVideoList replace the lists; a null category sends an empty
            // class id and no cursor, with the limit as the string "20".
            pageIndex = 1;
            if (category != null) {
                requestVideoList(category.get_id(), "", "", pageSize + "");
            } else {
                requestVideoList("", "", "", pageSize + "");
            }

        }

        // 加载更多的逻辑
        @Override
        public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
            super.onRefreshLoadMore(materialRefreshLayout);
            // pageIndex is advanced only after the network check passes, and the request continues
            // from lastId.
            if (!NetworkUtil.isNetworkAvailable(getContext())) {
                T.ToastShow(MainApplication.getAppContext(), "加载失败，请检查您的网络情况", 0, true);
                refreshLayout.finishRefreshLoadMore();
                return;
            }
            pageIndex++;
            if (category != null) {
                requestVideoList(category.get_id(), "", lastId, pageSize + "");
            } else {
                requestVideoList("", "", lastId, pageSize + "");
            }
        }

    }

    @Override
    public void onCategoryList(List<CategoryBean> list) {

    }

    @Override
    public void onVideoList(List<VideoBean> data) {
        // A first page clears both lists and the adapter's no-more flag before anything is added.
        if (pageIndex == 1) {
            videoSources.clear();
            videoMaps.clear();
            adapter.setNoMoreData(false);
        }
        if (data != null && data.size() > 0) {
            view.findViewById(R.id.no_data).setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            AliyunLocalSource.AliyunLocalSourceBuilder alsb = new AliyunLocalSource.AliyunLocalSourceBuilder();
            refreshText.setText("刷新成功");
            if (data.isEmpty()) {
                refreshLayout.setLoadMore(false);
                adapter.setNoMoreData(true);
            } else {
                // One builder is reused, and setting source, title and cover each time overwrites
                // the previous item's values; each map stores views, publish time and id as
                // strings next to the class id, and lastId ends as the id of the page's last item.
                for (int i = 0; i < data.size(); i++) {
                    String url = data.get(i).getVideo_url();
                    String title = data.get(i).getTitle();
                    String thumb = data.get(i).getThumb();
                    alsb.setSource(url);
                    alsb.setTitle(title);
                    alsb.setCoverPath(thumb);
                    videoSources.add(alsb.build());
                    publishTime = String.valueOf(data.get(i).getCreate_time());
                    playViews = String.valueOf(data.get(i).getViews());
                    lastId = String.valueOf(data.get(i).get_id());
                    String classId = data.get(i).getCategory_id();
                    Map<String, Object> map = new HashMap<>();
                    map.put("playViews", playViews);
                    map.put("publishTime", publishTime);
                    map.put("id", lastId);
                    map.put("classId", classId);
                    videoMaps.add(map);
                }
                // A full page of 20 keeps load-more on; a short page of 7 turns it off and tells
                // the adapter there is no more data.
                if (data.size() >= pageSize) {
                    refreshLayout.setLoadMore(true);
                } else {
                    refreshLayout.setLoadMore(false);
                    adapter.setNoMoreData(true);
                }
            }
        } else if (pageIndex > 1) {
            refreshLayout.setLoadMore(false);
            adapter.setNoMoreData(true);
        } else {
            view.findViewById(R.id.no_data).setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
        // A first page ends the refresh and shows the banner for one second; a later page only
        // ends the load-more.
        if (pageIndex == 1) {
            refreshLayout.finishRefresh();
            showRefreshHeader();
            scheduleRefreshHide();
        } else {
            refreshLayout.finishRefreshLoadMore();
        }
    }

    @Override
    public void onSuccess(int type) {

    }

    @Override
    public void onFailure(int code) {
        // The lists are left as they are; only the banner text and the ending of the refresh state
        // change.
        refreshText.setText("刷新失败");
        if (pageIndex == 1) {
            refreshLayout.finishRefresh();
            showRefreshHeader();
            scheduleRefreshHide();
        } else {
            refreshLayout.finishRefreshLoadMore();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // The category comes from the "classListBean" argument; without arguments it stays
            // null and requests go out with an empty class id.
            category = (CategoryBean) getArguments().getSerializable("classListBean");
        }
        PlayerController.getInstance().init(this.getActivity());
        context = getActivity();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The controller is released together with the fragment's views.
        PlayerController.getInstance().release();
    }
}
