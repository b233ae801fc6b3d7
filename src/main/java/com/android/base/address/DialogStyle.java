package com.android.base.address;

/**
 * Choice mode of AddressDialog: value 1 lists the places only; any other value adds an "all"
 * entry at the top of every level.
 */
public enum DialogStyle {
    NORMAL(1);

    private final int value;

    DialogStyle(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
