/*
 * Stand-in for the AMap location SDK (no registry serves it): the listener of location fixes.
 */
package com.amap.api.location;

import android.location.LocationListener;

public interface AMapLocationListener extends LocationListener {
    void onLocationChanged(AMapLocation location);
}
