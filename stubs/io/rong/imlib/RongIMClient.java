/*
 * Stand-in for the RongIM client (no registry serves it): its callbacks and the connection status
 * listener, which the stand-in keeps.
 */
package io.rong.imlib;

public class RongIMClient {

    private static ConnectionStatusListener connectionStatusListener;

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
        connectionStatusListener = listener;
    }

    public abstract static class ConnectCallback {

        public enum ErrorCode {
            UNKNOWN
        }

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
            CONNECTED, DISCONNECTED
        }

        void onChanged(ConnectionStatus status);
    }
}
