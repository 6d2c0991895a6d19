/*
 * A title bar view that inflates a layout holding a back icon, left text, title, right text, a
 * share icon and a column or author strip, then routes their clicks either to listeners set by the
 * host or to default actions on the hosting Activity. Click handlers cast the Context to Activity,
 * so the bar must be built with an Activity context. openSubscriptionToNavView stores the news
 * item that the strip title and the subscribe button later read. With type 1 the strip shows a
 * column and the button subscribes; otherwise it shows an author and the button follows. The
 * network actions show and hide the shared loading dialog, update the button and call jsCallback
 * on success. Without a stored user id they open LoginActivity instead.
 */
package cn.mitano.newsdigest.ui.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.activity.LoginActivity;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.SpecialistData;
import cn.mitano.newsdigest.ui.db.DBUtil;
import cn.mitano.newsdigest.ui.db.bean.FollowBean;
import cn.mitano.newsdigest.ui.event.LoginEvent;
import cn.mitano.newsdigest.ui.model.SpecialistDataSource;
import cn.mitano.newsdigest.ui.model.SubscribeDataSource;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SubscribeUtil;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.util.LoadingUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.util.ToastUtil;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

/**
 * 标题工具
 *
 */
public class TitleBar extends RelativeLayout {

    /**
     * The Context passed to the constructor; the click handlers cast it to Activity.
     */
    private Context mContext;
    RelativeLayout container,  columnLayout;
    TextView left;
    ImageView back;
    private ImageView shareImg;
    TextView mTitle;
    TextView right;
    /**
     * Status bar height read in init, which setPadding uses as the container's top margin.
     */
    int paddingHeight;
    /**
     * Optional; when it is null and the screen is not landscape, the back icon finishes the
     * Activity.
     */
    OnclickBackListener onclickBackListener;
    OnClickRightListener onclickRightListener;
    private RelativeLayout rootLayout;
    private SimpleDraweeView iconImg;
    private SimpleDraweeView authorIcon;
    private TextView iconTitleText;
    private Button subBtn;

    // 专栏跳转资讯
    private NewsListData.NewsItemData newsItemData;

    private SubscribeDataSource subscribeDataSource;
    private SpecialistDataSource specialistDataSource;
    /**
     * Shared instance from getInstance, initialised with this view's context in initData and shown
     * around every network request here.
     */
    private LoadingUtil loadingUtil;

    /**
     * Visible only while a column item (type 1) is shown.
     */
    private ImageView icon_china;

    /**
     * Every constructor runs initData before init, so the data sources and the loading helper
     * exist before any listener can fire.
     */
    public TitleBar(Context context) {
        super(context);
        mContext = context;
        initData();
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initData();
        init(context);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initData();
        init(context);
    }

    private void initData() {
        this.subscribeDataSource = new SubscribeDataSource(mContext);
        this.specialistDataSource = new SpecialistDataSource(mContext, true);
        loadingUtil = LoadingUtil.getInstance();
        loadingUtil.initLoading(mContext);

    }

    /**
     * Inflating with attachToRoot true makes the layout's views children of this bar, so the
     * findViewById calls below search this view.
     */
    private void init(final Context mContext) {
        LayoutInflater.from(mContext).inflate(R.layout.view_title_bar, this,
                true);
        back = (ImageView) findViewById(R.id.back);
        mTitle = (TextView) findViewById(R.id.title);
        right = (TextView) findViewById(R.id.right);
        shareImg = (ImageView) findViewById(R.id.right_img);
        container = (RelativeLayout) findViewById(R.id.container);
        columnLayout = (RelativeLayout) findViewById(R.id.layout_column);
        iconImg = (SimpleDraweeView) findViewById(R.id.icon);
        authorIcon = (SimpleDraweeView) findViewById(R.id.icon_author);
        iconTitleText = (TextView) findViewById(R.id.text_icon_title);
        icon_china = (ImageView) findViewById(R.id.icon_china);
        subBtn = (Button) findViewById(R.id.btn_sub);
        rootLayout = (RelativeLayout) findViewById(R.id.layout_root);
        paddingHeight = PhoneUtil.getStatusBarHeight(mContext);
        left = (TextView) findViewById(R.id.left);
        // Must follow the lookup of container and the read of paddingHeight, both of which it
        // uses.
        setPadding();

        back.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The back tap has three outcomes, checked in order: in landscape it only switches
                // to portrait, so a first tap in landscape neither calls the listener nor
                // finishes; otherwise the listener runs if set; failing both, the Activity
                // finishes.
                if (PhoneUtil.getScreenOrientation((Activity) mContext) == ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {//横屏
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else if (onclickBackListener != null) {
                    onclickBackListener.onClickBack();
                } else {
                    ((Activity) mContext).finish();
                }
            }
        });

