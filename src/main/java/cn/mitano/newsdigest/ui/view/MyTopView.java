/*
 * Title bar that inflates my_top and offers setters for its title text, right-hand text action,
 * back icon and background. Tapping the back icon finishes the hosting Activity. Taps on the right
 * text go to an OnClickRightListener. The bar's container gets a 25dp top margin on API 19 and
 * above, and none below that.
 */
package cn.mitano.newsdigest.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

public class MyTopView extends RelativeLayout {
    ImageView back;
    TextView mTitle;
    TextView right;
    RelativeLayout container;
    OnClickRightListener onclickRightListener;
    int paddingHeight;

    public MyTopView(Context context) {
        super(context);
        init(context);
    }

    public MyTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MyTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The context must be an Activity, because the back listener casts it in order to call finish.
     */
    private void init(final Context mContext) {
        LayoutInflater.from(mContext).inflate(R.layout.my_top, MyTopView.this, true);
        back = (ImageView) findViewById(R.id.back);
        mTitle = (TextView) findViewById(R.id.title);
        right = (TextView) findViewById(R.id.right);
        container = (RelativeLayout) findViewById(R.id.container);
        // Converted once here and then used only by setPadding as the container's top margin.
        paddingHeight = PhoneUtil.dip2px(mContext, 25);

        setPadding();
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });
    }

    public void setTitle(String text) {
        mTitle.setText(text);
    }

    public void setRight(String text) {
        right.setText(text);
        // A new listener is attached on every call. It reads onclickRightListener only when
        // tapped, so that listener may be set before or after setRight.
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onclickRightListener != null) {
                    onclickRightListener.onClickRight();
                }
            }
        });
    }

    public void setLeftImage(int drawid) {
        back.setImageResource(drawid);
    }

    public void setBg(int draw) {
        container.setBackgroundResource(draw);
    }

    public void setOnclickRightListener(OnClickRightListener onclickRightListener) {
        this.onclickRightListener = onclickRightListener;
    }

    public interface OnClickRightListener {
        void onClickRight();
    }

    private void setPadding() {
        RelativeLayout.LayoutParams laParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // The margin is set explicitly to 0 below API 19. setLayoutParams then re-applies the
        // changed params so the layout picks them up.
        if (Build.VERSION.SDK_INT >= 19)
            laParams.topMargin = paddingHeight;
        else
            laParams.topMargin = 0;
        container.setLayoutParams(laParams);
    }
}
