/*
 * Binds one short-video list row: a selection mark, a title (highlighted when the inherited
 * mKeyword is set), one thumbnail, and one of three bottom bars. The constructor finds the source
 * text and specialist bar by id and builds the image options once. updateView then fills the views
 * for the given item and may run again on a recycled holder, so most views get a value in both
 * branches. Thumbnails load asynchronously through loadImg, which tags the ImageView with its URL
 * so a late result reaches only a row still showing that URL.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.util.TextHighlightUtil;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.DiscolorationUtil;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.view.ListBottomView;
import cn.mitano.newsdigest.ui.view.SpecialistBottomView;
import cn.mitano.newsdigest.ui.view.TimeSourceView;
import cn.mitano.newsdigest.ui.view.TitleTextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

/**
 * 短视频列表item
 *
 * @fileName NewsTypeSmallVedioViewHolder.java
 */
public class NewsTypeSmallVedioViewHolder extends BaseRecyclerViewHolder {
    @BindView(R.id.check)
    ImageView check;
    @BindView(R.id.title)
    TitleTextView title;
    @BindView(R.id.image)
    ImageView image;
    /**
     * Found by id in the constructor rather than bound; updateView shows it only for a non-empty
     * source name when the language is not "zh", and an author name hides it again.
     */
    TextView source;
    TextView time;
    @BindView(R.id.view_time_soruce)
    TimeSourceView timeSourceView;
    /**
     * Looked up in the constructor; shown only when the item has an author name and its content
     * type is not 7, 8 or 9.
     */
    SpecialistBottomView specialistBottomView;

    @BindView(R.id.view_list_bottom)
    ListBottomView listBottomView;
    /**
     * Built once per holder and reused for every thumbnail request this holder makes.
     */
    private DisplayImageOptions options;     // 图片显示配置
    /**
     * Set by the creator and fixed for the holder's life; it decides whether timeSourceView shows
     * its source part, whichever bottom bar is visible.
     */
    private boolean isShow;

    @BindView(R.id.layout_root)
    RelativeLayout rootLayout;

    public NewsTypeSmallVedioViewHolder(View itemView, boolean isShow) {
        super(itemView);
        this.isShow = isShow;
        source = (TextView) itemView.findViewById(R.id.source);
        specialistBottomView = (SpecialistBottomView) itemView.findViewById(R.id.view_specialist_bottom);
        // RGB_565 stores 2 bytes per pixel instead of ARGB_8888's 4, so a 480x350 bitmap takes
        // 336,000 bytes rather than 672,000; EXACTLY scales the decode to the target size, and one
        // placeholder drawable covers loading, empty URI and failure.
        options = new DisplayImageOptions.Builder()//初始化图片加载配置参数
                .imageScaleType(ImageScaleType.EXACTLY)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .considerExifParams(true)
                .cacheInMemory(false)    //不启动内存缓存
                .cacheOnDisk(true)        //启用外存缓存
                .showImageOnLoading(R.drawable.d240_175_2x)    //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.d240_175_2x)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.d240_175_2x)    //设置图片加载/解码过程中错误时候显示的图片
                .build();
    }

