/*
 * Maps numeric trusted-store review codes to constants, each holding an integer value and a
 * description. Its codes run from -2 to 3 and it has no -4 constant, unlike StoreState.
 */
package com.galmerio.android.store;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum StoreTustedStoreState implements Serializable {
    @Expose
    @SerializedName("1")
    REVIEW(1, "审核中"),
    @Expose
    @SerializedName("2")
    FALSE(2, "审核失败"),
    @Expose
    @SerializedName("3")
    SUCCESS(3, "审核成功"),
    @Expose
    @SerializedName("0")
    UNREVIEW(0, "未申请"),
    @Expose
    @SerializedName("-1")
    REPORT(-1, "被举报"),
    @Expose
    @SerializedName("-2")
    BLACK(-2, "被拉黑");
    private Integer value;
    private String desc;

    StoreTustedStoreState(Integer value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Linear scan over the six constants; an unknown code, including -4, returns null instead of
     * throwing. The Integer field is unboxed before the == test, so values compare by number, not
     * by reference.
     */
    public static StoreTustedStoreState valueOfInt(int value) {
        StoreTustedStoreState[] values = values();
        for (StoreTustedStoreState state : values) {
            if (state.value == value) {
                return state;
            }
        }
        return null;
    }

    /**
     * Returns the boxed Integer typed as Serializable; getIntValue gives the same number as a
     * primitive.
     */
    public Serializable getValue() {
        return value;
    }

    public int getIntValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }
}
