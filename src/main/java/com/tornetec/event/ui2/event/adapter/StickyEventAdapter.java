/*
 * Binds event rows of a sticky-header list: onItemBound writes the date header text, bindItem
 * fills the row body, and getItemIdOf gives each bean's header id. Rows whose bean is an end
 * marker are hidden and left unfilled. Two fields carry state between binds. finished is set
 * whenever position 0 binds and then decides score display for every row bound after it.
 * pendingGuide, set through setPendingGuide, lets the next bind of position 0 show a one-time
 * guide overlay over that row.
 */
package com.tornetec.event.ui2.event.adapter;

import android.app.Activity;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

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

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @类介绍：赛事
 */
public class StickyEventAdapter extends HeaderFooterAdapter<LsEventListBean> {

    /**
     * Optional; when it is null, row clicks do nothing.
     */
    private ListEventCallback listener;

    /**
     * Copied from the is_finish value of the item at position 0, so all rows follow the first
     * item. If that item has is_finish 1, every row with both results shows a score.
     */
    boolean finished = false;
    private Activity activity;
    /**
     * One-shot request, cleared at the next bind of position 0 whether or not the overlay is
     * shown.
     */
    private boolean pendingGuide = false;

    public StickyEventAdapter(Activity activity, List<LsEventListBean> list, int layoutId) {
        super(activity, list, layoutId);
        this.activity = activity;
    }

    public void setListener(ListEventCallback listener) {
        this.listener = listener;
    }

    @Override
    public long getItemIdOf(LsEventListBean object) {
        // Each bean's id is its header id, so beans with the same header id return the same value.
        return object.getHeaderId();
    }

    public void onItemViewClick(View view) {
    }

