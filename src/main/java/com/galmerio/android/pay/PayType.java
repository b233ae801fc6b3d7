package com.galmerio.android.pay;

/**
 * What a payment is for, sent as payType: FEE pays orders (1), RECHARGE tops up the wallet (2).
 */
public enum PayType {

    FEE(1),
    RECHARGE(2);

    private final int value;

    PayType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
