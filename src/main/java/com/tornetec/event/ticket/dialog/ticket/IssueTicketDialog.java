/*
 * Shows the ticket-issuing layout dialog_chupiao in a flyco BaseDialog at 85% of screen width with
 * a zoom-out exit; it binds no views and sets no listeners, so the caller closes it with
 * dismiss().
 */
package com.tornetec.event.ticket.dialog.ticket;

import android.content.Context;
import android.view.View;

import com.flyco.dialog.widget.base.BaseDialog;
import com.tornetec.event.ticket.R;

import com.flyco.animation.ZoomExit.ZoomOutExit;

/**
 * 出票中
 */
public class IssueTicketDialog extends BaseDialog<IssueTicketDialog> {
    public IssueTicketDialog(Context context) {
        super(context);
    }

    @Override
    public View onCreateView() {

        widthScale(0.85f);

        dismissAnim(new ZoomOutExit());

        View inflate = View.inflate(mContext, R.layout.dialog_chupiao, null);
        setupViews(inflate);
        return inflate;
    }

    private void setupViews(View inflate) {
    }

    @Override
    public void setUiBeforShow() {

    }
}
