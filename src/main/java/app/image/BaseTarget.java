package app.image;

import android.graphics.drawable.Drawable;

import app.request.Request;

/**
 * Default target: it only stores the request, and every callback is a no-op for subclasses to
 * override.
 */
public abstract class BaseTarget<Z> implements Target<Z> {
    private Request request;

    @Override
    public void onLoadStarted(Drawable placeholder) {

    }

    @Override
    public void onLoadCleared(Drawable placeholder) {

    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {

    }

    @Override
    public void setRequest(Request request) {
        this.request = request;
    }

    @Override
    public Request getRequest() {
        return request;
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}
