package com.galmerio.android.wallet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

import unnamed.WalletBillItem;

public class DetailResult implements Serializable {

    @Expose
    @SerializedName("consumeRecord")
    private ConsumeRecord result;

    public ConsumeRecord getResult() {
        return result;
    }

    /**
     * The bills sit under consumeRecord.list; the list is null when that key is absent.
     */
    public static class ConsumeRecord {
        @Expose
        @SerializedName("list")
        private List<WalletBillItem> list;

        public List<WalletBillItem> getList() {
            return list;
        }
    }
}
