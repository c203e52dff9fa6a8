package animator;

import android.view.View;

/**
 * What an expand or collapse animation did: which view, and whether it is now expanded.
 */
public class AnimationInfo {
    private final View view;
    private final boolean expanded;

    public AnimationInfo(View view, boolean expanded) {
        this.view = view;
        this.expanded = expanded;
    }

    public View getView() {
        return view;
    }

    public boolean isExpanded() {
        return expanded;
    }
}
