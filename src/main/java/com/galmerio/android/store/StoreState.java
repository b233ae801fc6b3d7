/*
 * Maps numeric store status codes to constants, each holding an integer value and a description.
 * Gson picks a constant by the @SerializedName string, while valueOfInt finds one by the same
 * number in code.
 */
package com.galmerio.android.store;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum StoreState {
    @Expose
    @SerializedName("1")
    REVIEW(1, "审核中"),
    @Expose
    @SerializedName("2")
    FAIL(2, "审核失败"),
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
    BLACK(-2, "被封禁"),
    @Expose
    @SerializedName("-4")
    HIDDEN(-4, "隐藏");
    private Integer value;
    private String desc;

    StoreState(Integer value, String desc) {
        this.value = value;
        this.desc = desc;
    }

    /**
     * Scans all seven constants in declaration order; a code with no constant, such as -3, returns
     * null rather than throwing, so callers must check. The boxed value is unboxed for the ==
     * comparison, so the comparison is numeric.
     */
    public static StoreState valueOfInt(int value) {
        StoreState[] values = values();
        for (StoreState state : values) {
            if (state.value == value) {
                return state;
            }
        }
        return null;
    }

    /**
     * Returns the boxed Integer typed as Serializable; use getIntValue for arithmetic or
     * comparison.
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
