package cn.mitano.newsdigest.ui.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.constant.ShareConstant;
import cn.mitano.newsdigest.ui.data.NewsListData;

import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

import java.util.ArrayList;
import java.util.List;

/**
 * Shares an article or video link through the social share SDK: a panel lists the platforms (and,
 * when enabled, a report entry); the web page can also name the platform itself.
 */
public class ShareUtil implements ShareConstant {

    /**
     * Platform names as the web pages and the statistics use them, by platform code 0 to 5.
     */
    private static final String[] PLATFORM_NAMES = {
            "weixinAppMessage", "weixinTimeLine", "shareWeibo", "shareQQ", "shareFaceBook", "shareTwitter"
    };
    /**
     * Panel labels by platform code 0 to 5.
     */
    private static final String[] PLATFORM_LABELS = {
            "WeChat", "WeChat Moments", "Weibo", "QQ", "Facebook", "Twitter"
    };
    private static final String REPORT_LABEL = "Report";

    /**
     * Sharing and the panel both need an Activity here; with any other context a direct share
     * shows only the error toast.
     */
    private final Context mContext;
    private AlertDialog mDialog;
    private OnShareCallBack mShareCallBack;
    private ReportCallBack mReportCallBack;
    private boolean mReportVisible;
    private String mShareType = "";

    public ShareUtil(Context context) {
        mContext = context;
    }

    public void setShareCallBack(OnShareCallBack callBack) {
        mShareCallBack = callBack;
    }

    public void setReportCallBack(ReportCallBack callBack) {
        mReportCallBack = callBack;
    }

    /**
     * Adds a report entry at the end of the panel.
     */
    public void setReportVisibility(boolean visible) {
        mReportVisible = visible;
    }

    /**
     * Name of the platform of the last share ("weixinAppMessage", "weixinTimeLine", "shareWeibo",
     * "shareQQ", "shareFaceBook", "shareTwitter"); "" before the first one.
     */
    public String getShareType() {
        return mShareType;
    }

    /**
     * Shares the item's page (shareUrl, or artUrl). When the web page asked for it (isJs) with a
     * platform code 0 to 5 (see ShareConstant), the item goes straight to that platform; otherwise
     * the panel opens and the user picks.
     */
    public void doShare(boolean isJs, int platform, NewsListData.NewsItemData item) {
        if (item == null) {
            return;
        }
        // When both are empty the url is "", which share() rejects with an error toast.
        String url = firstNonEmpty(item.getShareUrl(), item.getArtUrl());
        // Thumbnail order: share image, first article image, then the app icon address.
        String thumb = firstNonEmpty(item.getShareImgUrl(), firstImage(item), URL_APP_ICON);
        ShareContent content = new ShareContent(url, firstNonEmpty(item.getShareTitle(), item.getTitle()),
                firstNonEmpty(item.getShareContent(), item.getDescribe()), thumb);
        // A code outside 0 to 5 falls back to the panel instead of indexing past PLATFORM_NAMES.
        if (isJs && platform >= 0 && platform < PLATFORM_NAMES.length) {
            share(platform, content);
        } else {
            showPanel(content);
        }
    }

    /**
     * Opens the panel for a video: the share page when there is one, else the video itself.
     */
    public void doVideoShare(NewsListData.NewsItemData item) {
        if (item == null) {
            return;
        }
        String url = firstNonEmpty(item.getShareUrl(), item.getVideoUrl());
        // For videos the cover image is tried before the article images.
        String thumb = firstNonEmpty(item.getShareImgUrl(), item.videoImage, firstImage(item), URL_APP_ICON);
        showPanel(new ShareContent(url, firstNonEmpty(item.getShareTitle(), item.getTitle()),
                firstNonEmpty(item.getShareContent(), item.getDescribe()), thumb));
    }

    /**
     * Passes the result of a platform's share screen back to the share SDK.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The host activity forwards its results here; the share SDK needs them to complete shares
        // that return through an activity result.
        UMShareAPI.get(mContext).onActivityResult(requestCode, resultCode, data);
    }

    public void dismissDialog() {
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismiss();
        }
    }

    /**
     * The screen is being left (for instance for the platform's app): the panel closes.
     */
    public void stop() {
        dismissDialog();
    }

