/*
 * Shows a news item's relative publish time and, when the item has a tag, a coloured tag label.
 * The constructors only store the context; nothing is inflated until setData, which picks a layout
 * by the app language, looks up its views and then fills them from the item.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.DateUtil;

public class TimeSourceExceptView extends RelativeLayout {
    private Context mContext;
    private TextView time;
    private TagTextView type;
    private RelativeLayout rightLayout;

    public TimeSourceExceptView(Context context) {
        super(context);
        mContext = context;
    }

    public TimeSourceExceptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public TimeSourceExceptView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }


    /**
     * The time, type and rightLayout fields stay null until this runs. A stored language of "ar"
     * selects the ar layout, and any other value selects the except layout.
     */
    public void setData(NewsListData.NewsItemData data) {
        if (SettingUtil.getLanguage(mContext).equals("ar")) {
            LayoutInflater.from(mContext).inflate(R.layout.view_time_source_ar, this, true);
        } else {
            LayoutInflater.from(mContext).inflate(R.layout.view_time_source_except, this, true);
        }
        time = (TextView) findViewById(R.id.time);
        type = (TagTextView) findViewById(R.id.type_icon);
        rightLayout = findViewById(R.id.right);

        if (!TextUtils.isEmpty(data.getTag())) {
            //根据后台数据判断是否显示
            rightLayout.setVisibility(View.VISIBLE);
            // A tag containing "专题" is always drawn white, and its tagcolor is ignored.
            if (data.getTag() != null && data.getTag().contains("专题")) {
                type.setTextColor(Color.WHITE);
            } else {
                if (data.getTagcolor() != null && !data.getTagcolor().equals("")) {
                    // A value such as "0xFF3300" becomes "#FF3300" for Color.parseColor, which
                    // throws IllegalArgumentException on text it cannot parse.
                    type.setTextColor(Color.parseColor(data.getTagcolor().replace("0x", "#")));
                }
            }
            if (data.getTag() != null) {
                type.setTextContent(data.getTag());
            }
        } else {
            // A null or empty tag hides the whole right block.
            rightLayout.setVisibility(View.GONE);
        }
        time.setText(DateUtil.ElapsedTime(data.getPubTime(),mContext));
    }
}
