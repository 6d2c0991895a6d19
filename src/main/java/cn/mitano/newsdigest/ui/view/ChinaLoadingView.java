/*
 * Adds no behavior to RelativeLayout: the three standard view constructors only pass their
 * arguments to the parent, so it lays out children exactly as a RelativeLayout would.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class ChinaLoadingView extends RelativeLayout {


    public ChinaLoadingView(Context context) {
        super(context);
    }

    public ChinaLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChinaLoadingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
