/*
 * Stand-in for dagger.internal.Factory, shipped by the Firebase ML model downloader under its own
 * package (not served by a registry): an unscoped javax.inject.Provider.
 */
package com.google.firebase.ml.modeldownloader.dagger.internal;

import javax.inject.Provider;

public interface Factory<T> extends Provider<T> {
}
