/*
 * Shows an article's images full screen in a swipeable pager, with a caption, comment, collect,
 * share, report and brand actions around them. The article detail (model) comes either from the
 * launch bundle when isFind is set, or from the presenter's network fetch delivered to
 * dataNetSuccess. That detail, plus the list item mData from the bundle, is shared state read by
 * the click handlers and by the statistics methods. Overlay layouts are shown or hidden by
 * currentConfiguration, both on rotation and when the adapter's showText callback restores them.
 * initActions uses the adapter, presenter and utilities built in initData, so initData must run
 * first.
 */
package cn.mitano.newsdigest.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.adapter.PhotoZoomAdapter;
import cn.mitano.newsdigest.ui.contract.ImagesZoomContract;
import cn.mitano.newsdigest.ui.data.CollectStatisticsModel;
import cn.mitano.newsdigest.ui.data.CommentListModel;
import cn.mitano.newsdigest.ui.data.CommentStaticticsModel;
import cn.mitano.newsdigest.ui.data.CommonShareStaticsModel;
import cn.mitano.newsdigest.ui.data.NewsDetailData;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.OpenNewsStatisticsModel;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.event.BaseEvent;
import cn.mitano.newsdigest.ui.event.LoginEvent;
import cn.mitano.newsdigest.ui.model.StatisticsSource;
import cn.mitano.newsdigest.ui.presenter.ImagesZoomPresenter;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.sharedpreferences.SubscribeUtil;
import cn.mitano.newsdigest.ui.util.CollectUtil;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.util.KeyBoardUtil;
import cn.mitano.newsdigest.ui.util.LoadingUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.util.ShareUtil;
import cn.mitano.newsdigest.ui.util.TouchUtil;
import cn.mitano.newsdigest.ui.view.LoginTopView;
import cn.mitano.newsdigest.ui.view.ReportPopView;
import cn.mitano.newsdigest.ui.view.SaveImagePopView;
import cn.mitano.newsdigest.ui.widget.CommentView;
import cn.mitano.newsdigest.ui.widget.MultiTouchViewPager;

import com.facebook.drawee.view.SimpleDraweeView;

import org.greenrobot.eventbus.Subscribe;

/**
 * 高图模式
 */
