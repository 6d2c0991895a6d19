/*
 * Shows one author's page: a header with avatar, blurred background, name, description, follow and
 * share controls, sitting above a refreshable, pageable article list. initData reads the author
 * from the extra "data" and builds the presenter with the reporter flag. initView inflates the
 * header and footer, and initActions wires every listener and calls mPresenter.start(); it needs
 * the other two to have run first, since it uses the presenter, adapter and header views they
 * create. The presenter answers through refreshData, onLoadMore, onError and followStatusChange.
 * isReporter picks the follow table (ReporterDBUtil or DBUtil) and which response fields fill the
 * header and list.
 */
package cn.mitano.newsdigest.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityOptionsCompat;
import android.support.v4.util.Pair;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.adapter.MainListAdapter;
import cn.mitano.newsdigest.ui.app.ChinaNetApplication;
import cn.mitano.newsdigest.ui.contract.SpecialistContract;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.SpecialistData;
import cn.mitano.newsdigest.ui.db.DBUtil;
import cn.mitano.newsdigest.ui.db.ReporterDBUtil;
import cn.mitano.newsdigest.ui.presenter.SpecialistPresenter;
import cn.mitano.newsdigest.ui.util.BitmapUtil;
import cn.mitano.newsdigest.ui.util.LoadingUtil;
import cn.mitano.newsdigest.ui.util.ShareUtil;
import cn.mitano.newsdigest.ui.util.TransitionHelper;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.view.PermissionsDialog;
import cn.mitano.newsdigest.ui.view.SpecialistTitleView;
import cn.mitano.newsdigest.ui.widget.MainListItemDecoration;
import cn.mitano.newsdigest.ui.widget.rfview.AnimRFRecyclerView;
import cn.mitano.newsdigest.ui.widget.rfview.manager.AnimRFLinearLayoutManager;

import com.commit451.nativestackblur.NativeStackBlur;
import com.facebook.drawee.view.SimpleDraweeView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.RuntimePermissions;

/**
 * 专家栏目页
 */

@RuntimePermissions
public class SpecialistActivity extends BaseTintActivity implements SpecialistContract.View {

    @BindView(R.id.recyclerview)
    AnimRFRecyclerView recyclerview;
    @BindView(R.id.title_view)
    SpecialistTitleView titleView;
    @BindView(R.id.net_error_view)
    NetWorkErrorView netWorkErrorView;

