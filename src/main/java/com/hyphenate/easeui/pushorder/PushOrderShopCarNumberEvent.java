package com.hyphenate.easeui.pushorder;

/**
 * Posted by a push-order cart row when its count is changed: the cart item id and the new count.
 */
public class PushOrderShopCarNumberEvent {

    public final long itemId;

    public final long count;

    public PushOrderShopCarNumberEvent(long itemId, long count) {
        this.itemId = itemId;
        this.count = count;
    }
}
