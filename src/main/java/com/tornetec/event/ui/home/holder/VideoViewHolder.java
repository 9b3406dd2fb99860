/*
 * Drives the on-screen states of one video row in a list; all playback goes through the
 * VideoPlayerManager singleton. Taps on the video, play, mute, expand and the mobile-data prompt
 * arrive in onClick, which calls into the manager. The public show and hide methods and
 * updateProgress set the matching UI state. The row compares its position with the manager's play
 * index to tell whether it owns the player. Overlays come from ViewStubs: the controls overlay is
 * inflated at construction, and a handler hides it 3 seconds after it is shown.
 */
package com.tornetec.event.ui.home.holder;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.aliyun.vodplayer.media.AliyunLocalSource;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.ArticleBean;
import com.dalmenex.utils.NetworkUtil;
import com.dalmenex.utils.NumberUtils;
import com.dalmenex.utils.T;
import com.tornetec.event.callback.RefreshCallback;
import com.tornetec.event.utils.TimeUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

public class VideoViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener, VideoPlayerManager.PlayCallback {
    private ImageView playButton;
    private ImageView muteButton;
    private TextView currentTime;
    private TextView totalTime;
    private TextView views;
    private TextView publishTime;
    /**
     * True while the control overlay is visible; onClick reads it to decide whether a tap on the
     * playing row shows or hides the overlay.
     */
    private boolean controlsShown;
    /**
     * The thin progress bar that hideControls makes visible; updateProgress fills it with the same
     * values as the seek bar.
     */
    private ProgressBar progressSpinner;
    private View rootView;
    private TextView titleView;
    private SeekBar seekBar;
    private RelativeLayout stopView;
    private RelativeLayout playView;
    private ImageView coverImage;
    private TextView title;
    private VideoActionListener listener;
    private ImageView loadingImage;
    private ImageView fullscreenButton;
    private RelativeLayout notWifiButton;
    /**
     * Told of every seek bar interaction through onRefresh.
     */
    private RefreshCallback interactionTracker;
    private AliyunLocalSource videoSource;
    /**
     * Adapter position of this row. setPosition and onClick compare it with the manager's play
     * index to see whether this row is the one playing.
     */
    private int position;
    private PlayHandler playHandler;
    private Context context;
    private ArticleBean article;

    private View optionView;
    private ViewStub optionStub;
    private View loadingView;
    private ViewStub loadingStub;
    private View notWifiView;
    private ViewStub notWifiStub;
    private View moreView;
    private ViewStub moreStub;

    /**
     * Each flag is set by its stub's inflate listener and keeps that ViewStub from being inflated
     * twice, which would throw.
     */
    private boolean moreInflated = false;
    private boolean notWifiInflated = false;
    private boolean loadingInflated = false;
    private boolean optionInflated = false;



    public VideoViewHolder(View itemView, Context context, VideoActionListener listener, RefreshCallback interactionTracker) {
        super(itemView);
        this.rootView = itemView;
        this.context = context;
        this.listener = listener;
        this.interactionTracker = interactionTracker;
        initViews();
        // The handler is created after initViews. cancelHideControls checks it for null, while
        // scheduleHideControls assumes it already exists.
        this.playHandler = new PlayHandler(this);
    }

    /**
     * A single shared Runnable, so removeCallbacks in cancelHideControls drops every pending copy
     * at once.
     */
    private Runnable hideControlsTask=new Runnable() {
        @Override
        public void run() {
            hideControls();
        }
    };

    private void resetProgress() {
        // Skipped until the controls overlay exists, since the seek bar and time labels live
        // inside it.
        if (optionView == null) {
            return;
        }
        seekBar.setMax(0);
        seekBar.setProgress(0);
        seekBar.setSecondaryProgress(0);
        currentTime.setText("00:00");
        totalTime.setText("00:00");
    }

