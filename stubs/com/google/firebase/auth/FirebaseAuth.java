/*
 * Stand-in for com.google.firebase.auth.FirebaseAuth (Firebase Auth is not served by a registry
 * and its sign-in service can't be had). Anonymous sign-in and sign-in with a Google credential
 * give a local user with a uid and an id token; the same Google account gets the same uid again
 * in this process. The signed-in user is kept in memory for the process.
 */
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.HashMap;
import java.util.Map;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /** Users by "provider:subject" of the credentials they were signed in or linked with. */
    private final Map<String, FirebaseUser> accounts = new HashMap<>();
    private FirebaseUser currentUser;

    private FirebaseAuth() {
    }

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public synchronized FirebaseUser getCurrentUser() {
        return currentUser;
    }

    public synchronized void signOut() {
        currentUser = null;
    }

    public synchronized Task<AuthResult> signInAnonymously() {
        currentUser = new FirebaseUser(this);
        return Tasks.forResult(new AuthResult(currentUser));
    }

    public synchronized Task<AuthResult> signInWithCredential(AuthCredential credential) {
        if (credential.getSubject() == null) {
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is malformed."));
        }
        FirebaseUser user = accounts.get(credential.getKey());
        if (user == null) {
            user = new FirebaseUser(this);
            user.addProvider(credential);
            accounts.put(credential.getKey(), user);
        }
        currentUser = user;
        return Tasks.forResult(new AuthResult(user));
    }

    /** FirebaseUser.linkWithCredential: one account per credential, one credential per provider. */
    synchronized Task<AuthResult> link(FirebaseUser user, AuthCredential credential) {
        if (credential.getSubject() == null) {
            return Tasks.forException(new IllegalArgumentException("The supplied auth credential is malformed."));
        }
        FirebaseUser owner = accounts.get(credential.getKey());
        if (owner != null && owner != user) {
            return Tasks.forException(new IllegalStateException("This credential is already associated with a different user account."));
        }
        if (owner == null && user.hasProvider(credential.getProvider())) {
            return Tasks.forException(new IllegalStateException("User has already been linked to the given provider."));
        }
        user.addProvider(credential);
        accounts.put(credential.getKey(), user);
        return Tasks.forResult(new AuthResult(user));
    }
}
