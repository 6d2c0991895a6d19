/*
 * Lists the channels found by a search, each with an icon, a name with the keyword marked, a
 * description and a subscribe button. setData replaces the rows and the keyword, and addData
 * appends a page under the same keyword. Each bind reads the saved subscriptions for the channel
 * to pick the button text and whether a tap subscribes or unsubscribes through the presenter. The
 * adapter listens on the default EventBus only while it is attached to a RecyclerView that is in a
 * window, and a LoginEvent redraws every row so each reads the saved state again.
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
import cn.mitano.newsdigest.ui.event.LoginEvent;
import cn.mitano.newsdigest.ui.presenter.SubscribePresenter;
import cn.mitano.newsdigest.ui.sharedpreferences.SubscribeUtil;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

/**
 * Channels found by a search: icon, name (with the keyword marked) and description, and a
 * subscribe button. The button subscribes or unsubscribes through the presenter; the saved
 * subscriptions decide its state, and the rows are redrawn when a subscription changes.
 */
public class SearchSubscribeAdapter extends RecyclerView.Adapter<SearchSubscribeAdapter.ChannelViewHolder> {

    private final Context mContext;
    private final SubscribePresenter mPresenter;
    private final List<NewsListData.NewsItemData> mList = new ArrayList<>();
    /**
     * Null until the first setData. addData keeps it, so appended pages are marked with the
     * keyword of the last setData.
     */
    private String mKeyword;
    /**
     * Follows the RecyclerView being put into or taken out of a window, so the event subscription
     * is dropped while the list is off screen and taken up again when it returns.
     */
    private final View.OnAttachStateChangeListener mWindowListener = new View.OnAttachStateChangeListener() {
        @Override
        public void onViewAttachedToWindow(View v) {
            // Every register and unregister is guarded by isRegistered, because EventBus rejects a
            // second registration of the same subscriber and the window and adapter attach
            // callbacks can both fire.
            if (!EventBus.getDefault().isRegistered(SearchSubscribeAdapter.this)) {
                EventBus.getDefault().register(SearchSubscribeAdapter.this);
            }
        }

        @Override
        public void onViewDetachedFromWindow(View v) {
            if (EventBus.getDefault().isRegistered(SearchSubscribeAdapter.this)) {
                EventBus.getDefault().unregister(SearchSubscribeAdapter.this);
            }
        }
    };

    public SearchSubscribeAdapter(Context context, SubscribePresenter presenter) {
        mContext = context;
        mPresenter = presenter;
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

    /**
     * A successful subscribe or unsubscribe posts a LoginEvent; the rows then show the saved state.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(LoginEvent event) {
        notifyDataSetChanged();
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        // Registering here as well as on window attach matters because the RecyclerView may
        // already be in a window when the adapter is set, and then no window-attach callback would
        // arrive.
        recyclerView.addOnAttachStateChangeListener(mWindowListener);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // The window listener is removed first, so a later window attach cannot register an
        // adapter that no longer belongs to this RecyclerView.
        recyclerView.removeOnAttachStateChangeListener(mWindowListener);
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    @Override
    public ChannelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChannelViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_search_follow, parent, false));
    }

    @Override
    public void onBindViewHolder(ChannelViewHolder holder, int position) {
        holder.update(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    class ChannelViewHolder extends RecyclerView.ViewHolder {
        private final SimpleDraweeView icon;
        private final TextView name;
        private final TextView content;
        private final TextView subscribe;

        ChannelViewHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.head_img);
            name = (TextView) itemView.findViewById(R.id.name);
            content = (TextView) itemView.findViewById(R.id.content);
            subscribe = (TextView) itemView.findViewById(R.id.btn_follow);
        }

        void update(final NewsListData.NewsItemData item) {
            name.setText(TextHighlightUtil.matcherSearchContent(item.getTitle(), new String[]{mKeyword}));
            content.setText(item.getDescribe());
            if (!TextUtils.isEmpty(item.getIcon())) {
                icon.setImageURI(Uri.parse(item.getIcon()));
            } else {
                // A missing icon clears the image, so a recycled row does not keep the icon of the
                // channel it showed before.
                icon.setImageURI(Uri.EMPTY);
            }
            // This is read at bind time and captured by the click listener, so a tap acts on the
            // state that was drawn; the redraw after a LoginEvent reads it again.
            final boolean subscribed = SubscribeUtil.isSubscribe(mContext, item.getMenuId());
            subscribe.setText(subscribed ? R.string.text_subscribe : R.string.text_go_subscribe);
            subscribe.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (subscribed) {
                        mPresenter.unSubscribe(item.getMenuId());
                    } else {
                        mPresenter.subscribe(item.getMenuId());
                    }
                }
            });
            // A tap anywhere else on the row opens the channel, passing the whole item to
            // GoActivityUtil.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoActivityUtil.goActivity(mContext, item);
                }
            });
        }
    }
}
