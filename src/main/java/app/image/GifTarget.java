/*
 * Image-view target for animated AvatarDrawable results. When a result arrives, a near-square
 * drawable in a near-square view may be wrapped in SizedGifDrawable; the drawable is then shown,
 * given the loop count and started. The target keeps the shown drawable so that onStart and onStop
 * can resume and pause the animation with the lifecycle.
 */
package app.image;

import android.widget.ImageView;

import app.drawable.AvatarDrawable;

import app.transition.Transition;

public class GifTarget extends ImageViewTarget<AvatarDrawable> {

    /**
     * Applied through setLoopCount to each ready resource; the one-argument constructor passes -1.
     */
    private int loopCount;
    private AvatarDrawable resource;

    public GifTarget(ImageView view) {
        this(view, -1);
    }

    public GifTarget(ImageView view, int loopCount) {
        super(view);
        this.loopCount = loopCount;
    }

    @Override
    protected void setResource(AvatarDrawable resource) {
        view.setImageDrawable(resource);
    }

    @Override
    public void onResourceReady(AvatarDrawable resource, Transition<? super AvatarDrawable> transition) {
        if (!resource.isSized()) {
            // If the view is not laid out yet (height 0), this ratio is infinite or NaN, the check
            // below fails, and no wrapping happens.
            float viewRatio = view.getWidth() / (float) view.getHeight();
            float drawableRatio =
                    resource.getIntrinsicWidth() / (float) resource.getIntrinsicHeight();
            // Both ratios must be within 0.05 of 1. For example, a 200x210 view gives about 0.952
            // and passes, while 200x220 gives about 0.909 and leaves the drawable as it is.
            if (Math.abs(viewRatio - 1f) <= 0.05f && Math.abs(drawableRatio - 1f) <= 0.05f) {
                resource = new SizedGifDrawable(resource, view.getWidth());
            }
        }
        super.onResourceReady(resource, transition);
        // Stored after the super call so that onStart and onStop act on the drawable handed to
        // super, whether or not it was wrapped.
        this.resource = resource;
        resource.setLoopCount(loopCount);
        resource.start();
    }

    @Override
    public void onStart() {
        if (resource != null) {
            resource.start();
        }
    }

    @Override
    public void onStop() {
        if (resource != null) {
            resource.stop();
        }
    }
}
