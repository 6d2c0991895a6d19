/*
 * Shows a special-topic screen: a header with image, title and HTML description, a list of topic
 * news rows, a horizontal tag strip that tracks the list, and an optional comment block appended
 * after the topic rows. The presenter loads the data and calls back into the View methods
 * (refreshData, setCountList, scrollToList, showLoading/hideLoading), while scroll and offset
 * listeners feed positions back to it. A single VideoItemView is shared and moved between the
 * playing row's layout_video container, a floating mini-window (rootVideoLayout/videoLayout) and
 * the fullScreen frame, with postion and lastPostion recording which row owns it. Sharing sends
 * the head item through ShareUtil, saves a screenshot of the content to a JPEG, and records
 * success or failure in statistics.
 */
package cn.mitano.newsdigest.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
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
import cn.mitano.newsdigest.ui.adapter.MainListAdapter;
import cn.mitano.newsdigest.ui.adapter.SpecialTopicTagAdapter;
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
import cn.mitano.newsdigest.ui.util.ShareUtil;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.view.PermissionsDialog;
import cn.mitano.newsdigest.ui.view.TitleBar;
import cn.mitano.newsdigest.ui.view.VideoItemView;
import cn.mitano.newsdigest.ui.view.linespaceview.LineSpaceExtraCompatTextView;
import cn.mitano.newsdigest.ui.view.linespaceview.LineSpaceExtraContainer;
import cn.mitano.newsdigest.ui.widget.FixRecyclerView;
import cn.mitano.newsdigest.ui.widget.MainListItemDecoration;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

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
 * Storage write permission is wired through PermissionsDispatcher annotations; the dispatcher
 * class it uses drives checkPermission, onPermission and askAgain from the results forwarded in
 * onRequestPermissionsResult.
 */
@RuntimePermissions
public class NewSpecialTopicActivity extends BaseTintActivity implements SpecialTopicContract.View, ShareUtil.OnShareCallBack {
    @BindView(R.id.img_close_video)
    ImageView closeVideoImg;
    @BindView(R.id.full_screen)
    FrameLayout fullScreen;
    @BindView(R.id.loading_view)
    NetWorkErrorView mErrorView;
    @BindView(R.id.content)
    CoordinatorLayout mLayout;
    @BindView(R.id.special_list)
    FixRecyclerView mRecyclerView;
    @BindView(R.id.title_view)
    TitleBar mTitleBar;
    @BindView(R.id.app_bar)
    AppBarLayout appBar;
    @BindView(R.id.head_image)
    ImageView headImage;
    @BindView(R.id.description)
    LineSpaceExtraCompatTextView description;
    @BindView(R.id.view_line_space)
    LineSpaceExtraContainer lineSpaceExtraContainer;
    @BindView(R.id.text_title)
    TextView titleText;
    /**
     * Adapter for the main topic list; its list data is indexed by the same adapter positions used
     * by postion, scrollToList and the tag models' position field.
     */
    private MainListAdapter mAdapter;
    private LinearLayoutManager mManager;
    private SpecialTopicPresenter mPresenter;
    /**
     * Number of topic rows from the last refreshData; setCountList uses it as the position of the
     * appended comment block, so refreshData must run first.
     */
    private int topicCount = 0;
    /**
     * Item passed in through the "data" extra; it may be null, and most statistics and title steps
     * check for that.
     */
    NewsListData.NewsItemData mItemData;
    /**
     * The one video player view reused for every row; it is re-parented rather than recreated
     * unless it is null or in status 4 when a new video starts.
     */
    private VideoItemView videoItemView;
    @BindView(R.id.layout_video)
    FrameLayout videoLayout;
    @BindView(R.id.layout_video_root)
    RelativeLayout rootVideoLayout;
    ShareUtil shareUtil;
    /**
     * Head item of the current topic; the share button does nothing until refreshData sets this.
     */
    NewsListData.NewsItemData shareData;
    //tag
    @BindView(R.id.layout_tag)
    RelativeLayout tagLayout;
    @BindView(R.id.recyclerview_tag)
    RecyclerView tagRecyclerView;
    /**
     * Menu id from the incoming item, looked up in SubscribeUtil when the adapter is refreshed;
     * stays empty when no item arrived.
     */
    private String menuId = "";
    private SpecialTopicTagAdapter specialTopicTagAdapter;
    private LinearLayoutManager tagManager;
    /**
     * Comment heading taken from the head item in refreshData and used as the tag key of the
     * comment block built in setCountList.
     */
    private String commentTitle = "";

