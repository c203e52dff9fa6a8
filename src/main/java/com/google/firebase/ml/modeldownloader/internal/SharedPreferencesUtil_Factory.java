/*
 * Supplies SharedPreferencesUtil instances from a FirebaseApp provider and a CustomModel.Factory
 * provider. get reads both and hands them to newInstance, which calls the constructor. The same
 * CustomModel.Factory type is also a dependency of the download service factory.
 */
package com.google.firebase.ml.modeldownloader.internal;

import com.google.firebase.FirebaseApp;
import com.google.firebase.ml.modeldownloader.CustomModel;
import com.google.firebase.ml.modeldownloader.dagger.internal.DaggerGenerated;
import com.google.firebase.ml.modeldownloader.dagger.internal.Factory;
import com.google.firebase.ml.modeldownloader.dagger.internal.QualifierMetadata;
import com.google.firebase.ml.modeldownloader.dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * As with the file manager factory, the Singleton scope is metadata only. This class holds no
 * built instance, so each get call constructs a new SharedPreferencesUtil.
 */
@ScopeMetadata("javax.inject.Singleton")
@QualifierMetadata
@DaggerGenerated
public final class SharedPreferencesUtil_Factory implements Factory<SharedPreferencesUtil> {
  private final Provider<FirebaseApp> firebaseAppProvider;

  private final Provider<CustomModel.Factory> modelFactoryProvider;

  public SharedPreferencesUtil_Factory(Provider<FirebaseApp> firebaseAppProvider,
      Provider<CustomModel.Factory> modelFactoryProvider) {
    this.firebaseAppProvider = firebaseAppProvider;
    this.modelFactoryProvider = modelFactoryProvider;
  }

  @Override
  public SharedPreferencesUtil get() {
    // The FirebaseApp is requested before the model factory because Java evaluates arguments left
    // to right.
    return newInstance(firebaseAppProvider.get(), modelFactoryProvider.get());
  }

  public static SharedPreferencesUtil_Factory create(
      Provider<FirebaseApp> firebaseAppProvider,
      Provider<CustomModel.Factory> modelFactoryProvider) {
    return new SharedPreferencesUtil_Factory(firebaseAppProvider, modelFactoryProvider);
  }

  public static SharedPreferencesUtil newInstance(FirebaseApp firebaseApp,
      CustomModel.Factory modelFactory) {
    return new SharedPreferencesUtil(firebaseApp, modelFactory);
  }
}
