/*
 * Reports whether the device has network access. On API levels above P, isNetworkConnected returns
 * the static connected flag. NetworkStateCallback sets that flag in onAvailable and onLost, and
 * sets wifiConnected from validated capability changes. On older levels it asks
 * connectivityManager for the active network on each call. All state is static, so every callback
 * instance and caller shares it.
 */
package app.network;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Log;

public final class NetworkHelper {
    public static NetworkInfo activeNetworkInfo;
    public static ConnectivityManager connectivityManager;
    public static boolean connected;
    public static boolean wifiConnected;

    /**
     * Returns false when there is no active network info, for example if connectivityManager was
     * never set and no earlier value is cached.
     */
    public static boolean isNetworkConnected() {
        // This branch covers API 29 and up. It returns only what the callback last recorded, and
        // that is false until onAvailable has run.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.P) {
            return connected;
        }

        // If connectivityManager is null, the check falls back to the activeNetworkInfo cached by
        // an earlier call.
        if (connectivityManager != null) {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        }

        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * Inner, non-static class, so an instance needs an enclosing NetworkHelper. It writes only the
     * shared static flags.
     */
    public final class NetworkStateCallback extends ConnectivityManager.NetworkCallback {

        @Override
        public final void onAvailable(Network network) {
            super.onAvailable(network);
            Log.d("base NetworkHelper", "网络连接了");
            NetworkHelper.connected = true;
        }

        @Override
        public final void onLost(Network network) {
            super.onLost(network);
            Log.d("base NetworkHelper", "网络断开了");
            NetworkHelper.connected = false;
        }

        @Override
        public final void onCapabilitiesChanged(Network network, NetworkCapabilities capabilities) {
            super.onCapabilitiesChanged(network, capabilities);
            // Unvalidated networks, such as a captive portal that has not been passed, leave
            // wifiConnected unchanged.
            boolean validated = capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED);
            // wifiConnected changes only for validated networks, and onLost never
            // clears it, so it can keep a stale value.
            if (validated) {
                boolean isWifi;
                if (!capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) {
                    Log.d("base NetworkHelper", "移动网络已连接");
                    isWifi = false;
                } else {
                    Log.d("base NetworkHelper", "wifi网络已连接");
                    isWifi = true;
                }

                NetworkHelper.wifiConnected = isWifi;
            }
        }
    }
}
