package cn.mitano.newsdigest.ui.presenter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import cn.mitano.newsdigest.net.callback.EncodeCallBack;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.net.util.LogUtil;
import cn.mitano.newsdigest.net.util.UploadUtil;
import cn.mitano.newsdigest.ui.activity.CommonNewsDetailActivity;
import cn.mitano.newsdigest.ui.app.ChinaNetApplication;
import cn.mitano.newsdigest.ui.constant.MainListConstant;
import cn.mitano.newsdigest.ui.contract.NewsDetailContract;
import cn.mitano.newsdigest.ui.data.CommentListModel;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.model.ChinaHaoSource;
import cn.mitano.newsdigest.ui.model.CommentSoure;
import cn.mitano.newsdigest.ui.model.ShareDataSource;
import cn.mitano.newsdigest.ui.util.Base64Util;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.util.ImageCompressUtil;
import cn.mitano.newsdigest.ui.util.JsUtIl;
import cn.mitano.newsdigest.ui.util.OpenFileChooserHelper;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.util.simplecropimage.CropImage;
import cn.mitano.newsdigest.ui.util.whitelist.WebViewWhitelistUtil;
import cn.mitano.newsdigest.ui.view.AvatarPopWindow;
import cn.mitano.newsdigest.ui.view.SaveImagePopView;
import cn.mitano.newsdigest.ui.view.js.JsWebView;
import cn.mitano.newsdigest.ui.view.js.JsWebViewClient;

import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.List;
import java.util.Map;

/**
 * The context is cast to Activity to start activities and to post to the UI thread, so it must be
 * an Activity for those paths.
 */
public class CommonNewsPresenter implements NewsDetailContract.Presenter {
    Context mContext;
    NewsDetailContract.CommomnView mView;
    /**
     * Set by onReceivedError and cleared at each onPageStarted; onPageFinished reads it to decide
     * whether to report the end of loading.
     */
    boolean isError;
    JsWebView mWebView;
    private ChinaHaoSource chinaHaoSource;
    ShareDataSource source;
    CommentSoure commentSoure;
    JsUtIl jsUtIl;
    /**
     * Holds the last share response, replaced by whichever of getShareData or getOpinionShareData
     * succeeds last.
     */
    NewsListData listData;
    /**
     * Compared with CommonNewsDetailActivity.TYPE_AD in shouldOverrideUrlLoading to choose the ad
     * navigation branch.
     */
    int adType;
    private OpenFileChooserHelper openCustomFileChooser;

    /**
     * Two popups of the same type. avatarPopWindow has its take option hidden and gets the article
     * path from setPhonePath; h5PicPopView gets paths from setH5Path.
     */
    AvatarPopWindow avatarPopWindow;
    AvatarPopWindow h5PicPopView;
    private SaveImagePopView savSaveImagePopView;
    /**
     * Null until setCallBack is called; the file-chooser callbacks call it directly.
     */
    private TakePicInterface takePicInterface;

    /**
     * Builds the data sources and popups from the context but does not touch the web view, which
     * is configured only by initWebView.
     */
    public CommonNewsPresenter(Context context, NewsDetailContract.CommomnView mView, JsWebView webView, int adType, OpenFileChooserHelper openCustomFileChooser) {
        this.mContext = context;
        this.mView = mView;
        this.mWebView = webView;
        chinaHaoSource = new ChinaHaoSource(mContext);
        source = new ShareDataSource(context);
        commentSoure = new CommentSoure(context);
        this.adType = adType;
        this.openCustomFileChooser = openCustomFileChooser;

        avatarPopWindow = new AvatarPopWindow(context);
        avatarPopWindow.setTakeGone();
        h5PicPopView = new AvatarPopWindow(context);
        savSaveImagePopView = new SaveImagePopView(mContext);
    }

