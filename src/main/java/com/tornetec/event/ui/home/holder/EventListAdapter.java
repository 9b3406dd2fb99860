/*
 * Shows a list of match entries in a RecyclerView and opens a match-details screen when a row is
 * tapped. The adapter inflates one row layout per holder. Each holder fills in the league name,
 * team logos and names, and start time. It then shows either a " vs " placeholder or the score. On
 * a tap it records an analytics event and starts CompetitionDetailsActivity with the entry's
 * fields as extras. The list passed to the constructor is kept by reference.
 */
package com.tornetec.event.ui.home.holder;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.LsEventListBean;
import com.tornetec.event.ui.competition.CompetitionDetailsActivity;
import com.tornetec.event.utils.ImageLoader;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class EventListAdapter extends RecyclerView.Adapter<EventListAdapter.EventViewHolder> {

    /**
     * Backing list. It may be null, in which case getItemCount reports zero rows.
     */
    private List<LsEventListBean> items;
    /**
     * Used to build the inflater, as the launch context for the details screen, and for the
     * analytics call.
     */
    private Context context;
    private LayoutInflater inflater;

    public EventListAdapter(Context context, List<LsEventListBean> items) {
        this.context = context;
        this.items = items;
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public void onBindViewHolder(@NonNull EventViewHolder holder, int position) {
        // Binding is delegated to the holder. A null entry at this position makes bind return
        // early, so the recycled row keeps whatever it showed before.
        holder.bind(items.get(position));
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @NonNull
    @Override
    public EventViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // The view type argument is ignored, so every row uses the same layout. Passing the parent
        // with attachToRoot false gives the row the parent's layout params without adding it,
        // because RecyclerView adds the row itself.
        return new EventViewHolder(inflater.inflate(R.layout.recommend_event_item2, viewGroup, false));
    }

    /**
     * Non-static inner class so openDetails can use the adapter's context.
     */
    protected class EventViewHolder extends RecyclerView.ViewHolder {
        private ImageView homeLogo, awayLogo;
        private TextView homeName, awayName, time, leagueName, score;

        /**
         * Views are looked up once per holder and reused for every later bind.
         */
        public EventViewHolder(View itemView) {
            super(itemView);
            leagueName = (TextView) itemView.findViewById(R.id.tvLeagueName);
            homeLogo = (ImageView) itemView.findViewById(R.id.imgHomeTeam);
            homeName = (TextView) itemView.findViewById(R.id.tvHomeTeam);
            awayLogo = (ImageView) itemView.findViewById(R.id.imgAwayTeam);
            awayName = (TextView) itemView.findViewById(R.id.tvAwayTeam);
            time = (TextView) itemView.findViewById(R.id.tvTime);
            score = (TextView) itemView.findViewById(R.id.tvScore);
        }

        private void bind(LsEventListBean bean) {
            if (bean == null) return;
            leagueName.setText(bean.getLeague_name());
            ImageLoader.getInstance().loadContextImage(itemView.getContext(), bean.getHome_team().getIcon(), homeLogo);
            homeName.setText(bean.getHome_team().getName());
            ImageLoader.getInstance().loadContextImage(itemView.getContext(), bean.getAway_team().getIcon(), awayLogo);
            awayName.setText(bean.getAway_team().getName());
            time.setText(bean.getBegin_time_str());
            // Default middle text when no result is available.
            String scoreStr = " vs ";
            // scoreText selects which view receives scoreStr. Normally that is the score view,
            // which gets " vs ".
            TextView scoreText = score;
            // once a result exists, the score shows it and the time view shows the status
            if (bean.getStatus() != 0 && !TextUtils.isEmpty(bean.getHome_team().getResult()) && !TextUtils.isEmpty(bean.getAway_team().getResult())) {
                // Example: status 2 with results "2" and "1" puts "2 : 1" in the score view and
                // the status text in the time view.
                scoreStr = bean.getStatus_str();
                score.setText(bean.getHome_team().getResult() + " : " + bean.getAway_team().getResult());
                scoreText = time;
            }
            // Writes scoreStr into whichever view was chosen. In the result branch this overwrites
            // the begin time set above.
            scoreText.setText(scoreStr);
            // A fresh listener on each bind makes a click open the entry currently bound, not the
            // one the holder showed earlier.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDetails(bean);
                }
            });
        }

        /**
         * Any exception from building the extras or starting the activity is caught and printed.
         * In that case the tap does nothing visible instead of crashing.
         */
        private void openDetails(LsEventListBean bean) {
            try {
                Map<String, Object> map = new HashMap<>();
                // Analytics payload with a single fixed "tab" entry, sent under a fixed event name
                // before navigation.
                map.put("tab", "赛事");
                MobclickAgent.onEventObject(context, "num_headlines_forecast", map);

                Intent intent = new Intent(
                        context,
                        CompetitionDetailsActivity.class);
                intent.putExtra("leagueName", bean.getLeague_name());
                // Numeric fields go through String.valueOf, so they travel as String extras rather
                // than numbers.
                intent.putExtra("openTime", String.valueOf(bean.getStart_time()));
                intent.putExtra("homeName", bean.getHome_team().getName());
                intent.putExtra("awayName", bean.getAway_team().getName());
                intent.putExtra("homeLogo", bean.getHome_team().getIcon());
                intent.putExtra("awayLogo", bean.getAway_team().getIcon());
                intent.putExtra("sportFId", String.valueOf(bean.getAssort()));
                intent.putExtra("competitionId", String.valueOf(bean.get_id()));
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
