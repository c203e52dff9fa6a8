package x2;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.view.View;

/**
 * Turns a view about its X axis (orientation 1) or Y axis (orientation 2) with a ValueAnimator.
 * When view ids are given, the two child faces swap visibility as the turn passes 90 degrees:
 * with frontShown set, the front face is the one seen while the view is turned over; otherwise it
 * is the one seen at rest. The view shrinks to the builder's scale halfway through a turn. The
 * listener hears every frame.
 */
public class FlipAnimator {
    public static final int ORIENTATION_X = 1;
    public static final int ORIENTATION_Y = 2;

    public interface Listener {
        void onFlipUpdate(float flipRatio, float rotation);
    }

    private final View target;
    private final View backView;
    private final View frontView;
    private final Listener listener;
    private final float scale;
    private int orientation;
    private boolean autoReverse;
    private boolean frontShown;
    private ValueAnimator animator;

    private FlipAnimator(Builder builder) {
        target = builder.target;
        backView = builder.backId != 0 ? target.findViewById(builder.backId) : null;
        frontView = builder.frontId != 0 ? target.findViewById(builder.frontId) : null;
        listener = builder.listener;
        orientation = builder.orientation;
        scale = builder.scale;
    }

    public void setAutoReverse(boolean autoReverse) {
        this.autoReverse = autoReverse;
    }

    public void setFrontShown(boolean frontShown) {
        this.frontShown = frontShown;
    }

    /**
     * Turns from the current angle to toRotation in durationMs; a running turn is cancelled first.
     * With auto reverse the view turns back to where it started.
     */
    public void flipTo(int orientation, float toRotation, int durationMs) {
        if (animator != null) {
            animator.cancel();
        }
        this.orientation = orientation;
        float from = orientation == ORIENTATION_X ? target.getRotationX() : target.getRotationY();
        animator = ValueAnimator.ofFloat(from, toRotation);
        animator.setDuration(durationMs);
        if (autoReverse) {
            animator.setRepeatCount(1);
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                apply((Float) animation.getAnimatedValue(), animation.getAnimatedFraction());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                animator = null;
            }
        });
        animator.start();
    }

    private void apply(float rotation, float ratio) {
        float size = 1f - (1f - scale) * (float) Math.sin(Math.PI * ratio);
        target.setScaleX(size);
        target.setScaleY(size);
        if (orientation == ORIENTATION_X) {
            target.setRotationX(rotation);
        } else {
            target.setRotationY(rotation);
        }
        if (backView != null && frontView != null) {
            boolean turnedOver = Math.cos(Math.toRadians(rotation)) < 0;
            boolean showFront = frontShown == turnedOver;
            frontView.setVisibility(showFront ? View.VISIBLE : View.INVISIBLE);
            backView.setVisibility(showFront ? View.INVISIBLE : View.VISIBLE);
        }
        if (listener != null) {
            listener.onFlipUpdate(ratio, rotation);
        }
    }

    public static class Builder {
        private final View target;
        private int backId;
        private int frontId;
        private int orientation = ORIENTATION_Y;
        private float scale = 1f;
        private Listener listener;

        public Builder(View target) {
            this.target = target;
        }

        public Builder setViewIds(int backId, int frontId) {
            this.backId = backId;
            this.frontId = frontId;
            return this;
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * The view's size halfway through a turn, as a fraction of its size at rest (1 keeps it).
         */
        public Builder setScale(float scale) {
            this.scale = scale;
            return this;
        }

        public Builder setListener(Listener listener) {
            this.listener = listener;
            return this;
        }

        public FlipAnimator build() {
            return new FlipAnimator(this);
        }
    }
}
