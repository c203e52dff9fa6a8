package animator;

/**
 * Told when an expand or collapse animation has finished.
 */
public interface AnimationListener {
    void onAnimationEnd(AnimationInfo info);
}
