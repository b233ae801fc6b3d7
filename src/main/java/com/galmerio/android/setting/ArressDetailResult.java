/*
 * Holds one address's details as returned by the server under the JSON key address: the
 * recipient's name, mobile number, address text and type. Gson fills the fields, and there are
 * only getters.
 */
package com.galmerio.android.setting;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ArressDetailResult implements Serializable {
    @Expose
    @SerializedName("address")
    private AddressDetail addressDetail;

    public AddressDetail getAddressDetail() {
        return addressDetail;
    }

    public ArressDetailResult() {
    }

    public static class AddressDetail {
        @Expose
        @SerializedName("receiveName")
        private String receiveName;
        @Expose
        @SerializedName("receiveMobile")
        private String receiveMobile;
        @Expose
        @SerializedName("receiveAddress")
        private String receiveAddress;
        /**
         * A primitive, so a missing type key leaves it 0; AddressModel reads the same JSON key and
         * treats 1 as the default address.
         */
        @Expose
        @SerializedName("type")
        private int type;

        public String getReceiveName() {
            return receiveName;
        }

        public String getReceiveMobile() {
            return receiveMobile;
        }

        public int getType() {
            return type;
        }

        public String getReceiveAddress() {
            return receiveAddress;
        }
    }
}
