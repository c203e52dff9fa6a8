/*
 * Stand-in for com.google.firebase.messaging.FirebaseMessaging (Firebase Cloud Messaging is not
 * served by a registry and no push server exists here). getToken gives a local registration
 * token, made once per process; no push ever arrives unless something starts the app's
 * FirebaseMessagingService with one.
 */
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;

public class FirebaseMessaging {
    private static final String ALPHABET = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789-_";
    private static final FirebaseMessaging INSTANCE = new FirebaseMessaging();

    private String token;

    private FirebaseMessaging() {
    }

    public static FirebaseMessaging getInstance() {
        return INSTANCE;
    }

    /** The token is made on the first getToken either way. */
    public void setAutoInitEnabled(boolean enable) {
    }

    /** An FCM-shaped token: 22-character instance id, ':', 140-character body. */
    public synchronized Task<String> getToken() {
        if (token == null) {
            SecureRandom random = new SecureRandom();
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < 163; i++) {
                sb.append(i == 22 ? ':' : ALPHABET.charAt(random.nextInt(ALPHABET.length())));
            }
            token = sb.toString();
        }
        return Tasks.forResult(token);
    }
}
