/*
 * Stand-in for com.google.firebase.auth.GoogleAuthProvider of Firebase Auth (not served by a
 * registry). A Google ID token is a JWT: its payload names the account ("sub") and its email;
 * the token is not verified, as there is no Google server to check it against.
 */
package com.google.firebase.auth;

import android.util.Base64;

import org.json.JSONObject;

public class GoogleAuthProvider {
    public static final String PROVIDER_ID = "google.com";

    public static AuthCredential getCredential(String idToken, String accessToken) {
        String subject = null;
        String email = null;
        if (idToken != null) {
            String[] parts = idToken.split("\\.");
            try {
                JSONObject payload = new JSONObject(new String(Base64.decode(parts[1], Base64.URL_SAFE), "UTF-8"));
                subject = payload.optString("sub", null);
                email = payload.optString("email", null);
            } catch (Exception e) {
                // not a JWT: the token itself names the account
                subject = idToken.isEmpty() ? null : idToken;
            }
        }
        return new AuthCredential(PROVIDER_ID, subject, email);
    }
}