    //权限
    private PermissionsDialog writePermissionsDialog;

    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void checkPermission() {
    }

    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void onPermission() {
        // Permission Denied
        if (shareUtil != null) {
            // Closes any share dialog already open, so a refused storage permission does not leave
            // it on screen.
            shareUtil.dismissDialog();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Forwarding the result lets the dispatcher call the matching annotated method (granted,
        // denied or never ask again).
        NewSpecialTopicActivityPermissionsDispatcher.onRequestPermissionsResult(this, requestCode,
                grantResults);
    }

    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE})
    void askAgain() {
        // Shown once the user has refused the permission for good; it can only be granted from the
        // system settings page opened by the right button.
        writePermissionsDialog = new PermissionsDialog(this, R.style.my_dialog);
        writePermissionsDialog.setContent(getString(R.string.permissio_name_write));
        // setCanFinish comes from PermissionsDialog; its effect on closing is set there.
        writePermissionsDialog.setCanFinish();
        writePermissionsDialog.setCallBack(new PermissionsDialog.CallBack() {
            @Override
            public void onLeftClick() {
                if (null != writePermissionsDialog) {
                    writePermissionsDialog.dismiss();
                }
            }

            @Override
            public void onRightClick() {
                //去使用权限
                try {
                    // Opens this app's details page in system settings, addressed by a package:
                    // URI built from the package name.
                    Intent intent = new Intent(
                            Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    Uri uri = Uri.fromParts("package", NewSpecialTopicActivity.this.getPackageName(), null);
                    intent.setData(uri);
                    NewSpecialTopicActivity.this.startActivity(intent);
                    if (null != writePermissionsDialog) {
                        writePermissionsDialog.dismiss();
                    }
                } catch (Exception e) {
                    // If settings cannot be opened, the error is printed and the dialog is still
                    // dismissed, so both paths close it.
                    e.printStackTrace();
                    if (null != writePermissionsDialog) {
                        writePermissionsDialog.dismiss();
                    }
                }
            }
        });
        writePermissionsDialog.show();
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_special_topic_new;
    }

    @Override
    public void initData(Bundle bundle) {
        if (bundle != null) {
            // The incoming item is read from the "data" key; a missing key leaves mItemData null
            // and menuId empty.
            mItemData = (NewsListData.NewsItemData) bundle.get("data");
            if (mItemData != null) {
                menuId = mItemData.getMenuId();
            }
        }
        // The presenter is built even when mItemData is null and receives this activity both as
        // context and as its View.
        mPresenter = new SpecialTopicPresenter(this, this, mItemData);
        shareUtil = new ShareUtil(this);
        shareUtil.setShareCallBack(this);
        // The same default drawable is used while loading, for an empty URI and on failure, and
        // the header image is cached in memory and on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.special_topic_top_default_img)
                .showImageForEmptyUri(R.drawable.special_topic_top_default_img)
                .showImageOnFail(R.drawable.special_topic_top_default_img)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        specialTopicTagAdapter = new SpecialTopicTagAdapter();
        tagManager = new LinearLayoutManager(this);
        // The tag strip scrolls sideways; this manager is attached to tagRecyclerView in
        // initActions.
        tagManager.setOrientation(LinearLayoutManager.HORIZONTAL);
    }


    @Override
    public void initView() {
        mAdapter = new MainListAdapter(this);
        mManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mManager);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(new MainListItemDecoration(this));
        // Lets the user select and copy the topic description text.
        description.setTextIsSelectable(true);

    }

