package app.transition;

import android.graphics.drawable.Drawable;
import android.view.View;

public interface Transition<R> {
    /**
     * Returns true when the transition set the drawable on the target itself.
     */
    boolean transition(R data, TransitionTarget adapter);

    /** An adapter for a subclass of View that can display Drawables. */
    public interface TransitionTarget {
        void setDrawable(Drawable drawable);

        Drawable getCurrentDrawable();

        View getView();
    }
}
