/*
 * No-op base for image targets. Every load and lifecycle callback here does nothing, and the class
 * only stores and returns the request given to setRequest, so subclasses override just the
 * callbacks they need.
 */
package app.image;

import android.graphics.drawable.Drawable;

import request.Request2;

public abstract class BaseTarget<Z> implements Target<Z> {
    private Request2 request;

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
    public void setRequest(Request2 request) {
        this.request = request;
    }

    @Override
    public Request2 getRequest() {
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