    @Override
    public void bindItem(ViewHolder holder, LsEventListBean bean, final int position) {
        // ll is hidden first and shown only after the end-marker check. An end-marker row
        // therefore stays hidden, and none of its other views are updated.
        holder.setVisible(R.id.ll, false);
        if(bean.isEnd()){//隐藏最后一个尾部
            return;
        }
        holder.setVisible(R.id.ll, true);


        holder.setText(R.id.tvStatus, bean.getEvent_status_str());

        // The badge style follows the exact status string. The fallback uses sp_event_wanfa with
        // color_fbc975.
        if("封盘".equals(bean.getEvent_status_str()) || "结束".equals(bean.getEvent_status_str()) ){//封盘
            holder.setBackgroundRes(R.id.tvStatus, R.drawable.sp_event_fengpan);
            holder.setTextColor(R.id.tvStatus, ContextCompat.getColor(context,R.color.color_999999));
        }else if("进行中".equals(bean.getEvent_status_str()) ){//进行中
            holder.setBackgroundRes(R.id.tvStatus, R.drawable.sp_event_starting);
            holder.setTextColor(R.id.tvStatus, ContextCompat.getColor(context,R.color.color_82c3ff));
        }else{
            holder.setBackgroundRes(R.id.tvStatus, R.drawable.sp_event_wanfa);
            holder.setTextColor(R.id.tvStatus, ContextCompat.getColor(context,R.color.color_fbc975));
        }


        holder.setText(R.id.tvBo, "BO"+bean.getBo());
        // Home team, away team, game and league must be non-null, or these calls throw.
        holder.setText(R.id.tvLeftName, bean.getHome_team().getName());
        holder.setText(R.id.tvRightName, bean.getAway_team().getName());
        ImageLoader.getInstance().loadContextImage(context, bean.getHome_team().getIcon(), (ImageView)holder.getView(R.id.ivLeftIcon));
        ImageLoader.getInstance().loadContextImage(context, bean.getAway_team().getIcon(), (ImageView)holder.getView(R.id.ivRightIcon));
        ImageLoader.getInstance().loadContextImageWithTransform(context, bean.getGame().getIcon(), (ImageView)holder.getView(R.id.ivIcon), R.mipmap.game_default);
        holder.setText(R.id.tvLeagueName, bean.getLeague().getName());

        holder.setText(R.id.tvEventTime, TimeUtils.formatTime(String.valueOf(bean.getBegin_time()), true));

        holder.setText(R.id.tvEventId,bean.get_id());

        holder.setOnClickListener(v -> {
            if(listener != null){
                listener.onEventList(bean);
            }
        });

        holder.setVisible(R.id.tvStatus, true);
        holder.setVisible(R.id.tvVS, true);
        holder.setVisible(R.id.tvLive, true);
        // is_live 2 and 3 show the same label; any other value hides the badge.
        if(bean.getIs_live() == 1){
            holder.setText(R.id.tvLive, "视频");
        }else if(bean.getIs_live() == 2){
            holder.setText(R.id.tvLive, "直播");
        }else if(bean.getIs_live() == 3){
            holder.setText(R.id.tvLive, "直播");
        }else{
            holder.setVisible(R.id.tvLive, false);
        }

        // Only position 0 updates finished; other positions keep the value from the last
        // position-0 bind.
        if(position == 0){
            if(bean.getIs_finish()==1){
                finished = true;
            }else{
                finished = false;
            }

        }
        holder.setVisible(R.id.tvEventTime, true);
        holder.setVisible(R.id.llScore, false);
        // Example: with finished true and results "3" and "0", the time and VS are hidden and 3
        // and 0 show. If either result is empty, VS shows instead.
        if(finished){//结束的赛事,需要显示比分,隐藏进行中
            holder.setVisible(R.id.tvEventTime, false);

            if(!TextUtils.isEmpty(bean.getHome_team().getResult()) && !TextUtils.isEmpty(bean.getAway_team().getResult())){
                holder.setText(R.id.tvLeftResult, bean.getHome_team().getResult());
                holder.setText(R.id.tvRightResult, bean.getAway_team().getResult());
                holder.setVisible(R.id.llScore, true);

                holder.setVisible(R.id.tvStatus, true);
                holder.setVisible(R.id.tvVS, false);
            }else{
                holder.setVisible(R.id.llScore, false);
                holder.setVisible(R.id.tvVS, true);
            }
        }


        // Runs after the score block, so when the flag is set it also hides any score and VS shown
        // above.
        if(XApplication.APP_CHECK_CACHE){
            holder.setVisible(R.id.tvGunQiu, false);
            holder.setVisible(R.id.tvLive, false);
            holder.setVisible(R.id.tvStatus, false);
            holder.setVisible(R.id.llScore, false);
            holder.setVisible(R.id.tvVS, false);


            holder.setTextColor(R.id.tvEventTime, ContextCompat.getColor(context,R.color.color_333333));
        }else{
            holder.setVisible(R.id.tvStatus, true);
            holder.setTextColor(R.id.tvEventTime, ContextCompat.getColor(context,R.color.color_666666));

            if(bean.getIs_inplay_support() == 0){
                holder.setVisible(R.id.tvGunQiu, false);
            }else{
                holder.setVisible(R.id.tvGunQiu, true);
                TextView tvGunQiu = holder.getTextView(R.id.tvGunQiu);
                // is_inplay_support 1 gets the highlighted icon with #5099F3 text; any other
                // nonzero value gets the plain icon with #999999.
                if(bean.getIs_inplay_support() == 1){
                    tvGunQiu.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_event_gunpan_p, 0, 0, 0);
                    holder.setTextColor(R.id.tvGunQiu, Color.parseColor("#5099F3"));
                }else{
                    tvGunQiu.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_event_gunpan, 0, 0, 0);
                    holder.setTextColor(R.id.tvGunQiu, Color.parseColor("#999999"));
                }
            }
        }

        // pendingGuide is cleared before the preference is read, so each setPendingGuide(true)
        // allows at most one attempt. The overlay shows only when guide_1 is 0.
        if (position == 0 && pendingGuide) {
            pendingGuide = false;
            Integer guide = SharedPreferencesHelper.getInstance().getInteger("guide_1");
            if (guide == 0) {
                LogUtils2.debug("显示");
                // Posting defers building the overlay until after this bind, on the UI thread, so
                // the highlight targets the row once it has been laid out.
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        GuideOverlay overlay = new GuideOverlay.Builder(activity)
                                .addHighlight(holder.getView(R.id.ll), 1)
                                .addImage(R.mipmap.ic_guide_2, GuideOverlay.dpToPx(activity, -15), GuideOverlay.dpToPx(activity, 280))
                                .addImage(R.mipmap.ic_guide_xyb_2, GuideOverlay.dpToPx(activity, 122), GuideOverlay.dpToPx(activity, 450))
                                .setCancelable(false)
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
                            public void onDismiss() {//引导结束
                                // Dismissing the guide posts IndexHolder(2) on the default
                                // EventBus for its subscribers.
                                EventBus.getDefault().post(new IndexHolder(2));
                            }
                        });
                    }
                });
            }
        }

    }

    @Override
    public void onItemBound(ViewHolder holder, LsEventListBean bean, int position) {
        // Writes the same date, weekday and label text as the plain list adapter, here into the
        // header's tvTime.
        String begin_time = TimeUtils.formatDate(bean.getBegin_time() + "", true);
        holder.setText(R.id.tvTime, begin_time + TimeUtils.formatWeekday(bean.getBegin_time()) + TimeUtils.formatDateLabel(begin_time));
    }

    public void setPendingGuide(boolean pendingGuide) {
        this.pendingGuide = pendingGuide;
    }

}
