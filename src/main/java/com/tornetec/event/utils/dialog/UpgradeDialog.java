package com.tornetec.event.utils.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.flyco.dialog.e.e.a_2;

import g.e.a.n.c_2;

public class UpgradeDialog extends a_2<UpgradeDialog> {
    private TextView hintView;
    private TextView descView;
    private TextView cancelView;
    private TextView confirmView;

    public UpgradeDialog(Context context) {
        super(context);
    }

    /**
     * Cancel and confirm get no click handlers here. Callers attach them through the getters,
     * which return null until b() has inflated the layout.
     */
    private void bindViews(View inflate) {
        hintView = (TextView) inflate.findViewById(R.id.tvHint);
        descView = (TextView) inflate.findViewById(R.id.tvDesc);
        cancelView = (TextView) inflate.findViewById(R.id.tvCancel);
        confirmView = (TextView) inflate.findViewById(R.id.tvConfirm);
    }

    @Override
    public View b() {
        c(0.85F);
        a(new c_2());
        View inflate = View.inflate(b, R.layout.bugly_upgrade, null);
        bindViews(inflate);
        return inflate;
    }

    @Override
    public void c() {

    }

    public TextView getCancelView() {
        return cancelView;
    }

    public TextView getConfirmView() {
        return confirmView;
    }

    public TextView getDescView() {
        return descView;
    }

    public TextView getHintView() {
        return hintView;
    }
}
