/*
 * Shows a full-screen popup below an anchor view. It lists navigation items in a three-column grid
 * and closes when an item, a close control or the area outside is touched. show must run first,
 * because it inflates the layout, looks up the views and creates the PopupWindow; showItems then
 * fills the grid and relies on popupWindow being set. Each call to show builds a new view and
 * window.
 */
package com.tornetec.event.utils.dialog;

import android.app.Activity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.ScreenUtils;
import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.NavigationBean;
import com.tornetec.event.ui2.event.adapter.NavigationAdapter;

import java.util.List;

public class EventMoreMenuPopup {
    PopupWindow popupWindow;
    Activity activity;

    private RelativeLayout appBar;
    private ImageView backView, actionIcon, closeView;
    private TextView titleView, actionView;
    private RecyclerView recyclerView;

    NavigationAdapter adapter;

    public EventMoreMenuPopup(Activity activity) {
        this.activity = activity;
    }

    private void initViews(View rootView) {
        backView = rootView.findViewById(R.id.ivBarBack);
        titleView = rootView.findViewById(R.id.tvTitle);
        actionView = rootView.findViewById(R.id.tvBtn);
        actionIcon = rootView.findViewById(R.id.ivBtn);
        appBar = rootView.findViewById(R.id.appBar);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        closeView = rootView.findViewById(R.id.ivClose);

        titleView.setText("赛事");
        titleView.setTextSize(22);
        backView.setVisibility(View.GONE);
        actionIcon.setImageResource(R.drawable.ic_login_close);

        // Both the action icon, given a close image here, and the close view dismiss the popup.
        actionIcon.setOnClickListener(v -> {
            if (null != popupWindow) {
                popupWindow.dismiss();
            }
        });

        closeView.setOnClickListener(v -> {
            if (null != popupWindow) {
                popupWindow.dismiss();
            }
        });

    }

    public void showItems(List<NavigationBean> items, String cahce) {
        adapter = new NavigationAdapter(activity, items,
                R.layout.dialog_event_home_more_item, cahce);
        recyclerView.setLayoutManager(new GridLayoutManager(activity, 3));
        recyclerView.setAdapter(adapter);

        // Any item click closes the popup; the two callback values are not used here.
        adapter.setListener((integer, integer2) -> {
            popupWindow.dismiss();

        });
    }

    public void show(View view) {
        View rootView = LayoutInflater.from(activity)
                .inflate(R.layout.dialog_event_home_more, null, false);
        initViews(rootView);

        popupWindow = new PopupWindow(rootView, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);

        //设置弹窗宽度

        popupWindow.setWidth(ScreenUtils.getScreenWidth());

        //设置背景透明
        popupWindow.setBackgroundDrawable(activity.getResources().getDrawable(R.color.transparent));
        // The background together with outside-touchable and focusable lets a touch outside the
        // popup or the back key dismiss the window.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);

        popupWindow.showAsDropDown(view);

    }
}
