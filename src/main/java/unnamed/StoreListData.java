/*
 * A Gson wrapper for the "storeList" array, returned as StoreItem3 rows; this is null when the key
 * is absent.
 */
package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class StoreListData
{
    @SerializedName("storeList")
    @Expose
    private List<StoreItem3> stores;

    public List<StoreItem3> getStores() {
        return stores;
    }
}
