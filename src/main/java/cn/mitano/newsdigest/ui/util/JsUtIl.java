package cn.mitano.newsdigest.ui.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;

import cn.mitano.newsdigest.ui.data.ImageListData;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.model.JsUserModel;
import cn.mitano.newsdigest.ui.presenter.CommonNewsPresenter;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.view.js.JsWebView;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

import java.util.ArrayList;
import java.util.List;

/**
 * The JavaScript bridge of the article page.
 * <p>
 * Page to app: the object window.chinaApp (added by addJs) with nativeOpenImage(json)
 * ({"index": i, "images": [url, ...]}), nativeOpenCamera(), nativeShowColumn(json) (a column or
 * author item), and in the form NativeWebJsPresenter declares nativeCallVideo(json, callbackName)
 * ({"url": ...}) and nativeShare(json, callbackName) ({"platform": "weixinAppMessage" ...}); these
 * two give no answer, so the callback name is not called. They are handled on the UI thread.
 * <p>
 * App to page: the page's global functions changeFontSize(level), setUserInfo(info), navUpdate()
 * and addImage(base64, url); a page without one of them is left alone.
 */
public class JsUtIl {

    /**
     * Name of the app's object on the page.
     */
    static final String JS_OBJECT = "chinaApp";

    private final JsWebView mWebView;
    private final Context mContext;
    private final CommonNewsPresenter mPresenter;
    private final Gson mGson = new Gson();
    /**
     * Bridge methods run on a WebView background thread. This handler moves their work to the main
     * thread, where views and the presenter are used.
     */
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private CallBack mCallBack;
    private DragCallBack mDragCallBack;

    /**
     * @param presenter the article presenter that plays videos and shares; null on pages without
     *                  them
     */
    public JsUtIl(JsWebView webView, Context context, CommonNewsPresenter presenter) {
        mWebView = webView;
        mContext = context;
        mPresenter = presenter;
    }

    public void setCallBack(CallBack callBack) {
        mCallBack = callBack;
    }

    /**
     * Overloaded by parameter type, so setCallBack(null) with a bare null does not compile; it
     * must be cast.
     */
    public void setCallBack(DragCallBack callBack) {
        mDragCallBack = callBack;
    }

    /**
     * Turns scripts on and gives the page the window.chinaApp object.
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public void addJs() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // On current platform versions, only PageBridge methods marked @JavascriptInterface are
        // reachable from the page.
        mWebView.addJavascriptInterface(new PageBridge(), JS_OBJECT);
    }

    /**
     * Tells the page the font size chosen in the settings (0 to 3).
     */
    public void changeFontSize() {
        // The level is a bare number, placed unquoted in the script, e.g. changeFontSize(2).
        callPage("changeFontSize", String.valueOf(SettingUtil.getFontSize(mContext)));
    }

    /**
     * Tells the page who is logged in ({"name", "image"}); null when nobody is.
     */
    public void snedUserInfoToJs() {
        // The text "null" becomes a JavaScript null argument, not a string.
        String info = "null";
        if (LoginSharedpreferences.isLogin(mContext)) {
            JsUserModel user = new JsUserModel();
            user.name = LoginSharedpreferences.getUsername(mContext);
            user.image = LoginSharedpreferences.getUseravatar(mContext);
            info = mGson.toJson(user);
        }
        callPage("setUserInfo", info);
    }

    /**
     * Tells the page that a subscription or follow changed in the title bar.
     */
    public void jsNarUpdate() {
        callPage("navUpdate", "");
    }

    /**
     * Hands an uploaded picture to the page: its content (Base64) for showing at once and its
     * address on the server. Must run on the UI thread.
     */
    public void addImage(String base64, String url) {
        // Gson quotes and escapes each string, so quotes or backslashes in the data cannot break
        // the script. A null value becomes null.
        callPage("addImage", mGson.toJson(base64) + "," + mGson.toJson(url));
    }

