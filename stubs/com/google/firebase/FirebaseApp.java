/*
 * Stand-in for com.google.firebase.FirebaseApp of Firebase common (not served by a registry).
 * Only the default app, which SharedPreferencesUtil_Factory's provider hands on.
 */
package com.google.firebase;

public class FirebaseApp {
    private static final FirebaseApp DEFAULT = new FirebaseApp();

    private FirebaseApp() {
    }

    public static FirebaseApp getInstance() {
        return DEFAULT;
    }
}
