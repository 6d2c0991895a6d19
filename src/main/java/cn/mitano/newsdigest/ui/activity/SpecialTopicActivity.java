/*
 * Shows a special topic screen: an expandable app bar with header image, HTML description and tag
 * cloud above a sticky-header RecyclerView of topic items, with an optional comment section added
 * last. A presenter created in initData drives loading, tag clicks and scroll tracking, and calls
 * back into refreshData, setCountList and scrollToList. initData must run before initView, and
 * initView before initActions, because each uses fields the previous one creates. Inline video
 * uses one shared VideoItemView that moves between the clicked row's frame, a floating root video
 * layout, and a full-screen frame in landscape, with postion recording which adapter row owns it.
 * Sharing saves a snapshot of the app bar as a JPEG and records read and share statistics.
 */
package cn.mitano.newsdigest.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.ui.constant.Constant;
import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.adapter.SpecialTopicAdapter;
import cn.mitano.newsdigest.ui.contract.SpecialTopicContract;
import cn.mitano.newsdigest.ui.data.CommentListModel;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.ReadSubStatisticsModel;
import cn.mitano.newsdigest.ui.data.SpecialTopicData;
import cn.mitano.newsdigest.ui.data.SubShareModel;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.data.TopicTagModel;
import cn.mitano.newsdigest.ui.event.BaseEvent;
import cn.mitano.newsdigest.ui.event.VideoEvent;
import cn.mitano.newsdigest.ui.model.StatisticsSource;
import cn.mitano.newsdigest.ui.presenter.SpecialTopicPresenter;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.sharedpreferences.SubscribeUtil;
import cn.mitano.newsdigest.ui.util.AudioPlayUitl;
import cn.mitano.newsdigest.ui.util.ShareUtil;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.view.PermissionsDialog;
import cn.mitano.newsdigest.ui.view.TitleBar;
import cn.mitano.newsdigest.ui.view.VideoItemView;
import cn.mitano.newsdigest.ui.view.linespaceview.LineSpaceExtraCompatTextView;
import cn.mitano.newsdigest.ui.widget.FixRecyclerView;
import cn.mitano.newsdigest.ui.widget.TagCloudView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersTouchListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * PermissionsDispatcher generates SpecialTopicActivityPermissionsDispatcher from the annotated
 * methods below, and onRequestPermissionsResult forwards results to it.
 */
@RuntimePermissions
public class SpecialTopicActivity extends BaseTintActivity implements SpecialTopicContract.View, ShareUtil.OnShareCallBack {

    /**
     * Root content, hidden by showLoading and shown again by hideLoading while mErrorView carries
     * the loading state.
     */
    @BindView(R.id.content)
    CoordinatorLayout mLayout;
    @BindView(R.id.loading_view)
    NetWorkErrorView mErrorView;
    @BindView(R.id.title_view)
    TitleBar mTitleBar;
    @BindView(R.id.head_image)
    ImageView headImage;
    @BindView(R.id.description)
    LineSpaceExtraCompatTextView description;
    @BindView(R.id.main_tags_view)
    TagCloudView mTagCloudView;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    /**
     * FixRecyclerView supplies the onScrollChange callback whose offsets are forwarded to the
     * presenter.
     */
    @BindView(R.id.special_list)
    FixRecyclerView mRecyclerView;
    /**
     * Item read from the launch bundle under "data"; it may be null, in which case menuId stays
     * empty and the read and share statistics are skipped.
     */
    NewsListData.NewsItemData mItemData;
    private SpecialTopicAdapter mAdapter;
    private LinearLayoutManager mManager;
    private SpecialTopicPresenter mPresenter;
    /**
     * Comment-section item built by setCountList; it is non-null only once comments have arrived,
     * and it gates the header click that opens TopicCommentListActivity.
     */
    private NewsListData.NewsItemData commnetData;
    /**
     * Size of the last topic list passed to refreshData, used as the position of the appended
     * comment item; with 12 topic items the comment item gets position 12, right after them.
     */
    private int topicCount = 0;
    private String menuId = "";
    /**
     * Header text of the comment section, taken from shareData.getComment(); it serves as the
     * comment item's tag key, as the first tag, and for matching clicked headers.
     */
    private String commentTitle = "";
    ShareUtil shareUtil;
    private PermissionsDialog writePermissionsDialog;