    /**
     * The screen is going away: closes the panel and lets it go.
     */
    public void destoryShareDialog() {
        dismissDialog();
        // Dropping the reference lets the dialog, and the activity it holds, be collected.
        mDialog = null;
    }

    private void showPanel(final ShareContent content) {
        // The panel needs a running activity; for any other context or a finishing activity
        // nothing opens and no callback fires.
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            return;
        }
        // An earlier panel is closed first, so mDialog holds at most one open panel.
        dismissDialog();
        final List<String> labels = new ArrayList<>();
        for (String label : PLATFORM_LABELS) {
            labels.add(label);
        }
        if (mReportVisible) {
            labels.add(REPORT_LABEL);
        }
        mDialog = new AlertDialog.Builder(mContext)
                .setItems(labels.toArray(new String[labels.size()]), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Indexes below PLATFORM_LABELS.length match the platform codes; the only
                        // index beyond them is the report entry, which is added last.
                        if (which < PLATFORM_LABELS.length) {
                            share(which, content);
                        } else if (mReportCallBack != null) {
                            mReportCallBack.report();
                        }
                    }
                })
                .setNegativeButton(R.string.text_cancel, null)
                .create();
        mDialog.show();
    }

    private void share(int platform, ShareContent content) {
        // Set before the checks, so getShareType names the platform even when this share fails.
        mShareType = PLATFORM_NAMES[platform];
        SHARE_MEDIA media = SharePlatformUtil.getUmPlatform(platform);
        // This path reports onShareFail just as an SDK error or a cancel does.
        if (!(mContext instanceof Activity) || media == null || TextUtils.isEmpty(content.url)) {
            ToastUtil.showToast(mContext, mContext.getString(R.string.action_error), Toast.LENGTH_SHORT);
            if (mShareCallBack != null) {
                mShareCallBack.onShareFail();
            }
            return;
        }
        UMWeb web = new UMWeb(content.url);
        web.setTitle(content.title);
        web.setDescription(content.description);
        web.setThumb(new UMImage(mContext, content.thumb));
        new ShareAction((Activity) mContext)
                .setPlatform(media)
                .withMedia(web)
                .setCallback(new UMShareListener() {
                    @Override
                    public void onStart(SHARE_MEDIA shareMedia) {
                    }

                    @Override
                    public void onResult(SHARE_MEDIA shareMedia) {
                        if (mShareCallBack != null) {
                            mShareCallBack.onShareSuccess();
                        }
                    }

                    @Override
                    public void onError(SHARE_MEDIA shareMedia, Throwable throwable) {
                        if (mShareCallBack != null) {
                            mShareCallBack.onShareFail();
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA shareMedia) {
                        // A cancel is reported as a failure, so callers cannot tell the two apart.
                        if (mShareCallBack != null) {
                            mShareCallBack.onShareFail();
                        }
                    }
                })
                .share();
    }

    private static String firstImage(NewsListData.NewsItemData item) {
        if (item.getImages() != null && !item.getImages().isEmpty()) {
            return item.getImages().get(0);
        }
        return null;
    }

    private static String firstNonEmpty(String... values) {
        for (String value : values) {
            if (!TextUtils.isEmpty(value)) {
                return value;
            }
        }
        // Returns "" rather than null when every value is null or empty.
        return "";
    }

    /**
     * What goes out: link, title, text and thumbnail address.
     */
    private static class ShareContent {
        final String url;
        final String title;
        final String description;
        final String thumb;

        ShareContent(String url, String title, String description, String thumb) {
            this.url = url;
            this.title = title;
            this.description = description;
            this.thumb = thumb;
        }
    }

    public interface OnShareCallBack {
        void onShareSuccess();

        /**
         * The share failed or was cancelled.
         */
        void onShareFail();
    }

    public interface ReportCallBack {
        /**
         * The report entry of the panel was tapped.
         */
        void report();
    }
}
