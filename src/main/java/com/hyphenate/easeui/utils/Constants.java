/*
 * Shared string keys and int or string codes for chat records, remarks, reporting, friend status
 * and item types.
 */
package com.hyphenate.easeui.utils;

public class Constants {

    public static final String CHATRECORD = "chatRecord";
    public static final String REMARKS = "remarks";
    public static final int BALCK = 1;
    public static final String REPORTPOST = "reportPost";
    public static final String IS_FRIENDS = "2";
    public static final int GOODSTYPE = 1;
    public static final int PERSONTYPE = 2;

}
