/*
 * Binds LsEventListBean rows for the main event list and, at most once per arming, overlays a
 * first-use guide on the first row. bindItem styles the status badge from the status text, fills
 * in teams, icons, game, league and time, and shows scores while the finished flag taken from the
 * item at position 0 is set. That flag and showGuide are adapter state shared across bind calls,
 * so their effect depends on position 0 being bound before the rows that read them. Taps reach the
 * ListEventCallback set through setClickListener. Dismissing the guide posts an IndexHolder on the
 * default EventBus.
 */
package com.tornetec.event.ui2.event.adapter;

import android.app.Activity;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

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

public class EventListAdapter extends HeaderFooterAdapter<LsEventListBean> {
    private ListEventCallback clickListener;
    private boolean showGuide;
    private Activity activity;

    public EventListAdapter(Activity context, List<LsEventListBean> items, int layoutId) {
        super(context, items, layoutId);
        this.activity = context;
    }

    @Override
    public void bindItem(ViewHolder holder, LsEventListBean item, int pos) {
        // Hidden first so a recycled holder shows nothing for an item whose isEnd() is true. Such
        // an item returns before any other state, including finished, is touched.
        holder.setViewVisible(R.id.ll, false);
        if (item.isEnd()) {
            return;
        }

        holder.setViewVisible(R.id.ll, true);
        if (pos == 0) {
            holder.setViewVisible(R.id.line, true);
        } else {
            holder.setViewVisible(R.id.line, false);
        }

        // When the status text matches none of the three listed values, the else branch below
        // replaces this formatted begin time with getBegin_time_str().
        holder.setText(R.id.tvEventTime, TimeUtils.formatStartTime(String.valueOf(item.getBegin_time()),true));
        holder.setText(R.id.tvStatus, item.getEvent_status_str());
        // 封盘 and 结束 share one badge style and 进行中 has its own. Any other text, including null,
        // gets the grey style and the raw time string.
        if ("封盘".equals(item.getEvent_status_str()) || "结束".equals(item.getEvent_status_str())) {
            holder.setBackgroundResource(R.id.tvStatus, R.drawable.sp_event_fengpan);
            holder.setTextColor(R.id.tvStatus, ContextCompat.getColor(context, R.color.color_f7651f));
        } else if ("进行中".equals(item.getEvent_status_str())) {
            holder.setBackgroundResource(R.id.tvStatus, R.drawable.sp_event_starting);
            holder.setTextColor(R.id.tvStatus, ContextCompat.getColor(context, R.color.color_82c3ff));
        } else {
            holder.setBackgroundResource(R.id.tvStatus, R.drawable.sp_event_wks);
            holder.setTextColor(R.id.tvStatus, ContextCompat.getColor(context, R.color.color_999999));
            holder.setText(R.id.tvEventTime,item.getBegin_time_str());
        }
        holder.setText(R.id.tvBo, "赛制：BO" + item.getBo());

        //联赛相关
        holder.setText(R.id.tvLeftName, item.getHome_team().getName());
        holder.setText(R.id.tvRightName, item.getAway_team().getName());
        ImageLoader.getInstance().loadContextImage(context, item.getHome_team().getIcon(), (ImageView) holder.findView(R.id.ivLeftIcon));
        ImageLoader.getInstance().loadContextImage(context, item.getAway_team().getIcon(), (ImageView) holder.findView(R.id.ivRightIcon));
        ImageLoader.getInstance().loadContextImageWithTransform(context, item.getGame().getIcon(), (ImageView) holder.findView(R.id.ivIcon), R.mipmap.game_default);

        holder.setText(R.id.tvEventId, item.get_id());
        holder.setText(R.id.tvGameName, item.getGame().getName());
        holder.setText(R.id.tvLeagueName, item.getLeague().getName());

        // The anonymous listener captures this bind's item and reads clickListener only when
        // tapped.
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != clickListener) {
                    clickListener.onEventList(item);
                }
            }
        });
        // 今日结果顶部比分
        holder.setViewVisible(R.id.tvStatus, true);
        holder.setViewVisible(R.id.tvVS, true);
        // finished is recomputed only at position 0, from that item's is_finish, and every later
        // row reuses it. Example: if the first item has is_finish 1, a row at position 4 with
        // results 3 and 1 shows 3 : 1 even when its own is_finish is 0.
        if (pos == 0) {
            if (item.getIs_finish()==1){
                finished = true;
            }else {
                finished = false;
            }
        }
        holder.setViewVisible(R.id.llScore, false);
        if (finished) {
            // With the flag set but either result empty, the row keeps the VS label and shows no
            // score block.
            if (TextUtils.isEmpty(item.getHome_team().getResult()) || TextUtils.isEmpty(item.getAway_team().getResult())) {
                holder.setViewVisible(R.id.llScore, false);
                holder.setViewVisible(R.id.tvVS, true);
            } else {
                holder.setText(R.id.tvLeftResult, item.getHome_team().getResult());
                holder.setText(R.id.tvRightResult, item.getAway_team().getResult());
                holder.setViewVisible(R.id.llScore, true);
                holder.setViewVisible(R.id.tvStatus, true);
                holder.setViewVisible(R.id.tvVS, false);
            }

        }
        // This runs after the score logic, so when XApplication.APP_CHECK_CACHE is set the badge,
        // score and VS all stay hidden whatever the branches above chose.
        if (XApplication.APP_CHECK_CACHE) {
            holder.setViewVisible(R.id.tvStatus, false);
            holder.setViewVisible(R.id.llScore, false);
            holder.setViewVisible(R.id.tvVS, false);
        } else {
            holder.setViewVisible(R.id.tvStatus, true);
        }

        // 首页赛事item的新手引导
        if (pos == 0 && showGuide) {
            showGuide = false;
            // The guide opens only while the stored guide_1 integer is 0. Nothing in this class
            // changes that value.
            if (SharedPreferencesHelper.getInstance().getInteger("guide_1") == 0) {
                LogUtils2.log("显示");
                // The overlay is built in a Runnable posted to the row's view, so it runs on the
                // UI thread after this bind has returned rather than in the middle of binding.
                holder.itemView.post(new Runnable() {
                    @Override
                    public void run() {
                        GuideOverlay guide = new GuideOverlay.Builder(activity)
                                .addHighlight(holder.findView(R.id.ll), 1)
                                .addImage(R.mipmap.ic_guide_2, GuideOverlay.dpToPx(activity, -15.0F), GuideOverlay.dpToPx(activity, 280.0F))
                                .addImage(R.mipmap.ic_guide_xyb_2, GuideOverlay.dpToPx(activity, 122.0F), GuideOverlay.dpToPx(activity, 450.0F))
                                .setPerformClickOnHighlight(false)
                                .build();
                        guide.show();
                        // The callback is attached right after show(). Only onDismiss acts,
                        // posting IndexHolder(2) to any EventBus subscriber for that type.
                        guide.setCallback(new GuideCallback() {
                            @Override
                            public void onShow() {

                            }

                            @Override
                            public void onTargetClick(View view) {

                            }

                            @Override
                            public void onDismiss() {
                                EventBus.getDefault().post(new IndexHolder(2));
                            }
                        });
                    }
                });
            }
        }
    }

    /**
     * Arms the one-shot guide. It takes effect at the next bind of position 0.
     */
    public void setShowGuide(boolean b) {
        this.showGuide = b;
    }

    public void onViewClick(View view) {

    }

    public void setClickListener(ListEventCallback clickListener) {
        this.clickListener = clickListener;

    }

    /**
     * Shared across bindItem calls. It starts false and is written only when position 0 is bound.
     */
    boolean finished;

    @Override
    public long getItemIdOf(LsEventListBean item) {
        return item.getHeaderId();
    }

    @Override
    public void onItemBound(ViewHolder holder, LsEventListBean bean, int pos) {

    }
}
