// Stand-in for Firebase Authentication (not served here): a local sign-in, no sign-in service.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.UUID;

public class FirebaseAuth {

    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    private volatile FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public String getUid() {
        FirebaseUser user = currentUser;
        return user != null ? user.getUid() : null;
    }

    /**
     * Unlike Firebase, the password is never checked and the uid is derived locally from the
     * trimmed, lowercased email.
     */
    public Task<AuthResult> signInWithEmailAndPassword(String email, String password) {
        String normalized = email.trim().toLowerCase(Locale.ROOT);
        String uid = UUID.nameUUIDFromBytes(normalized.getBytes(StandardCharsets.UTF_8)).toString().replace("-", "");
        currentUser = new FirebaseUser(uid);
        return Tasks.forResult(new AuthResult());
    }
}
