/*
 * Binds LsEventListBean rows for an event results list built on SimpleHeaderFooterAdapter, and
 * fills each group header with a date line in onItemBound. bindItem uses getEvent_status() to
 * decide which of the cancel label, the starting label and the score block show. It then sets the
 * live and in-play badges, the teams, icons, league, time and id. The click listener is looked up
 * when a row is tapped, so setClickListener can be called after binding.
 */
package com.tornetec.event.ui2.event.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.TimeUtils;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.base.XApplication;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.tornetec.event.callback.ListEventCallback;
import com.tornetec.event.utils.ImageLoader;

import java.util.List;

public class EventResultAdapter extends SimpleHeaderFooterAdapter<LsEventListBean> {
    private ListEventCallback clickListener;

    public EventResultAdapter(Context context, List<LsEventListBean> items, int layoutId) {
        super(context, items, layoutId);
    }

    @Override
    public long getItemIdOf(LsEventListBean item) {
        // Supplies the header id that the base adapter uses for this item.
        return item.getHeaderId();
    }

    @Override
    public void bindItem(ViewHolder holder, LsEventListBean item, int pos) {
        TextView tvLeftResult = (TextView) holder.findView(R.id.tvLeftResult);
        TextView tvRightResult = (TextView) holder.findView(R.id.tvRightResult);
        // The bold typeface is reapplied on every bind, so recycled holders keep the score text
        // bold.
        tvLeftResult.setTypeface(com.androidkun.xtablayout.TypefaceHelper.bold(context));
        tvRightResult.setTypeface(com.androidkun.xtablayout.TypefaceHelper.bold(context));

        // tvCancel starts with the item's status text. Status 5 later replaces it with 延期, and
        // status 2 hides it.
        holder.setText(R.id.tvCancel, item.getEvent_status_str());
        // 今日结果顶部比分
        holder.setViewVisible(R.id.tvVS, true);
        // For status 3 with both results present, the score replaces VS. If either result is
        // empty, the score block stays hidden and VS stays shown.
        if (3 == item.getEvent_status()) {
            if (TextUtils.isEmpty(item.getHome_team().getResult()) || TextUtils.isEmpty(item.getAway_team().getResult())) {
                holder.setViewVisible(R.id.tvCancel, true);
                holder.setViewVisible(R.id.llScore, false);
                holder.setViewVisible(R.id.tvStarting, false);
            } else {
                holder.setViewVisible(R.id.tvCancel, true);
                holder.setViewVisible(R.id.llScore, true);
                holder.setViewVisible(R.id.tvVS, false);
                holder.setViewVisible(R.id.tvStarting, false);
                tvLeftResult.setText(item.getHome_team().getResult());
                tvRightResult.setText(item.getAway_team().getResult());

            }

        } else if (2 == item.getEvent_status()) {
            holder.setViewVisible(R.id.tvCancel, false);
            holder.setViewVisible(R.id.tvStarting, true);
            holder.setViewVisible(R.id.llScore, false);
        } else {
            holder.setViewVisible(R.id.tvCancel, true);
            holder.setViewVisible(R.id.llScore, false);
            holder.setViewVisible(R.id.tvStarting, false);
            if (5 == item.getEvent_status()) {
                holder.setText(R.id.tvCancel,"延期");
            }
        }

        // tvLive is made visible first and is hidden only when is_live is not 1, 2 or 3. A value
        // of 1 shows 视频, and 2 or 3 show 直播.
        holder.setViewVisible(R.id.tvLive, true);
        if (item.getIs_live() == 1) {//视频
            holder.setText(R.id.tvLive, "视频");
        } else if (item.getIs_live() == 2 || item.getIs_live() == 3) {//直播
            holder.setText(R.id.tvLive, "直播");
        } else {//不支持
            holder.setViewVisible(R.id.tvLive, false);
        }

        holder.setText(R.id.tvBo, "BO" + item.getBo());

        //联赛相关
        holder.setText(R.id.tvLeftName, item.getHome_team().getName());
        holder.setText(R.id.tvRightName, item.getAway_team().getName());
        ImageLoader.getInstance().loadContextImage(context, item.getHome_team().getIcon(), (ImageView) holder.findView(R.id.ivLeftIcon));
        ImageLoader.getInstance().loadContextImage(context, item.getAway_team().getIcon(), (ImageView) holder.findView(R.id.ivRightIcon));
        ImageLoader.getInstance().loadContextImageWithTransform(context, item.getGame().getIcon(), (ImageView) holder.findView(R.id.ivIcon), R.mipmap.game_default);
        holder.setText(R.id.tvLeagueName, item.getLeague().getName());

        holder.setText(R.id.tvEventTime, TimeUtils.formatStartDate(String.valueOf(item.getBegin_time()),true));
        holder.setText(R.id.tvEventId, item.get_id());
        // When XApplication.APP_CHECK_CACHE is set, both badges are hidden, overriding the tvLive
        // choice above. Otherwise any non-zero getIs_inplay_support() shows tvGunQiu.
        if (XApplication.APP_CHECK_CACHE) {
            holder.setViewVisible(R.id.tvGunQiu, false);
            holder.setViewVisible(R.id.tvLive, false);
        } else {
            //滚球信息
            if (item.getIs_inplay_support() != 0) {//支持滚球
                holder.setViewVisible(R.id.tvGunQiu, true);
                if (item.getIs_inplay_support() ==1) {
                } else {
                }
            } else {
                holder.setViewVisible(R.id.tvGunQiu, false);
            }
        }
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (null != clickListener) {
                    clickListener.onEventList(item);
                }
            }
        });
    }

    public void setClickListener(ListEventCallback clickListener) {
        this.clickListener = clickListener;

    }

    @Override
    public void onItemBound(ViewHolder holder, LsEventListBean bean, int pos) {
        // The header text joins three parts in order: the formatted date of getBegin_time(), its
        // weekday, and a label that formatDateLabel derives from the already formatted date
        // string.
        String time = TimeUtils.formatDateTime("" + bean.getBegin_time(), true);
        holder.setText(R.id.tvTime, time + TimeUtils.formatWeekday(bean.getBegin_time()) + TimeUtils.formatDateLabel(time));
    }
}
