/*
 * Dialog whose whole content is a centred TextView built in onCreate. The tips are therefore read
 * from SharedPreferencesHelper when the dialog is first shown, not when it is constructed. A
 * stored value is used as it stands; only an empty one falls back to the maintenance_notice string
 * resource.
 */
package com.app.libs.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import com.app.libs.R;
import com.dalmenex.utils.SharedPreferencesHelper;

/**
 * The notice shown while the server is under maintenance, with the server's stored tips (the
 * built-in notice when they are empty); the caller makes it non-cancellable and dismisses it
 * when the maintenance ends.
 */
public class MaintenanceDialog extends Dialog {

    public MaintenanceDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView notice = new TextView(getContext());
        // 24 dp of padding on every side, converted to pixels.
        int padding = (int) (24 * getContext().getResources().getDisplayMetrics().density);
        notice.setPadding(padding, padding, padding, padding);
        notice.setGravity(Gravity.CENTER);
        String tips = SharedPreferencesHelper.getInstance().getString("awt.app.maintain.tips", "");
        notice.setText(tips.isEmpty() ? getContext().getString(R.string.maintenance_notice) : tips);
        setContentView(notice);
    }
}
