/*
 * Reports an order's result type, status code and bet id to a listener.
 */
package com.tornetec.event.callback;

public interface OrderCallback {

    void onOrderResult(String resultType, int orderStatus, String betId);
}
