/*
 * Shows the time list as a dropdown half the screen wide under a target view and turns a row tap
 * into onTimeSelected. show inflates the content, creates and displays the PopupWindow, and then
 * calls setupAdapter to attach a TimeListAdapter over the shared list. A tap hands the bean at
 * that position to the listener and dismisses the popup. The owner reaches the window through
 * getPopup after show to attach its dismiss handling.
 */
package com.tornetec.event.utils.league_filter;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.app.libs.listener.OnItemClickListener;
import com.blankj.utilcode.util.ScreenUtils;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.TimeBean;

import java.util.List;

public class TimeListPopup {
    private RecyclerView recyclerView;
    private TimeListAdapter adapter;
    /**
     * Created in show; getPopup returns null before then.
     */
    private PopupWindow popupWindow = null;
    private Context context;
    private List<TimeBean> items;
    LeagueFilterView.LeagueSelectListener listener;


    public TimeListPopup(Context context, List<TimeBean> items, LeagueFilterView.LeagueSelectListener listener) {
        this.context = context;
        this.listener = listener;
        // Held by reference, so selections made through the owner's callback change the same beans
        // shown here.
        this.items = items;
    }

    private void initRecyclerView(View v) {
        recyclerView = v.findViewById(R.id.recyclerView);
    }

    public PopupWindow getPopup() {
        return this.popupWindow;
    }

    public void show(View target) {
        View v = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.pop_event_time, null, false);
        initRecyclerView(v);
        // WRAP_CONTENT for both sizes; the width is replaced on the next call.
        popupWindow = new PopupWindow(v, -2, -2);
        // half of the screen width
        popupWindow.setWidth(ScreenUtils.getScreenWidth() / 2);
        // With a background set plus outside touch and focus, an outside tap or the back key
        // dismisses the popup.
        popupWindow.setBackgroundDrawable(this.context.getResources().getDrawable(R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(target);
        // Needs recyclerView, which initRecyclerView assigned just above, so this only works once
        // show has run.
        setupAdapter();

    }

    public void setupAdapter() {
        this.adapter = new TimeListAdapter(context, items, R.layout.pop_event_time_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Integer position, Integer integer) {
                // The listener gets the list's own bean object, so its check flag change persists
                // for the next popup.
                listener.onTimeSelected(items.get(position));
                popupWindow.dismiss();
            }
        });
    }
}
