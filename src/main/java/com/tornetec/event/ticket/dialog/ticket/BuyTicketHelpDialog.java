package com.tornetec.event.ticket.dialog.ticket;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.e.e.a_2;
import com.tornetec.event.ticket.R;

import g.e.a.n.c_2;

public class BuyTicketHelpDialog extends a_2<BuyTicketHelpDialog> {
    public BuyTicketHelpDialog(Context context) {
        super(context);

    }

    private TextView contentView;
    private TextView closeView;

    private void setupViews(View inflate) {
        // contentView is bound but never written here, so the help text comes from the layout
        // itself.
        contentView = (TextView) inflate.findViewById(R.id.tvContent);
        closeView = (TextView) inflate.findViewById(R.id.tvClose);

        // Close is handled here, unlike the order and unpaid dialogs, which hand tvClose to the
        // caller.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    @Override
    public View b() {
        c(0.85f);

        a(new c_2());

        View inflate = View.inflate(b, R.layout.dialog_buy_ticket_help, null);
        setupViews(inflate);
        return inflate;
    }

    @Override
    public void c() {

    }

}
