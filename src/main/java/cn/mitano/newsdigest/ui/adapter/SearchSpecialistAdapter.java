/*
 * Lists experts in rows with a head image, name, description and follow button, plus an optional
 * load-more row after the last expert. Each of the two constructors takes one kind of presenter.
 * It registers a follow-state callback that redraws every row, and it wraps the presenter in a
 * FollowAction, so the row code can follow and unfollow without knowing which presenter it has.
 * Each bind reads the follow table for that expert, so the button text and the action a tap takes
 * match the table as it was at the last redraw. Pages are appended with addData, and the footer is
 * shown and hidden around a load with addFooter and removeFooter.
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
import cn.mitano.newsdigest.ui.data.SpecialistData;
import cn.mitano.newsdigest.ui.db.DBUtil;
import cn.mitano.newsdigest.ui.presenter.AllSpecialistPresenter;
import cn.mitano.newsdigest.ui.presenter.SpecialistSearchResultPresenter;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.viewholder.ItemLoadMoreViewHolder;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Experts with a follow button (following as kept in the local follow table), and while a page
 * loads a "loading" footer row. Follows go through the presenter the list was built with; once
 * the server confirms, the rows show the new state. Tapping an expert opens the expert's page.
 */
public class SearchSpecialistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are the row kinds returned by getItemViewType; the footer kind can only occur at the
     * one position after the last expert.
     */
    private static final int TYPE_AUTHOR = 0;
    private static final int TYPE_FOOTER = 1;

    /** Follows or unfollows through the presenter given to the constructor. */
    private interface FollowAction {
        void follow(SpecialistData.Author author);

        void unFollow(String authorId);
    }

    private final Context mContext;
    private final List<SpecialistData.Author> mList = new ArrayList<>();
    /**
     * Set by whichever constructor ran, so it is never null after construction.
     */
    private final FollowAction followAction;
    /**
     * Tells whether the footer row is counted. It only changes through addFooter and removeFooter,
     * whose guards keep each insert notice paired with one remove notice.
     */
    private boolean hasFooter;

    /**
     * The expert search results.
     */
    public SearchSpecialistAdapter(Context context, List<SpecialistData.Author> list,
                                   final SpecialistSearchResultPresenter presenter) {
        mContext = context;
        if (list != null) {
            mList.addAll(list);
        }
        // The new state passed in is ignored: redrawing every row makes each one read the follow
        // table again.
        presenter.setOnFollowStateChanged(new SpecialistSearchResultPresenter.OnFollowStateChanged() {
            @Override
            public void onFollowStateChanged(boolean isFollowed) {
                notifyDataSetChanged();
            }
        });
        followAction = new FollowAction() {
            @Override
            public void follow(SpecialistData.Author author) {
                presenter.follow(author);
            }

            @Override
            public void unFollow(String authorId) {
                presenter.unFollow(authorId);
            }
        };
    }

    /**
     * The experts of a category.
     */
    public SearchSpecialistAdapter(Context context, List<SpecialistData.Author> list,
                                   final AllSpecialistPresenter presenter) {
        mContext = context;
        if (list != null) {
            mList.addAll(list);
        }
        presenter.setOnFollowStateChanged(new AllSpecialistPresenter.OnFollowStateChanged() {
            @Override
            public void onFollowStateChanged(boolean doFollow) {
                notifyDataSetChanged();
            }
        });
        followAction = new FollowAction() {
            @Override
            public void follow(SpecialistData.Author author) {
                presenter.follow(author);
            }

            @Override
            public void unFollow(String authorId) {
                presenter.unFollow(authorId);
            }
        };
    }

    /**
     * A null page changes nothing and sends no notice; otherwise the whole list is redrawn, which
     * also moves a shown footer below the new experts.
     */
    public void addData(List<SpecialistData.Author> list) {
        if (list != null) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    /**
     * Shows the loading footer; the argument is not used, the footer is the shared load-more row.
     */
    public void addFooter(Object footer) {
        if (!hasFooter) {
            hasFooter = true;
            // The footer sits right after the experts: with 10 experts it is inserted at position
            // 10 and the count becomes 11. A second call while it is shown inserts nothing.
            notifyItemInserted(mList.size());
        }
    }

    public void removeFooter() {
        if (hasFooter) {
            hasFooter = false;
            // The footer is always at mList.size(), so that is the position removed; a call while
            // it is hidden does nothing.
            notifyItemRemoved(mList.size());
        }
    }

    @Override
    public int getItemCount() {
        return mList.size() + (hasFooter ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 to size-1 are experts, and any position past them is the footer, which
        // getItemCount allows only while hasFooter is true.
        return position < mList.size() ? TYPE_AUTHOR : TYPE_FOOTER;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == TYPE_FOOTER) {
            return new ItemLoadMoreViewHolder(inflater.inflate(R.layout.layout_load_more, parent, false), mContext);
        }
        return new AuthorViewHolder(inflater.inflate(R.layout.item_search_follow, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class is checked instead of the view type; the two agree because
        // onCreateViewHolder makes a load-more holder only for the footer type.
        if (holder instanceof ItemLoadMoreViewHolder) {
            ((ItemLoadMoreViewHolder) holder).showMore();
        } else {
            ((AuthorViewHolder) holder).update(mList.get(position));
        }
    }

    class AuthorViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView headImg;
        private final TextView name;
        private final TextView content;
        private final TextView follow;

        AuthorViewHolder(View itemView) {
            super(itemView);
            headImg = (SimpleDraweeView) itemView.findViewById(R.id.head_img);
            name = (TextView) itemView.findViewById(R.id.name);
            content = (TextView) itemView.findViewById(R.id.content);
            follow = (TextView) itemView.findViewById(R.id.btn_follow);
        }

        void update(final SpecialistData.Author author) {
            name.setText(author.getAuthName());
            content.setText(author.getAuthDescribe());
            // An empty or null image address shows the bundled default head, which also replaces
            // the image a recycled row showed before.
            if (!TextUtils.isEmpty(author.getAuthImage())) {
                headImg.setImageURI(Uri.parse(author.getAuthImage()));
            } else {
                headImg.setImageResource(R.drawable.specialist_default_head);
            }
            // This is read at bind time and captured by the click listener, so a tap acts on the
            // state that was drawn. After the presenter reports a change, the redraw reads the
            // table again.
            final boolean followed = DBUtil.queryFollow(author.getAuthId());
            follow.setText(followed ? R.string.text_followed : R.string.text_go_follow);
            follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (followed) {
                        followAction.unFollow(author.getAuthId());
                    } else {
                        followAction.follow(author);
                    }
                }
            });
            // The whole row opens the expert page, while the follow button has its own listener.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoActivityUtil.goSpecialistActivity(mContext, author);
                }
            });
        }
    }
}
