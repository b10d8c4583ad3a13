// Stand-in for Firebase Realtime Database's error (not served here): why a read from the stand-in server failed.
package com.google.firebase.database;

/**
 * No getMessage or getCode here, unlike Firebase's error; only toString shows the message.
 */
public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
