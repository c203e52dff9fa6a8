package co.lorsalin.hookup.utils.image.glide;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.photo.loader.ImageLoader;

import com.bumptech.glide.load.engine.DiskCacheStrategy;

import app.image.g_2;

import java.util.HashMap;
import java.util.Map;

import app.util.AppLog;
import app.util.AppUtils;

import u3.e;
import u3.j_2;

import v2.a_2;

import z3.b;
import h4.c_2;

/**
 * Static loading helpers plus the ImageLoader instance method. Local images load by their raw
 * string with no headers; remote ones go through AppCache.getImageUrl and carry the shared headers
 * from getNewHeaders().
 */
public class GlideImageLoader implements ImageLoader {
    public static final String UA_KEY = "User-Agent";
    public static e sHeaders;

    public final static int DEF_ERROR_IMG = R.mipmap.placeholder;
    public final static int DEF_PLACEHOLDER = R.mipmap.placeholder;
    public static String sNewUA = "";
    public static Map<String, String> sNewHeaderMap;

    public static void displayImage(Context context, String url, final ImageView view, final int width, final int height, g_2<b> target) {
        // An empty url is not skipped here. The literal "EMPTY_URL" is passed on so the target
        // still gets a request, unlike the listener and three-argument overloads, which return
        // early.
        if (TextUtils.isEmpty(url)) {
            url = "EMPTY_URL";
        }

        // With no context, the target is never called.
        if (context == null) {
            return;
        }


        // Both sizes must be positive for q(width, height) to be added. Zero or a negative value
        // in either one drops the size call.
        if (width > 0 && height > 0) {
            if (AppCache.isLocalImage(url)) {

                k3.e.s(context)
                        .s(url)
                        .B()
                        .h(DiskCacheStrategy.ALL)
                        .q(width, height)
                        .m(target);
            } else {
                k3.e.s(context)
                        .r(new a_2(AppCache.getImageUrl(url), getNewHeaders()))
                        .B()
                        .h(DiskCacheStrategy.ALL)
                        .q(width, height)
                        .m(target);
            }

        } else {
            if (AppCache.isLocalImage(url)) {

                k3.e.s(context)
                        .s(url)
                        .B()
                        .h(DiskCacheStrategy.ALL)
                        .m(target);
            } else {
                k3.e.s(context)
                        .r(new a_2(AppCache.getImageUrl(url), getNewHeaders()))
                        .B()
                        .h(DiskCacheStrategy.ALL)
                        .m(target);
            }

        }


    }

    /**
     * A destroyed activity is rejected before delegating. The delegate still returns on an empty
     * url or a null view.
     */
    public static void displayImageWithActivity(Activity activity, String url, final ImageView view) {
        if (activity == null) {
            return;
        }
        if (activity.isDestroyed()) {
            return;
        }
        displayImage(activity, url, view);
    }

    /**
     * There is no local or remote split here. The url is used as given, without getImageUrl or
     * headers.
     */
    public static void displayImageWithActivityForGoogleMap(Activity activity, String url, final ImageView view) {

        if (activity == null || activity.isDestroyed()) {
            return;
        }

        if (TextUtils.isEmpty(url)) {
            return;
        }

        if (view == null) {
            return;
        }

        k3.e.r(activity)
                .s(url)
                .B()
                .H(R.drawable.bg_placeholder)
                .h(DiskCacheStrategy.ALL)
                .l(view);
    }

    /**
     * Builds the header object once and caches it in sHeaders, so every later call returns the
     * same instance.
     */
    public static e getNewHeaders() {
        //设置新的Ua
        if (sHeaders != null) {
            return sHeaders;
        }

        // Only runs while sNewUA is still empty. If sNewUA was set beforehand, sNewHeaderMap may
        // stay null.
        if (TextUtils.isEmpty(sNewUA)) {
            e userAgentHeaders = new j_2.a_2().a();
            sNewHeaderMap = new HashMap<>();
            Map<String, String> map = userAgentHeaders.a();
            if (map != null) {
                String ua = map.get(UA_KEY);
                // For example, an app agent "A" and a default agent "B" give "A/B".
                sNewUA = AppUtils.getAppUserAgent() + "/" + ua;

                for (Map.Entry<String, String> e : map.entrySet()) {
                    String key = e.getKey();
                    String value = e.getValue();
                    sNewHeaderMap.put(key, value);
                }
                // Must come after the copy loop so the combined agent replaces the copied default
                // User-Agent.
                sNewHeaderMap.put(UA_KEY, sNewUA);
            } else {
                // Without default headers, the map stays empty and only the app agent is sent.
                sNewUA = AppUtils.getAppUserAgent();
            }
        }

        sHeaders = new e() {
            @Override
            public Map<String, String> a() {

                Map<String, String> headerMap = sNewHeaderMap;
                if (headerMap == null) {
                    headerMap = new HashMap<>();
                }
                // Writes into the shared static map itself, not into a copy.
                headerMap.put(UA_KEY, sNewUA);
                AppLog.d("[Glide]header=" + headerMap.toString());
                return headerMap;
            }
        };
        return sHeaders;
    }

