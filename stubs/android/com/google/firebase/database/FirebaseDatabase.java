// Stand-in for Firebase Realtime Database (not served here): reads values from the local stand-in server.
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return INSTANCE;
    }

    /**
     * Only getReference(path) exists; Firebase also offers a no-argument getReference for the
     * root.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(DatabaseReference.join("", path));
    }
}
