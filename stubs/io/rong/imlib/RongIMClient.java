/*
 * Stand-in for the RongIM client (no registry serves it): its callbacks and the connection status
 * listener that the app sets.
 */
package io.rong.imlib;

public class RongIMClient {

    public static void setConnectionStatusListener(ConnectionStatusListener listener) {
    }

    public abstract static class ConnectCallback {

        public enum ErrorCode {
        }

        public abstract void onSuccess(String userId);

        public abstract void onError(ErrorCode errorCode);
    }

    public interface ConnectionStatusListener {

        enum ConnectionStatus {
        }

        void onChanged(ConnectionStatus status);
    }
}
