package cn.mitano.newsdigest.ui.view.linespaceview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Frame around a {@link LineSpaceExtraCompatTextView} (and whatever sits with it), so the whole
 * description block can be shown or hidden at once; it wraps the text view's trimmed height.
 */
public class LineSpaceExtraContainer extends FrameLayout {

    /**
     * Only the layout-inflation constructor exists, so this frame can be created only from XML.
     */
    public LineSpaceExtraContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
