/*
 * Chooses a live connectivity monitor only when the network-state permission is granted, and
 * otherwise one that ignores all lifecycle calls.
 */
package connectivity;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

public class ConnectivityMonitorFactory {
    public NetworkObserver createMonitor(Context context, NetworkObserver.ConnectivityListener listener) {
        int res = context.checkCallingOrSelfPermission(Manifest.permission.ACCESS_NETWORK_STATE);
        boolean hasPermission = res == PackageManager.PERMISSION_GRANTED;
        return hasPermission ? new ConnectivityMonitorImpl(context, listener) : new NoOpConnectivityMonitor();
    }
}
