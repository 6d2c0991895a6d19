/*
 * Shows a row item's project list as a horizontal RecyclerView. setData copies the entries into
 * the adapter's own list and refreshes it as a whole. Each bind picks a label and an image from
 * the entry, using fallbacks, and sends a tap to GoActivityUtil with that entry. The adapter is
 * created once with the view, and its list is the only data the strip reads.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;
import java.util.List;

/**
 * Horizontal strip of enterprise accounts in the news list: one icon and name per entry of the
 * row item's project list; a tap opens that entry.
 */
public class EnterpriseAccountRecyclerView extends RecyclerView {

    private final AccountAdapter adapter = new AccountAdapter();

    public EnterpriseAccountRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(adapter);
    }

    /** Shows the accounts of the row item; an item without a project list shows none. */
    public void setData(NewsListData.NewsItemData data) {
        // Clearing first means that a later bind with no projects empties the strip instead of
        // keeping the previous accounts.
        adapter.items.clear();
        if (data != null && data.getProjectList() != null) {
            adapter.items.addAll(data.getProjectList());
        }
        // A full refresh, since any part of the list may have changed; no item-level diff is done.
        adapter.notifyDataSetChanged();
    }

    private static class AccountHolder extends ViewHolder {
        final SimpleDraweeView icon;
        final TextView name;

        AccountHolder(View itemView) {
            super(itemView);
            icon = (SimpleDraweeView) itemView.findViewById(R.id.img_enterprise_icon);
            name = (TextView) itemView.findViewById(R.id.text_enterprise_name);
        }
    }

    private static class AccountAdapter extends Adapter<AccountHolder> {
        /**
         * Filled only through setData; the adapter never changes it itself.
         */
        final List<NewsListData.NewsItemData> items = new ArrayList<>();

        @Override
        public AccountHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new AccountHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.view_enterprise_account_item, parent, false));
        }

        @Override
        public void onBindViewHolder(final AccountHolder holder, int position) {
            final NewsListData.NewsItemData item = items.get(position);
            // The title comes first, and an empty or null title falls back to the menu name; for
            // example, title "" and menu name "Bank" shows "Bank".
            holder.name.setText(!TextUtils.isEmpty(item.getTitle()) ? item.getTitle() : item.getMenuName());
            String image = imageOf(item);
            // A null image clears the icon, so a recycled holder does not show the previous
            // account's picture.
            holder.icon.setImageURI(image == null ? null : Uri.parse(image));
            // The listener is replaced on every bind, so the captured item is always the one this
            // holder now shows.
            holder.itemView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    GoActivityUtil.goActivity(v.getContext(), item);
                }
            });
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        /** The icon, else the menu image, else the first picture; null when there is none. */
        private static String imageOf(NewsListData.NewsItemData item) {
            if (!TextUtils.isEmpty(item.getIconUrl())) {
                return item.getIconUrl();
            }
            if (!TextUtils.isEmpty(item.getMenuImage())) {
                return item.getMenuImage();
            }
            if (item.getImages() != null && !item.getImages().isEmpty()) {
                return item.getImages().get(0);
            }
            return null;
        }
    }
}
