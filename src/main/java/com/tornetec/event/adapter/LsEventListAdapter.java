/*
 * Shows a list of events in which rows get their id from the event's header id. onItemBound fills
 * the league name, game name and game icon, and bindItem fills teams, score, start time and
 * status. Taps on the follow icon and on the content area go to the ListEventCallback set through
 * setListener, and a tap is ignored while no listener is set.
 */
package com.tornetec.event.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.libs.utils.LoginChecker;
import com.app.libs.utils.sticky.SimpleHeaderFooterAdapter;
import com.dfsspe.event.R;
import com.pelrania.myutils.TimeUtils;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.tornetec.event.callback.ListEventCallback;
import com.tornetec.event.utils.ImageLoader;

import java.util.List;

/**
 * @Package com.tornetec.event.adapter
 * 赛事列表适配器
 */
public class LsEventListAdapter extends SimpleHeaderFooterAdapter<LsEventListBean> {

    private ListEventCallback listener;

    public LsEventListAdapter(Context context, List<LsEventListBean> dados, int layoutId) {
        super(context, dados, layoutId);
    }

    @Override
    public long getItemIdOf(LsEventListBean expenseRecordBean) {
        return expenseRecordBean.getHeaderId();
    }

    private void bindEvent(ViewHolder holder, LsEventListBean ordinaryEvent) {
        holder.setText(R.id.tvEventBo, "BO" + ordinaryEvent.getBo());
        // A bet_status of 1 switches the label, text colour and background together to the open
        // 可竞猜 style. Any other value gets the 封盘 style.
        holder.setText(R.id.tvGuessStatus, 1 == ordinaryEvent.getBet_status() ? "可竞猜" : "封盘");
        holder.setTextColor(R.id.tvGuessStatus, 1 == ordinaryEvent.getBet_status() ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.color_979797));
        holder.setBackgroundRes(R.id.tvGuessStatus, 1 == ordinaryEvent.getBet_status() ? R.drawable.corners2_solid_ff6600_shape : R.drawable.corners2_solid_26979797_shape);
        holder.setText(R.id.tvEventStatus, ordinaryEvent.getEvent_status_str());
        // The status text is filled for every row but is visible only when event_status is 1.
        holder.setVisible(R.id.tvEventStatus, 1 == ordinaryEvent.getEvent_status());
        holder.setText(R.id.tvEventStartTime, TimeUtils.formatDate(String.valueOf(ordinaryEvent.getBegin_time()), true));
        String event_status = String.valueOf(ordinaryEvent.getEvent_status());
        TextView tvScore = (TextView) holder.getView(R.id.tvScore);
        // The score is shown only when event_status is 3 and both teams have a non-empty result,
        // e.g. "2 : 1". Otherwise the text is "VS".
        if ("3".equals(event_status) && !TextUtils.isEmpty(ordinaryEvent.getHome_team().getResult()) && !TextUtils.isEmpty(ordinaryEvent.getAway_team().getResult())) {
            tvScore.setText(ordinaryEvent.getHome_team().getResult() + " : " + ordinaryEvent.getAway_team().getResult());
        } else {
            tvScore.setText("VS");
        }
        holder.setText(R.id.tvHomeTeam, ordinaryEvent.getHome_team().getName());
        holder.setText(R.id.tvAwayTeam, ordinaryEvent.getAway_team().getName());
        holder.setVisible(R.id.imgLiveStatus, 1 == ordinaryEvent.getIs_live());
        // The follow state is captured at bind time, and the icon shows the followed image only
        // for "1".
        String is_follow = String.valueOf(ordinaryEvent.getIs_follow());
        holder.setImageRes(R.id.imgAttention, "1".equals(is_follow) ? R.drawable.ic_interest : R.drawable.ic_not_interest);

        ImageLoader.getInstance().loadContextImage(context, ordinaryEvent.getHome_team().getIcon(), (ImageView) holder.getView(R.id.imgHomeTeam));
        ImageLoader.getInstance().loadContextImage(context, ordinaryEvent.getAway_team().getIcon(), (ImageView) holder.getView(R.id.imgAwayTeam));
        holder.getView(R.id.imgAttention).setOnClickListener(v -> {
            // When requireSecondLoginThrottled returns true, the tap is dropped and nothing is
            // reported.
            if (LoginChecker.requireSecondLoginThrottled(context)) {
                return;
            }
            if (listener != null) {
                // Reports the position at tap time, the opposite follow value ("1" becomes "0",
                // anything else becomes "1") and the event id, through onError.
                listener.onError(holder.getAdapterPosition(), "1".equals(is_follow) ? "0" : "1", ordinaryEvent.get_id());
            }
        });

        holder.getView(R.id.rlContent).setOnClickListener(v -> {
            if (listener != null) {
                // A tap on the content area passes the whole bean bound to this row.
                listener.onEventList(ordinaryEvent);
            }
        });
    }

    @Override
    public void bindItem(ViewHolder holder, LsEventListBean expenseRecordBean, int position) {
        bindEvent(holder, expenseRecordBean);
    }

    @Override
    public void onItemBound(ViewHolder holder, LsEventListBean expenseRecordBean, int position) {
        holder.setText(R.id.tvLeagueName, expenseRecordBean.getLeague().getName());
        holder.setText(R.id.tvEventName, expenseRecordBean.getGame().getName());
        // The game icon is loaded with R.mipmap.game_default passed alongside its URL.
        ImageLoader.getInstance().loadContextImageWithTransform(context, expenseRecordBean.getGame().getIcon(), (ImageView) holder.getView(R.id.ivIcon), R.mipmap.game_default);
    }

    public void setListener(ListEventCallback listener) {
        this.listener = listener;
    }
}
