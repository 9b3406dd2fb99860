package com.tornetec.event.ui.x5;

import com.alibaba.android.arouter.facade.annotation.Route;

/**
 * One web page: extras "title" and "webUrl".
 */
@Route(path = "/main/SingleWeb")
public class SingleWebActivity extends X5WebActivity {

    @Override
    protected void loadPage() {
        loadPage(getIntent().getStringExtra("webUrl"), getIntent().getStringExtra("title"));
    }
}
