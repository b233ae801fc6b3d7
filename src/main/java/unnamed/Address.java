/*
 * Holds one chosen province, city and district, each as a string name and a string id. The
 * six-argument constructor fills every field and the empty constructor leaves them all null. Only
 * the three names have getters, while toString prints all six values.
 */
package unnamed;

/**
 * 地址信息
 */
public class Address {

    // 省名
    private String provinceName;

    // 省ID
    private String provinceId;

    // 市名
    private String cityName;

    // 市ID
    private String cityId;

    // 县区名
    private String countryName;

    // 县区ID
    private String countryId;

    public Address(String provinceName, String provinceId, String cityName, String cityId, String countryName, String countryId) {
        this.provinceName = provinceName;
        this.provinceId = provinceId;
        this.cityName = cityName;
        this.cityId = cityId;
        this.countryName = countryName;
        this.countryId = countryId;
    }

    public Address() {

    }

    public String getProvinceName() {
        return provinceName;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCountryName() {
        return countryName;
    }

    /**
     * The id labels read provinceID, cityID and countryID, spelled differently from the field
     * names, so logged text will not match a search for the fields.
     */
    @Override
    public String toString() {
        return "Address{" +
                "provinceName='" + provinceName + '\'' +
                ", provinceID='" + provinceId + '\'' +
                ", cityName='" + cityName + '\'' +
                ", cityID='" + cityId + '\'' +
                ", countryName='" + countryName + '\'' +
                ", countryID='" + countryId + '\'' +
                '}';
    }
}
