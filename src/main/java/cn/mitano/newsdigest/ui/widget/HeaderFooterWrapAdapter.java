package cn.mitano.newsdigest.ui.widget;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.List;

/**
 * The adapter PullRecyclerView and AnimRFRecyclerView put around the adapter they are given: the
 * header rows, then the given adapter's rows, then the footer row. Header and footer rows span
 * every column of a staggered grid. Changes of the given adapter are passed on at their shifted
 * positions.
 */
public class HeaderFooterWrapAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Fixed-row types are far below zero so they cannot meet the given adapter's types. That
     * adapter must keep its types outside these ranges.
     */
    private static final int TYPE_HEADER_BASE = -100000;
    private static final int TYPE_FOOTER = -200000;

    private final RecyclerView.Adapter inner;
    /** The header rows, owned by the list view (it adds to it); holders made by holderFor. */
    private final List<FrameLayout> headers;
    private FrameLayout footer;
    /** The view type of the footer row; a new footer view gets a new type so no old holder is reused. */
    private int footerType = TYPE_FOOTER;

    private final RecyclerView.AdapterDataObserver observer = new RecyclerView.AdapterDataObserver() {
        @Override
        public void onChanged() {
            notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Positions are shifted past the headers. For example, with 2 headers an insert at
            // inner position 0 is reported at 2.
            notifyItemRangeChanged(positionStart + headers.size(), itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            notifyItemRangeChanged(positionStart + headers.size(), itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            notifyItemRangeInserted(positionStart + headers.size(), itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            notifyItemRangeRemoved(positionStart + headers.size(), itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            notifyDataSetChanged();
        }
    };

    /**
     * @param footer the footer holder, or null while there is no footer
     */
    public HeaderFooterWrapAdapter(RecyclerView.Adapter inner, List<FrameLayout> headers, FrameLayout footer) {
        this.inner = inner;
        this.headers = headers;
        this.footer = footer;
        // Registered for the adapter's lifetime; without detach the given adapter keeps notifying
        // this one.
        inner.registerAdapterDataObserver(observer);
    }

    /**
     * Wraps a header or footer view so that hiding it leaves no empty row; the view keeps the
     * height of its layout params, wrap_content when it has none.
     */
    public static FrameLayout holderFor(View view) {
        FrameLayout holder = new FrameLayout(view.getContext());
        holder.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        ViewGroup.LayoutParams params = view.getLayoutParams();
        holder.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                params != null ? params.height : ViewGroup.LayoutParams.WRAP_CONTENT));
        return holder;
    }

    public void setFooter(FrameLayout footer) {
        if (footer != this.footer) {
            // Any change, including to null, moves the type one lower, so a holder made for the
            // old footer view is never reused.
            footerType--;
        }
        this.footer = footer;
        notifyDataSetChanged();
    }

    /** Stops following the given adapter (before the list takes another one). */
    public void detach() {
        inner.unregisterAdapterDataObserver(observer);
    }

    /** The row count of the given adapter, without header and footer rows. */
    public int getInnerItemCount() {
        return inner.getItemCount();
    }

    @Override
    public int getItemCount() {
        return headers.size() + inner.getItemCount() + (footer == null ? 0 : 1);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < headers.size()) {
            // Each header position has its own type: header 0 is -100000 and header 2 is -100002.
            // A holder thus always carries its own header view.
            return TYPE_HEADER_BASE - position;
        }
        int innerPosition = position - headers.size();
        if (innerPosition < inner.getItemCount()) {
            return inner.getItemViewType(innerPosition);
        }
        return footerType;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == footerType) {
            return fixedHolder(parent, footer);
        }
        // A type of the given adapter, such as 0, gives a negative index here and goes on to that
        // adapter.
        int headerIndex = TYPE_HEADER_BASE - viewType;
        if (headerIndex >= 0 && headerIndex < headers.size()) {
            return fixedHolder(parent, headers.get(headerIndex));
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    private RecyclerView.ViewHolder fixedHolder(ViewGroup parent, View view) {
        // The parent passed here is the RecyclerView itself; full span makes the fixed row cross
        // all staggered columns.
        if (((RecyclerView) parent).getLayoutManager() instanceof StaggeredGridLayoutManager) {
            StaggeredGridLayoutManager.LayoutParams params = new StaggeredGridLayoutManager.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setFullSpan(true);
            view.setLayoutParams(params);
        }
        return new FixedViewHolder(view);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Header and footer rows show fixed views and need no binding.
        if (holder instanceof FixedViewHolder) {
            return;
        }
        // Shifted back to the given adapter's own position: with 2 headers, row 5 binds inner item
        // 3.
        inner.onBindViewHolder(holder, position - headers.size());
    }

    private static class FixedViewHolder extends RecyclerView.ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }
}
