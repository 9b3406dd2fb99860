/*
 * Shows a paged vertical list of video articles that share one player, plus a landscape
 * full-screen overlay for the playing item. Pages come from MediaPresenter through
 * requestMediaList. onMediaList appends each page to articles and builds a matching
 * AliyunLocalSource in videoSources, and it keeps the last item's id as the cursor for the next
 * page. onItemExpand inflates the overlay into the activity's content view, initPlayerControls
 * wires it, and exitFullScreen removes it; its controls auto-hide through hideControlsTask posted
 * on playerHandler. Playback state lives in the VideoPlayerManager singleton, which this fragment
 * releases on refresh, on pause, when hidden, on destroy, and when the playing row scrolls just
 * past a visible edge.
 */
package com.tornetec.event.ui.home;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.app.libs.utils.StatusBarUtils;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.dfsspe.event.R;
import com.dalmenex.base.XFragment;
import com.dalmenex.mvp.bean.ArticleBean;
import com.dalmenex.mvp.contract.MediaContract;
import com.dalmenex.mvp.presenter.MediaPresenter;
import com.dalmenex.utils.NetworkUtil;
import com.dalmenex.utils.T;
import com.tornetec.event.bus.PairHolder;
import com.tornetec.event.bus.NetworkStateHolder;
import com.tornetec.event.callback.RefreshCallback;
import com.tornetec.event.ui.home.holder.ArticleAdapter;
import com.tornetec.event.ui.home.holder.VideoPlayerManager;
import com.tornetec.event.ui.home.holder.VideoViewHolder;
import com.tornetec.event.utils.TimeUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Subclasses supply loadData, which is called at the start of every refresh, and initView, which
 * is called after the adapter is attached. It also acts as the player's home control while full
 * screen, and receives network and exit events over EventBus.
 */
public abstract class BaseVodListFragment extends XFragment implements View.OnClickListener, VideoViewHolder.VideoActionListener, MediaContract.View {
    public View rootView;

    protected MaterialRefreshLayout refreshLayout;
    protected RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Set by onResume and by a visible user hint, and cleared by onPause and a hidden hint;
     * VodEvent ignores every event while it is false.
     */
    private boolean resumed;

    private ArticleAdapter adapter;
    private PlayerHandler playerHandler;
    private RelativeLayout containerLayout;
    /**
     * Index-aligned with articles: onMediaList adds one source per article and clears both lists
     * together on refresh, so position can index either list.
     */
    public ArrayList<AliyunLocalSource> videoSources = new ArrayList<>();
    private List<ArticleBean> articles = new ArrayList<>();
    /**
     * Reset to 1 on refresh and incremented per load-more; the request itself pages by
     * lastMediaId, and this value only decides whether an empty result shows the no-data view.
     */
    private int pageIndex = 1;
    private final String pageSize = "10";
    /**
     * Id of the last article received, passed as the cursor for the next page; onRefresh sends an
     * empty cursor instead.
     */
    private String lastMediaId;
    private MediaPresenter mediaPresenter;
    /**
     * True for a first-page load, which makes onMediaList replace the list rather than append to
     * it.
     */
    private boolean refreshing;

    private long selectedId = -1;
    private View placeholderView;
    private View noDataView;
    private TextView tipView;
    public ViewGroup contentView;
    public View fullPlayerView;
    /**
     * Row whose video is shown full screen; set by onItemExpand before initPlayerControls reads
     * its title.
     */
    private int position;

