/*
 * Stand-in for the Baidu location SDK's listener (the SDK is not here).
 */
package com.baidu.location;

public interface BDLocationListener {

    void onReceiveLocation(BDLocation location);
}
