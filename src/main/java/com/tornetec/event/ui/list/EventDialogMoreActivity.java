package com.tornetec.event.ui.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.dfsspe.event.R;
import com.dalmenex.mvp.bean.NavigationBean;
import com.dalmenex.mvp.bean.NavigationListBean;
import com.dalmenex.mvp.presenter.SystemPresenter;
import com.tornetec.event.base.BaseActivity2;
import com.tornetec.event.ui2.event.adapter.EventNavigationAdapter;

import java.util.List;

/**
 * Bottom-sheet style screen that lists the "awt.nav.event.advanced" navigation entries in a
 * three-column grid.
 */
public class EventDialogMoreActivity extends BaseActivity2 {
    private RecyclerView recyclerView;
    private ImageView closeButton;
    EventNavigationAdapter adapter;
    private SystemPresenter presenter;
    private String title;

    private void initViews() {
        initTitleBar();
        recyclerView = findViewById(R.id.recyclerView);
        closeButton = findViewById(R.id.ivClose);
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.dialog_event_home_more;
    }

    @Override
    public void finish() {
        super.finish();
        // Replaces the default exit animation so the screen slides out downward.
        overridePendingTransition(R.anim.bottom_silent, R.anim.bottom_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // A result for request code 1 is passed back as RESULT_OK and closes this screen too.
        // Other codes are ignored.
        if (1 == requestCode) {
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate so the slide-in animation applies to this launch.
        overridePendingTransition(R.anim.bottom_in, R.anim.bottom_silent);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onInitView() {
        presenter = new SystemPresenter(this, this);
        initViews();
        title = getIntent().getStringExtra("title");
        titleView.setText("赛事");
        titleView.setTextSize(22);
        findViewById(R.id.view).setVisibility(View.GONE);
        backButton.setImageResource(R.drawable.ic_login_close);
        backButton.setOnClickListener(view -> finish());
        closeButton.setOnClickListener(view -> {
            finish();
        });
        // The reply arrives in onNavigationList, which keeps only this key.
        presenter.getNavigation("awt.nav.event.advanced");
    }

    @Override
    public void onNavigationList(NavigationListBean bean) {
        if (bean == null) {
            return;
        }
        // Lists with any other key are ignored.
        if (bean.getKey().equals("awt.nav.event.advanced")) {
            showNavigation(bean.getRows(),title);
        }
    }

    public void showNavigation(List<NavigationBean> beanList,String head) {
        // Each call builds a fresh adapter, with the intent's title handed to it as the header.
        // Selecting any item closes the screen.
        adapter = new EventNavigationAdapter(this, beanList, R.layout.dialog_event_home_more_item,head);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(adapter);
        adapter.setListener((index, position) -> {
            finish();
        });
    }
}
