/*
 * Reuses the pay page for an order that already exists: it shows the order's number, quantity and
 * status, and pays by its order_number instead of the _id used for a new order.
 */
package com.tornetec.event.ticket.ui.acitivity;

/**
 * An unpaid ticket order from the order list: extras "bean" (the order) and "type". Paying
 * returns RESULT_OK to the list, which started it for result 1.
 */
public class TicketUnpaidActivity extends TicketBuyOrderActivity {

    @Override
    protected String getOrderInfo() {
        return "订单号：" + ticketBean.getOrder_number()
                + "\n数量：" + ticketBean.getNumber()
                + "\n状态：" + ticketBean.getStatus_str();
    }

    @Override
    protected String getOrderNumber() {
        return ticketBean.getOrder_number();
    }
}
