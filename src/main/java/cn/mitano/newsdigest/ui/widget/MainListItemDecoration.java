/*
 * Draws dividers above RecyclerView rows. getItemOffsets reserves a short or a long gap above each
 * row and records which kind it chose in map, keyed by the adapter position as a string. onDraw
 * later reads that map to paint a rectangle of matching height and colour into the gap. Both
 * passes skip position 0 and any row that isNoDraw rejects, so those rows get neither a gap nor a
 * line. menuId and setIgnoreFirstItemLogic change the isNoDraw rule for position 1, so they should
 * be set before the list lays out.
 */
package cn.mitano.newsdigest.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import cn.mitano.newsdigest.ui.util.PhoneUtil;

import java.util.HashMap;
import java.util.Map;

public class MainListItemDecoration extends RecyclerView.ItemDecoration {
    private int mDividerHeightShort;
    private int mDividerHeightLong;
    private Paint mPaint;
    private Context mContext;
    /**
     * Only getItemOffsets fills this map; onDraw paints any position missing from it as a short
     * divider.
     */
    private Map<String, Boolean> map;
    private boolean ignorefirstitemlogic = false;


    private String menuId;

    public MainListItemDecoration(Context context) {
        mContext = context;
        mPaint = new Paint();
        mPaint.setColor(0xffe5e5e5);
        mPaint.setAntiAlias(true);
        // Pixel heights of the two divider kinds, converted from dp once at construction.
        mDividerHeightShort = PhoneUtil.dip2px(mContext, 0.5f);
        mDividerHeightLong = PhoneUtil.dip2px(mContext, 5f);
        map = new HashMap<>();
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View view = parent.getChildAt(i);
            int index = parent.getChildAdapterPosition(view);
            //第一个ItemView不需要绘制
            if (index == 0 || isNoDraw(parent, index)) {
                continue;
            }
            // The rectangle fills the gap reserved above the child: with a child top of 300 and a
            // 10-px long divider it spans 290 to 300, across the parent width less its horizontal
            // padding.
            float dividerTop = view.getTop() - mDividerHeightShort;
            float dividerLeft = parent.getPaddingLeft();
            float dividerBottom = view.getTop();
            float dividerRight = parent.getWidth() - parent.getPaddingRight();
            if (map.get("" + index) != null) {
                if (map.get("" + index)) {//长分割线
                    // The colour is set on every pass because all rows share the one Paint.
                    mPaint.setColor(0xfff3f3f3);
                    dividerTop = view.getTop() - mDividerHeightLong;
                } else {//短分割线
                    mPaint.setColor(0xffe5e5e5);
                }
            } else {//短分割线
                mPaint.setColor(0xffe5e5e5);
            }

            c.drawRect(dividerLeft, dividerTop, dividerRight, dividerBottom, mPaint);
        }
        super.onDraw(c, parent, state);
    }


    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        parent.getChildCount();
        int index = parent.getChildAdapterPosition(view);
        // Skipped rows keep whatever the superclass put in outRect, so they sit flush against the
        // row above.
        if (index == 0 || isNoDraw(parent, index)) {
        } else if (isLongDivider(parent, index)) {
            mPaint.setColor(0xfff3f3f3);
            outRect.set(0, mDividerHeightLong, 0, 0);
            map.put("" + index, true);
        } else {
            mPaint.setColor(0xffe5e5e5);
            map.put("" + index, false);
            outRect.set(0, mDividerHeightShort, 0, 0);//上方预留短分割线的高度
        }
    }

    //判断是否是长分割线
    private boolean isLongDivider(RecyclerView parent, int index) {
        // A row gets the long divider only when both it and the row before it have one of the four
        // listed view types; any other pairing falls back to short.
        int cueerntItemViewtype = parent.getAdapter().getItemViewType(index);
        int lastItemViewtype = parent.getAdapter().getItemViewType(index - 1);
        //当前item与上一个item都属于这几种类型时为长分割线
        return (cueerntItemViewtype == 10011 || cueerntItemViewtype == 9998 || cueerntItemViewtype == 9999 || cueerntItemViewtype == 10006) && (lastItemViewtype == 10011 || lastItemViewtype == 9998 || lastItemViewtype == 9999 || lastItemViewtype == 10006);
    }

    //不需要绘制分割线的item
    private boolean isNoDraw(RecyclerView parent, int index) {
        // Both callers rule out position 0 first, so this is never asked about the row before the
        // first item.
        int cueerntItemViewtype = parent.getAdapter().getItemViewType(index);
        int lastItemViewtype = parent.getAdapter().getItemViewType(index - 1);
        return cueerntItemViewtype == 676778 || lastItemViewtype == 676778 || cueerntItemViewtype == 9980 || lastItemViewtype == 9980
                || cueerntItemViewtype == 10000
                || (!TextUtils.isEmpty(menuId) && "100000003".equals(menuId) && index == 1 && lastItemViewtype != 10011)
                || (!TextUtils.isEmpty(menuId) && "6".equals(menuId) && index == 1)
                || (index == 1 && !ignorefirstitemlogic);
    }

    public String getMenuId() {
        return menuId;
    }

    public void setMenuId(String menuId) {
        this.menuId = menuId;
    }

    /**
     * A one-way switch: no call turns it back off.
     */
    public void setIgnoreFirstItemLogic() {
        ignorefirstitemlogic = true;
    }
}
