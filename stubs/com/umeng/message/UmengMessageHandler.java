/*
 * Stand-in for the Umeng push message handler: the app overrides what it needs.
 */
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    /** The stand-in builds no notification of its own. */
    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}
