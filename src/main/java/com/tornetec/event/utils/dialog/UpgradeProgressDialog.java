package com.tornetec.event.utils.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.flyco.dialog.e.e.a_2;
import com.tornetec.event.utils.MyProgressBar;

import g.e.a.n.c_2;

public class UpgradeProgressDialog extends a_2<UpgradeProgressDialog> {
    private View closeView;
    private MyProgressBar progressBar;
    private TextView hintView;

    public UpgradeProgressDialog(Context context) {
        super(context);
    }

    private void bindViews(View inflate) {
        closeView = inflate.findViewById(R.id.viewHtjz);
        progressBar = (MyProgressBar) inflate.findViewById(R.id.progressBar);
        hintView = (TextView) inflate.findViewById(R.id.tvHint);
        // Closing only dismisses the dialog. Nothing else is stopped here.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * This and setProgress need the layout already inflated in b(), otherwise the bound views are
     * still null.
     */
    public void setHint(String title) {
        hintView.setText(title);
    }

    @Override
    public void c() {

    }

    @Override
    public View b() {
        c(0.85F);
        a(new c_2());
        View inflate = View.inflate(b, R.layout.bugly_upgrade_2, null);
        bindViews(inflate);
        return inflate;
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

}
