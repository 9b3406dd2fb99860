/*
 * Pairs a page of MessageBean rows with an unread count sent alongside them; the count is stored
 * on its own and is never computed from the rows.
 */
package com.dalmenex.mvp.bean;

import java.util.List;

public class MessageListBean  {

    private int unread;
    private List<MessageBean> rows;

    public List<MessageBean> getRows() {
        return rows;
    }

    public int getUnread() {
        return unread;
    }

    public void setRows(List<MessageBean> rows) {
        this.rows = rows;
    }

    public void setUnread(int unread) {
        this.unread = unread;
    }
}
