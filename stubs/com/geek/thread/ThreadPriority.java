/*
 * Stand-in for com.geek.thread.ThreadPriority of the geek thread-pool library (not served by a
 * registry). Only the constants the app uses; threadpool.ThreadExecutor runs higher ones first.
 */
package com.geek.thread;

public enum ThreadPriority {
    LOW,
    NORMAL,
    HIGH
}
