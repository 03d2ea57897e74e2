/*
 * Stand-in for the AMap location SDK: the error of a fix, 0 when there is none.
 */
package com.amap.api.location;

public class AMapLocException {

    private final int errorCode;

    public AMapLocException(int errorCode) {
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}