    //设置View
    public void updateView(final Context mContext, final NewsListData.NewsItemData data) {
        // Selected items show follow_author_red and others user_collect_circle, set on every bind
        // so a recycled row never keeps the old mark.
        if (data.isSelect()) {
            check.setImageResource(R.drawable.follow_author_red);
        } else {
            check.setImageResource(R.drawable.user_collect_circle);
        }
        // An empty title skips both the text and the Russian line capping below.
        if (!TextUtils.isEmpty(data.getTitle())) {
            if (!TextUtils.isEmpty(mKeyword)) {
                SpannableStringBuilder titleSB = TextHighlightUtil.matcherSearchContent(data.getTitle(), new String[]{mKeyword});
                title.setText(titleSB);
            } else {
                title.setText(data.getTitle());
            }


            // For Russian only, after layout the title is capped to the lines it actually fills
            // when that is fewer than three.
            if (SettingUtil.getLanguage(mContext).equals("ru")) {
                // The layouts' three lines come back first, so a cap from an earlier, shorter
                // title does not cut this one.
                title.setMaxLines(3);
                final ViewTreeObserver observer = title.getViewTreeObserver();
                // The listener removes itself after its first call, so it measures once per bind
                // and later layouts do not shrink the cap again.
                observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                    @Override
                    public void onGlobalLayout() {
                        // Lines are height divided by line height, plus one when the leftover is
                        // at least the text size. E.g. line height 40, text size 24: height 100
                        // gives 2 with leftover 20 < 24, so maxLines becomes 2; height 60 gives 1
                        // with leftover 20, so maxLines becomes 1.
                        int line = title.getHeight() / title.getLineHeight();
                        if (title.getHeight() - (title.getLineHeight() * line) >= title.getTextSize()) {
                            line = line + 1;
                        }
                        if (line < 3) {
                            title.setMaxLines(line);
                        }
                        title.getViewTreeObserver().removeGlobalOnLayoutListener(this);

                    }
                });
            }
        }
        //点击item
        rootLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                GoActivityUtil.goActivity(mContext, data);
                // The article id is recorded with DiscolorationUtil right after navigation, and
                // the title is recolored 1000 ms later through title.postDelayed.
                DiscolorationUtil.getInstance(mContext).insert(data.getArticleId());
                //根据动静止改变title颜色
                title.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        DiscolorationUtil.getInstance(mContext).setClickColor(title);
                    }
                }, 1000);

            }
        });
        // Runs on every bind, so the title color follows this article id rather than whatever the
        // recycled row last showed.
        DiscolorationUtil.getInstance(mContext).initColor(data.getArticleId(), title);
        timeSourceView.setData(data);
        // Right gravity is set only for Arabic; no other branch here sets the title's gravity.
        if (SettingUtil.getLanguage(mContext).equals("ar")) {
            title.setGravity(Gravity.RIGHT);
        }
        //有来源，把来源也显示  我们显示中文的时候就不显示
        if (!TextUtils.isEmpty(data.getSourceName()) && !SettingUtil.getLanguage(mContext).equals("zh")) {
            source.setVisibility(View.VISIBLE);
            source.setText(data.getSourceName());
        } else {
            source.setVisibility(View.GONE);
        }

        //不同的状态显示不同的底
        if (data.getContentType() == 7
                || data.getContentType() == 8
                || data.getContentType() == 9) {
            listBottomView.setData(data);
            listBottomView.setVisibility(View.VISIBLE);
            timeSourceView.setVisibility(View.GONE);
            specialistBottomView.setVisibility(View.GONE);
        } else {
            listBottomView.setVisibility(View.GONE);
            // An author name shows the specialist bar and hides both the time line and the source.
            if (!TextUtils.isEmpty(data.getAuthName())) {
                specialistBottomView.setData(data);
                specialistBottomView.setVisibility(View.VISIBLE);
                timeSourceView.setVisibility(View.GONE);
                source.setVisibility(View.GONE);
            } else {
                timeSourceView.setVisibility(View.VISIBLE);
                specialistBottomView.setVisibility(View.GONE);
            }
        }

        // Applied after the bar choice, so it holds whichever bottom bar ended up visible.
        if (isShow) {
            timeSourceView.setSource(View.VISIBLE);
        } else {
            timeSourceView.setSource(View.GONE);
        }

        //加载图片
        image.setTag(R.id.image, null);
        if (data.getImages() != null && data.getImages().size() > 0) {
            // Only the first image is used. With no images the placeholder replaces whatever a
            // previous bind put there.
            loadImg(image, data.getImages().get(0));
        } else {
            image.setImageResource(R.drawable.d240_175_2x);
        }
    }

    /**
     * 新加载图片
     *
     * @param imageView
     * @param imageUrl
     */
    private void loadImg(final ImageView imageView, final String imageUrl) {
        // The tag must be set before the request starts, because onLoadingComplete compares it
        // with the URL the request was made for.
        imageView.setTag(R.id.image, imageUrl);
        ImageLoader.getInstance().loadImage(imageUrl, options, new ImageLoadingListener() {
            // Start, failure and cancel do nothing, so a failed load leaves the view showing what
            // it had before.
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {

            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                // A late result for a URL this view is no longer bound to is dropped.
                if (!TextUtils.equals(imageUrl, (String) imageView.getTag(R.id.image))) {
                    return;
                }
                // A null or recycled bitmap is skipped, leaving the current image in place.
                if (bitmap != null && !bitmap.isRecycled()) {
                    // Portrait bitmaps fit inside with 1-pixel padding; landscape or square ones
                    // are center-cropped with the padding reset. E.g. 300x400 is fitted, while
                    // 400x300 and 400x400 are cropped.
                    if (bitmap.getHeight() > bitmap.getWidth()) {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        imageView.setPadding(1, 1, 1, 1);
                    } else {
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setPadding(0, 0, 0, 0);
                    }
                    imageView.setImageBitmap(bitmap);
                }
            }

            @Override
            public void onLoadingCancelled(String s, View view) {

            }
        });
    }

}
