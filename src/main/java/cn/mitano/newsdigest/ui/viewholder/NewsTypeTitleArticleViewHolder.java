/*
 * Binds a title-only list row and, for topic items, one of three extra areas under it: a big-video
 * pager, a single big video, or up to three nested article rows. The holder keeps the Context
 * given at construction for language lookup, navigation, DiscolorationUtil and building child
 * views. updateView picks the title, bottom bar, vertical topic line and extra area from the
 * item's content type and news type. addThreeTopic rebuilds the nested rows from the item's
 * project list every time it runs.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.util.TextHighlightUtil;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.DiscolorationUtil;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.util.MainListAdapterUtil;
import cn.mitano.newsdigest.ui.view.ListBottomView;
import cn.mitano.newsdigest.ui.view.TimeSourceView;
import cn.mitano.newsdigest.ui.view.TitleTextView;
import cn.mitano.newsdigest.ui.view.TopicBigVideoView;
import cn.mitano.newsdigest.ui.view.TopicBigVideoViewPagerView;
import cn.mitano.newsdigest.ui.view.TopicSecondArticleView;

import java.util.List;

/**
 * 只有标题的
 *
 * @fileName NewsTypeTitleArticleViewHolder.java
 */
public class NewsTypeTitleArticleViewHolder extends BaseRecyclerViewHolder {
    @BindView(R.id.title)
    TitleTextView title;
    TextView source;
    TextView time;
    @BindView(R.id.check)
    ImageView check;

    @BindView(R.id.view_time_soruce)
    TimeSourceView timeSourceView;

    @BindView(R.id.view_list_bottom)
    ListBottomView listBottomView;

    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.view_shu)
    View lineTopicView;

    @BindView(R.id.view_topic_big_video)
    TopicBigVideoView topicBigVideoView;

    @BindView(R.id.layout_topic_three)
    LinearLayout threeTopicLayout;

    @BindView(R.id.view_topic_big_video_vierpager)
    TopicBigVideoViewPagerView topicBigVideoViewPagerView;

    /**
     * Stored once at construction and used for every bind and click, including creating
     * TopicSecondArticleView children.
     */
    private Context mContext;

    public NewsTypeTitleArticleViewHolder(View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;


    }

    //设置View
    public void updateView(final NewsListData.NewsItemData data) {
        // A null item gets a fixed error title and an early return, before any other view is
        // touched.
        if (data == null) {
            title.setText("数据异常");
            return;
        }
        // Content type 4 overwrites the item's own article id with its project id, so the click,
        // the DiscolorationUtil insert and initColor below all use the project id.
        if (data.getContentType() == 4) {
            data.setArticleId(data.getProjectId());
        }
        if (data.isSelect()) {
            check.setImageResource(R.drawable.follow_author_red);
        } else {
            check.setImageResource(R.drawable.user_collect_circle);
        }
        // The title is highlighted with the inherited mKeyword when that is non-empty; an empty
        // title sets nothing.
        if (!TextUtils.isEmpty(data.getTitle())) {
            if (!TextUtils.isEmpty(mKeyword)) {
                SpannableStringBuilder titleSB = TextHighlightUtil.matcherSearchContent(data.getTitle(), new String[]{mKeyword});
                title.setText(titleSB);
            } else {
                title.setText(data.getTitle());
            }
        }
        if (SettingUtil.getLanguage(mContext).equals("ar")) {
            title.setGravity(Gravity.RIGHT);
        }

        //点击item
        root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                GoActivityUtil.goActivity(mContext, data);
                DiscolorationUtil.getInstance(mContext).insert(data.getArticleId());
                //根据动静止改变title颜色
                title.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        DiscolorationUtil.getInstance(mContext).setClickColor(title);
                    }
                }, 1000);

            }
        });
        // Called on every bind so a recycled row takes this article's color.
        DiscolorationUtil.getInstance(mContext).initColor(data.getArticleId(), title);
        timeSourceView.setData(data);

        //不同的状态显示不同的底
        if (data.getContentType() == 7
                || data.getContentType() == 8
                || data.getContentType() == 9) {
            listBottomView.setData(data);
            listBottomView.setVisibility(View.VISIBLE);
            timeSourceView.setVisibility(View.GONE);
        } else {
            listBottomView.setVisibility(View.GONE);
            timeSourceView.setVisibility(View.VISIBLE);
        }
        // The vertical line shows for news types that MainListAdapterUtil.isTopic accepts and for
        // content type 8.
        if (MainListAdapterUtil.isTopic(data.getNewsType()) || data.getContentType() == 8) {
            //显示竖线
            lineTopicView.setVisibility(View.VISIBLE);
        } else {
            lineTopicView.setVisibility(View.GONE);
        }
        //显示pager 大视频
        if (data.getNewsType() == 9995) {
            threeTopicLayout.setVisibility(View.GONE);
            topicBigVideoView.setVisibility(View.GONE);
            topicBigVideoViewPagerView.setVisibility(View.VISIBLE);
            topicBigVideoViewPagerView.setData(data);
        } else if (data.getNewsType() == 9994) {
            //显示大视频
            topicBigVideoView.setVisibility(View.VISIBLE);
            threeTopicLayout.setVisibility(View.GONE);
            topicBigVideoViewPagerView.setVisibility(View.GONE);
            topicBigVideoView.setData(data);
        } else if (data.getNewsType() == 9993) {
            //显示3个文章模式
            topicBigVideoView.setVisibility(View.GONE);
            topicBigVideoViewPagerView.setVisibility(View.GONE);
            addThreeTopic(data);
        } else {
            threeTopicLayout.setVisibility(View.GONE);
            topicBigVideoViewPagerView.setVisibility(View.GONE);
            topicBigVideoView.setVisibility(View.GONE);
        }
    }

    /**
     * Removes earlier children first so a rebind does not stack rows. At most three are shown: a
     * list of 5 gives len 3, a list of 2 gives len 2, and a null or empty list gives 0, which
     * hides the layout.
     */
    private void addThreeTopic(NewsListData.NewsItemData data) {
        threeTopicLayout.removeAllViews();
        List<NewsListData.NewsItemData> projectList = data.getProjectList();
        int len = 0;
        if (projectList != null) {
            if (projectList.size() > 3) {
                len = 3;
            } else {
                len = projectList.size();
            }
        }
        if (len == 0) {
            threeTopicLayout.setVisibility(View.GONE);
        } else {
            threeTopicLayout.setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < len; i++) {
            TopicSecondArticleView secondArticleView = new TopicSecondArticleView(mContext);
            // Final so the click listener below can capture it, giving each nested row its own
            // item.
            final NewsListData.NewsItemData newsItemData = projectList.get(i);
            secondArticleView.setData(newsItemData);
            // The last row hides its separator; with len 3, rows 0 and 1 show it and row 2 does
            // not.
            if (i == len - 1) {
                secondArticleView.setLineState(View.GONE);
            } else {
                secondArticleView.setLineState(View.VISIBLE);
            }
            // A nested row only opens its own item; unlike the main row it records nothing with
            // DiscolorationUtil.
            secondArticleView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    GoActivityUtil.goActivity(mContext, newsItemData);
                }
            });
            threeTopicLayout.addView(secondArticleView);
        }
    }
}
