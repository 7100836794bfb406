/*
 * Stand-in for the Baidu location SDK's options (the SDK is not here): LocationClient reads the GPS
 * and address choices; the mode and coordinate type are kept as given.
 */
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode { Hight_Accuracy }

    LocationMode mode;
    boolean openGps;
    boolean needAddress;
    String coorType;

    public void setLocationMode(LocationMode mode) {
        this.mode = mode;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }
}
