/* Stand-in for Fabric (not served here): records that it was set up, nothing more. */
package io.fabric.sdk.android;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

public class Fabric {
    private static boolean initialized;

    public static boolean isInitialized() {
        return initialized;
    }

    public static void with(Context context, Crashlytics kit) {
        initialized = true;
    }
}
