package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

/**
 * Title text of list items; a plain text view that the list layouts style.
 */
public class TitleTextView extends AppCompatTextView {

    /**
     * Only the XML inflation constructor exists.
     */
    public TitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
