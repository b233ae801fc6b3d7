/*
 * Enumerates wallet transaction types, each tied to an integer code, a prefix string and a display
 * text. Gson maps the serialized names "0" to "7" onto the constants, and valueOfInt maps an
 * integer back.
 */
package com.galmerio.android.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public enum ConsumeType {
    /**
     * (未定义 0
     */
    @Expose
    @SerializedName("0")
    UNDETERMINED(0, "", "其它"),
    /**
     * （提现支出 1
     */
    @Expose
    @SerializedName("1")
    WITHDRAW(1, "-", "提现支出"),

    /**
     * （交易收入2
     */
    @Expose
    @SerializedName("2")
    TRADEINCOME(2, "+", "交易收入"),

    /**
     * （配送收入3
     */
    @Expose
    @SerializedName("3")
    DELIVERYINCOME(3, "+", "配送收入"),

    /**
     * （交易支出4
     */
    @Expose
    @SerializedName("4")
    TRADEOUTCOME(4, "-", "交易支出"),

    /**
     * （配送支出5
     */
    @Expose
    @SerializedName("5")
    DELIVERYOUTCOME(5, "-", "配送支出"),

    /**
     * （车辆违规押金 6
     */
    @Expose
    @SerializedName("6")
    WEHICLEDEPOSIT(6, "-", "车辆违规押金"),

    /**
     * （保证金 7
     */
    @Expose
    @SerializedName("7")
    DEPOSIT(7, "-", "保证金");


    ConsumeType(int value, String fuhao, String desc) {
        this.value = value;
        this.fuhao = fuhao;
        this.desc = desc;
    }

    private int value;
    private String fuhao;
    private String desc;

    /**
     * Scans all constants in order; for example 6 returns WEHICLEDEPOSIT, while 9 matches nothing
     * and returns null.
     */
    public static ConsumeType valueOfInt(int intValue) {
        for (ConsumeType state : ConsumeType.values()) {
            if (state.value == intValue) {
                return state;
            }
        }
        return null;
    }

    /**
     * Returns the same int as getIntValue, boxed and typed as Serializable.
     */
    public Serializable getValue() {
        return value;
    }

    public String getDesc() {
        return desc;
    }

    public int getIntValue() {
        return value;
    }

    /**
     * "+" for the two income types, "-" for the other types except UNDETERMINED, whose prefix is
     * empty.
     */
    public String getFuhao() {
        return fuhao;
    }
}
