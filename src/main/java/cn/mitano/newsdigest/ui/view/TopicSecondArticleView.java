/*
 * A compound view that shows one article row on a topic's second-level page. It inflates its
 * layout into itself and binds the title, source, time and divider views with ButterKnife. setData
 * then fills them from a news item and turns the publish time into an elapsed-time string, so it
 * relies on the fields bound in initViews.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.util.DateUtil;

/**
 * @Description: 专题二级页面的文章显示view
 */

public class TopicSecondArticleView extends BaseView {

    @BindView(R.id.text_title)
    TextView titleText;

    @BindView(R.id.text_source)
    TextView sourcText;

    @BindView(R.id.text_time)
    TextView timeText;

    @BindView(R.id.layout_line)
    RelativeLayout lineLayout;

    public TopicSecondArticleView(Context context) {
        super(context);
    }

    public TopicSecondArticleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TopicSecondArticleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void initViews() {
        // attachToRoot is true, so the layout's children become children of this view, which is
        // why the bind on the next line searches this view itself.
        LayoutInflater.from(mContext).inflate(R.layout.view_seconde_article, this, true);
        ButterKnife.bind(this, this);
    }

    @Override
    protected void initActions() {

    }

    /**
     * A null item is ignored, so the texts from any earlier item stay on screen.
     */
    public void setData(NewsListData.NewsItemData newsItemData) {
        if (newsItemData != null) {
            titleText.setText(newsItemData.getTitle());
            sourcText.setText(newsItemData.getSourceName());
            timeText.setText(DateUtil.ElapsedTime(newsItemData.getPubTime(), mContext));
        }
    }

    /**
     * The value goes straight to setVisibility, so it must be View.VISIBLE, View.INVISIBLE or
     * View.GONE.
     */
    public void setLineState(int state){
        lineLayout.setVisibility(state);
    }

    /**
     * Only the title disappears; with GONE it also gives up its layout space.
     */
    public void setTitleGone(){
        titleText.setVisibility(GONE);
    }
}
