/*
 * Binds one long-video card from a list of news items: a cover image, an optional tag image, a
 * bold title, a month-and-day date and a click-count view. Tapping the card opens the detail
 * screen with content type 15. It hands that screen the whole list and this position so it can
 * move between neighbouring videos.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.util.DateUtil;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.view.ClickCountView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

public class LongVideoViewHolder extends BaseRecyclerViewHolder {
    @BindView(R.id.layout_root)
    RelativeLayout rootLayout;
    @BindView(R.id.img_video_long)
    ImageView longVideoImg;
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.text_time)
    TextView timeText;
    @BindView(R.id.view_click_count)
    ClickCountView clickCountView;
    @BindView(R.id.img_tag)
    ImageView tagImg;

    private Context mContext;
    private DisplayImageOptions options;

    public LongVideoViewHolder(View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;
        // Caches on disk only; the short-video placeholder shows while loading, for an empty URL
        // and on failure, and the same options load the tag image.
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.img_short_video_moren)
                .showImageForEmptyUri(R.drawable.img_short_video_moren)
                .showImageOnFail(R.drawable.img_short_video_moren)
                .build();
    }


    public void updateView(final List<NewsListData.NewsItemData> list, final int position) {
        // position must lie within the list's bounds; a null list or a null entry leaves the views
        // unchanged.
        if (list != null && list.get(position) != null) {
            ImageLoader.getInstance().displayImage(list.get(position).videoImage, longVideoImg, options);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    NewsListData.NewsItemData model = new NewsListData.NewsItemData();
                    //长视频传给详情一个视频集合和当前位置
                    model.shortVideoList = list;
                    // The detail screen receives the same list object and this index, plus the
                    // article id of the entry being opened.
                    model.shortVideoPosition = position;
                    if (list.get(position) != null){
                        model.setArticleId(list.get(position).getArticleId());
                    }
                    model.setContentType(15);
                    GoActivityUtil.goActivity(mContext, model);
                }
            });
            // The tag image is shown only when the entry has a tag URL; otherwise it is hidden so
            // a recycled row drops the previous tag.
            if (!TextUtils.isEmpty(list.get(position).getTagUrl())) {
                tagImg.setVisibility(View.VISIBLE);
                ImageLoader.getInstance().displayImage(list.get(position).getTagUrl(), tagImg, options);
            } else {
                tagImg.setVisibility(View.GONE);
            }

            // Fake bold thickens the title strokes without needing a bold font.
            titleText.getPaint().setFakeBoldText(true);
            titleText.setText(list.get(position).getTitle());
            // pubTime is in seconds; the long cast makes the multiplication run in long
            // arithmetic, since e.g. 1,700,000,000 × 1000 is far past the int limit of
            // 2,147,483,647.
            timeText.setText(DateUtil.getMonthAndDayTime((long) list.get(position).getPubTime() * 1000));
            clickCountView.setData(list.get(position));
        }
    }
}
