// Stand-in for the UnionPay TSM add-on's AppID (the vendor SDK is served by no registry and needs a native
// library). unnamed.AppIdCreator rebuilds it from a Parcel and makes AppID arrays.
package com.unionpay.tsmservice.mi;

import android.os.Parcel;
import android.os.Parcelable;

public class AppID implements Parcelable {

    private String id;

    public AppID(Parcel in) {
        id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(id);
    }
}