    /**
     * Returns the row to its idle look: auto-hide cancelled, cover and stop view shown, overlays
     * hidden, mute and play icons and progress reset, and the row clickable again so a tap can
     * start playback.
     */
    private void resetPlayerUi() {
        cancelHideControls();
        coverImage.setVisibility(View.VISIBLE);
        stopView.setVisibility(View.VISIBLE);
        playView.setClickable(true);
        progressSpinner.setVisibility(View.GONE);

        if (optionView != null) {
            muteButton.setImageResource(R.mipmap.sound);
            playButton.setImageResource(R.mipmap.play);
            optionView.setVisibility(View.GONE);
            resetProgress();
        }
        if (notWifiView != null) {
            notWifiView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingImage.clearColorFilter();
            loadingView.setVisibility(View.GONE);
        }
    }

    // Hands this item's play container to the shared player.
    @Override
    public void onReset() {
        VideoPlayerManager.getInstance().attachToContainer(playView);
    }

    public void setPosition(int position){
        this.position = position;
        // Only rows other than the playing one are reset. Rebinding the playing row keeps its live
        // controls, while a recycled holder drops the state of the video it showed before.
        if (VideoPlayerManager.getInstance().getPlayIndex()!=position){
            resetPlayerUi();
        }
    }

    public void bindVideo(AliyunLocalSource video,ArticleBean article){
        try {
            videoSource=video;
            this.article = article;
            // The title comes from the video source, while the time and view count come from the
            // article.
            title.setText(video.getTitle());
            publishTime.setText(com.tornetec.event.utils.TimeUtils.formatClockTime(article.getCreate_time()));
            views.setText(NumberUtils.wanSeeNum(article.getViews()));


            if (context != null) {
                com.bumptech.glide.Glide.with(context).load(video.getCoverPath())
                        .placeholder(R.mipmap.video_default_cover)
                        .error(R.mipmap.video_default_cover)
                        .into(coverImage);
            }
        }catch (Exception err){
            // An exception here is printed, and the remaining steps are skipped; fields set before
            // it stay set.
            err.printStackTrace();
        }
    }

    public void onViewRecycled() {
    }

    public int getItemIndex() {
        return position;
    }

