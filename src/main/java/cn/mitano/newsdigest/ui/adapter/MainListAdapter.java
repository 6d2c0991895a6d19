/*
 * Shows a home news feed in a RecyclerView: each item's newsType number is its view type, and that
 * number picks both the row layout and the holder that fills it. Callers load items with
 * refreshData or addData, and both keep only types found in the types collection from Constant.
 * onBindViewHolder casts each holder to the class onCreateViewHolder built for the same number, so
 * both switches must agree. Ad rows (type 9970) are handled by the inner CustomViewHolder, which
 * loads native express ad views and caches them by the item's txAdId in a map shared across
 * holders, so destoryAd can release them all later.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.constant.Constant;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.viewholder.BaseRecyclerViewHolder;
import cn.mitano.newsdigest.ui.viewholder.CommentTopicViewHolder;
import cn.mitano.newsdigest.ui.viewholder.ImgTextAndImgTextDivisionViewHolder;
import cn.mitano.newsdigest.ui.viewholder.LiveNewBigImgTwoViewHolder;
import cn.mitano.newsdigest.ui.viewholder.LiveNewBigImgViewHolder;
import cn.mitano.newsdigest.ui.viewholder.LiveNewSmallImgViewHolder;
import cn.mitano.newsdigest.ui.viewholder.LongVideoViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsEyesViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypeAudioOneViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypeAudioTwoViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypeBigImageViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypeBigVedioViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypeEnterpriseAccountViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypeForenticeViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypeImagesViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypeOnlyVedioViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypePortraitImagesViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypeSingleImageViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypeSmallVedioViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypeTitleArticleViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypeTitleDescriptionViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NoDataViewPointViewHolder;
import cn.mitano.newsdigest.ui.viewholder.ShortVideoViewHolder;
import cn.mitano.newsdigest.ui.viewholder.SpecialistTitleViewHolder;
import cn.mitano.newsdigest.ui.viewholder.TopViewHolder;
import cn.mitano.newsdigest.ui.viewholder.TopicMenuViewHolder;
import cn.mitano.newsdigest.ui.widget.SafeList;
import cn.mitano.newsdigest.ui.widget.rfview.AnimRFRecyclerView;

import com.qq.e.ads.cfg.VideoOption;
import com.qq.e.ads.nativ.ADSize;
import com.qq.e.ads.nativ.NativeExpressAD;
import com.qq.e.ads.nativ.NativeExpressADView;
import com.qq.e.comm.util.AdError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文件描述：首页Adapter
 */
public class MainListAdapter extends RecyclerView.Adapter implements Constant {

    private Context mContext;

    private LayoutInflater mInflater;
    /**
     * Backing list for the feed, read by index: adapter position N is element N, and item N's
     * newsType is its view type.
     */
    private SafeList<NewsListData.NewsItemData> mDataList = new SafeList<>();

    /**
     * Only needed as the enclosing instance for the inner-class constructor on the next line.
     */
    private SubscribeData subscribeData = new SubscribeData();
    /**
     * Column whose menu id is stamped on every item as it binds; starts as a blank item and is
     * replaced by refreshData, possibly with null, which onBindViewHolder allows for.
     */
    private SubscribeData.SubscribeItemData columdata = subscribeData.new SubscribeItemData();
    /**
     * Read only by addDivide: when true, the first item gets no leading divider row.
     */
    private boolean isFirstNoItem = false;
    /**
     * Read only by addDivide: when true, the first item is preceded by a 676772 divider, and this
     * check wins over isFirstNoItem.
     */
    private boolean isHasHeadGridItem = false;

    /**
     * Optional; when set, addData and the ad close handlers send change notices through the
     * adapter this view reports instead of directly through this one.
     */
    private AnimRFRecyclerView recyclerView;

    /**
     * Loaded ad views keyed by each ad item's txAdId, so a recycled holder can reattach an ad that
     * is already loaded instead of requesting a new one.
     */
    private HashMap<String ,NativeExpressADView > mAdViewPositionMap;
    /**
     * Search keyword passed to most holders before they bind; setKeyword does not refresh rows
     * that are already shown.
     */
    private String mKeyword;

