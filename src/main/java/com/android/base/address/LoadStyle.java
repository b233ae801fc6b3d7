package com.android.base.address;

/**
 * How many wheels AddressDialog shows: 2 is provinces only, 3 is provinces and cities, any other
 * value shows all three levels.
 */
public enum LoadStyle {
    ALL(1);

    private final int value;

    LoadStyle(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
