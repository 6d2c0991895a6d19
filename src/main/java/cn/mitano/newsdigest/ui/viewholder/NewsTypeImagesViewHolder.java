/*
 * Binds a three-picture news row: a selection icon, a keyword-highlighted title, up to three
 * images loaded through Universal Image Loader, and one footer picked by content type and author
 * name. Each image view is tagged with the URL it is waiting for, and loadImg's callback applies a
 * bitmap only while that tag still matches. This keeps recycled rows from showing another item's
 * pictures. Portrait bitmaps are fitted inside the view with a 1-pixel inset; others are cropped
 * to fill. A tap on the root layout opens the item, records its article id and recolours the title
 * one second later.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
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

public class NewsTypeImagesViewHolder extends BaseRecyclerViewHolder {
    @BindView(R.id.title)
    TitleTextView title;

    @BindView(R.id.image1)
    ImageView image1;

    @BindView(R.id.image2)
    ImageView image2;

    @BindView(R.id.image3)
    ImageView image3;

    TextView source;

    TextView time;

    @BindView(R.id.view_list_bottom)
    ListBottomView listBottomView;

    @BindView(R.id.view_specialist_bottom)
    SpecialistBottomView specialistBottomView;

    @BindView(R.id.check)
    ImageView check;

    @BindView(R.id.view_time_soruce)
    TimeSourceView timeSourceView;

    @BindView(R.id.layout_root)
    RelativeLayout rootLayout;

    @BindView(R.id.rl_pic_num)
    RelativeLayout rlPicNum;

    @BindView(R.id.tv_pic_num)
    TextView tvPicNum;

    private DisplayImageOptions options;

    public NewsTypeImagesViewHolder(View itemView) {
        super(itemView);
        // Shared by every loadImg call on this holder: exact scaling, EXIF rotation honoured, no
        // memory cache but disk cache on, and the d220_160_2x drawable configured for loading,
        // empty URI and failure.
        options = new DisplayImageOptions.Builder().imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true).cacheInMemory(false).cacheOnDisk(true)
                .showImageOnLoading(R.drawable.d220_160_2x).showImageForEmptyUri(R.drawable.d220_160_2x).showImageOnFail(R.drawable.d220_160_2x).build();
    }

    public void updateView(final Context mContext ,final NewsListData.NewsItemData data) {
        // Both branches set the icon, so it matches the current item's isSelect after every bind.
        if (data.isSelect()) {
            this.check.setImageResource(
                    R.drawable.follow_author_red);
        } else {
            this.check.setImageResource(
                    R.drawable.user_collect_circle);
        }

        // A null or empty title leaves the previous text in place; a non-empty mKeyword highlights
        // it via TextHighlightUtil.
        if (!TextUtils.isEmpty(data.getTitle())) {
            if (!TextUtils.isEmpty(mKeyword)) {
                SpannableStringBuilder titleSB = TextHighlightUtil.matcherSearchContent(data.getTitle(), new String[]{mKeyword});
                this.title.setText(titleSB);
            } else {
                title.setText(data.getTitle());
            }
        }

        // Each of the three image slots is filled only if the list has an image for it; slots
        // beyond the list size show the placeholder.
        image1.setTag(null);
        // Clearing the tags before loading means any load still running from this view's previous
        // bind fails the tag check in loadImg.
        image1.setImageResource(R.drawable.d220_160_2x);
        image2.setTag(null);
        image2.setImageResource(R.drawable.d220_160_2x);
        image3.setTag(null);
        image3.setImageResource(R.drawable.d220_160_2x);
        // Example: a list of two URLs loads image1 and image2 while image3 keeps the placeholder;
        // a null list loads nothing.
        if (data.getImages() != null) {
            if (data.getImages().size() > 0) {
                loadImg(image1, data.getImages().get(0));
            }
            if (data.getImages().size() > 1) {
                loadImg(image2, data.getImages().get(1));
            }
            if (data.getImages().size() > 2) {
                loadImg(image3, data.getImages().get(2));
            }
        }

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
        // Given the current article id on every bind, the same id the click stores with insert.
        DiscolorationUtil.getInstance(mContext).initColor(data.getArticleId(), title);



        if (SettingUtil.getLanguage(mContext).equals("ar")) {
            title.setGravity(Gravity.RIGHT);
        }

        // Content types 7, 8 and 9 show only ListBottomView and also hide the picture count;
        // timeSourceView gets no setData on this path.
        if (data.getContentType() == 7 || data.getContentType() == 8 || data.getContentType() == 9) {
            listBottomView.setData(data);
            listBottomView.setVisibility(View.VISIBLE);
            timeSourceView.setVisibility(View.GONE);
            specialistBottomView.setVisibility(View.GONE);
            rlPicNum.setVisibility(View.GONE);
        } else {
            listBottomView.setVisibility(View.GONE);
            // For other types, a non-empty author name selects the specialist footer; otherwise
            // the time/source line is filled and shown.
            if (!TextUtils.isEmpty(data.getAuthName())){
                specialistBottomView.setData(data);
                // Only one of the specialist footer and the time/source line is shown at a time.
                specialistBottomView.setVisibility(View.VISIBLE);
                timeSourceView.setVisibility(View.GONE);
            }else{
                specialistBottomView.setVisibility(View.GONE);
                timeSourceView.setData(data);
                timeSourceView.setVisibility(View.VISIBLE);
            }
            if (data.getPicNumber() != 0){
                rlPicNum.setVisibility(View.VISIBLE);
                // Example: 3 pictures give "3" followed by the text_pic string when the language
                // is "zh", and plain "3" otherwise.
                tvPicNum.setText(data.getPicNumber()+((SettingUtil.getLanguage(mContext).equals("zh"))?mContext.getResources().getString(R.string.text_pic):""));
            }else{
                rlPicNum.setVisibility(View.GONE);
            }
        }
    }
    /**
     * @param imageView
     * @param img 网络地址
     * 加载网络图片
     */
    private void loadImg(final ImageView imageView, final String img){
        // Set before the request so the callback can compare the view's tag against this URL.
        imageView.setTag(img);
        // loadImage only fetches the bitmap, and the view changes only in onLoadingComplete. A
        // failed or cancelled load therefore leaves the placeholder set in updateView.
        ImageLoader.getInstance().loadImage(img, options, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {

            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                if (bitmap != null ) {
                    if(bitmap.isRecycled()){
                        return;
                    }
                    // A result for a URL the view is no longer bound to is dropped.
                    if(imageView.getTag() != img){
                        return;
                    }
                    if(bitmap.getHeight() > bitmap.getWidth()){//竖图完整显示并留出内边距
                        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        imageView.setPadding(1,1,1,1);
                    }else{
                        // A square bitmap, for example 200 by 200, is not taller than wide, so it
                        // is cropped with no padding.
                        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                        imageView.setPadding(0,0,0,0);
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
