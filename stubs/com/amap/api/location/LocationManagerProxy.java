/*
 * Stand-in for the AMap location SDK: hands on to Android's LocationManager ("lbs" is the
 * network provider) and Geocoder, and reports each fix to the listener as an AMapLocation with
 * its district; with no provider to ask, the listener hears a fix with error code 1.
 */
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LocationManagerProxy {

    private final LocationManager locationManager;
    private final Geocoder geocoder;
    private final Map<AMapLocationListener, LocationListener> listeners = new HashMap<AMapLocationListener, LocationListener>();

    private LocationManagerProxy(Context context) {
        this.geocoder = new Geocoder(context, Locale.CHINA);
        this.locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static LocationManagerProxy getInstance(Context context) {
        return new LocationManagerProxy(context);
    }

    /**
     * The flag is ignored in this stub and fixes come only from the provider that is named; in the
     * AMap SDK this call decides whether GPS joins the fixes.
     */
    public void setGpsEnable(boolean enable) {
    }

    public void requestLocationData(String provider, long minTime, float minDistance, final AMapLocationListener listener) {
        String source = "lbs".equals(provider) ? LocationManager.NETWORK_PROVIDER : provider;
        if (!locationManager.isProviderEnabled(source)) {
            listener.onLocationChanged(new AMapLocation(new Location(source), "", 1));
            return;
        }
        LocationListener forward = new LocationListener() {
            @Override
            public void onLocationChanged(Location location) {
                listener.onLocationChanged(new AMapLocation(location, district(location), 0));
            }

            @Override
            public void onProviderDisabled(String provider) {
            }

            @Override
            public void onProviderEnabled(String provider) {
            }

            @Override
            public void onStatusChanged(String provider, int status, Bundle extras) {
            }
        };
        listeners.put(listener, forward);
        locationManager.requestLocationUpdates(source, minTime, minDistance, forward);
    }

    private String district(Location location) {
        try {
            List<Address> addresses = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
            if (addresses != null && !addresses.isEmpty()) {
                Address address = addresses.get(0);
                return address.getSubLocality() != null ? address.getSubLocality() : String.valueOf(address.getLocality());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    public void removeUpdates(AMapLocationListener listener) {
        LocationListener forward = listeners.remove(listener);
        if (forward != null) {
            locationManager.removeUpdates(forward);
        }
    }

    public void destory() {
        for (LocationListener forward : listeners.values()) {
            locationManager.removeUpdates(forward);
        }
        listeners.clear();
    }
}
