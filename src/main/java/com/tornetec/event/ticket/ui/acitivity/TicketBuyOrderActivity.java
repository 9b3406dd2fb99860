/*
 * Shows a ticket order's name and summary, and a tap on the pay button asks Ticket3Presenter to
 * pay it by order number. A success callback toasts, returns RESULT_OK and closes the page.
 * getOrderInfo and getOrderNumber are the two hooks a subclass replaces to show and pay an order
 * that already exists.
 */
package com.tornetec.event.ticket.ui.acitivity;

import android.view.View;
import android.widget.TextView;

import com.dalmenex.mvp.bean.TicketBean;
import com.dalmenex.mvp.bean.TicketFileBean;
import com.dalmenex.mvp.contract.Ticket3Contract;
import com.dalmenex.mvp.presenter.Ticket3Presenter;
import com.dalmenex.utils.T;
import com.tornetec.event.ticket.R;
import com.tornetec.event.ticket.base.BaseTicketActivity;

/**
 * Pays a ticket order just placed: extras "bean" (its _id holds the order number),
 * "ticketFileBean", "num", "money" and "total". Paying redeems the user's coupons for the order
 * (Ticket3Presenter.couponUnifiedOrder).
 */
public class TicketBuyOrderActivity extends BaseTicketActivity implements Ticket3Contract.View {
    protected TicketBean ticketBean;
    private Ticket3Presenter ticket3Presenter;

    @Override
    protected int getLayoutResource() {
        return R.layout.activity_ticket_order_pay;
    }

    @Override
    protected void onInitView() {
        initTitleBar();
        setTitleText("确认订单");
        // The "bean" extra must be present, because the name text, the order number and subclasses
        // all read ticketBean.
        ticketBean = (TicketBean) getIntent().getSerializableExtra("bean");
        ticket3Presenter = new Ticket3Presenter(this, this);
        setTextSafely((TextView) findViewById(R.id.tvTicketName), ticketBean.getTicket_name());
        setTextSafely((TextView) findViewById(R.id.tvOrderInfo), getOrderInfo());
        findViewById(R.id.tvPay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ticket3Presenter.couponUnifiedOrder(getOrderNumber());
            }
        });
    }

    protected String getOrderInfo() {
        TicketFileBean ticketFile = (TicketFileBean) getIntent().getSerializableExtra("ticketFileBean");
        // The "ticketFileBean" extra must be present. A missing num shows as 0, a missing money as
        // 0.0, and a missing total as null.
        return "票档：" + ticketFile.getGear_name()
                + "\n数量：" + getIntent().getIntExtra("num", 0)
                + "\n实付：" + getIntent().getDoubleExtra("money", 0)
                + "\n合计：" + getIntent().getStringExtra("total");
    }

    protected String getOrderNumber() {
        return ticketBean.get_id();
    }

    @Override
    public void onSuccess(int code) {
        // 5009: the order is paid.
        T.ToastShowContent("支付成功");
        // The result code tells the activity that started this page that the order was paid.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onFailure(int code) {
    }

    @Override
    public void onUsableOrderNum(long num) {
    }
}
