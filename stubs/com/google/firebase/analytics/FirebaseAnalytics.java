/*
 * Stand-in for com.google.firebase.analytics.FirebaseAnalytics (Firebase Analytics is not served
 * by a registry and has no server here). While collection is enabled each event is written to the
 * log with the user id and the default parameters it would carry; nothing is sent.
 */
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    private static FirebaseAnalytics instance;

    private boolean collectionEnabled = true;
    private String userId;
    private Bundle defaultParameters = new Bundle();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void setAnalyticsCollectionEnabled(boolean enabled) {
        collectionEnabled = enabled;
    }

    public void setUserId(String id) {
        userId = id;
    }

    public void setDefaultEventParameters(Bundle parameters) {
        defaultParameters = parameters == null ? new Bundle() : new Bundle(parameters);
    }

    public void logEvent(String name, Bundle params) {
        if (!collectionEnabled) {
            return;
        }
        Bundle event = new Bundle(defaultParameters);
        if (params != null) {
            event.putAll(params);
        }
        Log.d(TAG, "event " + name + " user=" + userId + " " + event);
    }
}
