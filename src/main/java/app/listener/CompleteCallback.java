package app.listener;

/**
 * Called once a step such as the token fetch has finished, whatever its outcome.
 */
public interface CompleteCallback {
    void onComplete();
}
