/*
 * Rebuilds AppID objects from a Parcel and allocates typed AppID arrays, meeting Android's
 * Parcelable.Creator contract for unparceling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.unionpay.tsmservice.mi.AppID;

public final class AppIdCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(Parcel in) {
        return new AppID(in);
    }

    @Override
    public final Object[] newArray(int size) {
        return new AppID[size];
    }
}
