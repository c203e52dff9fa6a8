package request;

/**
 * A load request that a target holds and that RequestTracker starts, pauses and clears.
 */
public interface Request2 {

    void begin();

    void pause();

    void clear();

    boolean isRunning();

    boolean isComplete();

    boolean isCancelled();
}