    @Override
    public void clearMemoryCache() {
        // Failures are printed and swallowed, so callers never see them.
        try {
            k3.e.j(AppApplication.getInstance()).i();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same as the target overload but loads into the view. The view is not null-checked.
     */
    public static void displayImage(Context context, String url, ImageView view, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            url = "EMPTY_URL";
        }
        if (context == null) {
            return;
        }

        if (width > 0 && height > 0) {

            if (AppCache.isLocalImage(url)) {
                k3.e.s(context)
                        .s(url)
                        .B()
                        .h(DiskCacheStrategy.ALL)
                        .q(width, height)
                        .l(view);
            } else {
                k3.e.s(context)
                        .r(new a_2(AppCache.getImageUrl(url), getNewHeaders()))
                        .B()
                        .h(DiskCacheStrategy.ALL)
                        .q(width, height)
                        .l(view);
            }
        } else {
            if (AppCache.isLocalImage(url)) {
                k3.e.s(context)
                        .s(url)
                        .B()
                        .h(DiskCacheStrategy.ALL)
                        .l(view);
            } else {
                k3.e.s(context)
                        .r(new a_2(AppCache.getImageUrl(url), getNewHeaders()))
                        .B()
                        .h(DiskCacheStrategy.ALL)
                        .l(view);
            }

        }


    }

    /**
     * An empty url returns without calling the listener. Exceptions while building the request are
     * printed and swallowed.
     */
    public static void displayImage(Context context, String url, ImageView view, int width, int height,
                                    c_2 listener) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (context == null) {
            return;
        }

        try {

            if (width > 0 && height > 0) {
                if (AppCache.isLocalImage(url)) {
                    k3.e.s(context)
                            .s(url)
                            .B()
                            .h(DiskCacheStrategy.ALL)
                            .q(width, height)
                            .E(listener)
                            .l(view);

                } else {
                    k3.e.s(context)
                            .r(new a_2(AppCache.getImageUrl(url), getNewHeaders()))
                            .B()
                            .h(DiskCacheStrategy.ALL)
                            .q(width, height)
                            .E(listener)
                            .l(view);
                }

            } else {

                if (AppCache.isLocalImage(url)) {
                    k3.e.s(context)
                            .s(url)
                            .B()
                            .h(DiskCacheStrategy.ALL)
                            .E(listener)
                            .l(view);
                } else {
                    k3.e.s(context)
                            .r(new a_2(AppCache.getImageUrl(url), getNewHeaders()))
                            .B()
                            .h(DiskCacheStrategy.ALL)
                            .E(listener)
                            .l(view);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    public static void displayImage(Context context, String url, ImageView view) {
        // A null view or an empty url loads nothing.
        if (TextUtils.isEmpty(url) || view == null) {
            return;
        }
        if (context == null) {
            return;
        }

        if (AppCache.isLocalImage(url)) {
            k3.e.s(context)
                    .s(url)
                    .B()
                    .H(R.drawable.bg_placeholder)
                    .h(DiskCacheStrategy.ALL)
                    .l(view);
        } else {
            k3.e.s(context)
                    .r(new a_2(AppCache.getImageUrl(url), getNewHeaders()))
                    .B()
                    .H(R.drawable.bg_placeholder)
                    .h(DiskCacheStrategy.ALL)
                    .l(view);
        }


    }

    /**
     * isAnim is ignored. Nothing is cached on disk, and the url is used without getImageUrl,
     * headers or an empty check.
     */
    @Override
    public void displayImage(Context context, String url, ImageView view, boolean isAnim) {
        if (context != null) {
            k3.e.s(context)
                    .s(url)
                    .w()
                    .B()
                    .C(DEF_PLACEHOLDER)
                    .H(DEF_PLACEHOLDER)
                    .h(DiskCacheStrategy.NONE)
                    .l(view);
        }
    }
}
