/*
 * Builds the Retrofit ApiService used for HTTP calls. It sits on an OkHttp client with a disk
 * cache, an offline cache rewrite, request signing, URL-decoded logging and Stetho inspection. The
 * scalars converter keeps response bodies as raw strings, and calls are exposed as RxJava2 types.
 * getInstance and getApiService each create their object on first use, without locking.
 */
package app.network;

import co.lorsalin.hookup.app.AppApplication;

import com.facebook.stetho.okhttp3.StethoInterceptor;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

import app.api.ApiService;
import app.api.ApiUrls;
import app.util.AppLog;
import co.lorsalin.hookup.utils.network.NetworkUtil;

public class ApiClient {
    /**
     * Replaced on each createService call, so only the Retrofit from the latest call is held.
     */
    private static Retrofit retrofit;

    public static ApiClient getInstance() {
        if (instance == null)
            instance = new ApiClient();
        return instance;
    }

    private static ApiClient instance;

    /**
     * Application interceptors run in the order added: the cache rewrite, then signing, then
     * the logging interceptor. Stetho runs at network level, after all of them.
     */
    private OkHttpClient buildOkHttpClient(Map<String, String> headerMap) {
        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // 10 * 1024 * 1024 = 10,485,760 bytes (10 MiB) of disk cache, kept in the app cache
        // directory under http-cache.
        httpClient.cache(new Cache(new File(AppApplication.getInstance().getCacheDir(), "http-cache"), 10 * 1024 * 1024));

        httpClient.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request request = chain.request();

                // Offline, FORCE_CACHE makes OkHttp answer from disk, or fail with a 504 when
                // nothing is cached, rather than touch the network.
                if (NetworkUtil.getNetworkType(AppApplication.getInstance()) == NetworkUtil.NetworkType.NETWORK_NO) {
                    request = request.newBuilder()
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build();
                    AppLog.logInfo("no network");
                }

                Response originalResponse = chain.proceed(request);

                // The network type is read again after the call returns, so the header choice
                // follows the state at response time, not at request time.
                if (NetworkUtil.getNetworkType(AppApplication.getInstance()) != NetworkUtil.NetworkType.NETWORK_NO) {
                    // online: pass the request's cache policy through to the response
                    String cacheControl = request.cacheControl().toString();
                    return originalResponse.newBuilder()
                            .header("Cache-Control", cacheControl)
                            .removeHeader("Pragma")
                            .build();
                } else {
                    // Offline responses may be served stale for 28 days: 60 * 60 * 24 * 28 =
                    // 2,419,200 seconds.
                    return originalResponse.newBuilder()
                            .header("Cache-Control", "public, only-if-cached, max-stale=" + 60 * 60 * 24 * 28)
                            .removeHeader("Pragma")
                            .build();
                }
            }
        });

        httpClient.connectTimeout(30, TimeUnit.SECONDS);
        httpClient.readTimeout(30, TimeUnit.SECONDS);
        httpClient.writeTimeout(30, TimeUnit.SECONDS);
        // Retries on connection failure go through the interceptors again, so each retry gets a
        // fresh timestamp and signature from SignInterceptor.
        httpClient.retryOnConnectionFailure(true);
        httpClient.addInterceptor(new SignInterceptor());
        httpClient.addNetworkInterceptor(new StethoInterceptor());

        HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
            @Override
            public void log(String s) {
                try {
                    // Log lines are URL-decoded so encoded form bodies read plainly; if the
                    // charset is unsupported, the raw line is logged as a warning instead.
                    String decode = URLDecoder.decode(s, "utf-8");
                    AppLog.logInfo(decode);

                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    AppLog.logWarn(s);
                }
            }
        });

        try {
            httpClient.addInterceptor(loggingInterceptor);
        } catch (Exception e) {
            e.printStackTrace();
        }


        OkHttpClient client = httpClient.build();
        return client;
    }


    private <T> T createService(Class<T> serviceClass, Map<String, String> headerMap) {
        // ScalarsConverterFactory makes service methods return the raw body string, which
        // RxTransformers.responseTransformer then passes on to subscribers.
        retrofit = new Retrofit.Builder()
                .baseUrl(ApiUrls.baseUrl)
                .client(buildOkHttpClient(headerMap))
                .addConverterFactory(ScalarsConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();

        return retrofit.create(serviceClass);
    }
    private static ApiService apiService;
    public ApiService getApiService() {
        // The service, and the client behind it, is built only on the first call; later calls
        // return the same instance.
        if (apiService == null) {
            apiService = createService(ApiService.class, null);
        }
        return apiService;
    }

}