    /**
     * Requires fullPlayerView to be inflated and position to be a valid index into videoSources.
     * Every clickable overlay view routes to onClick, and the views are cached in fields that the
     * show/hide/progress methods use later.
     */
    private void initPlayerControls() {
        fullPlayerView.setOnClickListener(this);

        playButton = (ImageView) fullPlayerView.findViewById(R.id.item_play);
        playButton.setOnClickListener(this);
        fullPlayerView.findViewById(R.id.ll_mute_mode).setOnClickListener(this);
        fullPlayerView.findViewById(R.id.ll_exit).setOnClickListener(this);
        fullPlayerView.findViewById(R.id.exit_expand).setOnClickListener(this);

        titleView = (TextView) fullPlayerView.findViewById(R.id.titleView);
        titleView.setText(videoSources.get(position).getTitle());
        loadingImage = (ImageView) fullPlayerView.findViewById(R.id.loading);
        loadingLayout = (RelativeLayout) fullPlayerView.findViewById(R.id.rl_loading);
        controlsLayout = (RelativeLayout) fullPlayerView.findViewById(R.id.show_option);

        playViewLayout = (RelativeLayout) fullPlayerView.findViewById(R.id.playView);
        playViewLayout.setOnClickListener(this);
        currentTimeView = (TextView) fullPlayerView.findViewById(R.id.currentPosition);
        totalTimeView = (TextView) fullPlayerView.findViewById(R.id.totalDuration);
        seekBar = (SeekBar) fullPlayerView.findViewById(R.id.progress);
        exitFullButton = (ImageView) fullPlayerView.findViewById(R.id.ivExitFull);
        exitFullButton.setImageResource(R.mipmap.exit_expand);
        muteButton = (ImageView) fullPlayerView.findViewById(R.id.mute_mode);
        mobileNetworkLayout = fullPlayerView.findViewById(R.id.rlNetworkMobile);

        fullPlayerView.findViewById(R.id.not_wifi).setOnClickListener(this);

        // Moves the shared player's rendering into the overlay's play area; detachControl in
        // exitFullScreen undoes the hand-over.
        VideoPlayerManager.getInstance().attachToContainer(playViewLayout);

        // While a finger is down on the button, the auto-hide timer is paused, and it restarts on
        // release. Returning false lets the normal click still reach onClick.
        playButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        cancelHideControls();
                        break;
                    case MotionEvent.ACTION_UP:
                        scheduleHideControls();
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
                        cancelHideControls();
                        break;
                    case MotionEvent.ACTION_UP:
                        scheduleHideControls();
                        break;
                }

