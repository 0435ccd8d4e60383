// Stand-in for the Yuntongxun IM SDK (com.yuntongxun.ecsdk), written from the app's calls.
package com.yuntongxun.ecsdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * The IM device, without a server: initial succeeds, login with valid params reports
 * CONNECT_START then CONNECT_SUCCESS, logout calls back, and {@link #deliverMessage} /
 * {@link #deliverOfflineMessages} hand messages to the registered OnChatReceiveListener, as the
 * service would push them. Callbacks run on the main thread (at once when called from it).
 */
public class ECDevice {
    /** Error code of a login attempted before initial(). */
    public static final int ERROR_NOT_INITIALIZED = 170001;
    /** Error code of a login with params that do not validate. */
    public static final int ERROR_INVALID_PARAMS = 170002;

    public enum ECConnectState {
        CONNECT_START, CONNECT_SUCCESS, CONNECT_FAILED
    }

    public interface InitListener {
        void onInitialized();

        void onError(Exception e);
    }

    public interface OnECDeviceConnectListener {
        void onConnect();

        void onDisconnect(ECError error);

        void onConnectState(ECConnectState state, ECError error);
    }

    public interface OnLogoutListener {
        void onLogout();
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static volatile boolean initialized;
    private static volatile boolean connected;
    private static Context appContext;
    private static ECInitParams loginParams;
    private static ECChatManager chatManager;
    private static OnECDeviceConnectListener connectListener;
    private static OnChatReceiveListener chatReceiveListener;

    private ECDevice() {
    }

    static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            MAIN.post(task);
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Initialises the SDK and calls onInitialized (onError for a null context). */
    public static void initial(Context context, final InitListener listener) {
        if (context == null) {
            if (listener != null) {
                runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        listener.onError(new IllegalArgumentException("context is null"));
                    }
                });
            }
            return;
        }
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        initialized = true;
        if (listener != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.onInitialized();
                }
            });
        }
    }

    /** Signs out and forgets everything: listeners, login and chat manager. */
    public static void unInitial() {
        initialized = false;
        connected = false;
        loginParams = null;
        chatManager = null;
        connectListener = null;
        chatReceiveListener = null;
        appContext = null;
    }

    public static void setOnDeviceConnectListener(OnECDeviceConnectListener listener) {
        connectListener = listener;
    }

    public static void setOnChatReceiveListener(OnChatReceiveListener listener) {
        chatReceiveListener = listener;
    }

    /**
     * Signs in: CONNECT_START, then CONNECT_SUCCESS with error code 200; or CONNECT_FAILED with
     * ERROR_NOT_INITIALIZED / ERROR_INVALID_PARAMS.
     */
    public static void login(ECInitParams params) {
        if (!initialized) {
            notifyConnectState(ECConnectState.CONNECT_FAILED,
                    new ECError(ERROR_NOT_INITIALIZED, "SDK not initialized"));
            return;
        }
        if (params == null || !params.validate()) {
            notifyConnectState(ECConnectState.CONNECT_FAILED,
                    new ECError(ERROR_INVALID_PARAMS, "invalid login params"));
            return;
        }
        loginParams = params;
        notifyConnectState(ECConnectState.CONNECT_START, new ECError(ECError.SUCCESS, "connecting"));
        notifyConnectState(ECConnectState.CONNECT_SUCCESS, new ECError(ECError.SUCCESS, "success"));
    }

    /** Signs out (the SDK stays initialised) and calls onLogout. */
    public static void logout(final OnLogoutListener listener) {
        connected = false;
        loginParams = null;
        chatManager = null;
        if (listener != null) {
            runOnMain(new Runnable() {
                @Override
                public void run() {
                    listener.onLogout();
                }
            });
        }
    }

    public static boolean isConnected() {
        return connected;
    }

    /** The params of the current login, or null when signed out. */
    public static ECInitParams getLoginParams() {
        return loginParams;
    }

    /** The chat manager of the signed-in device, or null when not connected. */
    public static ECChatManager getECChatManager() {
        if (!connected) {
            return null;
        }
        if (chatManager == null) {
            chatManager = new ECChatManager();
        }
        return chatManager;
    }

    /**
     * Reports a connection state to the connect listener, as the service does (for example
     * CONNECT_FAILED with error code 175004 when the account signs in on another device).
     */
    public static void notifyConnectState(final ECConnectState state, final ECError error) {
        if (state == ECConnectState.CONNECT_SUCCESS) {
            connected = true;
        } else if (state == ECConnectState.CONNECT_FAILED) {
            connected = false;
        }
        final OnECDeviceConnectListener listener = connectListener;
        if (listener == null) {
            return;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.onConnectState(state, error);
                if (state == ECConnectState.CONNECT_SUCCESS) {
                    listener.onConnect();
                } else if (state == ECConnectState.CONNECT_FAILED) {
                    listener.onDisconnect(error);
                }
            }
        });
    }

    /**
     * Hands a received message to the registered OnChatReceiveListener (OnReceivedMessage).
     * Returns false, delivering nothing, when no listener is registered.
     */
    public static boolean deliverMessage(final ECMessage message) {
        final OnChatReceiveListener listener = chatReceiveListener;
        if (listener == null) {
            return false;
        }
        runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.OnReceivedMessage(message);
            }
        });
        return true;
    }

    /**
     * Hands messages kept while offline to the listener: onOfflineMessageCount, then
     * onReceiveOfflineMessage with the list, then onReceiveOfflineMessageCompletion.
     */
    public static boolean deliverOfflineMessages(List<ECMessage> messages) {
        final OnChatReceiveListener listener = chatReceiveListener;
        if (listener == null) {
            return false;
        }
        final List<ECMessage> copy = messages == null ? new ArrayList<ECMessage>() : new ArrayList<>(messages);
        runOnMain(new Runnable() {
            @Override
            public void run() {
                listener.onOfflineMessageCount(copy.size());
                listener.onReceiveOfflineMessage(copy);
                listener.onReceiveOfflineMessageCompletion();
            }
        });
        return true;
    }
}
