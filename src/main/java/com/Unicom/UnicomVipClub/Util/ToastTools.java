/*
 * Wraps Toast.makeText to show a short-duration message in one call.
 */
package com.Unicom.UnicomVipClub.Util;

import android.content.Context;
import android.widget.Toast;

public class ToastTools {

    public static void ToastShow(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
