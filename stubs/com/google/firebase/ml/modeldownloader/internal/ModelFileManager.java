/*
 * Stand-in for com.google.firebase.ml.modeldownloader.internal.ModelFileManager of the Firebase ML
 * model downloader (not served by a registry); built by ModelFileManager_Factory.
 */
package com.google.firebase.ml.modeldownloader.internal;

import android.content.Context;

public class ModelFileManager {
    private final Context context;
    private final String persistenceKey;
    private final SharedPreferencesUtil sharedPreferencesUtil;

    public ModelFileManager(Context applicationContext, String persistenceKey, SharedPreferencesUtil sharedPreferencesUtil) {
        this.context = applicationContext;
        this.persistenceKey = persistenceKey;
        this.sharedPreferencesUtil = sharedPreferencesUtil;
    }
}
