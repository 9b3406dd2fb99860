/*
 * Shows the league list as a full-width dropdown under a target view and turns a row tap into
 * onLeagueSelected. show inflates the content and creates the PopupWindow. It displays the popup
 * under the target and then calls setupAdapter to attach a LeagueListAdapter over the shared item
 * list. A tap passes the bean at that position to the listener and dismisses the popup. The owner
 * attaches its dismiss handling through getPopup after show.
 */
package com.tornetec.event.utils.league_filter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.app.libs.listener.OnItemClickListener;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.LeagueBean;

import java.util.List;

public class LeagueListPopup {
    private RecyclerView recyclerView;
    private LeagueListAdapter adapter;
    /**
     * Stays null until show runs, so getPopup before show returns null.
     */
    private PopupWindow popupWindow = null;
    private Context context;
    private List<LeagueBean> items;
    LeagueFilterView.LeagueSelectListener listener;

    public LeagueListPopup(Context context, List<LeagueBean> items, LeagueFilterView.LeagueSelectListener listener) {
        this.context = context;
        this.listener = listener;
        // The list is kept by reference, so rows show the owner's current beans and check flags.
        this.items = items;
    }

    private void initRecyclerView(View v) {
        recyclerView = v.findViewById(R.id.recyclerView);
    }

    public PopupWindow getPopup() {
        return this.popupWindow;
    }

    public void show(View target) {
        View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_event_league, null, false);
        initRecyclerView(v);
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, giving a full-width popup as tall as its
        // rows.
        popupWindow = new PopupWindow(v, -1, -2);
        // A non-null background together with outside touch and focus lets a tap outside or the
        // back key dismiss the popup.
        popupWindow.setBackgroundDrawable(this.context.getResources().getDrawable(R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(target);
        // Runs after initRecyclerView has bound recyclerView; calling setupAdapter on its own
        // before show would find recyclerView unset.
        setupAdapter();

    }

    public void setupAdapter() {
        this.adapter = new LeagueListAdapter(context, this.items, R.layout.pop_event_time_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new OnItemClickListener() {

            @Override
            public void onItemClick(Integer position, Integer integer) {

                // The bean handed over is the list's own object, so the owner's check changes show
                // the next time this list is bound.
                listener.onLeagueSelected(items.get(position));

                popupWindow.dismiss();

            }
        });
    }
}
