// Stand-in for Firebase Realtime Database's snapshot (not served here): the value read from the stand-in server.
package com.google.firebase.database;

/**
 * Only untyped getValue; Firebase's snapshot also offers child, exists and getValue(Class).
 */
public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return value;
    }
}