    private SpecialistPresenter mPresenter;
    /**
     * headerView comes from header_specialist and footerView from footer_view; view is the
     * header's view_title child.
     */
    private View headerView, footerView,view;
    private MainListItemDecoration itemDecoration;
    private SimpleDraweeView headImage;
    private MainListAdapter adapter;
    private ImageView bg;
    private TextView name, position, attention, know, tip,shareText;
    private LoadingUtil loadingUtil;
    private AnimRFLinearLayoutManager layoutManager;
    private LinearLayout bottomLayout;
    /**
     * Last response handed to refreshData; the share click does nothing while it is still null.
     */
    private SpecialistData.ArticleListByAuthor data;
    /**
     * Request code for the pre-Lollipop launch of SpecialistInfoActivity; onActivityResult uses it
     * to show again the header views hidden before that launch.
     */
    private static final int REQUEST_CODE_INFO = 1001;
    /**
     * Icons for the attention text; initActions gives them bounds, because setCompoundDrawables
     * draws nothing without bounds.
     */
    private Drawable followDrawable, unFollowDrawable;
    private ProgressBar mProgressBar;
    /**
     * Zero-based page index: pull-to-refresh resets it to 0 and load-more adds 1; refreshData
     * checks it to know whether a refresh or a load-more has finished.
     */
    private int page = 0;
    /**
     * Author passed in by the caller; refreshSpecialist copies server fields into it, and it is
     * handed on to SpecialistInfoActivity.
     */
    private SpecialistData.Author authList;
    private boolean isReporter;
    private ShareUtil shareUtil;
    /**
     * Loader options for the blur source image, with no memory or disk cache.
     */
    private DisplayImageOptions options;
    private BitmapUtil bitmapUtil;
    private Bitmap newBitmap;//模糊背景图片位图
    private PermissionsDialog writePermissionsDialog;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_specialist;
    }

    @Override
    protected boolean applyFontTheme() {
        return false;
    }

    @Override
    public void initData(Bundle extras) {
        // The adapter is built before the extras check, so it exists even when the method returns
        // early.
        adapter = new MainListAdapter(this);
        if (extras != null) {
            // When the extra is missing, the method returns before the presenter and helpers are
            // created.
            authList = (SpecialistData.Author) extras.getSerializable("data");
            if (authList == null) {
                return;
            }
        }
        isReporter = authList.isReporter();
        mPresenter = new SpecialistPresenter(this, isReporter, this);
        loadingUtil = LoadingUtil.getInstance();
        loadingUtil.initLoading(this);
        shareUtil = new ShareUtil(this);
        // Used only in refreshSpecialist and refreshReporter to fetch the avatar bitmap that
        // becomes the blurred background.
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(false)
                .cacheOnDisk(false)
                .build();
        bitmapUtil = new BitmapUtil(this);
    }

    @Override
    public void initView() {
        itemDecoration = new MainListItemDecoration(this);
        recyclerview.addItemDecoration(itemDecoration);
        // Header and footer are inflated without a parent and are added to the list in
        // initActions.
        headerView = LayoutInflater.from(this).inflate(R.layout.header_specialist, null);
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_view, null);
        headImage = (SimpleDraweeView) headerView.findViewById(R.id.image_header);
        bg = (ImageView) headerView.findViewById(R.id.bg);
        name = (TextView) headerView.findViewById(R.id.name);
        position = (TextView) headerView.findViewById(R.id.position);
        know = (TextView) headerView.findViewById(R.id.know);
        view = headerView.findViewById(R.id.view_title);
        shareText = (TextView) headerView.findViewById(R.id.share);
        titleView = (SpecialistTitleView) findViewById(R.id.title_view);
        attention = (TextView) headerView.findViewById(R.id.attention);
        tip = (TextView) footerView.findViewById(R.id.text);
        mProgressBar = (ProgressBar) footerView.findViewById(R.id.progress_bar_footer);
        bottomLayout = (LinearLayout) headerView.findViewById(R.id.bottom_layout);
        layoutManager = new AnimRFLinearLayoutManager(this);
        recyclerview.setLayoutManager(layoutManager);
        recyclerview.setAdapter(adapter);
    }

    @Override
    public void initActions() {
        titleView.setReporter(isReporter);
        // Bounds are set to each drawable's minimum size, so followStatusChange can swap them
        // straight into attention.
        followDrawable = getResources().getDrawable(R.drawable.follow_author_head);
        followDrawable.setBounds(0, 0,
                followDrawable.getMinimumWidth(), followDrawable.getMinimumHeight());
        unFollowDrawable = getResources().getDrawable(R.drawable.follow_author_head_un);
        unFollowDrawable.setBounds(0, 0,
                unFollowDrawable.getMinimumWidth(), unFollowDrawable.getMinimumHeight());
        recyclerview.setScaleRatio(1.1f);
        recyclerview.addHeaderView(headerView);
        recyclerview.addFootView(footerView);
        recyclerview.setSpeciallstHeaderImage(bg);
        // Load-more stays off until refreshData turns it on from the response's isMore.
        recyclerview.setCanLoadMore(false);
        recyclerview.setRefreshEnable(true);
        recyclerview.setHasFixedSize(true);
        recyclerview.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Every scroll delta goes to the presenter; setTitleAlpah is the view callback
                // that fades the title bar.
                mPresenter.onRecycleScroll(recyclerView, dx, dy);
            }
        });
        recyclerview.setLoadDataListener(new AnimRFRecyclerView.LoadDataListener() {
            @Override
            public void onRefresh() {
                // A pull-to-refresh starts again at page 0, puts the footer back into its loading
                // state in case "load finished" was showing, and ends any pending load-more. The
                // request itself goes out 500 ms later.
                page = 0;
                mProgressBar.setVisibility(View.VISIBLE);
                tip.setText(getResources().getString(R.string.loading));
                recyclerview.loadMoreComplete();

                recyclerview.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mPresenter.onRefresh(authList.getAuthId() + "", page, false);
                    }
                }, 500L);
            }

            @Override
            public void onLoadMore() {
                // The page counter moves first, so the request asks for the next page; for
                // example, after page 0 this asks for page 1.
                page++;
                mPresenter.onRefresh(authList.getAuthId() + "", page, false);
            }
        });

        know.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The list jumps to the top first, and the launch is posted to run afterwards, so
                // the header avatar, name and description are on screen when used as shared
                // elements.
                layoutManager.scrollToPosition(0);
                ChinaNetApplication.getHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        Intent i = new Intent(SpecialistActivity.this, SpecialistInfoActivity.class);
                        i.putExtra("data", authList);
                        // From Lollipop on, the avatar, name and description become shared
                        // elements tagged "image", "name" and "position". Earlier versions hide
                        // them and use startActivityForResult, so onActivityResult can show them
                        // again.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            @SuppressWarnings("unchecked")
                            Pair<View, String>[] pair = TransitionHelper.createSafeTransitionParticipants(SpecialistActivity.this, false, new Pair<>(headerView.findViewById(R.id.image_header), "image"), new Pair<>(headerView.findViewById(R.id.name), "name"), new Pair<>(headerView.findViewById(R.id.position), "position"));
                            ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation(SpecialistActivity.this, pair);
                            startActivity(i, options.toBundle());
                        } else {
                            headImage.setVisibility(View.GONE);
                            name.setVisibility(View.GONE);
                            position.setVisibility(View.GONE);
                            startActivityForResult(i, REQUEST_CODE_INFO);
                        }
                    }
                });
            }
        });
        attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the follow state: the local table for this author type decides between
                // unfollow and follow. The icons change only when the presenter calls
                // followStatusChange.
                if (isReporter) {
                    if (ReporterDBUtil.queryFollow(authList.getAuthId() + "")) {
                        mPresenter.unfollow(authList.getAuthId() + "");
                    } else {
                        mPresenter.follow(authList);
                    }
                } else {
                    if (DBUtil.queryFollow(authList.getAuthId() + "")) {
                        mPresenter.unfollow(authList.getAuthId() + "");
                    } else {
                        mPresenter.follow(authList);
                    }
                }

            }
        });
        // The title bar's follow button runs the same toggle as the header's attention text.
        titleView.setOnFollowListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Log.e("tag", "authListauthListauthList=" + authList.getAuthId());
                if (isReporter) {
                    if (ReporterDBUtil.queryFollow(authList.getAuthId() + "")) {
                        mPresenter.unfollow(authList.getAuthId() + "");
                    } else {
                        mPresenter.follow(authList);
                    }
                } else {
                    if (DBUtil.queryFollow(authList.getAuthId() + "")) {
                        mPresenter.unfollow(authList.getAuthId() + "");
                    } else {
                        mPresenter.follow(authList);
                    }
                }
            }
        });
        shareText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing is offered only after the first response has arrived. The permission
                // request and the share both start from this click; the dispatcher callbacks only
                // explain or close things if the permission is refused.
                if (data != null){
                    SpecialistActivityPermissionsDispatcher.checkPermissionWithPermissionCheck(SpecialistActivity.this);
                    // Share fields are copied into a NewsItemData because doShare takes that type.
                    NewsListData.NewsItemData newsItemData = new NewsListData.NewsItemData();
                    newsItemData.setShareTitle(data.getShareTitle());
                    newsItemData.setShareContent(data.getShareContent());
                    newsItemData.setShareImgUrl(data.getShareImgUrl());
                    newsItemData.setShareUrl(data.getShareUrl());
                    shareUtil.doShare(false, 0, newsItemData);
                }
            }
        });
        shareUtil.setShareCallBack(new ShareUtil.OnShareCallBack() {

            @Override
            public void onShareSuccess() {
            }

            @Override
            public void onShareFail() {
            }
        });
        mPresenter.start();

        // The error view starts hidden; tapping it retries the current page.
        netWorkErrorView.setVisibility(View.GONE);
        netWorkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netWorkErrorView.showLoading();
                mPresenter.onRefresh(authList.getAuthId() + "", page, false);
            }
        });
    }

    /**
     * Granted path; it has nothing to do, because the share has already started from the click.
     */
    @NeedsPermission({Manifest.permission.WRITE_EXTERNAL_STORAGE}) void checkPermission() {}


    /**
     * Runs when storage permission is refused and the system will no longer ask. The dialog offers
     * a way to this app's settings page.
     */
    @OnNeverAskAgain({Manifest.permission.WRITE_EXTERNAL_STORAGE}) void  askAgain() {
        writePermissionsDialog = new PermissionsDialog(this, R.style.my_dialog);
        writePermissionsDialog.setContent(getString(R.string.permissio_name_write));
        writePermissionsDialog.setCanFinish();
        writePermissionsDialog.setCallBack(new PermissionsDialog.CallBack() {
            @Override
            public void onLeftClick() {
                if (writePermissionsDialog != null)
                    writePermissionsDialog.dismiss();
            }

            @Override
            public void onRightClick() {
                try {
                    //跳转至ApplicationDetailsSettings页面
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    // The URI has the form package:<this app's package>, which opens the details
                    // page for this app.
                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                    intent.setData(uri);
                    startActivity(intent);
                    if (writePermissionsDialog != null)
                        writePermissionsDialog.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                    if (writePermissionsDialog != null)
                        writePermissionsDialog.dismiss();
                }
            }
        });
        writePermissionsDialog.show();
    }

    /**
     * Refused without "never ask again": only the share dialog is closed.
     */
    @OnPermissionDenied({Manifest.permission.WRITE_EXTERNAL_STORAGE}) void onPermission() {
        if (shareUtil != null)
            shareUtil.dismissDialog();
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The dispatcher matches the request code and calls checkPermission, askAgain or
        // onPermission.
        SpecialistActivityPermissionsDispatcher.onRequestPermissionsResult(SpecialistActivity.this, requestCode, grantResults);
    }

    @Override
    public void refreshComplete() {
        recyclerview.refreshComplete();

    }

    @Override
    public void loadMoreComplete() {

    }

    /**
     * Replaces the list and header with this response and sets load-more from isMore. It then ends
     * the refresh when page is 0, or the load-more otherwise. For example, a page-0 response with
     * isMore false ends the refresh, turns load-more off and shows the footer with "load
     * finished".
     */
    @Override
    public void refreshData(SpecialistData.ArticleListByAuthor data) {
        this.data = data;
        if (isReporter)
            refreshReporter();
        else
            refreshSpecialist();
        // Uses the data argument, which was just stored in the field as well.
        recyclerview.setCanLoadMore(data.isMore());
        if (page == 0) {
            recyclerview.refreshComplete();
        } else {
            recyclerview.loadMoreComplete();
        }
        if (!data.isMore()) {
            recyclerview.showFoot();
            mProgressBar.setVisibility(View.GONE);
            tip.setText(getResources().getString(R.string.load_finish));
        }
    }


    @Override
    public void onLoadMore(SpecialistData.ArticleListByAuthor data) {
        // Appends to the adapter, whereas refreshData replaces its contents.
        adapter.addData(data.getArticleList());
    }

    @Override
    public void setTitleAlpah(float alpah) {
        titleView.setTitleAlpha(alpah);
    }

    @Override
    public void showLoading() {
        loadingUtil.showLoading(this);
    }

    @Override
    public void hideLoading() {
        loadingUtil.hideLoading();
    }

    @Override
    public void onError(ErrorConnectModel error) {
        // Any connection error shows the full error view; a tap on it retries.
        netWorkErrorView.setVisibility(View.VISIBLE);
        netWorkErrorView.showError();
    }

    /**
     * Sets both title bar icons and the header's attention drawable, so every follow control shows
     * the same state.
     */
    @Override
    public void followStatusChange(boolean isFollow) {
        if (isFollow) {
            titleView.setPersionFollowIcon(R.drawable.followed_author_red);
            titleView.setFollowIcon(R.drawable.followed_author_red);
            attention.setCompoundDrawables(followDrawable, null, null, null);
        } else {
            titleView.setPersionFollowIcon(R.drawable.guanzhu_icon_write);
            titleView.setFollowIcon(R.drawable.follow_author_un);
            attention.setCompoundDrawables(unFollowDrawable, null, null, null);
        }

    }

    @Override
    public void start() {
        // The follow icon is first set from the local table, then the current page is requested.
        // This is the only request that passes true; every other one passes false.
        if (isReporter) {
            followStatusChange(ReporterDBUtil.queryFollow(authList.getAuthId() + ""));
        } else {
            followStatusChange(DBUtil.queryFollow(authList.getAuthId() + ""));
        }
        mPresenter.onRefresh(authList.getAuthId() + "", page, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shows the header views hidden by the pre-Lollipop launch; every result is then forwarded
        // to ShareUtil.
        if (REQUEST_CODE_INFO == requestCode) {
            headImage.setVisibility(View.VISIBLE);
            name.setVisibility(View.VISIBLE);
            position.setVisibility(View.VISIBLE);
        }
        shareUtil.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped when the author id is empty; otherwise the presenter and title bar are updated
        // for this author each time the page comes back to the front.
        if (!TextUtils.isEmpty(authList.getAuthId())) {
            mPresenter.onResume(authList.getAuthId());
            titleView.setCurrentState(authList.getAuthId());
        }
    }

    /**
     * Specialist path: shows the bottom layout and copies avatar, name, description and column id
     * into authList, so SpecialistInfoActivity receives them. The list is replaced with
     * getArticleList, and the description is rendered as HTML.
     */
    private void refreshSpecialist() {
        bottomLayout.setVisibility(View.VISIBLE);
        //存储作者信息
        authList.setAuthImage(data.getAuthImage());
        authList.setAuthName(data.getAuthName());
        authList.setAuthDescribe(data.getAuthDescribe());
        authList.setColumnId(data.getColumnId());
        authList.setAuthName(data.getAuthName());
        netWorkErrorView.setVisibility(View.GONE);
        adapter.refreshData(data.getArticleList(), null);
        titleView.setTitle(getString(R.string.text_persion_home));
        name.setText(data.getAuthName());
        position.setText(Html.fromHtml(data.getAuthDescribe()));
        // A non-null avatar URL goes to the drawee; the blurred background is built only when the
        // URL is also non-empty.
        if (data.getAuthImage() != null) {
            headImage.setImageURI(Uri.parse(data.getAuthImage()));
        }
        if (!TextUtils.isEmpty(data.getAuthImage())) {
            ImageLoader.getInstance().loadImage(data.getAuthImage(), options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // The loaded bitmap goes through compressBlurry and is then blurred. The
                    // result is kept in newBitmap so onDestroy can recycle it.
                    Bitmap compressBitmap = bitmapUtil.compressBlurry(bitmap);
                    newBitmap = NativeStackBlur.process(compressBitmap, 15);
                    bg.setImageBitmap(newBitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        }
    }

    /**
     * Reporter path: the bottom layout is made INVISIBLE, which keeps its space, and the list uses
     * getList. The header is filled only when getInfo is present. Any exception ends the method
     * silently, leaving whatever was already set.
     */
    private void refreshReporter() {
        try {
            bottomLayout.setVisibility(View.INVISIBLE);
            netWorkErrorView.setVisibility(View.GONE);
            adapter.refreshData(data.getList(), null);
            if (data.getInfo() != null) {
                titleView.setTitle(data.getInfo().getNickname());
                name.setText(data.getInfo().getNickname());
                position.setText(Html.fromHtml(data.getInfo().getSummary()));
                if (data.getInfo().getHeadimgurl() != null) {
                    headImage.setImageURI(Uri.parse(data.getInfo().getHeadimgurl()));
                }
                if (!TextUtils.isEmpty(data.getInfo().getHeadimgurl())) {
                    ImageLoader.getInstance().loadImage(data.getInfo().getHeadimgurl(), options, new ImageLoadingListener() {
                        @Override
                        public void onLoadingStarted(String s, View view) {

                        }

                        @Override
                        public void onLoadingFailed(String s, View view, FailReason failReason) {

                        }

                        @Override
                        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                            try {
                                // A null or already recycled bitmap is skipped, so the background
                                // keeps its previous image.
                                if (bitmap != null && !bitmap.isRecycled()) {
                                    Bitmap compressBitmap = bitmapUtil.compressBlurry(bitmap);
                                    newBitmap = NativeStackBlur.process(compressBitmap, 15);
                                    bg.setImageBitmap(newBitmap);
                                }
                            } catch (Exception e) {
                                return;
                            }

                        }

                        @Override
                        public void onLoadingCancelled(String s, View view) {

                        }
                    });
                }
            }
        } catch (Exception e) {
            return;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycles the blurred background once and clears the reference so it is not used again.
        if (newBitmap != null && !newBitmap.isRecycled()) {
            newBitmap.recycle();
            newBitmap = null;
        }
    }
}
