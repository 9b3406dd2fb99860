/*
 * Binds one match row of a sticky-header list from a LsEventListBean: the status badge, teams,
 * icons, league, start time, in-play and live badges, and the final score. Rows are grouped under
 * day headers by the bean's header id, and onItemBound fills each header's date text. A click on a
 * row is passed to the ListEventCallback given through setListener. After setGuideEnabled(true),
 * the next bind of position 0 may show a one-time guide overlay over that row, depending on a
 * stored preference.
 */
package com.tornetec.event.ui.list;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;

import com.app.libs.utils.sticky.HeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.LogUtils2;
import com.pelrania.myutils.TimeUtils;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.tornetec.event.bus.IndexHolder;
import com.tornetec.event.callback.ListEventCallback;
import com.tornetec.event.utils.ImageLoader;
import com.tornetec.event.utils.guide.GuideOverlay;
import com.tornetec.event.utils.guide.callback.GuideCallback;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Description:  赛事列表
 */
public class EventCompetitionAdapter extends HeaderFooterAdapter<LsEventListBean> {

    /**
     * Receives row clicks. It stays null until setListener is called, and while it is null, clicks
     * are ignored.
     */
    private ListEventCallback listener;
    /**
     * Kept as an Activity rather than a plain context because the guide overlay is built on it.
     */
    private Activity activity;
    /**
     * One-shot switch for the guide. setGuideEnabled sets it, and the first bind of position 0
     * clears it, so the preference check runs at most once per enable.
     */
    private boolean guideEnabled;
    boolean hasGuideFlag;

    public EventCompetitionAdapter(Activity context, List<LsEventListBean> datas, int layoutId) {
        super(context, datas, layoutId);
        this.activity = context;
    }

    /**
     * Sticky header id of the row. Rows with equal ids share one header, so same-day rows must be
     * adjacent and carry the same id.
     */
    @Override
    public long getItemIdOf(LsEventListBean leData) {
        return leData.getHeaderId();
    }


    public void onViewClick(View v) {

    }

