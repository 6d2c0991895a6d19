package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

/**
 * Live description that starts folded to {@link #COLLAPSED_LINES} lines (ending in "…"); a tap
 * unfolds the whole text and another tap folds it again. New text always starts folded.
 */
public class ExpandableTextView extends AppCompatTextView {

    private static final int COLLAPSED_LINES = 3;

    /**
     * False while folded to COLLAPSED_LINES.
     */
    private boolean expanded;

    public ExpandableTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public ExpandableTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setEllipsize(TextUtils.TruncateAt.END);
        setMaxLines(COLLAPSED_LINES);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                expanded = !expanded;
                // Integer.MAX_VALUE lifts the line limit.
                setMaxLines(expanded ? Integer.MAX_VALUE : COLLAPSED_LINES);
            }
        });
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        // Called from the super constructor before the field is ready; folding is set there too.
        if (expanded) {
            // Only an unfolded view needs resetting; a folded one already has the limit.
            expanded = false;
            setMaxLines(COLLAPSED_LINES);
        }
    }
}
