/*
 * Adds spacing around each cell of a staggered grid and paints that spacing light grey.
 * getItemOffsets reserves the space for each cell, splitting the left and right gaps by column so
 * that every column is left with the same width. onDraw then fills the strips beside and below
 * each child. Full-span items get no space. Lists not laid out by a StaggeredGridLayoutManager
 * also get none, and onDraw skips any child without staggered layout params.
 */
package cn.mitano.newsdigest.ui.widget.rfview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.TypedValue;
import android.view.View;

/**
 * Dividers between the cells of a staggered grid: a gap below each cell and between columns, filled
 * with the divider colour. Rows that span every column (headers, footer) get none. With includeEdge
 * the outer left and right sides get a gap too.
 */
public class DividerGridItemDecoration extends RecyclerView.ItemDecoration {

    private static final int DIVIDER_COLOR = 0xFFF2F2F2;

    private final int size;
    private final boolean includeEdge;
    private final Paint paint = new Paint();
    private final Rect bounds = new Rect();

    public DividerGridItemDecoration(Context context, boolean includeEdge) {
        // The gap is 5 dp converted to pixels, for example 15 px at a density of 3.
        this.size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                context.getResources().getDisplayMetrics());
        this.includeEdge = includeEdge;
        paint.setColor(DIVIDER_COLOR);
        paint.setStyle(Paint.Style.FILL);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        RecyclerView.LayoutManager manager = parent.getLayoutManager();
        if (!(manager instanceof StaggeredGridLayoutManager)
                || !(view.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        StaggeredGridLayoutManager.LayoutParams params = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        if (params.isFullSpan()) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int spanCount = ((StaggeredGridLayoutManager) manager).getSpanCount();
        int column = params.getSpanIndex();
        // A cell with no span yet reports a negative span index, so it is treated as column 0 to
        // keep both offsets within 0..size.
        if (column < 0) {
            column = 0;
        }
        // Every column ends up the same width: the gaps are shared out between neighbours.
        int left;
        int right;
        if (includeEdge) {
            // With size 15 and three columns, column 0 gets left 15 and right 5, column 1 gets 10
            // and 10, and column 2 gets 5 and 15. Every column loses 20 px, and each gap, outer or
            // inner, is 15.
            left = size - column * size / spanCount;
            right = (column + 1) * size / spanCount;
        } else {
            // With size 15 and three columns, column 0 gets left 0 and right 10, column 1 gets 5
            // and 5, and column 2 gets 10 and 0. Every column loses 10 px, and each inner gap is
            // 15.
            left = column * size / spanCount;
            right = size - (column + 1) * size / spanCount;
        }
        // No top offset is given, so the only vertical spacing is the gap below each cell.
        outRect.set(left, 0, right, size);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (!(child.getLayoutParams() instanceof StaggeredGridLayoutManager.LayoutParams)
                    || ((StaggeredGridLayoutManager.LayoutParams) child.getLayoutParams()).isFullSpan()) {
                continue;
            }
            // The decorated bounds leave out the child's translation, so it is added below to keep
            // the painted strips moving with animated children.
            parent.getDecoratedBoundsWithMargins(child, bounds);
            int top = bounds.top + Math.round(child.getTranslationY());
            int bottom = bounds.bottom + Math.round(child.getTranslationY());
            int childLeft = child.getLeft() + Math.round(child.getTranslationX());
            int childRight = child.getRight() + Math.round(child.getTranslationX());
            // The strips are the left gap, the right gap, and the part below the child between its
            // own left and right edges.
            c.drawRect(bounds.left, top, childLeft, bottom, paint);
            c.drawRect(childRight, top, bounds.right, bottom, paint);
            c.drawRect(childLeft, child.getBottom() + Math.round(child.getTranslationY()), childRight, bottom, paint);
        }
    }
}
