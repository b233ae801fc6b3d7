/*
 * Carries an order id, a count and an amount between Android components as a Parcelable.
 */
package com.galmerio.android.pay;

import android.os.Parcel;
import android.os.Parcelable;

public class PayOrderInfo implements Parcelable {

    private String orderId;

    private int count;

    private double amount;

    public PayOrderInfo(String orderId, int count, double amount) {
        this.orderId = orderId;
        this.count = count;
        this.amount = amount;
    }

    public double getAmount() {
        return amount;
    }

    public int getCount() {
        return count;
    }

    public String getOrderId() {
        return orderId;
    }

    /**
     * Zero means the parcel holds no special objects such as file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes string, int, double in that order; the Parcel constructor must read them back in the
     * same order, or the fields receive the wrong bytes.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {

        dest.writeString(orderId);
        dest.writeInt(count);
        dest.writeDouble(amount);
    }

    protected PayOrderInfo(Parcel source) {

        orderId = source.readString();
        count = source.readInt();
        amount = source.readDouble();
    }

    /**
     * Android uses this CREATOR to rebuild single instances and arrays when unparceling.
     */
    public static final Creator<PayOrderInfo> CREATOR = new Creator<PayOrderInfo>() {
        public PayOrderInfo createFromParcel(Parcel source) {
            return new PayOrderInfo(source);
        }

        public PayOrderInfo[] newArray(int size) {
            return new PayOrderInfo[size];
        }
    };
}
