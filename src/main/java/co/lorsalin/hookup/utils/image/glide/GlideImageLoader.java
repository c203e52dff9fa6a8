/*
 * Builds Glide requests for app images and picks the source with AppCache.isLocalPath. A local
 * path is loaded as its raw string; any other URL is rewritten by AppCache.normalizeAvatarUrl and
 * wrapped in a GlideUrl that carries the headers from getNewHeaders. The overloads differ in where
 * the result goes (an ImageView, an adapted SizedTarget, or an ImageView with an adapted listener)
 * and in whether a size override or a placeholder is added. getNewHeaders builds one Headers
 * object on first use and keeps it in static fields that later calls reuse.
 */
package co.lorsalin.hookup.utils.image.glide;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import co.lorsalin.hookup.R;
import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.app.AppCache;
import co.lorsalin.hookup.photo.loader.ImageLoader;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.CustomTarget;

import app.image.SizedTarget;

import java.util.HashMap;
import java.util.Map;

import app.util.AppLog;
import app.util.AppUtils;

import com.bumptech.glide.load.model.Headers;
import com.bumptech.glide.load.model.LazyHeaders;

import com.bumptech.glide.load.model.GlideUrl;

import android.graphics.drawable.Drawable;

import app.drawable.AvatarDrawable;
import listener.ImageLoadListener;

/**
 * Static loading helpers plus the ImageLoader instance method. Local images load by their raw
 * string with no headers; remote ones go through AppCache.normalizeAvatarUrl and carry the shared headers
 * from getNewHeaders().
 */
public class GlideImageLoader implements ImageLoader {
    /**
     * Header name whose value getNewHeaders replaces with the app's combined user agent.
     */
    public static final String UA_KEY = "User-Agent";
    /**
     * Cached result of getNewHeaders; once it is set, every later call returns this same object
     * without rebuilding it.
     */
    public static Headers sHeaders;

    /**
     * Both defaults point at the same mipmap, so a failed load and a pending load look alike.
     */
    public final static int DEF_ERROR_IMG = R.mipmap.placeholder;
    public final static int DEF_PLACEHOLDER = R.mipmap.placeholder;
    /**
     * Empty until getNewHeaders fills it; the Headers object reads it on each getHeaders call, so
     * a later assignment changes what is sent from then on.
     */
    public static String sNewUA = "";
    /**
     * Copy of Glide's default headers with User-Agent overridden; it stays null if sNewUA was
     * already non-empty on the first getNewHeaders call, and getHeaders then builds a fresh
     * one-entry map each time.
     */
    public static Map<String, String> sNewHeaderMap;

    /**
     * Loads into the given SizedTarget through toGlideTarget rather than into an ImageView, with
     * the same local/remote and size rules as the other overloads.
     */
    public static void displayImage(Context context, String url, final ImageView view, final int width, final int height, SizedTarget<AvatarDrawable> target) {
        // An empty or null URL is swapped for a fixed literal instead of returning, so a request
        // is still started and the target is still driven by Glide.
        if (TextUtils.isEmpty(url)) {
            url = "EMPTY_URL";
        }

        // Glide.with needs a context, so a null one ends the call and the target gets no callback.
        if (context == null) {
            return;
        }


        // Both sizes must be positive for override(width, height) to be added. Zero or a negative value
        // in either one drops the size call.
        if (width > 0 && height > 0) {
            // Local paths skip URL normalization and headers; DiskCacheStrategy.ALL keeps both the
            // source data and the resized result on disk.
            if (AppCache.isLocalPath(url)) {

                Glide.with(context)
                        .load(url)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(width, height)
                        .into(toGlideTarget(target));
            } else {
                // Remote images go through a GlideUrl so the custom headers travel with the fetch;
                // Glide's cache key for a GlideUrl comes from the URL alone, not the headers.
                Glide.with(context)
                        .load(new GlideUrl(AppCache.normalizeAvatarUrl(url), getNewHeaders()))
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(width, height)
                        .into(toGlideTarget(target));
            }

        } else {
            // The CustomTarget from toGlideTarget is built without a size, so without override
            // Glide decodes at the image's original dimensions here.
            if (AppCache.isLocalPath(url)) {

                Glide.with(context)
                        .load(url)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(toGlideTarget(target));
            } else {
                Glide.with(context)
                        .load(new GlideUrl(AppCache.normalizeAvatarUrl(url), getNewHeaders()))
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(toGlideTarget(target));
            }

        }


    }

