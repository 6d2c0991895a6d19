package cn.mitano.newsdigest.host;

import android.appwidget.AppWidgetManager;
import android.view.View;
import android.widget.RemoteViews;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAppWidgetManager;

/**
 * Host part of Robolectric, a plain stand-in for the launcher's partial widget update, which
 * Robolectric's widget manager lacks: the views are applied over what the widget already shows.
 */
@Implements(AppWidgetManager.class)
public class WidgetManagerShadow extends ShadowAppWidgetManager {

    @Implementation
    protected void partiallyUpdateAppWidget(int appWidgetId, RemoteViews views) {
        // Only a widget that already shows views is updated; an update for any other id is
        // ignored.
        View shown = getViewFor(appWidgetId);
        if (shown != null) {
            // reapply applies only the actions in views, so anything they do not set keeps its
            // current value.
            views.reapply(RuntimeEnvironment.getApplication(), shown);
        }
    }
}
