/*
 * Fills one large-picture news row from a NewsItemData: a selection icon, a title highlighted by
 * keyword, the first image loaded through Fresco, and either a list footer or a time/source line
 * depending on content type. A tap on the root layout opens the item, records its article id with
 * DiscolorationUtil and recolours the title a second later. Each bind passes the same id to
 * initColor. A badge shows the picture count when that count is nonzero.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.util.TextHighlightUtil;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.DiscolorationUtil;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.view.ListBottomView;
import cn.mitano.newsdigest.ui.view.TimeSourceView;
import cn.mitano.newsdigest.ui.view.TitleTextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

public class NewsTypeBigImageViewHolder extends BaseRecyclerViewHolder {
    @BindView(R.id.title)
    TitleTextView title;

    @BindView(R.id.image)
    SimpleDraweeView image;

    TextView source;

    TextView time;

    @BindView(R.id.view_list_bottom)
    ListBottomView listBottomView;

    @BindView(R.id.check)
    ImageView check;

    @BindView(R.id.view_time_soruce)
    TimeSourceView timeSourceView;

    /**
     * Not bound by annotation; updateView looks it up from itemView on every call, before
     * attaching the click listener.
     */
    RelativeLayout rootLayout;

    @BindView(R.id.ll_pic_num)
    LinearLayout llPicNum;

    @BindView(R.id.tv_pic_num)
    TextView tvPicNum;


    @BindView(R.id.move_v)
    LinearLayout move_v;

    public NewsTypeBigImageViewHolder(View itemView) {
        super(itemView);

    }

    public void updateView(final Context mContext, final NewsListData.NewsItemData data) {
        // Both branches set the icon, so a recycled row shows the current item's selection state.
        if (data.isSelect()) {
            this.check.setImageResource(
                    R.drawable.follow_author_red);
        } else {
            this.check.setImageResource(
                    R.drawable.user_collect_circle);
        }

        // A null or empty title leaves the view's existing text. A non-empty mKeyword yields a
        // spannable from TextHighlightUtil, with that keyword passed as a one-element array.
        if (!TextUtils.isEmpty(data.getTitle())) {
                if (!TextUtils.isEmpty(mKeyword)) {
                    SpannableStringBuilder titleSB = TextHighlightUtil.matcherSearchContent(data.getTitle(), new String[]{mKeyword});
                    this.title.setText(titleSB);
            } else {
                title.setText(data.getTitle());
            }
        }

        // Only the first URL is used; with a null or empty list the image view keeps the
        // controller it already had.
        if (data.getImages() != null && data.getImages().size() > 0) {
            try {
                // Decoding is resized through ResizeOptions, whose width is the display width
                // minus dip2px(mContext, 22).
                ImageRequest request = ImageRequestBuilder
                        .newBuilderWithSource(Uri.parse(data
                                .getImages().get(0)))
                        .setResizeOptions(
                                new ResizeOptions(
                                        PhoneUtil.getDisplayWidth(mContext)
                                        - PhoneUtil.dip2px(mContext, 22),
                                PhoneUtil.dip2px(mContext, 219900)))

                        .build();
                // setOldController hands the current controller to the builder so Fresco can reuse
                // it.
                DraweeController controller = Fresco
                        .newDraweeControllerBuilder().setImageRequest(request)
                        .setOldController(image.getController())
                        .setControllerListener(
                                new BaseControllerListener<ImageInfo>())
                        .build();
                image.setController(controller);
            } catch (Exception e) {

            }
        }

        rootLayout = (RelativeLayout) itemView
                .findViewById(R.id.layout_root);
        rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Order: navigation first, then the article id is stored, then setClickColor runs
                // on the title 1000 ms later.
                GoActivityUtil.goActivity(mContext, data);
                DiscolorationUtil.getInstance(mContext).insert(data.getArticleId());
                title.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DiscolorationUtil.getInstance(mContext).setClickColor(title);
                    }
                }, 1000);
            }
        });
        DiscolorationUtil.getInstance(mContext).initColor(data.getArticleId(),title);


        // Only "ar" changes the gravity; for other languages the title keeps whatever gravity it
        // had.
        if (SettingUtil.getLanguage(mContext).equals("ar")) {
            title.setGravity(Gravity.RIGHT);
        }

        timeSourceView.setData(data);

        // Content types 7, 8 and 9 show ListBottomView and hide the time/source line; other types
        // do the reverse. In both cases timeSourceView has already been given the data above.
        if (data.getContentType() == 7 || data.getContentType() == 8 || data.getContentType() == 9) {
            listBottomView.setData(data);
            listBottomView.setVisibility(View.VISIBLE);
            timeSourceView.setVisibility(View.GONE);
        } else {
            listBottomView.setVisibility(View.GONE);
            timeSourceView.setVisibility(View.VISIBLE);
        }

        if (data.getPicNumber() != 0) {
            llPicNum.setVisibility(View.VISIBLE);
            // A count of 5 becomes "5" plus the text_pic string when the language is "zh", and
            // just "5" otherwise.
            tvPicNum.setText(data.getPicNumber()+((SettingUtil.getLanguage(mContext).equals("zh"))?mContext.getResources().getString(R.string.text_pic):""));
        } else {
            llPicNum.setVisibility(View.GONE);
        }
    }

}
