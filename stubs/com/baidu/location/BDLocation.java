/*
 * Stand-in for the Baidu location SDK's result (the SDK and its server are not here): the fix that
 * LocationClient read from Android's LocationManager.
 */
package com.baidu.location;

public class BDLocation {

    private final int locType;
    private final String addrStr;
    private final double latitude;
    private final double longitude;

    BDLocation(int locType, String addrStr, double latitude, double longitude) {
        this.locType = locType;
        this.addrStr = addrStr;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public String getAddrStr() {
        return addrStr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
