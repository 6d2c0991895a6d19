package cn.mitano.newsdigest.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * RecyclerView that asks for the next page when its last row comes on screen.
 * <p>
 * The adapter given to setAdapter is wrapped: getAdapter() returns the wrapper, whose rows are the
 * adapter's rows followed by the footer view. The footer shows while a page loads and after
 * showFoot(); it hides when a load completes while more pages can follow.
 */
public class PullRecyclerView extends RecyclerView {

    private static final int TYPE_FOOTER = -200000;

    private View footView;
    private FrameLayout footHolder;
    private WrapAdapter wrapAdapter;
    private LoadMoreListener loadMoreListener;
    private boolean canLoadMore = true;
    private boolean loadingMore;
    /** Number of pages asked for so far. */
    private int page;

    public PullRecyclerView(Context context) {
        super(context);
    }

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PullRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.detach();
        }
        wrapAdapter = adapter == null ? null : new WrapAdapter(adapter);
        super.setAdapter(wrapAdapter);
    }

    /** Sets the row below the adapter's rows. */
    public void addFootView(View view) {
        footView = view;
        // Wrapped, so that a hidden footer leaves no empty row.
        footHolder = new FrameLayout(getContext());
        footHolder.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        footHolder.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        view.setVisibility(GONE);
        if (wrapAdapter != null) {
            wrapAdapter.notifyDataSetChanged();
        }
    }

    public void showFoot() {
        if (footView != null) {
            footView.setVisibility(VISIBLE);
        }
    }

    private void hideFoot() {
        if (footView != null) {
            footView.setVisibility(GONE);
        }
    }

    public void setLoadMoreListener(LoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }

    /** Turns load-more on or off; while on, a footer left from an earlier load is hidden. */
    public void setCanLoadMore(boolean canLoadMore) {
        this.canLoadMore = canLoadMore;
        if (canLoadMore && !loadingMore) {
            hideFoot();
        }
    }

    /** Ends a page load; the footer hides unless load-more has been turned off meanwhile. */
    public void loadMoreComplete() {
        loadingMore = false;
        if (canLoadMore) {
            hideFoot();
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (dy > 0) {
            checkLoadMore();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_IDLE) {
            checkLoadMore();
        }
    }

    private void checkLoadMore() {
        if (!canLoadMore || loadingMore || loadMoreListener == null || wrapAdapter == null) {
            return;
        }
        int innerCount = wrapAdapter.inner.getItemCount();
        if (innerCount > 0 && lastVisiblePosition() >= innerCount - 1) {
            loadingMore = true;
            showFoot();
            loadMoreListener.onLoadMore(++page);
        }
    }

    private int lastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        return -1;
    }

    /** Told to load the next page; page counts the pages asked for, starting at 1. */
    public interface LoadMoreListener {
        void onLoadMore(int page);
    }

    /** The wrapped adapter's rows, then the footer row. */
    private class WrapAdapter extends Adapter<ViewHolder> {

        final Adapter inner;
        private final AdapterDataObserver observer = new AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart, itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart, itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart, itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart, itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        };

        WrapAdapter(Adapter inner) {
            this.inner = inner;
            inner.registerAdapterDataObserver(observer);
        }

        void detach() {
            inner.unregisterAdapterDataObserver(observer);
        }

        @Override
        public int getItemCount() {
            return inner.getItemCount() + (footHolder == null ? 0 : 1);
        }

        @Override
        public int getItemViewType(int position) {
            if (position < inner.getItemCount()) {
                return inner.getItemViewType(position);
            }
            return TYPE_FOOTER;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (viewType == TYPE_FOOTER) {
                return new FootViewHolder(footHolder);
            }
            return inner.onCreateViewHolder(parent, viewType);
        }

        @SuppressWarnings("unchecked")
        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (holder instanceof FootViewHolder) {
                return;
            }
            inner.onBindViewHolder(holder, position);
        }
    }

    private static class FootViewHolder extends ViewHolder {
        FootViewHolder(View itemView) {
            super(itemView);
        }
    }
}
