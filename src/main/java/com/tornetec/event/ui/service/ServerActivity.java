package com.tornetec.event.ui.service;

import android.view.View;
import android.widget.EditText;

import com.dalmenex.http.Api;
import com.dfsspe.event.R;
import com.dalmenex.utils.T;
import com.tornetec.event.base.BaseActivity2;

/**
 * Switches the server: shows the API base URL in use and saves a new one into the setting that
 * Api.getURL reads.
 */
public class ServerActivity extends BaseActivity2 {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_server;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        setTitleText("切换服务器");
        final EditText urlEdit = (EditText) findViewById(R.id.etFirst);
        urlEdit.setText(Api.getURL());
        findViewById(R.id.etSecond).setVisibility(View.GONE);
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                System.setProperty(Api.URL_PROPERTY, urlEdit.getText().toString().trim());
                T.ToastShowContent("已保存");
                finish();
            }
        });
    }
}
