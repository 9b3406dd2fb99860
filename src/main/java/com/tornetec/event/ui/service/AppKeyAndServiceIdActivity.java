/*
 * Shows the current App-Key and Servicer-ID from the application's header map in two fields.
 * Saving writes the trimmed values back into that map and closes the page.
 */
package com.tornetec.event.ui.service;

import android.view.View;
import android.widget.EditText;

import com.dalmenex.base.XApplication;
import com.dfsspe.event.R;
import com.dalmenex.utils.T;
import com.tornetec.event.base.BaseActivity2;

import java.util.Map;

/**
 * Switches the App-Key and Servicer-ID headers that every request carries.
 */
public class AppKeyAndServiceIdActivity extends BaseActivity2 {

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_server;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        setTitleText("切换 App-Key 和 Servicer-ID");
        // Saving writes through whatever map getHeaderMap returns; nothing here stores the values
        // anywhere else.
        final Map<String, String> headers = XApplication.getHeaderMap();
        final EditText appKeyEdit = (EditText) findViewById(R.id.etFirst);
        final EditText servicerIdEdit = (EditText) findViewById(R.id.etSecond);
        appKeyEdit.setText(headers.get("App-Key"));
        servicerIdEdit.setText(headers.get("Servicer-ID"));
        findViewById(R.id.btnSave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed, so stray spaces are not stored, and an empty field stores an
                // empty string.
                headers.put("App-Key", appKeyEdit.getText().toString().trim());
                headers.put("Servicer-ID", servicerIdEdit.getText().toString().trim());
                T.ToastShowContent("已保存");
                finish();
            }
        });
    }
}
