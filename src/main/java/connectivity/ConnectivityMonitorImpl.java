/*
 * Watches connectivity broadcasts between onStart and onStop and tells the listener only when the
 * connected flag actually flips. register() records the current state before subscribing, so the
 * first broadcast compares against a fresh baseline. The registered flag makes repeated start or
 * stop calls do nothing.
 */
package connectivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

class ConnectivityMonitorImpl implements NetworkObserver {
    private final Context context;
    private final NetworkObserver.ConnectivityListener listener;
    private final BroadcastReceiver connectivityReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            boolean wasConnected = ConnectivityMonitorImpl.this.connected;
            ConnectivityMonitorImpl.this.connected = ConnectivityMonitorImpl.this.queryConnected(context);
            if (wasConnected != ConnectivityMonitorImpl.this.connected) {
                ConnectivityMonitorImpl.this.listener.onConnectivityChanged(ConnectivityMonitorImpl.this.connected);
            }

        }
    };
    private boolean connected;
    private boolean registered;

    public ConnectivityMonitorImpl(Context context, NetworkObserver.ConnectivityListener listener) {
        // The application context keeps the receiver independent of any single Activity's
        // lifetime.
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    private boolean queryConnected(Context context) {
        // The string is the value of Context.CONNECTIVITY_SERVICE.
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService("connectivity");
        NetworkInfo info = manager.getActiveNetworkInfo();
        // No active network yields null, which counts as disconnected.
        return info != null && info.isConnected();
    }

    private void register() {
        if (!this.registered) {
            this.connected = this.queryConnected(this.context);
            this.context.registerReceiver(this.connectivityReceiver, new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"));
            this.registered = true;
        }
    }

    private void unregister() {
        if (this.registered) {
            this.context.unregisterReceiver(this.connectivityReceiver);
            this.registered = false;
        }
    }

    /**
     * Does nothing; the receiver is removed only by onStop().
     */
    public void onDestroy() {
    }

    public void onStart() {
        this.register();
    }

    public void onStop() {
        this.unregister();
    }
}
