/*
 * Shows one news item in a web view, with an optional header video player, a bottom bar for
 * comments, sharing and collecting, and statistics for reading, sharing, collecting and
 * commenting. initData reads the url and item from the bundle and builds helpers. initView needs
 * those helpers to create the presenter and the share and collect helpers. initActions then wires
 * every listener and starts the presenter. onCreate either restores saved web state or calls
 * loadUrl. loadUrl loads a URL directly, or for items with a body or video-article URL fetches the
 * HTML on a background thread and hands it to the main thread through handler. The presenter calls
 * back through the view interface with loading state, share data, comment counts, errors and
 * camera uploads. shareData, once it arrives, is preferred over the passed-in mData.
 */
package cn.mitano.newsdigest.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.util.LibIOUtil;
import cn.mitano.newsdigest.net.util.LogUtil;
import cn.mitano.newsdigest.ui.constant.MainListConstant;
import cn.mitano.newsdigest.ui.contract.NewsDetailContract;
import cn.mitano.newsdigest.ui.data.CollectStatisticsModel;
import cn.mitano.newsdigest.ui.data.CommentListModel;
import cn.mitano.newsdigest.ui.data.CommentStaticticsModel;
import cn.mitano.newsdigest.ui.data.CommonShareStaticsModel;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.OpenNewsStatisticsModel;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.event.BaseEvent;
import cn.mitano.newsdigest.ui.event.LoginEvent;
import cn.mitano.newsdigest.ui.model.StatisticsSource;
import cn.mitano.newsdigest.ui.presenter.CommonNewsPresenter;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.sharedpreferences.SubscribeUtil;
import cn.mitano.newsdigest.ui.sharedpreferences.WebPostionSharepreferences;
import cn.mitano.newsdigest.ui.util.AppUtil;
import cn.mitano.newsdigest.ui.util.CollectUtil;
import cn.mitano.newsdigest.ui.util.HtmlJsonUtil;
import cn.mitano.newsdigest.ui.util.ImageCenterInstanceUtil;
import cn.mitano.newsdigest.ui.util.JsUtIl;
import cn.mitano.newsdigest.ui.util.KeyBoardUtil;
import cn.mitano.newsdigest.ui.util.LoadingUtil;
import cn.mitano.newsdigest.ui.util.NetUtil;
import cn.mitano.newsdigest.ui.util.OpenFileChooserHelper;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.util.ShareUtil;
import cn.mitano.newsdigest.ui.util.ToastUtil;
import cn.mitano.newsdigest.ui.util.whitelist.WebViewWhitelistUtil;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.view.PermissionsDialog;
import cn.mitano.newsdigest.ui.view.ReportPopView;
import cn.mitano.newsdigest.ui.view.TitleBar;
import cn.mitano.newsdigest.ui.view.VideoItemView;
import cn.mitano.newsdigest.ui.view.dragimage.DragViewGroup;
import cn.mitano.newsdigest.ui.view.dragimage.ViewImageFragment;
import cn.mitano.newsdigest.ui.view.js.JsWebView;
import cn.mitano.newsdigest.ui.widget.CommentView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.qq.e.ads.banner.ADSize;
import com.qq.e.ads.banner.AbstractBannerADListener;
import com.qq.e.ads.banner.BannerView;
import com.qq.e.comm.util.AdError;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * 文件说明：通用新闻详情
 */
@RuntimePermissions
public class CommonNewsDetailActivity extends BaseTintActivity implements NewsDetailContract.CommomnView, ShareUtil.OnShareCallBack, CollectUtil.OnCollectCallBack, DragViewGroup.IBrowserCloseView {
    @BindView(R.id.title_view)
    TitleBar titleBar;
    @BindView(R.id.root)
    RelativeLayout rootLayout;
    @BindView(R.id.back)
    ImageView backImg;
    @BindView(R.id.error_view)
    NetWorkErrorView errorView;
    //视频播放相关
    @BindView(R.id.video_view)
    VideoItemView videoItemView;
    @BindView(R.id.img_play)
    ImageView playImg;
    @BindView(R.id.web_layout)
    RelativeLayout webLayout;
    /**
     * Header player for the item's own video, used when the item has both a video URL and a
     * video-article URL. It is separate from videoItemView, which playVideo fills from page script
     * and shows in landscape.
     */
    @BindView(R.id.top_video)
    VideoItemView topVideo;
    /**
     * Cover image shown over topVideo before playback and again after stop or completion. Tapping
     * it starts playback.
     */
    @BindView(R.id.image_defult)
    ImageView videoDefult;
    @BindView(R.id.layout_ad)
    RelativeLayout adLayout;
    @BindView(R.id.layout_video)
    RelativeLayout videoLayout;
    /**
     * Page web view. onDestroy sets it to null, so later callbacks check it before use.
     */
    @BindView(R.id.webview)
    JsWebView mWebView;
    @BindView(R.id.view_line)
    View view;
    @BindView(R.id.bottom_root)
    RelativeLayout bottom_root;
    @BindView(R.id.collect_b)
    ImageView collect_b;
    @BindView(R.id.share_b)
    ImageView share_b;
    @BindView(R.id.num)
    TextView num_comment;
    @BindView(R.id.num_icon)
    ImageView num_icon;
    @BindView(R.id.edit_comment)
    TextView edit_comment;
    @BindView(R.id.comment_view)
    CommentView commentView;
    @BindView(R.id.layout_comment)
    RelativeLayout commentLayout;
    @BindView(R.id.layout_back)
    RelativeLayout backLayout;
    /**
     * Container that holds the page's full-screen custom view from onShowCustomView until
     * onHideCustomView.
     */
    @BindView(R.id.fl_video)
    FrameLayout mLayout;
    /**
     * Options for the video cover: scaled exactly, cached on disk but not in memory, with the same
     * placeholder drawable for loading, an empty URI and failure.
     */
    private DisplayImageOptions options;
    /**
     * Values of the TYPE intent extra, which is read into adType. TYPE_AD stops the title-bar back
     * button from going back in web history. TYPE_ENTER makes initActions call setShareG on the
     * title bar.
     */
    public static int TYPE_AD = 0;
    public static int TYPE_ENTER = 1;
    public static String TYPE = "type";
    /**
     * -1 when the intent has no TYPE extra, which matches neither TYPE_AD nor TYPE_ENTER.
     */
    private int adType;
    CommonNewsPresenter presenter;
    String url;
    ShareUtil shareUtil;
    /**
     * Time in milliseconds of the last accepted share tap, used to drop repeat taps within one
     * second.
     */
    long lastClickTime = 0;
    CollectUtil collectUtil;
    private PermissionsDialog phoneDialog;
    /**
     * Status bar height in pixels. initData first sets it to 25dp, and setPadding overwrites it
     * with the measured height on KitKat and later.
     */
    int paddingHeight;
    private OpenFileChooserHelper openCustomFileChooser;
    /**
     * Item from the start bundle. It decides the page source, the video header and most statistics
     * fields.
     */
    NewsListData.NewsItemData mData;
    /**
     * Item the presenter delivers through setShareData. It is null until then and is preferred
     * over mData for sharing, collecting, the comment list and statistics.
     */
    NewsListData.NewsItemData shareData;
    /**
     * These three are kept from the presenter's TakePicInterface callback so that showCamera,
     * which runs after the camera permission check, can pass them on.
     */
    String[] myAcceptType;
    ValueCallback<Uri> mymUploadMessage;
    ValueCallback<Uri[]> mymUploadMessageL;
    private PermissionsDialog writePermissionsDialog;
    /**
     * Camera output path. onClickCamera creates it and onActivityResult hands it back to the
     * presenter.
     */
    private String currentPath;
    private LoadingUtil loadingUtil;
    private ReportPopView reportPopView;