    /**
     * Reached through start(). It creates jsUtIl, so every member that uses jsUtIl depends on this
     * having run first.
     */
    @Override
    public void initWebView() {
        // 移除js后门隐患
        this.mWebView.removeJavascriptInterface("searchBoxJavaBridge_");
        this.mWebView.removeJavascriptInterface("accessibility");
        this.mWebView.removeJavascriptInterface("accessibilityTraversal");

        // JsUtIl receives this presenter; its camera and subscription events are relayed straight
        // to the view.
        jsUtIl = new JsUtIl(mWebView, mContext, this);
        jsUtIl.setCallBack(new JsUtIl.CallBack() {
            @Override
            public void onClickCamera() {
                mView.onClickCamera();
            }

            @Override
            public void openSubscriptionToNavView(NewsListData.NewsItemData itemData) {
                mView.openSubscriptionToNavView(itemData);
            }
        });

        // Remote debugging follows the manifest's debuggable flag: a debug build sets
        // FLAG_DEBUGGABLE, the bitwise test is non-zero and debugging turns on, while a release
        // build leaves it off. The setting is static and applies to every WebView in the process.
        JsWebView.setWebContentsDebuggingEnabled((mContext.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        final WebSettings webSettings = mWebView.getSettings();

        //网络不可用则mWebView优先使用本地缓存
        if (PhoneUtil.isHaveNetwork(mContext)) {
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }


        webSettings.setAppCacheEnabled(true);
        //不支持缩放
        webSettings.setSupportZoom(false);
        //设置默认加载的可视范围是大视野范围
        webSettings.setLoadWithOverviewMode(true);
        //设置图片自适配到WebView大小(取出横向滚动条)
        webSettings.setUseWideViewPort(true);
        webSettings.setBuiltInZoomControls(false);
        webSettings.setDisplayZoomControls(false);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setAllowFileAccess(false);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setSavePassword(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        // Mixed-content mode exists only from Lollipop; compatibility mode lets an HTTPS page load
        // some HTTP subresources such as images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Bridge scripts are added before the clients are set; the JsBridge DefaultHandler
        // receives bridge calls that no named handler claims.
        jsUtIl.addJs();
        mWebView.setDefaultHandler(new DefaultHandler());
        //设置自定义的WebChromeClient
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                return super.onJsAlert(view, url, message, result);
            }

            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                return super.onConsoleMessage(consoleMessage);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
                mView.onShowCustomView(view, callback);
            }

            @Override
            public void onHideCustomView() {
                super.onHideCustomView();
                mView.onHideCustomView();
            }

            // Deprecated three-argument form; it logs page console output together with its source
            // and line.
            @Override
            public void onConsoleMessage(String consoleMessage, int lineNumber,
                                         String sourceID) {
                Log.e("console", consoleMessage + "(" + sourceID + ":"
                        + lineNumber + ")");
                super.onConsoleMessage(consoleMessage, lineNumber, sourceID);
            }

            // These overloads carry no @Override because older platform WebViews call them by
            // name. All three collapse into the two-argument form, which wraps the single accept
            // type in an array and passes a null array callback.
            public void openFileChooser(ValueCallback<Uri> uploadMsg) {
                openFileChooser(uploadMsg, "");
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType) {
                String[] acceptTypeArray = {acceptType};
                // Exactly one of the two callbacks is non-null, which tells the receiver whether
                // to answer with a single Uri or an array.
                takePicInterface.checkPermission(acceptTypeArray, uploadMsg, null);
            }

            public void openFileChooser(ValueCallback<Uri> uploadMsg,
                                        String acceptType, String capture) {
                openFileChooser(uploadMsg, acceptType);
            }

            @Override
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            public boolean onShowFileChooser(
                    WebView webView, ValueCallback<Uri[]> filePathCallback,
                    WebChromeClient.FileChooserParams fileChooserParams) {

                // Returning true tells WebView the app will answer filePathCallback itself;
                // getAcceptTypes supplies the page's accept list as an array.
                takePicInterface.checkPermission(fileChooserParams.getAcceptTypes(), null, filePathCallback);

                return true;
            }
        });


