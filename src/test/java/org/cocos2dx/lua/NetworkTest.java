/*
 * Drives AppActivity's connectivity queries and onNetWorkChange reports by reshaping the shadow
 * ConnectivityManager and then broadcasting CONNECTIVITY_ACTION; a second test covers push
 * registration and the tag sets kept per account in SharedPreferences.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class NetworkTest extends AppTestBase {

    /** Makes type the only network, or none at all for -1. */
    private void network(int type) {
        ConnectivityManager manager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo.State[] states = new NetworkInfo.State[2];
        // Each type gets an info object that is connected only for the chosen type, and only the
        // chosen one is made active; -1 matches neither, so both are disconnected and the active
        // network is cleared to null.
        for (int t : new int[] {ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            NetworkInfo info = ShadowNetworkInfo.newInstance(null, t, 0, true,
                    t == type ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
            shadowOf(manager).setNetworkInfo(t, info);
            if (t == type) {
                shadowOf(manager).setActiveNetworkInfo(info);
            }
        }
        if (type == -1) {
            shadowOf(manager).setActiveNetworkInfo(null);
        }
        // The broadcast waits on the main looper, so idle() delivers it before returning and
        // callers can assert at once.
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(activity.getMainLooper()).idle();
    }

    /**
     * The first Wi-Fi broadcast sends Lua nothing, the switch to mobile sends 2, the repeated
     * mobile broadcast sends nothing because the state is unchanged, and losing every network
     * sends 0.
     */
    @Test
    public void queriesAndChangesReportedAfterTheFirstReading() {
        network(ConnectivityManager.TYPE_WIFI);
        assertTrue(AppActivity.isWifiConnected() && AppActivity.isNetConnected());
        assertFalse(AppActivity.isMobileConnected());
        network(ConnectivityManager.TYPE_MOBILE);
        assertTrue(AppActivity.isMobileConnected() && !AppActivity.isWifiConnected());
        network(ConnectivityManager.TYPE_MOBILE);
        network(-1);
        assertFalse(AppActivity.isNetConnected());
        assertEquals(Arrays.asList("onNetWorkChange: 2", "onNetWorkChange: 0"), lua());
    }

    /**
     * An empty account is refused with false, code 10001 and a message; a real account gives true,
     * code 0 and 36 characters of hex digits and hyphens.
     */
    @Test
    public void pushRegistersAndKeepsTagsPerAccount() {
        AppActivity.registerXGPush("");
        AppActivity.registerXGPush("player-1");
        assertEquals("onXGCallBack: false|10001|----account is empty", lua().get(0));
        assertTrue(lua().get(1).matches("onXGCallBack: true\\|0\\|[0-9a-f-]{36}"));

        AppActivity.setXGPushTag("vip");
        AppActivity.setXGPushTag("beta");
        AppActivity.deleteXGPushTag("beta");
        // Tags live in the "XGPush" preferences under "tags:" plus the account: adding vip and
        // beta and then deleting beta leaves vip, and a tag set after unregistering is not stored.
        SharedPreferences push = activity.getSharedPreferences("XGPush", Context.MODE_PRIVATE);
        assertEquals(Collections.singleton("vip"), push.getStringSet("tags:player-1", null));
        AppActivity.unregisterXGPush();
        AppActivity.setXGPushTag("late");
        assertEquals(Collections.singleton("vip"), push.getStringSet("tags:player-1", null));
    }
}
