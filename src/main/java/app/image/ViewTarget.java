package app.image;

import android.view.View;
import android.view.ViewTreeObserver;

import com.bumptech.glide.request.target.SizeReadyCallback;

/**
 * Target that shows its resource in a view; its size is the view's laid-out size (asked for
 * after the next layout when the view has none yet).
 */
public abstract class ViewTarget<T extends View, Z> extends BaseTarget<Z> {
    protected final T view;

    public ViewTarget(T view) {
        this.view = view;
    }

    public T getView() {
        return view;
    }

    @Override
    public void getSize(final SizeReadyCallback cb) {
        int width = view.getWidth() - view.getPaddingLeft() - view.getPaddingRight();
        int height = view.getHeight() - view.getPaddingTop() - view.getPaddingBottom();
        if (width > 0 && height > 0) {
            cb.onSizeReady(width, height);
            return;
        }
        final ViewTreeObserver observer = view.getViewTreeObserver();
        observer.addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                ViewTreeObserver current = view.getViewTreeObserver();
                if (current.isAlive()) {
                    current.removeOnPreDrawListener(this);
                }
                cb.onSizeReady(Math.max(0, view.getWidth() - view.getPaddingLeft() - view.getPaddingRight()),
                        Math.max(0, view.getHeight() - view.getPaddingTop() - view.getPaddingBottom()));
                return true;
            }
        });
    }
}