public class ImagesZoomActivity extends BaseTintActivity
        implements ImagesZoomContract.View, ShareUtil.OnShareCallBack, CollectUtil.OnCollectCallBack {


    @BindView(R.id.viewpager)
    MultiTouchViewPager viewPager;
    @BindView(R.id.text_comment)
    TextView commentText;
    @BindView(R.id.text_count)
    TextView countText;
    @BindView(R.id.img_collect)
    ImageView collectImg;
    @BindView(R.id.img_share)
    ImageView shareImg;
    @BindView(R.id.text_content)
    TextView contentText;
    @BindView(R.id.comment_view)
    CommentView commentView;
    @BindView(R.id.num_icon)
    ImageView numIcon;
    @BindView(R.id.img_pinpai)
    SimpleDraweeView iconImg;
    @BindView(R.id.layout_horizontal)
    RelativeLayout horizontalLayout;
    @BindView(R.id.layout_portrait)
    RelativeLayout portraitLayout;
    @BindView(R.id.layout_comment)
    RelativeLayout commentLayout;
    @BindView(R.id.text_content_portrait)
    TextView portraitContentText;
    @BindView(R.id.layout_comment_count)
    RelativeLayout countLayout;
    @BindView(R.id.view_titlebar)
    LoginTopView titleBarView;
    @BindView(R.id.layout_root)
    RelativeLayout rootLayout;
    @BindView(R.id.layout_pinpai)
    RelativeLayout pinpaiLayout;
    @BindView(R.id.scrollview)
    ScrollView scrollview;
    @BindView(R.id.layout_pp)
    RelativeLayout ppLayout;


    /**
     * Fetches the article detail and the comment count, answering through dataNetSuccess and
     * setCount.
     */
    private ImagesZoomPresenter presenter;
    private PhotoZoomAdapter adapter;
    private SaveImagePopView savSaveImagePopView;
    private LoadingUtil loadingUtil;
    private CollectUtil collectUtil;
    private ShareUtil shareUtil;
    private String articleId;
    private boolean isFind;  //是否从 广场活动页面进入
    /**
     * Article detail, null until it is read from the bundle (isFind) or delivered by
     * dataNetSuccess; every handler that reads it checks for null first.
     */
    private NewsDetailData model;
    /**
     * List item passed in the bundle under "data"; comment statistics, close statistics and the
     * report popup read it, and it may be null.
     */
    private NewsListData.NewsItemData mData;
    private boolean showShdow; // 是否显示阴影
    private ReportPopView reportPopView;


    @Override
    public int getContentLayoutId() {
        return R.layout.activity_images_zom;
    }

    @Override
    public void initData(Bundle bundle) {
        // With a null bundle nothing is read: articleId stays null and showShdow keeps its Java
        // default of false rather than the true fallback, so initView then hides both overlay
        // layouts.
        if (bundle != null) {
            // articleId, isFind and showShdow are read from the intent, while data, newsDetailData
            // and imagepostion are read from the bundle.
            articleId = getIntent().getStringExtra("articleId");
            mData = (NewsListData.NewsItemData) bundle.getSerializable("data");
            isFind = getIntent().getBooleanExtra("isFind", false);
            // A missing "showShdow" extra means the overlays are shown.
            showShdow = getIntent().getBooleanExtra("showShdow", true);
            if (isFind) {
                model = (NewsDetailData) bundle.getSerializable("newsDetailData");
                // Starting page for isFind mode; init applies it after filling the adapter.
                imagepostion = bundle.getInt("imagepostion");
            }
        }
        adapter = new PhotoZoomAdapter(this);
        presenter = new ImagesZoomPresenter(this, this);
        savSaveImagePopView = new SaveImagePopView(this);
        loadingUtil = LoadingUtil.getInstance();
        loadingUtil.initLoading(this);
        collectUtil = new CollectUtil(this);
        shareUtil = new ShareUtil(this);
        shareUtil.setShareCallBack(this);
        collectUtil.setCollectCallBack(this);
        adapter.setClickClose(isFind);
        reportPopView = new ReportPopView(this);
    }


    @Override
    public void initView() {
        // Only hides overlays here; when showShdow is true the visible state is left to the layout
        // and to currentConfiguration.
        if (!showShdow) { // 隐藏阴影
            horizontalLayout.setVisibility(View.GONE);
            portraitLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Last visibility received through showText; this class only writes it.
     */
    private boolean isShow = true;

    @Override
    public void initActions() {
        viewPager.setAdapter(adapter);
        titleBarView.setTitleText("", 0);
        titleBarView.setLineBackColor(0);

        // Rebuilds the caption each time a page is selected.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs only once the detail and its image list exist; position indexes the same
                // list that was handed to the adapter.
                if (model != null && model.getInfo() != null && model.getInfo().getImgList() != null && model.getInfo().getImgList().get(position) != null) {
                    contentText.setText("");
                    portraitContentText.setText("");
                    final String describe = model.getInfo().getImgList().get(position).getDescribe();
                    // Caption is "index/total  description"; on the third of five images it starts
                    // with "3/5", so length is 3 and only those three characters get the 18dp
                    // size.
                    final Spannable span = new SpannableString((position + 1) + "/" + model.getInfo().getImgList().size() + "  " + describe);
                    int length = (position + 1 + "/" + model.getInfo().getImgList().size()).length();
                    span.setSpan(new AbsoluteSizeSpan(PhoneUtil.dip2px(ImagesZoomActivity.this, 18)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Images whose adapter item has a scale above 1.5 get half-transparent white
                    // text (alpha 0x80); all others get opaque white.
                    if (adapter.getList().get(position).getScale() > 1.5f) {
                        contentText.setTextColor(0x80FFFFFF);
                    } else {
                        contentText.setTextColor(0xFFffffff);
                    }
                    // The texts are cleared at once, and the new span is applied later from the
                    // scroll view's queue on the UI thread.
                    scrollview.post(new Runnable() {
                        @Override
                        public void run() {
                            contentText.setText(span);
                            portraitContentText.setText(span);
                        }
                    });
                    // isFail is false only while the first image is selected.
                    if (position == 0) {
                        ImagesZoomActivity.this.isFail = false;
                    } else {
                        ImagesZoomActivity.this.isFail = true;
                    }
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The comment editor starts hidden, and commentText reveals it only once the presenter
        // holds data.
        commentView.setVisibility(View.GONE);
        //评论事件
        commentText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (presenter.getData() != null)
                    commentView.setVisibility(View.VISIBLE);
            }
        });
        //评论列表
        countText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImagesZoomActivity.this, CommentListActivity.class);
                // The comment list opens only after the presenter holds data, like the comment
                // click above.
                if (presenter.getData() == null)
                    return;
                intent.putExtra("data", presenter.getData());
                intent.putExtra("articleId", presenter.getData().getTopicId());
                startActivity(intent);
            }
        });
        //保存图片
        adapter.setCallBack(new PhotoZoomAdapter.saveCallBack() {
            @Override
            public void saveIamge(View v, String url) {
                savSaveImagePopView.setImageUrl(url);
                savSaveImagePopView.showAtLocation(v, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

            @Override
            public void changeTextBack(boolean isTrite) {

            }

            @Override
            public void showBackText(boolean isShowBack) {

            }

            // Toggles every overlay together. Showing again defers to currentConfiguration, so
            // only the overlays that suit the current orientation come back.
            @Override
            public void showText(boolean show) {
                isShow = show;
                if (show) {
                    titleBarView.setVisibility(View.VISIBLE);
                    currentConfiguration();
                } else {
                    portraitLayout.setVisibility(View.GONE);
                    // In isFind mode the comment bar is INVISIBLE, keeping its space, instead of
                    // GONE, which matches init and currentConfiguration.
                    if (isFind) {
                        commentLayout.setVisibility(View.INVISIBLE);
                    } else {
                        commentLayout.setVisibility(View.GONE);
                    }
                    horizontalLayout.setVisibility(View.GONE);
                    titleBarView.setVisibility(View.GONE);
                }
            }
        });

        savSaveImagePopView.setCallBack(new SaveImagePopView.CallBack() {
            @Override
            public void statr() {
                loadingUtil.showLoading(ImagesZoomActivity.this);
            }

            @Override
            public void saveend() {
                loadingUtil.hideLoading();
            }
        });


        //点击品牌
        ppLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Runs only when the detail has a non-empty icon. The content type is set to 6 on
                // the detail's own info object before navigating, so the shared model is changed
                // in place.
                if (model != null && model.getInfo() != null && model.getInfo().getIcon() != null && !model.getInfo().getIcon().equals("")) {
                    NewsListData.NewsItemData data = model.getInfo();
                    data.setContentType(6);
                    GoActivityUtil.goActivity(ImagesZoomActivity.this, data);
                }
            }
        });

        // Enlarges the touch area of the brand icon by 60 through TouchUtil.
        TouchUtil.createTouchDelegate(iconImg, 60);

        // Asks for the initial collected state; the answer arrives through the listener registered
        // next, which swaps the icon.
        collectUtil.isCollect(LoginSharedpreferences.getUserId(this), articleId);
        collectUtil.setOnChangeUILisener(new CollectUtil.OnChangeUILisener() {
            @Override
            public void changeState(boolean isLike) {
                collectImg.setImageResource(isLike ? R.drawable.collect_select : R.drawable.comment_collect_b);

            }
        });
        //收藏
        collectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Collecting needs the loaded detail, because its info object is what gets passed.
                if (model != null)
                    collectUtil.doCollect(LoginSharedpreferences.getUserId(ImagesZoomActivity.this), articleId, model.getInfo());
            }
        });

        //分享
        shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh item carries only the share-related fields of the detail; if the detail
                // is not loaded yet, an empty item is still passed to doShare.
                NewsListData.NewsItemData data = new NewsListData.NewsItemData();
                if (model != null && model.getInfo() != null) {
                    data.setShareContent(model.getInfo().getShareContent());
                    data.setShareTitle(model.getInfo().getShareTitle());
                    data.setShareImgUrl(model.getInfo().getShareImgUrl());
                    data.setShareUrl(model.getInfo().getShareUrl());
                    data.setContentType(model.getInfo().getContentType());
                    data.setImages(model.getInfo().getImages());
                    data.setBodyUrl(model.getInfo().getBodyUrl());
                    data.setSourceName(model.getInfo().getSourceName());
                    data.setPubTime(model.getInfo().getPubTime());
                    data.setPicNumber(model.getInfo().getPicNumber());
                    data.setArticleId(model.getInfo().getArticleId());
                }
                shareUtil.doShare(false, -1, data);
            }
        });

        commentView.setCallBack(new CommentView.CallBack() {
            @Override
            public void hide(EditText comment) {

            }

            @Override
            public void success(Object data) {
                // After a posted comment the editor closes and the counter goes up by one: "4"
                // becomes 5, and an empty counter counts as 0 and becomes 1. countText only ever
                // holds digits, because setCount writes it.
                KeyBoardUtil.hideSoftKeyboard(ImagesZoomActivity.this);
                commentView.hideShow();
                commentView.setVisibility(View.GONE);
                int num = 0;
                if (!TextUtils.isEmpty(countText.getText().toString())) {
                    num = Integer.valueOf(countText.getText().toString());
                }
                setCount(num + 1);
                countText.setTextColor(ContextCompat.getColor(ImagesZoomActivity.this, R.color.have_comment_num_color));
                numIcon.setImageResource(R.drawable.ic_have_comment);


                // Comment statistics need the list item; the result object is cast to a comment
                // item to read its id and content.
                if (mData != null) {
                    monitorComment(mData.getMenuId(), mData.getMenuTitle(), mData.getArticleId(), mData.getTitle(), mData.getPubTime());
                    CommentListModel.CommentItemModel model = (CommentListModel.CommentItemModel) data;
                    commentStatics(model.get_id(), model.getContent());
                }


            }
        });
        // Unlike countText, this opens the comment list even before the detail loads, in which
        // case it sends no extras.
        countLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ImagesZoomActivity.this, CommentListActivity.class);
                if (model != null && model.getInfo() != null) {
                    intent.putExtra("data", model.getInfo());
                    intent.putExtra("articleId", model.getInfo().getTopicId());
                }
                startActivity(intent);
            }
        });
        setPadding();
        // isFind mode renders the detail from the bundle right away; otherwise the presenter loads
        // it and dataNetSuccess fills the pager.
        if (isFind) {
            init();
        } else {
            presenter.getDataNet(articleId);
        }

        // The comment count is requested only with a non-empty article id.
        if (!TextUtils.isEmpty(articleId))
            presenter.getCommentCount(articleId);

        // Adds the report entry to the share panel; reporting opens a popup over the root layout
        // that is filled with the list item.
        shareUtil.setReportVisibility(true);
        shareUtil.setReportCallBack(new ShareUtil.ReportCallBack() {
            @Override
            public void report() {
                reportPopView.setData(mData);
                reportPopView.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

    }


    /**
     * Network callback; model, getInfo() and the image list are checked before they are used.
     */
    @Override
    public void dataNetSuccess(NewsDetailData model) {
        this.model = model;
        if (model != null && model.getInfo() != null)
            commentView.setmData(model.getInfo());
        if (model != null && model.getInfo() != null && model.getInfo().getImgList() != null) {
            adapter.setData(model.getInfo().getImgList());
            // Setting the offscreen limit to the image count keeps every page alive while swiping.
            viewPager.setOffscreenPageLimit(model.getInfo().getImgList().size());
        }

        // Builds the first caption; a detail with eight images starts with "1/8", so the first
        // three characters get the 18dp size.
        if (model != null && model.getInfo() != null && model.getInfo().getImgList() != null && model.getInfo().getImgList().size() > 0) {
            String describe = model.getInfo().getImgList().get(0).getDescribe();
            Spannable span = new SpannableString(1 + "/" + model.getInfo().getImgList().size() + "  " + describe);
            int length = (1 + "/" + model.getInfo().getImgList().size()).length();
            span.setSpan(new AbsoluteSizeSpan(PhoneUtil.dip2px(this, 18)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            contentText.setText(span);
            portraitContentText.setText(span);
        }


        // The brand area is shown only when the detail has a non-empty icon URL; otherwise it is
        // removed from layout.
        if (model != null && model.getInfo() != null && model.getInfo().getIcon() != null && !model.getInfo().getIcon().equals("")) {
            iconImg.setVisibility(View.VISIBLE);
            iconImg.setImageURI(Uri.parse(model.getInfo().getIcon()));
            ppLayout.setVisibility(View.VISIBLE);
        } else {
            iconImg.setVisibility(View.GONE);
            ppLayout.setVisibility(View.GONE);
        }

        // Fills a missing menu title from the list item before monitorRead reports it.
        if (mData != null && model != null && model.getInfo() != null && TextUtils.isEmpty(model.getInfo().getMenuTitle())){
            model.getInfo().setMenuTitle(mData.getMenuTitle());
        }

        // Reports that the article was opened, once per delivered detail.
        if (model != null && model.getInfo() != null)
            monitorRead(model.getInfo().getContentType(),model.getInfo().getNewsType(),model.getInfo().getMenuId(),model.getInfo().getMenuTitle(), model.getInfo().getArticleId(),  model.getInfo().getTitle(),model.getInfo().getPubTime());
    }

    @Override
    public void showLoading() {
        loadingUtil.showLoading(this);
    }

    @Override
    public void hideLoading() {
        // Guarded because onDestroy calls this too.
        if (loadingUtil != null)
            loadingUtil.hideLoading();
    }

    @Override
    public void setCount(int count) {
        // Zero selects the no-comment colour and icon; any other value selects the have-comment
        // pair.
        countText.setText(count + "");
        if (count == 0) {
            countText.setTextColor(ContextCompat.getColor(this, R.color.comment_num_color));
            numIcon.setImageResource(R.drawable.ic_no_comment);
        } else {
            countText.setTextColor(ContextCompat.getColor(this, R.color.have_comment_num_color));
            numIcon.setImageResource(R.drawable.ic_have_comment);
        }
    }

    /**
     * Index of the page to open in isFind mode; 0 when the bundle gives none.
     */
    private int imagepostion = 0;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        currentConfiguration();
    }

    private void currentConfiguration() {
        // In landscape the comment bar and horizontalLayout go away, and portraitLayout is shown
        // only when overlays are enabled.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            if (isFind) {
                commentLayout.setVisibility(View.INVISIBLE);
            } else {
                commentLayout.setVisibility(View.GONE);
            }
            horizontalLayout.setVisibility(View.GONE);
            if (showShdow) {
                portraitLayout.setVisibility(View.VISIBLE);
            }
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) { //竖屏
            if (!isFind) {
                commentLayout.setVisibility(View.VISIBLE);
            }
            if (showShdow) {
                horizontalLayout.setVisibility(View.VISIBLE);
                if (!isFind) {
                    commentLayout.setVisibility(View.VISIBLE);
                }
            }
            portraitLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back hides any loading indicator before anything else is decided.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            loadingUtil.hideLoading();
        }
        // In landscape any key switches to portrait and returns without calling super, so back
        // rotates the screen instead of closing the activity.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) { // 横屏
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return false;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    @Subscribe
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        // For login events of type 0, the collected state is asked for again with the current user
        // id.
        if (event instanceof LoginEvent) {
            if (event.type == 0) {
                collectUtil.isCollect(LoginSharedpreferences.getUserId(this), articleId);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Share flows that return through activity results are passed on to ShareUtil.
        shareUtil.onActivityResult(requestCode, resultCode, data);
    }

    private void setPadding() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pinpaiLayout.getLayoutParams();
        //判断4.4
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            layoutParams.topMargin = PhoneUtil.dip2px(this, 25);
        } else {
            layoutParams.topMargin = 0;
        }

        pinpaiLayout.setLayoutParams(layoutParams);

    }

    //广场调用
    private void init() {
        // Renders bundle-provided data in isFind mode: the back control is hidden, the adapter is
        // filled and the pager jumps to imagepostion without animation. The first caption is
        // written only to contentText, and only when the first description is non-empty.
        if (isFind) {

            titleBarView.setBackGone();
            if (model != null && model.getInfo() != null && model.getInfo().getImgList() != null) {
                adapter.setData(model.getInfo().getImgList());
                viewPager.setOffscreenPageLimit(model.getInfo().getImgList().size());
                if (!TextUtils.isEmpty(model.getInfo().getImgList().get(0).getDescribe())) {
                    String describe = model.getInfo().getImgList().get(0).getDescribe();
                    Spannable span = new SpannableString(1 + "/" + model.getInfo().getImgList().size() + "  " + describe);
                    int length = (1 + "/" + model.getInfo().getImgList().size()).length();
                    span.setSpan(new AbsoluteSizeSpan(PhoneUtil.dip2px(this, 18)), 0, length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    contentText.setText(span);
                }

                // If imagepostion is not 0, this page change fires onPageSelected, which replaces
                // the first caption with that page's own.
                viewPager.setCurrentItem(imagepostion, false);
            }
            // The comment bar stays INVISIBLE in this mode; currentConfiguration never makes it
            // visible while isFind is set.
            commentLayout.setVisibility(View.INVISIBLE);
        }
    }


    //看了一篇新闻
    private void monitorRead(int contentType,int newsType,  String  menuId,String menuTitle, String newsId,  String newsTitle,long pubtime) {
        // The opened-article event takes newsId, newsTitle, the app language and the push flag
        // from mData; the menu id and name come from the detail. newsType is fixed to "common".
        OpenNewsStatisticsModel subJsonModel = new OpenNewsStatisticsModel();
        subJsonModel.newsId = newsId;
        subJsonModel.newsTitle = newsTitle;
        subJsonModel.newsType = "common";
        subJsonModel.newsLanguage = SettingUtil.getLanguage(this);
        subJsonModel.referce = "";
        subJsonModel.webHostUrl = "";
        if (mData != null && mData.isFromPush) {
            subJsonModel.openAction = "push";
        } else {
            subJsonModel.openAction = "menu";
        }
        if (model.getInfo() != null) {
            subJsonModel.cMenuId = model.getInfo().getMenuId();
            subJsonModel.cMenuName = model.getInfo().getMenuName();
            // When the detail has no menu name, the title of the subscribed menu with the same id
            // is used, if one is stored.
            if (TextUtils.isEmpty(subJsonModel.cMenuName)) {
                SubscribeData.SubscribeItemData subscribeItemData = SubscribeUtil.getItemData(this, subJsonModel.cMenuId);
                if (subscribeItemData != null) {
                    subJsonModel.cMenuName = subscribeItemData.getTitle();
                }
            }
        }

        StatisticsSource.getInstance(this).openNewsStatictics(subJsonModel);

    }


    //评论了一篇新闻
    private void monitorComment(String menuId,String menuTitle, String newsId,  String newsTitle,long pubtime) {
    }

    //分享了一篇新闻
    private void monitorShare(String menuId, String menuTitle, String newsId, String newsTitle, long pubtime) {
        // Share success is reported with result "1" and the platform that ShareUtil recorded for
        // the last share.
        CommonShareStaticsModel subShareModel = new CommonShareStaticsModel();
        subShareModel.newsId = newsId;
        subShareModel.newsType = "common";
        subShareModel.sharePlatform = shareUtil.getShareType();
        subShareModel.shareResult = "1";

        subShareModel.newsTitle = newsTitle;
        if (model != null && model.getInfo() != null) {
            subShareModel.cMenuId = model.getInfo().getMenuId();
            subShareModel.cMenuName = model.getInfo().getMenuName();
            if (TextUtils.isEmpty(subShareModel.cMenuName)) {
                SubscribeData.SubscribeItemData subscribeItemData = SubscribeUtil.getItemData(this, subShareModel.cMenuId);
                if (subscribeItemData != null) {
                    subShareModel.cMenuName = subscribeItemData.getTitle();
                }
            }
        }


        StatisticsSource.getInstance(this).commonShareStatictics(subShareModel);

    }


    //收藏了一篇新闻
    private void monitorCollect(String menuId,String menuTitle, String newsId,  String newsTitle,long pubTs) {

        // Unlike the share events, the collect event takes its menu id and title from the
        // arguments, falling back to the subscription title when the title is empty.
        CollectStatisticsModel subJsonModel = new CollectStatisticsModel();
        subJsonModel.newsId = newsId;
        subJsonModel.newsTitle = newsTitle;
        subJsonModel.cMenuId = menuId;
        subJsonModel.cMenuName = menuTitle;
        if (TextUtils.isEmpty(subJsonModel.cMenuName)) {
            SubscribeData.SubscribeItemData subscribeItemData = SubscribeUtil.getItemData(this, subJsonModel.cMenuId);
            if (subscribeItemData != null) {
                subJsonModel.cMenuName = subscribeItemData.getTitle();
            }
        }

        StatisticsSource.getInstance(this).commentCollectStatictics(subJsonModel);
    }

    //取消收藏了一篇新闻
    private void monitorCancelCollect(String menuId, String menuTitle,String newsId, String newsTitle,  long pubTs) {
    }


    @Override
    public void onShareSuccess() {
        // Share statistics need the loaded detail; otherwise no event is sent.
        if (model != null && model.getInfo() != null)
            monitorShare(model.getInfo().getMenuId(), model.getInfo().getMenuTitle(), model.getInfo().getArticleId(), model.getInfo().getTitle(), model.getInfo().getPubTime());
    }

    @Override
    public void onShareFail() {
        // The failure event matches the success one except for shareResult "0".
        if (model != null) {
            CommonShareStaticsModel subShareModel = new CommonShareStaticsModel();
            subShareModel.newsId = model.getInfo().getArticleId();
            subShareModel.newsType = "common";
            subShareModel.sharePlatform = shareUtil.getShareType();
            subShareModel.shareResult = "0";

            if (model != null && model.getInfo() != null) {
                subShareModel.newsTitle = model.getInfo().getTitle();
                subShareModel.cMenuId = model.getInfo().getMenuId();
                subShareModel.cMenuName = model.getInfo().getMenuName();
                if (TextUtils.isEmpty(subShareModel.cMenuName)) {
                    SubscribeData.SubscribeItemData subscribeItemData = SubscribeUtil.getItemData(this, subShareModel.cMenuId);
                    if (subscribeItemData != null) {
                        subShareModel.cMenuName = subscribeItemData.getTitle();
                    }
                }
            }
            StatisticsSource.getInstance(this).commonShareStatictics(subShareModel);
        }
    }

    @Override
    public void onCollectSuccess() {
        // Collect statistics are sent only once the detail is loaded.
        if (model != null && model.getInfo() != null)
            monitorCollect(model.getInfo().getMenuId(),model.getInfo().getMenuTitle(), model.getInfo().getArticleId(), model.getInfo().getTitle(), model.getInfo().getPubTime());
    }

    @Override
    public void onCancelCollectSuccess() {
        if (model != null && model.getInfo() != null)
            monitorCancelCollect(model.getInfo().getMenuId(), model.getInfo().getMenuTitle(), model.getInfo().getArticleId(), model.getInfo().getTitle(), model.getInfo().getPubTime());

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The close event is sent only when a detail was loaded. The loading indicator is then
        // dismissed so it does not outlive the activity.
        if (model != null && model.getInfo() != null)
            closeNews(model.getInfo().getArticleId(), model.getInfo().getTitle());

        hideLoading();
    }


    private void commentStatics(String commentId, String commentContent) {
        CommentStaticticsModel model = new CommentStaticticsModel();
        // Reads mData directly; the only caller runs this inside its mData null check.
        model.newsId = mData.getArticleId();
        model.newsTitle = mData.getTitle();


        // Type is "opinon" only when both URLs contain "opinion" and the id starts with "api_";
        // an empty share URL is never "opinion".
        if (!TextUtils.isEmpty(mData.getArtUrl())
                && mData.getArtUrl().contains("opinion")
                && !TextUtils.isEmpty(mData.getShareUrl()) && mData.getShareUrl().contains("opinion")
                && mData.getArticleId().startsWith("api_")
                ) {
            model.newsType = "opinon";
        } else {
            model.newsType = "common";
        }

        model.newsLanguage = SettingUtil.getLanguage(this);
        model.referce = "";
        model.webHostUrl = "";
        // openAction is "push" when the list item came from a push, and "menu" otherwise.
        if (mData != null && mData.isFromPush) {
            model.openAction = "push";
        } else {
            model.openAction = "menu";
        }
        model.commentId = commentId;
        model.commentContent = commentContent;
        // Menu id and name come from the list item, with the same subscription-title fallback as
        // the other events.
        if (mData != null) {
            model.cMenuId = mData.getMenuId();
            model.cMenuName = mData.getMenuName();
            if (TextUtils.isEmpty(model.cMenuName)) {
                SubscribeData.SubscribeItemData subscribeItemData = SubscribeUtil.getItemData(this, model.cMenuId);
                if (subscribeItemData != null) {
                    model.cMenuName = subscribeItemData.getTitle();
                }
            }
        }


        StatisticsSource.getInstance(this).commentStatictics(model);

    }

    private void closeNews(String newsId, String newsTitle) {

        OpenNewsStatisticsModel model = new OpenNewsStatisticsModel();
        model.newsId = newsId;
        model.newsTitle = newsTitle;
        // Uses the same "opinon" test as commentStatics, but also allows a null mData, which gives
        // "common".
        if (mData != null && !TextUtils.isEmpty(mData.getArtUrl())
                && mData.getArtUrl().contains("opinion")
                && !TextUtils.isEmpty(mData.getShareUrl()) && mData.getShareUrl().contains("opinion")
                && mData.getArticleId().startsWith("api_")
                ) {
            model.newsType = "opinon";
        } else {
            model.newsType = "common";
        }
        model.newsLanguage = SettingUtil.getLanguage(this);
        model.referce = "";
        model.webHostUrl = "";

        if (mData != null && mData.isFromPush) {
            model.openAction = "push";
        } else {
            model.openAction = "menu";
        }

        StatisticsSource.getInstance(this).closenNewsStatictics(model);
    }
}
