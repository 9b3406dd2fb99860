/*
 * Shows the venue map for one ticket in an embedded web view. The ticket passed in the intent
 * under "bean" gives the title text and the id, and the page address is built from a host stored
 * in shared preferences.
 */
package com.tornetec.event.ticket.ui.acitivity;

import com.app.libs.x5.X5WebView;
import com.dalmenex.mvp.bean.TicketBean;
import com.dalmenex.utils.SharedPreferencesHelper;
import com.tornetec.event.ticket.R;
import com.tornetec.event.ticket.base.BaseTicketActivity;

/**
 * 地图页面
 */
public class MapActivity extends BaseTicketActivity {

    private X5WebView webView;
    private TicketBean ticketBean;

    private void initWebView() {
        webView = findViewById(R.id.webView);
    }


    @Override
    protected int getLayoutResource() {
        return R.layout.activity_map;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        initWebView();

        ticketBean = (TicketBean) getIntent().getSerializableExtra("bean");
        setTitleText(ticketBean.getAddress());

        String host = SharedPreferencesHelper.getInstance().getString("awt.web.host", "");
        webView.initSettings();
        // For id abc the request is host + "/map?id=abc", with the id appended unencoded.
        webView.loadUrl(host + "/map?id=" + ticketBean.get_id());
    }
}
