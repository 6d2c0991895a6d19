/*
 * Lists the experts found by a search, which arrive as news items, in the same row layout as the
 * channel results: head image, name with the keyword marked, description and follow button.
 * setData replaces the rows and the keyword, and addData appends a page under the same keyword.
 * Each bind reads the follow table for the expert's id. A tap unfollows by id or follows with an
 * Author built by toAuthor, and the presenter's follow-state callback, set in the constructor,
 * redraws every row so each reads the table again.
 */
package cn.mitano.newsdigest.ui.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.util.TextHighlightUtil;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.SpecialistData;
import cn.mitano.newsdigest.ui.db.DBUtil;
import cn.mitano.newsdigest.ui.presenter.AllSpecialistPresenter;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Experts found by a search: head, name (with the keyword marked) and description, and a follow
 * button (following as kept in the local follow table) that follows or unfollows through the
 * presenter; once the server confirms, the rows show the new state. Tapping an expert opens the
 * expert's page.
 */
public class SearchVipAdapter extends RecyclerView.Adapter<SearchVipAdapter.VipViewHolder> {

    private final Context mContext;
    /**
     * The follow-state callback set on it in the constructor is what redraws the rows after a
     * follow or unfollow completes.
     */
    private final AllSpecialistPresenter mPresenter;
    private final List<NewsListData.NewsItemData> mList = new ArrayList<>();
    /**
     * Null until setData. addData keeps it, so appended results are marked with the same word.
     */
    private String mKeyword;

    public SearchVipAdapter(Context context, AllSpecialistPresenter presenter) {
        mContext = context;
        mPresenter = presenter;
        mPresenter.setOnFollowStateChanged(new AllSpecialistPresenter.OnFollowStateChanged() {
            @Override
            public void onFollowStateChanged(boolean doFollow) {
                notifyDataSetChanged();
            }
        });
    }

    public void setData(List<NewsListData.NewsItemData> list, String keyword) {
        mKeyword = keyword;
        mList.clear();
        if (list != null) {
            mList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void addData(List<NewsListData.NewsItemData> list) {
        if (list != null) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public VipViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VipViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search_follow, parent, false));
    }

    @Override
    public void onBindViewHolder(VipViewHolder holder, int position) {
        holder.update(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class VipViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView headImg;
        private final TextView name;
        private final TextView content;
        private final TextView follow;

        VipViewHolder(View itemView) {
            super(itemView);
            headImg = (SimpleDraweeView) itemView.findViewById(R.id.head_img);
            name = (TextView) itemView.findViewById(R.id.name);
            content = (TextView) itemView.findViewById(R.id.content);
            follow = (TextView) itemView.findViewById(R.id.btn_follow);
        }

        void update(final NewsListData.NewsItemData item) {
            name.setText(TextHighlightUtil.matcherSearchContent(item.getAuthName(), new String[]{mKeyword}));
            content.setText(item.getAuthDescribe());
            if (!TextUtils.isEmpty(item.getAuthImage())) {
                headImg.setImageURI(Uri.parse(item.getAuthImage()));
            } else {
                // An empty or null head image address falls back to the bundled default head,
                // which replaces any image left from a recycled row.
                headImg.setImageResource(R.drawable.specialist_default_head);
            }
            // This is captured at bind time, so a tap acts on the state that was drawn; the redraw
            // after a change reads it again.
            final boolean followed = DBUtil.queryFollow(item.getAuthId());
            follow.setText(followed ? R.string.text_followed : R.string.text_go_follow);
            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (followed) {
                        mPresenter.unFollow(item.getAuthId());
                    } else {
                        // Following needs a full Author rather than just the id, so one is built
                        // from the expert fields of the result.
                        mPresenter.follow(toAuthor(item));
                    }
                }
            });
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The whole item, not an Author, is passed to open the expert page.
                    GoActivityUtil.goSpecialistActivity(mContext, item);
                }
            });
        }
    }

    /**
     * The expert of a result, with the fields the follow table keeps.
     */
    private static SpecialistData.Author toAuthor(NewsListData.NewsItemData item) {
        // Copies only the expert and column fields, so any other Author fields stay at their
        // defaults. The column id comes from getColumnsId and the column name from getColumnName.
        SpecialistData.Author author = new SpecialistData.Author();
        author.setAuthId(item.getAuthId());
        author.setAuthName(item.getAuthName());
        author.setAuthImage(item.getAuthImage());
        author.setAuthDescribe(item.getAuthDescribe());
        author.setColumnId(item.getColumnsId());
        author.setColumnName(item.getColumnName());
        return author;
    }
}
