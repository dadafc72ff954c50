/*
 * Reports gains and losses of the device's default network to one listener. start registers a
 * callback with ConnectivityManager, and each event is posted to the main looper. stop unregisters
 * the callback and drops posts not yet run, so start and stop are meant to be paired.
 */
package utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Handler;
import android.os.Looper;

/** Tells a listener, on the main thread, when the device gains or loses its network. */
public class NetworkMonitor {

    public interface Listener {
        void onChanged(boolean connected);
    }

    private final ConnectivityManager connectivity;
    private final Listener listener;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private ConnectivityManager.NetworkCallback callback;

    public NetworkMonitor(Context context, Listener listener) {
        this.connectivity = (ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
        this.listener = listener;
    }

    public void start() {
        // A second start while registered does nothing, and neither does a missing connectivity
        // service.
        if (callback != null || connectivity == null) {
            return;
        }
        callback = new ConnectivityManager.NetworkCallback() {
            @Override
            public void onAvailable(Network network) {
                // Network callbacks arrive off the main thread, so the listener is reached through
                // the handler.
                mainHandler.post(() -> listener.onChanged(true));
            }

            @Override
            public void onLost(Network network) {
                mainHandler.post(() -> listener.onChanged(false));
            }
        };
        connectivity.registerDefaultNetworkCallback(callback);
    }

    public void stop() {
        if (callback != null && connectivity != null) {
            connectivity.unregisterNetworkCallback(callback);
        }
        callback = null;
        // Removes queued changes so the listener hears nothing after stop returns.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
