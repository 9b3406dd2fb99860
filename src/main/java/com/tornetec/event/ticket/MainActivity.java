/*
 * Launcher screen with the main layout; its view setup immediately opens the ticket list activity.
 */
package com.tornetec.event.ticket;

import com.tornetec.event.ticket.base.BaseTicketActivity;

public class MainActivity extends BaseTicketActivity {
    @Override
    protected int getLayoutResource() {
        return R.layout.activity_main;
    }

    @Override
    protected void onInitView() {
        openActivity(TicketListActivity.class);
    }
}
