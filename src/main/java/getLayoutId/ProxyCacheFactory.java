package getLayoutId;

import com.danikula.videocache.HttpProxyCacheServer;

import co.lorsalin.hookup.app.AppApplication;

/**
 * The one media cache proxy of the process, made on first use.
 */
public class ProxyCacheFactory {

    private static HttpProxyCacheServer proxyServer;

    public static synchronized HttpProxyCacheServer getProxyServer() {
        if (proxyServer == null) {
            proxyServer = new HttpProxyCacheServer(AppApplication.getInstance());
        }
        return proxyServer;
    }
}
