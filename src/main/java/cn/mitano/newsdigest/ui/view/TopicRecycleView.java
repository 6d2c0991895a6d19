package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Horizontal list inside vertically scrolling topic rows: while the finger moves mostly sideways
 * the parents are asked not to take the gesture, so the row scrolls instead of the page.
 */
public class TopicRecycleView extends RecyclerView {

    private float downX;
    private float downY;

    public TopicRecycleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Parents are blocked from the first touch, so a vertical gesture goes back to
                // them only at the first move.
                getParent().requestDisallowInterceptTouchEvent(true);
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = Math.abs(ev.getX() - downX);
                float dy = Math.abs(ev.getY() - downY);
                // A move is compared with the down point each time; a tie (dx == dy) keeps the
                // gesture in this list.
                getParent().requestDisallowInterceptTouchEvent(dx >= dy);
                break;
            default:
                // Up, cancel and any other action, including a second finger, let the parents
                // intercept again.
                getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
