/*
 * Every read and write goes through the one private preferences file named by FILE_NAME, with
 * String and boolean overloads. A key that was never stored returns the default the caller passes.
 * Each setter opens its own editor and commits a single value.
 */
package com.Unicom.UnicomVipClub.Util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in one private SharedPreferences file.
 */
public class SharePerferencesUtil {

    private static final String FILE_NAME = "UnicomVipClub";

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static String getSharePreferences(Context context, String key, String defValue) {
        return preferences(context).getString(key, defValue);
    }

    public static boolean getSharePreferences(Context context, String key, boolean defValue) {
        return preferences(context).getBoolean(key, defValue);
    }

    public static void setSharePreferences(Context context, String key, String value) {
        // commit writes to disk before returning, so the value is stored by the time the setter
        // returns.
        preferences(context).edit().putString(key, value).commit();
    }

    public static void setSharePreferences(Context context, String key, boolean value) {
        preferences(context).edit().putBoolean(key, value).commit();
    }
}
