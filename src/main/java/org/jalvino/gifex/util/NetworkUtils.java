/*
 * Connectivity helpers that read the active network from ConnectivityManager; when the service or
 * an active network is missing, isConnected reports false and getConnectionType returns -1.
 */
package org.jalvino.gifex.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    /**
     * One of ConnectivityManager's TYPE_ values, or -1 with no active network.
     */
    public static int getConnectionType(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null ? info.getType() : -1;
    }

    /**
     * Null when the system has no ConnectivityManager or no active network; both callers treat
     * that as offline.
     */
    private static NetworkInfo activeNetwork(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager != null ? manager.getActiveNetworkInfo() : null;
    }
}
