/*
 * Stand-in for com.danikula.videocache.HttpProxyCacheServer of AndroidVideoCache (not served by a
 * registry). The real server caches remote media through a local HTTP proxy; this one does no
 * caching: a URL is played from where it is, so getProxyUrl hands it back unchanged.
 */
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    public String getProxyUrl(String url) {
        return url;
    }
}
