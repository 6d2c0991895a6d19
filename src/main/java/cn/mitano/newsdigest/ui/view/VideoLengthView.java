/*
 * A TextView that shows a video's duration for a news item. The caller sets the item with setData;
 * attaching the view then shows the duration stored on the item, or asks for it over the network
 * with the tag "video_length" plus the article id. A fetched duration is written back into the
 * item, so later binds of the same item skip the request. Detaching clears the text and cancels
 * the tagged request on the shared Volley queue.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.model.VideoLengthModel;
import cn.mitano.newsdigest.ui.model.VideoLengthSource;

public class VideoLengthView extends TextView {

    /**
     * The view writes to this item too, storing a fetched duration in it.
     */
    private NewsListData.NewsItemData newsItemData;

    private VideoLengthSource videoLengthSource;

    private Context mContext;

    public VideoLengthView(Context context) {
        super(context);
        mContext = context;
        initAction();
    }

    public VideoLengthView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initAction();
    }

    public VideoLengthView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initAction();
    }

    private void initAction() {
        videoLengthSource = new VideoLengthSource(mContext);
    }

    public void setData(NewsListData.NewsItemData newsItemData) {
        this.newsItemData = newsItemData;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        getVideoLenthNet();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Clearing on detach stops a recycled view from showing the previous item's duration.
        setText("");
        if (newsItemData != null) {
            // The tag must match the one passed to getVideoLengthNet below, or the request is not
            // cancelled.
            VolleyManager.getInstance(mContext).getNormalQueue().cancelAll("video_length" + newsItemData.getArticleId());
        }
    }

    public void getVideoLenthNet() {
        // A non-empty duration stored on the item is shown with no network call.
        if (newsItemData != null && !TextUtils.isEmpty(newsItemData.getVideoLength())) {
            setText(newsItemData.getVideoLength());
        } else {
            if (newsItemData != null && !TextUtils.isEmpty(newsItemData.getVideoUrl())) {
                System.currentTimeMillis();
                videoLengthSource.getVideoLengthNet(newsItemData.getVideoUrl(), "video_length" + newsItemData.getArticleId(), new NetWorkCallBack() {

                    @Override
                    public void onSuccess(Object response) {
                        // A null response leaves the text as it was; any other response is cast to
                        // VideoLengthModel.
                        if (response != null) {
                            VideoLengthModel videoLengthModel = (VideoLengthModel) response;
                            if (videoLengthModel.duration != null) {
                                // Storing the duration in the item lets the next attach take the
                                // first branch.
                                newsItemData.setVideoLength(videoLengthModel.duration);
                                setText(videoLengthModel.duration);
                            } else {
                                setText("");
                            }
                        }
                    }

                    @Override
                    public void onError(ErrorConnectModel errorConnectModel) {
                    }
                });
            }
        }
    }
}
