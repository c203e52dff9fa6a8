package listener;

import app.image.Target;

/**
 * Outcome of one image load for the given model. Returning true means the listener has handled
 * the result itself.
 */
public interface ImageLoadListener<T, R> {
    boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache, boolean isFirstResource);

    boolean onLoadFailed(Exception e, T model, Target<R> target, boolean isFirstResource);
}
