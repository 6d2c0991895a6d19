package cn.mitano.newsdigest.net.volley;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.toolbox.HttpHeaderParser;

/**
 * Cache headers for the app's requests: like Volley's {@link HttpHeaderParser#parseCacheHeaders},
 * but every response is kept for a day even when the server forbids or limits caching. The
 * freshness the server gives (usually none) stays, so a kept copy is shown while Volley fetches a
 * new one, and callers that invalidate an entry still get the stale copy first.
 */
public final class VolleyHttpHeaderParser {
    /**
     * How long a response stays usable as a stale copy.
     */
    private static final long KEEP_MS = 24 * 60 * 60 * 1000L;

    private VolleyHttpHeaderParser() {
    }

    public static Cache.Entry volleyParseCacheHeaders(NetworkResponse response) {
        Cache.Entry entry = HttpHeaderParser.parseCacheHeaders(response);
        if (entry == null) {
            // The server sent no-cache/no-store: build the entry from the response alone.
            entry = new Cache.Entry();
            entry.data = response.data;
            entry.responseHeaders = response.headers;
            entry.allResponseHeaders = response.allHeaders;
            if (response.headers != null) {
                entry.etag = response.headers.get("ETag");
                String date = response.headers.get("Date");
                if (date != null) {
                    entry.serverDate = HttpHeaderParser.parseDateAsEpoch(date);
                }
                String lastModified = response.headers.get("Last-Modified");
                if (lastModified != null) {
                    entry.lastModified = HttpHeaderParser.parseDateAsEpoch(lastModified);
                }
            }
        }
        // Keeps a later expiry the server gave; otherwise the copy stays usable for a day from
        // now. A response received at 10:00 is kept until 10:00 the next day. softTtl is not
        // touched, so the server's freshness still decides when Volley fetches again.
        entry.ttl = Math.max(entry.ttl, System.currentTimeMillis() + KEEP_MS);
        return entry;
    }
}
