/*
 * Base for targets that draw into an ImageView. Placeholders, error drawables and transition
 * frames all go to setImageDrawable, while the final resource goes through the subclass's
 * setResource unless the transition reports that it took over.
 */
package app.image;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import app.transition.Transition;

public abstract class ImageViewTarget<Z> extends ViewTarget<ImageView, Z> implements Transition.TransitionTarget {
    public ImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public void onResourceReady(Z resource, Transition<? super Z> transition) {
        // A null transition, or one whose transition() returns false, falls back to setting the
        // resource directly; on true the display is left to the transition, which is given this
        // target to work through setDrawable and getCurrentDrawable.
        if (transition == null || !transition.transition(resource, this)) {
            setResource(resource);
        }
    }

    protected abstract void setResource(Z resource);

    @Override
    public void setDrawable(Drawable drawable) {
        view.setImageDrawable(drawable);
    }

    @Override
    public Drawable getCurrentDrawable() {
        return view.getDrawable();
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        view.setImageDrawable(placeholder);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        view.setImageDrawable(placeholder);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable errorDrawable) {
        view.setImageDrawable(errorDrawable);
    }
}
