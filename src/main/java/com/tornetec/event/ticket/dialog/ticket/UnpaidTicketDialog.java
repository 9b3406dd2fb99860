package com.tornetec.event.ticket.dialog.ticket;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.e.e.a_2;
import com.tornetec.event.ticket.R;

import g.e.a.n.c_2;

public class UnpaidTicketDialog extends a_2<UnpaidTicketDialog> {
    private TextView closeView;

    public UnpaidTicketDialog(Context context) {
        super(context);
    }

    private void setupViews(View inflate) {
        closeView = (TextView) inflate.findViewById(R.id.tvClose);
        // tvPay only dismisses; tvClose gets no listener here and is wired by the caller through
        // getCloseView.
        payView = (TextView) inflate.findViewById(R.id.tvPay);

        payView.setOnClickListener(new View.OnClickListener() {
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

        View inflate = View.inflate(b, R.layout.dialog_buy_ticket_nopaid, null);
        setupViews(inflate);
        return inflate;
    }

    @Override
    public void c() {

    }

    /**
     * Returns null until b() has inflated dialog_buy_ticket_nopaid and bound the views.
     */
    public TextView getCloseView() {
        return closeView;
    }

    private TextView payView;

}
