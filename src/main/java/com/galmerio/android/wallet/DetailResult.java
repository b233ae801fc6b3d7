package com.galmerio.android.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class DetailResult implements Serializable {

    @Expose
    @SerializedName("consumeRecord")
    private ConsumeRecord result;

    public ConsumeRecord getResult() {
        return result;
    }

    /**
     * Has no fields, so Gson drops whatever the "consumeRecord" object contains.
     */
    public static class ConsumeRecord {

    }
}
