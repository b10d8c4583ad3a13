// Stand-in for Firebase Realtime Database's listener (not served here): told the value read from the stand-in server.
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
