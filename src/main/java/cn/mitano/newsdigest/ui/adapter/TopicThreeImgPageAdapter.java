/*
 * Supplies ViewPager pages that each show one news item: an image from the item's first image URL
 * over a TopicSecondArticleView. Tapping either the article view or the page root opens the item
 * through GoActivityUtil. instantiateItem builds a new page for the position, binds it, and adds
 * it to both the container and viewList. destroyItem removes the page from both. Because
 * getItemPosition always answers POSITION_NONE, refresh makes the pager drop and rebuild every
 * page from the new list.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.model.VideoLengthSource;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.view.BaseView;
import cn.mitano.newsdigest.ui.view.TopicSecondArticleView;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages show the list item at their own position. viewList holds the pages that are currently
 * created.
 */
public class TopicThreeImgPageAdapter extends PagerAdapter {
    private List<NewsListData.NewsItemData> list = new ArrayList<>();
    private Context mContext;
    /**
     * Holds the pages in the order they were created, not in position order.
     */
    private List<TopicImgViewPagerItemView> viewList = new ArrayList<>();
    public TopicThreeImgPageAdapter(Context mContext) {
        this.mContext = mContext;
    }

    public class TopicImgViewPagerItemView extends BaseView {
        @BindView(R.id.image)
        SimpleDraweeView simpleDraweeView;
        @BindView(R.id.view_topic_second)
        TopicSecondArticleView topicSecondArticleView;
        @BindView(R.id.layout_root)
        RelativeLayout rootLayout;

        private NewsListData.NewsItemData newsItemData;
        private int position;
        private VideoLengthSource topicSource;

        public TopicImgViewPagerItemView(Context context) {
            super(context);
        }

        public TopicImgViewPagerItemView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public TopicImgViewPagerItemView(Context context, AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
        }

        @Override
        protected void initData() {
            topicSource = new VideoLengthSource(mContext);
        }

        @Override
        protected void initViews() {
            // Inflates layout_item_topic_img into this view before binding, so the three @BindView
            // fields are filled only after this runs.
            LayoutInflater.from(mContext).inflate(R.layout.layout_item_topic_img, this, true);
            ButterKnife.bind(this, this);
        }

        @Override
        protected void initActions() {
        }

        /**
         * A null item leaves the page unchanged, including its stored position. The image is set
         * only when at least one image URL exists. Both listeners capture the item given here, so
         * a tap opens the item from the latest call.
         */
        public void setData(final NewsListData.NewsItemData newsItemData, int position) {
            if (newsItemData != null) {
                this.position = position;
                this.newsItemData = newsItemData;
                if (newsItemData.getImages() != null && newsItemData.getImages().size() >= 1) {
                    Uri uri = Uri.parse(newsItemData.getImages().get(0));
                    simpleDraweeView.setImageURI(uri);
                }
                topicSecondArticleView.setData(newsItemData);
                topicSecondArticleView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoActivityUtil.goActivity(mContext, newsItemData);
                    }
                });
                rootLayout.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        GoActivityUtil.goActivity(mContext, newsItemData);
                    }
                });
            }
        }
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A new page is built on every call, and pages are never reused.
        TopicImgViewPagerItemView topicViewPagerItemView = new TopicImgViewPagerItemView(mContext);
        topicViewPagerItemView.setData(list.get(position), position);
        container.addView(topicViewPagerItemView);
        // The page is tracked so that refresh can rebind pages that are still alive.
        viewList.add(topicViewPagerItemView);
        return topicViewPagerItemView;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
        // Removal uses object equality, which keeps viewList in step with the pages the container
        // holds.
        viewList.remove(object);
    }

    @Override
    public int getItemPosition(Object object) {
        // No existing page keeps its place, so every notifyDataSetChanged destroys and
        // re-instantiates the pages.
        return POSITION_NONE;
    }

    /**
     * Existing pages are recreated. Pages still held in viewList rebind, when viewList and the new
     * list have the same size, to the item at their own position, as in instantiateItem.
     */
    public void refresh(List<NewsListData.NewsItemData> projectList){
        list.clear();
        list.addAll(projectList);
        // getItemPosition returns POSITION_NONE, so this call recreates the existing pages.
        notifyDataSetChanged();
        // Example: three pages alive at positions 0 to 2 and a new list of three items rebind to
        // items 0, 1 and 2. With a new list of five items, no page is rebound here.
        if(viewList.size() > 0 && viewList.size() == list.size()){
            for(int i = 0;i < viewList.size();i++){
                TopicImgViewPagerItemView view = viewList.get(i);
                // Uses the position each page was bound with, not the loop index, because viewList
                // is in creation order.
                view.setData(list.get(view.position), view.position);
            }
        }
    }
}
