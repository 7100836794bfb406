/*
 * Filters nothing itself: every broadcast it receives, whatever its action or extras, hands the
 * system ConnectivityManager to AppActivity.onNetWorkChange and leaves the reading of the state to
 * that method.
 */
package org.cocos2dx.lua;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

/**
 * Passes each connectivity broadcast on to AppActivity.onNetWorkChange.
 */
public class MyNetReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        AppActivity.onNetWorkChange((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
    }
}
