package app.transition;

import android.view.View;
import android.view.animation.Animation;

/**
 * Plays a view animation on the target's view when the new resource arrives; the target then
 * shows the resource itself.
 */
public class AnimatedTransition<R> implements Transition<R> {

    /** Builds the animation to play for each transition. */
    public interface AnimationFactory {
        Animation build();
    }

    private final AnimationFactory animationFactory;

    public AnimatedTransition(AnimationFactory animationFactory) {
        this.animationFactory = animationFactory;
    }

    @Override
    public boolean transition(R current, TransitionTarget adapter) {
        View view = adapter.getView();
        if (view != null) {
            view.clearAnimation();
            view.startAnimation(animationFactory.build());
        }
        return false;
    }
}
