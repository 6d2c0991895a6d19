/*
 * Shows a news item's footer row: the source name, the elapsed publish time, a top-right tag image
 * or text, a group badge that links to another menu, and a click count for some news types. The
 * constructors do no setup. Each setData call picks a layout by the current language and by the
 * item's tag and type, then swaps that layout in as the only child. It then rebinds every view
 * field from the new layout and fills them from the item. setSource and setTimeImageShow use those
 * fields, so they work only after setData has run.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.AppUtils;
import cn.mitano.newsdigest.ui.util.DateUtil;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

public class TimeSourceView extends RelativeLayout {

    private Context mContext;

    private TextView source;
    private TextView time;
    private RelativeLayout rlTime;
    private TextView tvTime;

    private TagTextView tagTextView;
    private RelativeLayout chinaHaoLayout;


    private ClickTopicCountView clickCountView;

    private SimpleDraweeView sdvImage;

    private RelativeLayout rightLayout;
    private ImageView ivTag;

    public TimeSourceView(Context context) {
        super(context);
        this.mContext = context;
        initData();
    }

    public TimeSourceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        initData();
    }

    public TimeSourceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        initData();
    }

    private void initData() {


    }

    /**
     * Called once per item, it inflates a fresh layout each time, so no state from the previous
     * item remains in the child views. Languages "ar" and "zh" each get their own layout whatever
     * the tag. Other languages use the tag variant only when the tag is non-empty and the news
     * type is neither 10004 nor 10007; a tagged item of type 10004, for example, gets the plain
     * layout.
     */
    public void setData(final NewsListData.NewsItemData data) {
        View view;
        if (SettingUtil.getLanguage(mContext).equals("ar")) {
            view = LayoutInflater.from(mContext).inflate(R.layout.view_time_source_ar, null);
        } else if (SettingUtil.getLanguage(mContext).equals("zh")) {
            view = LayoutInflater.from(mContext).inflate(R.layout.view_time_source, null);
        } else {
            if (!TextUtils.isEmpty(data.getTag()) && 10004 != data.getNewsType() && 10007 != data.getNewsType()) {
                view = LayoutInflater.from(mContext).inflate(R.layout.view_time_source_except_tag, null);
            } else {
                view = LayoutInflater.from(mContext).inflate(R.layout.view_time_source_except, null);
            }

        }
        // The layout was inflated with no parent, so its root's layout_* attributes are dropped
        // and addView gives it this RelativeLayout's default params.
        this.removeAllViews();
        this.addView(view);
        source = (TextView) findViewById(R.id.source);
        time = (TextView) findViewById(R.id.time);
        rlTime = (RelativeLayout) findViewById(R.id.rl_time);
        tvTime = (TextView) findViewById(R.id.tv_time);
        tagTextView = (TagTextView) findViewById(R.id.type_icon);

        rightLayout = (RelativeLayout) findViewById(R.id.right);
        ivTag = (ImageView) findViewById(R.id.iv_tag);

        chinaHaoLayout = (RelativeLayout) findViewById(R.id.layout_china_hao);
        sdvImage = (SimpleDraweeView) findViewById(R.id.sdv_image);

        clickCountView = (ClickTopicCountView) findViewById(R.id.view_click_count);

        // A tag image URL wins over tag text: when both are present, only the image is loaded and
        // the text view is hidden.
        if (!TextUtils.isEmpty(data.getTagUrl()) || !TextUtils.isEmpty(data.getTag())) {
            rightLayout.setVisibility(VISIBLE);
            //右上角显示的图片、文字
            if (!TextUtils.isEmpty(data.getTagUrl())) {
                Uri uri = Uri.parse(data.getTagUrl());
                ImageLoader.getInstance().displayImage(String.valueOf(uri), ivTag);
                ivTag.setVisibility(VISIBLE);
                tagTextView.setVisibility(GONE);
            } else {
                ivTag.setVisibility(GONE);
                tagTextView.setVisibility(VISIBLE);
                if (data.getTagcolor() != null && !data.getTagcolor().equals("")) {
                    // A color given as "0xFF3300" becomes "#FF3300" for Color.parseColor, which
                    // throws IllegalArgumentException on a string it cannot read.
                    tagTextView.setTextColor(Color.parseColor(data.getTagcolor().replace("0x", "#")));
                }
                if (data.getTag() != null) {
                    tagTextView.setTextContent(data.getTag());
                }
            }
        } else {
            rightLayout.setVisibility(GONE);
        }
        //集团号
        if (!TextUtils.isEmpty(data.getMenuImage()) && !TextUtils.isEmpty(data.getMenuId()) && !TextUtils.isEmpty(data.getCurrentMenuId()) && !data.getCurrentMenuId().equals(data.getMenuId())) {
            // Reached only when the menu image, menu id and current menu id are all non-empty and
            // the item's menu id differs from the current one. The badge therefore never points at
            // the menu already shown.
            chinaHaoLayout.setVisibility(VISIBLE);
            Uri uri = Uri.parse(data.getMenuImage());
            sdvImage.setImageURI(uri);
        } else {
            chinaHaoLayout.setVisibility(View.GONE);
        }
        // The listener is set even when the badge is hidden. A tap does nothing without a menu
        // URL. Otherwise it opens the object returned by getClone, setting that object's content
        // type to 6 and its URL to the menu URL instead of editing data.
        chinaHaoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!TextUtils.isEmpty(data.getMenuUrl())) {
                    NewsListData.NewsItemData model = data.getClone();
                    model.setContentType(6);
                    model.setUrl(data.getMenuUrl());
                    GoActivityUtil.goActivity(mContext, model);
                }
            }
        });

        //来源
        if (!TextUtils.isEmpty(data.getSourceName())) {
            source.setVisibility(VISIBLE);
            source.setText(data.getSourceName());
        } else {
            // An empty source only clears the text; the visibility stays as the freshly inflated
            // layout set it.
            source.setText("");
        }
        //时间
        time.setText(DateUtil.ElapsedTime(data.getPubTime(), mContext, AppUtils.isLiveNotice(data)));

        // tvTime is hidden for a zero publish time, while time always gets the ElapsedTime text,
        // zero included.
        if (data.getPubTime() != 0) {
            tvTime.setVisibility(VISIBLE);
            tvTime.setText(DateUtil.ElapsedTime(data.getPubTime(), mContext, AppUtils.isLiveNotice(data)));
        } else {
            tvTime.setVisibility(View.GONE);
        }
        // For types 9991 through 9995 the click count replaces the time view. Other types pass
        // null to clickCountView.
        if (data.getNewsType() == 9991 || data.getNewsType() == 9992 || data.getNewsType() == 9995 || data.getNewsType() == 9994 || data.getNewsType() == 9993) {
            time.setVisibility(View.GONE);
            clickCountView.setData(data);

        } else {
            time.setVisibility(VISIBLE);
            clickCountView.setData(null);
        }
        requestLayout();

    }


    /**
     * Overrides the source visibility chosen in setData. It must be called after setData, since
     * source is bound there.
     */
    public void setSource(int visible) {
        source.setVisibility(visible);
    }

    /**
     * Switches to the rlTime block and hides the plain time view. A later setData call rebuilds
     * the layout and undoes this.
     */
    public void setTimeImageShow() {
        rlTime.setVisibility(VISIBLE);
        time.setVisibility(GONE);

    }

}
