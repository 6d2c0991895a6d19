package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;

/**
 * Small tag label of list items ("live", "topic", ...): the text inside a rounded outline drawn in
 * the current text colour, so {@link #setTextColor(int)} recolours both. No outline while the
 * text is empty.
 */
public class TagTextView extends AppCompatTextView {

    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF borderRect = new RectF();
    private final float radius;

    public TagTextView(Context context, AttributeSet attrs) {
        // Passing textViewStyle rather than 0 keeps the theme's text view styling.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public TagTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        radius = 2 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        // The stroke is never thinner than 1px: 2.1px at density 3, while 0.7px at density 1
        // becomes 1px.
        borderPaint.setStrokeWidth(Math.max(1f, density * 0.7f));
        // The small default padding applies only when the layout sets none; any nonzero padding
        // keeps all four values as given.
        if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
            int h = Math.round(4 * density);
            int v = Math.round(density);
            setPadding(h, v, h, v);
        }
    }

    /** Shows the tag text. */
    public void setTextContent(String text) {
        setText(text);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(getText())) {
            // Inset by half the stroke so the outline's outer edge stays inside the view and is
            // not clipped.
            float half = borderPaint.getStrokeWidth() / 2f;
            borderRect.set(half, half, getWidth() - half, getHeight() - half);
            borderPaint.setColor(getCurrentTextColor());
            canvas.drawRoundRect(borderRect, radius, radius, borderPaint);
        }
    }
}
