package unnamed;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson model for the search response: a store list and a goods list, both parsed into
 * SearchHistoryItem rows; either list is null when its key is absent.
 */
public class SearchResult {

    @SerializedName("storeList")
    @Expose
    private List<SearchHistoryItem> storeList;

    @SerializedName("goodsList")
    @Expose
    private List<SearchHistoryItem> goodsList;


    public List<SearchHistoryItem> getStoreList(){
        return this.storeList;
    }

    public List<SearchHistoryItem> getGoodsList(){
        return this.goodsList;
    }
}
