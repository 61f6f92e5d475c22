package com.google.firebase.database;

/** Stand-in for the realtime database client: a query over all children of one node. */
public class DatabaseReference extends Query {
    DatabaseReference(String path) {
        super(path, null, null, Integer.MAX_VALUE);
    }
}
