package com.tornetec.event.ticket.dialog.ticket;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.flyco.dialog.e.e.a_2;
import com.tornetec.event.ticket.R;

import g.e.a.n.c_2;

public class OrderCancelDialog extends a_2<OrderCancelDialog> {
    private TextView closeView;

    public OrderCancelDialog(Context context) {
        super(context);
    }

    private void setupViews(View inflate) {
        // tvClose gets no listener here; callers attach their own through getCloseView after the
        // view is built.
        closeView = (TextView) inflate.findViewById(R.id.tvClose);
        cancelView = (TextView) inflate.findViewById(R.id.tvCancel);

        cancelView.setOnClickListener(new View.OnClickListener() {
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

        View inflate = View.inflate(b, R.layout.dialog_order_cancel, null);
        setupViews(inflate);
        return inflate;
    }

    @Override
    public void c() {

    }

    /**
     * Returns null until b() has run and bound the views.
     */
    public TextView getCloseView() {
        return closeView;
    }

    private TextView cancelView;
}
