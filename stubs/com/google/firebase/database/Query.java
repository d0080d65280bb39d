/* Stand-in for Firebase's Query (see FirebaseDatabase): reads deliver later on the main thread. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

public class Query {
    final DatabaseReference ref;

    Query(DatabaseReference ref) {
        this.ref = ref;
    }

    public DatabaseReference getRef() {
        return ref;
    }

    /**
     * Never calls onCancelled, unlike Firebase when a read is denied.
     */
    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Object value;
                synchronized (ref.db) {
                    value = ref.read();
                }
                listener.onDataChange(new DataSnapshot(value));
            }
        });
    }
}