        mWebView.setWebViewClient(new JsWebViewClient(mWebView) {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Network images are blocked while the page loads and unblocked in onPageFinished,
                // so text and layout render before images download.
                webSettings.setBlockNetworkImage(true);
                // Reset on each load so an error from an earlier page does not suppress the
                // end-of-load signal for this one.
                isError = false;
                mView.onWebViewStart();
                // changeFontSize runs at every page start, before the content is shown.
                jsUtIl.changeFontSize();
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                webSettings.setBlockNetworkImage(false);
                // onWebViewEnd is posted 200 ms later on the application handler, and only if no
                // error was reported during this load; snedUserInfoToJs runs either way.
                if (!isError) {
                    ChinaNetApplication.getHandler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mView.onWebViewEnd();
                        }
                    }, 200);
                }
                jsUtIl.snedUserInfoToJs();

            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Only the deprecated four-argument error callback is overridden. It marks the
                // load failed so that onPageFinished skips onWebViewEnd.
                isError = true;
                mView.showError();
            }

            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                // 使用本地离线资源
                WebResourceResponse response = null;
                Uri uri = request.getUrl();
                String url = uri.toString();
                if ((response = dealJS(url, "app_share.css")) != null) {
                    return response;
                } else if ((response = dealJS(url, "app.css")) != null) {
                    return response;
                } else if ((response = dealJS(url, "chinaappmain.js")) != null) {
                    return response;
                } else if ((response = dealJS(url, "jquery-1.8.3.min.js")) != null) {
                    return response;
                } else if ((response = dealJS(url, "jquery.lazyload.min.js")) != null) {
                    return response;
                } else if ((response = dealJS(url, "main.js")) != null) {
                    return response;
                }

                return super.shouldInterceptRequest(view, request);
            }

            // String-URL overload used before Lollipop; it repeats the same lookup.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {

                // 使用本地离线资源
                WebResourceResponse response = null;
                if ((response = dealJS(url, "app_share.css")) != null) {
                    return response;
                } else if ((response = dealJS(url, "app.css")) != null) {
                    return response;
                } else if ((response = dealJS(url, "chinaappmain.js")) != null) {
                    return response;
                } else if ((response = dealJS(url, "jquery-1.8.3.min.js")) != null) {
                    return response;
                } else if ((response = dealJS(url, "jquery.lazyload.min.js")) != null) {
                    return response;
                } else if ((response = dealJS(url, "main.js")) != null) {
                    return response;
                }

                return super.shouldInterceptRequest(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, final String url) {
                boolean res = true;

                LogUtil.LogError("shouldOverrideUrlLoading=" + url);

                // A URL rejected by WebViewWhitelistUtil is consumed, and nothing is loaded.
                if (!WebViewWhitelistUtil.checkUrl(mContext, url)) {
                    res = true;
                } else {
                    if (url.contains("yy://")) {
                        res = super.shouldOverrideUrlLoading(view, url);
                    } else if (adType == CommonNewsDetailActivity.TYPE_AD) {
                        if (url.toLowerCase().startsWith("http://")
                                || url.toLowerCase().startsWith("https://")) {
                            view.loadUrl(url);
                            res = true;
                        } else {
                            try {
                                //将URL解析为Intent，启动可处理它的应用程序
                                final Intent intent = Intent.parseUri(url,
                                        Intent.URI_INTENT_SCHEME);
                                // Adding BROWSABLE and clearing the component limits the target to
                                // activities that accept links from a browser, instead of a
                                // component named inside an intent: URI.
                                intent.addCategory("android.intent.category.BROWSABLE");
                                intent.setComponent(null);
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // setSelector exists only from API 15.
                                if (Build.VERSION.SDK_INT >= 15) {
                                    intent.setSelector(null);
                                }
                                List<ResolveInfo> resolves = mContext
                                        .getPackageManager()
                                        .queryIntentActivities(intent, 0);
                                // Launches only when some activity resolves the intent; otherwise
                                // the URL is dropped but still reported as handled. Request code
                                // -1 means no result is expected.
                                if (resolves.size() > 0) {
                                    ((Activity) mContext).startActivityIfNeeded(intent, -1);
                                }
                                res = true;
                            } catch (URISyntaxException e) {
                                e.printStackTrace();
                                res = super.shouldOverrideUrlLoading(view, url);
                            }
                        }
                    } else {
                        // 先检查链接是否可以访问，再打开新页面
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Runs off the main thread because openStream does network
                                    // I/O. Any failure, such as a malformed URL, an unreachable
                                    // host or an HTTP error status, is printed and no screen
                                    // opens.
                                    URL ur = new URL(url);
                                    InputStream in = ur.openStream();
                                    if (in != null) {
                                        in.close();
                                    }
                                    // The link becomes a WEBVIEW_AD item, and GoActivityUtil opens
                                    // it from this background thread.
                                    NewsListData.NewsItemData listItemData = new NewsListData.NewsItemData();
                                    listItemData.setArtUrl(url);
                                    listItemData.setContentType(MainListConstant.WEBVIEW_AD);
                                    GoActivityUtil.goActivity(mContext, listItemData);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();

                        // Returns at once, before the check finishes, so the current page itself
                        // never navigates.
                        res = true;
                    }
                }
                return res;
            }
        });

        // The popup's start and end callbacks show and hide the view's loading indicator around an
        // image save.
        savSaveImagePopView.setCallBack(new SaveImagePopView.CallBack() {
            @Override
            public void statr() {
                mView.showLoadingUtil();
            }

            @Override
            public void saveend() {
                mView.hideloadingUtil();
            }
        });

        // WebView 长按弹出保存图片
        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only an image hit with a non-empty extra, the image URL, opens the save popup.
                // An image hit without a URL still consumes the press. Other hit types return
                // false so default handling proceeds.
                WebView.HitTestResult result = ((WebView) v).getHitTestResult();
                if (null == result)
                    return false;
                int type = result.getType();
                if (type == WebView.HitTestResult.IMAGE_TYPE) {
                    if (!TextUtils.isEmpty(result.getExtra())) {
                        savSaveImagePopView.setImageUrl(result.getExtra());
                        savSaveImagePopView.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    }
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Reflects the current or most recent load.
     */
    public boolean isError() {
        return isError;
    }

    @Override
    public void start() {
        initWebView();
    }

    @Override
    public void playVideo(String url) {
        mView.playVideo(url);
    }

    @Override
    public void doShare(boolean isFirstHide, int type) {
        mView.doShare(isFirstHide, type);
    }

    @Override
    public void getShareData(String id, String channelId) {
        // On success the response is stored in listData and its info goes to the view; on error
        // nothing reaches the view.
        source.getShareData(id, channelId, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object result) {
                listData = (NewsListData) result;
                mView.setShareData(listData.getInfo());
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    @Override
    public void getOpinionShareData(String id) {
        // Same flow as getShareData, but for an opinion id with no channel.
        source.getOpinionShareData(id, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object result) {
                listData = (NewsListData) result;
                mView.setShareData(listData.getInfo());
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    @Override
    public void setPhonePath(String artId) {
        // Passes the article id as the avatar popup's path.
        avatarPopWindow.setPhonePath(artId);
    }


    @Override
    public void jsNavUpdate() {
        jsUtIl.jsNarUpdate();
    }

    @Override
    public void h5TakePic(View parant) {

    }

    @Override
    public void setH5Path(String path) {
        // Routes the path to the separate H5 picture popup, not the avatar popup.
        h5PicPopView.setPhonePath(path);
    }

    @Override
    public void showAvatarWindow(View v) {
        avatarPopWindow.show(v);
    }

    /**
     * 处理js css 拦截逻辑
     */
    private WebResourceResponse dealJS(String url, String varName) {
        // Matches when the URL contains the prefix followed by varName. The MIME type is text/css
        // for names containing .css and application/x-javascript otherwise. It returns null when
        // the URL does not match or the asset cannot be opened, which lets the caller try the next
        // name.
        if (url.contains("myapp://android_asset/" + varName)) {
            try {
                Log.i("result", "echarts.js");

                InputStream inputStream;
                if (varName.contains(".css")) {
                    AssetManager am = mContext.getAssets();
                    inputStream = am.open(varName);
                    return new WebResourceResponse("text/css", "utf-8", inputStream);
                } else {
                    inputStream = mContext.getAssets().open(varName);
                    return new WebResourceResponse("application/x-javascript",
                            "utf-8", inputStream);
                }
            } catch (Exception e) {
                Log.i("result", "加载本地js错误：" + e.toString());
            }
        }
        return null;
    }

    public void getCommentCount(String articleId) {
        // The result is cast to CommentItemModel, and its count goes to the view; on error nothing
        // is shown.
        commentSoure.getCommentCount(articleId, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object result) {
                CommentListModel.CommentItemModel model = (CommentListModel.CommentItemModel) result;

                mView.setCommentCount(model.getCommentCount());
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    /**
     * 选择头像回调
     */
    public static final int TAKE_PHOTO = 1;
    /**
     * Request codes that route results in onActivityResult; startCropImage also uses the crop code
     * when it launches the crop screen.
     */
    public static final int REQUEST_CODE_CROP_IMAGE = 2;
    public static final int REQUEST_CODE_GALLERY = 3;
    /**
     * A 1:1 aspect ratio, so the crop screen yields a square image.
     */
    private int ASPECT_X = 1;
    private int ASPECT_Y = 1;
    /**
     * Results other than RESULT_OK are ignored. phonrPath is the file the camera wrote, or the
     * target for a gallery copy. Camera and gallery both lead to startCropImage, whose result
     * comes back here as REQUEST_CODE_CROP_IMAGE and starts the upload through dealImage.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data,String phonrPath) {
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case TAKE_PHOTO:
                    if (phonrPath != null && !phonrPath.equals("")) {
                        /**
                         * 跳转裁剪工具
                         */
                        startCropImage(phonrPath);
                    }
                    // 裁剪结果在 REQUEST_CODE_CROP_IMAGE 中处理
                    break;
                case REQUEST_CODE_CROP_IMAGE:
                    // The crop screen returns its output path under the same image-path key it was
                    // given; a null path ends the flow with no upload.
                    String path = data.getStringExtra("image-path");
                    if (path == null) {
                        return;
                    }
                    dealImage(path);
                    break;
                case REQUEST_CODE_GALLERY:
                    try {
                        // The picked content URI is copied into phonrPath so the crop screen gets
                        // a plain file path. Any failure, including a null or empty phonrPath, is
                        // logged and cropping is skipped.
                        InputStream inputStream = mContext.getContentResolver().openInputStream(data.getData());
                        FileOutputStream fileOutputStream = new FileOutputStream(phonrPath);
                        copyStream(inputStream, fileOutputStream);
                        fileOutputStream.close();
                        inputStream.close();
                        if (phonrPath != null && !phonrPath.equals("")) {
                            /**
                             * 跳转裁剪工具
                             */
                            startCropImage(phonrPath);
                        }
                    } catch (Exception e) {
                        Log.e("tag", "Error while creating temp file", e);
                    }
                    break;
            }
        }
    }

    /**
     * Copies in 1 KB chunks until read returns -1, and neither flushes nor closes either stream.
     * For example, a 2500-byte input read in full chunks is written as 1024, 1024 and then 452
     * bytes.
     */
    public static void copyStream(InputStream input, OutputStream output)
            throws IOException {
        byte[] buffer = new byte[1024];
        int bytesRead;
        while ((bytesRead = input.read(buffer)) != -1) {
            output.write(buffer, 0, bytesRead);
        }
    }

    /**
     * 图片处理，上传图片并插入页面
     */
    private void dealImage(final String path) {
        // Compresses the cropped file to a new path, shows the loader, then uploads. The loader is
        // hidden on both success and failure.
        final String compressPath = ImageCompressUtil.saveAndCompressPath(mContext, path);
        mView.showLoadingUtil();

        chinaHaoSource.upload(compressPath, new UploadUtil.UploadListener() {
                    @Override
                    public void Success(String result) {
                        // The reply body is parsed as a string-to-string map and only its url
                        // entry is used. If url is empty or compression gave no path, nothing is
                        // inserted into the page.
                        Map<String, String> resultMap = new Gson().fromJson(result, new TypeToken<Map<String, String>>() {
                        }.getType());
                        mView.hideloadingUtil();

                        final String url = resultMap.get("url");
                        if (!TextUtils.isEmpty(url) && compressPath != null && !compressPath.equals("")) {
                            // Encoding is asynchronous; the Base64 text of the compressed file and
                            // the uploaded URL reach jsUtIl.addImage together.
                            Base64Util.encodeBase64File(compressPath, new EncodeCallBack() {
                                @Override
                                public void callBack(final String encodeStr) {
                                    //js注入需要在主线程调用
                                    ((Activity) mContext).runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            jsUtIl.addImage(encodeStr, url);
                                        }
                                    });
                                }
                            });
                        }
                    }

                    @Override
                    public void Fail(String failInfo) {
                        // On failure the loader is hidden and the server's message appears as a
                        // short toast.
                        mView.hideloadingUtil();
                        Toast.makeText(mContext, failInfo, Toast.LENGTH_SHORT).show();
                    }
                }

        );
    }

    public void startCropImage(String path) {
        // Opens CropImage on the file with scaling and the 1:1 ratio; its result is handled by the
        // REQUEST_CODE_CROP_IMAGE case of onActivityResult.
        Intent intent = new Intent(mContext, CropImage.class);
        intent.putExtra("image-path", path);
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", ASPECT_X);
        intent.putExtra("aspectY", ASPECT_Y);
        ((Activity) mContext).startActivityForResult(intent, REQUEST_CODE_CROP_IMAGE);
    }

    // h5打开文件选择框回调
    public void onActivityResult(int resultCode, Intent data) {
        // Hands the result to the same OpenFileChooserHelper that startTakePic opened the chooser
        // with.
        openCustomFileChooser.onActivityResult(resultCode, data);
    }

    /**
     * Must be set before the page opens a file chooser, because the chrome client calls
     * checkPermission on it without a null check.
     */
    public void setCallBack(TakePicInterface callBack) {
        takePicInterface = callBack;
    }

    public void startTakePic(String[] acceptType, ValueCallback<Uri> mUploadMessage,
                             ValueCallback<Uri[]> mUploadMessageL) {
        // Both callbacks are passed on as received; one is null, depending on whether the request
        // came from openFileChooser or onShowFileChooser.
        openCustomFileChooser.openCustomFileChooser(acceptType, mUploadMessage, mUploadMessageL);
    }

    public void setDragCallBack(JsUtIl.DragCallBack callBack) {
        // Passes a drag callback to jsUtIl, so initWebView must have run first.
        jsUtIl.setCallBack(callBack);
    }

    /**
     * Lets the host screen check permissions before a file chooser opens. It receives the page's
     * accept types and exactly one non-null upload callback.
     */
    public interface TakePicInterface {
        void checkPermission(String[] acceptType, ValueCallback<Uri> mUploadMessage,
                             ValueCallback<Uri[]> mUploadMessageL);
    }
}
