/*
 * Stand-in for Umeng's update service (no registry serves it): accepts the app's calls and finds
 * no update; the app's own version check runs against its server.
 */
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
    }

    public static void update(Context context) {
    }
}
