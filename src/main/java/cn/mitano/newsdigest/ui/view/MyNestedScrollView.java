/*
 * ScrollView that keeps a reference to a title LinearLayout. The reference is looked up by id when
 * the view is constructed, and setView replaces it with one the caller supplies.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import cn.mitano.newsdigest.R;

public class MyNestedScrollView extends ScrollView {

    private LinearLayout topLayout;

    private boolean isVisibility = false;
    public MyNestedScrollView(Context context) {
        super(context);
        initViews();
    }

    public MyNestedScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();

    }

    public MyNestedScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
    }

    private void initViews() {
        // Only views already in this view's own tree at construction time can be found here.
        // setView lets a caller pass the layout directly instead.
        topLayout = (LinearLayout) findViewById(R.id.layout_title);

    }

    public void setView(LinearLayout topLayout) {
            this.topLayout = topLayout;
    }


}
