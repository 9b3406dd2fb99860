package com.tornetec.event.ticket.dialog.ticket;

import android.content.Context;
import android.view.View;

import com.flyco.dialog.e.e.a_2;
import com.tornetec.event.ticket.R;

import g.e.a.n.c_2;

/**
 * 出票中
 */
public class IssueTicketDialog extends a_2<IssueTicketDialog> {
    public IssueTicketDialog(Context context) {
        super(context);
    }

    /**
     * Inflates dialog_chupiao as the content view; setupViews binds nothing, so no clicks are
     * handled here.
     */
    @Override
    public View b() {

        c(0.85f);

        a(new c_2());

        View inflate = View.inflate(b, R.layout.dialog_chupiao, null);
        setupViews(inflate);
        return inflate;
    }

    private void setupViews(View inflate) {
    }

    @Override
    public void c() {

    }
}
