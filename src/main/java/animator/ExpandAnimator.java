/*
 * Animates a view's scale along one axis. The setters return the same instance, so calls can be
 * chained before start. run places the pivot on the chosen edge, sets the starting scale at once,
 * then drives setScaleX or setScaleY with a ValueAnimator and tells the listener the end state.
 * Subclasses pick the from and to fractions; CollapseAnimator swaps them to 1 then 0.
 */
package animator;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Unfolds a view from one of its edges (it grows from nothing to its full size).
 */
public class ExpandAnimator {
    /** Edges the view unfolds from. */
    public static final int LEFT = 1;
    public static final int RIGHT = 2;
    public static final int TOP = 3;
    public static final int BOTTOM = 4;

    protected final View view;
    /**
     * Any value other than the four constants behaves like TOP: vertical scaling with the pivot at
     * 0,0.
     */
    private int direction = TOP;
    /**
     * In milliseconds, as ValueAnimator.setDuration takes it.
     */
    private long duration = 300L;
    private AnimationListener listener;

    public ExpandAnimator(View view) {
        this.view = view;
    }

    public ExpandAnimator setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public ExpandAnimator setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    public ExpandAnimator setListener(AnimationListener listener) {
        this.listener = listener;
        return this;
    }

    public void start() {
        run(0f, 1f);
    }

    /**
     * Scales the view along the axis of its edge from one fraction of its size to another.
     */
    protected void run(float from, final float to) {
        // LEFT and RIGHT scale the width; TOP, BOTTOM and any other value scale the height.
        final boolean horizontal = direction == LEFT || direction == RIGHT;
        // Posted so the pivot uses the measured size; before layout getWidth and getHeight return
        // 0.
        view.post(new Runnable() {
            @Override
            public void run() {
                // With RIGHT on a 200px wide view, pivotX becomes 200 and the view grows out of
                // its right edge. Both pivots are set, but only the one on the animated axis has
                // an effect.
                view.setPivotX(direction == RIGHT ? view.getWidth() : 0f);
                view.setPivotY(direction == BOTTOM ? view.getHeight() : 0f);
            }
        });
        ValueAnimator animator = ValueAnimator.ofFloat(from, to);
        animator.setDuration(duration);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (Float) animation.getAnimatedValue();
                if (horizontal) {
                    view.setScaleX(value);
                } else {
                    view.setScaleY(value);
                }
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener is read when the animation ends, so one set after start still gets
                // the call. to of 1f reports expanded true and 0f reports false.
                if (listener != null) {
                    listener.onAnimationEnd(new AnimationInfo(view, to > 0f));
                }
            }
        });
        // Applied before the animator starts, so the view shows the starting size at once instead
        // of its current scale until the first frame.
        if (horizontal) {
            view.setScaleX(from);
        } else {
            view.setScaleY(from);
        }
        animator.start();
    }
}
