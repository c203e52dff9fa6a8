package animator;

import android.view.View;

/**
 * Folds a view into one of its edges (it shrinks from its full size to nothing).
 */
public class CollapseAnimator extends ExpandAnimator {

    public CollapseAnimator(View view) {
        super(view);
    }

    @Override
    public void start() {
        run(1f, 0f);
    }
}