    /**
     * A granted storage permission needs no further action here, because the share click calls
     * doShare and saveViewtoBitmap itself right after requesting the permission.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void checkPermission() {
    }

    /**
     * On denial the share dialog is dismissed, so sharing does not go on without storage access.
     */
    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onPermission() {
        if (shareUtil != null) {
            shareUtil.dismissDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Without this forwarding the generated dispatcher never sees the result, so none of the
        // annotated permission callbacks would run.
        SpecialTopicActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode, grantResults);
    }

    /**
     * When the user has chosen never to be asked again, this dialog lets them cancel or jump to
     * the app's system settings page to grant storage access by hand.
     */
    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void askAgain() {
        writePermissionsDialog = new PermissionsDialog(SpecialTopicActivity.this, R.style.my_dialog);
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
                // Starting the settings screen can throw if nothing handles the intent; the dialog
                // is dismissed on both the success and the failure path.
                try {
                    Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // A "package" URI built from this app's package name makes the settings screen
                    // open on this app's details page.
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    SpecialTopicActivity.this.startActivity(intent);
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

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_special_topic;
    }

    private DisplayImageOptions options;

    @Override
    public void initData(Bundle bundle) {
        if (bundle != null) {
            mItemData = (NewsListData.NewsItemData) bundle.get("data");
            if (mItemData != null) {
                menuId = mItemData.getMenuId();
            }
        }
        // The presenter receives mItemData even when it is null because no bundle was given.
        mPresenter = new SpecialTopicPresenter(SpecialTopicActivity.this, this, mItemData);
        shareUtil = new ShareUtil(this);
        shareUtil.setShareCallBack(this);

        // One default drawable covers loading, an empty URI and a failed load, so the header never
        // shows blank; images are cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.special_topic_top_default_img)
                .showImageForEmptyUri(R.drawable.special_topic_top_default_img)
                .showImageOnFail(R.drawable.special_topic_top_default_img)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    @Override
    public void initView() {
        // The adapter shares the presenter, so row interactions reach the same presenter that
        // loads the data.
        mAdapter = new SpecialTopicAdapter(SpecialTopicActivity.this,mPresenter);
        mManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setAdapter(mAdapter);
        // decoration is stored in a field because initActions needs it for the data observer and
        // the header touch listener.
        decoration = new StickyRecyclerHeadersDecoration(mAdapter);
        mRecyclerView.addItemDecoration(decoration);

        description.setTextIsSelectable(true);
    }

    @Override
    public void initActions() {
        mPresenter.start();
        // Only full onChanged notifications clear the decoration's cached header views; without
        // this, sticky headers could keep showing old text after the data is replaced.
        mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                decoration.invalidateHeaders();
            }
        });
        mTagCloudView.setOnTagClickListener(new TagCloudView.OnTagClickListener() {
            @Override
            public void onTagClick(int postion) {
                // tags is the array currently shown in the cloud, including the comment title at
                // index 0 once setCountList has run, so the clicked position matches what the user
                // sees.
                mPresenter.onClickTag(postion, tags);
            }
        });
        mRecyclerView.setOnScrollChangeListener(new FixRecyclerView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(int x, int y) {
                mPresenter.onScrollChange(x, y);
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling settles with item 0 fully visible, the list is at its top, so the
                // app bar is expanded with animation to bring the header back; this local
                // lastPostion is unrelated to the field of the same name.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    int lastPostion = mManager.findFirstCompletelyVisibleItemPosition();
                    if (lastPostion == 0) {
                        appBar.setExpanded(true, true);
                    }
                }
            }
        });

        mTitleBar.setShareV();
        mTitleBar.setShareListener(new TitleBar.shareListener() {
            @Override
            public void onClickShare() {
                // shareData is set only by refreshData, so a share click before the data loads
                // does nothing.
                if (shareData != null) {
                    SpecialTopicActivityPermissionsDispatcher.checkPermissionWithPermissionCheck(SpecialTopicActivity.this);
                    shareUtil.doShare(false, -1, shareData);
                    // The app bar snapshot is written to a JPEG file after the share is started.
                    saveViewtoBitmap(appBar);
                }
            }
        });

        if (mItemData != null) {
            // Read statistics are recorded once, when the actions are set up, and only when a
            // launch item exists.
            monitorReadProject(mItemData.getProjectId(), mItemData.getTitle(), mItemData.getPubTime());
        }
        StickyRecyclerHeadersTouchListener touchListener = new StickyRecyclerHeadersTouchListener(mRecyclerView, decoration);
        touchListener.setOnHeaderClickListener(
                new StickyRecyclerHeadersTouchListener.OnHeaderClickListener() {
                    @Override
                    public void onHeaderClick(View header, int position, long headerId) {
                        TextView textView = (TextView) header.findViewById(R.id.tag);
                        Log.e("tag", " postion=" + mManager.findFirstVisibleItemPosition() + " " + (mAdapter.getItemCount() - 2));
                        // Opens the comment list only when comments exist and the header is either
                        // the comment title or the first visible item is within four of the end;
                        // with 20 items, a first visible position of 16 passes because 16 >= 20 -
                        // 4.
                        if (commnetData != null && commnetData.getCommentList() != null && commnetData.getCommentList().size() > 0
                                && (commentTitle.equals(textView.getText().toString()) || mManager.findFirstVisibleItemPosition() >= mAdapter.getItemCount() - 4)) {
                            Intent intent = new Intent(SpecialTopicActivity.this, TopicCommentListActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putSerializable("data", commnetData);
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    }
                });
        mRecyclerView.addOnItemTouchListener(touchListener);
        // A VideoItemView is created up front so the attach listener and onEvent have a view to
        // move between containers.
        videoItemView = new VideoItemView(this);
        setVideoListeners();
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                // Rows are recycled, so every attached row first gets its showview made visible
                // again before the video checks below.
                if (view.findViewById(R.id.showview) != null) {
                    view.findViewById(R.id.showview).setVisibility(View.VISIBLE);
                }
                // postion is -1 when no row owns the video, and then there is nothing to restore
                // into this row.
                if (postion == -1 || videoItemView == null) {
                    return;
                }
                int index = mRecyclerView.getChildAdapterPosition(view);
                if (index == postion) {
                    FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.layout_video);
                    // The row's video frame is cleared first so the video view is never added to
                    // it twice.
                    frameLayout.removeAllViews();
                    if (videoItemView != null) {
                        // A status value of 4 is handled the same as playing for hiding this row's
                        // showview.
                        if (videoItemView.isPlay() || videoItemView.getCurrentStatus() == 4) {
                            view.findViewById(R.id.showview).setVisibility(View.GONE);
                        }
                    }
                    // If the video was in the floating layout and is playing, buffering or has
                    // status 4, it returns to its row with its controller shown.
                    if (rootVideoLayout.getVisibility() == View.VISIBLE) {
                        if (videoItemView != null && (videoItemView.isPlayOrBuffer() || videoItemView.getCurrentStatus() == 4)) {
                            rootVideoLayout.setVisibility(View.GONE);
                            videoLayout.removeAllViews();
                            frameLayout.addView(videoItemView);
                            videoItemView.setShowContoller(true);
                        }
                    }
                    if (rootVideoLayout.getVisibility() == View.GONE) {
                        if (videoItemView != null) {
                            if (videoItemView.getCurrentStatus() == 4) {
                                // addView throws if the child already has a parent, so the video
                                // view is detached from its old container first.
                                if (videoItemView.getParent() != null) {
                                    ((ViewGroup) (videoItemView.getParent())).removeAllViews();
                                }
                                frameLayout.addView(videoItemView);
                            }
                        }
                    }
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // Any exception raised while moving the video here is swallowed.
                try {
                    if (videoItemView != null) {
                        int index = mRecyclerView.getChildAdapterPosition(view);
                        if (index == postion) {
                            FrameLayout frameLayout = (FrameLayout) view.findViewById(R.id.layout_video);
                            if (frameLayout != null) {
                                frameLayout.removeAllViews();
                                if (videoItemView != null && rootVideoLayout.getVisibility() == View.GONE) {
                                    if (videoItemView.isPlay() || videoItemView.getCurrentStatus() == 1) {
                                        videoLayout.removeAllViews();
                                        videoLayout.addView(videoItemView);
                                        rootVideoLayout.setVisibility(View.VISIBLE);
                                        videoItemView.setShowContoller(false);
                                    }
                                }
                            }
                        }
                    }

                } catch (Exception o) {
                }
            }
        });
        rootVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the floating window requests landscape while the video is playing or has
                // status 4 or 1; the landscape branch of onConfigurationChanged then moves the
                // video into fullScreen.
                if (videoItemView.isPlay() || videoItemView.getCurrentStatus() == 4 || videoItemView.getCurrentStatus() == 1) {
                    SpecialTopicActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        closeVideoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeVideo();
            }
        });
    }

    @Override
    public void showLoading() {
        // The content is hidden while the error view shows its loading state; hideLoading reverses
        // both.
        mLayout.setVisibility(View.GONE);
        mErrorView.showLoading();
    }

    @Override
    public void hideLoading() {
        mLayout.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
    }

    /**
     * Header and share data from the latest refreshData; it stays null until then, which keeps the
     * share button inactive.
     */
    NewsListData.NewsItemData shareData;
    StickyRecyclerHeadersDecoration decoration;
    /**
     * Current tag cloud contents, replaced by refreshData and extended at the front by
     * setCountList.
     */
    String[] tags;

    @Override
    public void refreshData(List<NewsListData.NewsItemData> listData, NewsListData.NewsItemData shareData, SpecialTopicData specialTopicData, List<TopicTagModel> list) {
        if (listData != null) {
            // If listData is null, topicCount keeps its previous value.
            topicCount = listData.size();
        }
        this.shareData = null;
        this.shareData = shareData;

        commentTitle = shareData.getComment();
        mAdapter.refreshData(listData, menuId);
        // Tags come as one string split on ";", so "a;b;c" gives three tags; an empty string hides
        // the cloud instead.
        if (!TextUtils.isEmpty(shareData.getTags())) {
            tags = shareData.getTags().split(";");
            mTagCloudView.setTags(tags);
        } else {
            mTagCloudView.setVisibility(View.GONE);
        }
        // The description is shown as HTML with the language-dependent prefix built by addHtml.
        description.setText(Html.fromHtml(addHtml(shareData.getDescribe())));

        if (!TextUtils.isEmpty(shareData.getPicLinks())) {
            ImageLoader.getInstance().displayImage(shareData.getPicLinks(), headImage, options);
            headImage.setVisibility(View.VISIBLE);
        } else {
            headImage.setVisibility(View.GONE);
        }
        // The RecyclerView's window coordinates are passed to the presenter, x first, then y.
        int[] location = new int[2];
        mRecyclerView.getLocationInWindow(location);
        mPresenter.setRecyclerLocation(location[0], location[1]);
    }

    /**
     * Prepends a prefix chosen by the app language: "en" gets the colored tip and one non-breaking
     * space, "de" and "ja" get no prefix, and any other language gets the colored tip followed by
     * a spaced vertical bar, e.g. the tip, "&nbsp;&nbsp;|&nbsp;&nbsp;", then the description.
     */
    private String addHtml(String des) {
        String space = "";
        if (SettingUtil.getLanguage(this).equals("en")) {
            space = "<font color='#00acff'>" + getResources().getString(R.string.special_description_tip) + "&nbsp;</font>";
        } else if (SettingUtil.getLanguage(this).equals("de") || SettingUtil.getLanguage(this).equals("ja")) {
            space = "";
        } else {
            space = "<font color='#00acff'>" + getResources().getString(R.string.special_description_tip) + "&nbsp;&nbsp;|&nbsp;&nbsp;</font>";
        }
        return space + des;
    }

    @Override
    public void scrollToList(int postion) {
        // Out-of-range positions are ignored; with 10 items, 10 or -1 do nothing.
        if (mRecyclerView != null && postion > -1 && postion < mAdapter.getItemCount()) {
            // An offset of 0 puts the target row at the top of the list.
            mManager.scrollToPositionWithOffset(postion, 0);
            appBar.setExpanded(false);
        }
    }

    @Override
    public void showTagView() {

    }

    @Override
    public void hideTagView() {

    }

    @Override
    public void setCountList(CommentListModel model) {
        if (model != null && model.getCommentList() != null && model.getCommentList().size() > 0) {
            List<CommentListModel.CommentItemModel> listData = model.getCommentList();
            NewsListData.NewsItemData newsItemData = new NewsListData.NewsItemData();
            newsItemData.setTagKey(commentTitle);
            // NEWS_TYPE_OTPIC_COMMENT is the newsType the adapter is given for this comment section.
            newsItemData.setNewsType(Constant.NEWS_TYPE_OTPIC_COMMENT);
            // The comment item's position is topicCount, the index just after the topic items.
            newsItemData.setPosition(topicCount);
            // Null tags are treated as empty, so the new array is then just {commentTitle}; tags
            // {"a","b"} become {commentTitle,"a","b"}, shifting earlier tag positions up by one.
            String[] oldTags = tags != null ? tags : new String[0];
            String[] nTags = new String[oldTags.length + 1];
            nTags[0] = commentTitle;

            for (int i = 1; i <= oldTags.length; i++) {
                nTags[i] = oldTags[i - 1];
            }
            tags = nTags;
            mTagCloudView.setTags(nTags);

            newsItemData.setCommentList(listData);
            // Stored so the sticky header click can open the full comment list with this data.
            commnetData = newsItemData;
            mAdapter.addData(newsItemData);
        }

    }

    /****************************** 监测订阅项目 *******************************/
    private void monitorReadProject(String subjectId, String subjectName, long docTime) {
        // Builds and submits a read statistics record for the topic, with the language from
        // settings and the menu id and name from the launch item when present.
        ReadSubStatisticsModel model = new ReadSubStatisticsModel();
        model.subjectId = subjectId;
        model.subjectName = subjectName;
        model.newsLanguage = SettingUtil.getLanguage(this);
        // The referrer and host URL are always sent blank from this screen.
        model.referce = "";
        model.webHostUrl = "";
        if (mItemData != null) {
            model.cMenuId = mItemData.getMenuId();
            model.cMenuName = mItemData.getMenuName();
            // When the launch item has no menu name, it is looked up from the stored subscriptions
            // by menu id.
            if (TextUtils.isEmpty(model.cMenuName)) {
                SubscribeData.SubscribeItemData subscribeItemData = SubscribeUtil.getItemData(this, model.cMenuId);
                if (subscribeItemData != null) {
                    model.cMenuName = subscribeItemData.getTitle();
                }
            }
        }
        // openAction is "push" only for items opened from a push; everything else, including a
        // null item, counts as "menu".
        if (mItemData != null && mItemData.isFromPush) {
            model.openAction = "push";
        } else {
            model.openAction = "menu";
        }
        StatisticsSource.getInstance(this).readSubStatictics(model);
    }

    /****************************** 监测项目分享操作 *******************************/
    private void monitorShareProject(String subjectId, String subjectName, long docTime) {
        // Builds a successful-share statistics record; it reads mItemData directly, so it needs a
        // non-null item, which onShareSuccess checks first.
        SubShareModel subShareModel = new SubShareModel();
        subShareModel.cMenuId = mItemData.getMenuId();
        subShareModel.cMenuName = mItemData.getMenuName();
        if (TextUtils.isEmpty(subShareModel.cMenuName)) {
            SubscribeData.SubscribeItemData subscribeItemData = SubscribeUtil.getItemData(this, subShareModel.cMenuId);
            if (subscribeItemData != null) {
                subShareModel.cMenuName = subscribeItemData.getTitle();
            }
        }
        // TextUtils.isEmpty is true for null too, so a null id or name is sent as an empty string.
        if (TextUtils.isEmpty(subShareModel.cMenuId)) {
            subShareModel.cMenuId = "";
        }
        if (TextUtils.isEmpty(subShareModel.cMenuName)) {
            subShareModel.cMenuName = "";
        }
        subShareModel.subjectId = subjectId;
        subShareModel.subjectName = subjectName;
        // The platform is whatever the share helper reports for the share just made; shareResult
        // "1" marks success.
        subShareModel.sharePlatform = shareUtil.getShareType();
        subShareModel.shareResult = "1";
        StatisticsSource.getInstance(this).subShareStatictics(subShareModel);
    }

    @Override
    public void onShareSuccess() {
        if (mItemData != null) {
            monitorShareProject(mItemData.getProjectId(), mItemData.getTitle(), mItemData.getPubTime());
        }
    }

    @Override
    public void onShareFail() {
        // Builds the same share record as monitorShareProject, but with shareResult "0" for
        // failure.
        if (mItemData != null) {
            SubShareModel subShareModel = new SubShareModel();
            subShareModel.cMenuId = mItemData.getMenuId();
            subShareModel.cMenuName = mItemData.getMenuName();

            if (TextUtils.isEmpty(subShareModel.cMenuName)) {
                SubscribeData.SubscribeItemData subscribeItemData = SubscribeUtil.getItemData(this, subShareModel.cMenuId);
                if (subscribeItemData != null) {
                    subShareModel.cMenuName = subscribeItemData.getTitle();
                }
            }

            if (TextUtils.isEmpty(subShareModel.cMenuId)) {
                subShareModel.cMenuId = "";
            }

            if (TextUtils.isEmpty(subShareModel.cMenuName)) {
                subShareModel.cMenuName = "";

            }
            subShareModel.subjectId = mItemData.getProjectId();
            subShareModel.subjectName = mItemData.getTitle();
            subShareModel.sharePlatform = shareUtil.getShareType();
            subShareModel.shareResult = "0";
            StatisticsSource.getInstance(this).subShareStatictics(subShareModel);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The share helper is stopped whenever the activity leaves the screen.
        if (shareUtil != null) {
            shareUtil.stop();
        }
    }

    /**
     * Single shared video view; it is set to null by closeVideo and onDestroy, and onEvent creates
     * a new one when needed.
     */
    private VideoItemView videoItemView;
    /**
     * Adapter position of the row that owns the video, or -1 when none does; stopVideo resets it.
     */
    private int postion = -1;
    /**
     * Row of the previous VideoEvent, used to clear that row's frame and show its showview again
     * when a different row starts playing.
     */
    private int lastPostion = -1;

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof VideoEvent) {
            postion = ((VideoEvent) event).getPostion();
            if (videoItemView == null) {
                videoItemView = new VideoItemView(this);
                setVideoListeners();
            }
            // A video in the floating layout is pulled back out first, so it can be placed into
            // the new row.
            if (rootVideoLayout.getVisibility() == View.VISIBLE) {
                rootVideoLayout.setVisibility(View.GONE);
                videoLayout.removeAllViews();
                videoItemView.setShowContoller(true);
            }
            // When a different row is chosen, the old row's video frame is cleared and its
            // showview, found through the frame's parent, is shown again.
            if (lastPostion != -1 && lastPostion != postion) {
                ViewGroup viewGroup = (ViewGroup) (videoItemView.getParent());
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                    View view1 = (View) viewGroup.getParent();
                    if (view1 != null) {
                        view1.findViewById(R.id.showview).setVisibility(View.VISIBLE);
                    }
                }
            }
            // A view with status 4 is stopped, released and replaced by a fresh one; the listeners
            // are set again because they belong to the view instance.
            if (videoItemView.getCurrentStatus() == 4) {
                videoItemView.stop();
                videoItemView.release();
                videoItemView = null;
                videoItemView = new VideoItemView(this);
                setVideoListeners();
            }
            // Any audio playback is paused before the video starts.
            AudioPlayUitl.getInstance().setPause();
            if (videoItemView.getParent() != null) {
                ((ViewGroup) (videoItemView.getParent())).removeAllViews();
            }
            // The clicked row is looked up by adapter position to get its layout_video frame; this
            // local videoLayout shadows the floating-layout field of the same name.
            FrameLayout videoLayout = (FrameLayout) mRecyclerView.findViewHolderForAdapterPosition(postion).itemView.findViewById(R.id.layout_video);
            videoLayout.removeAllViews();
            videoLayout.addView(videoItemView);
            // The online count is requested for the article before the video URL is started.
            videoItemView.getOnlineCountNet(((VideoEvent) event).getNewsType(), ((VideoEvent) event).getArticleId());
            videoItemView.setArticleId(((VideoEvent) event).getArticleId());
            videoItemView.start(((VideoEvent) event).getVideoUrl());

            lastPostion = ((VideoEvent) event).getPostion();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoItemView != null) {
            videoItemView.onChanged(newConfig);
            // Back in portrait, fullScreen is emptied, the list and title bar return, and the
            // video goes back to its row if the row is in the visible range, otherwise to the
            // floating layout.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (fullScreen != null) {
                    fullScreen.setVisibility(View.GONE);
                    fullScreen.removeAllViews();
                }
                mRecyclerView.setVisibility(View.VISIBLE);
                mTitleBar.setVisibility(View.VISIBLE);
                if (postion != -1) {
                    // The upper bound is exclusive: with positions 3 to 8 visible, a video at
                    // position 8 goes to the floating layout.
                    if ((postion < mManager.findLastVisibleItemPosition()) && (postion >= mManager.findFirstVisibleItemPosition())) {
                        FrameLayout videoLayout = (FrameLayout) mRecyclerView.findViewHolderForAdapterPosition(postion).itemView.findViewById(R.id.layout_video);
                        videoLayout.removeAllViews();
                        videoItemView.setShowContoller(true);
                        videoLayout.addView(videoItemView);
                    } else {
                        // Here videoLayout is the floating-layout field, not a row frame.
                        if (videoLayout != null) {
                            videoLayout.removeAllViews();
                            videoLayout.addView(videoItemView);
                        }
                        videoItemView.setShowContoller(false);
                        rootVideoLayout.setVisibility(View.VISIBLE);
                    }
                }

            } else {
                // In landscape the video is detached from wherever it was and placed alone in
                // fullScreen, with the list and floating layout hidden and the controller shown.
                mTitleBar.setVisibility(View.GONE);
                ViewGroup viewGroup = (ViewGroup) (videoItemView.getParent());
                if (viewGroup != null) {
                    viewGroup.removeAllViews();
                }
                fullScreen.addView(videoItemView);
                mRecyclerView.setVisibility(View.GONE);
                rootVideoLayout.setVisibility(View.GONE);
                videoItemView.setShowContoller(true);
                fullScreen.setVisibility(View.VISIBLE);
            }
        } else {
            // Without a video view the list is simply redrawn and shown, and fullScreen is hidden.
            mAdapter.notifyDataSetChanged();
            mRecyclerView.setVisibility(View.VISIBLE);
            fullScreen.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Leaving the screen always stops any video.
        if (videoItemView != null) {
            stopVideo();
        }
    }

    /**
     * Releases the player, resets the tracked rows to -1, returns to portrait, and removes the
     * video from the floating layout or from its row, showing the row's showview again.
     */
    private void stopVideo() {
        // Any exception here is logged and not rethrown.
        try {
            if (videoItemView != null) {
                videoItemView.release();
                lastPostion = -1;
                postion = -1;
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (rootVideoLayout.getVisibility() == View.VISIBLE) {
                    rootVideoLayout.setVisibility(View.GONE);
                    videoLayout.removeAllViews();
                } else {
                    // The video's parent is the row's frame and the frame's parent is the row view
                    // holding showview.
                    FrameLayout myParent = (FrameLayout) (videoItemView.getParent());
                    if (myParent != null && myParent.getChildCount() > 0) {
                        myParent.removeAllViews();
                        View itemView = (View) myParent.getParent();
                        if (itemView != null) {
                            itemView.findViewById(R.id.showview).setVisibility(View.VISIBLE);
                        }
                    }
                }
            }
        } catch (Exception e) {
            Log.e("error", "" + e.getMessage());
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // In landscape, back only rotates to portrait: returning false skips super.onKeyUp, so the
        // activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            SpecialTopicActivity.this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            return false;
        }
        return super.onKeyUp(keyCode, event);
    }

    /**
     * Button on the floating layout that calls closeVideo.
     */
    @BindView(R.id.img_close_video)
    ImageView closeVideoImg;
    /**
     * Floating video frame from the activity layout; rows have their own frames with the same id,
     * which are looked up per row.
     */
    @BindView(R.id.layout_video)
    FrameLayout videoLayout;
    /**
     * Container of the floating video frame; its visibility is what marks the video as floating.
     */
    @BindView(R.id.layout_video_root)
    RelativeLayout rootVideoLayout;
    /**
     * Frame that holds the video alone in landscape.
     */
    @BindView(R.id.full_screen)
    FrameLayout fullScreen;

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (videoLayout != null) {
            if (rootVideoLayout.getVisibility() == View.VISIBLE) {
                rootVideoLayout.setVisibility(View.GONE);
                videoLayout.removeAllViews();
            }
            if (postion != -1) {
                if (videoItemView != null) {
                    if (videoItemView.getParent() != null) {
                        ViewGroup viewGroup = (ViewGroup) (videoItemView.getParent());
                        if (viewGroup != null) {
                            viewGroup.removeAllViews();
                        }
                    }
                }
            }
            if (videoItemView != null) {
                videoItemView.stop();
                videoItemView.release();
                videoItemView = null;
            }
        }
    }

    private void closeVideo() {
        // Acts only while the video is playing: removes it from the floating layout, stops it and
        // drops the reference, so the next VideoEvent creates a new view.
        if (videoItemView != null) {
            if (videoItemView.isPlay()) {
                videoLayout.removeAllViews();
                rootVideoLayout.setVisibility(View.GONE);
                videoItemView.setShowContoller(true);
                videoItemView.stop();
                videoItemView = null;

            }
        }
    }

    private void setVideoListeners() {
        // Both the stop button and playback completion call stopVideo; this must be called for
        // every new VideoItemView, as initActions and onEvent do.
        videoItemView.setStopListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopVideo();
            }
        });
        videoItemView.setCompletionListener(new VideoItemView.CompletionListener() {
            @Override
            public void completion(IMediaPlayer mp) {
                stopVideo();
            }
        });
    }

    /**
     * Draws the view at its current size into an RGB_565 bitmap, which has no alpha; a view with
     * zero width or height makes createBitmap throw.
     */
    private Bitmap loadBitmapFromView(View v) {
        if (v == null) {
            return null;
        }
        Bitmap screenshot;
        screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.RGB_565);
        Canvas c = new Canvas(screenshot);
        v.draw(c);
        return screenshot;
    }

    public void saveViewtoBitmap(View view) {
        // Used by the share click to write a snapshot of the app bar to storage.
        Bitmap b = loadBitmapFromView(view);
        saveBitmap(b);
        view.setDrawingCacheEnabled(false);
    }

    private File saveBitmap(Bitmap bmp) {
        // The target folder is under external storage when it is mounted, otherwise under the
        // app's private files directory.
        String savePath = "";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            savePath = Environment.getExternalStorageDirectory() + File.separator + "china_net";
        } else {
            savePath = getFilesDir().getAbsolutePath() + File.separator + "china_net";

        }
        // The file name is fixed, so each share overwrites the previous snapshot.
        File filePic = new File(savePath, "zhuti" + ".jpg");
        try {
            if (!filePic.exists()) {
                // Folders are created the first time, before the file is created.
                filePic.getParentFile().mkdirs();
                filePic.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(filePic);
            // JPEG at quality 100; the media scanner broadcast then lets gallery apps see the
            // file.
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
            mediaScanIntent.setData(Uri.fromFile(filePic));
            sendBroadcast(mediaScanIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The File is returned even when writing failed, since the exception is only printed.
        return filePic;
    }

}
