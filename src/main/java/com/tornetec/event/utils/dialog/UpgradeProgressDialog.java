/*
 * Progress dialog with a hint text, a MyProgressBar and a close view that dismisses it. Callers
 * drive it after onCreateView has inflated the layout, updating the hint with setHint and the bar
 * with setProgress. Closing only dismisses the dialog; nothing here stops whatever task is
 * reporting the progress.
 */
package com.tornetec.event.utils.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.dfsspe.event.R;
import com.flyco.dialog.widget.base.BaseDialog;
import com.tornetec.event.utils.MyProgressBar;

import com.flyco.animation.ZoomExit.ZoomOutExit;

public class UpgradeProgressDialog extends BaseDialog<UpgradeProgressDialog> {
    private View closeView;
    private MyProgressBar progressBar;
    private TextView hintView;

    public UpgradeProgressDialog(Context context) {
        super(context);
    }

    private void bindViews(View inflate) {
        // The close view is the only control, and it just dismisses the dialog.
        closeView = inflate.findViewById(R.id.viewHtjz);
        progressBar = (MyProgressBar) inflate.findViewById(R.id.progressBar);
        hintView = (TextView) inflate.findViewById(R.id.tvHint);
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * This and setProgress need the layout already inflated in onCreateView(), otherwise the bound views are
     * still null.
     */
    public void setHint(String title) {
        hintView.setText(title);
    }

    @Override
    public void setUiBeforShow() {

    }

    @Override
    public View onCreateView() {
        // Sized to 85% of the screen width with a zoom-out exit animation.
        widthScale(0.85F);
        dismissAnim(new ZoomOutExit());
        View inflate = View.inflate(mContext, R.layout.bugly_upgrade_2, null);
        bindViews(inflate);
        return inflate;
    }

    public void setProgress(int progress) {
        // The value goes straight to MyProgressBar, which applies any range and limits of its own;
        // nothing is checked here.
        progressBar.setProgress(progress);
    }

}