                return false;
            }
        });

        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The seek is applied only when the drag ends; showControls then restarts the
                // 3-second hide timer that onStartTrackingTouch cancelled.
                VideoPlayerManager.getInstance().seekToProgress(seekBar);
                showControls();
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                cancelHideControls();
            }


            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Only user drags update the time label here; programmatic progress from
                // updateProgressText sets the label itself.
                if (fromUser) {
                    currentTimeView.setText(TimeUtils.formatDuration(progress));
                }
            }
        });
    }

    /**
     * Intent extra type 0 sends 排序方式 and no keyword; any other type sends a null sort and the
     * key_word extra as a search term. The presenter takes page size and cursor before the sort,
     * which is not this method's parameter order.
     */
    private void requestMediaList(String key, String 排序方式, String 页大小, String lastId) {
        if (getActivity().getIntent().getIntExtra("type", 0) == 0)
            mediaPresenter.getMediaList(key, 页大小, lastId, 排序方式, null);
        else {
            mediaPresenter.getMediaList(key, 页大小, lastId,  null, getActivity().getIntent().getStringExtra("key_word"));
        }
    }

    private void finishRefresh(boolean isRefresh) {
        // Stops the load-more indicator whichever value isRefresh has.
        refreshLayout.finishRefreshLoadMore();
    }

    /**
     * 退出全屏显示
     */
    private void exitFullScreen() {
        // Undoes onItemExpand in reverse: portrait orientation, status bar shown, overlay removed,
        // then the player control handed back.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        StatusBarUtils.showStatusBar(getActivity());
        contentView.removeView(fullPlayerView);
        VideoPlayerManager.getInstance().detachControl();
    }

    /**
     * Runs on every onCreateView, even when rootView is reused, so each call builds a fresh
     * adapter over the same articles list and reloads the first page through onRefresh.
     */
    private void initRefreshAndList() {
        adapter = new ArticleAdapter(getContext(), articles, this, new RefreshCallback() {
            @Override
            public void onRefresh() {
            }
        });
        recyclerView.setAdapter(adapter);
        initView();

        //设置滑动监听
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            //正在滚动
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Releases the player once its row leaves the screen. Example: with rows 3–7
                // visible, a playIndex of 2 (first − 1) or 8 (last + 1) means the playing row has
                // just scrolled off. Release is skipped while the full-screen overlay holds home
                // control.
                int playIndex = VideoPlayerManager.getInstance().getPlayIndex();
                int first = layoutManager.findFirstVisibleItemPosition();
                int last = layoutManager.findLastVisibleItemPosition();
                if (playIndex == first - 1) {
                    if (VideoPlayerManager.getInstance().hasHomeControl()) {
                        return;
                    }
                    VideoPlayerManager.getInstance().release();
                }
                last = last + 1;
                if (playIndex == last) {
                    if (VideoPlayerManager.getInstance().hasHomeControl()) {
                        return;
                    }
                    VideoPlayerManager.getInstance().release();
                }
            }

            //滚动状态变化
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });
        // Pull-down refresh is disabled; only load-more at the bottom is active, and
        // onRefreshLoadMore triggers loadNextPage.
        refreshLayout.setRefreshable(false);
        refreshLayout.setLoadMore(true);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
            @Override
            public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
            }


            @Override
            public void onRefreshLoadMore(MaterialRefreshLayout materialRefreshLayout) {
                loadNextPage();
                super.onRefreshLoadMore(materialRefreshLayout);
            }

        });
        onRefresh();
    }

    /**
     * On Wi-Fi, a prepared player that is allowed to play resumes if paused, or otherwise prepares
     * again. On mobile data, a prepared player pauses unless mobile playback was allowed through
     * the not_wifi button. EXIT_FULL closes the overlay.
     */
    @Subscribe
    public void VodEvent(NetworkStateHolder event) {
        if (!resumed) return;
        switch (event.getState()) {
            case NETWORK_WIFI:
                if (!VideoPlayerManager.getInstance().isPrepared()) {
                    return;
                }
                if (VideoPlayerManager.getInstance().isPlayAllowed()) {
                    if (VideoPlayerManager.getInstance().isPaused()) {
                        VideoPlayerManager.getInstance().resume();
                    } else {
                        VideoPlayerManager.getInstance().prepare();
                    }
                    return;
                }
                break;
            case NETWORK_MOBILE:
                if (!VideoPlayerManager.getInstance().isPrepared()) {
                    return;
                }
                if (!VideoPlayerManager.getInstance().isMobileAllowed()) {
                    VideoPlayerManager.getInstance().pauseForNetwork();
                }
                break;
            case NETWORK_NONE:
                T.ToastShowContent("网络异常，请检查网络连接");
                break;
            case EXIT_FULL:
                exitFullScreen();
                break;
            default:
                break;
        }
    }

    /**
     * The order matters: the fragment takes home control first so scroll releases are suppressed,
     * the overlay is added before initPlayerControls looks up its views, and the hide task is
     * created before anything schedules it.
     */
    @Override
    public void onItemExpand(int pos) {
        position = pos;
        VideoPlayerManager.getInstance().setHomeControl(this);
        contentView = (ViewGroup) getActivity().findViewById(android.R.id.content);
        fullPlayerView = LayoutInflater.from(getContext()).inflate(R.layout.vod_full_player, null, false);
        contentView.addView(fullPlayerView);
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        StatusBarUtils.hideStatusBar(getActivity());
        initPlayerControls();
        createHideTask();
        resetPlayerState();
        // Re-issues the player's current state, paused or playing, now that it is attached to the
        // overlay, and then syncs the mute icon.
        if (VideoPlayerManager.getInstance().isPaused()) {
            VideoPlayerManager.getInstance().pause();
        } else {
            VideoPlayerManager.getInstance().resume();
        }

        if (VideoPlayerManager.getInstance().isMuted()) {
            showMuteIcon();
        } else {
            showSoundIcon();
        }
    }

    /**
     * Clearing refreshing makes onMediaList append this page, and the request is keyed by
     * lastMediaId from the previous response.
     */
    public void loadNextPage() {
        pageIndex++;
        refreshing = false;
        requestMediaList("", "1", pageSize, lastMediaId);
    }

    protected abstract void initView();


    public void hideControls() {
        // The play area stays clickable so a tap can bring the controls back through onClick; the
        // loading spinner is stopped along with the hide.
        controlsVisible = false;
        playViewLayout.setClickable(true);
        loadingImage.clearAnimation();
        loadingLayout.setVisibility(View.INVISIBLE);
        controlsLayout.setVisibility(View.INVISIBLE);
        cancelHideControls();
    }

    public void createHideTask() {
        // Built once per expand; scheduleHideControls and cancelHideControls post and remove this
        // same instance, so removal finds it.
        hideControlsTask = new Runnable() {
            @Override
            public void run() {
                hideControls();
            }
        };
    }

    /**
     * 初始化RecyclerView
     */
    protected void initRecyclerView() {
        // Depends on layoutManager, which onCreateView creates just before, and on playerHandler
        // from onCreate.
        noDataView = rootView.findViewById(R.id.no_data);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        refreshLayout = (MaterialRefreshLayout) rootView.findViewById(R.id.viewRefresh);
        recyclerView.setLayoutManager(layoutManager);
        playerHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, 100);
    }

    /**
     * 重置播放控制条信息
     */
    public void resetPlayerState() {
        // The seeking flag is cleared first because updateProgressText does nothing while it is
        // set.
        VideoPlayerManager.getInstance().setSeeking(false);
        updateProgressText();
    }

    public void scheduleHideControls() {
        // Controls hide 3000 ms after the last interaction; callers cancel any pending run first
        // so only one hide is queued.
        playerHandler.postDelayed(hideControlsTask, 3000);
    }

    protected abstract void loadData();

    @Override
    public void onClick(View v) {
        // item_play pauses a playing video, replays a paused one that has completed, and resumes
        // any other paused one. Tapping the play area toggles the controls, and showing them on a
        // paused video cancels the timer so they stay up. The exit buttons act only while this
        // fragment holds home control.
        switch (v.getId()) {
            case R.id.ll_mute_mode:
                if (VideoPlayerManager.getInstance().isMuted()) {
                    VideoPlayerManager.getInstance().unmute();
                } else {
                    VideoPlayerManager.getInstance().mute();
                }
                break;
            case R.id.item_play:
                if (!VideoPlayerManager.getInstance().isPaused()) {
                    VideoPlayerManager.getInstance().pause();
                    break;
                }
                if (VideoPlayerManager.getInstance().isCompleted()) {
                    VideoPlayerManager.getInstance().replay();
                    break;
                }
                VideoPlayerManager.getInstance().resume();
                break;
            case R.id.not_wifi:
                // The mobile-data warning is accepted only when a network exists; the flag is then
                // set, and playback resumes only if the player is paused.
                if (!NetworkUtil.isNetworkAvailable(getContext())) {
                    T.ToastShowContent("视频加载失败，请检查您的网络连接");
                    return;
                }
                VideoPlayerManager.getInstance().setMobileAllowed(true);
                if (!VideoPlayerManager.getInstance().isPaused()) {
                    return;
                }
                VideoPlayerManager.getInstance().resume();
                break;
            case R.id.exit_expand:
                if (!VideoPlayerManager.getInstance().hasHomeControl()) {
                    return;
                }
                exitFullScreen();
                break;
            case R.id.playView:
                if (controlsVisible) {
                    hideControls();
                } else {
                    showControls();
                    if (VideoPlayerManager.getInstance().isPaused()) {
                        cancelHideControls();
                    }
                }
                break;
            case R.id.ll_exit:
                if (!VideoPlayerManager.getInstance().hasHomeControl()) {
                    return;
                }
                exitFullScreen();
                break;
            case R.id.llEventMore:
                EventBus.getDefault().post(new PairHolder(0));
                break;
            default:
                break;
        }
    }

    private ImageView muteButton;
    private ImageView playButton;

    private RelativeLayout controlsLayout;
    private RelativeLayout playViewLayout;
    private SeekBar seekBar;
    private boolean controlsVisible;
    private TextView currentTimeView;
    private TextView totalTimeView;

    private Runnable hideControlsTask;
    private ImageView exitFullButton;
    private View mobileNetworkLayout;
    private TextView titleView;
    private ImageView loadingImage;
    private RelativeLayout loadingLayout;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter and handler are created here, before onCreateView, because
        // initRecyclerView and the hide timer use playerHandler.
        mediaPresenter = new MediaPresenter(getContext(), this);
        playerHandler = new PlayerHandler(this);
        getArguments();
        // Registration is guarded so a second onCreate does not register twice; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        VideoPlayerManager.getInstance().setActivity(getActivity());

    }

    /**
     * Holds the fragment weakly, so queued runnables do not keep it reachable; no messages are
     * handled, and it serves only as a queue for the delayed tasks.
     */
    private static class PlayerHandler extends Handler {
        private WeakReference<BaseVodListFragment> ownerRef;

        public PlayerHandler(BaseVodListFragment owner) {
            ownerRef = new WeakReference<BaseVodListFragment>(owner);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // rootView survives view recreation, so inflation and RecyclerView setup happen only once,
        // while initRefreshAndList runs every time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_news_top, container, false);
            layoutManager = new LinearLayoutManager(getContext());
            layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            layoutManager.findFirstVisibleItemPosition();
            initRecyclerView();
        }
        initRefreshAndList();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (null != VideoPlayerManager.getInstance()) {
            VideoPlayerManager.getInstance().release();
        }
        // Drops every pending runnable, including the hide task, so none runs after destruction.
        playerHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onFailure(int code) {
        finishRefresh(refreshing);
    }

    @Override
    public void onMediaBean(ArticleBean articleBean) {

    }

    @Override
    public void onMediaList(List<ArticleBean> articleList) {
        finishRefresh(refreshing);
        // A refresh clears articles and videoSources together so they stay index-aligned.
        if (refreshing) {
            articles.clear();
            videoSources.clear();
            adapter.setShowLoadMore(false);
        }
        int size = 0;
        if (articleList != null && articleList.size() > 0) {
            noDataView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // One builder is reused, and all three fields are set before every build, so no value
            // carries over from the previous article. The cover is the first image, or null when
            // there are none.
            AliyunLocalSource.AliyunLocalSourceBuilder asb = new AliyunLocalSource.AliyunLocalSourceBuilder();
            for (ArticleBean articles : articleList) {
                String sources = articles.getVideo_url();
                String titles = articles.getTitle();
                String coverPath = articles.getImages() != null && articles.getImages().length > 0 ? articles.getImages()[0] : null;
                asb.setSource(sources);
                asb.setTitle(titles);
                asb.setCoverPath(coverPath);
                videoSources.add(asb.build());
            }
            articles.addAll(articleList);
            size = articleList.size();
            // Example: a page of 10 items stores the 10th item's id as the cursor for the next
            // request.
            lastMediaId = articleList.get(size - 1).get_id();
        } else if (pageIndex == 1) {
            noDataView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
        // A non-empty page keeps load-more enabled. An empty one disables it and lets the adapter
        // show its end-of-list footer.
        if (size != 0) {
            adapter.setShowLoadMore(false);
            refreshLayout.setLoadMore(true);
        } else {
            adapter.setShowLoadMore(true);
            refreshLayout.setLoadMore(false);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marking the fragment not resumed makes VodEvent ignore network changes until onResume.
        resumed = false;
        VideoPlayerManager.getInstance().release();
    }

    public void onRefresh() {
        // Resets to page 1 with an empty cursor. finishRefresh is called before the request is
        // sent.
        VideoPlayerManager.getInstance().release();
        pageIndex = 1;
        refreshing = true;
        loadData();
        finishRefresh(true);
        requestMediaList("", "1", pageSize, "");
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
        togglePlayback();
    }

    private void togglePlayback() {
        // Acts only when some row has a play index, and re-issues pause or resume to match the
        // player's current state.
        if (VideoPlayerManager.getInstance().getPlayIndex() >= 0) {
            if (VideoPlayerManager.getInstance().isPaused()) {
                VideoPlayerManager.getInstance().pause();
            } else {
                VideoPlayerManager.getInstance().resume();
            }
        }
    }


    @Override
    public void onSuccess(int code) {

    }

    public void cancelHideControls() {
        // Guarded because playerHandler is created in onCreate; touch and seek callbacks call this
        // often.
        if (playerHandler != null) {
            playerHandler.removeCallbacks(hideControlsTask);
        }
    }

    public void showLoading() {
        // The play area is made unclickable so taps cannot toggle controls during loading; the
        // control layer is shown only to host the spinner, with the play button hidden.
        controlsVisible = false;
        playViewLayout.setClickable(false);
        playButton.setVisibility(View.INVISIBLE);
        controlsLayout.setVisibility(View.VISIBLE);
        loadingLayout.setVisibility(View.VISIBLE);

        Animation scaleAnim = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_loading);
        loadingImage.startAnimation(scaleAnim);
    }

    public void showMuteIcon() {
        muteButton.setImageResource(R.mipmap.mute_mode);
    }

    /**
     * 显示移动网络提示
     */
    public void showMobileNetworkTip() {
        // Hides the controls and spinner, blocks taps on the play area, and shows the mobile-data
        // notice whose not_wifi button is handled in onClick.
        controlsVisible = false;
        VideoPlayerManager.getInstance().setPlayAllowed(true);
        loadingImage.clearAnimation();
        loadingLayout.setVisibility(View.INVISIBLE);
        controlsLayout.setVisibility(View.INVISIBLE);
        playViewLayout.setClickable(false);
        mobileNetworkLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // In a pager this tracks visibility like onResume/onPause: hiding releases the player, and
        // showing re-applies the paused or playing state.
        resumed = isVisibleToUser;
        if (!isVisibleToUser) {
            VideoPlayerManager.getInstance().release();
        } else {
            togglePlayback();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    public void showPlayIcon() {
        playButton.setImageResource(R.drawable.ic_video_play);
    }

    public void showPauseIcon() {
        playButton.setImageResource(R.drawable.ic_video_pause);
    }


    public void showControls() {
        // Cancelling before scheduling leaves exactly one pending hide, so the 3-second countdown
        // restarts from now.
        controlsVisible = true;
        loadingImage.clearAnimation();
        loadingLayout.setVisibility(View.INVISIBLE);
        mobileNetworkLayout.setVisibility(View.GONE);
        playViewLayout.setClickable(true);
        controlsLayout.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        cancelHideControls();
        scheduleHideControls();
    }

    public void showSoundIcon() {
        muteButton.setImageResource(R.mipmap.sound);
    }

    public void updateProgressText() {
        // Skipped while seeking so the user's drag position is not overwritten. The player's long
        // values are cast to int for the SeekBar: duration is the maximum, the buffered position
        // is the secondary progress, and the current position is the thumb.
        if (!VideoPlayerManager.getInstance().isSeeking()) {
            int currentPosition = (int) VideoPlayerManager.getInstance().getCurrentPosition();
            int duration = (int) VideoPlayerManager.getInstance().getDuration();
            int bufferPosition = VideoPlayerManager.getInstance().getBufferPosition();
            currentTimeView.setText(TimeUtils.formatDuration(currentPosition));
            totalTimeView.setText(TimeUtils.formatDuration(duration));
            seekBar.setMax(duration);
            seekBar.setSecondaryProgress(bufferPosition);
            seekBar.setProgress(currentPosition);
        }
    }
}
