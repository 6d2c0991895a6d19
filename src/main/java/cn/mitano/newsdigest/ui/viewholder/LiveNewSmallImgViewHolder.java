/*
 * Binds one news item into a small-image list row that has a description line and one of three
 * bottom areas. updateView sets the title, first image, selection check and tag much as the
 * large-image row does. It then picks the bottom area from getLiveflage and getAuthName, shows the
 * description only when there is one, and sets a click that opens the item and recolors its title.
 * LiveNewSmallImgViewHolder_ViewBinding fills the fields first. A holder can be rebound, so views
 * a step skips keep the previous item's state.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.util.TextHighlightUtil;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.util.DiscolorationUtil;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.util.StringUtil;
import cn.mitano.newsdigest.ui.view.ContentTextView;
import cn.mitano.newsdigest.ui.view.ListBottomView;
import cn.mitano.newsdigest.ui.view.SpecialistBottomView;
import cn.mitano.newsdigest.ui.view.TagTextView;
import cn.mitano.newsdigest.ui.view.TimeSourceView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 直播-小图
 */
public class LiveNewSmallImgViewHolder extends BaseRecyclerViewHolder {

    @BindView(R.id.text_describe)
    ContentTextView describeText;
    @BindView(R.id.image)
    SimpleDraweeView simpleDraweeView;
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.root)
    RelativeLayout root;
    @BindView(R.id.view_list_bottom)
    ListBottomView listBottomView;
    @BindView(R.id.fl_tag)
    FrameLayout flTag;
    @BindView(R.id.tag_tv)
    TagTextView tagTv;
    @BindView(R.id.iv_tag)
    ImageView ivTag;
    @BindView(R.id.time_source_view)
    TimeSourceView timeSourceView;
    @BindView(R.id.check)
    ImageView check;
    @BindView(R.id.view_specialist_bottom)
    SpecialistBottomView specialistBottomView;

    public LiveNewSmallImgViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void updateView(final Context mContext, final NewsListData.NewsItemData data) {
        // An empty title leaves the previous text. A non-empty inherited mKeyword is highlighted
        // through TextHighlightUtil.
        if (!TextUtils.isEmpty(data.getTitle())) {
            if (!TextUtils.isEmpty(mKeyword)) {
                SpannableStringBuilder titleSB = TextHighlightUtil.matcherSearchContent(data.getTitle(), new String[]{mKeyword});
                titleText.setText(titleSB);
            } else {
                titleText.setText(data.getTitle());
            }
        }
        // With no images the image view is left untouched and keeps the picture from its last
        // bind.
        if (data.getImages() != null && data.getImages().size() > 0) {
            simpleDraweeView.setImageURI(Uri.parse(data.getImages().get(0)));
        }
        if (data.isSelect()) {
            check.setImageResource(R.drawable.follow_author_red);
        } else {
            check.setImageResource(R.drawable.user_collect_circle);
        }
        // A tag URL shows the tag as a loaded picture in ivTag. Otherwise the text tag is shown,
        // colored from getTagcolor with its 0x prefix turned into # for Color.parseColor.
        if (!TextUtils.isEmpty(data.getTagUrl())) {
            tagTv.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(String.valueOf(Uri.parse(data.getTagUrl())), ivTag);
            ivTag.setVisibility(View.VISIBLE);
        } else {
            ivTag.setVisibility(View.GONE);
            tagTv.setVisibility(View.VISIBLE);
            if (data.getTagcolor() != null && !data.getTagcolor().equals("")) {
                tagTv.setTextColor(Color.parseColor((data.getTagcolor().replace("0x", "#"))));
            }
            if (data.getTag() != null) {
                tagTv.setTextContent(data.getTag());
            }
        }
        // These lines run after the tag branch, so the text tag always ends up with white text on
        // white at alpha 102.
        tagTv.setBackgroundColor(Color.argb(102, 255, 255, 255));
        tagTv.setTextColor(mContext.getResources().getColor(R.color.white));
        // Exactly one of the three bottom views ends up visible. A liveflage that is null, empty
        // or anything but "1" shows the time/source view. "1" with an author name shows the
        // specialist bar, and "1" without one shows the list bottom bar. For example, liveflage
        // "0" gives the time/source view whatever getAuthName returns.
        if (StringUtil.isEmpty(data.getLiveflage()) || !TextUtils.equals("1", data.getLiveflage())) {
            listBottomView.setVisibility(View.GONE);
            specialistBottomView.setVisibility(View.GONE);
            timeSourceView.setVisibility(View.VISIBLE);
            timeSourceView.setData(data);
        } else {
            if (!TextUtils.isEmpty(data.getAuthName())) {
                listBottomView.setVisibility(View.GONE);
                timeSourceView.setVisibility(View.GONE);
                specialistBottomView.setVisibility(View.VISIBLE);
                specialistBottomView.setData(data);
            } else {
                timeSourceView.setVisibility(View.GONE);
                specialistBottomView.setVisibility(View.GONE);
                listBottomView.setVisibility(View.VISIBLE);
                listBottomView.setData(data);
                listBottomView.setType(10012, data);
                // flTag is made visible only in this branch. The other branches leave its
                // visibility as it was.
                flTag.setVisibility(View.VISIBLE);
            }
        }
        // The description view is hidden when there is no text, so the row collapses to title and
        // image.
        if (!TextUtils.isEmpty(data.getDescribe())) {
            describeText.setVisibility(View.VISIBLE);
            describeText.setText(data.getDescribe());
        } else {
            describeText.setVisibility(View.GONE);
        }
        // This captures the bound item, and a new listener replaces the old one on each bind.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoActivityUtil.goActivity(mContext, data);
                DiscolorationUtil.getInstance(mContext).insert(data.getArticleId());
                //动态设置标题灰色
                titleText.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DiscolorationUtil.getInstance(mContext).setClickColor(titleText);
                    }
                }, 1000);
            }
        });
        //初始化标题颜色
        DiscolorationUtil.getInstance(mContext).initColor(data.getArticleId(), titleText);
    }
}
