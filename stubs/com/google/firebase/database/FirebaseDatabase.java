package com.google.firebase.database;

import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

/**
 * Stand-in for the realtime database client (not served by any registry here). It reads the
 * database's JSON export from the file named by the system property "firebase.database.file"
 * (default stubs/database.json) and answers queries on it locally.
 */
public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    /** The listeners attached and not yet removed. */
    final Set<ValueEventListener> listeners = Collections.newSetFromMap(new IdentityHashMap<ValueEventListener, Boolean>());

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
