// Stand-in for AndroidVideoCache's HttpProxyCacheServer (com.danikula:videocache is not served by any
// registry). It caches nothing: the player is handed the source URL itself.
package com.danikula.videocache;

import android.content.Context;

/** Gives the URL a player should open for a video. */
public class HttpProxyCacheServer {

    public HttpProxyCacheServer(Context context) {
    }

    /** Without a cache the URL to play is the source URL. */
    public String getProxyUrl(String url) {
        return url;
    }
}
