/*
 * Stand-in for com.geek.thread.ThreadType of the geek thread-pool library (not served by a
 * registry). threadpool.ThreadExecutor keeps one pool for each type.
 */
package com.geek.thread;

public enum ThreadType {
    NORMAL_THREAD
}
