/*
 * Shows news items in a RecyclerView with one extra footer row, and supports an edit mode in which
 * rows can be ticked and then removed. Items live in mDataList. getItemViewType returns each
 * item's news type code, or 11 or 12 for the footer depending on whether the presenter reports
 * more data, and onCreateViewHolder maps each code to a holder and layout. onBindViewHolder fills
 * the holder. When the CollectSharedPre edit flag is set, it also shifts the row and wires a click
 * that toggles the item's select flag and its membership in arrayList. deleteData removes whatever
 * arrayList holds, and showLoadMore and showRetry update the footer.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.constant.Constant;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.event.EditEvent;
import cn.mitano.newsdigest.ui.presenter.CollectListPresenter;
import cn.mitano.newsdigest.ui.sharedpreferences.CollectSharedPre;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.viewholder.BaseRecyclerViewHolder;
import cn.mitano.newsdigest.ui.viewholder.ImgTextAndImgTextDivisionViewHolder;
import cn.mitano.newsdigest.ui.viewholder.ItemLoadFinishViewHolder;
import cn.mitano.newsdigest.ui.viewholder.ItemLoadMoreViewHolder;
import cn.mitano.newsdigest.ui.viewholder.LiveNewBigImgViewHolder;
import cn.mitano.newsdigest.ui.viewholder.LiveNewSmallImgViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsEyesViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypeAudioOneViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypeAudioTwoViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypeBigImageViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypeImagesViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypePortraitImagesViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypeSingleImageViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypeSmallVedioViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypeTitleArticleViewHolder;
import cn.mitano.newsdigest.ui.viewholder.NewsTypeTitleDescriptionViewHolder;
import cn.mitano.newsdigest.ui.viewholder.SpecialistTitleViewHolder;
import cn.mitano.newsdigest.ui.widget.SafeList;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CollectListAdapter extends RecyclerView.Adapter implements Constant {


    /**
     * Rows in display order; position i binds mDataList.get(i), and the footer always sits at
     * index mDataList.size().
     */
    private SafeList<NewsListData.NewsItemData> mDataList = new SafeList<>();
    /**
     * Items ticked in edit mode, in the order they were ticked; they are the same objects as in
     * mDataList, and each item's select flag is kept in step with its membership here.
     */
    private List<NewsListData.NewsItemData> arrayList = new ArrayList<>();
    /**
     * Footer state read on each footer bind: 1 shows the load-more view, 2 the retry view, and any
     * other value leaves the holder as it was.
     */
    int showMoreorRetry = 1;
    /**
     * Supplies isMore(), which picks the footer type, and getListData, which the retry tap calls.
     */
    CollectListPresenter mPresenter;
    LayoutInflater mInflater;
    private Context mContext;


    public CollectListAdapter(Context context, CollectListPresenter presenter) {
        mContext = context;
        mPresenter = presenter;
        // One inflater is built from the given context and reused by most cases of
        // onCreateViewHolder.
        mInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {
        BaseRecyclerViewHolder recyclerViewHolder;
        // Maps a code from getItemViewType to a holder and layout. 10006 and 10007 build the same
        // video holder, and 676770 and 676772 inflate the same divider layout. Any code not listed
        // gets the title-description holder, which the fallback in onBindViewHolder binds.
        switch (viewType) {
            case 11:
                recyclerViewHolder = new ItemLoadFinishViewHolder(mInflater
                        .inflate(R.layout.layout_item_loading_finish, parent,
                                false));
                break;
            case 12:
                recyclerViewHolder = new ItemLoadMoreViewHolder(mInflater
                        .inflate(R.layout.layout_load_more, parent, false), mContext);
                break;
            case 9999:
                recyclerViewHolder = new NewsEyesViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_news_eyes, parent, false));
                break;
            //专家访谈标题条
            case 10000:
                recyclerViewHolder = new SpecialistTitleViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.item_specialist_title, parent, false));
                break;
            //图文混排新闻
            case 10001:
                recyclerViewHolder = new NewsTypeTitleArticleViewHolder(mInflater.inflate(R.layout.item_news_type_title_article, parent, false), mContext);
                break;
            //大图-横图
            case 10002:
                recyclerViewHolder = new NewsTypeBigImageViewHolder(mInflater.inflate(R.layout.item_news_type_big_image, parent, false));
                break;
            //文字描述新闻
            case 10003:
                recyclerViewHolder = new NewsTypeTitleDescriptionViewHolder(mInflater.inflate(R.layout.item_news_type_title_description, parent, false));
                break;
            //右图样式
            case 10004:
                // The layout depends on the language setting: "zh" uses the base layout and passes
                // true, "ar" uses its own layout with false, and every other language uses the
                // except_zh layout with false. The two video types below repeat this three-way
                // choice.
                if (SettingUtil.getLanguage(mContext).equals("zh")) {
                    recyclerViewHolder = new NewsTypeSingleImageViewHolder(mInflater.inflate(R.layout.item_news_type_single_image, parent, false), true);
                } else if (SettingUtil.getLanguage(mContext).equals("ar")) {
                    recyclerViewHolder = new NewsTypeSingleImageViewHolder(mInflater.inflate(R.layout.item_news_type_single_image_ar, parent, false), false);
                } else {
                    recyclerViewHolder = new NewsTypeSingleImageViewHolder(mInflater.inflate(R.layout.item_news_type_single_image_except_zh, parent, false), false);
                }
                break;
            //三图样式
            case 10005:
                recyclerViewHolder = new NewsTypeImagesViewHolder(mInflater.inflate(R.layout.item_news_type_images, parent, false));
                break;
            //视频
            case 10006:
                if (SettingUtil.getLanguage(mContext).equals("zh")) {
                    recyclerViewHolder = new NewsTypeSmallVedioViewHolder(mInflater.inflate(R.layout.item_news_type_small_video, parent, false), true);
                } else if (SettingUtil.getLanguage(mContext).equals("ar")) {
                    recyclerViewHolder = new NewsTypeSmallVedioViewHolder(mInflater.inflate(R.layout.item_news_type_small_video_ar, parent, false), false);
                } else {
                    recyclerViewHolder = new NewsTypeSmallVedioViewHolder(mInflater.inflate(R.layout.item_news_type_small_video_except_zh, parent, false), false);
                }
                break;
            //新闻视频（右图）
            case 10007:
                if (SettingUtil.getLanguage(mContext).equals("zh")) {
                    recyclerViewHolder = new NewsTypeSmallVedioViewHolder(mInflater.inflate(R.layout.item_news_type_small_video, parent, false), true);
                } else if (SettingUtil.getLanguage(mContext).equals("ar")) {
                    recyclerViewHolder = new NewsTypeSmallVedioViewHolder(mInflater.inflate(R.layout.item_news_type_small_video_ar, parent, false), false);
                } else {
                    recyclerViewHolder = new NewsTypeSmallVedioViewHolder(mInflater.inflate(R.layout.item_news_type_small_video_except_zh, parent, false), false);
                }
                break;
            //音频
            case 10008:
                recyclerViewHolder = new NewsTypeAudioOneViewHolder(mInflater.inflate(R.layout.item_news_type_audio1, parent, false));
                break;
            case 10009:
                recyclerViewHolder = new NewsTypeAudioTwoViewHolder(mInflater.inflate(R.layout.item_news_type_audio2, parent, false));
                break;
            //竖图
            case 10010:
                recyclerViewHolder = new NewsTypePortraitImagesViewHolder(mInflater.inflate(R.layout.item_news_type_portrait_images, parent, false));
                break;
            //直播
            case 10011:
                recyclerViewHolder = new LiveNewBigImgViewHolder(mInflater.inflate(R.layout.item_new_live_big_img, parent, false));
                break;
            case 10012:
                recyclerViewHolder = new LiveNewSmallImgViewHolder(mInflater.inflate(R.layout.item_new_live_small_img, parent, false));
                break;
            //栏目分割
            case 676768:
                // Divider rows show no item data; all seven divider codes share
                // ImgTextAndImgTextDivisionViewHolder and differ only in layout.
                recyclerViewHolder = new ImgTextAndImgTextDivisionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_division_img_text, parent, false));
                break;
            case 676769:
                recyclerViewHolder = new ImgTextAndImgTextDivisionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_division_img_img, parent, false));
                break;
            //图-文-图
            case 676770:
                recyclerViewHolder = new ImgTextAndImgTextDivisionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_division_img_text_img, parent, false));
                break;
            case 676771:
                //专家观点之后的分割
                recyclerViewHolder = new ImgTextAndImgTextDivisionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_division_expert, parent, false));
                break;

            case 676772:
                //图-文-图
                recyclerViewHolder = new ImgTextAndImgTextDivisionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_division_img_text_img, parent, false));
                break;

            case 676774:
                //专题诱导的分割
                recyclerViewHolder = new ImgTextAndImgTextDivisionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_division_topic_forentice, parent, false));
                break;

            case 676776:
                recyclerViewHolder = new ImgTextAndImgTextDivisionViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_division_img_zhibo_img, parent, false));
                break;
            default:
                recyclerViewHolder = new NewsTypeTitleDescriptionViewHolder(mInflater.inflate(R.layout.item_news_type_title_description, parent, false));
                break;
        }

        return recyclerViewHolder;
    }

    /**
     * Counts news items only, one less than getItemCount, which adds the footer.
     */
    public int getRealItemNum() {
        return mDataList.size();
    }

    /**
     * Replaces every item, but arrayList is not cleared here, so ticked items stay in it even
     * after they are no longer shown.
     */
    public void refreshData(List<NewsListData.NewsItemData> data) {
        mDataList.clear();
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * Leaves the selection empty: it clears arrayList and each item's select flag together so the
     * two stay consistent, then rebinds every row so the ticks disappear.
     */
    public void refreshState() {
        arrayList.clear();
        for (int i = 0; i < mDataList.size(); i++) {
            mDataList.get(i).setSelect(false);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends after the existing items, which moves the footer to the new mDataList.size().
     */
    public void addData(List<NewsListData.NewsItemData> data) {
        mDataList.addAll(data);
        notifyDataSetChanged();
    }

    /**
     * 从列表中移除所有已选中的条目并刷新
     */

    public void deleteData() {
        // Items are removed by object, not by index, so earlier removals that shift positions do
        // not affect later ones.
        for (int i = 0; i < arrayList.size(); i++) {
            mDataList.remove(arrayList.get(i));
        }
        // Clearing afterwards stops arrayList from holding removed items; getSelectCount drops to
        // 0.
        arrayList.clear();

        notifyDataSetChanged();
    }

    /**
     * 删除时按 articleId 移除对应条目，否则将该条数据插到列表最前
     *
     * @param newsData 变动的新闻数据
     */

    public void notiItemMoved(boolean isdelete, NewsListData.NewsItemData newsData) {

        // Only the first row whose non-empty articleId equals the given one is removed, after
        // which the method returns. Rows with an empty articleId never match, and when nothing
        // matches no rebind happens.
        if (isdelete) {
            for (int i = 0; i < mDataList.size(); i++) {
                if (!TextUtils.isEmpty(mDataList.get(i).getArticleId())
                        && mDataList.get(i).getArticleId().equals(newsData.getArticleId())) {
                    mDataList.remove(i);
                    notifyDataSetChanged();
                    return;
                }
            }
        } else {
            // Any other change puts the item at the top without checking whether it is already
            // listed, so a repeated call shows it twice.
            mDataList.add(0, newsData);
            notifyDataSetChanged();
        }
    }


    /**
     * Returns the live selection list, not a copy, so changes made through it change what
     * deleteData removes.
     */
    public List<NewsListData.NewsItemData> getSelectList() {
        return arrayList;
    }

    /**
     * Binding runs in three passes: content holders by type code, then the news-eyes, footer and
     * divider codes with a fallback, then edit-mode decoration for every row that is neither a
     * divider nor a footer.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Where present, the instanceof checks let a code bind only when its holder is the
        // expected class. Indexing mDataList by position is valid here because the footer codes 11
        // and 12 match none of these branches.
        if (getItemViewType(position) == 10001 && holder instanceof NewsTypeTitleArticleViewHolder) {
            ((NewsTypeTitleArticleViewHolder) holder).updateView(mDataList.get(position));
        } else if (getItemViewType(position) == 10003 && holder instanceof NewsTypeTitleDescriptionViewHolder) {
            ((NewsTypeTitleDescriptionViewHolder) holder).updateView(mContext, mDataList.get(position));
        } else if (getItemViewType(position) == 10004 && holder instanceof NewsTypeSingleImageViewHolder) {
            ((NewsTypeSingleImageViewHolder) holder).updateView(mContext, mDataList.get(position));
        } else if (getItemViewType(position) == 10005 && holder instanceof NewsTypeImagesViewHolder) {
            ((NewsTypeImagesViewHolder) holder).updateView(mContext, mDataList.get(position));

        } else if (getItemViewType(position) == 10006) {
            ((NewsTypeSmallVedioViewHolder) holder).updateView(mContext, mDataList.get(position));
        } else if (getItemViewType(position) == 10007 && holder instanceof NewsTypeSmallVedioViewHolder) {
            ((NewsTypeSmallVedioViewHolder) holder).updateView(mContext, mDataList.get(position));
        } else if (getItemViewType(position) == 10008 && holder instanceof NewsTypeAudioOneViewHolder) {
            ((NewsTypeAudioOneViewHolder) holder).updateView(mContext, mDataList.get(position), position);
        } else if (getItemViewType(position) == 10009 && holder instanceof NewsTypeAudioTwoViewHolder) {
            ((NewsTypeAudioTwoViewHolder) holder).updateView(mContext, mDataList.get(position));

        } else if (getItemViewType(position) == 10002 && holder instanceof NewsTypeBigImageViewHolder) { // 大图在上 标题在下
            ((NewsTypeBigImageViewHolder) holder).updateView(mContext, mDataList.get(position));
        } else if (getItemViewType(position) == 10010 && holder instanceof NewsTypePortraitImagesViewHolder) {
            ((NewsTypePortraitImagesViewHolder) holder).updateView(mContext, mDataList.get(position));
        } else if (getItemViewType(position) == 10012 && holder instanceof LiveNewSmallImgViewHolder) {
            ((LiveNewSmallImgViewHolder) holder).updateView(mContext, mDataList.get(position));
        } else if (getItemViewType(position) == 10011 && holder instanceof LiveNewBigImgViewHolder) {
            ((LiveNewBigImgViewHolder) holder).updateView(mContext, mDataList.get(position));
        } else if (getItemViewType(position) == 10000) {
            ((SpecialistTitleViewHolder) holder).updateView(mDataList.get(position), position);
        }

        //新闻眼
        if (getItemViewType(position) == 9999) {
            ((NewsEyesViewHolder) holder).updateView(mContext, mDataList.get(position));
        } else if (getItemViewType(position) == 12 && holder instanceof ItemLoadMoreViewHolder) {

            // Only the type 12 load-more holder is updated here; the type 11 finished footer fails
            // every instanceof below and is left as inflated.
            if (showMoreorRetry == 1) {
                ((ItemLoadMoreViewHolder) holder).showMore();
            } else if (showMoreorRetry == 2) {
                ((ItemLoadMoreViewHolder) holder).showRetry();
            }
        } else if (getItemViewType(position) == 676768) {
            //图 -文
            ((ImgTextAndImgTextDivisionViewHolder) holder).updateView(mContext);
        } else if (getItemViewType(position) == 676769) {
            //图-图
            ((ImgTextAndImgTextDivisionViewHolder) holder).updateView(mContext);
        } else if (getItemViewType(position) == 676776) {
            //图-直播图
            ((ImgTextAndImgTextDivisionViewHolder) holder).updateView(mContext);
        } else if (getItemViewType(position) == 676771) {
            //专家观点之后
            ((ImgTextAndImgTextDivisionViewHolder) holder).updateView(mContext);
        } else if (getItemViewType(position) == 676770) {
            //图 -文-图
            ((ImgTextAndImgTextDivisionViewHolder) holder).updateView(mContext);
        } else if (getItemViewType(position) == 676772) {
            //图 -文-图
            ((ImgTextAndImgTextDivisionViewHolder) holder).updateView(mContext);
        } else if (getItemViewType(position) == 676774) {
            //专题诱导之后
            ((ImgTextAndImgTextDivisionViewHolder) holder).updateView(mContext);
        } else {
            // Catches codes with no branch of their own, including unknown codes that
            // onCreateViewHolder gave the default title-description holder.
            if (holder instanceof NewsTypeTitleDescriptionViewHolder) {
                ((NewsTypeTitleDescriptionViewHolder) holder).updateView(mContext, mDataList.get(position));
            }
        }
        // Divider codes and both footer holder classes are excluded. Every other row's layout must
        // contain views with the ids move_v and check, because the findViewById results below are
        // used without a null check.
        if (getItemViewType(position) != 676768 && getItemViewType(position) != 676769 && getItemViewType(position) != 676770 && getItemViewType(position) != 676776 && getItemViewType(position) != 676771 && getItemViewType(position) != 676772 && getItemViewType(position) != 676774 && holder.getClass() != ItemLoadFinishViewHolder.class && holder.getClass() != ItemLoadMoreViewHolder.class) {
            // The edit flag is read from shared preferences on every bind, so switching it only
            // shows once the rows are rebound, for example by refreshState.
            if (CollectSharedPre.getEdit(mContext)) {
                if (holder.itemView != null) {
                    // Slides the row content by 50dp, converted to pixels, while the check view is
                    // shown. The else branch resets the offset to 0, which recycled holders need
                    // so they do not keep the shift after edit mode ends.
                    holder.itemView.findViewById(R.id.move_v).setTranslationX(PhoneUtil.dip2px(mContext, 50));
                    holder.itemView.findViewById(R.id.check).setVisibility(View.VISIBLE);
                    // The listener captures the position it was bound at. Each toggle calls
                    // notifyDataSetChanged, so every row is rebound and receives a listener with
                    // its current position.
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mDataList.get(position).isSelect()) {
                                arrayList.remove(mDataList.get(position));
                                mDataList.get(position).setSelect(false);
                            } else {
                                arrayList.add(mDataList.get(position));
                                mDataList.get(position).setSelect(true);
                            }
                            notifyDataSetChanged();
                            // Posts EditEvent(2) on the default EventBus after every toggle so
                            // subscribers can react to the new selection, for example through
                            // getSelectCount.
                            EventBus.getDefault().post(new EditEvent(2));
                        }
                    });
                }

            } else {
                // Restores the row for holders recycled from edit mode; the click listener set
                // there is not removed here.
                holder.itemView.findViewById(R.id.move_v).setTranslationX(0);
                holder.itemView.findViewById(R.id.check).setVisibility(View.GONE);
            }
        }
    }

    public void showLoadMore(RecyclerView parent) {

        // The footer is at index mDataList.size(); when it is not on screen, the lookup returns
        // null and nothing changes. The cast expects the type 12 footer, that is, the presenter
        // reports more data.
        RecyclerView.ViewHolder viewHolder = parent.findViewHolderForAdapterPosition(mDataList.size());
        if (null != viewHolder) {
            ItemLoadMoreViewHolder loadMoreViewHolder = (ItemLoadMoreViewHolder) viewHolder;
            loadMoreViewHolder.showMore();
            // notifyItemChanged rebinds the footer, and that bind picks more or retry from
            // showMoreorRetry, so the field has to agree with this call for the view to stay as
            // shown.
            notifyItemChanged(mDataList.size());
        }
    }

    public void showRetry(RecyclerView parent) {

        RecyclerView.ViewHolder viewHolder = parent.findViewHolderForAdapterPosition(mDataList.size());
        if (null != viewHolder) {
            ItemLoadMoreViewHolder loadMoreViewHolder = (ItemLoadMoreViewHolder) viewHolder;
            loadMoreViewHolder.showRetry();
            notifyItemChanged(mDataList.size());
            // A tap on the footer then requests data again through the presenter; the listener is
            // attached only when this method finds the footer on screen.
            loadMoreViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPresenter.getListData(false, false);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // Always one row more than the items, so an empty list still shows a single footer row.
        return mDataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 items, positions 0 to 2 return each item's newsType, and position 3 returns 12 if
        // the presenter has more data, else 11. The footer test comes first, so mDataList.get is
        // never called with index size.
        return position == mDataList.size() && !mPresenter.isMore() ? 11 : position == mDataList.size() && mPresenter.isMore() ? 12 :
                mDataList.get(position).getNewsType();
    }


    /**
     * Returns the live list, so edits through it bypass the notify calls made by the other
     * methods.
     */
    public List<NewsListData.NewsItemData> getmDataList() {
        return mDataList;
    }


    public int getSelectCount() {
        return arrayList.size();
    }


    /**
     * Takes effect at the next footer bind, not at once.
     */
    public void setShowMoreorRetry(int showMoreorRetry) {
        this.showMoreorRetry = showMoreorRetry;
    }

    /**
     * Builds a new list with a divider item before most entries, chosen from the entry's type and
     * the type of the entry before it. Each divider is a fresh NewsItemData carrying only a
     * divider code; mDataList itself is not changed.
     */
    private SafeList<NewsListData.NewsItemData> addDivide() {
        SafeList<NewsListData.NewsItemData> list = new SafeList<>();
        for (int i = 0; i < mDataList.size(); i++) {
            // Types 9961 and 9960 are copied with no divider in front.
            if (mDataList.get(i).getNewsType() == 9961 || mDataList.get(i).getNewsType() == 9960) {
                list.add(mDataList.get(i));
            } else {
                NewsListData.NewsItemData itemData = new NewsListData.NewsItemData();
                //第一条数据时要显示分割
                if (i == 0) {
                    // The first entry always gets a divider: 676771 before a 10000, 676769 before
                    // 10011, 9998, 9999 or 9997, and 676770 otherwise.
                    NewsListData.NewsItemData firstModel = mDataList.get(i);
                    if (firstModel.getNewsType() == 10000) {
                        itemData.setNewsType(676771);
                    } else if (firstModel.getNewsType() == 10011 || firstModel.getNewsType() == 9998 || firstModel.getNewsType() == 9999 || firstModel.getNewsType() == 9997) {
                        itemData.setNewsType(676769);
                    } else {
                        itemData.setNewsType(676770);
                    }
                    list.add(itemData);
                    list.add(mDataList.get(i));
                } else {
                    // The previous entry is read from mDataList, not from the new list, so it can
                    // be a 9960 or 9961 entry that received no divider.
                    NewsListData.NewsItemData firstModel = mDataList.get(i - 1);
                    NewsListData.NewsItemData secondeModel = mDataList.get(i);
                    // Branches are tried in order and the first match wins. An entry of type
                    // 676773 gets no divider, and an entry right after a 676773 gets 676774 or
                    // 676768 depending on its own type.
                    if (secondeModel.getNewsType() == 676773) {
                        list.add(secondeModel);
                    } else if (firstModel.getNewsType() == 676773) {
                        if (secondeModel.getNewsType() == 10011 || secondeModel.getNewsType() == 9999 || secondeModel.getNewsType() == 9997 || secondeModel.getNewsType() == 10006) {
                            itemData.setNewsType(676774);
                            list.add(itemData);
                            list.add(secondeModel);
                        } else {
                            itemData.setNewsType(676768);
                            list.add(itemData);
                            list.add(secondeModel);
                        }

                    } else if (firstModel.getNewsType() == 10000 && secondeModel.getNewsType() == 10000) {
                        list.add(secondeModel);
                    } else if (firstModel.getNewsType() == 10011 && secondeModel.getNewsType() == 10011 || firstModel.getNewsType() == 9999 && secondeModel.getNewsType() == 9999
                            || firstModel.getNewsType() == 10006 && secondeModel.getNewsType() == 10006) {
                        itemData.setNewsType(676776);
                        list.add(itemData);
                        list.add(secondeModel);
                    } else if (firstModel.getNewsType() == 9999 && (secondeModel.getNewsType() == 9999 || secondeModel.getNewsType() == 9997)) {
                        itemData.setNewsType(676769);
                        list.add(itemData);
                        list.add(secondeModel);
                    } else if (firstModel.getNewsType() == 9980 || secondeModel.getNewsType() == 9997) {
                        itemData.setNewsType(676770);
                        list.add(itemData);
                        list.add(secondeModel);
                    } else {
                        // Example: types 10001, 10000, 10000 give 676770, 10001, 676768, 10000,
                        // 10000. The first entry gets 676770; the pair 10001 then 10000 matches no
                        // earlier branch and gets 676768; the two 10000 entries in a row get
                        // nothing.
                        itemData.setNewsType(676768);
                        list.add(itemData);
                        list.add(secondeModel);
                    }
                }

            }

        }
        return list;
    }

}
