/*
 * Stand-in for the Firebase Realtime Database client (not served by any registry here): one
 * in-memory tree of values per process, with only the members this app calls.
 */
package com.google.firebase.database;

import java.util.Comparator;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    /** Keys that are integers come first in numeric order, then the rest as text. */
    static final Comparator<String> KEY_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            Long x = asInt(a), y = asInt(b);
            if (x != null && y != null) return x.compareTo(y);
            if (x != null) return -1;
            if (y != null) return 1;
            return a.compareTo(b);
        }

        private Long asInt(String key) {
            try {
                return Long.parseLong(key);
            } catch (NumberFormatException e) {
                return null;
            }
        }
    };

    final TreeMap<String, Object> root = new TreeMap<>(KEY_ORDER);

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new String[0]);
    }
}