    /**
     * Guards the three-argument displayImage against a missing or destroyed activity, since
     * Glide.with refuses to start a load for a destroyed activity.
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
     * Loads the URL string as given in every case: no local/remote check, no normalization and no
     * custom headers, unlike displayImage. A null or destroyed activity, an empty URL or a null
     * view returns silently.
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

        Glide.with(activity)
                .load(url)
                .dontAnimate()
                .placeholder(R.drawable.bg_placeholder)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(view);
    }

    /**
     * Builds the shared Headers lazily and hands back the cached object on later calls.
     */
    public static Headers getNewHeaders() {
        //设置新的Ua
        if (sHeaders != null) {
            return sHeaders;
        }

        // The user agent is composed only while sNewUA is empty; a value already set elsewhere is
        // kept and no default headers are copied.
        if (TextUtils.isEmpty(sNewUA)) {
            // An empty LazyHeaders builder still carries Glide's default headers, which is where
            // the base User-Agent comes from.
            Headers userAgentHeaders = new LazyHeaders.Builder().build();
            sNewHeaderMap = new HashMap<>();
            Map<String, String> map = userAgentHeaders.getHeaders();
            if (map != null) {
                String ua = map.get(UA_KEY);
                // Example: an app agent "AppUA" and a default agent "DefaultUA" give
                // "AppUA/DefaultUA".
                sNewUA = AppUtils.getAppUserAgent() + "/" + ua;

                // All default headers are copied first and User-Agent is written last, so the
                // combined agent replaces the default one.
                for (Map.Entry<String, String> e : map.entrySet()) {
                    String key = e.getKey();
                    String value = e.getValue();
                    sNewHeaderMap.put(key, value);
                }
                sNewHeaderMap.put(UA_KEY, sNewUA);
            } else {
                // With no default headers only the app's agent is used, and sNewHeaderMap stays
                // the empty map created above.
                sNewUA = AppUtils.getAppUserAgent();
            }
        }

        // The anonymous Headers reads the static fields at request time instead of copying them.
        // On every call it returns the shared map itself, rewrites its User-Agent and logs it.
        sHeaders = new Headers() {
            @Override
            public Map<String, String> getHeaders() {

                Map<String, String> headerMap = sNewHeaderMap;
                if (headerMap == null) {
                    headerMap = new HashMap<>();
                }
                headerMap.put(UA_KEY, sNewUA);
                AppLog.logInfo("[Glide]header=" + headerMap.toString());
                return headerMap;
            }
        };
        return sHeaders;
    }

