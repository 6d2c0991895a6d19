/*
 * Lists an author's articles in a RecyclerView, with two row kinds picked by each article's
 * content type. Type 10003 gets an image-and-title holder bound with the raw article. Every other
 * type gets a title-only holder bound with the article converted by
 * SpecialistImageTitleViewHolder.toNewsItem. refresh replaces the list and add appends to it, and
 * both treat null as empty.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.constant.Constant;
import cn.mitano.newsdigest.ui.data.SpecialistData;
import cn.mitano.newsdigest.ui.viewholder.BaseRecyclerViewHolder;
import cn.mitano.newsdigest.ui.viewholder.SpecialistImageTitleViewHolder;
import cn.mitano.newsdigest.ui.viewholder.SpecialistTitleViewHolder;

import java.util.ArrayList;
import java.util.List;

public class SpecialistItemAdapter extends RecyclerView.Adapter implements Constant{

    private Context mContext;
    private List<SpecialistData.ArticleListByAuthor.ArticleList> list;

    public SpecialistItemAdapter(Context context) {
        mContext = context;
        list = new ArrayList<>();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        BaseRecyclerViewHolder viewHolder = null;

        // This mapping must match the casts in onBindViewHolder, or binding throws a
        // ClassCastException.
        switch (viewType) {
            case 10003:
                viewHolder = new SpecialistImageTitleViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.item_specialist_title_image, parent, false));
                break;
            // 默认用专栏文章item
            default:
                // Any content type other than 10003, such as 10001, lands here.
                viewHolder = new SpecialistTitleViewHolder(mContext, LayoutInflater.from(mContext).inflate(R.layout.item_specialist_title, parent, false));
                break;

        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Type 10003 binds the image row; every other type binds the title-only row.
        switch (getItemViewType(position)){
            case 10003:
                ((SpecialistImageTitleViewHolder)holder).updateView(list.get(position),position);
                break;
            default:
                ((SpecialistTitleViewHolder)holder).updateView(SpecialistImageTitleViewHolder.toNewsItem(list.get(position)),position);
                break;
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The article's content type is used directly as the view type, so it must be read
        // consistently in both the create and bind steps.
        return list.get(position).getContentType();
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public void refresh(List<SpecialistData.ArticleListByAuthor.ArticleList> list ){
        // A null argument becomes an empty list, so refresh(null) clears the view instead of
        // throwing.
        List<SpecialistData.ArticleListByAuthor.ArticleList> fl = list == null ? new ArrayList<SpecialistData.ArticleListByAuthor.ArticleList>() : list;
        this.list.clear();
        this.list.addAll(fl);
        notifyDataSetChanged();
    }

    public void add(List<SpecialistData.ArticleListByAuthor.ArticleList> list ){
        // A null argument appends nothing but still triggers a full redraw.
        List<SpecialistData.ArticleListByAuthor.ArticleList> fl = list == null ? new ArrayList<SpecialistData.ArticleListByAuthor.ArticleList>() : list;
        this.list.addAll(fl);
        notifyDataSetChanged();
    }

}