    /**
     * Non-null while a full-screen view from the page is shown. While it is set, a second show
     * request is refused.
     */
    private View mCustomView;
    private WebChromeClient.CustomViewCallback mCustomViewCallback;

    /**
     * The body is empty: the generated dispatcher call in onCreate only asks for storage
     * permission, and the denied and never-ask handlers below react to the outcome.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void checkPermission() {

    }

    /**
     * When storage permission is denied, closes any share dialog that is open.
     */
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onPermission() {
        if (shareUtil != null) {
            shareUtil.dismissDialog();
        }
    }

    /**
     * When the user has chosen not to be asked again, shows a dialog whose right button opens this
     * app's page in system settings and whose left button just closes it.
     */
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void askAgain() {
        writePermissionsDialog = new PermissionsDialog(CommonNewsDetailActivity.this, R.style.my_dialog);
        writePermissionsDialog.setContent(getString(R.string.permissio_name_write));
        writePermissionsDialog.setCanFinish();
        writePermissionsDialog.setCallBack(new PermissionsDialog.CallBack() {
            @Override
            public void onLeftClick() {
                if (writePermissionsDialog != null) {
                    writePermissionsDialog.dismiss();
                }
            }

            @Override
            public void onRightClick() {
                // The dialog is dismissed whether or not the settings screen starts. A failure to
                // start it is only logged.
                try {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    if (writePermissionsDialog != null) {
                        writePermissionsDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    if (writePermissionsDialog != null) {
                        writePermissionsDialog.dismiss();
                    }
                }
            }
        });
        writePermissionsDialog.show();

    }

    /**
     * Calls super first and only then checks mWebView. With saved state and a bound web view,
     * restores the web history instead of reloading. Otherwise it loads the page, and with no
     * network it shows the error view at once. Storage permission is requested on every create.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        CommonNewsDetailActivityPermissionsDispatcher.checkPermissionWithPermissionCheck(this);
        if (savedInstanceState != null && mWebView != null) {
            mWebView.restoreState(savedInstanceState);
        } else {
            loadUrl();
            if (!NetUtil.isNetworkConnected(this)) {
                showError();
            }
        }

    }

    /**
     * Returns false for video items, meaning content type 2 with both a video URL and a
     * video-article URL. Every other item, or a null mData, defers to the base result.
     */
    @Override
    public boolean statusBarEnable() {
        if (mData != null && mData.getContentType() == 2 && !TextUtils.isEmpty(mData.getVideoUrl()) && !TextUtils.isEmpty(mData.getVideoartUrl())) {
            return false;
        }
        return super.statusBarEnable();

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_common_news_detail;
    }

    /**
     * Without a bundle, url and mData stay null. adType defaults to -1. The file chooser, dialogs,
     * loading helper and report popup built here are used later by initView and initActions.
     */
    @Override
    public void initData(Bundle bundle) {
        // 25dp converted to pixels for this screen.
        paddingHeight = PhoneUtil.dip2px(this, 25);
        if (bundle != null) {
            url = bundle.getString("url");
            mData = (NewsListData.NewsItemData) bundle.getSerializable("data");
        }
        // Guarded because EventBus throws when the same subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        adType = getIntent().getIntExtra(TYPE, -1);
        openCustomFileChooser = new OpenFileChooserHelper(this);
        phoneDialog = new PermissionsDialog(this, R.style.my_dialog);
        phoneDialog.setContent(getString(R.string.permissio_namr_camera));
        loadingUtil = LoadingUtil.getInstance();
        loadingUtil.initLoading(this);
        reportPopView = new ReportPopView(this);

        // Builds the cover image options once, for reuse by the image loader in initActions.
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(false)
                .cacheOnDisk(true)
                .showImageOnLoading(R.drawable.img_defult_shipin)
                .showImageForEmptyUri(R.drawable.img_defult_shipin)
                .showImageOnFail(R.drawable.img_defult_shipin).build();

    }

    /**
     * Creates the presenter from the bound web view, adType and the file chooser built in
     * initData, so it must run after initData. This activity receives the share and collect
     * callbacks.
     */
    @Override
    public void initView() {
        presenter = new CommonNewsPresenter(this, this, mWebView, adType, openCustomFileChooser);
        shareUtil = new ShareUtil(this);
        shareUtil.setShareCallBack(this);
        collectUtil = new CollectUtil(this);
        collectUtil.setCollectCallBack(this);
    }

    /**
     * Wires the header video, comment bar, share, collect, back and title-bar actions, starts the
     * presenter, and asks it for share data and the comment count. It relies on presenter,
     * shareUtil and collectUtil from initView.
     */
    @Override
    public void initActions() {
        // Any item with both a video URL and a video-article URL gets the video header layout
        // here, whatever its content type. onWebViewEnd additionally requires content type 2
        // before it starts playback.
        if (mData != null && !TextUtils.isEmpty(mData.getVideoUrl()) && !TextUtils.isEmpty(mData.getVideoartUrl())) {
            titleBar.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            // The first image of the item, if any, becomes the video cover.
            if (mData.getImages() != null && mData.getImages().size() > 0) {
                ImageCenterInstanceUtil.loadImg(videoDefult, mData.getImages().get(0), options);
            }
        }
        // Stop and completion both bring back the cover and the play icon, so a new tap on the
        // cover restarts from the item's video URL.
        topVideo.setStopListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playImg.setVisibility(View.VISIBLE);
                videoDefult.setVisibility(View.VISIBLE);
            }
        });
        videoDefult.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                topVideo.start(mData.getVideoUrl());
                videoDefult.setVisibility(View.GONE);
                playImg.setVisibility(View.GONE);
            }
        });
        topVideo.setCompletionListener(new VideoItemView.CompletionListener() {
            @Override
            public void completion(IMediaPlayer mp) {
                playImg.setVisibility(View.VISIBLE);
                videoDefult.setVisibility(View.VISIBLE);
            }
        });


        // The comment box starts invisible and is pointed at mData. setShareData later points it
        // at shareData.
        commentView.setVisibility(View.INVISIBLE);
        commentView.setmData(mData);
        // Starts the presenter before the share data and comment count requests that follow.
        presenter.start();
        if (mData != null && !TextUtils.isEmpty(mData.getArticleId())) {
            // Opinion articles are recognised by "opinion" in both the article and share URLs plus
            // an "api_" id prefix. Their share data is fetched by the id part after the first
            // underscore; for example "api_123" gives "123". An empty share URL is never "opinion".
            if (!TextUtils.isEmpty(mData.getArtUrl()) && mData.getArtUrl().contains("opinion") && !TextUtils.isEmpty(mData.getShareUrl()) && mData.getShareUrl().contains("opinion") && mData.getArticleId().startsWith("api_")) {
                presenter.getOpinionShareData(mData.getArticleId().split("_")[1]);
            } else {
                // A null or empty menu id is sent as an empty string.
                if (TextUtils.isEmpty(mData.getMenuId())) {
                    presenter.getShareData(mData.getArticleId(), "");
                } else {
                    presenter.getShareData(mData.getArticleId(), mData.getMenuId());
                }
            }
        }
        // Retry from the error view reloads only when a network is present. Otherwise it shows a
        // no-network toast.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PhoneUtil.isHaveNetwork(CommonNewsDetailActivity.this)) {
                    loadUrl();
                } else {
                    ToastUtil.showToast(CommonNewsDetailActivity.this, getResources().getString(R.string.no_network), Toast.LENGTH_SHORT);
                }

            }
        });
        titleBar.setOnclickBackListener(new TitleBar.OnclickBackListener() {
            @Override
            public void onClickBack() {
                // Title-bar back goes back in web history, hiding the error view, unless the page
                // was opened as an ad. In that case, or with no history, it closes the activity.
                if ((mWebView.canGoBack() && adType != TYPE_AD)) {
                    errorView.setVisibility(View.GONE);
                    mWebView.goBack();
                } else {
                    finish();
                }
            }
        });

        // Tapping the title bar scrolls the page back to the top.
        titleBar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mWebView.scrollTo(0, 0);

            }
        });
        // Asks for the current collect state for the stored user. The answer arrives through
        // changeState below, which picks the filled or empty collect icon.
        collectUtil.isCollect(LoginSharedpreferences.getUserId(this), mData.getArticleId());
        collectUtil.setOnChangeUILisener(new CollectUtil.OnChangeUILisener() {

            @Override
            public void changeState(boolean isLike) {

                collect_b.setImageResource(isLike ? R.drawable.collect_select : R.drawable.comment_collect_b);
            }
        });
        // Passes shareData, which is still null if the presenter has not delivered it yet.
        collect_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //先获取是否收藏，如果已收藏，就取消收藏否则就收藏
                collectUtil.doCollect(LoginSharedpreferences.getUserId(CommonNewsDetailActivity.this), mData.getArticleId(), shareData);

            }
        });
        share_b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Debounce that accepts a tap only if more than 1000 ms have passed since the last
                // accepted one. For example, taps at t and t+800 share once, and a third tap at
                // t+1500 shares again because 1500 > 1000.
                if ((System.currentTimeMillis() - lastClickTime) > 1000) {
                    presenter.doShare(false, -1);
                    lastClickTime = System.currentTimeMillis();
                }

            }
        });
        num_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the comment list with shareData when it exists, otherwise with the
                // passed-in item.
                Intent intent = new Intent(CommonNewsDetailActivity.this, CommentListActivity.class);
                if (shareData != null) {
                    intent.putExtra("data", shareData);
                } else {
                    intent.putExtra("data", mData);
                }
                startActivity(intent);
            }
        });
        edit_comment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Shows the comment box and the keyboard only if the comment layer is not already
                // visible.
                if (commentLayout.getVisibility() != View.VISIBLE) {
                    commentLayout.setVisibility(View.VISIBLE);
                    commentView.setVisibility(View.VISIBLE);
                    KeyBoardUtil.showSoftKeyboard(CommonNewsDetailActivity.this);
                }
            }
        });
        commentView.setCallBack(new CommentView.CallBack() {
            @Override
            public void success(Object data) {
                // After a comment is posted, hides the box and adds one to the shown count locally
                // without asking the server again.
                commentView.hideShow();
                commentView.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
                int num = 0;
                // An empty label is taken as 0, so the first comment shows 1. setCommentCount
                // leaves the label empty when the server count is empty.
                if (!TextUtils.isEmpty(num_comment.getText().toString())) {
                    num = Integer.valueOf(num_comment.getText().toString());
                }
                // Stops counting at 99999, the same cap setCommentCount uses. For example, 99998
                // becomes 99999, and at 99999 the label no longer changes.
                if (num + 1 <= 99999) {
                    num_comment.setText((num + 1) + "");
                    num_comment.setTextColor(ContextCompat.getColor(CommonNewsDetailActivity.this, R.color.have_comment_num_color));
                    num_icon.setImageResource(R.drawable.ic_have_comment);
                }
                if (mData != null) {
                    monitorComment(mData.getMenuId(), mData.getMenuTitle(), mData.getArticleId(), mData.getTitle(), mData.getPubTime());
                    // The callback data is cast to the posted comment item. Its id and content go
                    // to the comment statistics.
                    CommentListModel.CommentItemModel model = (CommentListModel.CommentItemModel) data;
                    commentStatics(model.get_id(), model.getContent());
                }

            }

            // Hides the comment box and its overlay once the comment view reports it is closing.
            @Override
            public void hide(EditText editText) {
                KeyBoardUtil.openSoftKeyboard(editText, CommonNewsDetailActivity.this);
                commentView.setVisibility(View.GONE);
                commentLayout.setVisibility(View.GONE);
            }
        });
        // Tapping the dim overlay closes it and hides the keyboard. commentView itself keeps its
        // visibility.
        commentLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                commentLayout.setVisibility(View.GONE);
                KeyBoardUtil.hideSoftKeyboard(CommonNewsDetailActivity.this);
            }
        });

        backLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Records the page open with the analytics agent before the comment count is requested.
        openArticlePageAgent();
        if (mData != null) {
            presenter.getCommentCount(mData.getArticleId());
        }

        // Title-bar script updates are passed straight to the presenter.
        titleBar.setJsCallback(new TitleBar.jsCallback() {
            @Override
            public void jsupdate() {
                presenter.jsNavUpdate();

            }
        });
        // The presenter calls this before taking a picture for a page file input. The values are
        // stored and the camera permission check runs, which leads to showCamera when the
        // permission is granted.
        presenter.setCallBack(new CommonNewsPresenter.TakePicInterface() {
            @Override
            public void checkPermission(String[] acceptType, ValueCallback<Uri> mUploadMessage, ValueCallback<Uri[]> mUploadMessageL) {

                myAcceptType = acceptType;
                mymUploadMessage = mUploadMessage;
                mymUploadMessageL = mUploadMessageL;
                CommonNewsDetailActivityPermissionsDispatcher.showCameraWithPermissionCheck(CommonNewsDetailActivity.this);
            }
        });
        // Web ad items get a title-bar share button that shares mData directly rather than
        // shareData.
        if (mData != null && MainListConstant.WEBVIEW_AD == mData.getContentType()) {
            titleBar.setShareV();
            titleBar.setShareListener(new TitleBar.shareListener() {
                @Override
                public void onClickShare() {
                    if (mData != null) {
                        shareUtil.doShare(false, -1, mData);
                    }
                }
            });

        }
        // Pages opened with TYPE_ENTER call setShareG on the title bar.
        if (adType == TYPE_ENTER) {
            titleBar.setShareG();
        }


        // A drag-image request from the page opens ViewImageFragment in view_image_fragment under
        // FGTAG. onBackPressed finds it by that tag and closeView removes it.
        presenter.setDragCallBack(new JsUtIl.DragCallBack() {
            @Override
            public void dragCallback(NewsListData.NewsItemData data, int position) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("NewsDetailData", data);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.alpha_enter, R.anim.alpha_out);
                fragment = ViewImageFragment.getInstanse(bundle);
                // commitAllowingStateLoss lets the transaction go through even after the activity
                // state has been saved.
                fragmentTransaction.replace(R.id.view_image_fragment, fragment, FGTAG).commitAllowingStateLoss();

            }
        });
        shareUtil.setReportVisibility(true);
        // The report entry in the share sheet opens the report popup for mData at the bottom
        // centre of the root layout.
        shareUtil.setReportCallBack(new ShareUtil.ReportCallBack() {
            @Override
            public void report() {
                reportPopView.setData(mData);
                reportPopView.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // Full-screen video clears the inherited isCanFinish flag and hides the back button.
        // Leaving full screen reverses both.
        topVideo.setCallBack(new VideoItemView.VScreenFullCallBack() {
            @Override
            public void full() {
                isCanFinish = false;
                backLayout.setVisibility(View.GONE);
            }

            @Override
            public void close() {
                isCanFinish = true;
                backLayout.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * While a page loads, the web view is invisible but keeps its layout, and the bottom bar is
     * gone. hideLoading brings both back.
     */
    @Override
    public void onWebViewStart() {
        showLoading();
        if (mWebView != null) {
            mWebView.setVisibility(View.INVISIBLE);
        }
        bottom_root.setVisibility(View.GONE);
    }

    /**
     * For plain articles (content type 0), restores the scroll offset that onDestroy saved under
     * the same article id. For example, a saved 800 scrolls the page down 800 pixels. After that
     * the position store is cleared. Video items of type 2 then switch to the header player and
     * start it.
     */
    @Override
    public void onWebViewEnd() {
        if (mData != null && mData.getContentType() == 0 && !TextUtils.isEmpty(mData.getArticleId())) {
            int position = WebPostionSharepreferences.getPosition(this, mData.getArticleId());
            // 0 means nothing was saved or the page was at the top, so no scrolling is needed.
            if (position != 0) {
                if (mWebView != null)
                    mWebView.scrollBy(0, position);
            }
        }
        // Cleared after the restore, so a saved offset is applied on one load only.
        WebPostionSharepreferences.clear(this);

        if (mData.getContentType()==2&&!TextUtils.isEmpty(mData.getVideoUrl()) && !TextUtils.isEmpty(mData.getVideoartUrl())){
            titleBar.setVisibility(View.GONE);
            view.setVisibility(View.GONE);
            videoLayout.setVisibility(View.VISIBLE);
            topVideo.setVisibility(View.VISIBLE);
            topVideo.start(mData.getVideoUrl());
        }
        hideLoading();
    }

    @Override
    public void showLoading() {
        errorView.showLoading();
    }

    /**
     * Does nothing while the presenter reports an error, so the error view stays up. Otherwise it
     * shows the page and hides the error view.
     */
    @Override
    public void hideLoading() {
        if (!presenter.isError()) {
            if (mWebView != null)
                mWebView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);

            // Web ad items keep the bottom bar hidden and drop any padding on the web view.
            if (mData != null && MainListConstant.WEBVIEW_AD == mData.getContentType()) {
                bottom_root.setVisibility(View.GONE);
                if (mWebView != null)
                    mWebView.setPadding(0, 0, 0, 0);
            } else {
                bottom_root.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Chooses the page source from mData in this order. Content type 5 loads url directly. Video
     * items fetch the video-article URL. Items with a non-empty body URL fetch that URL.
     * Everything else loads url. Fetched pages go through runnable and handler. Each branch loads
     * only when the whitelist check accepts the URL.
     */
    @Override
    public void loadUrl() {
        showLoading();
        if (mData != null && mData.getContentType() == 5) {
            if (WebViewWhitelistUtil.checkUrl(this, url)) {
                mWebView.loadUrl(url);
            }
        } else if (mData != null && !TextUtils.isEmpty(mData.getVideoUrl()) && !TextUtils.isEmpty(mData.getVideoartUrl())) {
            // bodyUrl is the field runnable reads on its own thread, so it has to be set before
            // the thread starts.
            bodyUrl = mData.getVideoartUrl();
            if (WebViewWhitelistUtil.checkUrl(this, bodyUrl)) {
                new Thread(runnable).start();
            }
        } else if (mData != null && mData.getBodyUrl() != null&& !mData.getBodyUrl().equals("")) {
            bodyUrl = mData.getBodyUrl();
            if (WebViewWhitelistUtil.checkUrl(this, bodyUrl)) {
                new Thread(runnable).start();
            }
        } else {
            // Plain path: logs url and loads it as is after the whitelist check.
            LogUtil.LogInfo("pathIndex==" + url);
            if (WebViewWhitelistUtil.checkUrl(this, url)) {
                mWebView.loadUrl(url);
            }
        }
    }

    /**
     * Shared with runnable. loadUrl sets it before each fetch.
     */
    private String bodyUrl;
    /**
     * Created while the activity is being constructed, so handleMessage runs on that thread's
     * looper, the main thread, and can touch the web view. It takes the fetched HTML from the
     * value key and puts it into the HtmlJsonUtil template by replacing every occurrence of the
     * text report. Errors are only logged.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            String val = msg.getData().getString("value");
            try {

                mWebView.getSettings().setDefaultTextEncodingName("UTF-8");
                HtmlJsonUtil html=new HtmlJsonUtil();
                String baseUrl = html.getUrl();
                // Video items may have no body URL. Then only report is replaced, because
                // String.replace throws on a null replacement.
                if (mData.getBodyUrl() == null){
                    // With a null base URL, the web view resolves the document's relative links
                    // against about:blank.
                    mWebView.loadDataWithBaseURL(null, baseUrl.replace("report", val),
                            "text/html", "UTF-8", null);
                } else {
                    // Also replaces every bodyUrl_html in the template with the item's body URL.
                    mWebView.loadDataWithBaseURL(null, baseUrl.replace("report", val).replace("bodyUrl_html",mData.getBodyUrl()),
                            "text/html", "UTF-8", null);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Runs on a new thread for each loadUrl call. It opens bodyUrl, reads it as UTF-8 into one
     * string and posts that string to handler under the value key. Any failure posts showError to
     * the main thread instead, which is skipped if the web view is already gone.
     */
    Runnable runnable = new Runnable() {
        InputStream is;

        @Override
        public void run() {
            try {

                URL url = new URL(bodyUrl);
                Message msg = new Message();
                Bundle data = new Bundle();
                is = (InputStream) url.getContent();
                StringBuffer sb = new StringBuffer();
                BufferedReader reader = new BufferedReader(new InputStreamReader(is, "utf-8"));
                String str = null;
                // readLine strips line breaks, so one is added after each line. For example, a
                // page of lines a and b becomes "a\nb\n".
                while ((str = reader.readLine()) != null) {
                    sb.append(str).append("\n");
                }
                data.putString("value", sb.toString());
                msg.setData(data);
                handler.sendMessage(msg);
            } catch (Exception e) {
                // showError touches views, so it is posted to the main thread through handler.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mWebView != null) {
                            showError();
                        }
                    }
                });
            }

        }
    };

    /**
     * Receives a JSON object of string values from the page. With a non-empty url entry it hides
     * the web view, plays that URL in videoItemView and forces landscape. Back in landscape, or a
     * change to portrait, undoes this.
     */
    @Override
    public void playVideo(String data) {
        Gson gson = new Gson();
        Map<String, String> userMap = null;

        userMap = gson.fromJson(data, new TypeToken<Map<String, String>>() {
        }.getType());

        String url = userMap.get("url");
        if (url != null && !url.equals("")) {
            mWebView.setVisibility(View.GONE);
            videoItemView.setVisibility(View.VISIBLE);
            videoItemView.start(url);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Hides the page, shows the error view, whose click retries, and shows the title bar again
     * even for video items.
     */
    @Override
    public void showError() {
        Log.e("tag", "showErrorshowError");
        mWebView.setVisibility(View.GONE);
        errorView.showError();
        titleBar.setVisibility(View.VISIBLE);
    }

    /**
     * Releasing back in landscape requests portrait, shows the page again and stops the
     * page-triggered player, then returns false. Other keys use the default.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        boolean flag;
        if (keyCode == KeyEvent.KEYCODE_BACK && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            mWebView.setVisibility(View.VISIBLE);
            videoItemView.setVisibility(View.GONE);
            videoItemView.stop();
            flag = false;
        } else {
            flag = super.onKeyUp(keyCode, event);
        }
        return flag;
    }

    /**
     * For back in landscape, it only requests portrait. In portrait it goes back in web history
     * when possible, whatever adType is, unlike the title-bar back button. With no history it
     * finishes the activity. Other keys use the default.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean flag;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                flag = false;
            } else if (mWebView.canGoBack()) {
                errorView.setVisibility(View.GONE);
                mWebView.goBack();
                flag = true;
            } else {
                finish();
                flag = super.onKeyDown(keyCode, event);
            }
        } else {
            flag = super.onKeyDown(keyCode, event);
        }
        return flag;
    }

    /**
     * topVideo adapts to the new configuration first. Both branches then decide visibility from
     * the video-item test on mData.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        topVideo.onChanged(newConfig);
        // Portrait brings back the page, the back button and the title bar. It stops and releases
        // the page-triggered player. Video items get topVideo back with the title bar hidden.
        // Finally the cover is reset to 200dp high and full width.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            backLayout.setVisibility(View.VISIBLE);
            webLayout.setVisibility(View.VISIBLE);
            mWebView.setVisibility(View.VISIBLE);
            videoItemView.setVisibility(View.GONE);
            videoItemView.stop();
            videoItemView.release();
            titleBar.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(mData.getVideoUrl()) && !TextUtils.isEmpty(mData.getVideoartUrl())) {
                topVideo.setVisibility(View.VISIBLE);
                topVideo.doPortraitChanged();
                titleBar.setVisibility(View.GONE);
            } else {
                topVideo.setVisibility(View.GONE);
            }

            ViewGroup.LayoutParams lp = videoDefult.getLayoutParams();
            // 200dp converted to pixels for the portrait cover height.
            lp.height = PhoneUtil.dip2px(this, 200);
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            videoDefult.setLayoutParams(lp);
        } else {
            // Landscape hides the back button, the title bar and the web area. For video items,
            // topVideo and the cover are stretched to fill the screen.
            backLayout.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(mData.getVideoUrl()) && !TextUtils.isEmpty(mData.getVideoartUrl())) {
                videoItemView.setVisibility(View.GONE);
                ViewGroup.LayoutParams lp = topVideo.getLayoutParams();
                lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
                lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
                topVideo.setLayoutParams(lp);
                // The cover is given topVideo's own LayoutParams object, so both views share it.
                // The portrait resize of the cover then changes topVideo's params as well.
                videoDefult.setLayoutParams(lp);

            } else {
                topVideo.setVisibility(View.GONE);
            }
            titleBar.setVisibility(View.GONE);
            webLayout.setVisibility(View.GONE);

        }


    }


    /**
     * Leaving the screen while in landscape requests portrait, and the share helper is stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        if (shareUtil != null) {
            shareUtil.stop();
        }
    }

    /**
     * Sends close statistics and saves the scroll position first, because both read state that is
     * torn down below. Then it stops and releases both players, destroys the web view and
     * unregisters from EventBus.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.e("onDestroy1", "44444444444");
        // Close statistics need shareData's id and title. Without shareData nothing is sent.
        if (shareData != null) {
            closeNews(shareData.getArticleId(), shareData.getTitle());
        }
        if (mData != null && !TextUtils.isEmpty(mData.getArticleId()) && mData.getContentType() == 0) {
            // Only plain articles (type 0) save their scroll offset, keyed by article id, for
            // onWebViewEnd to restore. It is read here because mWebView is destroyed and nulled a
            // few lines below.
            WebPostionSharepreferences.savePosiotn(this, mData.getArticleId(), mWebView.getScrollY());

        }
        videoItemView.stop();

        if (mWebView != null) {
            mWebView.destroy();
        }
        // Null tells later callbacks, such as runnable's error path, that the web view is gone.
        mWebView = null;
        videoItemView.release();
        topVideo.release();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Also lets the base class handle every event.
     */
    @Subscribe
    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof LoginEvent) {
            // A login event of type 0 asks again for the collect state, using the stored user id.
            if (event.type == 0) {
                collectUtil.isCollect(LoginSharedpreferences.getUserId(this), mData.getArticleId());
            }
        }
    }

    /**
     * Sends the result to the share helper and to both presenter overloads. The four-argument
     * overload also gets the camera path set in onClickCamera.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        shareUtil.onActivityResult(requestCode, resultCode, data);
        presenter.onActivityResult(requestCode, resultCode, data, currentPath);
        presenter.onActivityResult(resultCode, data);
    }

    /**
     * A share triggered by the presenter, including the share_b tap, does nothing until shareData
     * has arrived.
     */
    @Override
    public void doShare(boolean isJs, int platform) {
        if (shareData != null) {
            shareUtil.doShare(isJs, platform, shareData);
        }
    }

    /**
     * Stores the presenter's item, points the comment box at it, fills a missing menu title from
     * mData and records one read event for it.
     */
    @Override
    public void setShareData(NewsListData.NewsItemData shareData) {
        this.shareData = shareData;
        if (shareData != null) {
            commentView.setmData(shareData);
            if (TextUtils.isEmpty(shareData.getMenuTitle())) {
                shareData.setMenuTitle(mData.getMenuTitle());
            }
            monitorRead(shareData.getContentType(), shareData.getNewsType(), shareData.getMenuId(), shareData.getMenuTitle(), shareData.getArticleId(), shareData.getTitle(), shareData.getPubTime());
        }
    }

    /**
     * Shows the server's comment count capped at 99999. For example, "120" shows 120 and "150000"
     * shows 99999. A null or empty value counts as 0, while the label shows the value as given. A
     * count of 0 uses the no-comment colour and icon.
     */
    @Override
    public void setCommentCount(String commentCount) {
        int num = 0;
        if (!TextUtils.isEmpty(commentCount)) {
            num = Integer.valueOf(commentCount);
        }

        if (num <= 99999) {
            num_comment.setText(commentCount);
        } else {
            num_comment.setText("99999");
        }
        if (num == 0) {
            num_comment.setTextColor(ContextCompat.getColor(this, R.color.comment_num_color));
            num_icon.setImageResource(R.drawable.ic_no_comment);
        } else {
            num_comment.setTextColor(ContextCompat.getColor(this, R.color.have_comment_num_color));
            num_icon.setImageResource(R.drawable.ic_have_comment);
        }
    }

    /**
     * Creates the upload path for the camera, keeps it for onActivityResult, gives it to the
     * presenter and opens the avatar popup over the root layout.
     */
    @Override
    public void onClickCamera() {
        currentPath = LibIOUtil.getUploadCameraPath(this);
        presenter.setPhonePath(currentPath);
        presenter.showAvatarWindow(rootLayout);
    }

    @Override
    public void onH5ClickCamera() {

    }

    /**
     * Shows the shared loading dialog over this activity. hideloadingUtil closes it.
     */
    @Override
    public void showLoadingUtil() {

        loadingUtil.showLoading(this);
    }

    @Override
    public void hideloadingUtil() {
        loadingUtil.hideLoading();
    }

    /**
     * Passes the subscription item on to the title bar.
     */
    @Override
    public void openSubscriptionToNavView(NewsListData.NewsItemData data) {

        titleBar.openSubscriptionToNavView(data);
    }

    /**
     * Builds and sends the open-article event. newsId and newsTitle come from the arguments.
     * newsType uses the same opinion test on mData as initActions. The menu comes from shareData.
     * openAction is push for items marked isFromPush, and menu otherwise.
     */
    private void monitorRead(int contentType, int newsType, String menuId, String menuTitle, String newsId, String newsTitle, long pubtime) {
        OpenNewsStatisticsModel openNewsStatisticsModel = new OpenNewsStatisticsModel();
        openNewsStatisticsModel.newsId = newsId;
        openNewsStatisticsModel.newsTitle = newsTitle;
        if (!TextUtils.isEmpty(mData.getArtUrl()) && mData.getArtUrl().contains("opinion") && !TextUtils.isEmpty(mData.getShareUrl()) && mData.getShareUrl().contains("opinion") && mData.getArticleId().startsWith("api_")) {
            openNewsStatisticsModel.newsType = "opinon";

        } else {
            openNewsStatisticsModel.newsType = "common";
        }
        openNewsStatisticsModel.newsLanguage = SettingUtil.getLanguage(this);
        openNewsStatisticsModel.referce = "";
        if (shareData != null) {

            openNewsStatisticsModel.cMenuId = shareData.getMenuId();
            openNewsStatisticsModel.cMenuName = shareData.getMenuName();
            if (TextUtils.isEmpty(openNewsStatisticsModel.cMenuName)) {
                // When the item has no menu name, the title of the subscription entry with the
                // same menu id is used instead.
                SubscribeData.SubscribeItemData data = SubscribeUtil.getItemData(this, openNewsStatisticsModel.cMenuId);
                if (data != null) {
                    openNewsStatisticsModel.cMenuName = data.getTitle();
                }
            }
        }
        if (shareData != null) {
            openNewsStatisticsModel.webHostUrl = shareData.getUrl();
        }
        if (mData != null && mData.isFromPush) {
            openNewsStatisticsModel.openAction = "push";
        } else {
            openNewsStatisticsModel.openAction = "menu";
        }

        StatisticsSource.getInstance(this).openNewsStatictics(openNewsStatisticsModel);
    }

    /**
     * Builds the same fields as monitorRead, with an empty web host URL and no menu, and sends
     * them as the close event. onDestroy calls it only when shareData exists.
     */
    private void closeNews(String newsId, String newsTitle) {
        OpenNewsStatisticsModel openNewsStatisticsModel = new OpenNewsStatisticsModel();
        openNewsStatisticsModel.newsId = newsId;
        openNewsStatisticsModel.newsTitle = newsTitle;
        if (!TextUtils.isEmpty(mData.getArtUrl()) && mData.getArtUrl().contains("opinion") && !TextUtils.isEmpty(mData.getShareUrl()) && mData.getShareUrl().contains("opinion") && mData.getArticleId().startsWith("api_")) {
            openNewsStatisticsModel.newsType = "opinon";

        } else {
            openNewsStatisticsModel.newsType = "common";
        }
        openNewsStatisticsModel.newsLanguage = SettingUtil.getLanguage(this);
        openNewsStatisticsModel.referce = "";
        openNewsStatisticsModel.webHostUrl = "";
        if (mData != null && mData.isFromPush) {
            openNewsStatisticsModel.openAction = "push";
        } else {
            openNewsStatisticsModel.openAction = "menu";
        }
        StatisticsSource.getInstance(this).closenNewsStatictics(openNewsStatisticsModel);
    }

    private void monitorComment(String menuId, String menuTitle, String newsId, String newsTitle, long pubtime) {

    }

    /**
     * Records a successful share with result "1", the platform the share helper reports, and the
     * menu resolved the same way as in monitorRead.
     */
    private void monitorShare(String menuId, String menuTitle, String newsId, String newsTitle, long pubtime) {
        CommonShareStaticsModel subShareModel = new CommonShareStaticsModel();
        subShareModel.newsId = newsId;
        if (!TextUtils.isEmpty(mData.getArtUrl()) && mData.getArtUrl().contains("opinion") && !TextUtils.isEmpty(mData.getShareUrl()) && mData.getShareUrl().contains("opinion") && mData.getArticleId().startsWith("api_")) {
            subShareModel.newsType = "opinon";

        } else {
            subShareModel.newsType = "common";
        }
        subShareModel.sharePlatform = shareUtil.getShareType();
        subShareModel.shareResult = "1";
        subShareModel.newsTitle = newsTitle;
        if (shareData != null) {
            subShareModel.cMenuId = shareData.getMenuId();
            subShareModel.cMenuName = shareData.getMenuName();
            if (TextUtils.isEmpty(subShareModel.cMenuName)) {
                SubscribeData.SubscribeItemData data = SubscribeUtil.getItemData(this, subShareModel.cMenuId);
                if (data != null) {
                    subShareModel.cMenuName = data.getTitle();
                }
            }
        }


        StatisticsSource.getInstance(this).commonShareStatictics(subShareModel);
    }

    /**
     * Records a collect using the menu id and title passed in. When the title is empty, it is
     * looked up by menu id. onCollectSuccess passes shareData's values.
     */
    private void monitorCollect(String menuId, String menuTitle, String newsId, String newsTitle, long pubtime) {
        CollectStatisticsModel collectStatisticsModel = new CollectStatisticsModel();
        collectStatisticsModel.newsId = newsId;
        collectStatisticsModel.newsTitle = newsTitle;
        collectStatisticsModel.cMenuId = menuId;
        collectStatisticsModel.cMenuName = menuTitle;
        if (TextUtils.isEmpty(collectStatisticsModel.cMenuName)) {
            SubscribeData.SubscribeItemData data = SubscribeUtil.getItemData(this, collectStatisticsModel.cMenuId);
            if (data != null) {
                collectStatisticsModel.cMenuName = data.getTitle();
            }
        }


        StatisticsSource.getInstance(this).commentCollectStatictics(collectStatisticsModel);
    }

    private void monitorCancelCollect(String menuId, String menuTitle, String newsId, String newsTitle, long pubtime) {

    }

    /**
     * Share statistics are sent only once shareData exists.
     */
    @Override
    public void onShareSuccess() {
        if (shareData != null) {
            monitorShare(shareData.getMenuId(), shareData.getMenuTitle(), shareData.getArticleId(), shareData.getTitle(), shareData.getPubTime());

        }


    }

    /**
     * Same event as monitorShare but with result "0" for a failed share. The title and menu come
     * from shareData.
     */
    @Override
    public void onShareFail() {
        if (shareData != null) {
            CommonShareStaticsModel subShareModel = new CommonShareStaticsModel();
            subShareModel.newsId = shareData.getArticleId();
            if (!TextUtils.isEmpty(mData.getArtUrl()) && mData.getArtUrl().contains("opinion") && !TextUtils.isEmpty(mData.getShareUrl()) && mData.getShareUrl().contains("opinion") && mData.getArticleId().startsWith("api_")) {
                subShareModel.newsType = "opinon";

            } else {
                subShareModel.newsType = "common";
            }
            subShareModel.sharePlatform = shareUtil.getShareType();
            subShareModel.shareResult = "0";
            if (shareData != null) {
                subShareModel.newsTitle = shareData.getTitle();
                subShareModel.cMenuId = shareData.getMenuId();
                subShareModel.cMenuName = shareData.getMenuName();
                if (TextUtils.isEmpty(subShareModel.cMenuName)) {
                    SubscribeData.SubscribeItemData data = SubscribeUtil.getItemData(this, subShareModel.cMenuId);
                    if (data != null) {
                        subShareModel.cMenuName = data.getTitle();
                    }
                }
            }


            StatisticsSource.getInstance(this).commonShareStatictics(subShareModel);
        }
    }

    /**
     * Collect statistics are sent only once shareData exists.
     */
    @Override
    public void onCollectSuccess() {
        if (shareData != null) {
            monitorCollect(shareData.getMenuId(), shareData.getMenuTitle(), shareData.getArticleId(), shareData.getTitle(), shareData.getPubTime());
        }

    }

    @Override
    public void onCancelCollectSuccess() {
        if (shareData != null) {

            monitorCancelCollect(shareData.getMenuId(), shareData.getMenuTitle(), shareData.getArticleId(), shareData.getTitle(), shareData.getPubTime());
        }
    }


    /**
     * Each time the activity resumes with a live web view, passes null to the file chooser
     * helper's onReceiveValue and asks the web view for a new layout.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mWebView != null) {
            openCustomFileChooser.onReceiveValue(null);
            mWebView.requestLayout();
        }

    }

    /**
     * Pauses the header player when the activity leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (topVideo.isPlay()) {
            topVideo.pause();
        }

    }

    /**
     * On KitKat and later, makes the status bar tint transparent, stores its height in
     * paddingHeight and uses that height as the container's top margin. Older versions use no
     * margin. The cast requires the container to sit inside a RelativeLayout.
     */
    private void setPadding(RelativeLayout container) {

        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) container.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setStatusBarTintResource(android.R.color.transparent);
            SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
            paddingHeight = config.getStatusBarHeight();
            lp.topMargin = paddingHeight;
        } else {
            lp.topMargin = 0;
        }
        container.setLayoutParams(lp);
    }

    /**
     * Right after finishing, removes every view from the window's decor view.
     */
    @Override
    public void finish() {
        super.finish();
        ViewGroup view = (ViewGroup) getWindow().getDecorView();
        view.removeAllViews();
    }

    /**
     * Sends the open-article analytics event. The URL is picked almost as in loadUrl, but without
     * the type 5 branch: the video-article URL, then a non-empty body URL, then url. Without mData
     * only the name entry is sent. Debug builds send nothing.
     */
    private void openArticlePageAgent() {
        HashMap<String, Object> map = new HashMap<>();
        map.put("name", "android");
        if (mData != null) {
            if (!TextUtils.isEmpty(mData.getVideoUrl()) && !TextUtils.isEmpty(mData.getVideoartUrl())) {
                map.put("url", mData.getVideoartUrl());
            } else if (mData.getBodyUrl() != null&&!mData.getBodyUrl().equals("")){
                map.put("url", mData.getBodyUrl());
            }else{
                map.put("url",url);
            }
            map.put("title", mData.getTitle());
            map.put("id", mData.getArticleId());
            map.put("source", mData.getSourceName());
            map.put("author", mData.getEditor());
            map.put("nodeTitle", mData.getMenuTitle());
            map.put("nodeId", mData.getMenuId());
        }


        if (!AppUtil.isApkInDebug(this)) {
            MobclickAgent.onEventObject(this, "openArticlePage", map);
        }
    }

    /**
     * Gives the result to the generated dispatcher first, which calls the annotated granted,
     * denied or never-ask handler for that request.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        CommonNewsDetailActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * Runs once camera permission is granted and uses the values saved by the TakePicInterface
     * callback in initActions.
     */
    @NeedsPermission({Manifest.permission.CAMERA})
    protected void showCamera() {
        presenter.startTakePic(myAcceptType, mymUploadMessage, mymUploadMessageL);
    }

    /**
     * Both buttons only close the dialog, so no picture is taken after a denial.
     */
    @OnPermissionDenied({Manifest.permission.CAMERA})
    protected void showDeniedForCamera() {

        phoneDialog.setCallBack(new PermissionsDialog.CallBack() {
            @Override
            public void onLeftClick() {
                phoneDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                phoneDialog.dismiss();
            }
        });
        phoneDialog.show();
    }


    /**
     * Same as the denied case: both buttons only close the dialog.
     */
    @OnNeverAskAgain({Manifest.permission.CAMERA})
    void showNeverAskForPhoneCall() {
        phoneDialog.setCallBack(new PermissionsDialog.CallBack() {
            @Override
            public void onLeftClick() {
                phoneDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                phoneDialog.dismiss();
            }
        });
        phoneDialog.show();
    }

    /**
     * Shown before the system prompt. Only the right button continues the request. The left button
     * closes the dialog without continuing.
     */
    @OnShowRationale({Manifest.permission.CAMERA})
    void showRationaleForCallPhone(final PermissionRequest request) {
        phoneDialog.setCallBack(new PermissionsDialog.CallBack() {
            @Override
            public void onLeftClick() {
                phoneDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                phoneDialog.dismiss();
                request.proceed();
            }
        });
        phoneDialog.show();
    }

    /**
     * Writes the web history into the bundle that onCreate restores from.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
        mWebView.saveState(outState);
    }

    /**
     * With true, shows the header player, the cover, the play icon and the back button. With false
     * nothing changes.
     */
    private void setVideoLayoutState(boolean flag) {
        if (flag) {
            topVideo.setVisibility(View.VISIBLE);
            videoDefult.setVisibility(View.VISIBLE);
            playImg.setVisibility(View.VISIBLE);
            backLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Adds a banner ad view to adLayout with a refresh interval of 30, logs whether an ad arrived
     * or its error code, and starts loading.
     */
    private void initAd() {
        BannerView bv = new BannerView(this, ADSize.BANNER, "YOUR_AD_APP_ID", "YOUR_BANNER_POS_ID");
        adLayout.addView(bv);
        bv.setRefresh(30);
        bv.setADListener(new AbstractBannerADListener() {
            @Override
            public void onNoAD(AdError arg0) {
                Log.i("AD_DEMO", "BannerNoAD，eCode=" + arg0.getErrorCode());
            }

            @Override
            public void onADReceiv() {
                Log.i("AD_DEMO", "ONBannerReceive");
            }
        });
        bv.loadAD();
    }

    /**
     * Removes the image viewer held in the fragment field, which dragCallback sets and
     * onBackPressed refreshes by tag.
     */
    @Override
    public void closeView() {
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    private ViewImageFragment fragment;
    private String FGTAG = "ViewImageFragment";

    /**
     * Back closes an open image viewer first. Only when none is open does it fall through to the
     * default back handling.
     */
    @Override
    public void onBackPressed() {
        // Looked up by tag each time, so the field matches what the fragment manager currently
        // holds.
        fragment = (ViewImageFragment) getSupportFragmentManager().findFragmentByTag(FGTAG);
        if (fragment == null) {
            super.onBackPressed();
        } else {
            closeView();
        }
    }

    /**
     * Records a posted comment: its id and content, the article id and title from mData, the
     * opinion test, the language, push or menu origin, and the menu from shareData with the
     * subscription title as fallback.
     */
    private void commentStatics(String commentId, String commentContent) {
        CommentStaticticsModel commentStaticticsModel = new CommentStaticticsModel();
        commentStaticticsModel.newsId = mData.getArticleId();
        commentStaticticsModel.newsTitle = mData.getTitle();
        if (!TextUtils.isEmpty(mData.getArtUrl()) && mData.getArtUrl().contains("opinion") && !TextUtils.isEmpty(mData.getShareUrl()) && mData.getShareUrl().contains("opinion") && mData.getArticleId().startsWith("api_")) {
            commentStaticticsModel.newsType = "opinon";

        } else {
            commentStaticticsModel.newsType = "common";
        }
        commentStaticticsModel.newsLanguage = SettingUtil.getLanguage(this);
        commentStaticticsModel.referce = "";
        commentStaticticsModel.webHostUrl = "";
        if (mData != null && mData.isFromPush) {
            commentStaticticsModel.openAction = "push";
        } else {
            commentStaticticsModel.openAction = "menu";
        }
        commentStaticticsModel.commentId = commentId;
        commentStaticticsModel.commentContent = commentContent;
        if (shareData != null) {
            commentStaticticsModel.cMenuId = shareData.getMenuId();
            commentStaticticsModel.cMenuName = shareData.getMenuName();
            if (TextUtils.isEmpty(commentStaticticsModel.cMenuName)) {
                SubscribeData.SubscribeItemData data = SubscribeUtil.getItemData(this, commentStaticticsModel.cMenuId);
                if (data != null) {
                    commentStaticticsModel.cMenuName = data.getTitle();
                }
            }
        }
        StatisticsSource.getInstance(this).commentStatictics(commentStaticticsModel);
    }

    /**
     * Takes the page's full-screen view, puts it on top inside mLayout and forces landscape. If
     * one is already shown, the new request is refused by calling its callback at once.
     */
    @Override
    public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (mCustomView != null) {
            callback.onCustomViewHidden();
        } else {
            mCustomView = view;
            mCustomView.setVisibility(View.VISIBLE);
            mCustomViewCallback = callback;
            mLayout.addView(mCustomView);
            mLayout.setVisibility(View.VISIBLE);
            mLayout.bringToFront();
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * Reverses onShowCustomView: removes and forgets the view, hides mLayout, tells the page the
     * view is hidden and returns to portrait. Does nothing if no view is shown.
     */
    @Override
    public void onHideCustomView() {
        if (mCustomView != null) {
            mCustomView.setVisibility(View.GONE);
            mLayout.removeView(mCustomView);
            mCustomView = null;
            mLayout.setVisibility(View.GONE);

            // Any exception from the page's callback is swallowed, so the orientation still
            // returns to portrait.
            try {
                mCustomViewCallback.onCustomViewHidden();
            } catch (Exception e) {
            }

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
    }
}
