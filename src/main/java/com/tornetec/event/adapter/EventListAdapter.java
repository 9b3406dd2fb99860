/*
 * Binds one event per list row: game icon, teams, start time, follow state and a guess-status
 * badge, plus an odds block shown when the event is open. On each bind it filters the event's sp
 * entries into selectedSpList and gives them to a new OddsItemAdapter. That adapter's selections
 * are forwarded to the BettingCallback set through setOddsListener. Expand and follow taps go to
 * EventActionListener, and detail taps open CompetitionDetailsActivity. The adapter never changes
 * isOpen or the follow flag itself, so the owner must update the item and rebind.
 */
package com.tornetec.event.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.app.libs.utils.LoginChecker;
import com.dfsspe.event.R;
import com.pelrania.myutils.TimeUtils;
import com.pelrania.myutils.adapter.CommonAdapter;
import com.pelrania.myutils.adapter.DensityUtil;
import com.pelrania.myutils.adapter.ViewHolder;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.dalmenex.mvp.bean.RollBallBettingBean;
import com.dalmenex.mvp.bean.SpBean;
import com.tornetec.event.callback.BettingCallback;
import com.tornetec.event.ui.competition.CompetitionDetailsActivity;
import com.tornetec.event.utils.ImageLoader;

import java.util.ArrayList;
import java.util.List;

// 赛事列表中单个赛事条目适配器，支持展开显示赔率
public class EventListAdapter extends CommonAdapter<LsEventListBean> {
    private EventListAdapter.EventActionListener listener;
    /**
     * onSpSelected is called on this without a null check, so it must be set before any odds in a
     * row can be tapped.
     */
    private BettingCallback oddsListener;
    private String categoryId;
    private String sportId;
    /**
     * Replaced on each bind with a new list of at most three sp entries that have exactly two options.
     */
    List<SpBean> selectedSpList = new ArrayList<>();

    public EventListAdapter(Context context, List<LsEventListBean> dataList, String categoryId,
                            String sportId, DensityUtil<LsEventListBean> itemListener) {
        super(context, dataList, itemListener);
        this.categoryId = categoryId;
        this.sportId = sportId;
    }

