/*
 * Shows a dropdown list of specials under an anchor view and passes the tapped one to
 * LeagueDataFragment's OnSpecialSelectListener. The constructor stores the context, list and
 * listener. showAt inflates the layout, opens the popup and then calls setupList, which needs the
 * RecyclerView that showAt found. A tap reports the item at that index and dismisses the popup.
 */
package com.tornetec.event.ui2.data;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.app.libs.listener.OnItemClickListener;
import com.blankj.utilcode.util.ScreenUtils;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.SpecialBean;
import com.tornetec.event.ui2.data.adapter.SpecialAdapter;

import java.util.List;

public class EventTimePopup {

    private PopupWindow popupWindow = null;

    private Context context;

    private List<SpecialBean> specials;

    private RecyclerView recyclerView;
    LeagueDataFragment.OnSpecialSelectListener listener;
    private SpecialAdapter adapter;

    public EventTimePopup(Context context,List<SpecialBean> specials,LeagueDataFragment.OnSpecialSelectListener listener) {
        this.context = context;
        this.listener = listener;
        this.specials = specials;
    }

    private void initViews(View v) {
        recyclerView = v.findViewById(R.id.recyclerView);

    }

    /**
     * Returns null until showAt has been called.
     */
    public PopupWindow getPopupWindow() {
        return popupWindow;
    }

    public void showAt(View v) {

        // "layout_inflater" is the system service name for a LayoutInflater. The two -2 arguments
        // are WRAP_CONTENT, and the width is replaced just below.
        View view = ((LayoutInflater) context.getSystemService("layout_inflater")).inflate(R.layout.pop_event_time, null, false);
        initViews(view);
        popupWindow = new PopupWindow(view, -2, -2);
        // The width is two thirds of ScreenUtils.getScreenWidth(). Example: 1080 gives 720.
        popupWindow.setWidth((int) (ScreenUtils.getScreenWidth() / 1.5));
        // A background plus outside-touchable and focusable lets a touch outside the popup, or the
        // back key, close it.
        popupWindow.setBackgroundDrawable(context.getResources().getDrawable(R.color.transparent));
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.showAsDropDown(v);


        setupList();
    }

    public void setupList() {
        adapter = new SpecialAdapter(context,specials,R.layout.pop_event_time_item);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        adapter.setListener(new OnItemClickListener() {
            @Override
            public void onItemClick(Integer index, Integer id) {
                // The index is used directly on the same specials list that the adapter shows.
                listener.onSelect(specials.get(index));
                popupWindow.dismiss();
            }
        });
    }
}
