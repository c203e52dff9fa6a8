/*
 * Cross-fades from the drawable a target currently shows to a new one, or delegates to a fallback
 * transition when the target shows none.
 */
package app.transition;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

public class CrossFadeTransition<T extends Drawable> implements Transition<T> {
    private final Transition<T> fallback;
    private final int duration;

    public CrossFadeTransition(Transition<T> fallback, int duration) {
        this.fallback = fallback;
        this.duration = duration;
    }

    @Override
    public boolean transition(T current, TransitionTarget adapter) {
        Drawable previous = adapter.getCurrentDrawable();
        if (previous != null) {
            // Layer order matters: previous is the first layer and fades out while current fades
            // in over duration milliseconds.
            TransitionDrawable transitionDrawable = new TransitionDrawable(
                    new Drawable[]{previous, current});
            transitionDrawable.setCrossFadeEnabled(true);
            transitionDrawable.startTransition(duration);
            adapter.setDrawable(transitionDrawable);
            return true;
        } else {
            fallback.transition(current, adapter);
            // Returns false even when the fallback handled the drawable.
            return false;
        }
    }
}
