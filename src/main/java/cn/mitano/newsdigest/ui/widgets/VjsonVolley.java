package cn.mitano.newsdigest.ui.widgets;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * App-wide Volley queue for the home-screen widget; created once by the Application.
 */
public final class VjsonVolley {

    private static RequestQueue sQueue;

    private VjsonVolley() {
    }

    public static synchronized void init(Context context) {
        if (sQueue == null) {
            // The application context keeps the queue from holding on to an activity.
            sQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
    }

    /**
     * Queues the request; init must have run.
     */
    public static synchronized void addRequest(Request<?> request) {
        // Throws NullPointerException if init has not run yet.
        sQueue.add(request);
    }
}
