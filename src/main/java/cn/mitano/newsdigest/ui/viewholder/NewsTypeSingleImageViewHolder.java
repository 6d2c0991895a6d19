/*
 * Binds a news item shown with one image, a title and a footer that depends on content type and
 * news type. The constructor builds the image loading options once per holder, and updateView
 * fills every view from the data on each bind. The image is fetched with ImageLoader.loadImage and
 * set from a callback rather than bound to the view. The view is tagged with the requested URL:
 * updateView clears the tag and loadImg sets it before each request. The callback applies a result
 * only if the tag still matches, then picks the scale type from the bitmap's shape.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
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
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.view.ClickTopicCountView;
import cn.mitano.newsdigest.ui.view.ListBottomView;
import cn.mitano.newsdigest.ui.view.TimeSourceView;
import cn.mitano.newsdigest.ui.view.TitleTextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

public class NewsTypeSingleImageViewHolder extends BaseRecyclerViewHolder {
  TextView time;
  TextView source;
  @BindView(R.id.title)
  TitleTextView title;
  @BindView(R.id.image)
  ImageView image;
  @BindView(R.id.root)
  RelativeLayout root;
  @BindView(R.id.check)
  ImageView check;
  /**
   * Used for every request this holder makes. It enables disk caching and disables memory caching,
   * scales exactly and honours EXIF orientation. One placeholder drawable serves for loading, an
   * empty URL and failure.
   */
  private DisplayImageOptions options;
  /**
   * Set once in the constructor; decides whether timeSourceView shows its source part.
   */
  private boolean isShow;
  @BindView(R.id.view_time_soruce)
  TimeSourceView timeSourceView;
  @BindView(R.id.view_list_bottom)
  ListBottomView listBottomView;
  @BindView(R.id.view_click_count)
  ClickTopicCountView clickTopicCountView;
  @BindView(R.id.view_shu)
  View lineTopicView;
  @BindView(R.id.layout_img)
  FrameLayout imgLayout;

  public NewsTypeSingleImageViewHolder(View itemView, boolean isShow) {
    super(itemView);
    this.isShow = isShow;
    // source is looked up by hand rather than bound, so it is resolved when the holder is built.
    source = (TextView) itemView.findViewById(R.id.source);
    options =
        new DisplayImageOptions.Builder()
            .imageScaleType(ImageScaleType.EXACTLY)
            .considerExifParams(true)
            .cacheInMemory(false)
            .cacheOnDisk(true)
            .showImageOnLoading(R.drawable.d240_175_2x)
            .showImageForEmptyUri(R.drawable.d240_175_2x)
            .showImageOnFail(R.drawable.d240_175_2x)
            .build();
  }

  public void updateView(final Context mContext, final NewsListData.NewsItemData data) {
    if (data != null) {
      // 先显示占位图，再加载新图片
      image.setImageResource(R.drawable.d240_175_2x);
      // Clearing the tag makes any callback still pending from an earlier bind fail the URL check
      // in loadImg. When this item has no images, the placeholder set above therefore stays.
      image.setTag(R.id.image, null);
      // For content type 4, the data's article id is overwritten with its project id. The click
      // handler and the read-colour store below then use the project id, and the change stays in
      // the data object itself.
      if (data.getContentType() == 4) {
        data.setArticleId(data.getProjectId());
      }

      if (data.isSelect()) {
        check.setImageResource(R.drawable.follow_author_red);
      } else {
        check.setImageResource(R.drawable.user_collect_circle);
      }

      if (!TextUtils.isEmpty(data.getTitle())) {
        if (!TextUtils.isEmpty(mKeyword)) {
          SpannableStringBuilder titleSB = TextHighlightUtil.matcherSearchContent(data.getTitle(),
                  new String[]{mKeyword});
          title.setText(titleSB);
        } else {
          title.setText(data.getTitle());
        }
      }

      if (data.getImages() != null && data.getImages().size() > 0) {
        // The image is loaded through a listener and not bound to the view, so the view is tagged
        // with its URL and a late callback for another URL is ignored.
        loadImg(image, (String) data.getImages().get(0));
      }

      root.setOnClickListener(
          new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
      DiscolorationUtil.getInstance(mContext).initColor(data.getArticleId(), title);

      timeSourceView.setData(data);

      if (SettingUtil.getLanguage(mContext).equals("ar")) {
        title.setGravity(Gravity.RIGHT);
        source.setGravity(Gravity.RIGHT);
      }
      // The source name is shown only when it is non-empty and the language is not "zh".
      if (!TextUtils.isEmpty(data.getSourceName()) && !SettingUtil.getLanguage(mContext).equals("zh")) {
        source.setVisibility(View.VISIBLE);
        source.setText(data.getSourceName());
      } else {
        source.setVisibility(View.GONE);
      }

      if (data.getContentType()==7||data.getContentType()==8||data.getContentType()==9){
        listBottomView.setData(data);
        listBottomView.setVisibility(View.VISIBLE);
        timeSourceView.setVisibility(View.GONE);
      }else {
        listBottomView.setVisibility(View.GONE);
        timeSourceView.setVisibility(View.VISIBLE);
      }

      // The flag given at construction controls whether the source part of the time/source view is
      // shown.
      if (isShow) {
        timeSourceView.setSource(View.VISIBLE);
      } else {
        timeSourceView.setSource(View.GONE);
      }

      // News type 9992 shows the divider and fills the topic count view, except under "ar" or
      // "zh". Other types make the divider INVISIBLE, which keeps its space in the layout.
      if (data.getNewsType() == 9992) {
        lineTopicView.setVisibility(View.VISIBLE);
        if (!SettingUtil.getLanguage(mContext).equals("ar") && !SettingUtil.getLanguage(mContext).equals("zh")) {
          clickTopicCountView.setData(data);
        }

      } else {
        lineTopicView.setVisibility(View.INVISIBLE);
      }

      // Type 9991 fills the topic count view under any language, but only when that view is not
      // null.
      if (data.getNewsType() == 9991&&clickTopicCountView!=null) {
        clickTopicCountView.setData(data);
      }

      // An extra 8 dp of bottom padding is added only when menu image, menu id and current menu id
      // are all non-empty and the current menu id differs from the menu id. For example, menu id
      // "a" with current "b" adds the padding; "a" with "a" does not.
      if (!TextUtils.isEmpty(data.getMenuImage())&&!TextUtils.isEmpty(data.getMenuId())&&!TextUtils.isEmpty(data.getCurrentMenuId())&&!data.getCurrentMenuId().equals(data.getMenuId())) {
        imgLayout.setPadding(0,0,0, PhoneUtil.dip2px(mContext,8));
      } else {
        imgLayout.setPadding(0,0,0,0);
      }

    }
  }

  /**
   * Tags the view with the URL before requesting it, so only the newest request for this view is
   * applied.
   */
  private void loadImg(final ImageView imageView, final String imageUrl) {
    imageView.setTag(R.id.image, imageUrl);
    ImageLoader.getInstance().loadImage(imageUrl,options,new ImageLoadingListener() {
      @Override
      public void onLoadingStarted(String s, View view) {

      }

      // Failure and cancellation do nothing, so the placeholder set in updateView stays.
      @Override
      public void onLoadingFailed(String s, View view, FailReason failReason) {

      }

      @Override
      public void onLoadingComplete(String s, View view, Bitmap bitmap) {
        // A bind for another item may have retagged the view since this request started, so a
        // stale result is dropped here.
        if (!TextUtils.equals(imageUrl, (String) imageView.getTag(R.id.image))) {
          return;
        }
        // Tall bitmaps (height greater than width) are fitted inside with 1 pixel of padding.
        // Others fill the view by cropping, with no padding. For example, a bitmap 300 wide and
        // 500 high is centred inside, while one 500 by 300 is cropped.
        if (bitmap!=null&&!bitmap.isRecycled()) {
          if (bitmap.getHeight()>bitmap.getWidth()) {
            imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            imageView.setPadding(1,1,1,1);
          } else {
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