        shareImg.setOnClickListener(new OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // Share taps are ignored until a shareListener is set.
                                            if (shareListener != null) {
                                                shareListener.onClickShare();
                                            }
                                          }
                                    }
        );

        // Unlike the back icon, the left text always finishes the Activity and ignores
        // onclickBackListener.
        left.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                ((Activity) mContext).finish();
            }
        });

        subBtn.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Nothing is stored until openSubscriptionToNavView receives a non-null item, so
                // taps before that do nothing.
                if (newsItemData == null) {
                    return;
                }
                // The button only adds. A column is subscribed only if SubscribeUtil says it is
                // not subscribed yet, and an author is followed only if the local DB has no follow
                // record. Taps in the subscribed or followed state are ignored, and unSubscribe
                // and doUnFollow are reached only through their public methods.
                if (1 == newsItemData.getType()) {
                    if (!SubscribeUtil.isSubscribe(mContext, newsItemData.getMenuId())) {
                        subscribe(newsItemData.getMenuId());
                    }
                } else {
                    // The author id becomes a String by concatenation with an empty string, which
                    // is the key form the DB lookup takes.
                    if (!DBUtil.queryFollow("" + newsItemData.getAuthorId())) {
                        doFollow(newsItemData);
                    }
                }
            }
        });

        // Setting a listener makes the strip clickable, so taps on its empty areas are consumed
        // here instead of reaching views beneath it.
        columnLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        iconTitleText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsItemData == null) {
                    return;
                }
                // A fresh item carrying only the menu id, the menu name and content type 6 is
                // handed to GoActivityUtil, which picks the screen to open.
                if (1 == newsItemData.getType()) {//专栏
                    NewsListData.NewsItemData model = new NewsListData.NewsItemData();
                    model.setMenuId(newsItemData.getMenuId());
                    model.setMenuName(newsItemData.getMenuName());
                    model.setContentType(6);
                    GoActivityUtil.goActivity(mContext, model);
                } else {//作者
                    // For an author, the author id, the menu name (used as the author name) and
                    // the icon URL go into a fresh item with content type 12.
                    NewsListData.NewsItemData model = new NewsListData.NewsItemData();
                    model.setAuthId(newsItemData.getAuthorId());
                    model.setAuthName(newsItemData.getMenuName());
                    model.setAuthImage(newsItemData.getIconUrl());
                    model.setContentType(12);
                    GoActivityUtil.goActivity(mContext, model);
                }
            }
        });
    }

    /**
     * When enabled the text turns black; otherwise it takes the fixed colour parsed from the hex
     * string. getRightIsClickable reads back the same flag.
     */
    public void setRightClickable(boolean b) {
        this.right.setClickable(b);
        if (b) {
            this.right.setTextColor(Color.BLACK);
        } else {
            this.right.setTextColor(Color.parseColor("#d9d9d9"));
        }
    }

    public boolean getRightIsClickable() {
        return this.right.isClickable();
    }

    /**
     * 设置TitleBar title
     *
     * @param s
     */
    public void setTitle(String s) {
        mTitle.setText(s);
    }

    /**
     * 设置右边按钮的内容
     *
     * @param s
     */
    public void setRight(String s) {

        right.setText(s);
        // Setting a click listener makes a view clickable again, so calling setRight after
        // setRightClickable(false) re-enables the right text. The listener field is read at tap
        // time, so setOnclickRightListener may be called before or after this.
        right.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v) {
                if (onclickRightListener != null) {
                    onclickRightListener.onClickRight();
                }
            }
        });
    }

    public void setRightGone() {
        right.setVisibility(View.GONE);
    }

    /**
     * 设置右边按钮的字体颜色
     *
     * @param color
     */
    public void setRightColor(int color) {
        right.setTextColor(color);
    }

    public void setLeftImage(int drawid) {
        back.setImageResource(drawid);
    }

    public void setBg(int draw) {
        container.setBackgroundResource(draw);
    }

    /**
     * 设置右边点击事件
     *
     * @param onclickRightListener
     */
    public void setOnclickRightListener(
            OnClickRightListener onclickRightListener) {
        this.onclickRightListener = onclickRightListener;
    }

    public void setOnclickBackListener(OnclickBackListener onclickBackListener) {
        this.onclickBackListener = onclickBackListener;
    }

    /**
     * The cast requires the container's layout params to be RelativeLayout params. On API 19 and
     * later the top margin equals the status bar height (for example, 72 px gives a 72 px margin);
     * on older versions it is 0.
     */
    private void setPadding() {
        RelativeLayout.LayoutParams layoutParams = (LayoutParams) container
                .getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.topMargin = paddingHeight;
        } else {
            layoutParams.topMargin = 0;
        }
        container.setLayoutParams(layoutParams);
    }

    /**
     * Public, so it can also be assigned directly; while it is null, share taps are ignored.
     */
    public shareListener shareListener;
    public interface shareListener {
        void onClickShare();
    }

    public void setShareListener(shareListener shareListener){
        this.shareListener = shareListener;
    }

    public interface OnClickRightListener {
        void onClickRight();
    }

    public void setShareV() {//显示分享按钮
        shareImg.setVisibility(View.VISIBLE);
    }

    public void setShareG() {//不显示分享按钮
        shareImg.setVisibility(View.GONE);
    }

    /**
     * Swaps the back icon for the left text; setLeftGone hides both.
     */
    public void setLeftVisible() {

        left.setVisibility(VISIBLE);
        back.setVisibility(GONE);

    }

    public void setLeftGone() {

        left.setVisibility(GONE);
        back.setVisibility(GONE);

    }

    /**
     * Shows the image slot in place of the right text. That slot carries the share click handler,
     * so taps on this image go to shareListener, not onclickRightListener.
     */
    public void setRightImg(int resId){
        shareImg.setVisibility(View.VISIBLE);
        right.setVisibility(View.GONE);
        shareImg.setImageResource(resId);
    }

    public interface OnclickBackListener {
        public void onClickBack();
    }

    public void setLeftText(String con){
        left.setText(con);
    }
    /**
     * 打开专栏订阅
     *
     * @param newsItemData 咨询model
     */
    public void openSubscriptionToNavView(NewsListData.NewsItemData newsItemData) {
        // The item is stored before the null check, so passing null both hides the strip and turns
        // later button and title taps into no-ops.
        this.newsItemData = newsItemData;
        if (newsItemData == null) {
            columnLayout.setVisibility(GONE);
        } else {
            columnLayout.setVisibility(VISIBLE);
            // An empty menu name or icon URL leaves whatever text or image a previous call set.
            if (!TextUtils.isEmpty(newsItemData.getMenuName())) {
                iconTitleText.setText(newsItemData.getMenuName());
            }
            if (1 == newsItemData.getType()) {
                iconImg.setVisibility(View.VISIBLE);
                authorIcon.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(newsItemData.getIconUrl())) {
                    iconImg.setImageURI(Uri.parse(newsItemData.getIconUrl()));
                }
                icon_china.setVisibility(View.VISIBLE);
                // Subscribed: "yes" background with grey text. Not subscribed: "no" background
                // with white text. State comes from the local SubscribeUtil store, not from the
                // server.
                if (SubscribeUtil.isSubscribe(mContext, newsItemData.getMenuId())) {
                    subBtn.setBackgroundResource(R.drawable.btn_bg_sub_yes);
                    subBtn.setText(mContext.getString(R.string.text_subscribe));
                    subBtn.setTextColor(0xff6e6e6e);
                } else {
                    subBtn.setBackgroundResource(R.drawable.btn_bg_sub_no);
                    subBtn.setText(mContext.getString(R.string.text_go_subscribe));
                    subBtn.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            } else {
                icon_china.setVisibility(View.GONE);
                iconImg.setVisibility(View.GONE);
                authorIcon.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(newsItemData.getIconUrl())) {
                    authorIcon.setImageURI(Uri.parse(newsItemData.getIconUrl()));
                }
                // Follow state comes from the local DB record that doFollow writes on success.
                if (DBUtil.queryFollow("" + newsItemData.getAuthorId())) {
                    subBtn.setBackgroundResource(R.drawable.btn_bg_sub_yes);
                    subBtn.setText(mContext.getString(R.string.text_followed));
                    subBtn.setTextColor(0xff6e6e6e);
                } else {
                    subBtn.setBackgroundResource(R.drawable.btn_bg_sub_no);
                    subBtn.setText(mContext.getString(R.string.text_go_follow));
                    subBtn.setTextColor(mContext.getResources().getColor(R.color.white));
                }
            }
        }
    }

    /**
     * 关注
     *
     * @param model
     */
    private void doFollow(NewsListData.NewsItemData model) {
        // With no stored user id, no request is made and no loading dialog is shown; the login
        // screen opens instead.
        String userId = LoginSharedpreferences.getUserId(mContext);
        if (TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        } else {
            loadingUtil.showLoading(mContext);
            // An author record is built from the item, with the menu name as the author name. It
            // is written to the DB only when the request succeeds, and that record is what later
            // queryFollow checks find.
            final SpecialistData.Author authorData = new SpecialistData.Author();
            authorData.setAuthId(model.getAuthorId());
            authorData.setAuthName(model.getMenuName());
            authorData.setAuthImage(model.getIconUrl());
            specialistDataSource.doFollow(userId, authorData.getAuthId(), new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    loadingUtil.hideLoading();
                    if (jsCallback != null) {
                        jsCallback.jsupdate();
                    }

                    // Gives the button the same followed look that openSubscriptionToNavView gives
                    // an author already in the DB.
                    subBtn.setTextColor(0xff6e6e6e);
                    subBtn.setBackgroundResource(R.drawable.btn_bg_sub_yes);
                    subBtn.setText(mContext.getString(R.string.text_followed));

                    DBUtil.addFollow(mContext, authorData);
                    ToastUtil.showToast(mContext, mContext.getString(R.string.success_gz), Toast.LENGTH_SHORT);
                }

                @Override
                public void onError(ErrorConnectModel error) {
                    loadingUtil.hideLoading();
                    ToastUtil.showToast(mContext, mContext.getString(R.string.fail_gz), Toast.LENGTH_SHORT);
                }
            });
        }
    }

    /**
     * 取消关注
     *
     * @param authorId
     */
    public void doUnFollow(final String authorId) {
        // Declared final because the success callback uses it to key the follow record that it
        // deletes.
        final String userId = LoginSharedpreferences.getUserId(mContext);
        if (TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        } else {
            loadingUtil.showLoading(mContext);
            specialistDataSource.doUnFollow(userId, authorId, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    loadingUtil.hideLoading();
                    if (jsCallback != null) {
                        jsCallback.jsupdate();
                    }

                    subBtn.setBackgroundResource(R.drawable.btn_bg_sub_yes);
                    subBtn.setText(mContext.getString(R.string.text_go_follow));
                    subBtn.setTextColor(0xff6e6e6e);

                    // The local record is removed by user id and author id, so a later
                    // openSubscriptionToNavView shows the author as not followed.
                    FollowBean followBean = new FollowBean();
                    followBean.setUserid(userId);
                    followBean.setAuthorid(authorId);
                    DBUtil.delectFollow(followBean);
                    ToastUtil.showToast(mContext, mContext.getString(R.string.cancle_gz), Toast.LENGTH_SHORT);
                }

                @Override
                public void onError(ErrorConnectModel error) {
                    loadingUtil.hideLoading();
                    Toast.makeText(mContext, mContext.getString(R.string.cancle_gz_fail), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Subscribes to the column by menu id, again sending users without a stored id to login first.
     */
    public void subscribe(String menuId) {
        String userId = LoginSharedpreferences.getUserId(mContext);
        if (TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        } else {
            loadingUtil.showLoading(mContext);
            subscribeDataSource.subscribeOrder(menuId, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // A LoginEvent(1) is posted on the default EventBus after each successful
                    // subscribe or unsubscribe, before the loading dialog is hidden.
                    EventBus.getDefault().post(new LoginEvent(1));
                    loadingUtil.hideLoading();
                    if (jsCallback != null) {
                        jsCallback.jsupdate();
                    }
                    subBtn.setBackgroundResource(R.drawable.btn_bg_sub_yes);
                    subBtn.setText(mContext.getString(R.string.text_subscribe));
                    subBtn.setTextColor(0xff6e6e6e);
                    ToastUtil.showToast(mContext, mContext.getResources().getString(R.string.subscribe_success), Toast.LENGTH_SHORT);
                }

                @Override
                public void onError(ErrorConnectModel error) {
                    loadingUtil.hideLoading();
                    // Shows the message carried by the error model rather than a fixed string.
                    Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Mirror of subscribe that cancels the order and restores the not-subscribed look: "no"
     * background with white text.
     */
    public void unSubscribe(String menuId) {
        String userId = LoginSharedpreferences.getUserId(mContext);
        if (TextUtils.isEmpty(userId)) {
            Intent intent = new Intent(mContext, LoginActivity.class);
            mContext.startActivity(intent);
        } else {
            loadingUtil.showLoading(mContext);
            subscribeDataSource.subscribeCancelOrder(menuId, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    EventBus.getDefault().post(new LoginEvent(1));
                    loadingUtil.hideLoading();
                    if (jsCallback != null) {
                        jsCallback.jsupdate();
                    }
                    subBtn.setBackgroundResource(R.drawable.btn_bg_sub_no);
                    subBtn.setText(mContext.getString(R.string.text_go_subscribe));
                    subBtn.setTextColor(mContext.getResources().getColor(R.color.white));
                    ToastUtil.showToast(mContext,
                            mContext.getResources().getString(R.string.cancel_subscribe_success),
                            Toast.LENGTH_SHORT);
                }

                @Override
                public void onError(ErrorConnectModel error) {
                    loadingUtil.hideLoading();
                    Toast.makeText(mContext, error.getMessage(), Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Optional hook called after every successful follow, unfollow, subscribe or unsubscribe,
     * after the loading dialog is hidden.
     */
    public interface jsCallback {
        void jsupdate();
    }

    public jsCallback jsCallback;

    public void setJsCallback(jsCallback cb) {
        this.jsCallback = cb;
    }

    /**
     * Reads duration, width and height from the given URI, sending a fixed User-Agent header, and
     * shows them in a toast. Any exception is logged, and release always runs in finally.
     */
    private void getPlayTime(String mUri) {

        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            if (mUri != null) {
                HashMap<String, String> headers = null;
                if (headers == null) {
                    headers = new HashMap<String, String>();
                    headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                }
                mmr.setDataSource(mUri, headers);
            }
            String duration = mmr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            String width= mmr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
            String height= mmr
                    .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
            Toast.makeText(mContext, "playtime:" + duration+"w="+width+"h="+height, Toast.LENGTH_SHORT)
                    .show();

        } catch (Exception ex) {
            Log.e("TAG", "MediaMetadataRetriever exception " + ex);
        } finally {
            // release() declares IOException since API 29
            try { mmr.release(); } catch (java.io.IOException ignored) { }
        }
    }


    /**
     * Clears the root layout's background, whereas setBg sets the inner container's background.
     */
    public void setBgGone() {

        rootLayout.setBackgroundColor(Color.TRANSPARENT);

    }

    public void setTitleAlpha(float alpha){
            mTitle.setAlpha(alpha);
    }
}
