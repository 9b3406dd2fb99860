/*
 * Help dialog on the flyco BaseDialog: onCreateView() sizes it to 85% of the screen width, sets a
 * zoom-out exit animation, inflates dialog_buy_ticket_help and binds its views, and the close view
 * dismisses it.
 */
package com.tornetec.event.ticket.dialog.ticket;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.widget.base.BaseDialog;
import com.tornetec.event.ticket.R;

import com.flyco.animation.ZoomExit.ZoomOutExit;

public class BuyTicketHelpDialog extends BaseDialog<BuyTicketHelpDialog> {
    public BuyTicketHelpDialog(Context context) {
        super(context);

    }

    private TextView contentView;
    private TextView closeView;

    private void setupViews(View inflate) {
        contentView = (TextView) inflate.findViewById(R.id.tvContent);
        closeView = (TextView) inflate.findViewById(R.id.tvClose);

        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public View onCreateView() {
        // widthScale takes a fraction of the screen width, so 0.85f on a 1080 px wide screen gives
        // about 918 px.
        widthScale(0.85f);

        dismissAnim(new ZoomOutExit());

        View inflate = View.inflate(mContext, R.layout.dialog_buy_ticket_help, null);
        setupViews(inflate);
        return inflate;
    }

    @Override
    public void setUiBeforShow() {

    }

}
