/*
 * Interception decides when a gesture becomes a drag. onTouchEvent then moves every child by
 * offsetY through setOffset, and on release chooses dismiss or reset. Both end in animateTo, which
 * animates from the current offset. dismissed blocks new drags from the start of a dismiss until
 * reset, and close skips the animation and calls onDismiss at once. The listener hears of drag
 * start, every offset, drag end and dismissal.
 */
package co.lorsalin.hookup.widgets.custom.draggableview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import drag.OnDraggableListener;

/**
 * Holds a page that can be dragged down. Let go far enough (a quarter of the height, or with a
 * downward fling) and the page slides off the bottom and the listener's onDismiss runs; otherwise
 * it springs back. Dragging starts only while the inner content is scrolled to its top and the
 * listener does not lock it.
 */
public class VerticalDraggableView extends FrameLayout {
    /**
     * Duration of both the spring-back and the slide-out.
     */
    private static final long ANIM_DURATION = 250;

    private OnDraggableListener draggableListener;
    private boolean scrollToTop = true;
    private boolean dragging;
    /**
     * Set by dismiss and close and cleared by reset; canDrag refuses while it is set.
     */
    private boolean dismissed;
    private float downX;
    private float downY;
    /**
     * Current downward translation of the children in px; it never goes below 0 while dragging.
     */
    private float offsetY;
    private final int touchSlop;
    private final int minFlingVelocity;
    private VelocityTracker velocityTracker;
    private ValueAnimator animator;

    public VerticalDraggableView(Context context) {
        this(context, null);
    }

    public VerticalDraggableView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VerticalDraggableView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ViewConfiguration configuration = ViewConfiguration.get(context);
        touchSlop = configuration.getScaledTouchSlop();
        // Eight times the system minimum, in px per second, so only a quick downward flick
        // dismisses a short drag.
        minFlingVelocity = configuration.getScaledMinimumFlingVelocity() * 8;
    }

    public void setDraggableListener(OnDraggableListener draggableListener) {
        this.draggableListener = draggableListener;
    }

    /**
     * @param scrollToTop whether the inner content is at its top (only then may the page be dragged)
     */
    public void setScrollToTop(boolean scrollToTop) {
        this.scrollToTop = scrollToTop;
    }

    private boolean canDrag() {
        return scrollToTop && !dismissed && (draggableListener == null || !draggableListener.isLocked());
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                float dx = ev.getX() - downX;
                // Needs a downward move past the touch slop that is more vertical than horizontal.
                // Sideways swipes and upward moves stay with the children.
                if (!dragging && dy > touchSlop && dy > Math.abs(dx) && canDrag()) {
                    startDrag(ev);
                    return true;
                }
                break;
            default:
                break;
        }
        // Once dragging, this returns true, so the rest of the gesture goes to onTouchEvent.
        return dragging;
    }

    private void startDrag(MotionEvent ev) {
        dragging = true;
        // Rebases downY on the current offset so the page does not jump. With offsetY 100 and the
        // finger at 500, downY becomes 400, and a move to 510 gives an offset of 110.
        downY = ev.getY() - offsetY;
        if (animator != null) {
            // Stops a running spring-back so it does not fight the finger.
            animator.cancel();
        }
        if (getParent() != null) {
            // Keeps ancestors from taking over the gesture once the drag has begun.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (draggableListener != null) {
            draggableListener.onDragStart();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (velocityTracker == null) {
            // Obtained once per gesture and recycled on up or cancel.
            velocityTracker = VelocityTracker.obtain();
        }
        velocityTracker.addMovement(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Claims the down only when a drag is possible, so touches on a locked or
                // dismissed page can go elsewhere.
                return canDrag();
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (ev.getY() - downY > touchSlop && canDrag()) {
                        startDrag(ev);
                    } else {
                        // Moves still within the slop are consumed without moving the page.
                        return true;
                    }
                }
                // Clamped at 0, so the page cannot be pulled above its place.
                setOffset(Math.max(0, ev.getY() - downY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    velocityTracker.computeCurrentVelocity(1000);
                    float velocityY = velocityTracker.getYVelocity();
                    if (draggableListener != null) {
                        draggableListener.onDragEnd();
                    }
                    // Dismisses past a quarter of the height (500 px for a 2000 px page) or on a
                    // fling faster than minFlingVelocity. Positive Y velocity means downward.
                    if (offsetY > getHeight() / 4f || velocityY > minFlingVelocity) {
                        dismiss();
                    } else {
                        reset();
                    }
                }
                velocityTracker.recycle();
                velocityTracker = null;
                return true;
            default:
                return true;
        }
    }

    private void setOffset(float offset) {
        offsetY = offset;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setTranslationY(offset);
        }
        if (draggableListener != null) {
            draggableListener.onDragMove((int) offset);
        }
    }

    private void animateTo(float target, final boolean dismissAtEnd) {
        if (animator != null) {
            animator.cancel();
        }
        // Starts from the current offset so an interrupted animation continues from where the page
        // is.
        animator = ValueAnimator.ofFloat(offsetY, target);
        animator.setDuration(ANIM_DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        if (dismissAtEnd) {
            animator.addListener(new AnimatorListenerAdapter() {
                private boolean cancelled;

                @Override
                public void onAnimationCancel(Animator animation) {
                    // Android calls onAnimationEnd after a cancel as well. This flag keeps a
                    // slide-out cancelled by reset, close or detach from calling onDismiss.
                    cancelled = true;
                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (!cancelled && draggableListener != null) {
                        draggableListener.onDismiss();
                    }
                }
            });
        }
        animator.start();
    }

    /**
     * Brings the page back to its place.
     */
    public void reset() {
        dismissed = false;
        animateTo(0, false);
    }

    /**
     * Shows the whole page (same as {@link #reset()}).
     */
    public void expand() {
        reset();
    }

    /**
     * Slides the page off the bottom; onDismiss follows.
     */
    public void dismiss() {
        // Further calls during the slide are ignored.
        if (dismissed) {
            return;
        }
        dismissed = true;
        // Before layout the height is 0, so the screen height is used as the target instead.
        animateTo(getHeight() > 0 ? getHeight() : getResources().getDisplayMetrics().heightPixels, true);
    }

    /**
     * Puts the page away (same as {@link #dismiss()}).
     */
    public void collapse() {
        dismiss();
    }

    /**
     * Closes the page at once, without the slide.
     */
    public void close() {
        if (animator != null) {
            animator.cancel();
        }
        dismissed = true;
        // No animation runs here, so onDismiss is called directly. A slide-out cancelled just
        // before does not call it a second time.
        if (draggableListener != null) {
            draggableListener.onDismiss();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // A cancelled slide-out never reaches onDismiss.
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }
}
