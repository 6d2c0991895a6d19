/*
 * Shows a row of selectable line buttons, one per item, each labelled with that item's videoline
 * text. Tapping a button highlights it and hands the item's video URL to the registered CallBack.
 * setData rebuilds the row, gives every button the width of the longest label and highlights the
 * first entry. setAllState resets every button it knows about to the unselected background. The
 * callback can be set before or after setData, because clicks read the field when they happen.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

import java.util.ArrayList;
import java.util.List;

public class LiveLineView extends RelativeLayout {
    private Context mContext;
    private LinearLayout rootLayout;
    /**
     * Holds every line TextView created by setData, so setAllState can clear their highlights.
     * setData appends to this list and does not empty it.
     */
    private List<TextView> textViews;
    private CallBack callBack;


    public LiveLineView(Context context) {
        super(context);
        mContext = context;
        initData();
        initViews();
        initAction();
    }

    public LiveLineView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initData();
        initViews();
        initAction();
    }

    public LiveLineView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initData();
        initViews();
        initAction();
    }

    private void initData() {
        textViews = new ArrayList<>();
    }

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.layout_live_line, this, true);
        rootLayout = (LinearLayout) findViewById(R.id.layout_root);
    }

    private void initAction() {

    }

    /**
     * Returns without change when the list is null or empty, or when the first entry or its
     * videoline is null. Later entries are not null-checked; a null videoline among them is
     * skipped in the width loop.
     */
    public void setData(final List<NewsListData.NewsItemData> videoUrls) {
        if (videoUrls == null || videoUrls.isEmpty())
            return;
        if (videoUrls.get(0)==null)
            return;
        if (videoUrls.get(0).getVideoline() == null)
            return;
        rootLayout.removeAllViews();
        // The first entry's videoline is the starting maximum; the checks above guarantee it is
        // non-null.
        int maxW = videoUrls.get(0).getVideoline().length();
        for (int i = 1; i < videoUrls.size(); i++) {
            if (videoUrls.get(i).getVideoline() != null && videoUrls.get(i).getVideoline().length() > maxW) {
                maxW = videoUrls.get(i).getVideoline().length();
            }
        }
        for (int j = 0; j < videoUrls.size(); j++) {
            View view = LayoutInflater.from(mContext).inflate(R.layout.item_live_line, null);
            final TextView linText = (TextView) view.findViewById(R.id.text_line);
            // The cast requires text_line to sit inside a RelativeLayout in item_live_line. For
            // labels "1", "Line2" and "HD", maxW is 5, so every button gets dip2px(35) + 5 ×
            // dip2px(12) pixels.
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) linText.getLayoutParams();
            // all lines share the width of the longest line name
            layoutParams.width = PhoneUtil.dip2px(mContext, 35) + maxW * PhoneUtil.dip2px(mContext, 12);
            linText.setText(videoUrls.get(j).getVideoline());
            // Only the first button starts highlighted, and no callback fires for this initial
            // selection.
            if (j == 0) {
                linText.setBackgroundResource(R.drawable.live_back1);
            }
            // The loop index is copied into a final local so the anonymous click listener can read
            // it.
            final int k = j;
            linText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // All backgrounds are cleared before this one is set, which leaves the tapped
                    // button as the highlighted one.
                    setAllState();
                    linText.setBackgroundResource(R.drawable.live_back1);
                    if (callBack != null) {
                        callBack.onClick(videoUrls.get(k).getVideoUrl());
                    }
                }
            });
            textViews.add(linText);
            rootLayout.addView(view);
        }
    }

    /**
     * Applies the unselected background live_back2 to every TextView in textViews.
     */
    public void setAllState() {
        for (int i = 0; i < textViews.size(); i++) {
            textViews.get(i).setBackgroundResource(R.drawable.live_back2);
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void onClick(String url);
    }

}
