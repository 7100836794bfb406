/*
 * Tests that AppActivity's location calls reach Lua's onLocationReturn as address, latitude and
 * longitude joined by '|'. Fixes are planted as a provider's last known location on the shadow
 * LocationManager, and one test swaps in a Geocoder shadow that always finds one address.
 */
package org.cocos2dx.lua;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@RunWith(RobolectricTestRunner.class)
public class LocationTest extends AppTestBase {

    /**
     * Sets one provider's last known location; a provider that is never set has none.
     */
    private void fix(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        LocationManager manager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLastKnownLocation(provider, location);
    }

    /** Android's Geocoder, answering with one address. */
    @Implements(Geocoder.class)
    public static class OneAddressGeocoder {
        /**
         * Ignores the coordinates and the result limit, so every lookup gets the same single
         * address.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.CHINA);
            address.setAddressLine(0, "Futian, Shenzhen");
            return Collections.singletonList(address);
        }
    }

    /**
     * Two starts give two identical reports, so each start reports exactly once; the address comes
     * from the geocoder and the coordinates from the network fix.
     */
    @Test
    @Config(shadows = OneAddressGeocoder.class)
    public void fixReachesOnLocationReturnWithItsAddress() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        fix(LocationManager.NETWORK_PROVIDER, 22.5, 114.0);

        AppActivity.onLocStart();
        AppActivity.onLocStart();
        assertEquals(Arrays.asList("onLocationReturn: Futian, Shenzhen|22.5|114.0",
                "onLocationReturn: Futian, Shenzhen|22.5|114.0"), lua());
    }

    /**
     * Without any fix the coordinates are 0.0 and the address field holds a number: 1 while fine
     * location is not granted, and 3 once it is.
     */
    @Test
    public void noFixGivesOneWithoutFineLocationAndThreeWithIt() {
        AppActivity.onLocStart();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        AppActivity.onLocStart();
        assertEquals(Arrays.asList("onLocationReturn: 1|0.0|0.0", "onLocationReturn: 3|0.0|0.0"), lua());
    }

    /**
     * High accuracy takes the GPS fix over the network one and reports the address as the text
     * "null".
     */
    @Test
    public void highAccuracyStartTakesTheGpsFixWithoutAddress() {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        fix(LocationManager.NETWORK_PROVIDER, 22.5, 114.0);
        fix(LocationManager.GPS_PROVIDER, 22.54, 114.05);
        AppActivity.onHighAccuracyLocStart();
        assertEquals(Collections.singletonList("onLocationReturn: null|22.54|114.05"), lua());
    }

    /**
     * One degree of latitude from the equator comes to 111195.08 m within 0.01 m, and identical
     * points give exactly 0; the result arrives as a string.
     */
    @Test
    public void distanceIsTheGreatCircleInMetres() {
        assertEquals(111195.08, Double.parseDouble(AppActivity.getLBSDistance(0, 0, 1, 0)), 0.01);
        assertEquals(0.0, Double.parseDouble(AppActivity.getLBSDistance(22.5, 114.0, 22.5, 114.0)), 0);
    }
}
