/*
 * Builds a centered confirmation dialog asking the user to complete real-name verification.
 * Confirming dismisses it and opens RealNameActivity; cancelling dismisses it and finishes the
 * calling screen. The dialog is returned without being shown, so the caller must call show().
 */
package com.tornetec.event.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.tornetec.event.ui.me.RealNameActivity;
import com.tornetec.event.utils.dialog2.CenterDialog;

public class VerifyDialogHelper {

    public static Dialog createVerifyDialog(final Context context) {
        final CenterDialog dialog = new CenterDialog(context,
                R.layout.dialog_verified_or_bind_card,
                R.style.AddCardSureDialogStyle);
        final TextView tvContent = (TextView) dialog
                .findViewById(R.id.tvContent);
        final TextView btnCancel = (TextView) dialog
                .findViewById(R.id.btn_cancel);
        final TextView btnSure = (TextView) dialog.findViewById(R.id.btn_submit);
        btnCancel.setText("取消");
        btnSure.setText("确定");
        tvContent.setText(R.string.gold_verified_hint);
        btnSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                Intent intent = new Intent(context, RealNameActivity.class);
                context.startActivity(intent);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Finishing the host screen casts context to Activity, so any other Context type
                // throws ClassCastException here.
                dialog.dismiss();
                ((Activity) context).finish();
            }
        });
        // Taps outside the dialog do not close it.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
