/*
 * A TextView that shows a video's play count and tells a CallBack whether the play icon next to it
 * should show. When attached, it shows a non-zero count already stored on the item; otherwise it
 * fetches statistics with the tag "video_count" plus the article id. A fetched count is stored
 * back on the item and decides the icon: zero, a missing data block or an error hide it, and a
 * positive count shows it. Detaching clears the text and cancels that tagged request. addCount
 * raises the stored and shown count locally.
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
import cn.mitano.newsdigest.ui.data.VideoPlayCountModel;
import cn.mitano.newsdigest.ui.model.VideoLengthSource;

public class VideoPlayView extends TextView {

    private NewsListData.NewsItemData newsItemData;

    private VideoLengthSource videoLengthSource;

    private Context mContext;

    /**
     * Optional; every use is null-checked, so a missing callback only skips the icon updates.
     */
    private CallBack callBack;

    public VideoPlayView(Context context) {
        super(context);
        mContext = context;
        initAction();
    }

    public VideoPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initAction();
    }

    public VideoPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        setText("");
        if (newsItemData != null) {
            // The tag matches the one used for getStatisticsCount below.
            VolleyManager.getInstance(mContext).getNormalQueue().cancelAll("video_count" + newsItemData.getArticleId());
        }
    }

    public void getVideoLenthNet() {
        // A count of zero counts as "not known yet", so items whose count is really zero are
        // fetched again on every attach.
        if (newsItemData != null && newsItemData.getVideoPlayCount() != 0) {
            setText("" + newsItemData.getVideoPlayCount());
            if (callBack != null) {
                callBack.showVideoIcon();
            }
        } else {
            if (newsItemData != null && !TextUtils.isEmpty(newsItemData.getVideoUrl())) {
                videoLengthSource.getStatisticsCount(newsItemData.getVideoUrl(), "video_count" + newsItemData.getArticleId(), newsItemData.getContentType(), new NetWorkCallBack() {
                    @Override
                    public void onSuccess(Object response) {
                        if (response != null) {
                            VideoPlayCountModel videoPlayCountModel = (VideoPlayCountModel) response;
                            if (videoPlayCountModel.data != null) {
                                // Zero is stored as well, but by the rule above it does not stop
                                // later fetches.
                                newsItemData.setVideoPlayCount(videoPlayCountModel.data.totalClickCount);
                                setText("" + videoPlayCountModel.data.totalClickCount);
                                // A zero count still shows the text "0" but hides the icon; a
                                // positive count also makes this view visible.
                                if (videoPlayCountModel.data.totalClickCount == 0) {
                                    if (callBack != null) {
                                        callBack.hideVideoIcon();
                                    }
                                } else {
                                    VideoPlayView.this.setVisibility(VISIBLE);
                                    if (callBack != null) {
                                        callBack.showVideoIcon();
                                    }
                                }
                            } else {
                                if (callBack != null) {
                                    callBack.hideVideoIcon();
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(ErrorConnectModel errorConnectModel) {
                        if (callBack != null) {
                            callBack.hideVideoIcon();
                        }
                    }
                });
            }
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void showVideoIcon();

        void hideVideoIcon();
    }

    /**
     * Adds one to the item's count locally, for example 41 becomes 42, and shows it. The callback
     * is not told, so the icon stays as it was. A null item makes this a no-op.
     */
    public void addCount() {
        if (newsItemData != null) {
            newsItemData.setVideoPlayCount(newsItemData.getVideoPlayCount()+1);
            setText("" + newsItemData.getVideoPlayCount());
            this.setVisibility(VISIBLE);
        }
    }
}
