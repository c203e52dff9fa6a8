package task;

import com.geek.thread.ThreadPriority;

/**
 * A task for threadpool.ThreadExecutor. Waiting tasks of a higher priority start before lower ones;
 * equal priorities start in the order they were handed in.
 */
public abstract class PriorityRunnable implements Runnable {

    private final ThreadPriority priority;

    public PriorityRunnable(ThreadPriority priority) {
        this.priority = priority == null ? ThreadPriority.NORMAL : priority;
    }

    public ThreadPriority getPriority() {
        return priority;
    }
}