    /**
     * Runs function(arguments) on the page when the page defines it.
     */
    private void callPage(String function, String arguments) {
        // For changeFontSize with "2" the script is: typeof
        // window.changeFontSize==='function'&&window.changeFontSize(2); A page without the
        // function gets no script error.
        String script = "typeof window." + function + "==='function'&&window." + function + "(" + arguments + ");";
        // evaluateJavascript exists from KitKat on. Older versions run the script through a
        // javascript: URL instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.evaluateJavascript(script, null);
        } else {
            mWebView.loadUrl("javascript:" + script);
        }
    }

    private <T> T parse(String json, Class<T> type) {
        // Empty or malformed JSON gives null, so the bridge treats bad input like missing input.
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            return mGson.fromJson(json, type);
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    /**
     * All pictures of the page as one item (imgList, picNumber = the tapped one).
     */
    private NewsListData.NewsItemData toItem(List<String> urls, int index) {
        ImageListData imageListData = new ImageListData();
        List<ImageListData.ImageItemData> images = new ArrayList<>();
        for (String url : urls) {
            // ImageItemData is an inner class, so it is created through an ImageListData instance.
            ImageListData.ImageItemData itemData = imageListData.new ImageItemData();
            itemData.setImgUrl(url);
            images.add(itemData);
        }
        NewsListData.NewsItemData item = new NewsListData.NewsItemData();
        item.setImgList(images);
        item.setPicNumber(index);
        return item;
    }

    /**
     * Message of nativeOpenImage.
     */
    static class ImageMessage {
        /**
         * Gson fills these by field name, so they must match the JSON keys "index" and "images".
         */
        int index;
        List<String> images;
    }

    /**
     * Message of nativeShare.
     */
    static class ShareMessage {
        String platform;
    }

    /**
     * window.chinaApp. The page calls it on a background thread; the work is passed to the UI
     * thread.
     */
    public class PageBridge {

        @JavascriptInterface
        public void nativeOpenImage(String json) {
            final ImageMessage message = parse(json, ImageMessage.class);
            if (message == null || message.images == null || message.images.isEmpty()) {
                return;
            }
            // Clamps the index into the list: index 7 with 3 images gives 2, and a negative index
            // gives 0.
            final int index = Math.max(0, Math.min(message.index, message.images.size() - 1));
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    // The callback is read when the post runs, not when the page called.
                    if (mDragCallBack != null) {
                        mDragCallBack.dragCallback(toItem(message.images, index), index);
                    }
                }
            });
        }

        @JavascriptInterface
        public void nativeOpenCamera() {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallBack != null) {
                        mCallBack.onClickCamera();
                    }
                }
            });
        }

        @JavascriptInterface
        public void nativeShowColumn(String json) {
            // An empty or malformed message still reaches the callback, as null.
            final NewsListData.NewsItemData item = parse(json, NewsListData.NewsItemData.class);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mCallBack != null) {
                        mCallBack.openSubscriptionToNavView(item);
                    }
                }
            });
        }

        /**
         * The presenter reads the "url" key of the message itself.
         */
        @JavascriptInterface
        public void nativeCallVideo(final String json, String callbackFunctionName) {
            // An empty message is dropped; any other text goes to the presenter unparsed.
            if (TextUtils.isEmpty(json)) {
                return;
            }
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPresenter != null) {
                        mPresenter.playVideo(json);
                    }
                }
            });
        }

        /**
         * Shares to the named platform; an unknown name opens the share panel.
         */
        @JavascriptInterface
        public void nativeShare(String json, String callbackFunctionName) {
            ShareMessage message = parse(json, ShareMessage.class);
            // -1 is passed when the message or its platform name is missing.
            final int platform = message == null || message.platform == null
                    ? -1 : SharePlatformUtil.getSharePlatform(message.platform);
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mPresenter != null) {
                        mPresenter.doShare(true, platform);
                    }
                }
            });
        }
    }

    public interface CallBack {
        /**
         * The page wants a picture from the camera or gallery.
         */
        void onClickCamera();

        /**
         * The page names the column (or author) to show in the title bar.
         */
        void openSubscriptionToNavView(NewsListData.NewsItemData itemData);
    }

    public interface DragCallBack {
        /**
         * A picture of the page was tapped: data holds all of the page's pictures (imgList, with
         * picNumber set to the tapped one), position is the tapped picture's index.
         */
        void dragCallback(NewsListData.NewsItemData data, int position);
    }
}
