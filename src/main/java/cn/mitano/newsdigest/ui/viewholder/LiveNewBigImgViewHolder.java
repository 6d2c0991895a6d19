/*
 * Binds one news item into a large-image list row, with a title that can carry a highlighted
 * keyword, the first image, a selection check, a tag, a bottom bar and a click handler.
 * LiveNewBigImgViewHolder_ViewBinding fills the view fields before updateView runs. The same
 * holder can be bound again to another item, so any view a step leaves alone keeps the previous
 * item's state.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.util.TextHighlightUtil;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.util.DiscolorationUtil;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.view.ListBottomView;
import cn.mitano.newsdigest.ui.view.TagTextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 直播-大图
 */

public class LiveNewBigImgViewHolder extends BaseRecyclerViewHolder {

    @BindView(R.id.image)
    SimpleDraweeView simpleDraweeView;
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.root)
    FrameLayout root;
    @BindView(R.id.view_list_bottom)
    ListBottomView listBottomView;
    @BindView(R.id.check)
    ImageView check;
    @BindView(R.id.tag_tv)
    TagTextView tagTv;
    @BindView(R.id.iv_tag)
    ImageView ivTag;

    public LiveNewBigImgViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * mKeyword is inherited from the base holder. When it is non-empty, TextHighlightUtil returns
     * the title with that keyword marked.
     */
    @Override
    public void updateView(final Context mContext, final NewsListData.NewsItemData data) {
        // A null or empty title leaves the title view showing whatever it held before.
        if (!TextUtils.isEmpty(data.getTitle())) {
            if (!TextUtils.isEmpty(mKeyword)) {
                SpannableStringBuilder titleSB = TextHighlightUtil.matcherSearchContent(data.getTitle(), new String[]{mKeyword});
                titleText.setText(titleSB);
            } else {
                titleText.setText(data.getTitle());
            }
        }
        // Only the first image is shown; with no images the last bound item's picture is cleared.
        if (data.getImages() != null && data.getImages().size() > 0) {
            simpleDraweeView.setImageURI(Uri.parse(data.getImages().get(0)));
        } else {
            simpleDraweeView.setImageURI((Uri) null);
        }
        // This keeps the current typeface family and adds bold, and it is applied on every bind.
        titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
        if (data.isSelect()) {
            check.setImageResource(R.drawable.follow_author_red);
        } else {
            check.setImageResource(R.drawable.user_collect_circle);
        }
        // A tag image URL takes precedence: the text tag is hidden and the picture is loaded into
        // ivTag. Otherwise the image tag is hidden and the text tag shows getTag().
        if (!TextUtils.isEmpty(data.getTagUrl())) {
            tagTv.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(String.valueOf(Uri.parse(data.getTagUrl())), ivTag);
            ivTag.setVisibility(View.VISIBLE);
        } else {
            ivTag.setVisibility(View.GONE);
            tagTv.setVisibility(View.VISIBLE);
            if (data.getTagcolor() != null && !data.getTagcolor().equals("")) {
                // Color.parseColor accepts #RRGGBB or #AARRGGBB, so a value like 0xFF3300 becomes
                // #FF3300. A string it cannot parse makes it throw IllegalArgumentException.
                tagTv.setTextColor(Color.parseColor((data.getTagcolor().replace("0x", "#"))));
            }
            if (data.getTag() != null) {
                tagTv.setTextContent(data.getTag());
            }
        }
        // This runs after both branches. The tag gets a white background at alpha 102 of 255,
        // about 40 percent, and the next line sets its text white, replacing any color taken from
        // getTagcolor.
        tagTv.setBackgroundColor(Color.argb(102, 255, 255, 255));
        tagTv.setTextColor(mContext.getResources().getColor(R.color.white));
        listBottomView.setData(data);
        listBottomView.setType(10011, data);
        // A new listener is set on every bind, so a click always uses the item currently bound. It
        // opens the item through GoActivityUtil and then records its article id with
        // DiscolorationUtil.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoActivityUtil.goActivity(mContext, data);
                DiscolorationUtil.getInstance(mContext).insert(data.getArticleId());
            }
        });
    }
}
