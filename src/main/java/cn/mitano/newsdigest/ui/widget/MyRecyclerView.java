/*
 * A RecyclerView that asks a callback for more data when scrolling stops with the last item fully
 * on screen. It also reports upward scrolling as possible while its first child is pushed above
 * the top edge. isLoading latches after each request, so the owner must call setLoading(false)
 * when its load finishes, or no further request is made.
 */
package cn.mitano.newsdigest.ui.widget;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class MyRecyclerView extends RecyclerView {

    private int currentVisibleItemCount = 0;// 当前可见的item数量
    private int totalItemCount = 0;// 总的item数量
    private int firstVisibleItemPosition = 0;// 当前屏幕显示的第一个item位置
    private int lastCompleteVisiblePosition = 0;

    private boolean isLoading = false;
    private LoadMoreCallBack callBack;
    private LinearLayoutManager manager;

    @Override
    public boolean canScrollVertically(int direction) {
        // check if scrolling up
        if (direction < 1) {
            boolean original = super.canScrollVertically(direction);
            return !original && getChildAt(0) != null && (getChildAt(0).getTop() < 0) || original;
        }
        return super.canScrollVertically(direction);
    }

    public MyRecyclerView(Context context) {
        super(context);
    }

    public MyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Counts are refreshed only when scrolling is at rest and no load is pending.
        if (!isLoading && state == RecyclerView.SCROLL_STATE_IDLE) {

            currentVisibleItemCount = getChildCount();//当前可见的item数量
            if(getLayoutManager() instanceof GridLayoutManager){
                totalItemCount = getLayoutManager().getItemCount();// 总的item数量
                firstVisibleItemPosition=((GridLayoutManager)getLayoutManager()).findFirstVisibleItemPosition();
            }
            // GridLayoutManager extends LinearLayoutManager, so this branch also runs for grids,
            // and its values are the ones kept.
            if (getLayoutManager() instanceof LinearLayoutManager) {
                totalItemCount = getLayoutManager().getItemCount();
                firstVisibleItemPosition = ((LinearLayoutManager) getLayoutManager()).findFirstVisibleItemPosition();
                lastCompleteVisiblePosition = ((LinearLayoutManager) getLayoutManager()).findLastCompletelyVisibleItemPosition();
            }

            // Example: with 20 items and position 19 fully visible, 19 >= 19 fires the request;
            // with no items the position is -1, and -1 >= -1 fires too.
            if (!isLoading && lastCompleteVisiblePosition>=totalItemCount-1 && callBack!=null) {
                isLoading=true;
                callBack.onLoadMore();
            }
        }
    }

    private LinearLayoutManager getManager() {
        if (manager == null && getLayoutManager() instanceof LinearLayoutManager) {
            manager = (LinearLayoutManager) getLayoutManager();
        }
        return manager;
    }

    public void setCallBack(LoadMoreCallBack callBack) {
        this.callBack = callBack;
    }

    public void setLoading(boolean isLoading) {
        this.isLoading = isLoading;
    }

    public interface LoadMoreCallBack {
        void onLoadMore();
    }
}
