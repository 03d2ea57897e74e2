/*
 * Stand-in for Umeng's UmengRegistrar: whether this device is registered with the push stand-in.
 */
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {

    public static boolean isRegistered(Context context) {
        return PushAgent.getInstance(context).isRegistered();
    }
}
