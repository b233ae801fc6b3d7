/*
 * Gson model pairing a store's info, reusing StoreResult.StoreInfo, with a review reason object
 * read from reviewStoreReason whose one field is the reason text.
 */
package com.galmerio.android.addstore;

import com.galmerio.android.store.StoreResult;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class StoreMessageResult implements Serializable {
    @Expose
    @SerializedName("reviewStoreReason")
    private ReviewReason reviewStoreReason;
    @Expose
    @SerializedName("store")
    private StoreResult.StoreInfo store;

    public ReviewReason getReviewStoreReason() {
        return reviewStoreReason;
    }

    public StoreResult.StoreInfo getStore() {
        return store;
    }

    public static class ReviewReason {
        @Expose
        @SerializedName("reason")
        private String reason;

        public String getReason() {
            return reason;
        }
    }
}
