/*
 * Shows the author strip under a news item. Each setData call inflates a fresh layout, choosing
 * the _ar variant when the saved language is "ar", and swaps it in as this view's only child. It
 * then fills in the author avatar, the name, the elapsed publish time and a tag that is either a
 * remote image or colored text. The child views are looked up again on every call, so these fields
 * only hold views after the first setData.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.AppUtils;
import cn.mitano.newsdigest.ui.util.DateUtil;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.squareup.picasso.Picasso;

public class SpecialistBottomView extends LinearLayout {
    private Context mContext;
    private SimpleDraweeView sdvSpecialHead;
    private TextView tvSpecialName;
    private TextView tvTime;
    private ImageView ivTag;
    private TagTextView ttvTag;

    public SpecialistBottomView(Context context) {
        super(context);
        mContext = context;
        initView();
    }


    /**
     * Constructors used from XML build no children; the view stays empty until setData runs.
     */
    public SpecialistBottomView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public SpecialistBottomView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    private void initView() {

    }

    public void setData(final NewsListData.NewsItemData data) {
        View v;
        // The language setting picks which of the two layout resources is inflated, and both must
        // define the same view ids used below.
        if (!SettingUtil.getLanguage(mContext).equals("ar")) {
            v = LayoutInflater.from(mContext).inflate(R.layout.view_specialist_bottom, null);
        } else {
            v = LayoutInflater.from(mContext).inflate(R.layout.view_specialist_bottom_ar, null);
        }
        // Old children are cleared before adding the new layout, so repeated setData calls on a
        // reused view do not stack strips.
        this.removeAllViews();
        this.addView(v);
        sdvSpecialHead = (SimpleDraweeView) findViewById(R.id.sdv_specialist_head);
        tvSpecialName = (TextView) findViewById(R.id.tv_specialist_name);
        tvTime = (TextView) findViewById(R.id.tv_time);
        ivTag = (ImageView) findViewById(R.id.iv_tag);
        ttvTag = (TagTextView) findViewById(R.id.ttv_tag);

        tvSpecialName.setText(data.getAuthName());

        // With no avatar URL the bundled live_editor drawable is shown instead.
        if (!TextUtils.isEmpty(data.getAuthImage())) {
            sdvSpecialHead.setImageURI(Uri.parse(data.getAuthImage()));
        } else {
            sdvSpecialHead.setImageResource(R.drawable.live_editor);
        }

        if(!TextUtils.isEmpty(data.getPubTime()+"")) {
            tvTime.setText(DateUtil.ElapsedTime(data.getPubTime(), mContext, AppUtils.isLiveNotice(data)));
        }

        // Click handlers are attached only when the item has an author id, so authorless items are
        // not tappable.
        if(!TextUtils.isEmpty(data.getAuthId())) {
            if(tvSpecialName != null && sdvSpecialHead != null) {
                tvSpecialName.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GoActivityUtil.goSpecialistActivity(mContext,data);
                    }
                });
                sdvSpecialHead.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        GoActivityUtil.goSpecialistActivity(mContext,data);
                    }
                });
            }
        }
        // Exactly one of the tag image and the tag text is visible: an image URL wins and is
        // loaded by Picasso; otherwise the text tag is shown.
        if (!TextUtils.isEmpty(data.getTagUrl())) {
            ivTag.setVisibility(VISIBLE);
            ttvTag.setVisibility(GONE);
            Picasso.with(mContext).load(data.getTagUrl()).into(ivTag);
        } else {
            ivTag.setVisibility(GONE);
            ttvTag.setVisibility(VISIBLE);
            // A color such as "0xFF3300" becomes "#FF3300" for Color.parseColor, which throws
            // IllegalArgumentException if the string still does not parse.
            if (data.getTagcolor() != null && !data.getTagcolor().equals(""))
                ttvTag.setTextColor(Color.parseColor(data.getTagcolor().replace("0x", "#")));
            if (data.getTag() != null)
                ttvTag.setTextContent(data.getTag());
        }
    }
}