    /**
     * Exceptions from Glide, such as calling this off the main thread, are printed and swallowed
     * so the caller goes on with the memory cache left as it was.
     */
    @Override
    public void clearMemoryCache() {
        try {
            Glide.get(AppApplication.getInstance()).clearMemory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same size and local/remote rules as the SizedTarget overload, but it loads straight into the
     * ImageView, so with no size Glide sizes the request from the view's layout.
     */
    public static void displayImage(Context context, String url, ImageView view, int width, int height) {
        if (TextUtils.isEmpty(url)) {
            url = "EMPTY_URL";
        }
        if (context == null) {
            return;
        }

        if (width > 0 && height > 0) {

            if (AppCache.isLocalPath(url)) {
                Glide.with(context)
                        .load(url)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(width, height)
                        .into(view);
            } else {
                Glide.with(context)
                        .load(new GlideUrl(AppCache.normalizeAvatarUrl(url), getNewHeaders()))
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .override(width, height)
                        .into(view);
            }
        } else {
            if (AppCache.isLocalPath(url)) {
                Glide.with(context)
                        .load(url)
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(view);
            } else {
                Glide.with(context)
                        .load(new GlideUrl(AppCache.normalizeAvatarUrl(url), getNewHeaders()))
                        .dontAnimate()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(view);
            }

        }


    }

    /**
     * Unlike the other sized overloads, an empty URL returns without loading; the listener is
     * attached through toGlideListener.
     */
    public static void displayImage(Context context, String url, ImageView view, int width, int height,
                                    ImageLoadListener<Object, AvatarDrawable> listener) {

        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (context == null) {
            return;
        }

        // Any exception while building or starting the request is printed and swallowed, so the
        // listener gets no callback in that case.
        try {

            if (width > 0 && height > 0) {
                if (AppCache.isLocalPath(url)) {
                    Glide.with(context)
                            .load(url)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(width, height)
                            .listener(toGlideListener(listener))
                            .into(view);

                } else {
                    Glide.with(context)
                            .load(new GlideUrl(AppCache.normalizeAvatarUrl(url), getNewHeaders()))
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .override(width, height)
                            .listener(toGlideListener(listener))
                            .into(view);
                }

            } else {

                if (AppCache.isLocalPath(url)) {
                    Glide.with(context)
                            .load(url)
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .listener(toGlideListener(listener))
                            .into(view);
                } else {
                    Glide.with(context)
                            .load(new GlideUrl(AppCache.normalizeAvatarUrl(url), getNewHeaders()))
                            .dontAnimate()
                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                            .listener(toGlideListener(listener))
                            .into(view);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Shows bg_placeholder while loading; a null view or an empty URL returns before any request
     * is made.
     */
    public static void displayImage(Context context, String url, ImageView view) {
        if (TextUtils.isEmpty(url) || view == null) {
            return;
        }
        if (context == null) {
            return;
        }

        if (AppCache.isLocalPath(url)) {
            Glide.with(context)
                    .load(url)
                    .dontAnimate()
                    .placeholder(R.drawable.bg_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(view);
        } else {
            Glide.with(context)
                    .load(new GlideUrl(AppCache.normalizeAvatarUrl(url), getNewHeaders()))
                    .dontAnimate()
                    .placeholder(R.drawable.bg_placeholder)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(view);
        }


    }

    /**
     * Loads the string as given, center-cropped, with the default mipmap shown while loading and
     * on error; DiskCacheStrategy.NONE keeps the disk cache out of it, so any load not served from
     * memory goes back to the source.
     */
    @Override
    public void displayImage(Context context, String url, ImageView view, boolean isAnim) {
        if (context != null) {
            Glide.with(context)
                    .load(url)
                    .centerCrop()
                    .dontAnimate()
                    .error(DEF_PLACEHOLDER)
                    .placeholder(DEF_PLACEHOLDER)
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .into(view);
        }
    }

    /**
     * Passes Glide's callbacks on to the app's own target, with the loaded drawable wrapped as an
     * AvatarDrawable. Glide hands a target no exception, so onLoadFailed gets null for it.
     */
    private static CustomTarget<Drawable> toGlideTarget(final SizedTarget<AvatarDrawable> target) {
        // Built with no size arguments, so the request is measured at the original image size
        // unless override was set.
        return new CustomTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource,
                                        com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                // Glide's transition is dropped; the app target always gets null for it.
                target.onResourceReady(new AvatarDrawable(resource), null);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                target.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadFailed(Drawable errorDrawable) {
                target.onLoadFailed(null, errorDrawable);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                // Glide calls this when the request is cleared; the app target receives the
                // placeholder to show instead of the released drawable.
                target.onLoadCleared(placeholder);
            }
        };
    }

    /**
     * Passes Glide's outcome on to the app's listener, with the loaded drawable wrapped as an
     * AvatarDrawable. As in Glide, a true answer means the listener has shown the result itself.
     */
    private static RequestListener<Drawable> toGlideListener(final ImageLoadListener<Object, AvatarDrawable> listener) {
        return new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(GlideException e, Object model,
                                        com.bumptech.glide.request.target.Target<Drawable> target, boolean isFirstResource) {
                // Glide's target is not passed on; the app listener gets null in its place.
                return listener.onLoadFailed(e, model, null, isFirstResource);
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model,
                                           com.bumptech.glide.request.target.Target<Drawable> target, DataSource dataSource,
                                           boolean isFirstResource) {
                // The memory-cache flag is true only for DataSource.MEMORY_CACHE; a disk cache hit
                // or a fresh fetch gives false.
                return listener.onResourceReady(new AvatarDrawable(resource), model, null,
                        dataSource == DataSource.MEMORY_CACHE, isFirstResource);
            }
        };
    }
}
