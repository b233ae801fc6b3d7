/*
 * Gson model whose wallet field is filled from the JSON key "remainder" as a long and is read back
 * only through getWallet.
 */
package com.galmerio.android.burse;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BurseResult implements Serializable {

    @Expose
    @SerializedName("remainder")
    private long wallet;

    public long getWallet() {
        return wallet;
    }
}
