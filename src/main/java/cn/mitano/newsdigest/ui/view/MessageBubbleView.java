package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * Floating invite bubble of the list screens. Shows the image the layout gives it; without one it
 * draws a plain red bubble so the tap target stays visible.
 */
public class MessageBubbleView extends AppCompatImageView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public MessageBubbleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MessageBubbleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        paint.setColor(Color.parseColor("#FD2A26"));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The circle goes under super.onDraw and only when no drawable is set, so any image the
        // layout gives replaces the bubble entirely.
        if (getDrawable() == null) {
            // The shorter side sets the radius so the circle fits: a 40x30 view gets radius 15,
            // centred at (20, 15).
            float radius = Math.min(getWidth(), getHeight()) / 2f;
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, paint);
        }
        super.onDraw(canvas);
    }
}
