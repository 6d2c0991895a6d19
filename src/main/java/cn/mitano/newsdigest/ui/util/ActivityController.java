package cn.mitano.newsdigest.ui.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * Registry of the activities that are alive: the base activity adds itself when it is created
 * and removes itself when it is destroyed.
 */
public final class ActivityController {

    /**
     * Only touched inside the synchronized static methods, which all hold the class lock.
     */
    private static final List<Activity> ACTIVITIES = new ArrayList<>();

    private ActivityController() {
    }

    public static synchronized void addActivity(Activity activity) {
        // Null and duplicates are ignored, so each activity is listed at most once.
        if (activity != null && !ACTIVITIES.contains(activity)) {
            ACTIVITIES.add(activity);
        }
    }

    public static synchronized void removeActivity(Activity activity) {
        ACTIVITIES.remove(activity);
    }

    /**
     * True while an activity of exactly this class is registered.
     */
    public static synchronized boolean isActivityExist(Class<?> clazz) {
        for (Activity activity : ACTIVITIES) {
            // Exact class match: an instance of a subclass does not count.
            if (activity.getClass() == clazz) {
                return true;
            }
        }
        return false;
    }
}
