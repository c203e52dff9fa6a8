/*
 * Stand-in for com.facebook.stetho.okhttp3.StethoInterceptor of Stetho (not served by a registry;
 * there is no Chrome DevTools inspector to report to). It hands each request on unchanged.
 */
package com.facebook.stetho.okhttp3;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class StethoInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
