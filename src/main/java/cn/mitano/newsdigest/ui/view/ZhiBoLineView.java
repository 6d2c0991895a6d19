/*
 * A vertical timeline marker made of a top line, a dot and a bottom line, inflated from a layout.
 * The top line's height sets how far down the dot sits. It comes from the view's custom attribute
 * in dp, with a default of 15. setData picks the line and dot images from a code.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

public class ZhiBoLineView extends RelativeLayout {
    private Context mContext;
    private ImageView topLineImg;
    private ImageView bottomLintImg;
    private ImageView circlrImg;

    public ZhiBoLineView(Context context) {
        // The shorter constructors chain into the three-argument one, so the attribute read and
        // inflation happen in one place.
        this(context, null);
    }

    public ZhiBoLineView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private int mDotTopPos;

    public ZhiBoLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The attribute is read before initViews because initViews sizes the top line from it.
        // Recycling in finally releases the array even if the read fails.
        TypedArray attrArry = context.getTheme().obtainStyledAttributes(attrs, R.styleable.ZhiBoLineView, 0, 0);
        try {
            mDotTopPos = attrArry.getInteger(0, 15);
        } finally {
            attrArry.recycle();
        }
        mContext = context;
        initViews();
    }

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_zhibo_line_view, this, true);
        topLineImg = (ImageView) findViewById(R.id.lint_top);
        circlrImg = (ImageView) findViewById(R.id.img_circle);
        bottomLintImg = (ImageView) findViewById(R.id.img_line_bottom);
        topLineImg.getLayoutParams().height = PhoneUtil.dip2px(mContext, mDotTopPos);
    }

    public void setData(int position) {
        // Code 7 uses grey lines with the point_circle dot. Code 8 uses white lines with the
        // hollow_point dot. Both also restore visibility.
        if (position == 7) {
            setVisibility(VISIBLE);
            topLineImg.setImageResource(R.drawable.line_grey);
            bottomLintImg.setImageResource(R.drawable.line_grey);
            circlrImg.setImageResource(R.drawable.point_circle);
        } else if (position == 8) {
            setVisibility(VISIBLE);
            topLineImg.setImageResource(R.drawable.line_white);
            bottomLintImg.setImageResource(R.drawable.line_white);
            circlrImg.setImageResource(R.drawable.hollow_point);
        } else {
            // Any other code hides the view; codes 7 and 8 make it visible again.
            setVisibility(GONE);
        }
    }
}
