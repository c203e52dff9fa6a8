/*
 * Stand-in for com.google.firebase.ml.modeldownloader.CustomModel of the Firebase ML model
 * downloader (not served by a registry). The app downloads no model; only the type and its
 * Factory, which the internal dagger factories pass on, are needed.
 */
package com.google.firebase.ml.modeldownloader;

public class CustomModel {
    public interface Factory {
    }
}
