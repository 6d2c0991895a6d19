/*
 * Fills a big-image news row: the first image, a title with optional keyword highlighting, the
 * time and source line, and a selection icon. Tapping the row opens the article.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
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
import cn.mitano.newsdigest.ui.view.TimeSourceView;

import com.facebook.drawee.view.SimpleDraweeView;

public class LiveNewBigImgTwoViewHolder extends BaseRecyclerViewHolder {


    @BindView(R.id.image)
    SimpleDraweeView simpleDraweeView;
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.root)
    FrameLayout root;
    @BindView(R.id.time_source_view)
    TimeSourceView timeSourceView;
    @BindView(R.id.check)
    ImageView check;


    public LiveNewBigImgTwoViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * With no images or an empty title, the image or title view is left as it was. When mKeyword
     * is non-empty, the title goes through TextHighlightUtil.matcherSearchContent with that single
     * keyword; otherwise it is set as plain text.
     */
    public void updateView(final Context mContext, final NewsListData.NewsItemData data) {
        if (data.getImages() != null && data.getImages().size() > 0) {
            simpleDraweeView.setImageURI(Uri.parse(data.getImages().get(0)));
        }

        if (!TextUtils.isEmpty(data.getTitle())) {
            if (!TextUtils.isEmpty(mKeyword)) {
                SpannableStringBuilder titleSB = TextHighlightUtil.matcherSearchContent(
                        data.getTitle(),
                        new String[]{mKeyword}
                );
                titleText.setText(titleSB);
            } else {
                titleText.setText(data.getTitle());
            }
        }

        // The time and source view receives the item first, then setSource(8), then its time icon
        // is switched on.
        timeSourceView.setData(data);
        timeSourceView.setSource(8);
        timeSourceView.setTimeImageShow();
        // data.isSelect() chooses the red check icon over the plain circle.
        if (data.isSelect()) {
            check.setImageResource(R.drawable.follow_author_red);
        } else {
            check.setImageResource(R.drawable.user_collect_circle);
        }

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap opens the item through GoActivityUtil and then records its article id with
                // DiscolorationUtil.
                GoActivityUtil.goActivity(mContext, data);
                DiscolorationUtil.getInstance(mContext).insert(data.getArticleId());
            }
        });
    }
}
