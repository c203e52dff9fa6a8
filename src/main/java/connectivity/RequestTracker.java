package connectivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;

import request.Request2;
import com.bumptech.glide.util.Util;

/**
 * A class for tracking, canceling, and restarting in progress, completed, and failed requests.
 */
public class RequestTracker {
    // All tracked requests, held weakly.
    private final Set<Request2> requests =
            Collections.newSetFromMap(new WeakHashMap<Request2, Boolean>());
    // Requests held back while paused.
    private final List<Request2> pendingRequests = new ArrayList<>();
    /**
     * The set holds requests weakly, but pendingRequests holds them strongly, so paused requests
     * stay alive until a resume or clear.
     */
    private boolean isPaused;

    /**
     * Starts tracking the given request.
     */
    public void runRequest(Request2 request) {
        // The request is tracked even while paused; its begin is deferred until resume.
        requests.add(request);
        if (!isPaused) {
            request.begin();
        } else {
            pendingRequests.add(request);
        }
    }

    /**
     * Stops tracking the given request.
     */
    public void removeRequest(Request2 request) {
        requests.remove(request);
        pendingRequests.remove(request);
    }

    /**
     * Pauses all running requests.
     */
    public void pauseRequests() {
        isPaused = true;
        // Each loop runs over a snapshot, so requests that change the set during pause, begin or
        // clear do not disturb the iteration.
        for (Request2 request : Util.getSnapshot(requests)) {
            if (request.isRunning()) {
                request.pause();
                pendingRequests.add(request);
            }
        }
    }

    /**
     * Begins all requests that are not complete, cancelled or running.
     */
    public void resumeRequests() {
        isPaused = false;
        for (Request2 request : Util.getSnapshot(requests)) {
            // Every unfinished idle request begins, not only those in pendingRequests, and the
            // list is cleared afterwards.
            if (!request.isComplete() && !request.isCancelled() && !request.isRunning()) {
                request.begin();
            }
        }
        pendingRequests.clear();
    }

    /**
     * Clears all tracked requests.
     */
    public void clearRequests() {
        // Cleared requests stay in the set; only the pending references are dropped.
        for (Request2 request : Util.getSnapshot(requests)) {
            request.clear();
        }
        pendingRequests.clear();
    }

    /**
     * Restarts failed requests and cancels and restarts in progress requests.
     */
    public void restartRequests() {
        for (Request2 request : Util.getSnapshot(requests)) {
            if (!request.isComplete() && !request.isCancelled()) {
                // Pausing first lets running requests start over. While paused, they wait in
                // pendingRequests.
                request.pause();

                if (!isPaused) {
                    request.begin();
                } else {
                    pendingRequests.add(request);
                }
            }
        }
    }

    public boolean isPaused() {
        return isPaused;
    }
}
