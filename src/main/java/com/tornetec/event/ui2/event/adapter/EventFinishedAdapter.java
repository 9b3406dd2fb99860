/*
 * Binds each LsEventListBean into a row of a finished-events list built on HeaderFooterAdapter. A
 * row shows a status badge styled by its status text, the team names and icons, the game and
 * league labels, a short start time and, for status 3, the score. bindItem first resets each view
 * it toggles, because a recycled holder keeps the visibility of the row it showed before. Taps go
 * to the ListEventCallback set through setClickListener. The listener is read at click time, so it
 * may be set after rows are bound.
 */
package com.tornetec.event.ui2.event.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.app.libs.utils.sticky.HeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.TimeUtils;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.tornetec.event.callback.ListEventCallback;
import com.tornetec.event.utils.ImageLoader;

import java.util.List;

public class EventFinishedAdapter extends HeaderFooterAdapter<LsEventListBean> {
    private ListEventCallback clickListener;

    public EventFinishedAdapter(Context context, List<LsEventListBean> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public void bindItem(ViewHolder holder, LsEventListBean item, int pos) {
        // The ll container is hidden first so that a recycled holder shows no old content. An item
        // whose isEnd() is true binds nothing else.
        holder.setViewVisible(R.id.ll, false);
        if (item.isEnd()) {
            return;
        }

        holder.setViewVisible(R.id.ll, true);
        // Only the row at position 0 shows the line view. Other positions hide it explicitly, so a
        // holder that was once the first row loses the line.
        if (pos == 0) {
            holder.setViewVisible(R.id.line, true);
        } else {
            holder.setViewVisible(R.id.line, false);
        }

        holder.setText(R.id.tvStatus, item.getEvent_status_str());
        // The badge style is chosen from the status text. 封盘 and 结束 share one drawable and colour,
        // 进行中 gets another, and any other text, including null, falls to the grey default.
        if ("封盘".equals(item.getEvent_status_str()) || "结束".equals(item.getEvent_status_str())) {
            holder.setBackgroundResource(R.id.tvStatus, R.drawable.sp_event_fengpan);
            holder.setTextColor(R.id.tvStatus, ContextCompat.getColor(context, R.color.color_f7651f));
        } else if ("进行中".equals(item.getEvent_status_str())) {
            holder.setBackgroundResource(R.id.tvStatus, R.drawable.sp_event_starting);
            holder.setTextColor(R.id.tvStatus, ContextCompat.getColor(context, R.color.color_82c3ff));
        } else {
            holder.setBackgroundResource(R.id.tvStatus, R.drawable.sp_event_wks);
            holder.setTextColor(R.id.tvStatus, ContextCompat.getColor(context, R.color.color_999999));
        }
        holder.setText(R.id.tvBo, "赛制：BO" + item.getBo());

        //联赛相关
        holder.setText(R.id.tvLeftName, item.getHome_team().getName());
        holder.setText(R.id.tvRightName, item.getAway_team().getName());
        ImageLoader.getInstance().loadContextImage(context, item.getHome_team().getIcon(), (ImageView) holder.findView(R.id.ivLeftIcon));
        ImageLoader.getInstance().loadContextImage(context, item.getAway_team().getIcon(), (ImageView) holder.findView(R.id.ivRightIcon));
        // The game icon goes through loadContextImageWithTransform with R.mipmap.game_default
        // passed alongside it. The team icons above use the plain loader.
        ImageLoader.getInstance().loadContextImageWithTransform(context, item.getGame().getIcon(), (ImageView) holder.findView(R.id.ivIcon), R.mipmap.game_default);

        holder.setText(R.id.tvEventId, item.get_id());
        holder.setText(R.id.tvGameName, item.getGame().getName());
        holder.setText(R.id.tvLeagueName, item.getLeague().getName());
        // begin_time is turned into a String because formatStartTimeShort takes one.
        holder.setText(R.id.tvEventTime, TimeUtils.formatStartTimeShort(String.valueOf(item.getBegin_time()),true));

        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != clickListener) {
                    clickListener.onEventList(item);
                }
            }
        });
        holder.setViewVisible(R.id.tvStatus, true);
        holder.setViewVisible(R.id.tvVS, true);
        // When XApplication.APP_CHECK_CACHE is set, the badge is hidden here, but the status 3
        // branch below makes it visible again.
        if (XApplication.APP_CHECK_CACHE) {
            holder.setViewVisible(R.id.tvStatus, false);
        } else {
            holder.setViewVisible(R.id.tvStatus, true);
        }

        holder.setViewVisible(R.id.llScore, false);
        // 今日结果顶部比分
        if (3 == item.getEvent_status()) {
            holder.setViewVisible(R.id.llScore, true);
            holder.setViewVisible(R.id.tvStatus, true);
            holder.setViewVisible(R.id.tvVS, false);
            if (TextUtils.isEmpty(item.getHome_team().getResult()) || TextUtils.isEmpty(item.getAway_team().getResult())) {
                holder.setText(R.id.tvLeftResult, "0");
                holder.setText(R.id.tvRightResult, "0");
            } else {
                holder.setText(R.id.tvLeftResult, item.getHome_team().getResult());
                holder.setText(R.id.tvRightResult, item.getAway_team().getResult());
            }


        }

    }

    public void setClickListener(ListEventCallback clickListener) {
        this.clickListener = clickListener;

    }

    @Override
    public long getItemIdOf(LsEventListBean item) {
        // Supplies the item's header id to the base adapter as this item's id.
        return item.getHeaderId();
    }

    @Override
    public void onItemBound(ViewHolder holder, LsEventListBean bean, int pos) {

    }
}