    /**
     * Starts CompetitionDetailsActivity with the event id, league name, team names and logos read
     * from the item, plus this adapter's categoryId and sportId. Any exception while reading the
     * item or starting the activity, such as a missing league or team, is printed, and nothing
     * opens.
     */
    private void openCompetitionDetails(LsEventListBean item) {
        try {
            Intent intent = new Intent(context, CompetitionDetailsActivity.class);
            intent.putExtra("competitionId", item.get_id());
            intent.putExtra("categoryId", categoryId);
            intent.putExtra("leagueName", item.getLeague().getName());
            intent.putExtra("homeName", item.getHome_team().getName());
            intent.putExtra("awayName", item.getAway_team().getName());
            intent.putExtra("homeLogo", item.getHome_team().getIcon());
            intent.putExtra("awayLogo", item.getAway_team().getIcon());
            intent.putExtra("sportFId", sportId);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void convert(ViewHolder holder, final LsEventListBean item, final int position) {
        // 已结束或空数据的条目不显示
        if (item.isEnd() || item.isNullData()) {
            // Returning here skips every step below, including the click listeners.
            return;
        }

        ImageLoader.getInstance().loadImageWithCrossFade(context, item.getGame().getIcon(),
                (ImageView) holder.getView(R.id.imgSport), R.mipmap.game_default);
        holder.setText(R.id.tvEventId, item.get_id());
        holder.setText(R.id.tvEventStartTime, TimeUtils.formatTime(String.valueOf(item.getBegin_time()), true));
        holder.setText(R.id.tvEventBo, "BO" + item.getBo());
        holder.setImageResource(R.id.imgAttention, item.getIs_follow() == 0 ? R.drawable.ic_not_interest : R.drawable.ic_interest);
        holder.setText(R.id.tvLeagueName, item.getGame().getName() + " " + item.getLeague().getName());
        // A bet_status of 1 selects the open label, white text and one background, and any other
        // value selects the closed label and grey styling.
        holder.setText(R.id.tvGuessStatus, 1 == item.getBet_status() ? "可竞猜" : "封盘");
        holder.setTextColor(R.id.tvGuessStatus, 1 == item.getBet_status() ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.color_6e6e6e));
        holder.setBackground(R.id.tvGuessStatus, 1 == item.getBet_status() ? context.getResources().getDrawable(R.drawable.radius_10_solid_fd892f_shape) : context.getResources().getDrawable(R.drawable.radius_10_solid_339b9b9b_shape));
        holder.setText(R.id.tvEventStatusAndTime, item.getEvent_status_str() + " | " + item.getBegin_time_str());
        ImageLoader.getInstance().loadContextImage(context, item.getHome_team().getIcon(), (ImageView) holder.getView(R.id.imgHomeTeam));
        ImageLoader.getInstance().loadContextImage(context, item.getAway_team().getIcon(), (ImageView) holder.getView(R.id.imgAwayTeam));
        holder.setText(R.id.tvHomeTeam, item.getHome_team().getName());
        holder.setText(R.id.tvAwayTeam, item.getAway_team().getName());
        // The odds block only reflects item.isOpen() at bind time. It changes through onOpenToggle
        // followed by a rebind.
        holder.setVisible(R.id.llOdds, item.isOpen());
        RecyclerView rvOddList = (RecyclerView) holder.getView(R.id.rvOdd);
        rvOddList.setLayoutManager(new LinearLayoutManager(context));
        if (item.getSp() != null && item.getSp().size() > 0) {
            // Keeps, in their original order, the first three sp entries whose op list has exactly
            // two options, which is the shape OddsItemAdapter reads. Example: op sizes [2, 3, 2,
            // 2, 2] keep entries 0, 2 and 3, and the cap drops entry 4.
            selectedSpList = new ArrayList<>();
            int length = item.getSp().size();
            for (int i = 0; i < length; i++) {
                if ((item.getSp().get(i).getOp() != null) && (item.getSp().get(i).getOp().size() == 2)) {
                    if (selectedSpList.size() < 3) {
                        selectedSpList.add(item.getSp().get(i));
                    }
                }
            }
            // A fresh adapter is built on each bind with this event, so its bet status and team
            // data match the current row.
            OddsItemAdapter oddsItemAdapter = new OddsItemAdapter(context, selectedSpList, R.layout.guess_odds_item, item);
            rvOddList.setAdapter(oddsItemAdapter);
            // Only selections are passed on to oddsListener, and onBetSubmitted does nothing here.
            oddsItemAdapter.setOddsListener(new BettingCallback() {
                @Override
                public void onSpSelected(SpBean sp, LsEventListBean event, int opIndex) {
                    oddsListener.onSpSelected(sp, event, opIndex);
                }

                @Override
                public void onBetSubmitted(RollBallBettingBean betRequest, String eventId, String oddsId,
                                           long amount, int payChannel, int returnType, int autoExchange) {

                }
            });
        }

        // Sends the open state from before the tap. holder.getAdapterPosition() is read at click
        // time, so it gives the row's current place rather than the position it was bound at.
        holder.getView(R.id.llContent1).setOnClickListener(view -> {
                    if (listener != null)
                        listener.onOpenToggle(item.isOpen(), holder.getAdapterPosition(), item.get_id());
                }
        );

        // vDetail1, vDetail2 and tvMorePlay all open the same details screen.
        holder.getView(R.id.vDetail1).setOnClickListener(view -> {
            openCompetitionDetails(item);
        });
        holder.getView(R.id.vDetail2).setOnClickListener(view -> {
            openCompetitionDetails(item);
        });
        holder.getView(R.id.imgAttention).setOnClickListener(view -> {
            // The login check runs first, and the tap stops when it returns true. The listener
            // gets is_follow as a string, plus guanZhuAction1 when is_follow is 0 and
            // guanZhuAction0 otherwise.
            if (LoginChecker.requireSecondLoginThrottled(context)) return;
            if (listener != null)
                listener.onFollowClick(holder.getAdapterPosition(), String.valueOf(item.getIs_follow()), item.get_id(), item.getIs_follow() == 0 ? R.string.guanZhuAction1 : R.string.guanZhuAction0);
        });
        holder.getView(R.id.vOddList).setOnClickListener(view -> {
            if (listener != null)
                listener.onOpenToggle(item.isOpen(), holder.getAdapterPosition(), item.get_id());
        });
        holder.getView(R.id.tvMorePlay).setOnClickListener(view -> {
            openCompetitionDetails(item);
        });
    }

    public void setListener(EventListAdapter.EventActionListener listener) {
        this.listener = listener;
    }

    public void setOddsListener(BettingCallback oddsListener) {
        this.oddsListener = oddsListener;
    }

    /**
     * Callbacks for row taps, where each position is the adapter position read at click time.
     */
    public interface EventActionListener {
        void onFollowClick(int position, String isFollow, String eventId, int stringResId);

        void onOpenToggle(boolean isOpen, int position, String eventId);
    }
}
