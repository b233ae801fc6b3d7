package com.android.base.adapter;

/**
 * Row types of ModeAdapter. toIntValue is the view type, so every type lies below MAX, which is
 * the number of view types.
 */
public enum ModeType {
    INVALID,
    GOODS,
    STORE,
    ORDER_TOTAL,
    ADDRESS,
    ORDER,
    ORDER_STATE,
    SEARCH_HISTORY,
    LABEL,
    RAIDO_PRICE,
    MESSAGE,
    REFUND,
    Contact,
    PERSON,
    MAX;

    public int toIntValue() {
        return ordinal();
    }
}
