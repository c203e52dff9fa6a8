package app.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.load.resource.gif.GifDrawable;

/**
 * A loaded image as the app's image targets and listeners receive it. It draws the drawable that
 * Glide produced and passes the animation calls on when that drawable is animated (a GIF).
 */
public class AvatarDrawable extends Drawable implements Animatable, Drawable.Callback {
    private final Drawable wrapped;

    public AvatarDrawable(Drawable wrapped) {
        this.wrapped = wrapped;
        wrapped.setCallback(this);
    }

    /**
     * True for an animated image: it keeps its own size, so targets do not square it to the view.
     */
    public boolean isSized() {
        return wrapped instanceof Animatable;
    }

    /**
     * How many times an animated image plays; -1 repeats it without end. A still image ignores it.
     */
    public void setLoopCount(int loopCount) {
        if (wrapped instanceof GifDrawable) {
            ((GifDrawable) wrapped).setLoopCount(loopCount);
        }
    }

    @Override
    public void start() {
        if (wrapped instanceof Animatable) {
            ((Animatable) wrapped).start();
        }
    }

    @Override
    public void stop() {
        if (wrapped instanceof Animatable) {
            ((Animatable) wrapped).stop();
        }
    }

    @Override
    public boolean isRunning() {
        return wrapped instanceof Animatable && ((Animatable) wrapped).isRunning();
    }

    @Override
    public void draw(Canvas canvas) {
        wrapped.draw(canvas);
    }

    @Override
    protected void onBoundsChange(Rect bounds) {
        wrapped.setBounds(bounds);
    }

    @Override
    public int getIntrinsicWidth() {
        return wrapped.getIntrinsicWidth();
    }

    @Override
    public int getIntrinsicHeight() {
        return wrapped.getIntrinsicHeight();
    }

    @Override
    public void setAlpha(int alpha) {
        wrapped.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        wrapped.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return wrapped.getOpacity();
    }

    @Override
    public boolean setVisible(boolean visible, boolean restart) {
        wrapped.setVisible(visible, restart);
        return super.setVisible(visible, restart);
    }

    @Override
    public void invalidateDrawable(Drawable who) {
        invalidateSelf();
    }

    @Override
    public void scheduleDrawable(Drawable who, Runnable what, long when) {
        scheduleSelf(what, when);
    }

    @Override
    public void unscheduleDrawable(Drawable who, Runnable what) {
        unscheduleSelf(what);
    }
}
