/*
 * Stand-in for com.google.firebase.ml.modeldownloader.internal.FirebaseMlLogger of the Firebase ML
 * model downloader (not served by a registry). No model download runs, so there is nothing to log.
 */
package com.google.firebase.ml.modeldownloader.internal;

public class FirebaseMlLogger {
}
