/*
 * Unpaid-order dialog on the flyco BaseDialog, shown at 85% of screen width with a zoom-out exit.
 * onCreateView() inflates dialog_buy_ticket_nopaid and binds two views. The pay view simply
 * dismisses. The close view gets no handler here; it is exposed through getCloseView() for the
 * caller to wire once the view exists.
 */
package com.tornetec.event.ticket.dialog.ticket;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.tornetec.event.ticket.R;

import com.flyco.animation.ZoomExit.ZoomOutExit;

public class UnpaidTicketDialog extends BaseDialog<UnpaidTicketDialog> {
    private TextView closeView;

    public UnpaidTicketDialog(Context context) {
        super(context);
    }

    private void setupViews(View inflate) {
        closeView = (TextView) inflate.findViewById(R.id.tvClose);
        payView = (TextView) inflate.findViewById(R.id.tvPay);

        // The pay tap only dismisses the dialog; no callback is raised from it here.
        payView.setOnClickListener(new View.OnClickListener() {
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

        View inflate = View.inflate(mContext, R.layout.dialog_buy_ticket_nopaid, null);
        setupViews(inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

    /**
     * Returns null until onCreateView() has inflated dialog_buy_ticket_nopaid and bound the views.
     */
    public TextView getCloseView() {
        return closeView;
    }

    private TextView payView;

}
