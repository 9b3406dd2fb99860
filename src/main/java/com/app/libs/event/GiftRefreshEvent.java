package com.app.libs.event;

/**
 * Asks the gift views to reload.
 */
public class GiftRefreshEvent {
}
