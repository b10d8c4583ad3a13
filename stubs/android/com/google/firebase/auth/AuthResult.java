// Stand-in for Firebase Authentication's sign-in result (not served here): the app uses it only as the Task's type.
package com.google.firebase.auth;

public final class AuthResult {

    AuthResult() {
    }
}
