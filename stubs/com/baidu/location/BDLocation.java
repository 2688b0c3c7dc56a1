/* Stand-in for the Baidu location SDK, over Android's LocationManager and Geocoder. */
package com.baidu.location;

/**
 * Keeps only coordinates and province, unlike Baidu's much fuller BDLocation.
 */
public class BDLocation {
    private double latitude;
    private double longitude;
    private String province;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }
}