    public void initViews(){
        playView =  rootView.findViewById(R.id.playView);
        stopView = (RelativeLayout) rootView.findViewById(R.id.item_stop);
        // Taps on the video area reach onClick under the playView id.
        playView.setOnClickListener(this);
        titleView =  rootView.findViewById(R.id.tvTitle);
        progressSpinner =  rootView.findViewById(R.id.progressBar);

        coverImage = (ImageView) rootView.findViewById(R.id.cover);
        title = (TextView) rootView.findViewById(R.id.item_title);
        views = (TextView) rootView.findViewById(R.id.tv_views);
        publishTime = (TextView) rootView.findViewById(R.id.tv_publishTime);

        moreStub = (ViewStub) rootView.findViewById(R.id.vs_viewMore);
        moreStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                moreInflated = true;
            }
        });

        notWifiStub = (ViewStub) rootView.findViewById(R.id.vs_not_wifi);
        notWifiStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                notWifiInflated = true;
            }
        });

        loadingStub = (ViewStub) rootView.findViewById(R.id.vs_loading);
        loadingStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                loadingInflated = true;
            }
        });

        optionStub = (ViewStub) rootView.findViewById(R.id.vs_option);
        optionStub.setOnInflateListener(new ViewStub.OnInflateListener() {
            @Override
            public void onInflate(ViewStub stub, View inflated) {
                optionInflated = true;
            }
        });
        // optionStub is already non-null here and optionInflated is still false, so the controls
        // overlay is always inflated during construction. From then on playButton, muteButton,
        // seekBar and the time labels are non-null.
        if (optionStub != null && !optionInflated) {
            optionView = optionStub.inflate();
            playButton = (ImageView) optionView.findViewById(R.id.item_play);
            muteButton = (ImageView) optionView.findViewById(R.id.mute_mode);
            optionView.findViewById(R.id.ll_mute_mode).setOnClickListener(this);
            playButton.setOnClickListener(this);

            optionView.findViewById(R.id.video_expand).setOnClickListener(this);

            currentTime = (TextView) optionView.findViewById(R.id.currentPosition);
            totalTime = (TextView) optionView.findViewById(R.id.totalDuration);
            seekBar = (SeekBar) optionView.findViewById(R.id.progress);
            fullscreenButton = (ImageView)optionView.findViewById(R.id.ivToFull);
            fullscreenButton.setImageResource(R.mipmap.vod_expand);
            seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only drags update the label; programmatic progress set by updateProgress
                    // does not trigger a report. The values are in the same units updateProgress
                    // writes, so formatDuration shows the dragged time directly.
                    if (fromUser) {
                        interactionTracker.onRefresh();
                        currentTime.setText(TimeUtils.formatDuration(progress));
                    }
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                    // The pending auto-hide is stopped while the thumb is being dragged.
                    interactionTracker.onRefresh();
                    cancelHideControls();
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    interactionTracker.onRefresh();
                    // The seek happens only on release; showControls then restarts the 3-second
                    // auto-hide.
                    VideoPlayerManager.getInstance().seekToProgress(seekBar);
                    showControls();
                }
            });

            // Holding a finger on the button stops the auto-hide and lifting it restarts the
            // timer. Returning false lets the normal click listener still fire.
            playButton.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            cancelHideControls();
                            break;
                        case MotionEvent.ACTION_UP:
                            scheduleHideControls();
                    }
                    return false;
                }
            });
            // The mute button keeps the overlay visible in the same way while it is pressed.
            muteButton.setOnTouchListener(new View.OnTouchListener(){
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            cancelHideControls();
                            break;
                        case MotionEvent.ACTION_UP:
                            scheduleHideControls();
                    }
                    return false;
                }
            });
        }

    }

    public void showMoreView() {
        // Inflates the footer on first use only, and later calls reuse moreView. No divider is
        // swapped here.
        if (moreStub != null && !moreInflated) {
            moreView = moreStub.inflate();
        }
        if (moreView != null) {
            moreView.setVisibility(View.VISIBLE);
        }
    }

    public void scheduleHideControls(){
        // Does not remove an earlier post, so callers that need one fresh timer, such as
        // showControls, cancel first.
        this.playHandler.postDelayed(hideControlsTask,3000);
    }

    public void cancelHideControls(){
        if (playHandler!=null) {
            this.playHandler.removeCallbacks(hideControlsTask);
        }
    }

    /**
     * Replaces the stop view and controls with the rotating loading image. The row stops taking
     * taps, so a second tap cannot start playback again while it loads.
     */
    public void showLoading(){
        controlsShown = false;
        stopView.setVisibility(View.GONE);
        progressSpinner.setVisibility(View.GONE);
        if (optionView != null) {
            optionView.setVisibility(View.GONE);
        }
        if (notWifiView != null) {
            notWifiView.setVisibility(View.GONE);
        }

        playView.setClickable(false);
        // loadingImage is looked up only on the inflating call, which is why other methods check
        // loadingView before touching loadingImage.
        if (loadingStub != null && !loadingInflated) {
            loadingView = loadingStub.inflate();
            loadingImage = (ImageView) loadingView.findViewById(R.id.loading);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            // The animation is reloaded and restarted on every call.
            Animation operatingAnim = AnimationUtils.loadAnimation(
                    context, R.anim.rotate_loading);
            loadingImage.startAnimation(operatingAnim);
        }
    }

    /**
     * Unlike showLoading, this keeps the overlay and its seek bar visible and hides only the play
     * button. It does not inflate the loading stub, so the loading image appears only if
     * showLoading has run before.
     */
    public void showBuffering(){
        controlsShown = false;
        progressSpinner.setVisibility(View.GONE);
        playView.setClickable(false);
        if (notWifiView != null) {
            notWifiView.setVisibility(View.GONE);
        }
        if (optionView != null) {
            optionView.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
            Animation operatingAnim = AnimationUtils.loadAnimation(
                    context, R.anim.rotate_loading);
            loadingImage.startAnimation(operatingAnim);
        }
    }

    public void showMuted(){
        muteButton.setImageResource(R.mipmap.mute_mode);
    }

    public void showNotWifi(){
        controlsShown = false;
        // Puts up the mobile-data prompt over a blank row. Controls, loading and stop views go
        // away and the row stops taking taps, so the prompt's button is the only way forward. Its
        // click listener is attached once, when the prompt is inflated.
        VideoPlayerManager.getInstance().setPlayAllowed(true);
        if (optionView != null) {
            optionView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingImage.clearColorFilter();
            loadingView.setVisibility(View.GONE);
        }
        progressSpinner.setVisibility(View.INVISIBLE);
        stopView.setVisibility(View.INVISIBLE);
        playView.setClickable(false);
        if (notWifiStub != null && !notWifiInflated) {
            notWifiView = notWifiStub.inflate();
            notWifiButton = (RelativeLayout) notWifiView.findViewById(R.id.not_wifi);
            notWifiButton.setOnClickListener(this);
        }
        if (notWifiView != null) {
            notWifiView.setVisibility(View.VISIBLE);
        }
    }

    public void showPaused(){
        // Showing the paused icon also removes the mobile-data prompt.
        playButton.setImageResource(R.drawable.ic_video_play);
        if (notWifiView != null) {
            notWifiView.setVisibility(View.GONE);
        }
    }

    public void showPlaying(){
        playButton.setImageResource(R.drawable.ic_video_pause);
    }

    public void showControls() {
        controlsShown = true;
        // Cancelling before scheduling leaves exactly one hide pending, 3 seconds after the latest
        // call.
        cancelHideControls();
        scheduleHideControls();
        stopView.setVisibility(View.INVISIBLE);
        if (notWifiView != null) {
            notWifiView.setVisibility(View.GONE);
        }
        progressSpinner.setVisibility(View.INVISIBLE);
        if (loadingView != null) {
            loadingImage.clearColorFilter();
            loadingView.setVisibility(View.GONE);
        }

        // The cover is hidden so the video surface behind it shows.
        coverImage.setVisibility(View.INVISIBLE);
        playView.setClickable(true);
        if (optionView != null) {
            optionView.setVisibility(View.VISIBLE);
            playButton.setVisibility(View.VISIBLE);
        }
    }

    public void hideControls(){
        // Runs from hideControlsTask as well as from taps, and the thin progress bar takes the
        // overlay's place.
        controlsShown = false;
        if (notWifiView != null) {
            notWifiView.setVisibility(View.GONE);
        }
        if (optionView != null) {
            optionView.setVisibility(View.GONE);
        }
        if (loadingView != null) {
            loadingImage.clearColorFilter();
            loadingView.setVisibility(View.GONE);
        }

        playView.setClickable(true);
        progressSpinner.setVisibility(View.VISIBLE);
    }

    public void showSoundIcon() {
        muteButton.setImageResource(R.mipmap.sound);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Play button: when paused, a finished video starts over and any other video resumes; when
        // playing, it pauses.
        if (id == R.id.item_play) {
            if (VideoPlayerManager.getInstance().isPaused()) {
                if (VideoPlayerManager.getInstance().isCompleted()) {
                    VideoPlayerManager.getInstance().replay();
                } else {
                    VideoPlayerManager.getInstance().resume();
                }
            } else {
                VideoPlayerManager.getInstance().pause();
            }
        }  else if (id == R.id.playView) {
            // Every tap on the video area is logged, whether or not playback starts.
            Map<String,Object> map=new HashMap<>();
            map.put("tab","视频播放");
            MobclickAgent.onEventObject(context,"num_headlines_forecast",map);
            // This row already owns the player, so the tap only toggles controls. Hiding, or
            // showing while paused, cancels the auto-hide, so a paused video keeps its controls.
            // Showing while playing returns early and leaves the 3-second hide pending.
            if (VideoPlayerManager.getInstance().getPlayIndex() == position) {
                if (controlsShown) {
                    hideControls();
                } else {
                    showControls();
                    if (!VideoPlayerManager.getInstance().isPaused()) {
                        return;
                    }
                }
                cancelHideControls();
                return;
            }

            // With no network only a toast appears, and the player is not called.
            if (!NetworkUtil.isNetworkAvailable(context)) {
                T.ToastShowContent("视频加载失败，请检查您的网络连接");
                return;
            }

            // On mobile data without consent, playback is started in NOTWIFI mode and the prompt
            // is shown instead of the loading view. When mobile data is allowed or the connection
            // is not mobile, WIFI mode is used and the loading view shows.
            if (!VideoPlayerManager.getInstance().isMobileAllowed() &&
                    NetworkUtil.getNetWorkState(context) == NetworkUtil.NETWORK_MOBILE) {
                VideoPlayerManager.getInstance().play(this, context, this, videoSource,"NOTWIFI",playView);
                showNotWifi();
                return;
            } else {
                VideoPlayerManager.getInstance().play(this, context, this, videoSource,"WIFI",playView);
            }
            showLoading();
        } else if (id == R.id.video_expand) {
            // Expansion is left to the listener, which gets this row's position.
            listener.onItemExpand(position);
        } else if (id == R.id.ll_mute_mode) {
            if (VideoPlayerManager.getInstance().isMuted()) {
                VideoPlayerManager.getInstance().unmute();
            } else {
                VideoPlayerManager.getInstance().mute();
            }
        } else if (id == R.id.not_wifi) {
            if (!NetworkUtil.isNetworkAvailable(context)) {
                T.ToastShowContent("视频加载失败，请检查您的网络连接");
                return;
            }
            // Accepting the prompt records mobile-data consent in the manager. A paused player
            // then resumes; otherwise playback starts in NOTWIFI mode and the loading view shows.
            VideoPlayerManager.getInstance().setMobileAllowed(true);
            if (VideoPlayerManager.getInstance().isPaused()) {
                VideoPlayerManager.getInstance().resume();
            } else {
                VideoPlayerManager.getInstance().play(this, context, this, videoSource,"NOTWIFI",playView);
                showLoading();
            }
        }
    }

    public void updateProgress(){
        // Skipped while the user is seeking, so the dragged thumb is not pulled back to the
        // playing position.
        if (!VideoPlayerManager.getInstance().isSeeking()) {
            // Positions are cast to int for the widgets. The seek bar and the thin bar get the
            // same max, buffer and progress values, so both show the same fractions.
            int duration = (int) VideoPlayerManager.getInstance().getCurrentPosition();
            int total = (int) VideoPlayerManager.getInstance().getDuration();
            int bufferPosition = VideoPlayerManager.getInstance().getBufferPosition();
            currentTime.setText(TimeUtils.formatDuration(duration));
            totalTime.setText(TimeUtils.formatDuration(total));
            // setMax comes before setProgress so the new progress is not clamped to an older,
            // smaller maximum.
            seekBar.setMax(total);
            seekBar.setSecondaryProgress(bufferPosition);
            seekBar.setProgress(duration);
            progressSpinner.setMax(total);
            progressSpinner.setSecondaryProgress(bufferPosition);
            progressSpinner.setProgress(duration);
        }
    }

    public void resetView(){
        resetPlayerUi();
    }

    public void hideMoreView() {
        if (moreView != null) {
            moreView.setVisibility(View.GONE);
        }
    }

    /**
     * Static, and it holds the row only through a weak reference, so the handler itself keeps no
     * strong link to it. Messages go straight to the base Handler.
     */
    private static class PlayHandler extends Handler {
        private WeakReference<VideoViewHolder> viewHolder;

        public PlayHandler(VideoViewHolder viewHolder) {
            this.viewHolder = new WeakReference<>(viewHolder);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    }

    /**
     * Row actions the list owner handles, keyed by adapter position.
     */
    public interface VideoActionListener {
        void onItemPlay(int position);

        void onItemExpand(int position);
    }
}
