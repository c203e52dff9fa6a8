/*
 * A Lifecycle whose monitors report connection changes through ConnectivityListener.
 */
package connectivity;

public interface NetworkObserver extends Lifecycle {
    interface ConnectivityListener {
        void onConnectivityChanged(boolean isConnected);
    }
}
