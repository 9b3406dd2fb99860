/*
 * Binds one event row: kickoff date and time, status badge, live badge, in-play marker, teams,
 * league, game, id, and a final score when the event has status 3. bindItem does all the work.
 * Each call sets every conditional view to shown or hidden, so a reused row view does not keep the
 * previous item's state. Later blocks override earlier ones: the XApplication.APP_CHECK_CACHE
 * block can hide the status badge set above, and the score block can show it again. A click hands
 * the bean to the listener given through setListener, if any.
 */
package com.tornetec.event.ui2.event.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.ImageView;

import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.TimeUtils;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.tornetec.event.callback.ListEventCallback;
import com.tornetec.event.utils.ImageLoader;

import java.util.List;

public class EventAdapter extends SimpleHeaderFooterAdapter<LsEventListBean> {
    /**
     * Optional; when it is null, row clicks do nothing.
     */
    private ListEventCallback listener;


    public EventAdapter(Context context, List<LsEventListBean> datas, int layoutResId) {
        super(context, datas, layoutResId);
    }


    public void setListener(ListEventCallback listener) {
        this.listener = listener;
    }


    @Override
    public void bindItem(ViewHolder holder, LsEventListBean bean, int position) {
        // The begin time is turned into a string before formatting. The formatted date is then
        // used twice below: as text, and as the input to formatDateLabel.
        String begin_time = TimeUtils.formatDate("" + bean.getBegin_time(), true);

        holder.setText(R.id.tvTime, begin_time+TimeUtils.formatWeekday(bean.getBegin_time()) + TimeUtils.formatDateLabel(begin_time));
        holder.setText(R.id.tvEventTime, TimeUtils.formatTime(String.valueOf(bean.getBegin_time()), true));

        holder.setText(R.id.tvStatus, bean.getEvent_status_str());
        // The status is matched by exact string. These two values share one badge style, and any
        // other text falls through to the last branch.
        if("封盘".equals(bean.getEvent_status_str()) || "结束".equals(bean.getEvent_status_str()) ){//封盘
            holder.setBackgroundRes(R.id.tvStatus, R.drawable.sp_event_fengpan);
            holder.setTextColor(R.id.tvStatus, ContextCompat.getColor(context,R.color.color_f7651f));
        }else if("进行中".equals(bean.getEvent_status_str()) ){//进行中
            holder.setBackgroundRes(R.id.tvStatus, R.drawable.sp_event_starting);
            holder.setTextColor(R.id.tvStatus, ContextCompat.getColor(context,R.color.color_82c3ff));
        }else{//未开始
            holder.setBackgroundRes(R.id.tvStatus, R.drawable.sp_event_wks);
            holder.setTextColor(R.id.tvStatus, ContextCompat.getColor(context,R.color.color_999999));
            // Only in this branch, the formatted time set above is replaced by the bean's
            // begin_time_str.
            holder.setText(R.id.tvEventTime, bean.getBegin_time_str());
        }

        holder.setVisible(R.id.tvStatus, true);
        holder.setVisible(R.id.tvVS, true);
        holder.setVisible(R.id.tvLive, true);
        // is_live 2 and 3 give the same label; 0 or any other value hides the badge.
        if(bean.getIs_live() == 1){
            holder.setText(R.id.tvLive, "视频");
        }else if(bean.getIs_live() == 2){
            holder.setText(R.id.tvLive, "直播");
        }else if(bean.getIs_live() == 3){
            holder.setText(R.id.tvLive, "直播");
        }else{
            holder.setVisible(R.id.tvLive, false);
        }

        // With the flag set, the status, live and in-play views are hidden whatever was chosen
        // above. Otherwise only is_inplay_support 0 hides the in-play marker.
        if(XApplication.APP_CHECK_CACHE){
            holder.setVisible(R.id.tvGunQiu, false);
            holder.setVisible(R.id.tvLive, false);
            holder.setVisible(R.id.tvStatus, false);

            holder.setTextColor(R.id.tvEventTime, ContextCompat.getColor(context,R.color.color_333333));
        }else{
            holder.setVisible(R.id.tvStatus, true);
            holder.setTextColor(R.id.tvEventTime, ContextCompat.getColor(context,R.color.color_666666));
            if(bean.getIs_inplay_support() == 0){
                holder.setVisible(R.id.tvGunQiu, false);
            }else{
                holder.setVisible(R.id.tvGunQiu, true);
            }
        }

        holder.setText(R.id.tvBo, "BO"+bean.getBo());
        // Home team, away team, game and league must be non-null, or these calls throw.
        holder.setText(R.id.tvLeftName, bean.getHome_team().getName());
        holder.setText(R.id.tvRightName, bean.getAway_team().getName());
        ImageLoader.getInstance().loadContextImage(context, bean.getHome_team().getIcon(), (ImageView)holder.getView(R.id.ivLeftIcon));
        ImageLoader.getInstance().loadContextImage(context, bean.getAway_team().getIcon(), (ImageView)holder.getView(R.id.ivRightIcon));
        ImageLoader.getInstance().loadContextImageWithTransform(context, bean.getGame().getIcon(), (ImageView)holder.getView(R.id.ivIcon), R.mipmap.game_default);
        holder.setText(R.id.tvLeagueName, bean.getLeague().getName());
        holder.setText(R.id.tvGameName, bean.getGame().getName());

        holder.setText(R.id.tvEventId,bean.get_id());

        holder.setOnClickListener(v -> {
            if(listener != null){
                listener.onEventList(bean);
            }
        });

        // Example: status 3 with results "2" and "1" hides the time, shows 2 and 1 with the status
        // badge, and hides VS. If either result is empty, the score stays hidden and VS shows.
        holder.setVisible(R.id.tvEventTime, true);
        holder.setVisible(R.id.llScore, false);
        if(3 == bean.getEvent_status()){//结束的赛事,需要显示比分,隐藏进行中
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
    }
}
