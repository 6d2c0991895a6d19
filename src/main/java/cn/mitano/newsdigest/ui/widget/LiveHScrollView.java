/*
 * Reports the touch phases of a horizontal scroll view on the default EventBus before passing each
 * event on to normal scrolling. A LiveScrollEvent of type 3 is posted while the finger is down or
 * moving, and one of type 4 when it lifts or the gesture is cancelled.
 */
package cn.mitano.newsdigest.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.HorizontalScrollView;

import cn.mitano.newsdigest.ui.event.LiveScrollEvent;

import org.greenrobot.eventbus.EventBus;

public class LiveHScrollView extends HorizontalScrollView {
    public LiveHScrollView(Context context) {
        super(context);
    }

    public LiveHScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LiveHScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Log.e("state=", getScrollX() + "===");
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // The static LiveScrollEvent.type is read first, and nothing is posted while it
                // already holds 3, so a long drag need not post on every move.
                if (LiveScrollEvent.type != 3) {
                    EventBus.getDefault().post(new LiveScrollEvent(3));
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (LiveScrollEvent.type != 3) {
                    EventBus.getDefault().post(new LiveScrollEvent(3));
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Event 4 is posted on every finger lift or cancelled gesture.
                EventBus.getDefault().post(new LiveScrollEvent(4));
                break;
        }
        // The default handling still runs after posting, so scrolling itself is unchanged.
        return super.onTouchEvent(ev);
    }
}
