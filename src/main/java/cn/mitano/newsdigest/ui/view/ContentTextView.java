package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Description text of live and news list items; a plain text view that the list layouts style.
 */
public class ContentTextView extends AppCompatTextView {

    /**
     * Only the AttributeSet constructor exists, so this view is created from layouts.
     */
    public ContentTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
