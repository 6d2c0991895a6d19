package cn.mitano.newsdigest.ui.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import java.util.Collections;

/**
 * RecyclerView that asks for the next page when its last row comes on screen.
 * <p>
 * The adapter given to setAdapter is wrapped: getAdapter() returns the wrapper, whose rows are the
 * adapter's rows followed by the footer view. The footer shows while a page loads and after
 * showFoot(); it hides when a load completes while more pages can follow.
 */
public class PullRecyclerView extends RecyclerView {

    private View footView;
    private FrameLayout footHolder;
    private HeaderFooterWrapAdapter wrapAdapter;
    private LoadMoreListener loadMoreListener;
    private boolean canLoadMore = true;
    private boolean loadingMore;
    /** Number of pages asked for so far. */
    private int page;

    public PullRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (wrapAdapter != null) {
            wrapAdapter.detach();
        }
        wrapAdapter = adapter == null ? null
                : new HeaderFooterWrapAdapter(adapter, Collections.<FrameLayout>emptyList(), footHolder);
        super.setAdapter(wrapAdapter);
    }

    /** Sets the row below the adapter's rows. */
    public void addFootView(View view) {
        footView = view;
        footHolder = HeaderFooterWrapAdapter.holderFor(view);
        view.setVisibility(GONE);
        if (wrapAdapter != null) {
            wrapAdapter.setFooter(footHolder);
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
        int innerCount = wrapAdapter.getInnerItemCount();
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
}
