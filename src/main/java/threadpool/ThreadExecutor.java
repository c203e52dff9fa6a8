/*
 * Runs PriorityRunnable tasks on lazily created pools, one per ThreadType. execute wraps each task
 * in a QueuedTask stamped with a global sequence number, and each pool's PriorityBlockingQueue
 * orders waiting QueuedTasks by priority, then by that number. Pools are created under the
 * instance lock on first use and are never removed from the map.
 */
package threadpool;

import com.geek.thread.ThreadPriority;
import com.geek.thread.ThreadType;

import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import task.PriorityRunnable;

/**
 * Background work of the app. Each ThreadType has its own pool of worker threads; tasks that wait
 * for a free worker are taken highest ThreadPriority first, then in the order they came.
 */
public class ThreadExecutor {

    /**
     * Between 2 and 4 threads per pool: 8 processors give 4, 1 processor gives 2.
     */
    private static final int POOL_SIZE = Math.max(2, Math.min(4, Runtime.getRuntime().availableProcessors()));

    /**
     * volatile lets the double-checked lazy init publish a fully built instance to other threads.
     */
    private static volatile ThreadExecutor instance;

    private final Map<ThreadType, ThreadPoolExecutor> pools = new EnumMap<>(ThreadType.class);
    /**
     * One counter for all pools; only the relative order within a pool matters.
     */
    private final AtomicLong sequence = new AtomicLong();

    public static ThreadExecutor getInstance() {
        if (instance == null) {
            synchronized (ThreadExecutor.class) {
                if (instance == null) {
                    instance = new ThreadExecutor();
                }
            }
        }
        return instance;
    }

    public void execute(PriorityRunnable task, ThreadType type) {
        if (task == null) {
            return;
        }
        // A null type falls back to NORMAL_THREAD, and a null task is dropped without error.
        pool(type == null ? ThreadType.NORMAL_THREAD : type).execute(new QueuedTask(task, sequence.getAndIncrement()));
    }

    /**
     * synchronized so two threads asking for the same type cannot create two pools.
     */
    private synchronized ThreadPoolExecutor pool(final ThreadType type) {
        ThreadPoolExecutor pool = pools.get(type);
        if (pool == null) {
            // A fixed number of core threads: the queue only orders tasks when all of them are busy.
            pool = new ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 30L, TimeUnit.SECONDS,
                    new PriorityBlockingQueue<Runnable>(), new ThreadFactory() {
                private final AtomicInteger count = new AtomicInteger();

                @Override
                public Thread newThread(Runnable r) {
                    // Names threads like "app-normal_thread-1", numbered per pool.
                    Thread thread = new Thread(r, "app-" + type.name().toLowerCase() + "-" + count.incrementAndGet());
                    // Daemon threads do not keep the JVM alive at exit.
                    thread.setDaemon(true);
                    return thread;
                }
            });
            // Core threads end after 30 idle seconds, so an unused pool holds no threads.
            pool.allowCoreThreadTimeOut(true);
            pools.put(type, pool);
        }
        return pool;
    }

    /**
     * Comparable is required because PriorityBlockingQueue orders its elements by natural
     * ordering.
     */
    private static final class QueuedTask implements Runnable, Comparable<QueuedTask> {
        final PriorityRunnable task;
        final long order;

        QueuedTask(PriorityRunnable task, long order) {
            this.task = task;
            this.order = order;
        }

        @Override
        public void run() {
            task.run();
        }

        @Override
        public int compareTo(QueuedTask other) {
            ThreadPriority mine = task.getPriority();
            ThreadPriority theirs = other.task.getPriority();
            if (mine != theirs) {
                // Higher ordinal sorts first: with this at ordinal 2 and other at 0, 0 - 2 = -2
                // puts this task ahead.
                return theirs.ordinal() - mine.ordinal();
            }
            // Equal priority: the lower sequence number runs first, so the order of handing in is
            // kept.
            return Long.compare(order, other.order);
        }
    }
}
