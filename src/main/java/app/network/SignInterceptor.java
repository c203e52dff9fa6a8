/*
 * OkHttp interceptor that signs each request. It passes key, secret, package name, app version,
 * the URL path without its leading slash, the body text and a millisecond timestamp to
 * AppUtils.signWithSecret, then sends the request with sign and timestamp headers added.
 */
package app.network;

import co.lorsalin.hookup.app.AppApplication;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.jetbrains.annotations.NotNull;

import app.sign.SignKeys;
import app.util.AppInfo;
import app.util.AppLog;
import app.util.AppUtils;

/**
 * Sign interceptor
 */
public class SignInterceptor implements Interceptor {
    /**
     * Writes the whole body into a buffer and reads it back as UTF-8; an IOException while writing
     * yields an empty string, so signing still continues.
     */
    public static String bodyToString(final RequestBody request) throws IOException {
        try {
            final RequestBody copy = request;
            final okio.Buffer buffer = new okio.Buffer();
            copy.writeTo(buffer);
            return buffer.readUtf8();
        } catch (final IOException e) {
            e.printStackTrace();
            return "";
        }
    }

    @NotNull
    @Override
    public Response intercept(@NotNull Chain chain) throws IOException {
        AppLog.logDebug("[SignInterceptor]", "SignInterceptor 拦截器");
        String sign = "";
        String url = null;
        String timestamp = "";
        String appVersion;
        String pkgName;
        String requestStr = "";
        // On any failure in this block, sign stays an empty string, and so does timestamp if the
        // failure comes before it is set, but the request still proceeds with those values.
        try {
            Request request = chain.request();
            // The path excludes the query string: a request to /api/user/info?x=1 is signed as
            // api/user/info, so query parameters are not covered by the signature.
            url = request.url().url().getPath();
            url = AppUtils.stripLeadingSlash(url);
            timestamp = String.valueOf(System.currentTimeMillis());
            appVersion = "" + AppInfo.getVersionName(AppApplication.getInstance());
            pkgName = AppApplication.getInstance().getPackageName();
            okhttp3.RequestBody requestBody = request.body();
            if (requestBody != null) {
                // Bodyless requests such as GET are signed with an empty body string.
                requestStr = bodyToString(requestBody);
            }
            sign = AppUtils.signWithSecret(SignKeys.getKey(),
                    SignKeys.getSecret(),
                    pkgName,
                    appVersion,
                    url,
                    requestStr,
                    timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }


        Request.Builder builder = chain.request().newBuilder();

        AppLog.logDebug("[SignInterceptor]", "============");
        AppLog.logDebug("[SignInterceptor]", "SignInterceptor 拦截器 url=" + url);
        AppLog.logDebug("[SignInterceptor]", "SignInterceptor 拦截器 requestStr=" + requestStr);
        AppLog.logDebug("[SignInterceptor]", "SignInterceptor 拦截器 sign=" + sign);
        AppLog.logDebug("[SignInterceptor]", "============");

        // Any caller-set secret or timestamp header is removed first; otherwise addHeader would
        // place a second timestamp value beside the caller's.
        builder.removeHeader("secret");
        builder.removeHeader("timestamp");
        builder.addHeader("sign", sign);
        builder.addHeader("timestamp", timestamp);

        Request request1 = builder.build();
        return chain.proceed(request1);
    }
}
