/*
 * Order-cancel dialog on the flyco BaseDialog, shown at 85% of screen width with a zoom-out exit.
 * onCreateView() inflates dialog_order_cancel and binds two views. The cancel view just dismisses.
 * The close view gets no handler here; it is handed out through getCloseView() so the caller can
 * attach its own action once the dialog view has been created.
 */
package com.tornetec.event.ticket.dialog.ticket;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.tornetec.event.ticket.R;

import com.flyco.animation.ZoomExit.ZoomOutExit;

public class OrderCancelDialog extends BaseDialog<OrderCancelDialog> {
    private TextView closeView;

    public OrderCancelDialog(Context context) {
        super(context);
    }

    private void setupViews(View inflate) {
        closeView = (TextView) inflate.findViewById(R.id.tvClose);
        cancelView = (TextView) inflate.findViewById(R.id.tvCancel);

        // Cancel only closes the dialog and reports nothing back to the caller.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public View onCreateView() {
        widthScale(0.85f);

        dismissAnim(new ZoomOutExit());

        View inflate = View.inflate(mContext, R.layout.dialog_order_cancel, null);
        setupViews(inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    /**
     * Returns null until onCreateView() has run and bound the views.
     */
    public TextView getCloseView() {
        return closeView;
    }

    private TextView cancelView;
}
