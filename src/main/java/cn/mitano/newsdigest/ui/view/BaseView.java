package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Base of the self-building topic and search views: every constructor keeps the context and then
 * runs {@link #initData()}, {@link #initViews()} and {@link #initActions()} in that order.
 * Not the MVP interface {@code cn.mitano.newsdigest.ui.BaseView}.
 */
public abstract class BaseView extends FrameLayout {

    protected Context mContext;

    public BaseView(Context context) {
        super(context);
        init(context);
    }

    public BaseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mContext = context;
        initData();
        initViews();
        initActions();
    }

    /** Creates the objects the views need (adapters, layout managers, presenters). */
    protected abstract void initData();

    /** Inflates the content and looks up the child views. */
    protected abstract void initViews();

    /** Wires listeners and adapters. */
    protected abstract void initActions();
}
