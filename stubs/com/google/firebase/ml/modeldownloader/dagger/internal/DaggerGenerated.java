/*
 * Stand-in for the dagger.internal.DaggerGenerated annotation that the Firebase ML model
 * downloader ships under its own package (not served by a registry).
 */
package com.google.firebase.ml.modeldownloader.dagger.internal;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target(ElementType.TYPE)
public @interface DaggerGenerated {
}
