/* Stand-in for Firebase's DatabaseReference (see FirebaseDatabase): a path into the tree. */
package com.google.firebase.database;

import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

public class DatabaseReference extends Query {
    final FirebaseDatabase db;
    private final String[] path;

    DatabaseReference(FirebaseDatabase db, String[] path) {
        super(null);
        this.db = db;
        this.path = path;
    }

    @Override
    public DatabaseReference getRef() {
        return this;
    }

    public DatabaseReference child(String name) {
        String[] childPath = Arrays.copyOf(path, path.length + 1);
        childPath[path.length] = name;
        return new DatabaseReference(db, childPath);
    }

    public Query orderByKey() {
        return new Query(this);
    }

    /**
     * Writes synchronously and returns void, unlike Firebase's setValue, which returns a Task.
     */
    @SuppressWarnings("unchecked")
    public void setValue(Object value) {
        synchronized (db) {
            Map<String, Object> node = db.root;
            for (int i = 0; i < path.length - 1; i++) {
                Object next = node.get(path[i]);
                if (!(next instanceof Map)) {
                    next = new TreeMap<String, Object>(FirebaseDatabase.KEY_ORDER);
                    node.put(path[i], next);
                }
                node = (Map<String, Object>) next;
            }
            // Setting the root does nothing here, unlike Firebase, which replaces the whole tree.
            if (path.length == 0) return;
            if (value == null) node.remove(path[path.length - 1]);
            else node.put(path[path.length - 1], value);
        }
    }

    Object read() {
        Object node = db.root;
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    @Override
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        new Query(this).addListenerForSingleValueEvent(listener);
    }
}
