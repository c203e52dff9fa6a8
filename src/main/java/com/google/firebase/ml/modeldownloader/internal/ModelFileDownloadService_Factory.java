/*
 * Builds ModelFileDownloadService objects for dependency injection from five Provider fields. The
 * static create method wraps the providers in a factory. Each get call pulls one value from every
 * provider and passes them to newInstance, which calls the service constructor. newInstance is
 * static, so code that already holds the five values can build the service without a factory
 * object.
 */
package com.google.firebase.ml.modeldownloader.internal;

import android.content.Context;

import com.google.firebase.ml.modeldownloader.CustomModel;
import com.google.firebase.ml.modeldownloader.dagger.internal.DaggerGenerated;
import com.google.firebase.ml.modeldownloader.dagger.internal.Factory;
import com.google.firebase.ml.modeldownloader.dagger.internal.QualifierMetadata;
import com.google.firebase.ml.modeldownloader.dagger.internal.ScopeMetadata;

import javax.inject.Provider;

/**
 * Scope metadata is empty, so no scope is declared. Nothing here keeps a built service, and every
 * get call yields a new object.
 */
@ScopeMetadata
@QualifierMetadata
@DaggerGenerated
public final class ModelFileDownloadService_Factory implements Factory<ModelFileDownloadService> {
  private final Provider<Context> contextProvider;

  private final Provider<FirebaseMlLogger> eventLoggerProvider;

  private final Provider<ModelFileManager> modelFileManagerProvider;

  private final Provider<SharedPreferencesUtil> sharedPreferencesUtilProvider;

  private final Provider<CustomModel.Factory> modelFactoryProvider;

  public ModelFileDownloadService_Factory(Provider<Context> contextProvider,
      Provider<FirebaseMlLogger> eventLoggerProvider,
      Provider<ModelFileManager> modelFileManagerProvider,
      Provider<SharedPreferencesUtil> sharedPreferencesUtilProvider,
      Provider<CustomModel.Factory> modelFactoryProvider) {
    this.contextProvider = contextProvider;
    this.eventLoggerProvider = eventLoggerProvider;
    this.modelFileManagerProvider = modelFileManagerProvider;
    this.sharedPreferencesUtilProvider = sharedPreferencesUtilProvider;
    this.modelFactoryProvider = modelFactoryProvider;
  }

  @Override
  public ModelFileDownloadService get() {
    // Java evaluates the arguments left to right, so the providers are queried in constructor
    // parameter order. A provider that throws stops the call before the service is built.
    return newInstance(contextProvider.get(), eventLoggerProvider.get(), modelFileManagerProvider.get(), sharedPreferencesUtilProvider.get(), modelFactoryProvider.get());
  }

  public static ModelFileDownloadService_Factory create(
      Provider<Context> contextProvider,
      Provider<FirebaseMlLogger> eventLoggerProvider,
      Provider<ModelFileManager> modelFileManagerProvider,
      Provider<SharedPreferencesUtil> sharedPreferencesUtilProvider,
      Provider<CustomModel.Factory> modelFactoryProvider) {
    return new ModelFileDownloadService_Factory(contextProvider, eventLoggerProvider, modelFileManagerProvider, sharedPreferencesUtilProvider, modelFactoryProvider);
  }

  /**
   * The argument order must match the ModelFileDownloadService constructor, since that constructor
   * is called directly with these values.
   */
  public static ModelFileDownloadService newInstance(Context context, FirebaseMlLogger eventLogger,
      ModelFileManager modelFileManager, SharedPreferencesUtil sharedPreferencesUtil,
      CustomModel.Factory modelFactory) {
    return new ModelFileDownloadService(context, eventLogger, modelFileManager, sharedPreferencesUtil, modelFactory);
  }
}
