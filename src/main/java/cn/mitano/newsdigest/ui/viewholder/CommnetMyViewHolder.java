/*
 * Fills one row of the user's own comments: the avatar, name, time and text from the comment, plus
 * the title and first image of the news article it was made on. The article is parsed from the
 * comment's extra JSON with Gson, and a tap on the row opens it through GoActivityUtil. update is
 * called again for each comment a recycled row shows.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.adapter.CommentAdapter;
import cn.mitano.newsdigest.ui.data.CommentListModel;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.text.SimpleDateFormat;
import java.util.Date;

public class CommnetMyViewHolder extends BaseRecyclerViewHolder {


    @BindView(R.id.head_image)
    SimpleDraweeView headImage;
    @BindView(R.id.username)
    TextView username;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.content)
    TextView content;
    @BindView(R.id.img_article)
    ImageView articleImg;
    @BindView(R.id.text_title)
    TextView titleText;

    private Context mContext;
    private CommentAdapter.OnItemListener itemListener;
    /**
     * Article image options use the same default drawable for loading, missing and failed images,
     * and cache in memory and on disk.
     */
    private DisplayImageOptions articleOptopns;


    public CommnetMyViewHolder(View itemView, Context context, CommentAdapter.OnItemListener itemListener) {
        super(itemView);
        this.mContext = context;
        this.itemListener = itemListener;
        articleOptopns = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.pinglunmorentu)
                .showImageForEmptyUri(R.drawable.pinglunmorentu)
                .showImageOnFail(R.drawable.pinglunmorentu)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();

    }

    public void update(CommentListModel.CommentItemModel model) {


        // A null model leaves every view in the row unchanged.
        if (model != null) {

            if (model.getUser() != null) {


                if (!TextUtils.isEmpty(model.getUser().getAvatar())) {
                    headImage.setImageURI(Uri.parse(model.getUser().getAvatar()));
                } else {
                    headImage.setImageURI(Uri.parse("res:///2131165603"));

                }

                username.setText(model.getUser().getUserName());
            }

            // getCommentTime is read as epoch milliseconds and formatted as month-day hour:minute
            // in the default time zone.
            Date date = new Date(model.getCommentTime());
            SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm");
            time.setText(sdf.format(date));

            // Empty text hides the content view, so it takes no space.
            if (!TextUtils.isEmpty(model.getContent())) {
                content.setVisibility(View.VISIBLE);
                content.setText(model.getContent());
            } else {
                content.setVisibility(View.GONE);
            }

            // Without extra JSON the title, image and click listener are cleared, so a recycled
            // row does not keep the previous article's.
            if (!TextUtils.isEmpty(model.getExtra())) {

                try {

                    // Any exception from parsing or from filling the views is caught below, and
                    // the remaining steps of this block are skipped.
                    final NewsListData.NewsItemData newsItemData = new Gson().fromJson(model.getExtra(), NewsListData.NewsItemData.class);
                    titleText.setText(newsItemData.getTitle());

                    // Only the first image is shown; with no images the placeholder is shown.
                    if (newsItemData.getImages() != null && newsItemData.getImages().size() > 0) {
                        ImageLoader.getInstance().displayImage(newsItemData.getImages().get(0), articleImg, articleOptopns);
                    } else {
                        ImageLoader.getInstance().displayImage(null, articleImg, articleOptopns);
                    }

                    // The listener captures the item parsed for this bind, so each update installs
                    // a new listener that points at the current article.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            //goNews

                            GoActivityUtil.goActivity(mContext, newsItemData);

                        }
                    });

                } catch (Exception e) {
                    //不处理
                }
            } else {
                titleText.setText("");
                ImageLoader.getInstance().displayImage(null, articleImg, articleOptopns);
                itemView.setOnClickListener(null);
            }


        }
    }

}
