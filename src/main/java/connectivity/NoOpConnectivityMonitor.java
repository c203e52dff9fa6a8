/*
 * Monitor returned without network-state permission; every lifecycle callback is empty.
 */
package connectivity;

class NoOpConnectivityMonitor implements NetworkObserver {
    NoOpConnectivityMonitor() {
    }

    public void onDestroy() {
    }

    public void onStart() {
    }

    public void onStop() {
    }
}
