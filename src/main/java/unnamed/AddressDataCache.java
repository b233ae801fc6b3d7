/*
 * Holds region data in one lazily created, process-wide instance, filled through plain setters by
 * whichever caller parses the file. The cached flag is separate from the data, so a caller that
 * checks isCached before reading should set every array and map before setCached(true), or readers
 * may get null.
 */
package unnamed;

import android.content.Context;

import java.util.HashMap;

/**
 * Province, city and district names and ids parsed once from the region file, kept for the
 * lifetime of the process so later address dialogs need not parse it again. Cities are keyed by
 * province index, districts by province index and then city index.
 */
public class AddressDataCache {

    private static AddressDataCache instance;

    /**
     * Starts false, and no setter changes it; only setCached does.
     */
    private boolean cached;

    private String[] provinceNames;

    private String[] provinceIds;

    /**
     * Each key indexes provinceNames, and its array matches cityIds under the same key; for
     * example cityNames.get(2)[0] is the first city of the third province.
     */
    private HashMap<Integer, String[]> cityNames;

    private HashMap<Integer, String[]> cityIds;

    /**
     * Read as districtNames.get(provinceIndex).get(cityIndex)[districtIndex].
     */
    private HashMap<Integer, HashMap<Integer, String[]>> districtNames;

    private HashMap<Integer, HashMap<Integer, String[]>> districtIds;

    private AddressDataCache() {
    }

    /**
     * The context is not used, and synchronized keeps two threads from making two instances.
     */
    public static synchronized AddressDataCache getInstance(Context context) {
        if (instance == null) {
            instance = new AddressDataCache();
        }
        return instance;
    }

    public boolean isCached() {
        return cached;
    }

    public void setCached(boolean cached) {
        this.cached = cached;
    }

    public String[] getProvinceNames() {
        return provinceNames;
    }

    public void setProvinceNames(String[] provinceNames) {
        this.provinceNames = provinceNames;
    }

    public String[] getProvinceIds() {
        return provinceIds;
    }

    public void setProvinceIds(String[] provinceIds) {
        this.provinceIds = provinceIds;
    }

    /**
     * Returns the stored map itself, so changes made by a caller alter the cache.
     */
    public HashMap<Integer, String[]> getCityNames() {
        return cityNames;
    }

    public void setCityNames(HashMap<Integer, String[]> cityNames) {
        this.cityNames = cityNames;
    }

    public HashMap<Integer, String[]> getCityIds() {
        return cityIds;
    }

    public void setCityIds(HashMap<Integer, String[]> cityIds) {
        this.cityIds = cityIds;
    }

    public HashMap<Integer, HashMap<Integer, String[]>> getDistrictNames() {
        return districtNames;
    }

    public void setDistrictNames(HashMap<Integer, HashMap<Integer, String[]>> districtNames) {
        this.districtNames = districtNames;
    }

    public HashMap<Integer, HashMap<Integer, String[]>> getDistrictIds() {
        return districtIds;
    }

    public void setDistrictIds(HashMap<Integer, HashMap<Integer, String[]>> districtIds) {
        this.districtIds = districtIds;
    }
}
