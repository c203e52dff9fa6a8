/*
 * Tracks connectivity through one process-wide receiver and tells registered NetworkListeners when
 * the network type changes. register and unregister attach that single instance to a Context. The
 * static add and remove methods manage its listener list. Listeners are notified only on an actual
 * change of type.
 */
package co.lorsalin.hookup.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

import co.lorsalin.hookup.app.AppApplication;
import co.lorsalin.hookup.utils.network.NetworkUtil;

import java.util.ArrayList;
import java.util.List;

import listener.NetworkListener;

public class NetStateChangeReceiver extends BroadcastReceiver {

    /**
     * Seeded with the type at construction, so the sticky connectivity broadcast delivered on
     * register does not notify listeners when nothing has changed.
     */
    private NetworkUtil.NetworkType networkType = NetworkUtil.getNetworkType(AppApplication.getInstance());

    private List<NetworkListener> listeners = new ArrayList<>();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
            updateNetworkType(NetworkUtil.getNetworkType(context));
        }
    }

    private void updateNetworkType(NetworkUtil.NetworkType networkType) {
        // Equal types return early. Switching between two connected types still calls
        // onNetworkRestored with the new type, even though the network was never lost; only
        // NETWORK_NO calls onNetworkLost.
        if (this.networkType == networkType) {
            return;
        }
        this.networkType = networkType;
        if (networkType == NetworkUtil.NetworkType.NETWORK_NO) {
            for (NetworkListener listener : listeners) {
                listener.onNetworkLost();
            }
        } else {
            for (NetworkListener listener : listeners) {
                listener.onNetworkRestored(networkType);
            }
        }
    }

    public static void addListener(NetworkListener listener) {
        if (listener == null) {
            return;
        }
        // The contains check keeps each listener in the list at most once, so a single remove
        // detaches it however often it was added.
        if (!SingletonHolder.INSTANCE.listeners.contains(listener)) {
            SingletonHolder.INSTANCE.listeners.add(listener);
        }
    }

    public static void removeListener(NetworkListener listener) {
        if (listener == null) {
            return;
        }

        if (SingletonHolder.INSTANCE.listeners == null) {
            return;
        }
        SingletonHolder.INSTANCE.listeners.remove(listener);
    }

    public static void register(Context context) {
        IntentFilter intentFilter = new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION);
        context.registerReceiver(SingletonHolder.INSTANCE, intentFilter);
    }

    public static void unregister(Context context) {
        // unregisterReceiver throws IllegalArgumentException if this instance is not registered
        // with that Context.
        context.unregisterReceiver(SingletonHolder.INSTANCE);
    }

    /**
     * The holder class defers creating the instance, and its initial network-type lookup, until
     * the first static call touches INSTANCE.
     */
    private static class SingletonHolder {
        private static final NetStateChangeReceiver INSTANCE = new NetStateChangeReceiver();
    }

}
