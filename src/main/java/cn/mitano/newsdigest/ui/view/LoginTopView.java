/*
 * Top bar for login screens with a title, a back button that finishes the hosting Activity, and a
 * divider line. After inflating, initActions computes a 25dp offset and uses it to push the
 * content container down on API 19 and above. The setters let callers change the title text,
 * colour and size, the back icon, the background and the divider colour, or hide the back button.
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
import cn.mitano.newsdigest.ui.util.TouchUtil;

public class LoginTopView extends RelativeLayout {
    private Context mContext;
    private TextView titleText;
    private ImageView backImg;
    private RelativeLayout mainLayout;
    private View lineView;
    private RelativeLayout container;
    private int paddingHeight;

    public LoginTopView(Context context) {
        super(context);
        mContext = context;
        initView();
        initActions();
    }

    public LoginTopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initView();
        initActions();
    }

    public LoginTopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initView();
        initActions();
    }

    private void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.view_login_top, this, true);
        titleText = (TextView) findViewById(R.id.text_title);
        backImg = (ImageView) findViewById(R.id.img_back);
        mainLayout = (RelativeLayout) findViewById(R.id.layout_main);
        lineView = findViewById(R.id.view_line);
        container = (RelativeLayout) findViewById(R.id.container);
    }

    private void initActions() {
        // This must be set before setPadding below, which reads it.
        paddingHeight = PhoneUtil.dip2px(mContext, 25);
        // The click casts mContext to Activity, so the bar needs an Activity context or a tap
        // throws ClassCastException.
        backImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });
        setPadding();
        TouchUtil.createTouchDelegate(backImg, 50);
    }

    public void setTitleText(String s, int color) {
        titleText.setText(s);
        // A colour of 0 leaves the current text colour unchanged.
        if (color != 0)
            titleText.setTextColor(color);
    }

    /**
     * TextView.setTextSize(float) reads the value in sp.
     */
    public void setTitleSize(float size) {
        titleText.setTextSize(size);
    }

    public void setBackImg(int img) {
        backImg.setImageResource(img);
    }

    public void setBackGround(int background) {
        mainLayout.setBackgroundColor(background);
    }

    public void setLineBackColor(int color) {
        lineView.setBackgroundColor(color);
    }

    private void setPadding() {
        // The cast requires container's parent to be a RelativeLayout. The top margin becomes 25dp
        // in pixels on API 19 and above and is set explicitly to 0 below, so any margin from the
        // XML is overwritten.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        if (Build.VERSION.SDK_INT >= 19) {
            layoutParams.topMargin = paddingHeight;
        } else {
            layoutParams.topMargin = 0;
        }
        container.setLayoutParams(layoutParams);
    }

    public void setBackGone() {
        backImg.setVisibility(GONE);
    }
}
