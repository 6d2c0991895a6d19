package cn.mitano.newsdigest.ui.view.linespaceview;

import android.content.Context;
import android.support.v7.widget.AppCompatTextView;
import android.text.Layout;
import android.util.AttributeSet;
import android.view.View;

/**
 * Text view whose height ends at the last line's text: the extra line spacing
 * ({@code lineSpacingExtra}/{@code lineSpacingMultiplier}) that older platforms also add below the
 * last line is trimmed, so the gap under the text matches the layout's padding.
 */
public class LineSpaceExtraCompatTextView extends AppCompatTextView {

    public LineSpaceExtraCompatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A height the parent sets exactly is kept as is; only wrapped or capped heights are
        // trimmed.
        if (View.MeasureSpec.getMode(heightMeasureSpec) != View.MeasureSpec.EXACTLY) {
            int extra = getLastLineSpaceExtra();
            if (extra > 0) {
                setMeasuredDimension(getMeasuredWidth(), getMeasuredHeight() - extra);
            }
        }
    }

    /**
     * Space below the last line's descent, when the whole text is laid out in the view; 0 when
     * lines are cut off (e.g. by maxLines) or there is no text.
     */
    private int getLastLineSpaceExtra() {
        Layout layout = getLayout();
        if (layout == null || getLineCount() == 0) {
            return 0;
        }
        int lastLine = getLineCount() - 1;
        // This is the height left for the text. If it is shorter than the laid-out lines, the text
        // is cut off and nothing is trimmed.
        int textHeight = getMeasuredHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        if (textHeight < layout.getLineBottom(lastLine)) {
            return 0;
        }
        // The spacing below is the last line's bottom minus its text bottom. For example, bottom
        // 120, baseline 100 and descent 8 give 12px trimmed.
        int textBottom = layout.getLineBaseline(lastLine) + getPaint().getFontMetricsInt().descent;
        return Math.max(0, layout.getLineBottom(lastLine) - textBottom);
    }
}
