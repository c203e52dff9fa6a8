/*
 * Callback for losing the network and for regaining it, with the new type.
 */
package listener;

import co.lorsalin.hookup.utils.network.NetworkUtil;

public interface NetworkListener {
    void onNetworkLost();

    void onNetworkRestored(NetworkUtil.NetworkType networkType);
}
