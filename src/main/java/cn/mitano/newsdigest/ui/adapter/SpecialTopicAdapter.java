/*
 * Lays out a special-topic page as a RecyclerView whose rows are grouped under sticky headers,
 * with divider rows inserted between items. Data enters through refreshData or addData(list),
 * which pass the items through RepeatedFilter and then addDivide; addDivide inserts extra rows
 * whose newsType picks a divider layout. Each row's newsType is used directly as its view type:
 * onCreateViewHolder maps it to a layout and holder, and onBindViewHolder casts the holder back by
 * the same number, so the two must stay in step. Headers group rows by their position value. The
 * group whose tag equals commentTitile shows a count text set through setCommentSize.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.activity.TopicCommentListActivity;
import cn.mitano.newsdigest.ui.constant.Constant;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.presenter.SpecialTopicPresenter;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.RepeatedFilter;
import cn.mitano.newsdigest.ui.viewholder.BaseRecyclerViewHolder;
import cn.mitano.newsdigest.ui.viewholder.CommentTopicViewHolder;
import cn.mitano.newsdigest.ui.viewholder.ImgTextAndImgTextDivisionViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypeAudioOneViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypeAudioTwoViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypeBigImageViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypeBigVedioViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypeImagesViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypePortraitImagesViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypeSingleImageViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypeSmallVedioViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypeTitleArticleViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypeTitleDescriptionViewHolder;
import cn.mitano.newsdigest.ui.viewholder.SpecialTopicViewHolder;
import cn.mitano.newsdigest.ui.widget.SafeList;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.io.Serializable;
import java.util.List;

public class SpecialTopicAdapter extends RecyclerView.Adapter implements StickyRecyclerHeadersAdapter, Constant {
    /**
     * The rows as shown, both real items and divider rows; refreshData and addData(list) replace
     * it with the list that addDivide returns.
     */
    private SafeList<NewsListData.NewsItemData> mList = new SafeList<>();
    private LayoutInflater mInflater;
    private Context mContext;
    // 阿拉伯文
    private String LANGUAGE_AR = "ar";
    /**
     * Passed only to the holder for type 10 rows.
     */
    private SpecialTopicPresenter mPresenter;
    //栏目名称
    private String currentMenuId = "";
    /**
     * Tag key of the header group that shows the comment count.
     */
    private String commentTitile = "";
    /**
     * Text shown beside that header; it keeps this default until setCommentSize runs.
     */
    private String commentSize = "热评>>";

    public SpecialTopicAdapter(Context context, SpecialTopicPresenter presenter) {
        this.mContext = context;
        this.mPresenter = presenter;
        mInflater = LayoutInflater.from(mContext);
    }

    @Override
    public long getHeaderId(int position) {
        // Rows that share a position value share one header. addDivide gives each divider a
        // neighbour's position so the divider stays in that neighbour's group.
        return mList.get(position).getPosition();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        View view = mInflater.inflate(R.layout.view_special_header, parent, false);
        // ViewHolder is abstract, so an empty anonymous subclass wraps the header view.
        return new RecyclerView.ViewHolder(view) {
        };
    }

    @Override
    public void onBindHeaderViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // A missing row leaves the header showing whatever it was last bound to.
        if (mList == null) {
            return;
        }
        if (mList.get(position) == null) {
            return;
        }
        String tag = mList.get(position).getTagKey();
        TextView stickyHeaderText = (TextView) holder.itemView.findViewById(R.id.tag);
        final TextView textMore = (TextView) holder.itemView.findViewById(R.id.text_more);
        // Giving the inner layout its own listener makes it clickable, so taps on it are consumed
        // there and do not reach the itemView listener set below.
        holder.itemView.findViewById(R.id.layout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        if (LANGUAGE_AR.equals(SettingUtil.getLanguage(mContext))) {
            stickyHeaderText.setGravity(Gravity.RIGHT);
            stickyHeaderText.setGravity(Gravity.LEFT);
        }
        // The count text appears only on the header whose tag equals commentTitile; GONE on the
        // others, so recycled headers do not keep it.
        if (commentTitile != null && commentTitile.equals(tag)) {
            //是评论的头
            textMore.setVisibility(View.VISIBLE);
            textMore.setText(commentSize);
        } else {
            textMore.setVisibility(View.GONE);
        }
        // A tap opens TopicCommentListActivity with the row at the header's bound position under
        // the "data" extra.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, TopicCommentListActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", (Serializable) mList.get(position));
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });
        stickyHeaderText.setText(mList.get(position).getTagKey());
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every case here must match a branch in onBindViewHolder, because that method casts the
        // holder by the same type number.
        BaseRecyclerViewHolder holder;
        switch (viewType) {
            case 10001:
                View view = mInflater.inflate(R.layout.item_news_type_title_article, parent, false);
                holder = new NewsTypeTitleArticleViewHolder(view, mContext);
                break;
            case 10002:
                view = mInflater.inflate(R.layout.item_news_type_big_image, parent, false);
                holder = new NewsTypeBigImageViewHolder(view);
                break;
            case 10003:
                view = mInflater.inflate(R.layout.item_news_type_title_description, parent, false);
                holder = new NewsTypeTitleDescriptionViewHolder(view);
                break;
            // The layout is chosen by the language setting when the holder is created: "zh", "ar"
            // or any other. The flag passed to the holder is true only for "zh". Holders that
            // already exist keep their layout if the language changes.
            case 10004:
                if (SettingUtil.getLanguage(mContext).equals("zh")) {
                    view = mInflater.inflate(R.layout.item_news_type_single_image, parent, false);
                    holder = new NewsTypeSingleImageViewHolder(view, true);
                } else if (SettingUtil.getLanguage(mContext).equals("ar")) {
                    view = mInflater.inflate(R.layout.item_news_type_single_image_ar, parent, false);
                    holder = new NewsTypeSingleImageViewHolder(view, false);
                } else {
                    view = mInflater.inflate(R.layout.item_news_type_single_image_except_zh, parent, false);
                    holder = new NewsTypeSingleImageViewHolder(view, false);
                }
                break;
            case 10005:
                view = mInflater.inflate(R.layout.item_news_type_images, parent, false);
                holder = new NewsTypeImagesViewHolder(view);
                break;
            case 10006:
                view = mInflater.inflate(R.layout.item_news_type_big_video, parent, false);
                holder = new NewsTypeBigVedioViewHolder(view, mContext);
                break;
            case 10007:
                if (SettingUtil.getLanguage(mContext).equals("zh")) {
                    view = mInflater.inflate(R.layout.item_news_type_small_video, parent, false);
                    holder = new NewsTypeSmallVedioViewHolder(view, true);
                } else if (SettingUtil.getLanguage(mContext).equals("ar")) {
                    view = mInflater.inflate(R.layout.item_news_type_small_video_ar, parent, false);
                    holder = new NewsTypeSmallVedioViewHolder(view, false);
                } else {
                    view = mInflater.inflate(R.layout.item_news_type_small_video_except_zh, parent, false);
                    holder = new NewsTypeSmallVedioViewHolder(view, false);
                }
                break;
            case 10008:
                view = mInflater.inflate(R.layout.item_news_type_audio1, parent, false);
                holder = new NewsTypeAudioOneViewHolder(view);
                break;
            case 10009:
                view = mInflater.inflate(R.layout.item_news_type_audio2, parent, false);
                holder = new NewsTypeAudioTwoViewHolder(view);
                break;
            case 10010:
                view = mInflater.inflate(R.layout.item_news_type_portrait_images, parent, false);
                holder = new NewsTypePortraitImagesViewHolder(view);
                break;
            // Type 10 is the topic header row; it is the only holder given the presenter.
            case 10:
                view = mInflater.inflate(R.layout.item_special_topic_header, parent, false);
                holder = new SpecialTopicViewHolder(view);
                break;
            // Types 676768 to 676772 are divider rows and all share one holder class; 676768,
            // 676769 and 676770 are the types addDivide produces, and 676772 reuses the layout of
            // 676770.
            case 676768:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_division_img_text, parent, false);
                holder = new ImgTextAndImgTextDivisionViewHolder(view);
                break;
            case 676769:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_division_img_img, parent, false);
                holder = new ImgTextAndImgTextDivisionViewHolder(view);
                break;
            case 676770:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_division_img_text_img, parent, false);
                holder = new ImgTextAndImgTextDivisionViewHolder(view);
                break;
            case 676771:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_division_expert, parent, false);
                holder = new ImgTextAndImgTextDivisionViewHolder(view);
                break;
            case 676772:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_division_img_text_img, parent, false);
                holder = new ImgTextAndImgTextDivisionViewHolder(view);
                break;
            // Type 676775 is the comment row, bound with its item.
            case 676775:
                view = LayoutInflater.from(mContext).inflate(R.layout.item_coment_topic, parent, false);
                holder = new CommentTopicViewHolder(view, mContext);
                break;
            // Any unlisted type falls back to a title-article row. The final else in
            // onBindViewHolder does the same, so the two fallbacks match.
            default:
                view = mInflater.inflate(R.layout.item_news_type_title_article, parent, false);
                holder = new NewsTypeTitleArticleViewHolder(view, mContext);
                break;
        }
        return holder;
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Stamps the current menu id onto the row before binding; an empty id leaves the row's own
        // value.
        if (!TextUtils.isEmpty(currentMenuId)) {
            if (mList.get(position) != null) {
                mList.get(position).setCurrentMenuId(currentMenuId);
            }
        }
        // Divider holders are bound with the context only, since their rows carry no content
        // beyond type, tag and position.
        if (getItemViewType(position) == 10) {
            ((SpecialTopicViewHolder) holder).updateView(mContext, mList.get(position), mPresenter);
        } else if (getItemViewType(position) == 10001) {
            ((NewsTypeTitleArticleViewHolder) holder).updateView(mList.get(position));
        } else if (getItemViewType(position) == 10003) {
            ((NewsTypeTitleDescriptionViewHolder) holder).updateView(mContext, mList.get(position));
        } else if (getItemViewType(position) == 10004) {
            ((NewsTypeSingleImageViewHolder) holder).updateView(mContext, mList.get(position));
        } else if (getItemViewType(position) == 10005) {
            ((NewsTypeImagesViewHolder) holder).updateView(mContext, mList.get(position));
        } else if (getItemViewType(position) == 10006) {
            ((NewsTypeBigVedioViewHolder) holder).updateView(mList.get(position), position);
        } else if (getItemViewType(position) == 10007) {
            ((NewsTypeSmallVedioViewHolder) holder).updateView(mContext, mList.get(position));
        } else if (getItemViewType(position) == 10008) {
            ((NewsTypeAudioOneViewHolder) holder).updateView(mContext, mList.get(position), position);
        } else if (getItemViewType(position) == 10009) {
            ((NewsTypeAudioTwoViewHolder) holder).updateView(mContext, mList.get(position));
        } else if (getItemViewType(position) == 10002) {
            ((NewsTypeBigImageViewHolder) holder).updateView(mContext, mList.get(position));
        } else if (getItemViewType(position) == 10010) {
            ((NewsTypePortraitImagesViewHolder) holder).updateView(mContext, mList.get(position));
        } else if (getItemViewType(position) == 676768) {
            ((ImgTextAndImgTextDivisionViewHolder) holder).updateView(mContext);
        } else if (getItemViewType(position) == 676769) {
            ((ImgTextAndImgTextDivisionViewHolder) holder).updateView(mContext);
        } else if (getItemViewType(position) == 676771) {
            ((ImgTextAndImgTextDivisionViewHolder) holder).updateView(mContext);
        } else if (getItemViewType(position) == 676770) {
            ((ImgTextAndImgTextDivisionViewHolder) holder).updateView(mContext);
        } else if (getItemViewType(position) == 676772) {
            ((ImgTextAndImgTextDivisionViewHolder) holder).updateView(mContext);
        } else if (getItemViewType(position) == 676775) {
            ((CommentTopicViewHolder) holder).updateView(mList.get(position));
        } else {
            ((NewsTypeTitleArticleViewHolder) holder).updateView(mList.get(position));
        }

    }

    @Override
    public int getItemViewType(int position) {
        // The raw newsType is the view type, so a null row here throws.
        return mList.get(position).getNewsType();
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }


    public void refreshData(List<NewsListData.NewsItemData> list, String menuId) {
        // Kept so that onBindViewHolder can stamp this id onto each row.
        currentMenuId = menuId;
        mList.clear();
        mList.addAll(list);
        // The filter's result replaces mList, and addDivide then builds a new list with the
        // dividers added.
        mList = RepeatedFilter.filterOnlyDivide(mList, true);
        //分割加载
        mList = SpecialTopicAdapter.addDivide(mList);
        // Every non-null row, dividers included, is marked as coming from a topic.
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i) != null) {
                mList.get(i).setFromTopic(true);
            }
        }
        notifyDataSetChanged();
    }


    public void addData(List<NewsListData.NewsItemData> list) {
        // Appends to the list that already holds the dividers, then runs the whole list through
        // the same filter and addDivide as refreshData.
        mList.addAll(list);
        mList = RepeatedFilter.filterOnlyDivide(mList, true);
        //分割加载
        mList = SpecialTopicAdapter.addDivide(mList);
        notifyDataSetChanged();
    }

    public void addData(NewsListData.NewsItemData model) {
        // Puts the model at the top without filtering or dividers, and sets the header count from
        // its comment list. A null comment list throws.
        mList.add(0, model);
        setCommentSize(model.getCommentList().size());
        notifyDataSetChanged();
    }

    /**
     * Returns a new list with a divider before the first item, between each pair, and after the
     * last. Each divider is a fresh item with only type, tag and position set. The first and last
     * dividers are left out when that item is type 10011 or 9999. For example, A(tag x,10001),
     * B(x,10004), C(y,10001) gives [676770 x, A, 676768 x, B, 676770 x, 676770 y, C, 676770 y].
     */
    public static SafeList<NewsListData.NewsItemData> addDivide(SafeList<NewsListData.NewsItemData> originList) {
        SafeList<NewsListData.NewsItemData> list = new SafeList<>();
        for (int i = 0; i < originList.size(); i++) {
            NewsListData.NewsItemData newsItemData = new NewsListData.NewsItemData();
            if (i == 0) {
                // The leading divider takes position 0 rather than the first item's position, and
                // the tag of the first item.
                if (originList.get(0) != null && originList.get(0).getNewsType() != 10011 && originList.get(0).getNewsType() != 9999) {
                    newsItemData.setNewsType(676770);
                    newsItemData.setPosition(0L);
                    newsItemData.setTagKey(originList.get(0).getTagKey());
                    list.add(newsItemData);
                }
                list.add(originList.get(i));
            } else {
                // Items after the first must be non-null with a non-null tagKey, because their
                // type and tag are read here.
                NewsListData.NewsItemData firstModel = originList.get(i - 1);
                NewsListData.NewsItemData secondeModel = originList.get(i);
                // Two 10000 items in a row get no divider between them.
                if (firstModel.getNewsType() == 10000 && secondeModel.getNewsType() == 10000) {
                    list.add(secondeModel);
                } else {
                    // At a tag change, two 676770 rows are added: one that closes the old group,
                    // with its tag and position, and one that opens the new group.
                    if (!firstModel.getTagKey().equals(secondeModel.getTagKey())) {
                        // 第一个模块的类型
                        NewsListData.NewsItemData tempItem = new NewsListData.NewsItemData();
                        tempItem.setNewsType(676770);
                        tempItem.setTagKey(originList.get(i - 1).getTagKey());
                        tempItem.setPosition(firstModel.getPosition());
                        list.add(tempItem);
                        //当前模块的类型
                        newsItemData.setNewsType(676770);
                        list.add(newsItemData);
                        list.add(secondeModel);
                    } else if ((firstModel.getNewsType() == 10011 || firstModel.getNewsType() == 9999)
                            && (secondeModel.getNewsType() == 10011 || secondeModel.getNewsType() == 9999)) {
                        //两个item都是广告位或加载更多按钮
                        newsItemData.setNewsType(676769);
                        list.add(newsItemData);
                        list.add(secondeModel);
                    } else if (firstModel.getNewsType() == 10011 || firstModel.getNewsType() == 9999 || secondeModel.getNewsType() == 10011
                            || secondeModel.getNewsType() == 9999) {
                        //如果两个item有一个是广告位或则加载更多按钮
                        newsItemData.setNewsType(676770);
                        list.add(newsItemData);
                        list.add(secondeModel);
                    } else {
                        newsItemData.setNewsType(676768);
                        list.add(newsItemData);
                        list.add(secondeModel);
                    }
                    // Set after the add; this still works because the same object is already in
                    // the list.
                    newsItemData.setTagKey(originList.get(i).getTagKey());
                    newsItemData.setPosition(secondeModel.getPosition());
                }
            }
        }
        // Trailing divider; an empty input skips it and returns an empty list.
        NewsListData.NewsItemData newsItemData = new NewsListData.NewsItemData();
        if (originList.size() > 0 && originList.get(originList.size() - 1).getNewsType() != 10011 && originList.get(originList.size() - 1).getNewsType() != 9999) {
            newsItemData.setNewsType(676770);
            newsItemData.setPosition(originList.get(originList.size() - 1).getPosition());
            newsItemData.setTagKey(originList.get(originList.size() - 1).getTagKey());
            list.add(newsItemData);
        }
        return list;
    }

    /**
     * Chooses which header group shows the count text.
     */
    public void setCommentTitile(String commentTitile) {
        this.commentTitile = commentTitile;
    }

    public void setCommentSize(int commentSize) {
        // The count becomes a prefix: 5 gives "5热评>>" for "zh" and "5>>" for any other language.
        if ("zh".equals(SettingUtil.getLanguage(mContext))) {
            this.commentSize = commentSize + "热评>>";
        } else {
            this.commentSize = commentSize + ">>";
        }
    }


}
