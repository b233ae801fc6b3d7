/*
 * Event with no data, posted to EventBus after an item is successfully added to the cart.
 */
package com.hyphenate.easeui.pushorder;

public class PushOrderEvent {
}
