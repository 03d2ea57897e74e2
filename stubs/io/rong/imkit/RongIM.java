/*
 * Stand-in for the RongIM chat service (no registry serves it): connect accepts any non-empty
 * token and throws on an empty one; the customer-service chat opens only once connected and is
 * shown as a toast with its title.
 */
package io.rong.imkit;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import io.rong.imlib.RongIMClient;

public class RongIM {

    private static final RongIM INSTANCE = new RongIM();

    private boolean connected;

    public static void init(Context context) {
    }

    public static RongIM getInstance() {
        return INSTANCE;
    }

    public static RongIM connect(final String token, final RongIMClient.ConnectCallback callback) {
        if (token == null || token.length() == 0) {
            throw new IllegalArgumentException("token is empty");
        }
        INSTANCE.connected = true;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onSuccess(token);
            }
        });
        return INSTANCE;
    }

    public void disconnect() {
        connected = false;
    }

    public void startCustomerServiceChat(Context context, String customerServiceId, String title) {
        if (!connected) {
            throw new IllegalStateException("not connected");
        }
        Toast.makeText(context, title, Toast.LENGTH_SHORT).show();
    }
}
