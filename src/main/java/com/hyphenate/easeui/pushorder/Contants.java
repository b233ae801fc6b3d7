/*
 * Shared string keys for a store's name, photo, push price and push ids.
 */
package com.hyphenate.easeui.pushorder;

public class Contants {
    public static final String STORENAME="store_name";
    public static final String STOREPHOTO="store_photo";
    public static final String STOREPUSHPRICE="store_push_price";
    public static final String STOREPUSHIDS="store_push_ids";
}
