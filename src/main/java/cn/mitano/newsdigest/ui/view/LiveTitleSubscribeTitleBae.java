package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.mitano.newsdigest.R;

/**
 * Title bar showing the subscription icon; every constructor inflates its layout.
 */
public class LiveTitleSubscribeTitleBae extends RelativeLayout {
    private Context mContext;
    private ImageView rightIcon;

    public LiveTitleSubscribeTitleBae(Context context) {
        super(context);
        mContext = context;
        initData();
        initViews();
        initActions();
    }

    /**
     * Inflates the layout here too, so rightIcon is set when built from XML.
     */
    public LiveTitleSubscribeTitleBae(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initData();
        initViews();
        initActions();
    }

    public LiveTitleSubscribeTitleBae(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initData();
        initViews();
        initActions();
    }

    // Alpha changes are ignored for this title bar.
    @Override
    public void setAlpha(float alpha) {

    }

    private void initData() {

        // Must run before initViews, which needs rightIcon from this layout.
        LayoutInflater.from(mContext).inflate(R.layout.view_subscribe_title_bar, this, true);
        rightIcon=findViewById(R.id.right_icon);
    }



    private void initViews() {

        rightIcon.setImageResource(R.drawable.subscription_btn);
    }

    private void initActions() {
    }

}
