/*
 * Decides per resource whether to animate. Skipped cases get the shared NoTransition; all others
 * get one AnimatedTransition, built lazily from the AnimationFactory and reused on later calls.
 */
package app.transition;

public class AnimatedTransitionFactory<R> implements TransitionFactory<R> {
    private final AnimatedTransition.AnimationFactory animationFactory;

    private Transition<R> animatedTransition;

    AnimatedTransitionFactory(AnimatedTransition.AnimationFactory animationFactory) {
        this.animationFactory = animationFactory;
    }

    @Override
    public Transition<R> create(boolean isFirstResource, boolean isMemoryCacheable) {
        // Only a memory-cacheable resource that is not the first one gets the animation
        if (isFirstResource || !isMemoryCacheable ) {
            return NoTransition.noTransition();
        }
        // Built only on first use, so every animated result is the same instance.
        if (animatedTransition == null) {
            animatedTransition = new AnimatedTransition<>(animationFactory);
        }
        return animatedTransition;
    }
}
