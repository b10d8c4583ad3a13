// Stand-in for Firebase Authentication's user (not served here): the signed-in user of the local sign-in.
package com.google.firebase.auth;

/**
 * Only getUid is offered; Firebase's user also has getEmail, getDisplayName and more.
 */
public class FirebaseUser {

    private final String uid;

    FirebaseUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }
}
