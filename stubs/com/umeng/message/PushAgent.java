/*
 * Stand-in for the Umeng push service (no registry serves it): keeps what the app sets (handlers,
 * enabled state, registration, aliases) and hands each message that arrives through receive() to
 * the message handler the app registered.
 */
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

import java.util.HashSet;
import java.util.Set;

public class PushAgent {

    private static PushAgent instance;

    private final Context context;
    private UmengMessageHandler messageHandler;
    private UmengNotificationClickHandler notificationClickHandler;
    private boolean enabled;
    private boolean registered;
    private final Set<String> aliases = new HashSet<String>();

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    /** One agent for the running application. */
    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
    }

    public void onAppStart() {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        notificationClickHandler = handler;
    }

    public void enable() {
        enable(null);
    }

    public void enable(IUmengRegisterCallback callback) {
        enabled = true;
        registered = true;
        if (callback != null) {
            callback.onRegistered(context.getPackageName());
        }
    }

    public void disable(IUmengUnregisterCallback callback) {
        enabled = false;
        if (callback != null) {
            callback.onUnregistered(context.getPackageName());
        }
    }

    public boolean isEnabled() {
        return enabled;
    }

    public boolean isRegistered() {
        return registered;
    }

    public synchronized boolean addAlias(String alias, String aliasType) {
        if (!registered) {
            return false;
        }
        aliases.add(aliasType + ":" + alias);
        return true;
    }

    public synchronized boolean removeAlias(String alias, String aliasType) {
        return aliases.remove(aliasType + ":" + alias);
    }

    /** A message that arrives from the push service. */
    public void receive(UMessage message) {
        if (messageHandler != null) {
            messageHandler.dealWithCustomMessage(context, message);
        }
    }
}
