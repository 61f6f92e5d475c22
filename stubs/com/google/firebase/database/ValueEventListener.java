package com.google.firebase.database;

/** Stand-in for the realtime database client: receives a query's result. */
public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
