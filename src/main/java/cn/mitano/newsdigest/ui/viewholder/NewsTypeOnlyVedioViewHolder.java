/*
 * Binds one video news item: it shows the item's first image as a cover and, on a tap, posts the
 * first video URL on the default EventBus. updateView must run on every bind. It re-shows the
 * cover layout that an earlier tap may have hidden. It also replaces the click listener with one
 * that captures the new data and position. The overlay mengImg is shown while the cover loads, and
 * hidden when loading fails or there is no image.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.event.VideoEvent;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

/** 单独的一个视频数据的ViewHolder** */
public class NewsTypeOnlyVedioViewHolder extends BaseRecyclerViewHolder {
  @BindView(R.id.image)
  SimpleDraweeView image;
  @BindView(R.id.showview)
  FrameLayout imageLayout;
  @BindView(R.id.image_meng)
  SimpleDraweeView mengImg;

  public NewsTypeOnlyVedioViewHolder(View itemView) {
    super(itemView);
  }

  public void updateView(final NewsListData.NewsItemData data, final int position) {
    // A recycled holder may still have this layout hidden from an earlier tap, so it is made
    // visible before anything else.
    imageLayout.setVisibility(View.VISIBLE);
    if (data.getImages() != null && data.getImages().size() > 0) {
      Uri uri = Uri.parse((String) data.getImages().get(0));
      mengImg.setVisibility(View.VISIBLE);
      // The controller autoplays animated images. Only its failure callback does any work: it
      // hides the overlay so it does not sit over a missing cover.
      PipelineDraweeControllerBuilder builder =
          Fresco.newDraweeControllerBuilder()
              .setUri(uri)
              .setAutoPlayAnimations(true);
      builder.setControllerListener(new ControllerListener() {
        @Override
        public void onSubmit(String id, Object callerContext) {

        }

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable animatable) {

        }

        @Override
        public void onIntermediateImageSet(String id, Object imageInfo) {

        }

        @Override
        public void onIntermediateImageFailed(String id, Throwable throwable) {

        }

        @Override
        public void onFailure(String id, Throwable throwable) {
          mengImg.setVisibility(View.GONE);
        }

        @Override
        public void onRelease(String id) {

        }
      });


      DraweeController controller = builder.build();
      image.setController(controller);
    } else {
      image.setImageURI(Uri.parse("http"));
      mengImg.setVisibility(View.GONE);
    }

    image.setOnClickListener(
        new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            // With no video URL the tap does nothing, and the cover stays in place.
            if (data.getVideoUrls() != null && data.getVideoUrls().size() > 0) {
              VideoEvent videoEvent = new VideoEvent(0);
              videoEvent.setPostion(position);
              videoEvent.setVideoUrl(data.getVideoUrls().get(0).getVideoUrl());
              videoEvent.setArticleId(data.getArticleId());
              videoEvent.setNewsType(data.getNewsType());
              EventBus.getDefault().post(videoEvent);
              // The cover layout is hidden only after the event has been posted, and only when a
              // video URL existed.
              imageLayout.setVisibility(View.GONE);
            }
          }
        });
  }
}
