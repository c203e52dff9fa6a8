/*
 * Stand-in for com.google.firebase.auth.AuthCredential of Firebase Auth (not served by a
 * registry): a provider's sign-in token and the account subject and email read from it.
 */
package com.google.firebase.auth;

public class AuthCredential {
    private final String provider;
    private final String subject;
    private final String email;

    AuthCredential(String provider, String subject, String email) {
        this.provider = provider;
        this.subject = subject;
        this.email = email;
    }

    public String getProvider() {
        return provider;
    }

    String getSubject() {
        return subject;
    }

    String getEmail() {
        return email;
    }

    String getKey() {
        return provider + ":" + subject;
    }
}
