/*
 * Stand-in for the AMap location SDK: a fix with its district, or an error code that is not 0
 * when there is no fix.
 */
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {

    private final String district;
    private final AMapLocException exception;

    public AMapLocation(Location location, String district, int errorCode) {
        super(location);
        this.district = district;
        this.exception = new AMapLocException(errorCode);
    }

    public String getDistrict() {
        return district;
    }

    public AMapLocException getAMapException() {
        return exception;
    }
}
