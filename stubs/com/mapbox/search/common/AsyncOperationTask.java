/*
 * Stand-in for com.mapbox.search.common.AsyncOperationTask of the Mapbox Search SDK (not served
 * by a registry): a running search or selection that can be cancelled.
 */
package com.mapbox.search.common;

public interface AsyncOperationTask {
    void cancel();
}
