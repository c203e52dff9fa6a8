/*
 * Stand-in for com.google.firebase.auth.UserInfo of Firebase Auth (not served by a registry).
 */
package com.google.firebase.auth;

public interface UserInfo {
    String getUid();

    String getProviderId();

    String getEmail();

    String getPhoneNumber();
}
