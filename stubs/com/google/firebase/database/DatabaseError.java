package com.google.firebase.database;

/** Stand-in for the realtime database client: handed to onCancelled when a read fails. */
public class DatabaseError {
    DatabaseError() {
    }
}
