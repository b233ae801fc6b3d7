/*
 * Receives a located position with its address parts, or an error message.
 */
package unnamed;

/**
 * 定位的回调
 */

public interface LocationCallback {
    void onLocationSuccess(double longitude, double latitude, String province, String city, String district, String street);

    void onLocationFail(String errMsg);
}