    @Override
    public void bindItem(ViewHolder viewHolder, LsEventListBean bean, int position) {
        // Views are recycled, so the row container is hidden first and shown again only for beans
        // that are not end markers. An end bean leaves an empty, hidden row.
        viewHolder.setVisible(R.id.ll,false);
        if (bean.isEnd()){
            return;
        }

        // Re-shows the container and time that an earlier bind of this holder may have hidden.
        viewHolder.setVisible(R.id.ll,true);
        viewHolder.setVisible(R.id.tvEventTime,true);
        viewHolder.setText(R.id.tvStatus, bean.getBet_status_str());
        // The badge style follows the status text. "封盘" gets the grey badge and hides the start
        // time, "进行中" gets the blue badge and also hides it, and any other text gets the gold
        // badge with the time left visible.
        if ("封盘".equals(bean.getBet_status_str())) {
            viewHolder.setBackgroundRes(R.id.tvStatus, R.drawable.sp_event_fengpan);
            viewHolder.setTextColor(R.id.tvStatus, ContextCompat.getColor(context, R.color.color_6e6e6e));
            viewHolder.setVisible(R.id.tvEventTime,false);
        } else if (!"进行中".equals(bean.getBet_status_str())) {
            viewHolder.setBackgroundRes(R.id.tvStatus, R.drawable.sp_event_wanfa);
            viewHolder.setTextColor(R.id.tvStatus, ContextCompat.getColor(context, R.color.color_fbc975));
        } else {
            viewHolder.setBackgroundRes(R.id.tvStatus, R.drawable.sp_event_starting);
            viewHolder.setTextColor(R.id.tvStatus, ContextCompat.getColor(context, R.color.color_00A2FF));
            viewHolder.setVisible(R.id.tvEventTime,false);
        }

        viewHolder.setText(R.id.tvEventTime, bean.getBegin_time_str());
        viewHolder.setText(R.id.tvBo, "BO" + bean.getBo());
        viewHolder.setText(R.id.tvLeftName, bean.getHome_team().getName());
        viewHolder.setText(R.id.tvRightName, bean.getAway_team().getName());
        ImageLoader.getInstance().loadContextImage(context, bean.getHome_team().getIcon(), viewHolder.findView(R.id.ivLeftIcon));
        ImageLoader.getInstance().loadContextImage(context, bean.getAway_team().getIcon(), viewHolder.findView(R.id.ivRightIcon));
        ImageLoader.getInstance().loadContextImageWithTransform(context, bean.getGame().getIcon(), viewHolder.findView(R.id.ivIcon), R.mipmap.game_default);

        viewHolder.setText(R.id.tvLeagueName, bean .getLeague().getName());
        // The raw begin time is turned into a string and formatted for the separate start-time
        // field. tvEventTime shows the server-supplied begin_time_str instead.
        String timeStr = TimeUtils.formatTime(String.valueOf(bean.getBegin_time()) ,true);
        viewHolder.setText(R.id.tvEventStartTime, timeStr);
        viewHolder.setText(R.id.tvEventId, bean.get_id());
        // The listener is read at click time, so a listener set after binding still receives
        // clicks on this row.
        viewHolder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener!= null){
                    listener.onEventList(bean);
                }
            }
        });


        // Status visibility is reset before the flag branch because a recycled row may have hidden
        // it in the finished-score case below.
        viewHolder.setVisible(R.id.tvStatus, true);
        // With APP_CHECK_CACHE set, both the status and in-play badges are hidden and the time
        // text is darker. Otherwise the badges follow the bean.
        if (XApplication.APP_CHECK_CACHE) {
            viewHolder.setVisible(R.id.tvGunQiu, false);
            viewHolder.setVisible(R.id.tvStatus, false);
            viewHolder.setTextColor(R.id.tvEventTime, ContextCompat.getColor(context, R.color.color_333333));
        } else {
            viewHolder.setVisible(R.id.tvStatus, true);
            viewHolder.setTextColor(R.id.tvEventTime, ContextCompat.getColor(context, R.color.color_666666));
            // In-play support 0 hides the badge, 1 uses the sp_gunqiu2 background, and any other
            // non-zero value uses sp_gunqiu.
            if(bean.getIs_inplay_support() == 0){
                viewHolder.setVisible(R.id.tvGunQiu, false);
            }else{
                viewHolder.setVisible(R.id.tvGunQiu, true);
                if(bean.getIs_inplay_support() == 1){
                    viewHolder.setBackgroundRes(R.id.tvGunQiu, R.drawable.sp_gunqiu2);
                }else{
                    viewHolder.setBackgroundRes(R.id.tvGunQiu, R.drawable.sp_gunqiu);
                }
            }
        }

        // Live codes 1, 2 and 3 each pick a label and background: 1 shows "视频", while 2 and 3 both
        // show "直播" on different backgrounds. Any other code hides the badge.
        viewHolder.setVisible(R.id.tvLive, true);
        if (bean.getIs_live() == 1) {
            viewHolder.setText(R.id.tvLive, "视频");
            viewHolder.setBackgroundRes(R.id.tvLive, R.drawable.sp_event_live);
        } else if (bean.getIs_live() == 2) {
            viewHolder.setText(R.id.tvLive, "直播");
            viewHolder.setBackgroundRes(R.id.tvLive, R.drawable.sp_event_live2);
        } else if (bean.getIs_live() == 3) {
            viewHolder.setText(R.id.tvLive, "直播");
            viewHolder.setBackgroundRes(R.id.tvLive, R.drawable.sp_event_live3);
        } else {
            viewHolder.setVisible(R.id.tvLive, false);
        }

        // The score is hidden by default, and only event status 3 with both team results non-empty
        // shows it. This block runs last, so it overrides the time and status visibility chosen
        // above. For example, a status-3 row with results "2" and "1" shows the score and hides
        // the status badge, while one with an empty away result keeps the status badge.
        viewHolder.setVisible(R.id.llScore, false);
        if (3 == bean.getEvent_status()){//已结束
            viewHolder.setVisible(R.id.tvEventTime,false);
            if (TextUtils.isEmpty(bean.getHome_team().getResult()) || TextUtils.isEmpty(bean.getAway_team().getResult())){
                viewHolder.setVisible(R.id.llScore,false);
            }else{
                viewHolder.setText(R.id.tvLeftResult, bean.getHome_team().getResult());
                viewHolder.setText(R.id.tvRightResult, bean.getAway_team().getResult());
                viewHolder.setVisible(R.id.llScore, true);
                viewHolder.setVisible(R.id.tvStatus,false);
            }
        }

        // Only the first row can trigger the guide. The flag is cleared before the "guide_1"
        // lookup, so when the stored value is non-zero, later binds do not check again.
        if (position==0 && guideEnabled){
            guideEnabled = false;
            if (SharedPreferencesHelper.getInstance().getInteger("guide_1")==0) {
                LogUtils2.log("显示");
                // Posted to the row view so the overlay is built after this bind returns, once the
                // highlighted container can be located on screen.
                viewHolder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Highlights the row container and places two images at fixed dp offsets
                        // converted to pixels. Clicks on the highlight are not passed through to
                        // the row.
                        final GuideOverlay overlay = new GuideOverlay.Builder(activity)
                                .addHighlight(viewHolder.findView(R.id.ll),1)
                                .addImage(R.mipmap.ic_guide_2, GuideOverlay.dpToPx(activity, -15.0F), GuideOverlay.dpToPx(activity, 280.0F))
                                .addImage(R.mipmap.ic_guide_xyb_2, GuideOverlay.dpToPx(activity, 122.0F), GuideOverlay.dpToPx(activity, 450.0F))
                                .setPerformClickOnHighlight(false)
                                .build();
                        overlay.show();
                        overlay.setCallback(new GuideCallback() {
                            @Override
                            public void onTargetClick(View view) {
                            }

                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onDismiss() {
                                // Closing the guide posts IndexHolder(2) on the default EventBus
                                // for subscribers elsewhere to react to.
                                EventBus.getDefault().post(new IndexHolder(2));
                            }
                        });
                    }
                });
            }
        }
    }

    public void setListener(ListEventCallback listener) {
        this.listener = listener;
    }

    /**
     * Fills the sticky header by joining, with no separator, the day string from formatDay, the
     * clock time, and the weekday derived from that day string.
     */
    @Override
    public void onItemBound(ViewHolder viewHolder, LsEventListBean data, int position) {
        String yymmdd = TimeUtils.formatDay("" + data.getBegin_time(), true);
        viewHolder.setText(R.id.tvTime, yymmdd + TimeUtils.formatClock(data.getBegin_time()) + TimeUtils.formatWeekday(yymmdd));
    }

    /**
     * Arms the one-time guide for the next bind of position 0.
     */
    public void setGuideEnabled(boolean guideEnabled) {
        this.guideEnabled = guideEnabled;
    }
}
