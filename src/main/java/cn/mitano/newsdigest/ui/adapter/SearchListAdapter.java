/*
 * Shows search results as plain news rows in a RecyclerView. refreshData replaces the data and
 * addData appends to it. Both pass the combined list through RepeatedFilter and then addDivide,
 * which rebuilds it with a divider entry before items, so adapter positions count dividers as well
 * as news. Every row is created from the same title-article layout, and clicking a row rewrites
 * its article URL before handing it to GoActivityUtil.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.constant.Constant;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.util.RepeatedFilter;
import cn.mitano.newsdigest.ui.view.TimeSourceView;
import cn.mitano.newsdigest.ui.view.TitleTextView;
import cn.mitano.newsdigest.ui.widget.SafeList;

import java.util.List;

/**
 * @描述 搜索结果  用于搜索结果的展示  使用正常的新闻item展示
 */
public class SearchListAdapter extends RecyclerView.Adapter implements Constant {

    /**
     * Reassigned, not mutated, by each filter step and by addDivide, so it always holds the latest
     * rebuilt SafeList of news and divider entries.
     */
    private SafeList<NewsListData.NewsItemData> mDataList = new SafeList<>();
    private Context mContext;
    private LayoutInflater mInflater;

    public SearchListAdapter(Context context) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
    }

    /**
     * @param list 刷新数据
     */
    public void refreshData(List<NewsListData.NewsItemData> list) {
        mDataList.clear();
        mDataList.addAll(list);
        // Filtering runs before divider insertion, so dividers are worked out from the filtered
        // sequence.
        mDataList = RepeatedFilter.filter(mDataList);
        // addDivide reads the field, not a parameter, so the field must hold the filtered list
        // before this call.
        mDataList = addDivide();
        notifyDataSetChanged();
    }

    /**
     * @param list 加载数据
     */
    public void addData(List<NewsListData.NewsItemData> list) {
        // New items are appended after the old dividers, and those dividers are stripped out on
        // the next line.
        mDataList.addAll(list);
        // Existing divider entries are dropped first, so addDivide only sees news items.
        mDataList = RepeatedFilter.filterOnlyDivide(mDataList, true);
        mDataList = RepeatedFilter.filter(mDataList);
        // Rebuilds the dividers over the whole merged list, so the dividers between old and new
        // items are also recomputed.
        mDataList = addDivide();
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int viewType) {
        // viewType is ignored, because every row, divider entries included, uses the same layout
        // and holder.
        return new SearchViewHolder(mInflater.inflate(R.layout.item_news_type_title_article, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ((SearchViewHolder) holder).updateView(mContext, mDataList.get(position));
    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    private class SearchViewHolder extends RecyclerView.ViewHolder {
        private TitleTextView title;
        private RelativeLayout root;
        private TimeSourceView timeSourceView;


        SearchViewHolder(View itemView) {
            super(itemView);
            title = (TitleTextView) itemView.findViewById(R.id.title);
            root = (RelativeLayout) itemView.findViewById(R.id.root);
            timeSourceView = (TimeSourceView) itemView.findViewById(R.id.view_time_soruce);
        }

        public void updateView(final Context mContext, final NewsListData.NewsItemData data) {

            // A null entry only gets placeholder text; the other views keep whatever this recycled
            // holder showed last.
            if (data == null) {
                title.setText("数据异常");
            } else {

                if (!TextUtils.isEmpty(data.getTitle())) {
                    title.setVisibility(View.VISIBLE);
                    title.setText(data.getTitle());
                } else {
                    title.setVisibility(View.GONE);
                }


                // The Arabic language setting right-aligns the title.
                if (SettingUtil.getLanguage(mContext).equals("ar")) {
                    title.setGravity(Gravity.RIGHT);
                }

                root.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Changes the stored item itself, replacing every "wm" in the URL. For
                        // example, ".../wm/12" becomes ".../appdoc/12". The result holds no "wm",
                        // so later clicks leave it unchanged.
                        data.setArtUrl(data.getArtUrl().replace("wm", "appdoc"));
                        GoActivityUtil.goActivity(mContext, data);
                    }
                });

                // 时间 来源
                timeSourceView.setData(data);
            }
        }
    }

    // 在相邻条目之间插入分隔条目，类型取决于前后两条是否为 10011 / 9999 类型
    private SafeList<NewsListData.NewsItemData> addDivide() {

        // Builds a new list. Trace for item types [10011, 5, 9999]: index 0 gets no leading
        // divider, index 1 gets a 676770 divider, and index 2 gets a 676770 divider, giving five
        // entries. For [5, 6] the result is [676770, 5, 676768, 6].
        SafeList<NewsListData.NewsItemData> list = new SafeList<>();

        for (int i = 0; i < mDataList.size(); i++) {
            // A fresh placeholder for each pass; it is only added when a divider is chosen.
            NewsListData.NewsItemData newsItemData = new NewsListData.NewsItemData();
            if (i == 0) {
                // Only the first element is null-checked. A null first item is still added, but
                // without a leading divider, and later positions call getNewsType directly.
                if (mDataList.get(0) != null && mDataList.get(0).getNewsType() != 10011 &&
                        mDataList.get(0).getNewsType() != 9999) {
                    newsItemData.setNewsType(676770);
                    list.add(newsItemData);
                }
                list.add(mDataList.get(i));
            } else {
                NewsListData.NewsItemData firstModel = mDataList.get(i - 1);
                NewsListData.NewsItemData secondeModel = mDataList.get(i);
                // Both neighbours are 10011 or 9999.
                if ((firstModel.getNewsType() == 10011 || firstModel.getNewsType() == 9999)
                        && (secondeModel.getNewsType() == 10011 || secondeModel.getNewsType() == 9999)) {

                    // Divider between two special-type items.
                    newsItemData.setNewsType(676769);
                    list.add(newsItemData);
                    list.add(secondeModel);

                }else if (firstModel.getNewsType() == 10011 || firstModel.getNewsType() == 9999
                                || secondeModel.getNewsType() == 10011 || secondeModel.getNewsType() == 9999) {

                    // Exactly one neighbour is 10011 or 9999.
                    newsItemData.setNewsType(676770);
                    list.add(newsItemData);
                    list.add(secondeModel);

                }else {

                    // Divider between two ordinary items.
                    newsItemData.setNewsType(676768);
                    list.add(newsItemData);
                    list.add(secondeModel);
                }
            }
        }
        return list;
    }
}
