/*
 * Contract that an image request drives. The request binds a Request2, asks for a size through a
 * callback, then reports started, cleared, failed or ready; as a Lifecycle, the target also gets
 * start, stop and destroy calls.
 */
package app.image;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.target.SizeReadyCallback;

import connectivity.Lifecycle;

import request.Request2;

import app.transition.Transition;

public interface Target<R> extends Lifecycle {

    void setRequest(Request2 request);

    void getSize(SizeReadyCallback cb);

    void onLoadCleared(Drawable placeholder);

    void onLoadStarted(Drawable placeholder);

    void onLoadFailed(Exception e, Drawable errorDrawable);

    void onResourceReady(R resource, Transition<? super R> transition);

    Request2 getRequest();
}
