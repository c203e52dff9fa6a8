/*
 * Supplies ModelFileManager instances from three providers: an application context, a persistence
 * key string and a SharedPreferencesUtil. get fetches one value from each provider and forwards
 * them through newInstance to the ModelFileManager constructor. create is a static way to build
 * the factory itself.
 */
package com.google.firebase.ml.modeldownloader.internal;

import android.content.Context;

import com.google.firebase.ml.modeldownloader.dagger.internal.DaggerGenerated;
import com.google.firebase.ml.modeldownloader.dagger.internal.Factory;
import com.google.firebase.ml.modeldownloader.dagger.internal.QualifierMetadata;
import com.google.firebase.ml.modeldownloader.dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * The Singleton scope and the Named qualifier are only recorded here as metadata. This class keeps
 * no instance, so get builds a new ModelFileManager on every call.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata("javax.inject.Named")
@DaggerGenerated
public final class ModelFileManager_Factory implements Factory<ModelFileManager> {
  private final Provider<Context> applicationContextProvider;

  private final Provider<String> persistenceKeyProvider;

  private final Provider<SharedPreferencesUtil> sharedPreferencesUtilProvider;

  public ModelFileManager_Factory(Provider<Context> applicationContextProvider,
      Provider<String> persistenceKeyProvider,
      Provider<SharedPreferencesUtil> sharedPreferencesUtilProvider) {
    this.applicationContextProvider = applicationContextProvider;
    this.persistenceKeyProvider = persistenceKeyProvider;
    this.sharedPreferencesUtilProvider = sharedPreferencesUtilProvider;
  }

  @Override
  public ModelFileManager get() {
    // The providers are read left to right, so the context is obtained before the key and the
    // preferences helper. A failure in any of them stops construction.
    return newInstance(applicationContextProvider.get(), persistenceKeyProvider.get(), sharedPreferencesUtilProvider.get());
  }

  public static ModelFileManager_Factory create(
      Provider<Context> applicationContextProvider,
      Provider<String> persistenceKeyProvider,
      Provider<SharedPreferencesUtil> sharedPreferencesUtilProvider) {
    return new ModelFileManager_Factory(applicationContextProvider, persistenceKeyProvider, sharedPreferencesUtilProvider);
  }

  public static ModelFileManager newInstance(Context applicationContext, String persistenceKey,
      SharedPreferencesUtil sharedPreferencesUtil) {
    return new ModelFileManager(applicationContext, persistenceKey, sharedPreferencesUtil);
  }
}
