package cn.mitano.newsdigest.ui.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/**
 * Enlarges the touch area of small views.
 */
public final class TouchUtil {

    private TouchUtil() {
    }

    /**
     * Lets the parent pass touches within expandPx pixels around the view on to it. The area is
     * measured once the parent has been laid out; the parent can hold one such delegate.
     */
    public static void createTouchDelegate(final View view, final int expandPx) {
        if (view == null || !(view.getParent() instanceof View)) {
            return;
        }
        final View parent = (View) view.getParent();
        // Posting defers the measurement until the parent's queued layout has run, so getHitRect
        // reads the laid-out position.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                view.getHitRect(bounds);
                bounds.left -= expandPx;
                bounds.top -= expandPx;
                bounds.right += expandPx;
                bounds.bottom += expandPx;
                // Replaces any delegate the parent already has, so only the last child set up this
                // way on that parent is enlarged.
                parent.setTouchDelegate(new TouchDelegate(bounds, view));
            }
        });
    }
}
