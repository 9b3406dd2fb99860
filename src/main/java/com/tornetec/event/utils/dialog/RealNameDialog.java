package com.tornetec.event.utils.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.flyco.dialog.widget.base.BaseDialog;

import com.flyco.animation.ZoomExit.ZoomOutExit;

/**
 * 提示是否绑定实名认证的dialog
 */
public class RealNameDialog extends BaseDialog<RealNameDialog> {
    private TextView noView;
    private TextView yesView;

    /**
     * The yes and no views get no click handlers here. Callers attach them through the getters,
     * which return null until the layout is inflated in onCreateView().
     */
    public RealNameDialog(Context context) {
        super(context);
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public View onCreateView() {
        widthScale(0.85F);
        dismissAnim(new ZoomOutExit());
        View inflate = View.inflate(mContext, R.layout.dialog_real_name, null);
        bindViews(inflate);
        return inflate;
    }
    private void bindViews(View inflate) {
        noView = (TextView) inflate.findViewById(R.id.tvNo);
        yesView = (TextView) inflate.findViewById(R.id.tvYes);
    }
    public TextView getNoView() {
        return noView;
    }
    public TextView getYesView() {
        return yesView;
    }

}