    /**
     * Builds the inflater once from the given context; the list starts empty, so getItemCount is 0
     * until data is added.
     */
    public MainListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(mContext);
        mAdViewPositionMap = new HashMap<>();
    }

    /**
     * Returns a new holder for a newsType number. Some numbers share a class: 10001, 9991, 9993,
     * 9994 and 9995 all use the title-article layout, and the 6767xx divider types all use
     * ImgTextAndImgTextDivisionViewHolder with different layouts. Any number not listed falls to
     * the title-description holder, which matches the final else in onBindViewHolder.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        switch (viewType) {
            case 10002:// 大图新闻
                holder = new NewsTypeBigImageViewHolder(mInflater.inflate(R.layout.item_news_type_big_image, parent, false));
                break;
            case 10003:// 标题、描述、原图
                holder = new NewsTypeTitleDescriptionViewHolder(mInflater.inflate(R.layout.item_news_type_title_description, parent, false));
                break;
            case 10004:// 单图
            case 9992:
                // Layout depends on the stored language: "zh" uses the base layout and passes
                // true, "ar" uses the _ar layout, and any other value uses the except_zh layout;
                // the last two pass false.
                if (SettingUtil.getLanguage(mContext).equals("zh")) {
                    holder = new NewsTypeSingleImageViewHolder(mInflater.inflate(R.layout.item_news_type_single_image, parent, false), true);
                } else if (SettingUtil.getLanguage(mContext).equals("ar")) {
                    holder = new NewsTypeSingleImageViewHolder(mInflater.inflate(R.layout.item_news_type_single_image_ar, parent, false), false);
                } else {
                    holder = new NewsTypeSingleImageViewHolder(mInflater.inflate(R.layout.item_news_type_single_image_except_zh, parent, false), false);
                }
                break;
            case 10005:// 多图
                holder = new NewsTypeImagesViewHolder(mInflater.inflate(R.layout.item_news_type_images, parent, false));
                break;
            case 10006:// 大视频
                holder = new NewsTypeBigVedioViewHolder(mInflater.inflate(R.layout.item_news_type_big_video, parent, false), mContext);
                break;
            case 10007:// 小视频
                // Same three-way language choice as the single-image case: "zh" passes true, while
                // "ar" and all other languages get their own layouts and pass false.
                if (SettingUtil.getLanguage(mContext).equals("zh")) {
                    holder = new NewsTypeSmallVedioViewHolder(mInflater.inflate(R.layout.item_news_type_small_video, parent, false), true);
                } else if (SettingUtil.getLanguage(mContext).equals("ar")) {
                    holder = new NewsTypeSmallVedioViewHolder(mInflater.inflate(R.layout.item_news_type_small_video_ar, parent, false), false);
                } else {
                    holder = new NewsTypeSmallVedioViewHolder(mInflater.inflate(R.layout.item_news_type_small_video_except_zh, parent, false), false);
                }
                break;
            case 10008:// 音频
                holder = new NewsTypeAudioOneViewHolder(mInflater.inflate(R.layout.item_news_type_audio1, parent, false));
                break;
            case 10009:// 音频
                holder = new NewsTypeAudioTwoViewHolder(mInflater.inflate(R.layout.item_news_type_audio2, parent, false));
                break;
            case 10010: // 竖图
                holder = new NewsTypePortraitImagesViewHolder(mInflater.inflate(R.layout.item_news_type_portrait_images, parent, false));
                break;
            // These three numbers build exactly the same holder as 9991 and 9995 further down.
            case 10001:
            case 9993:
            case 9994:
                holder = new NewsTypeTitleArticleViewHolder(mInflater.inflate(R.layout.item_news_type_title_article, parent, false), mContext);
                break;
            // Ad rows use the inner CustomViewHolder, so ads can read this adapter's list, ad map
            // and recycler view.
            case 9970: // 广告
                holder = new CustomViewHolder(mInflater.inflate(R.layout.item_news_type_ad, parent, false));
                break;
            case 9980:
                holder = new TopViewHolder(mInflater.inflate(R.layout.item_news_type_top, parent, false), mContext);
                break;
            case 9960:
                holder = new ShortVideoViewHolder(mInflater.inflate(R.layout.item_news_type_short_video, parent, false), mContext);
                break;
            case 9961:
                holder = new LongVideoViewHolder(mInflater.inflate(R.layout.item_news_type_long_video, parent, false), mContext);
                break;
            case 10011: //直播带大图
                holder = new LiveNewBigImgViewHolder(mInflater.inflate(R.layout.item_new_live_big_img, parent, false));
                break;
            case 10012: //直播带小图
                holder = new LiveNewSmallImgViewHolder(mInflater.inflate(R.layout.item_new_live_small_img, parent, false));
                break;
            case 10000: //专家头部
                holder = new SpecialistTitleViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.item_specialist_title, parent, false));
                break;
            case 9997:
                holder = new NewsTypeOnlyVedioViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_news_type_big_only_video, parent, false));
                break;
            case 676767: //观点讨论
                holder = new NoDataViewPointViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_news_type_viewpoint_no_data, parent, false));
                break;
            case 9995:
                holder = new NewsTypeTitleArticleViewHolder(mInflater.inflate(R.layout.item_news_type_title_article, parent, false), mContext);
                break;
            case 676773:
                holder = new NewsTypeForenticeViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.layout_item_topic_forentice, parent, false));
                break;
            case 9998:
                holder = new LiveNewBigImgTwoViewHolder(mInflater.inflate(R.layout.item_new_live_big_img_two, parent, false));
                break;
            case 9996:
                holder = new NewsTypeEnterpriseAccountViewHolder(LayoutInflater.from(mContext).inflate(R.layout.layout_item_enterprise_account, parent, false));
                break;
            case 9999:
                holder = new NewsEyesViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_news_eyes, parent, false));
                break;
            case 9991:
                holder = new NewsTypeTitleArticleViewHolder(mInflater.inflate(R.layout.item_news_type_title_article, parent, false), mContext);
                break;
            case 676768:
                holder = new ImgTextAndImgTextDivisionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_division_img_text, parent, false));
                break;
            case 676769:
                holder = new ImgTextAndImgTextDivisionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_division_img_img, parent, false));
                break;
            case 676771:
                holder = new ImgTextAndImgTextDivisionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_division_expert, parent, false));
                break;
            case 676772:
                holder = new ImgTextAndImgTextDivisionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_division_img_text_img, parent, false));
                break;
            case 676770:
                holder = new ImgTextAndImgTextDivisionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_division_img_text_img, parent, false));
                break;
            case 676776:
                holder = new ImgTextAndImgTextDivisionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_division_img_zhibo_img, parent, false));
                break;
            case 676774:
                holder = new ImgTextAndImgTextDivisionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_division_topic_forentice, parent, false));
                break;
            case 676775:
                holder = new CommentTopicViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_coment_topic, parent, false), mContext);
                break;
            // Only two layouts here: "ar" gets the _ar title layout, and every other language,
            // "zh" included, gets the default.
            case 676778:
                //判断语言，加载不同item
                if (SettingUtil.getLanguage(mContext).equals("ar")) {
                    holder = new TopicMenuViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.item_topic_menu_title_ar, parent, false));
                } else {
                    holder = new TopicMenuViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.item_topic_menu_title, parent, false));
                }
                break;
            // Unknown numbers still get a holder, so a new type that reaches the list will not
            // crash creation; its row is filled by the final else in onBindViewHolder.
            default:
                holder = new NewsTypeTitleDescriptionViewHolder(mInflater.inflate(R.layout.item_news_type_title_description, parent, false));
                break;
        }
        return holder;
    }

    /**
     * Stored only; rows pick up the new keyword the next time they bind.
     */
    public void setKeyword(String keyword) {
        mKeyword = keyword;
    }

    /**
     * Replaces the whole list with the items in data whose newsType is in types, and keeps their
     * order. It does not notify the view, so the caller must refresh afterwards. A null data
     * leaves both the list and the current column unchanged.
     */
    public void refreshData(List<NewsListData.NewsItemData> data, SubscribeData.SubscribeItemData newsTypeData) {
        if (data != null) {
            // Assigned before filtering, so a non-null call with every item filtered out still
            // switches the column.
            columdata = newsTypeData;
            mDataList.clear();
            for (NewsListData.NewsItemData newsItemData : data) {
                // Items dropped here never reach getItemViewType, which keeps the view types
                // limited to the numbers listed in types.
                if (types.contains(newsItemData.getNewsType())) {//只传入要的数据
                    mDataList.add(newsItemData);
                }
            }
        }
    }

    /**
     * Appends the items whose newsType is in types, after the ones already held, then refreshes
     * the whole list. Data must not be null, because the loop reads it directly.
     */
    public void addData(List<NewsListData.NewsItemData> data) {
        for (NewsListData.NewsItemData newsItemData : data) {
            if (types.contains(newsItemData.getNewsType())) {//只传入要的数据
                mDataList.add(newsItemData);
            }

        }
        // Goes through the registered recycler view's adapter when one is set, otherwise notifies
        // this adapter directly.
        if (recyclerView != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        } else {
            notifyDataSetChanged();
        }
    }

    /**
     * Binds by the view type again instead of by the holder's class, so each cast matches what
     * onCreateViewHolder built for that number. Most types get the keyword first and then
     * updateView with the item. The 6767xx divider holders take only the context, and the two
     * video types 9960 and 9961 get the whole list plus the position.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Stamps the current column's menu id onto the item before any holder reads it; skipped
        // when the column is null or its menu id is empty.
        if (columdata != null && !TextUtils.isEmpty(columdata.getMenuId())) {
            mDataList.get(position).setCurrentMenuId(columdata.getMenuId());
        }
        // For example, an item with newsType 10001 was given a title-article holder when created,
        // so the cast below holds.
        if (getItemViewType(position) == 10001) {
            ((NewsTypeTitleArticleViewHolder) holder).setKeyword(mKeyword);
            ((NewsTypeTitleArticleViewHolder) holder).updateView(mDataList.get(position));
        } else if (getItemViewType(position) == 10003) {
            ((NewsTypeTitleDescriptionViewHolder) holder).setKeyword(mKeyword);
            ((NewsTypeTitleDescriptionViewHolder) holder).updateView(mContext, mDataList.get(position));
        } else if (getItemViewType(position) == 10004) {
            ((NewsTypeSingleImageViewHolder) holder).setKeyword(mKeyword);
            ((NewsTypeSingleImageViewHolder) holder).updateView(mContext, mDataList.get(position));
        } else if (getItemViewType(position) == 10005) {
            ((NewsTypeImagesViewHolder) holder).setKeyword(mKeyword);
            ((NewsTypeImagesViewHolder) holder).updateView(mContext, mDataList.get(position));
        } else if (getItemViewType(position) == 10006) {
            ((NewsTypeBigVedioViewHolder) holder).setKeyword(mKeyword);
            ((NewsTypeBigVedioViewHolder) holder).updateView(mDataList.get(position), position);
        } else if (getItemViewType(position) == 10007) {
            ((NewsTypeSmallVedioViewHolder) holder).setKeyword(mKeyword);
            ((NewsTypeSmallVedioViewHolder) holder).updateView(mContext, mDataList.get(position));

        } else if (getItemViewType(position) == 10008) {
            ((NewsTypeAudioOneViewHolder) holder).setKeyword(mKeyword);
            ((NewsTypeAudioOneViewHolder) holder).updateView(mContext, mDataList.get(position), position);
        } else if (getItemViewType(position) == 10009) {
            ((NewsTypeAudioTwoViewHolder) holder).setKeyword(mKeyword);
            ((NewsTypeAudioTwoViewHolder) holder).updateView(mContext, mDataList.get(position));
        } else if (getItemViewType(position) == 10002) {
            ((NewsTypeBigImageViewHolder) holder).setKeyword(mKeyword);
            ((NewsTypeBigImageViewHolder) holder).updateView(mContext, mDataList.get(position));
        } else if (getItemViewType(position) == 10010) {
            ((NewsTypePortraitImagesViewHolder) holder).setKeyword(mKeyword);
            ((NewsTypePortraitImagesViewHolder) holder).updateView(mContext, mDataList.get(position));
        } else if (getItemViewType(position) == 10012) {
            ((LiveNewSmallImgViewHolder) holder).setKeyword(mKeyword);
            ((LiveNewSmallImgViewHolder) holder).updateView(mContext, mDataList.get(position));
        } else if (getItemViewType(position) == 10011) {
            ((LiveNewBigImgViewHolder) holder).setKeyword(mKeyword);
            ((LiveNewBigImgViewHolder) holder).updateView(mContext, mDataList.get(position));
        } else if (getItemViewType(position) == 9998) {
            ((LiveNewBigImgTwoViewHolder) holder).setKeyword(mKeyword);
            ((LiveNewBigImgTwoViewHolder) holder).updateView(mContext, mDataList.get(position));
        } else if (getItemViewType(position) == 10000) {
            ((SpecialistTitleViewHolder) holder).setKeyword(mKeyword);
            ((SpecialistTitleViewHolder) holder).updateView(mDataList.get(position), position);
        } else if (getItemViewType(position) == 676767) {
            ((NoDataViewPointViewHolder) holder).updateView(mContext, mDataList.get(position));
        } else if (getItemViewType(position) == 9999) {
            ((NewsEyesViewHolder) holder).updateView(mContext, mDataList.get(position));
        } else if (getItemViewType(position) == 676768) {//分隔条
            ((ImgTextAndImgTextDivisionViewHolder) holder).updateView(mContext);
        } else if (getItemViewType(position) == 676769) {
            ((ImgTextAndImgTextDivisionViewHolder) holder).updateView(mContext);
        } else if (getItemViewType(position) == 676776) {
            ((ImgTextAndImgTextDivisionViewHolder) holder).updateView(mContext);
        } else if (getItemViewType(position) == 676771) {
            ((ImgTextAndImgTextDivisionViewHolder) holder).updateView(mContext);
        } else if (getItemViewType(position) == 676770) {
            ((ImgTextAndImgTextDivisionViewHolder) holder).updateView(mContext);
        } else if (getItemViewType(position) == 676772) {
            ((ImgTextAndImgTextDivisionViewHolder) holder).updateView(mContext);
        } else if (getItemViewType(position) == 676774) {
            ((ImgTextAndImgTextDivisionViewHolder) holder).updateView(mContext);
        } else if (getItemViewType(position) == 9997) {
            ((NewsTypeOnlyVedioViewHolder) holder).updateView(mDataList.get(position), position);
        } else if (getItemViewType(position) == 676773) {
            ((NewsTypeForenticeViewHolder) holder).updateView(mDataList.get(position));
        } else if (getItemViewType(position) == 9996) {
            ((NewsTypeEnterpriseAccountViewHolder) holder).updateView(mDataList.get(position));
        } else if (getItemViewType(position) == 9991) {
            ((NewsTypeTitleArticleViewHolder) holder).setKeyword(mKeyword);
            ((NewsTypeTitleArticleViewHolder) holder).updateView(mDataList.get(position));
        } else if (getItemViewType(position) == 9992) {
            ((NewsTypeSingleImageViewHolder) holder).setKeyword(mKeyword);
            ((NewsTypeSingleImageViewHolder) holder).updateView(mContext, mDataList.get(position));
        } else if (getItemViewType(position) == 9995) {
            ((NewsTypeTitleArticleViewHolder) holder).setKeyword(mKeyword);
            ((NewsTypeTitleArticleViewHolder) holder).updateView(mDataList.get(position));
        } else if (getItemViewType(position) == 9993) {
            ((NewsTypeTitleArticleViewHolder) holder).setKeyword(mKeyword);
            ((NewsTypeTitleArticleViewHolder) holder).updateView(mDataList.get(position));
        } else if (getItemViewType(position) == 9994) {
            ((NewsTypeTitleArticleViewHolder) holder).setKeyword(mKeyword);
            ((NewsTypeTitleArticleViewHolder) holder).updateView(mDataList.get(position));
        } else if (getItemViewType(position) == 9980) {
            ((TopViewHolder) holder).setKeyword(mKeyword);
            ((TopViewHolder) holder).updateView(mDataList.get(position));
        } else if (getItemViewType(position) == 9970) {
            ((CustomViewHolder) holder).update(mDataList.get(position), position);
        } else if (getItemViewType(position) == 9961) {
            ((LongVideoViewHolder) holder).setKeyword(mKeyword);
            ((LongVideoViewHolder) holder).updateView(mDataList, position);
        } else if (getItemViewType(position) == 9960) {
            ((ShortVideoViewHolder) holder).setKeyword(mKeyword);
            ((ShortVideoViewHolder) holder).updateView(mDataList, position);
        } else if (getItemViewType(position) == 676775) {
            ((CommentTopicViewHolder) holder).updateView(mDataList.get(position));
        } else if (getItemViewType(position) == 676778) {
            ((TopicMenuViewHolder) holder).updateView(mDataList.get(position));
        } else {
            ((NewsTypeTitleDescriptionViewHolder) holder).updateView(mContext, mDataList.get(position));
        }
    }

    /**
     * Counts exactly the items in the backing list; addDivide's output is not what is counted
     * here.
     */
    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * The item's own newsType is returned unchanged. For example, an item with newsType 10005 gets
     * the multi-image holder.
     */
    @Override
    public int getItemViewType(int position) {
        return mDataList.get(position).getNewsType();
    }

    /**
     * Returns the backing list itself, so a caller that changes it changes the adapter's data and
     * must notify the view afterwards.
     */
    public List<NewsListData.NewsItemData> getmDataList() {
        return mDataList;
    }

    /**
     * Clears the audio-play flag on the item at that index without notifying; the index must be in
     * range.
     */
    public void setCurrentPlayStop(int postion) {
        mDataList.get(postion).setAudioPlay(false);
    }

    /**
     * 在各条数据之间插入分隔条
     */
    private SafeList<NewsListData.NewsItemData> addDivide() {
        // Builds a new list and leaves mDataList as it is. A divider item is placed before each
        // entry, and its type depends on the entry and the one before it. Example: types [10000,
        // 10000, 676773, 10006] give [676771, 10000, 10000, 676773, 676774, 10006].
        SafeList<NewsListData.NewsItemData> dateList = new SafeList<>();
        for (int i = 0; i < mDataList.size(); i++) {
            // The two video types 9961 and 9960 are copied with no divider before them, wherever
            // they sit.
            if (mDataList.get(i).getNewsType() == 9961 || mDataList.get(i).getNewsType() == 9960
                    ) {
                dateList.add(mDataList.get(i));
            } else {
                // A new blank item is made on each pass, so each divider is its own object; it is
                // added only on the branches that call setNewsType.
                NewsListData.NewsItemData divisionModel = new NewsListData.NewsItemData();
                // The first entry has no neighbour before it, so the head flags and its own type
                // choose the divider.
                if (i == 0) {//第一条数据
                    NewsListData.NewsItemData firstModel = mDataList.get(i);
                    // The head-grid flag wins over everything else, and the first entry then
                    // always gets 676772.
                    if (isHasHeadGridItem) {
                        divisionModel.setNewsType(676772);
                        dateList.add(divisionModel);
                        dateList.add(mDataList.get(i));
                    } else if (isFirstNoItem || (firstModel.getNewsType() == 9980)) {
                        dateList.add(mDataList.get(i));
                    } else {
                        // For the first entry: 10000 gives 676771; 10011, 9998, 9999 or 9997 give
                        // 676769; any other type gives 676770.
                        if (firstModel.getNewsType() == 10000) {
                            divisionModel.setNewsType(676771);
                        } else if (firstModel.getNewsType() == 10011 || firstModel.getNewsType() == 9998 || firstModel.getNewsType() == 9999 || firstModel.getNewsType() == 9997) {
                            divisionModel.setNewsType(676769);
                        } else {
                            divisionModel.setNewsType(676770);
                        }
                        dateList.add(divisionModel);
                        dateList.add(mDataList.get(i));
                    }
                } else {
                    // Later entries compare the previous source item with the current one. The
                    // previous item is read from mDataList, so an earlier video entry or divider
                    // never counts as the neighbour.
                    NewsListData.NewsItemData firstModel = mDataList.get(i - 1);
                    NewsListData.NewsItemData secondeModel = mDataList.get(i);
                    // A 676773 entry never has a divider before it, whatever precedes it.
                    if (secondeModel.getNewsType() == 676773) {
                        dateList.add(secondeModel);
                    } else if (firstModel.getNewsType() == 676773) {
                        // After a 676773 entry, the types 10011, 9999, 9997 and 10006 get 676774
                        // and all others get 676768.
                        if (secondeModel.getNewsType() == 10011 || secondeModel.getNewsType() == 9999 || secondeModel.getNewsType() == 9997 || secondeModel.getNewsType() == 10006) {
                            divisionModel.setNewsType(676774);
                            dateList.add(divisionModel);
                            dateList.add(secondeModel);
                        } else {
                            divisionModel.setNewsType(676768);
                            dateList.add(divisionModel);
                            dateList.add(secondeModel);
                        }

                    } else if (firstModel.getNewsType() == 10000 && secondeModel.getNewsType() == 10000) {
                        // Two 10000 entries in a row are joined with no divider between them.
                        dateList.add(secondeModel);
                    } else if (firstModel.getNewsType() == 10011 && secondeModel.getNewsType() == 10011 ||
                            firstModel.getNewsType() == 9999 && secondeModel.getNewsType() == 9999 ||
                            (firstModel.getNewsType() == 10006) && secondeModel.getNewsType() == 10006) {
                        // Two entries of the same type, both 10011, both 9999 or both 10006, are
                        // separated by 676776.
                        divisionModel.setNewsType(676776);
                        dateList.add(divisionModel);
                        dateList.add(secondeModel);
                    } else if (firstModel.getNewsType() == 9999 && (secondeModel.getNewsType() == 9999 || secondeModel.getNewsType() == 9997)) {
                        // Reached only when 9999 is followed by 9997, because two 9999 entries in
                        // a row already matched the branch above.
                        divisionModel.setNewsType(676769);
                        dateList.add(divisionModel);
                        dateList.add(secondeModel);
                    } else if (firstModel.getNewsType() == 9980 || secondeModel.getNewsType() == 9997) {
                        // An entry after a 9980, or any 9997 entry not handled above, gets 676770.
                        divisionModel.setNewsType(676770);
                        dateList.add(divisionModel);
                        dateList.add(secondeModel);
                    } else {
                        // All other pairs get the plain 676768 divider. For example, 10003
                        // followed by 10005 becomes [..., 10003, 676768, 10005].
                        divisionModel.setNewsType(676768);
                        dateList.add(divisionModel);
                        dateList.add(secondeModel);
                    }
                }
            }

        }
        // An empty mDataList gives an empty result. Otherwise the result has one entry per source
        // item plus one per divider added.
        return dateList;
    }

    /**
     * Stored only; it takes effect in addDivide.
     */
    public void setNoItem(boolean isFirstNoItem) {
        this.isFirstNoItem = isFirstNoItem;
    }

    /**
     * Stored only; in addDivide it takes precedence over the flag set by setNoItem.
     */
    public void setHasHeadGridItem(boolean isHasHeadGridItem) {
        this.isHasHeadGridItem = isHasHeadGridItem;
    }

    /**
     * des:刷新数据和广告；
     */
    public void refreshAd(AnimRFRecyclerView mXRecyclerView) {
        // Redraws every row through the given view's adapter; the view must not be null.
        mXRecyclerView.getAdapter().notifyDataSetChanged();
    }

    /**
     * des:删除某一个广告view
     */
    public void removeADView(int position, AnimRFRecyclerView mXRecyclerView, NativeExpressADView adView) {
        // Removes by index and sends an item-removed notice so the rows below move up; position
        // must be a valid index in the backing list.
        mDataList.remove(position);
        mXRecyclerView.getAdapter().notifyItemRemoved(position);
    }

    /**
     * Once set, addData and the close handlers in CustomViewHolder use this view's adapter for
     * their refreshes.
     */
    public void setRecycleView(AnimRFRecyclerView recyclerView) {
        this.recyclerView = recyclerView;
    }



    /**
     * des:销毁所有广告
     */
    public void destoryAd() {
        // The values are copied into a list first, then destroy is called on each cached ad view.
        if (mAdViewPositionMap != null) {
            List<NativeExpressADView> data = new ArrayList<NativeExpressADView>(mAdViewPositionMap.values());
            for (int i = 0; i < data.size(); i++) {
                data.get(i).destroy();
            }
        }
    }

    /**
     * Holder for ad rows (type 9970). It hosts one native express ad view in container and shows
     * close buttons that depend on the item's adName. It also acts as its own ad listener, so
     * loaded views and close events come back to the same holder.
     */
    class CustomViewHolder extends BaseRecyclerViewHolder implements NativeExpressAD.NativeExpressADListener {

        public ViewGroup container;
        private NativeExpressAD mADManager;
        private NewsListData.NewsItemData data;
        private int position;
        private ImageView closeImg;
        private ImageView douCloseImg;
        private RelativeLayout closeLayout;
        /**
         * adName values compared with equals: "4" shows the double close button and the close
         * layout, "3" shows the single close button, and other values show none.
         */
        private String TYPE_DOU_TXT_DOU_IMG = "4";//双图片+文字
        private String TYPE_IMG = "3";
        private String TYPE_TOP_TEXT_BOT_IMG = "2";

        /**
         * Looks up the ad host container and the close views once; the item layout must contain
         * all four ids.
         */
        public CustomViewHolder(View itemView) {
            super(itemView);
            container = (ViewGroup) itemView.findViewById(R.id.layout_root);
            closeImg = (ImageView) itemView.findViewById(R.id.img_close);
            douCloseImg = (ImageView) itemView.findViewById(R.id.img_close_dou);
            closeLayout = (RelativeLayout) itemView.findViewById(R.id.layout_close);
        }

        /**
         * Chosen on each update from adName, and passed to the new ad manager.
         */
        private ADSize adSize;


        /**
         * Rebinds this holder to an item. It clears any earlier ad view and hides the close
         * buttons, then chooses the ad size, attaches a cached ad view for this item if there is
         * one, and requests a new ad otherwise.
         */
        public void update(NewsListData.NewsItemData data, int position) {
            this.position = position;
            this.data = data;
            mADManager = null;
            adSize = null;
            mADManager = null;
            // Clears the view left by an earlier bind, so a recycled holder never shows another
            // item's ad.
            container.removeAllViews();
            closeImg.setVisibility(View.GONE);
            douCloseImg.setVisibility(View.GONE);
            closeLayout.setVisibility(View.GONE);
            // Both close buttons remove the item at the position stored by this bind, send an
            // item-removed notice, and then do a full refresh through the registered recycler
            // view.
            closeImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDataList.remove(position);
                    notifyItemRemoved(position);
                    refreshAd(recyclerView);
                }
            });
            douCloseImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mDataList.remove(position);
                    notifyItemRemoved(position);
                    refreshAd(recyclerView);
                }
            });
            // adName "4" gets a full-width ad with a fixed height of 260; every other adName gets
            // full width with automatic height.
            if (TYPE_DOU_TXT_DOU_IMG.equals(data.adName)) {
                // The ad manager is given data.androidAd as its ad id and this holder as its
                // listener.
                adSize = new ADSize(ADSize.FULL_WIDTH, 260);
                mADManager = new NativeExpressAD(mContext, adSize, "YOUR_TENCENT_AD_APP_ID", data.androidAd, this);
            } else {
                adSize = new ADSize(ADSize.FULL_WIDTH, ADSize.AUTO_HEIGHT);
                mADManager = new NativeExpressAD(mContext, adSize, "YOUR_TENCENT_AD_APP_ID", data.androidAd, this);
            }
            // Auto-play policy 0 with muted playback, applied before any load request.
            VideoOption videoOption = new VideoOption.Builder()
                    .setAutoPlayPolicy(0)
                    .setAutoPlayMuted(true)
                    .build();
            mADManager.setVideoOption(videoOption);
            // Items with no txAdId get the current time in milliseconds as a string, so they still
            // have a key for the ad cache; the key is written back onto the item.
            if (TextUtils.isEmpty(data.txAdId)) {
                data.txAdId = System.currentTimeMillis() + "";
            }
            // An ad view is cached for this item, so it is reused and no new ad is requested.
            if (mAdViewPositionMap.containsKey(data.txAdId)) {
                // An android view can have only one parent, so the cached view's old parent is
                // cleared before it is added here.
                ViewGroup parent = (ViewGroup) mAdViewPositionMap.get(data.txAdId).getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                // After attaching, render is called again and the close buttons are shown the same
                // way onADLoaded shows them.
                container.addView(mAdViewPositionMap.get(data.txAdId));
                mAdViewPositionMap.get(data.txAdId).render();
                if (TYPE_DOU_TXT_DOU_IMG.equals(data.adName)) {
                    douCloseImg.setVisibility(View.VISIBLE);
                    closeLayout.setVisibility(View.VISIBLE);
                } else if (TYPE_IMG.equals(data.adName)) {
                    closeImg.setVisibility(View.VISIBLE);
                }
            } else {
                // Requests one ad; the result arrives in onADLoaded, or in onNoAD when no ad is
                // available.
                mADManager.loadAD(1);
            }
        }

        /**
         * Caches the first returned view under the item's txAdId and then attaches and renders it.
         * The list must have at least one element, because index 0 is read without a size check.
         */
        @Override
        public void onADLoaded(List<NativeExpressADView> ads) {
            if (ads.get(0) != null) {
                mAdViewPositionMap.put(data.txAdId, ads.get(0));
                NativeExpressADView view = ads.get(0);
                container.addView(view);
                view.render();
                if (TYPE_DOU_TXT_DOU_IMG.equals(data.adName)) {
                    douCloseImg.setVisibility(View.VISIBLE);
                    closeLayout.setVisibility(View.VISIBLE);
                } else if (TYPE_IMG.equals(data.adName)) {
                    closeImg.setVisibility(View.VISIBLE);
                }
            }
        }

        @Override
        public void onRenderFail(NativeExpressADView adView) {
        }

        @Override
        public void onRenderSuccess(NativeExpressADView adView) {
        }

        @Override
        public void onADExposure(NativeExpressADView adView) {

        }

        @Override
        public void onADClicked(NativeExpressADView adView) {
        }

        /**
         * Removes the item at this holder's stored position, sends an item-removed notice, and
         * then does a full refresh through the registered recycler view.
         */
        @Override
        public void onADClosed(NativeExpressADView adView) {
            mDataList.remove(position);
            notifyItemRemoved(position);
            refreshAd(recyclerView);
        }

        @Override
        public void onADLeftApplication(NativeExpressADView adView) {

        }

        @Override
        public void onADOpenOverlay(NativeExpressADView adView) {
        }

        @Override
        public void onADCloseOverlay(NativeExpressADView adView) {
        }

        /**
         * Nothing is done, so the container that update cleared stays empty and the close buttons
         * stay hidden.
         */
        @Override
        public void onNoAD(AdError adError) {

        }
    }

    /**
     * Inserts the item at the top and refreshes the whole list. It does not go through the types
     * filter, so any newsType is accepted.
     */
    public void addCommintData(NewsListData.NewsItemData newsItemData) {
        mDataList.add(0, newsItemData);
        notifyDataSetChanged();
    }

    /**
     * Returns the same backing list as getmDataList, not a copy.
     */
    public List<NewsListData.NewsItemData> getListData(){
        return mDataList;
    }
}
