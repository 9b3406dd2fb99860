/*
 * Builds each page's view and runs its set-up once in onCreateView. It also offers title bar
 * wiring, EventBus registration, refresh-layout finishing, and activity launches that ignore a
 * repeated tap within 2 s. The layout id and the set-up each pass through a chain of overridable
 * methods. A page must override at least one layout getter, because the chain ends in 0, which
 * cannot be inflated. The title bar is wired only when the page calls initTitleBar or one of its
 * aliases.
 */
package com.tornetec.event.base;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.dfsspe.event.R;
import com.tornetec.event.callback.RefreshCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the app's page fragments. It inflates the layout into rootView (also reachable as
 * contentView, view and mRootView) and runs the page's set-up once. Pages name their layout
 * getter getLayoutId, getLayoutResource or getLayoutResId, and their set-up initView, initData,
 * onInitView, initWidget or initViews: each default hands on to the next name, so whichever one
 * a page overrides is the one that runs.
 */
public abstract class BaseFragment extends com.app.libs.base.BaseFragment {
    protected View contentView;
    protected View view;
    protected View mRootView;
    /**
     * Paging defaults for list pages: 20 rows per page, counting from page 1.
     */
    protected int pageSize = 20;
    protected int pageNum = 1;
    protected int pageIndex = 1;
    /**
     * Stored by setRefreshCallback for the page to use.
     */
    protected RefreshCallback refreshCallback;
    private View titleBar;
    private TextView titleText;
    private View backView;
    /**
     * Time of the last launch that went through. It is 0 until the first one, so the first launch
     * is never blocked.
     */
    private long lastClickTime;

    @Override
    protected int getLayoutId() {
        return getLayoutResource();
    }

    protected int getLayoutResource() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    @Override
    protected void initView() {
        initData();
    }

    protected void initData() {
        onInitView();
    }

    protected void onInitView() {
        initWidget();
    }

    protected void initWidget() {
        initViews();
    }

    protected void initViews() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is inherited and is set before the title bar lookup and initView, so the page's
        // set-up can use every alias.
        rootView = inflater.inflate(getLayoutId(), container, false);
        contentView = rootView;
        view = rootView;
        mRootView = rootView;
        // The title bar views are those of layout_title_bar; pages without one leave them null.
        titleBar = rootView.findViewById(R.id.appBar);
        titleText = rootView.findViewById(R.id.tvTitle);
        backView = rootView.findViewById(R.id.ivBarBack);
        initView();
        return rootView;
    }

    /**
     * The back arrow of the page's title bar closes the host activity. A page nested in another
     * fragment (the data tab of MainActivity) shows no arrow: there the activity's own back
     * handling decides.
     */
    protected void initTitleBar() {
        // A nested page hides its arrow. A top-level page's arrow closes the host activity.
        if (backView != null && getParentFragment() != null) {
            backView.setVisibility(View.GONE);
        } else if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getActivity().finish();
                }
            });
        }
    }

    /**
     * The pages also call the title bar set-up by these names.
     */
    protected void initToolbar() {
        initTitleBar();
    }

    protected void initBase() {
        initTitleBar();
    }

    protected void initBaseView() {
        initTitleBar();
    }

    protected void setupViews() {
        initTitleBar();
    }

    protected void initLoadState() {
        initTitleBar();
    }

    protected void setTitle(String title) {
        if (titleText != null) {
            titleText.setText(title);
        }
    }

    protected void setTitleText(String title) {
        setTitle(title);
    }

    protected void showTitleBar() {
        // Sets up the arrow each time the bar is shown.
        initTitleBar();
        if (titleBar != null) {
            titleBar.setVisibility(View.VISIBLE);
        }
    }

    protected void hideTitleBar() {
        if (titleBar != null) {
            titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * Runs the page's set-up again on the same views.
     */
    protected void reloadData() {
        // Does not inflate again, so set-up code must be safe to run a second time on the same
        // views.
        initView();
    }

    protected void registerEventBus() {
        // EventBus throws if the same subscriber is registered twice, so the check makes repeated
        // calls harmless.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Closes the activity that hosts this page.
     */
    protected void dismiss() {
        getActivity().finish();
    }

    public void setRefreshCallback(RefreshCallback refreshCallback) {
        this.refreshCallback = refreshCallback;
    }

    /**
     * Ends the pull-down refresh when isRefresh is true, otherwise the load-more.
     */
    protected void finishRefresh(MaterialRefreshLayout refreshLayout, boolean isRefresh) {
        if (isRefresh) {
            refreshLayout.finishRefresh();
        } else {
            refreshLayout.finishRefreshLoadMore();
        }
    }

    /**
     * The open calls ignore a second tap within 2 s, as the activities' jumps do.
     */
    private boolean tooSoon() {
        // For example, with a launch at time t, a tap at t + 1500 is ignored and does not move
        // lastClickTime, while a tap at t + 2500 goes through and becomes the new mark. All four
        // launch methods share this one timestamp.
        if (lastClickTime > 0 && lastClickTime + 2000 >= System.currentTimeMillis()) {
            return true;
        }
        lastClickTime = System.currentTimeMillis();
        return false;
    }

    protected void openActivity(Class<?> clazz) {
        if (tooSoon()) return;
        startActivity(new Intent(getContext(), clazz));
    }

    protected void openActivity(Class<?> clazz, int index) {
        if (tooSoon()) return;
        Intent intent = new Intent(getContext(), clazz);
        // The opened activity reads the value under the key "index".
        intent.putExtra("index", index);
        startActivity(intent);
    }

    protected void openActivity(Class<?> clazz, String title) {
        if (tooSoon()) return;
        Intent intent = new Intent(getContext(), clazz);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    protected void startForResult(Class<?> clazz, String title, int requestCode) {
        if (tooSoon()) return;
        Intent intent = new Intent(getContext(), clazz);
        intent.putExtra("title", title);
        // The result comes back to this fragment's onActivityResult with requestCode.
        startActivityForResult(intent, requestCode);
    }
}
