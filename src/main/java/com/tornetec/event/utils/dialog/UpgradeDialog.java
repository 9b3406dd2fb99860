/*
 * Update prompt dialog with hint, description, cancel and confirm views. It only inflates the
 * layout and binds the four views. Callers set the text and attach the button actions through the
 * getters once onCreateView has run, since the fields stay null before then.
 */
package com.tornetec.event.utils.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.flyco.dialog.widget.base.BaseDialog;

import com.flyco.animation.ZoomExit.ZoomOutExit;

public class UpgradeDialog extends BaseDialog<UpgradeDialog> {
    private TextView hintView;
    private TextView descView;
    private TextView cancelView;
    private TextView confirmView;

    public UpgradeDialog(Context context) {
        super(context);
    }

    /**
     * Cancel and confirm get no click handlers here. Callers attach them through the getters,
     * which return null until onCreateView() has inflated the layout.
     */
    private void bindViews(View inflate) {
        hintView = (TextView) inflate.findViewById(R.id.tvHint);
        descView = (TextView) inflate.findViewById(R.id.tvDesc);
        cancelView = (TextView) inflate.findViewById(R.id.tvCancel);
        confirmView = (TextView) inflate.findViewById(R.id.tvConfirm);
    }

    @Override
    public View onCreateView() {
        // 85% of the screen width with a zoom-out exit animation, like the other dialogs in this
        // package.
        widthScale(0.85F);
        dismissAnim(new ZoomOutExit());
        View inflate = View.inflate(mContext, R.layout.bugly_upgrade, null);
        bindViews(inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    /**
     * The dialog adds no handler to this view, so without one set by the caller the cancel button
     * does nothing.
     */
    public TextView getCancelView() {
        return cancelView;
    }

    /**
     * The confirm action is entirely the caller's, attached through this getter after inflation.
     */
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
