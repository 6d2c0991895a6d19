package cn.mitano.newsdigest.ui.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView that reports each scroll step to one listener of its own.
 */
public class FixRecyclerView extends RecyclerView {

    private OnScrollChangeListener onScrollChangeListener;

    public FixRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * One listener only; a new one replaces the previous one, and null removes it.
     */
    public void setOnScrollChangeListener(OnScrollChangeListener onScrollChangeListener) {
        this.onScrollChangeListener = onScrollChangeListener;
    }

    @Override
    public void onScrolled(int dx, int dy) {
        // dx and dy are the step's change, not a position, and may be negative. A relayout without
        // scrolling reports 0, 0.
        super.onScrolled(dx, dy);
        if (onScrollChangeListener != null) {
            onScrollChangeListener.onScrollChange(dx, dy);
        }
    }

    /** Told the distance of every scroll step, in pixels. */
    public interface OnScrollChangeListener {
        void onScrollChange(int x, int y);
    }
}
