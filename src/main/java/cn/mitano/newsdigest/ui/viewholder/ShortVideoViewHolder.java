/*
 * Binds one short-video card from a list: cover image, optional tag image, bold title, publish
 * time and click count. A tap opens the item through GoActivityUtil and passes the whole list with
 * the tapped index. The shared display options are built once per holder in the constructor.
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

public class ShortVideoViewHolder extends BaseRecyclerViewHolder {
    @BindView(R.id.img_video_long)
    ImageView longVideoImg;
    @BindView(R.id.img_tag)
    ImageView tagImg;
    @BindView(R.id.text_title)
    TextView titleText;
    @BindView(R.id.text_time)
    TextView timeText;
    @BindView(R.id.view_click_count)
    ClickCountView clickCountView;
    @BindView(R.id.layout_root)
    RelativeLayout rootLayout;

    private Context mContext;
    private DisplayImageOptions options;

    public ShortVideoViewHolder(View itemView, Context mContext) {
        super(itemView);

        this.mContext = mContext;
        // Images are scaled to fill the view exactly and are cached on disk but not in memory. The
        // same placeholder shows while loading, for an empty uri and when loading fails.
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(false).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.img_short_video_moren)
                .showImageForEmptyUri(R.drawable.img_short_video_moren).showImageOnFail(R.drawable.img_short_video_moren).build();
    }

    /**
     * position must be a valid index into list, or get throws. A null entry skips the whole bind,
     * so every view keeps its previous content.
     */
    public void updateView(final List<NewsListData.NewsItemData> list, final int position) {
        if (list != null&&list.get(position)!=null) {
            ImageLoader.getInstance().displayImage(list.get(position).videoImage, longVideoImg, options);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A fresh item is built instead of passing the list entry. It carries the full
                    // list, the tapped index, the entry's article id and content type 15 to
                    // goActivity.
                    NewsListData.NewsItemData model=new NewsListData.NewsItemData();
                    model.shortVideoList=list;
                    model.shortVideoPosition=position;
                    if(list.get(position)!=null) {
                        model.setArticleId(list.get(position).getArticleId());
                    }
                    model.setContentType(15);
                    GoActivityUtil.goActivity(mContext,model);
                }
            });
            if (!TextUtils.isEmpty(list.get(position).getTagUrl())) {
                tagImg.setVisibility(View.VISIBLE);

                // The tag image reuses the video options, so it shows the short-video placeholder
                // while loading and when loading fails.
                ImageLoader.getInstance().displayImage(list.get(position).getTagUrl(), tagImg, options);

            } else {
                tagImg.setVisibility(View.GONE);
            }
            titleText.getPaint().setFakeBoldText(true);
            titleText.setText(list.get(position).getTitle());
            // pubTime is multiplied by 1000L before formatting, so 1500000000 becomes
            // 1500000000000 and the product is computed as a long.
            timeText.setText(DateUtil.getMonthAndDayTime(list.get(position).getPubTime() * 1000L));

            clickCountView.setData(list.get(position));
        }
    }
}
