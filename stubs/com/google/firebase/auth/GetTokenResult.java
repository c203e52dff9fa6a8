/*
 * Stand-in for com.google.firebase.auth.GetTokenResult of Firebase Auth (not served by a registry).
 */
package com.google.firebase.auth;

public class GetTokenResult {
    private final String token;
    private final long expirationTimestamp;

    GetTokenResult(String token, long expirationTimestamp) {
        this.token = token;
        this.expirationTimestamp = expirationTimestamp;
    }

    public String getToken() {
        return token;
    }

    /** Seconds since the epoch. */
    public long getExpirationTimestamp() {
        return expirationTimestamp;
    }
}
