package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;

/**
 * Online-viewer badge of live videos: an icon and a count text in a small frame, whose views
 * {@link OnLineView_ViewBinding} fills. Nothing creates it yet.
 */
public class OnLineView extends RelativeLayout {

    /**
     * The constructor neither inflates nor binds, so these fields stay null until something binds
     * them from outside.
     */
    @BindView(R.id.img_zhibo_cpint)
    ImageView imgZhiboCpint;
    @BindView(R.id.text_zhibo_cpint)
    TextView textZhiboCpint;
    @BindView(R.id.layout_zhibo_cpint)
    RelativeLayout layoutZhiboCpint;

    public OnLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
