/*
 * Fills one news card from a NewsItemData. The card shows a cover image, a selection mark, an
 * optional reporter avatar and name, and a bold title. It also shows a left tag, either as a
 * remote image or as coloured text, and a divider that appears for one content and news type pair.
 * The image-loading options are built once in the constructor and used only for the tag image. The
 * bottom strip is handed to GeneralBottomView. A tap on the root opens the item through
 * GoActivityUtil. Each visibility choice sets both alternatives, so a recycled holder does not
 * keep the previous item's layout.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.util.LogUtil;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.view.GeneralBottomView;
import cn.mitano.newsdigest.ui.view.TagTextView;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class NewsEyesViewHolder extends BaseRecyclerViewHolder {

    @BindView(R.id.image)
    SimpleDraweeView simpleDraweeView;
    @BindView(R.id.root)
    FrameLayout root;
    @BindView(R.id.view_list_bottom)
    GeneralBottomView listBottomView;
    @BindView(R.id.check)
    ImageView check;

    @BindView(R.id.img_avatar)
    SimpleDraweeView img_avatar;

    @BindView(R.id.text_reporter)
    TextView reporterText;

    @BindView(R.id.text_activity_count)
    TextView activityCountText;

    @BindView(R.id.view_tag_left)
    TagTextView leftTagTextView;

    @BindView(R.id.text_title)
    TextView titleText;

    @BindView(R.id.image_tag_left)
    ImageView leftTagImg;

    @BindView(R.id.view_shu)
    View lineTopicView;

    private DisplayImageOptions options;

    public interface CallBack {
        public void activityCount(String articleId, String count);
    }

    public NewsEyesViewHolder(View itemView) {
        super(itemView);
        // No placeholder images are set here, only exact scaling, EXIF handling and memory and
        // disk caching for the tag image.
        options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true).cacheInMemory(true).cacheOnDisk(true).build();
    }

    public void updateView(final Context mContext, final NewsListData.NewsItemData data) {
        // Fresco local-resource URI for the group placeholder drawable, used when the item has no
        // images.
        Uri defUrl = new Uri.Builder()
                .scheme(UriUtil.LOCAL_RESOURCE_SCHEME)
                .path(String.valueOf(R.drawable.d_group_img))
                .build();

        // Only the first image URL is shown. A null or empty list falls back to defUrl.
        if (data.getImages() != null && data.getImages().size() > 0) {
            simpleDraweeView.setImageURI(Uri.parse(data.getImages().get(0)));
        } else {
            simpleDraweeView.setImageURI(defUrl);
        }

        listBottomView.setData(data);

        // The check mark switches between two drawables according to the item's selection flag.
        if (data.isSelect()) {
            check.setImageResource(R.drawable.follow_author_red);
        } else {
            check.setImageResource(R.drawable.user_collect_circle);
        }
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GoActivityUtil.goActivity(mContext, data);
            }
        });

        // The reporter avatar and name appear only when hasMember is exactly "1". Null, empty or
        // any other value hides both.
        if (!TextUtils.isEmpty(data.getHasMember())) {
            if (data.getHasMember().equals("1")) {
                // The avatar URI is set only when a head image URL exists. The name is set either
                // way.
                if (!TextUtils.isEmpty(data.getMemberHeadImg())) {
                    img_avatar.setImageURI(Uri.parse(data.getMemberHeadImg()));
                }
                reporterText.setText(data.getMemberName());

                img_avatar.setVisibility(View.VISIBLE);
                reporterText.setVisibility(View.VISIBLE);

            } else {
                img_avatar.setVisibility(View.GONE);
                reporterText.setVisibility(View.GONE);
            }
        } else {
            img_avatar.setVisibility(View.GONE);
            reporterText.setVisibility(View.GONE);
        }

        // The title is made bold using its current typeface on every bind.
        titleText.setTypeface(titleText.getTypeface(), Typeface.BOLD);
        titleText.setText(data.getTitle());


        // A tag image URL takes precedence over the text tag. String.valueOf on the parsed Uri
        // gives back the URL string the image loader expects.
        if (!TextUtils.isEmpty(data.getTagUrl())) {
            leftTagTextView.setVisibility(View.GONE);
            ImageLoader.getInstance().displayImage(String.valueOf(Uri.parse(data.getTagUrl())), leftTagImg, options);

            LogUtil.LogInfo("load url: " + Uri.parse(data.getTagUrl()));

            leftTagImg.setVisibility(View.VISIBLE);
        } else {
            leftTagImg.setVisibility(View.GONE);
            leftTagTextView.setVisibility(View.VISIBLE);
            // A colour such as 0xFF3300 becomes #FF3300 for Color.parseColor. A string it still
            // cannot read makes parseColor throw IllegalArgumentException.
            if (data.getTagcolor() != null && !data.getTagcolor().equals("")) {
                leftTagTextView.setTextColor(Color.parseColor(data.getTagcolor().replace("0x", "#")));
            }
            // A null tag leaves the TagTextView's existing content in place.
            if (data.getTag() != null) {
                leftTagTextView.setTextContent(data.getTag());
            }
        }

        // The divider is shown only when the content type is 8 and the news type is 9999 together.
        // Either value alone hides it.
        if ((data.getContentType() == 8) && (data.getNewsType() == 9999)) {
            lineTopicView.setVisibility(View.VISIBLE);
        } else {
            lineTopicView.setVisibility(View.GONE);
        }

    }

}
