/*
 * Stand-in for the Baidu location SDK's client (the SDK, the device's positioning and Baidu's server
 * are not here). start() reads the last known fix from Android's LocationManager, GPS first when the
 * option opens it, then the network, and hands each listener a BDLocation: type 61 for a GPS fix,
 * 161 for a network fix, 62 when there is none. The address comes from Android's Geocoder when the
 * option asks for it. Coordinates are as Android gives them.
 */
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class LocationClient {

    private final Context context;
    private final Set<BDLocationListener> listeners = new LinkedHashSet<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        // Listeners are called before start() returns here, unlike the Baidu SDK, which starts its
        // locating service and calls them back later.
        BDLocation location = locate();
        for (BDLocationListener listener : listeners.toArray(new BDLocationListener[0])) {
            if (started) {
                listener.onReceiveLocation(location);
            }
        }
    }

    public void stop() {
        started = false;
    }

    private BDLocation locate() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location fix = null;
        int type = 62;
        try {
            if (option.openGps) {
                fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                type = 61;
            }
            if (fix == null) {
                fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                type = 161;
            }
        } catch (SecurityException e) {
            fix = null;
        }
        if (fix == null) {
            return new BDLocation(62, null, 0, 0);
        }
        return new BDLocation(type, option.needAddress ? address(fix) : null, fix.getLatitude(), fix.getLongitude());
    }

    private String address(Location fix) {
        try {
            List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                return found.get(0).getAddressLine(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
