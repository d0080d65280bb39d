package com.norvoza.analytics;

import android.util.Log;

/**
 * Writes each event, with its parameters, to the Android log; the analytics service itself is not
 * part of this program. Null keys or values drop their pair.
 */
public class EventLogger {
    private static final String TAG = "EventLogger";

    public static void logEvent(String name) {
        logEvent(name, null, null, null, null);
    }

    public static void logEvent(String name, String key, String value) {
        logEvent(name, key, value, null, null);
    }

    public static void logEvent(String name, String key1, String value1, String key2, String value2) {
        StringBuilder event = new StringBuilder(name);
        if (key1 != null && value1 != null) event.append(' ').append(key1).append('=').append(value1);
        if (key2 != null && value2 != null) event.append(' ').append(key2).append('=').append(value2);
        Log.i(TAG, event.toString());
    }
}
