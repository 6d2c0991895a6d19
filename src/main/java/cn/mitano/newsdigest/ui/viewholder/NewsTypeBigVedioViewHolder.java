/*
 * Binds one video news row: a title with optional keyword highlight, a cover image loaded by
 * Fresco with an overlay shown while a cover exists, a description line and a
 * BigVideoBottomTagView footer. Tapping the cover posts a VideoEvent on the default EventBus
 * carrying the row position, video URL and article id, hides the cover layer and calls addCount on
 * the footer. Tapping the title opens the item through GoActivityUtil instead. Both taps report a
 * "video_click" statistic through the holder's VideoLengthSource when the video URL is non-empty.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.util.TextHighlightUtil;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.event.VideoEvent;
import cn.mitano.newsdigest.ui.model.VideoLengthSource;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.view.BigVideoBottomTagView;
import cn.mitano.newsdigest.ui.view.TitleTextView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.EventBus;

public class NewsTypeBigVedioViewHolder extends BaseRecyclerViewHolder {
    private Context mContext;
    @BindView(R.id.title)
    TitleTextView title;

    TextView source;

    TextView time;

    @BindView(R.id.view_list_bottom)
    BigVideoBottomTagView listBottomView;

    @BindView(R.id.image)
    SimpleDraweeView image;

    @BindView(R.id.image_meng)
    SimpleDraweeView mengImg;

    @BindView(R.id.img_play)
    ImageView playImg;

    @BindView(R.id.showview)
    FrameLayout imageLayout;
    @BindView(R.id.text_des)
    TextView desText;

    /**
     * Created once in the constructor from the holder's context, so every bind of this holder
     * reports clicks through the same instance.
     */
    private VideoLengthSource videoLengthSource;

    public NewsTypeBigVedioViewHolder(View itemView, Context mContext) {
        super(itemView);
        this.mContext = mContext;
        videoLengthSource = new VideoLengthSource(mContext);
    }

    public void updateView(final NewsListData.NewsItemData data,final int position) {

        if (!TextUtils.isEmpty(data.getTitle())) {
            if (!TextUtils.isEmpty(mKeyword)) {
                SpannableStringBuilder titleSB = TextHighlightUtil.matcherSearchContent(data.getTitle(), new String[]{mKeyword});
                this.title.setText(titleSB);
            } else {
                title.setText(data.getTitle());
            }
        }

        // A cover tap hides this layer, so each bind makes it visible again for the new item.
        imageLayout.setVisibility(View.VISIBLE);
        if (data.getImages() != null && data.getImages().size() > 0) {
            // The overlay is shown up front and hidden again only if Fresco reports that the final
            // load failed.
            mengImg.setVisibility(View.VISIBLE);
            Uri uri = Uri.parse(data
                    .getImages().get(0));
            // setAutoPlayAnimations(true) starts an animated cover as soon as it is set; of the
            // listener callbacks, only onFailure acts.
            DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri)
                    .setAutoPlayAnimations(true)
                    .setControllerListener(new ControllerListener() {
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
                    })
                    .build();
            image.setController(controller);
        } else {
            // Without images, the view is given the URI "http" in place of the earlier cover, and
            // the overlay is hidden.
            image.setImageURI(Uri.parse("http"));
            mengImg.setVisibility(View.GONE);
        }


        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps run in order: the event is posted, the cover layer is hidden, the footer
                // count is bumped, then the statistic is sent if a URL exists. The position
                // captured is the one passed to this bind.
                VideoEvent videoEvent = new VideoEvent(0);
                videoEvent.setPostion(position);
                videoEvent.setVideoUrl(data.getVideoUrl());
                videoEvent.setArticleId(data.getArticleId());
                EventBus.getDefault().post(videoEvent);
                imageLayout.setVisibility(View.GONE);
                listBottomView.addCount();
                if (!TextUtils.isEmpty(data.getVideoUrl())) {
                    videoLengthSource.statisticsAddNet(data.getVideoUrl(), "video_click");
                }
            }
        });
        title.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Here the statistic is sent before navigation, and the count bump comes last.
                if (!TextUtils.isEmpty(data.getVideoUrl())) {
                    videoLengthSource.statisticsAddNet(data.getVideoUrl(), "video_click");
                }
                GoActivityUtil.goActivity(mContext, data);
                listBottomView.addCount();
            }
        });

        if (SettingUtil.getLanguage(mContext).equals("ar")) {
            title.setGravity(Gravity.RIGHT);
        }

        listBottomView.setData(data);
        // vsubtitle is read directly as a field; TextView shows a null value as empty text.
        desText.setText(data.vsubtitle);
    }

}
