/*
 * Binds one news item to a title and a meta line of tag, source and time. Each meta part is shown
 * only when its value is present and hidden otherwise, so the same instance can be rebound to any
 * item. setTitleGone hides the title, and no path in setData makes it visible again.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.util.DateUtil;

/**
 * Plain bottom block of list items and of the China-warm header: the item's title, then a line
 * with its tag, source and publish time. {@link #setTitleGone()} drops the title for rows that
 * already show it.
 */
public class GeneralBottomView extends LinearLayout {

    private TextView titleText;
    private TagTextView tagText;
    private TextView sourceText;
    private TextView timeText;

    public GeneralBottomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_general_bottom, this, true);
        titleText = (TextView) findViewById(R.id.text_general_title);
        tagText = (TagTextView) findViewById(R.id.view_general_tag);
        sourceText = (TextView) findViewById(R.id.text_general_source);
        timeText = (TextView) findViewById(R.id.text_general_time);
    }

    public void setData(NewsListData.NewsItemData data) {
        // A null item leaves the previous values on screen.
        if (data == null) {
            return;
        }
        titleText.setText(data.getTitle());

        if (!TextUtils.isEmpty(data.getTag())) {
            // Tag colours come as "0xRRGGBB"; parseColor needs "#RRGGBB".
            if (!TextUtils.isEmpty(data.getTagcolor())) {
                // For example, "0xFF8800" becomes "#FF8800" before parsing.
                tagText.setTextColor(Color.parseColor(data.getTagcolor().replace("0x", "#")));
            }
            tagText.setTextContent(data.getTag());
            tagText.setVisibility(VISIBLE);
        } else {
            tagText.setVisibility(GONE);
        }

        // Source and time are shown or hidden each time, so a rebound row never keeps a stale
        // source or time.
        if (!TextUtils.isEmpty(data.getSourceName())) {
            sourceText.setText(data.getSourceName());
            sourceText.setVisibility(VISIBLE);
        } else {
            sourceText.setVisibility(GONE);
        }

        // Zero means no publish time; any other value is turned into an elapsed-time text by
        // DateUtil.
        if (data.getPubTime() != 0) {
            timeText.setText(DateUtil.ElapsedTime(data.getPubTime(), getContext()));
            timeText.setVisibility(VISIBLE);
        } else {
            timeText.setVisibility(GONE);
        }
    }

    public void setTitleGone() {
        titleText.setVisibility(GONE);
    }
}
