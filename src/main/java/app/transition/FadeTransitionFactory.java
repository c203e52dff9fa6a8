/*
 * Picks a fade Transition by resource kind: none for the first resource, otherwise one of two
 * CrossFadeTransitions, each built once and reused. Both cross-fade when the target already shows
 * a drawable. When it shows nothing, the memory-cacheable one falls back to an alpha animation
 * from 0 to 1. The other falls back to a no-op, because AnimatedTransitionFactory returns
 * NoTransition for non-cacheable input. Duration defaults to 300 ms and is used for both the fade
 * and the animation.
 */
package app.transition;

import android.graphics.drawable.Drawable;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

public class FadeTransitionFactory<T extends Drawable> implements TransitionFactory<T> {
    private final AnimatedTransitionFactory<T> animatedFactory;
    private final int duration;

    private CrossFadeTransition<T> plainTransition;
    private CrossFadeTransition<T> crossFadeTransition;

    public FadeTransitionFactory() {
        this(300);
    }

    public FadeTransitionFactory(int duration) {
        this(new AnimatedTransitionFactory<T>(new AlphaAnimationFactory(duration)), duration);
    }

    /**
     * Lets a caller supply the animated factory in place of the alpha-based one.
     */
    FadeTransitionFactory(AnimatedTransitionFactory<T> animatedFactory, int duration) {
        this.animatedFactory = animatedFactory;
        this.duration = duration;
    }

    private Transition<T> getCrossFadeTransition() {
        if (crossFadeTransition == null) {
            Transition<T> transition = animatedFactory.create(false, true);
            crossFadeTransition = new CrossFadeTransition<>(transition, duration);
        }
        return crossFadeTransition;
    }

    private Transition<T> getPlainTransition() {
        if (plainTransition == null) {
            Transition<T> transition = animatedFactory.create(false, false);
            plainTransition = new CrossFadeTransition<>(transition, duration);
        }
        return plainTransition;
    }

    @Override
    public Transition<T> create(boolean isFirstResource, boolean isMemoryCacheable) {
        if (isFirstResource) {
            return NoTransition.noTransition();
        }
        if (isMemoryCacheable) {
            return getCrossFadeTransition();
        }
        return getPlainTransition();
    }

    private static class AlphaAnimationFactory implements AnimatedTransition.AnimationFactory {
        private final int duration;

        AlphaAnimationFactory(int duration) {
            this.duration = duration;
        }

        /**
         * Returns a new animation on each call, fading alpha from 0 to 1.
         */
        @Override
        public Animation build() {
            AlphaAnimation animation = new AlphaAnimation(0f, 1f);
            animation.setDuration(duration);
            return animation;
        }
    }
}
