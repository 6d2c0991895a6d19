/*
 * Lazily creates one shared holder of a Volley request queue built from the application context;
 * the context passed on later calls is ignored.
 */
package cn.mitano.newsdigest.net.manager;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

public class VolleyManager {

    private static VolleyManager ourInstance = null;
    private RequestQueue normalQueue;

    public static VolleyManager getInstance(Context context) {
        if (ourInstance == null) {
            ourInstance = new VolleyManager(context);
        }
        return ourInstance;
    }

    private VolleyManager(Context context) {
        normalQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    public RequestQueue getNormalQueue() {
        return normalQueue;
    }
}