    @Override
    public void initActions() {
        // The presenter starts before the listeners below are attached, so data it delivers
        // through refreshData uses the adapters built in initData and initView.
        mPresenter.start();
        tagRecyclerView.setLayoutManager(tagManager);
        tagRecyclerView.setAdapter(specialTopicTagAdapter);
        titleText.setTypeface(Typeface.DEFAULT_BOLD);
        mTitleBar.setRightImg(R.drawable.comment_share_b);
        mRecyclerView.setOnScrollChangeListener(new FixRecyclerView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(int x, int y) {
                // Raw scroll offsets go to the presenter, which also gets the list's window
                // location in refreshData.
                mPresenter.onScrollChange(x, y);

            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops with item 0 fully visible, the app bar is expanded again so
                // the header shows in full at the top.
                int firstVisiblePosition = mManager.findFirstCompletelyVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (firstVisiblePosition == 0) {
                        appBar.setExpanded(true, true);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisiblePosition = mManager.findFirstCompletelyVisibleItemPosition();
                // The bounds check skips the -1 returned when no item is fully visible, and any
                // index past the adapter data.
                if (firstVisiblePosition < mAdapter.getListData().size() && firstVisiblePosition >= 0) {
                    NewsListData.NewsItemData model = mAdapter.getListData().get(firstVisiblePosition);
                    // currentTagSelect stops the tag strip from being rescrolled and redrawn on
                    // every scroll step; it changes only when the first fully visible row belongs
                    // to another tag.
                    if (currentTagSelect != model.tagPosition) {
                        currentTagSelect = model.tagPosition;
                        LinearLayoutManager llm = (LinearLayoutManager) tagRecyclerView.getLayoutManager();
                        llm.scrollToPositionWithOffset(model.tagPosition, 0);
                        // Exactly one tag is marked selected: the one whose index equals the row's
                        // tagPosition.
                        for (int i = 0; i < specialTopicTagAdapter.getData().size(); i++) {
                            if (i == model.tagPosition) {
                                specialTopicTagAdapter.getData().get(i).select = true;
                            } else {
                                specialTopicTagAdapter.getData().get(i).select = false;
                            }
                        }
                        specialTopicTagAdapter.notifyDataSetChanged();
                    }

                }
            }
        });
        appBar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int i) {
                // The offset runs from 0 (fully expanded) to minus the total scroll range (fully
                // collapsed), so alpha goes from 0 to 1; with a range of 600 and offset -300,
                // alpha is 0.5, so the tag strip and bar title fade in as the header collapses.
                float alpha = -i / (appBarLayout.getTotalScrollRange() * 1.0F);
                tagLayout.setAlpha(alpha);
                mTitleBar.setTitleAlpha(alpha);
            }
        });
        if (mItemData != null) {
            mTitleBar.setTitle(mItemData.getTitle());
            // The title is set but hidden at first; the offset listener above raises its alpha as
            // the header collapses.
            mTitleBar.setTitleAlpha(0);
        }
        mTitleBar.setShareV();
        mTitleBar.setShareListener(new TitleBar.shareListener() {
            @Override
            public void onClickShare() {
                if (shareData != null) {
                    // Starts the share for the head item and then saves a screenshot of the whole
                    // content layout to storage.
                    shareUtil.doShare(false, -1, shareData);
                    saveViewtoBitmap(mLayout);
                }
            }
        });
        if (mItemData != null) {
            // Records one read event for this topic when the screen's actions are set up.
            monitorReadProject(mItemData.getProjectId(), mItemData.getTitle(), mItemData.getPubTime());
        }
        videoItemView = new VideoItemView(this);
        setVideoListeners();
        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {

                // Each attached row has its placeholder showview made visible first; the video
                // branch below hides it again for the playing row.
                if (view.findViewById(R.id.showview) != null) {
                    view.findViewById(R.id.showview).setVisibility(View.VISIBLE);
                }
                // Only the row whose adapter position equals postion takes part in moving the
                // shared video view.
                if (postion != -1 && videoItemView != null) {
                    int index = mRecyclerView.getChildAdapterPosition(view);
                    if (index == postion) {
                        FrameLayout ll_video = (FrameLayout) view.findViewById(R.id.layout_video);
                        ll_video.removeAllViews();
                        // If the video is playing or in status 4, the row's placeholder is hidden
                        // so the video is shown in its place.
                        if (videoItemView != null && (videoItemView.isPlay() || videoItemView.getCurrentStatus() == 4)) {
                            view.findViewById(R.id.showview).setVisibility(View.GONE);
                        }
                        // When the playing row scrolls back into view while the floating window
                        // shows the video, the video leaves the window and returns into the row
                        // with its controller shown.
                        if (rootVideoLayout.getVisibility() == View.VISIBLE && videoItemView != null && (videoItemView.isPlayOrBuffer() || videoItemView.getCurrentStatus() == 4)) {
                            rootVideoLayout.setVisibility(View.GONE);

                            videoLayout.removeAllViews();

                            ll_video.addView(videoItemView);
                            videoItemView.setShowContoller(true);
                        }
                        // With the floating window hidden and status 4, the video is taken from
                        // whatever parent holds it and put back into this row.
                        if (rootVideoLayout.getVisibility() == View.GONE && videoItemView != null && videoItemView.getCurrentStatus() == 4) {

                            if (videoItemView.getParent() != null) {
                                ((ViewGroup) videoItemView.getParent()).removeAllViews();
                            }
                            ll_video.addView(videoItemView);
                        }
                    }
                }
            }


            @Override
            public void onChildViewDetachedFromWindow(View view) {
                try {
                    if (videoItemView != null) {
                        int index = mRecyclerView.getChildAdapterPosition(view);
                        // When the playing row leaves the screen while the floating window is
                        // hidden and the video is playing or in status 1, the video moves into the
                        // floating window with its controller hidden.
                        if (index == postion) {
                            FrameLayout ll_video = (FrameLayout) view.findViewById(R.id.layout_video);
                            if (ll_video != null) {
                                ll_video.removeAllViews();
                                if (videoItemView != null && rootVideoLayout.getVisibility() == View.GONE && (videoItemView.isPlay() || videoItemView.getCurrentStatus() == 1)) {
                                    videoLayout.removeAllViews();

                                    videoLayout.addView(videoItemView);
                                    rootVideoLayout.setVisibility(View.VISIBLE);
                                    videoItemView.setShowContoller(false);
                                }
                            }
                        }
                    }
                } catch (Exception e) {

                }
            }
        });
        rootVideoLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the floating window asks for landscape only when the video is playing or
                // in status 4 or 1; onConfigurationChanged then moves it to full screen.
                if (videoItemView.isPlay() || videoItemView.getCurrentStatus() == 4 || videoItemView.getCurrentStatus() == 1) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        closeVideoImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeVideo();
            }
        });

        specialTopicTagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Selecting a tag clears every other tag's select flag, then scrolls the main list
                // so that the tag's first row (its position field) sits at the top.
                TopicTagModel model = (TopicTagModel) adapter.getItem(position);
                List<TopicTagModel> list = specialTopicTagAdapter.getData();
                for (int i = 0; i < list.size(); i++) {
                    list.get(i).select = false;
                }
                model.select = true;
                specialTopicTagAdapter.notifyDataSetChanged();
                LinearLayoutManager llm = (LinearLayoutManager) mRecyclerView.getLayoutManager();
                llm.scrollToPositionWithOffset(model.position, 0);
            }
        });
    }

    @Override
    public void showLoading() {
        // While loading, the whole content layout is hidden and only the loading view shows.
        mLayout.setVisibility(View.GONE);
        mErrorView.showLoading();
    }

    @Override
    public void hideLoading() {
        mLayout.setVisibility(View.VISIBLE);
        mErrorView.setVisibility(View.GONE);
    }


    private DisplayImageOptions options;
    /**
     * Adapter position of the row that owns the video, or -1 when none; reset to -1 by stopVideo.
     */
    private int postion = -1;
    /**
     * Position of the previous video event, used to restore the placeholder of the old row when
     * another row starts playing.
     */
    private int lastPostion = -1;
    /**
     * Tag index last synced from scrolling; starts at 0, matching the first tag.
     */
    private int currentTagSelect = 0;

    @Override
    public void refreshData(List<NewsListData.NewsItemData> mData, NewsListData.NewsItemData mHead,SpecialTopicData specialTopicData,List<TopicTagModel> tagList) {
        if (mData != null) {
            // A null list keeps the previous topicCount while the adapter is still refreshed with
            // null.
            topicCount = mData.size();
        }
        shareData = null;
        shareData = mHead;
        // mHead is dereferenced here and below, so the presenter must always pass a head item.
        commentTitle = mHead.getComment();
        mAdapter.refreshData(mData, SubscribeUtil.getItemData(this, menuId));
        // The description container is hidden when the text is empty, but the text is still set
        // with the language prefix from addHtml.
        if (TextUtils.isEmpty(mHead.getDescribe())) {
            lineSpaceExtraContainer.setVisibility(View.GONE);
        } else {
            lineSpaceExtraContainer.setVisibility(View.VISIBLE);
        }
        description.setText(Html.fromHtml(addHtml(mHead.getDescribe())));
        // The tag strip is filled only for a non-empty tag list; otherwise it is hidden and keeps
        // its old data.
        if (tagList != null && tagList.size() > 0) {
            tagRecyclerView.setVisibility(View.VISIBLE);
            specialTopicTagAdapter.setNewData(tagList);
        }else{
            tagRecyclerView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mHead.getPicLinks())) {
            ImageLoader.getInstance().displayImage(mHead.getPicLinks(), headImage, options);
            headImage.setVisibility(View.VISIBLE);
        } else {
            headImage.setVisibility(View.GONE);
        }
        int[] location = new int[2];
        // The list's on-screen position is measured after the data is set and handed to the
        // presenter with the scroll offsets it receives.
        mRecyclerView.getLocationInWindow(location);
        mPresenter.setRecyclerLocation(location[0], location[1]);
        titleText.setText(mHead.getColumnName()); //顶部的专题名字
        mTitleBar.setTitle(mHead.getColumnName());

    }

    /**
     * Builds the description HTML with a colored tip prefix: "en" gets the tip and one space, "de"
     * and "ja" get no prefix, and any other language gets the tip, a spaced "|" and then the text.
     */
    private String addHtml(String des) {
        String s="";
        if(SettingUtil.getLanguage(this).equals("en")){
            s="<font color='#00acff'>"+getResources().getString(R.string.special_description_tip)+"&nbsp;</font>";
        }else{
            if(SettingUtil.getLanguage(this).equals("de")||SettingUtil.getLanguage(this).equals("ja")){
                s = "";
            }else{
                s="<font color='#00acff'>"+getResources().getString(R.string.special_description_tip)+"&nbsp;&nbsp;|&nbsp;&nbsp;</font>";
            }
        }
        s = s + des;
        return s;
    }

    @Override
    public void scrollToList(int position) {
        if (mRecyclerView != null) {
            // Positions outside 0 to itemCount-1 are ignored; valid ones are scrolled to the top
            // and the header is collapsed so the row is not hidden under it.
            if (position > -1 && position < mAdapter.getItemCount()) {
                mManager.scrollToPositionWithOffset(position, 0);
                appBar.setExpanded(false);

            }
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
        // A comment block is added only for a model with at least one comment.
        if (model != null && model.getCommentList() != null && model.getCommentList().size() > 0) {
            List<CommentListModel.CommentItemModel> list = model.getCommentList();
            NewsListData.NewsItemData item = new NewsListData.NewsItemData();
            item.setTagKey(commentTitle);
            // NEWS_TYPE_OTPIC_COMMENT marks this item as the comment block, and it is placed after
            // the topic rows at index topicCount.
            item.setNewsType(Constant.NEWS_TYPE_OTPIC_COMMENT);
            item.setPosition(topicCount);
            item.setCommentList(list);
            List<TopicTagModel> tagModelList = specialTopicTagAdapter.getData();
            // Every tag's list position is moved down by 2 and all selections are cleared; labels
            // are renumbered from 2, so with 3 tags they become "2/4", "3/4" and "4/4".
            for (int i = 0; i < tagModelList.size(); i++) {
                tagModelList.get(i).position = tagModelList.get(i).position + 2;
                tagModelList.get(i).select = false;
                tagModelList.get(i).tag = (i + 2) + "/" + (tagModelList.size() + 1);
            }
            mAdapter.addCommintData(item);
        }
    }

    /**
     * Sends a read statistic; the menu name falls back to the subscription title for that menu id,
     * and the open action is "push" only for items opened from a push.
     */
    private void monitorReadProject(String projectId, String projectTitle, long pubtime) {
        ReadSubStatisticsModel model = new ReadSubStatisticsModel();
        model.subjectId = projectId;
        model.subjectName = projectTitle;
        model.newsLanguage = SettingUtil.getLanguage(this);
        model.referce = "";
        model.webHostUrl = "";
        if (mItemData != null) {
            model.cMenuId = mItemData.getMenuId();
            model.cMenuName = mItemData.getMenuName();
            if (TextUtils.isEmpty(model.cMenuName)) {
                SubscribeData.SubscribeItemData subData = SubscribeUtil.getItemData(this, model.cMenuId);
                if (subData != null) {
                    model.cMenuName = subData.getTitle();
                }
            }
        }
        if (mItemData != null && mItemData.isFromPush) {
            model.openAction = "push";
        } else {
            model.openAction = "menu";
        }
        StatisticsSource.getInstance(this).readSubStatictics(model);
    }

    /**
     * Reports a successful share (result "1") with the platform from ShareUtil; mItemData must be
     * non-null, which onShareSuccess checks before calling.
     */
    private void monitorShareProject(String projectId, String projectTitle, long pubtime) {
        SubShareModel model = new SubShareModel();
        model.cMenuId = mItemData.getMenuId();
        model.cMenuName = mItemData.getMenuName();
        if (TextUtils.isEmpty(model.cMenuName)) {
            SubscribeData.SubscribeItemData subData = SubscribeUtil.getItemData(this, model.cMenuId);
            if (subData != null) {
                model.cMenuName = subData.getTitle();
            }
        }
        // Missing menu id or name is replaced by an empty string so the statistic fields are never
        // null.
        if (TextUtils.isEmpty(model.cMenuId)) {
            model.cMenuId = "";
        }
        if (TextUtils.isEmpty(model.cMenuName)) {
            model.cMenuName = "";
        }
        model.subjectId = projectId;
        model.subjectName = projectTitle;
        model.sharePlatform = shareUtil.getShareType();
        model.shareResult = "1";
        StatisticsSource.getInstance(this).subShareStatictics(model);
    }

    @Override
    public void onShareSuccess() {
        if (mItemData != null) {
            monitorShareProject(mItemData.getProjectId(), mItemData.getTitle(), mItemData.getPubTime());
        }
    }

    @Override
    public void onShareFail() {
        // Builds the same share statistic as monitorShareProject but with result "0" to record a
        // failed share.
        if (mItemData != null) {
            SubShareModel model = new SubShareModel();
            model.cMenuId = mItemData.getMenuId();
            model.cMenuName = mItemData.getMenuName();
            if (TextUtils.isEmpty(model.cMenuName)) {
                SubscribeData.SubscribeItemData subData = SubscribeUtil.getItemData(this, model.cMenuId);
                if (subData != null) {
                    model.cMenuName = subData.getTitle();
                }
            }
            if (TextUtils.isEmpty(model.cMenuId)) {
                model.cMenuId = "";
            }
            if (TextUtils.isEmpty(model.cMenuName)) {
                model.cMenuName = "";
            }
            model.subjectId = mItemData.getProjectId();
            model.subjectName = mItemData.getTitle();
            model.sharePlatform = shareUtil.getShareType();
            model.shareResult = "0";
            StatisticsSource.getInstance(this).subShareStatictics(model);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (null != shareUtil) {
            // Gives ShareUtil a chance to stop its work whenever the screen is no longer visible.
            shareUtil.stop();
        }
    }

    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof VideoEvent) {
            // A VideoEvent asks to play a video in the row at the given position; the row must be
            // on screen, since its view holder is used directly below.
            postion = ((VideoEvent) event).getPostion();
            if (videoItemView == null) {
                videoItemView = new VideoItemView(this);
                setVideoListeners();
            }
            // Any floating-window playback is ended first so the video goes back into a list row.
            if (rootVideoLayout.getVisibility() == View.VISIBLE) {
                rootVideoLayout.setVisibility(View.GONE);
                videoLayout.removeAllViews();
                videoItemView.setShowContoller(true);

            }
            // When another row starts playing, the old row's video container is emptied and its
            // placeholder shown again.
            if (lastPostion != -1 && lastPostion != postion) {
                ViewGroup parent = (ViewGroup) videoItemView.getParent();
                if (parent != null) {
                    parent.removeAllViews();

                    View vi = (View) parent.getParent();
                    if (vi != null) {
                        vi.findViewById(R.id.showview).setVisibility(View.VISIBLE);

                    }
                }
            }
            // A player in status 4 is stopped, released and replaced with a fresh view whose
            // listeners are set again.
            if (videoItemView.getCurrentStatus() == 4) {
                videoItemView.stop();
                videoItemView.release();
                videoItemView = null;
                videoItemView = new VideoItemView(this);
                setVideoListeners();
            }
            // A view can have only one parent, so the video is removed from its current container
            // before it goes into the target row.
            if (videoItemView.getParent() != null) {
                ((ViewGroup) videoItemView.getParent()).removeAllViews();
            }
            FrameLayout ll_video = (FrameLayout) mRecyclerView.findViewHolderForAdapterPosition(postion).itemView.findViewById(R.id.layout_video);
            ll_video.removeAllViews();
            ll_video.addView(videoItemView);
            videoItemView.getOnlineCountNet(((VideoEvent) event).getNewsType(), ((VideoEvent) event).getArticleId());
            videoItemView.setArticleId(((VideoEvent) event).getArticleId());
            videoItemView.start(((VideoEvent) event).getVideoUrl());
            // Remembered so the next event can tell whether playback moved to a different row.
            lastPostion = ((VideoEvent) event).getPostion();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (videoItemView != null) {
            videoItemView.onChanged(newConfig);
            // Returning to portrait clears the full-screen frame and shows the list and title bar
            // again.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                if (fullScreen != null) {
                    fullScreen.setVisibility(View.GONE);
                    fullScreen.removeAllViews();
                }
                mRecyclerView.setVisibility(View.VISIBLE);
                mTitleBar.setVisibility(View.VISIBLE);
                if (postion != -1) {
                    // The check is strict at the top end: with rows 3 to 7 visible, a video at row
                    // 7 goes to the floating window, while row 5 goes back into its row.
                    if (postion < mManager.findLastVisibleItemPosition() && postion >= mManager.findFirstVisibleItemPosition()) {
                        FrameLayout ll_video = (FrameLayout) mRecyclerView.findViewHolderForAdapterPosition(postion).itemView.findViewById(R.id.layout_video);
                        ll_video.removeAllViews();
                        videoItemView.setShowContoller(true);
                        ll_video.addView(videoItemView);
                    } else {
                        if (videoLayout != null) {
                            videoLayout.removeAllViews();
                            videoLayout.addView(videoItemView);
                        }
                        videoItemView.setShowContoller(false);
                        rootVideoLayout.setVisibility(View.VISIBLE);
                    }
                }
            } else {
                // In landscape the video is moved into the full-screen frame with its controller
                // shown, and the list, title bar and floating window are hidden.
                mTitleBar.setVisibility(View.GONE);
                ViewGroup parent = (ViewGroup) videoItemView.getParent();
                if (parent != null) {
                    parent.removeAllViews();
                }
                fullScreen.addView(videoItemView);
                mRecyclerView.setVisibility(View.GONE);
                rootVideoLayout.setVisibility(View.GONE);
                videoItemView.setShowContoller(true);
                fullScreen.setVisibility(View.VISIBLE);
            }
        } else {
            // With no video view the list is just redrawn and full screen is hidden.
            mAdapter.notifyDataSetChanged();
            mRecyclerView.setVisibility(View.VISIBLE);
            fullScreen.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoItemView != null) {
            // Leaving the screen always ends playback and sends the video view back out of the
            // layout.
            stopVideo();
        }
    }

    /**
     * Releases the player and resets both positions to -1, returns to portrait if needed, then
     * removes the video from the floating window or from its row, showing that row's placeholder
     * again; errors are only logged.
     */
    private void stopVideo() {
        try {
            if (videoItemView != null) {
                videoItemView.release();
                // The view itself is kept, so the next VideoEvent reuses it instead of building a
                // new one.
                lastPostion = -1;
                postion = -1;
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (rootVideoLayout.getVisibility() == View.VISIBLE) {
                    rootVideoLayout.setVisibility(View.GONE);
                    videoLayout.removeAllViews();
                } else {
                    FrameLayout parent = (FrameLayout) videoItemView.getParent();
                    if (parent != null && parent.getChildCount() > 0) {
                        parent.removeAllViews();
                        View vi = (View) parent.getParent();
                        if (vi != null) {
                            vi.findViewById(R.id.showview).setVisibility(View.VISIBLE);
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
        boolean falg = false;
        // Releasing key code 4 in landscape only returns to portrait and reports the key as not
        // handled; in any other case the key goes to the superclass.
        if (keyCode == 4 && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            falg = super.onKeyUp(keyCode, event);
        }
        return falg;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus only if registered, then detaches the video from its container
        // before stopping and releasing it.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (videoLayout != null) {
            if (rootVideoLayout.getVisibility() == View.VISIBLE) {
                rootVideoLayout.setVisibility(View.GONE);
                videoLayout.removeAllViews();
            }
            if (postion != -1) {
                if (videoItemView != null && videoItemView.getParent() != null) {
                    ViewGroup parent = (ViewGroup) videoItemView.getParent();
                    if (parent != null) {
                        parent.removeAllViews();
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

    /**
     * Acts only while the video is playing: the floating window is cleared, the player stopped and
     * the view dropped, so the next VideoEvent builds a new one.
     */
    private void closeVideo() {
        if (videoItemView != null && videoItemView.isPlay()) {
            videoLayout.removeAllViews();
            rootVideoLayout.setVisibility(View.GONE);
            videoItemView.setShowContoller(true);
            videoItemView.stop();
            videoItemView = null;
        }
    }

    private void setVideoListeners() {
        // Both the stop control and playback completion go through stopVideo, so they reset state
        // the same way.
        videoItemView.setStopListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                stopVideo();
            }
        });
        videoItemView.setCompletionListener(new VideoItemView.CompletionListener() {
            @Override
            public void completion(IMediaPlayer mediaPlayer) {
                stopVideo();
            }
        });
    }

    // 这个方法是只能截取添加到当前Activity的View.
    private Bitmap loadBitmapFromView(View v) {
        // The bitmap takes the view's current laid-out size, so the view must already have a width
        // and height; RGB_565 stores no alpha channel.
        if (v == null) {
            return null;
        }
        Bitmap screenshot;
        screenshot = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
                Bitmap.Config.RGB_565);
        Canvas c = new Canvas(screenshot);
        v.draw(c);
        return screenshot;
    }


    /**
     * 保存View为圖片
     */
    public void saveViewtoBitmap(View view) {
        Bitmap mBitmap = loadBitmapFromView(view);
        saveBitmap(mBitmap);
        // Turns off the drawing cache after saving; loadBitmapFromView draws the view into a
        // canvas directly.
        view.setDrawingCacheEnabled(false);
    }

    private File saveBitmap(Bitmap bitmap) {
        String path = "";
        // Uses external storage when it is mounted, else the app's internal files directory, and
        // always writes the same file name, so each share replaces the last screenshot.
        if (Environment.getExternalStorageState().equals(
                Environment.MEDIA_MOUNTED)) {
            path = Environment.getExternalStorageDirectory() + File.separator
                    + "china_net";
        } else {
            path = this.getFilesDir().getAbsolutePath() + File.separator
                    + "china_net";
        }
        File fPic = new File(path, "zhuti" + ".jpg");
        try {
            if (!fPic.exists()) {
                fPic.getParentFile().mkdirs();
                fPic.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(fPic);
            // Keeps only the top part of the screenshot, with height four fifths of the width by
            // integer division: a width of 1080 gives 1080 / 5 * 4 = 864 rows.
            Bitmap cropbitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getWidth() / 5 * 4);
            cropbitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
            // Broadcasts the saved file to the media scanner so it can appear in gallery apps.
            Intent localIntent = new Intent(
                    "android.intent.action.MEDIA_SCANNER_SCAN_FILE");
            Uri localUri = Uri.fromFile(fPic);
            localIntent.setData(localUri);
            this.sendBroadcast(localIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return fPic;
    }
}
