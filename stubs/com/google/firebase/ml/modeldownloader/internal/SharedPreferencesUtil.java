/*
 * Stand-in for com.google.firebase.ml.modeldownloader.internal.SharedPreferencesUtil of the
 * Firebase ML model downloader (not served by a registry); built by SharedPreferencesUtil_Factory.
 */
package com.google.firebase.ml.modeldownloader.internal;

import com.google.firebase.FirebaseApp;
import com.google.firebase.ml.modeldownloader.CustomModel;

public class SharedPreferencesUtil {
    private final FirebaseApp firebaseApp;
    private final CustomModel.Factory modelFactory;

    public SharedPreferencesUtil(FirebaseApp firebaseApp, CustomModel.Factory modelFactory) {
        this.firebaseApp = firebaseApp;
        this.modelFactory = modelFactory;
    }
}
