package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.mitano.newsdigest.R;

/**
 * Online-viewer badge of live videos: an icon and a count text in a small frame, bound with
 * ButterKnife ({@link OnLineView_ViewBinding}).
 */
public class OnLineView extends RelativeLayout {

    @BindView(R.id.img_zhibo_cpint)
    ImageView imgZhiboCpint;
    @BindView(R.id.text_zhibo_cpint)
    TextView textZhiboCpint;
    @BindView(R.id.layout_zhibo_cpint)
    RelativeLayout layoutZhiboCpint;

    public OnLineView(Context context) {
        super(context);
        init(context);
    }

    public OnLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OnLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_on_line, this, true);
        ButterKnife.bind(this);
    }
}
