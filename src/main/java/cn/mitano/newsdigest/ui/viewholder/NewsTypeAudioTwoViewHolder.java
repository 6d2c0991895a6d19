/*
 * Shows a second audio news layout with a selection mark, a title, a cover image and an elapsed
 * publish time. Unlike the first audio layout, it has no play toggle. A tap anywhere on the row
 * opens the item through GoActivityUtil, records its article id with DiscolorationUtil, and
 * recolours the title a second later. updateView fills the views and attaches that listener on
 * each bind.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.util.TextHighlightUtil;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.DateUtil;
import cn.mitano.newsdigest.ui.util.DiscolorationUtil;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.view.TitleTextView;

import com.facebook.drawee.view.SimpleDraweeView;

public class NewsTypeAudioTwoViewHolder extends BaseRecyclerViewHolder {

    @BindView(R.id.check)
    ImageView check;

    @BindView(R.id.layout_audio_root)
    RelativeLayout audioRootLayout;

    @BindView(R.id.title)
    TitleTextView title;

    @BindView(R.id.image)
    SimpleDraweeView image;

    public NewsTypeAudioTwoViewHolder(View itemView) {
        super(itemView);
    }

	@BindView(R.id.time)
	TextView time;

	TextView source;

    public void updateView(final Context mContext, final NewsListData.NewsItemData data) {
        // Both branches set the check drawable, so the selection state of a recycled holder is
        // always replaced.
        if (data.isSelect()) {
            check.setImageResource(R.drawable.follow_author_red);
        } else {
            check.setImageResource(R.drawable.user_collect_circle);
        }
        
        if (!TextUtils.isEmpty(data.getTitle())) {
			// When mKeyword is non-empty, the title is passed with {mKeyword} to TextHighlightUtil
			// and the highlighted span is shown. A null or empty title skips this block.
			if (!TextUtils.isEmpty(mKeyword)) {
				SpannableStringBuilder titleSB = TextHighlightUtil.matcherSearchContent(data.getTitle(), new String[]{mKeyword});
				title.setText(titleSB);
			} else {
				title.setText(data.getTitle());
			}
		}
        // DateUtil.ElapsedTime turns the item's publish time into display text using the given
        // context.
        time.setText(DateUtil.ElapsedTime(data.getPubTime(), mContext));
        // Only the first image is used. With no images the cover is not set on this bind.
        if(data.getImages() != null && data.getImages().size()>0) {
        	image.setImageURI(Uri.parse(data.getImages().get(0)));
        }

		// The title is right-aligned only for the language code "ar"; nothing is set for other
		// languages.
		if (SettingUtil.getLanguage(mContext).equals("ar")) {
			title.setGravity(Gravity.RIGHT);
		}
		audioRootLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				GoActivityUtil.goActivity(mContext, data);
                DiscolorationUtil.getInstance(mContext).insert(data.getArticleId());
                // The click colour is applied to the title 1000 ms after the article id is
                // inserted.
                title.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        DiscolorationUtil.getInstance(mContext).setClickColor(title);
                    }
                }, 1000);
			}
		});

		// initColor is called with the current article id on every bind, after the listener is
		// attached, so the title colour matches this item.
		DiscolorationUtil.getInstance(mContext).initColor(data.getArticleId(), title);

    }

}
