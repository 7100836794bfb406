/*
 * Answers connectivity questions from the ConnectivityManager fetched once in the constructor.
 * isConnected looks only at the active network, while the Wi-Fi and mobile checks ask for their
 * network type directly, so both can report true at once whichever network is active. A missing
 * info object always counts as not connected.
 */
package org.cocos2dx.lua;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetWorkUtils {

    private final ConnectivityManager connectivityManager;

    public NetWorkUtils(Context context) {
        connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    }

    public boolean isConnected() {
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public boolean isWifiConnected() {
        return isConnected(ConnectivityManager.TYPE_WIFI);
    }

    public boolean isMobileConnected() {
        return isConnected(ConnectivityManager.TYPE_MOBILE);
    }

    private boolean isConnected(int type) {
        NetworkInfo info = connectivityManager.getNetworkInfo(type);
        return info != null && info.isConnected();
    }
}
