/*
 * Drives a live-coverage article screen with a header (title, lead text, editor, cover or video),
 * a two-page pager of live entries and audience questions, an upvote control, and share, collect
 * and subscribe actions. initData reads the item back from saved state, initView builds a
 * LivePresenter around it, and getCyId starts loading. The presenter answers through refreshData,
 * addNewData and the page-state callbacks. Most traffic with the pager fragments, the video views
 * and the push layer runs over EventBus: this class posts sort, refresh, comment and video events,
 * and onEvent reacts to filter, share, upvote, online-count and new-message events. The header
 * VideoItemView moves between its in-place container and a full-screen one on orientation changes,
 * and onDestroy stops it, records close statistics and sends a leave message for the article.
 */
package cn.mitano.newsdigest.ui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.adapter.LiveFragmentPagerAdapter;
import cn.mitano.newsdigest.ui.constant.LiveConstant;
import cn.mitano.newsdigest.ui.contract.LiveContract;
import cn.mitano.newsdigest.ui.data.CommentListModel;
import cn.mitano.newsdigest.ui.data.CommentStaticticsModel;
import cn.mitano.newsdigest.ui.data.LiveData;
import cn.mitano.newsdigest.ui.data.LiveListData;
import cn.mitano.newsdigest.ui.data.LiveTopData;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.OpenNewsStatisticsModel;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.event.BaseEvent;
import cn.mitano.newsdigest.ui.event.DateXcEvent;
import cn.mitano.newsdigest.ui.event.DragEvent;
import cn.mitano.newsdigest.ui.event.HcEvent;
import cn.mitano.newsdigest.ui.event.LiveActionEvent;
import cn.mitano.newsdigest.ui.event.LiveBtnClickEvent;
import cn.mitano.newsdigest.ui.event.LiveCommentEvent;
import cn.mitano.newsdigest.ui.event.LiveEvent;
import cn.mitano.newsdigest.ui.event.LiveFragmentAddDataEvent;
import cn.mitano.newsdigest.ui.event.LiveScrollEvent;
import cn.mitano.newsdigest.ui.event.LiveVideoEvent;
import cn.mitano.newsdigest.ui.event.LoginEvent;
import cn.mitano.newsdigest.ui.event.OnlineUserEvent;
import cn.mitano.newsdigest.ui.event.OnlyEvent;
import cn.mitano.newsdigest.ui.event.UpvoteCountEvent;
import cn.mitano.newsdigest.ui.event.VideoEvent;
import cn.mitano.newsdigest.ui.event.VideoReplyEvent;
import cn.mitano.newsdigest.ui.fragment.LiveCommentFragment;
import cn.mitano.newsdigest.ui.fragment.LiveFragment;
import cn.mitano.newsdigest.ui.model.StatisticsSource;
import cn.mitano.newsdigest.ui.model.SubscribeDataSource;
import cn.mitano.newsdigest.ui.presenter.LivePresenter;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.PraiseSharedPreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.sharedpreferences.SubscribeUtil;
import cn.mitano.newsdigest.ui.util.AppUtil;
import cn.mitano.newsdigest.ui.util.KeyBoardUtil;
import cn.mitano.newsdigest.ui.util.LoadingUtil;
import cn.mitano.newsdigest.ui.util.ObjectDataUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.util.ToastUtil;
import cn.mitano.newsdigest.ui.view.ExpandableTextView;
import cn.mitano.newsdigest.ui.view.LoveView;
import cn.mitano.newsdigest.ui.view.MoreLineVideoView;
import cn.mitano.newsdigest.ui.view.NestedPartScrollLayout;
import cn.mitano.newsdigest.ui.view.NestedRootPartScrollLayout;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.view.ReportPopView;
import cn.mitano.newsdigest.ui.view.SubscribeTitleBar;
import cn.mitano.newsdigest.ui.view.VideoItemView;
import cn.mitano.newsdigest.ui.view.dragimage.DragViewGroup;
import cn.mitano.newsdigest.ui.view.dragimage.ViewImageFragment;
import cn.mitano.newsdigest.ui.viewholder.LiveContentBottomBar;
import cn.mitano.newsdigest.ui.widget.HomeViewPager;

import com.app.push.event.LiveSuccessEvent;
import com.app.push.event.WsEvent;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.readystatesoftware.systembartint.SystemBarTintManager;
import com.umeng.analytics.MobclickAgent;
import com.ws.util.WsPushModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/**
 * Implements the presenter's view contract and three sets of callbacks: the comment fragment's,
 * the live fragment's (hide, show and the full-screen container) and the image viewer's closeView.
 */
public class LiveActivity extends BaseTintActivity implements LiveContract.View, LiveConstant, LiveCommentFragment.FragmentLisenter, LiveFragment.CallBack, DragViewGroup.IBrowserCloseView {

    @BindView(R.id.btn_add)
    ImageView addImg;
    @BindView(R.id.layout_change)
    RelativeLayout askLayout;
    @BindView(R.id.text_ask)
    TextView askText;

    @BindView(R.id.img_back)
    SimpleDraweeView backImg;

    @BindView(R.id.view_back)
    View backView;

    @BindView(R.id.cencel)
    TextView cencel;
    @BindView(R.id.comment)
    EditText commentEdit;
    @BindView(R.id.send_comment)
    RelativeLayout commentLayout;
    private Timer delayTimer;

    @BindView(R.id.error_view)
    NetWorkErrorView errorView;

    @BindView(R.id.text_descibe)
    ExpandableTextView expandableTextView;
    private ViewImageFragment fragment;
    /**
     * Content type copied from mData in initData. Types 9 and 8 pick their own title-bar setups in
     * initActions and in the video callbacks, type 7 lets refresh take the title from the server's
     * menu name, and any other value takes the default branch.
     */
    int from;
    @BindView(R.id.layout_full_video)
    FrameLayout fullVideoLayout;

    @BindView(R.id.head_img)
    SimpleDraweeView head_img;
    /**
     * Status-bar height in pixels, set by setViewHolderHeight on KitKat and later. refresh adds it
     * to the 45dp header minimum when there is no video; on older systems it stays 0 and is not
     * read.
     */
    private int height;
    /**
     * 是否订阅
     */
    private boolean isSub;
    /**
     * 点击收藏按钮
     */
    @BindView(R.id.iv_collect)
    ImageView ivCollect;

    @BindView(R.id.iv_sequence)
    ImageView ivSequence;
    /**
     * 点击分享按钮
     */
    @BindView(R.id.iv_share)
    ImageView ivShare;
    /**
     * 上次点击时间
     */
    private long lastClickTime;
    @BindView(R.id.layout_root)
    RelativeLayout layoutRoot;
    @BindView(R.id.layout_full_video_list)
    FrameLayout listFullVideoLayout;
    /**
     * Latest data handed over by the presenter. It is null until the first refresh, so handlers
     * that read it (show, showLove, dealWithNewMsg, the online-count event) depend on a response
     * having arrived.
     */
    private LiveData liveData;
    @BindView(R.id.layout_bottom_btn)
    LinearLayout llBottomLayout;
    private LoadingUtil loadingUtil;
    @BindView(R.id.view_love)
    LoveView loveView;
    /**
     * The article this screen shows. Besides ids and titles it carries the location, editor and
     * filter-time fields that getOnlyOrHcData sends, and refresh writes share fields into it for
     * the bottom bar and the report popup.
     */
    NewsListData.NewsItemData mData;

    /**
     * 收藏/分享ll
     */
    LiveContentBottomBar mLiveContentBottomBar;
    /**
     * 订阅
     */
    private SubscribeDataSource mSource;
    @BindView(R.id.image_meng)
    ImageView mengImg;
    @BindView(R.id.view_more_line)
    MoreLineVideoView moreLineVideoView;
    @BindView(R.id.nestedpartscrolllayout)
    NestedPartScrollLayout nestedPartScrollLayout;
    @BindView(R.id.coord_root)
    NestedRootPartScrollLayout nestedRootPartScrollLayout;
    @BindView(R.id.img_new_data)
    ImageView newDataImg;

    /**
     * Holder that getCyId fills with the prefixed comment key, article URL and title; refresh
     * reads its topic id into the pager bundle.
     */
    private NewsListData.NewsItemData newsItemData = new NewsListData.NewsItemData();
    private DisplayImageOptions options;
    @BindView(R.id.layout_video_original)
    RelativeLayout originalLayout;
    @BindView(R.id.play_bt)
    ImageView player_bt;

    LivePresenter presenter;
    @BindView(R.id.rl_main_body)
    RelativeLayout recordLayout;
    /**
     * Current order of the live list, true for ascending time. refresh sets it once from the first
     * response, and the ivSequence button toggles it.
     */
    private boolean isPositive = true;

    private ReportPopView reportPopView;

    /**
     * 收藏
     */
    @BindView(R.id.rl_collect)
    RelativeLayout rlCollect;

    @BindView(R.id.rl_share)
    RelativeLayout rlShare;
    @BindView(R.id.send)
    TextView send;

    /**
     * Entry most recently picked for sharing through a LiveActionEvent.
     */
    LiveListData.LiveItemData shareData;
    @BindView(R.id.img_ic_content)
    ImageView textRecordImg;
    private TimerTask timeTask;
    @BindView(R.id.title_bar)
    SubscribeTitleBar titleBar;

    @BindView(R.id.img_new_top)
    ImageView topNewImg;
    @BindView(R.id.layout_title)
    LinearLayout topTitleLayout;

    @BindView(R.id.layout_video_top)
    LinearLayout topVideoLayout;

    @BindView(R.id.top_img)
    ImageView top_img;
    @BindView(R.id.top_title)
    TextView top_title;
    @BindView(R.id.editor_name)
    TextView tvEditorName;
    @BindView(R.id.layout_video)
    RelativeLayout videoHeightLayout;
    @BindView(R.id.top_video)
    VideoItemView videoItemView;
    @BindView(R.id.view_video_placeholder)
    View videoPlaceHolderView;
    String videoUrl;
    @BindView(R.id.begin_img)
    SimpleDraweeView video_begin;
    @BindView(R.id.video_layout)
    RelativeLayout video_layout;
    @BindView(R.id.view_editor_shadow)
    View viewEditorShadow;
    @BindView(R.id.viewPager)
    HomeViewPager viewPager;

    @BindView(R.id.titlebar_zhanwei)
    SubscribeTitleBar zhanweiTitleBar;
    @BindView(R.id.text_zhibo)
    TextView zhiboText;
    private boolean isHaveNewData = false;
    private final int DELAY = 500;
    private int mClickCount = 0;
    private int repeatCount = 0;
    /**
     * True until the first refresh. It lets the sort order and icon come from server data only
     * once, so later refreshes keep the user's choice.
     */
    private boolean isInitNetData = true;


    @Override
    public int getContentLayoutId() {
        return R.layout.layout_live_activity;
    }

    /**
     * Restores the article from the "data" entry of the saved bundle; with a null bundle, mData
     * and from are not touched here. The three filter fields are cleared so a restored screen
     * starts unfiltered, and refresh later checks exactly these fields to decide whether to
     * re-request filtered data.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

        if (savedInstanceState != null) {
            mData = (NewsListData.NewsItemData) savedInstanceState.getSerializable("data");
            if (mData != null) {
                from = mData.getContentType();
                mData.setLocationItem("");
                mData.setEditor("");
                mData.setFilterTime("");
            }

            mSource = new SubscribeDataSource(this);
        }
        // EventBus rejects a second registration of the same subscriber, so registration is
        // guarded; onDestroy undoes it with the same check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Records the open event, then reads the local subscription state. A sub-menu id takes
        // priority over the menu id, the same rule the subscribe button follows.
        if (null != mData) {
            monitorRead(mData.getContentType(), mData.getNewsType(), mData.getMenuId(), "现场", mData.getArticleId(), mData.getTitle(), mData.getPubTime(), mData.getArtUrl());
            if (null != mData) {
                if (!TextUtils.isEmpty(mData.getSubmenuId())) {
                    isSub = SubscribeUtil.isSubscribe(LiveActivity.this, mData.getSubmenuId());
                } else {
                    isSub = SubscribeUtil.isSubscribe(LiveActivity.this, mData.getMenuId());
                }
            }
        }
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_FULLSCREEN);
        loadingUtil = LoadingUtil.getInstance();
        loadingUtil.initLoading(this);
        // Universal Image Loader options used when refresh loads the header picture: one default
        // graphic for loading, an empty URL and failure, exact scaling, and caching in memory and
        // on disk.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.video_default_graph_2x)
                .showImageForEmptyUri(R.drawable.video_default_graph_2x)
                .showImageOnFail(R.drawable.video_default_graph_2x)
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        reportPopView = new ReportPopView(this);
    }

    /**
     * Order matters here. The status-bar placeholder is sized first, the presenter needs mData and
     * from from initData, and the bottom bar must exist before refresh calls initData on it.
     * getCyId calls presenter.start, so it comes last.
     */
    @Override
    public void initView() {
        setViewHolderHeight();

        presenter = new LivePresenter(this, this, mData, from);
        mLiveContentBottomBar = new LiveContentBottomBar(llBottomLayout);
        getCyId();
    }

    /**
     * Wires views and listeners. It dereferences mData for the video's article id, so mData must
     * be non-null by now.
     */
    @Override
    public void initActions() {
        nestedPartScrollLayout.setTextView(topTitleLayout);
        nestedPartScrollLayout.setView(topVideoLayout, video_layout);
        nestedRootPartScrollLayout.setTextView(topVideoLayout);
        top_title.setTextIsSelectable(true);
        viewPager.setNotTouchScoll(true);
        videoItemView.setArticleId(mData.getArticleId());
        titleBar.setLine2ViewVisibility();
        // Title bar setup per content type. Type 9 uses a fixed title and a 125dp fade distance;
        // type 8 uses the article title, no fade distance and an invisible status-bar placeholder;
        // other types use the menu name. Types 9 and 8 hide the right button.
        if (from == 9) {
            titleBar.setRightGone();
            titleBar.setTitle(getString(R.string.text_title_xianchang));
            titleBar.setTitleColor(getResources().getColor(R.color.live_source));
            titleBar.setViewAlpha(0, PhoneUtil.dip2px(this, 125), isSub, videoItemView.isPlayOrBuffer(), from);
        } else if (from == 8) {
            titleBar.setRightGone();
            videoPlaceHolderView.setVisibility(View.INVISIBLE);
            titleBar.setTitleColor(getResources().getColor(R.color.live_source));
            if (mData != null) {
                titleBar.setTitle(mData.getTitle());
            }

            titleBar.setViewAlpha(0, 0, isSub, videoItemView.isPlayOrBuffer(), from);

        } else {
            titleBar.setViewAlpha(0, 0, isSub, videoItemView.isPlayOrBuffer(), from);
            titleBar.setTitleColor(getResources().getColor(R.color.live_source));
            if (mData != null) {
                titleBar.setTitle(mData.getMenuName());
            }
        }

        // Tapping the error view retries the full load through getCyId.
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getCyId();
            }
        });

        // Posts a LiveVideoEvent of type 1 before starting the header video. onEvent here stops
        // playback only on type 0, so this post does not stop the header player itself.
        player_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new LiveVideoEvent(1, "", -1));
                playVideo();
            }
        });

        // On completion the screen returns to portrait if it was landscape, and the player is
        // stopped and hidden behind the play button.
        videoItemView.setCompletionListener(new VideoItemView.CompletionListener() {
            @Override
            public void completion(IMediaPlayer mp) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
                if (videoItemView != null) {
                    player_bt.setVisibility(View.VISIBLE);
                    videoItemView.stop();
                    videoItemView.setVisibility(View.GONE);
                }
            }
        });
        ivSequence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click less than 1000 ms after the last accepted one is ignored: after an
                // accepted click at t=0, a click at t=600 does nothing and one at t=1200 toggles.
                // Switching to descending posts type 0 and switching to ascending posts type 1;
                // both carry the current liveData. The toast appears only for the "zh" language
                // setting.
                if (System.currentTimeMillis() - lastClickTime > 1000) {
                    LiveBtnClickEvent event = new LiveBtnClickEvent(0);
                    event.setLiveData(liveData);
                    if (isPositive) {
                        isPositive = false;
                        event.setType(0);
                        ivSequence.setImageResource(R.drawable.ic_reverse_order);
                        if ("zh".equals(SettingUtil.getLanguage(LiveActivity.this))) {
                            ToastUtil.showToast(LiveActivity.this, "按时间倒序排列", Toast.LENGTH_SHORT);
                        }
                        EventBus.getDefault().post(event);
                    } else {
                        isPositive = true;
                        event.setType(1);
                        ivSequence.setImageResource(R.drawable.ic_positive_order);
                        if ("zh".equals(SettingUtil.getLanguage(LiveActivity.this))) {
                            ToastUtil.showToast(LiveActivity.this, "按时间正序排列", Toast.LENGTH_SHORT);
                        }
                        EventBus.getDefault().post(event);
                    }
                    lastClickTime = System.currentTimeMillis();
                }

            }
        });
        // Relays the scroll offset so the title bar can fade. Type 8 passes a 125dp range here,
        // and every other type passes 0.
        nestedRootPartScrollLayout.setCallBack(new NestedRootPartScrollLayout.CallBack() {
            @Override
            public void onOffsetChanged(int verticalOffset) {
                Log.e("tag", "verticalOffset=" + verticalOffset);

                if (from == 8) {
                    titleBar.setViewAlpha(verticalOffset, PhoneUtil.dip2px(LiveActivity.this, 125), isSub, videoItemView.isPlayOrBuffer(), from);
                } else {
                    titleBar.setViewAlpha(verticalOffset, 0, isSub, videoItemView.isPlayOrBuffer(), from);
                }
            }
        });
        // Subscribes to the article's menu only when not yet subscribed. Without a stored user id
        // the login screen opens instead. If the menu is missing from the local subscription data,
        // a toast shows and nothing is sent.
        titleBar.setOnRightListener(new SubscribeTitleBar.OnRightListener() {
            @Override
            public void onClickRight(View view) {
                if (!isSub) {
                    if (TextUtils.isEmpty(LoginSharedpreferences.getUserId(LiveActivity.this))) {
                        Intent intent = new Intent(LiveActivity.this, LoginActivity.class);
                        startActivity(intent);
                    } else {
                        if (!isSub) {
                            final String menuId;
                            if (!TextUtils.isEmpty(mData.getSubmenuId())) {
                                menuId = mData.getSubmenuId();
                            } else {
                                menuId = mData.getMenuId();
                            }
                            SubscribeData.SubscribeItemData subscribeItemData = SubscribeUtil.getItemData(LiveActivity.this, menuId);
                            if (subscribeItemData == null) {
                                Toast.makeText(LiveActivity.this, getString(R.string.text_no_exist), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            LiveActivity.this.showLoading();
                            // On success, LoginEvent(1) tells other subscribers, and the
                            // subscribed icon variant follows whether the bar is at the top. On
                            // error the server message is shown and isSub stays false.
                            mSource.subscribeOrder(menuId, new NetWorkCallBack() {
                                @Override
                                public void onSuccess(Object data) {
                                    hideLoading();
                                    EventBus.getDefault().post(new LoginEvent(1));
                                    isSub = true;
                                    if (titleBar.isTop()) {
                                        titleBar.setRightImage(R.drawable.subscription_w);
                                    } else {
                                        titleBar.setRightImage(R.drawable.subscription_b);
                                    }
                                    ToastUtil.showToast(LiveActivity.this, getResources().getString(R.string.subscribe_success), Toast.LENGTH_SHORT);
                                }

                                @Override
                                public void onError(ErrorConnectModel errorConnectModel) {
                                    hideLoading();
                                    Toast.makeText(LiveActivity.this, errorConnectModel.getMessage(), Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }

            }
        });
        // While the bar sits at the top, playing hides its title and right image and pausing
        // brings them back. The right image returns only for types other than 9 and 8, which hid
        // it during setup.
        videoItemView.setCallBack(new VideoItemView.CallBack() {
            @Override
            public void play() {
                if (titleBar.isTop()) {
                    titleBar.setTitleShowOrGone(View.GONE);
                    titleBar.setRightImageVisibility(View.GONE);
                }
            }

            @Override
            public void pause() {
                if (titleBar.isTop()) {
                    titleBar.setTitleShowOrGone(View.VISIBLE);
                    if (from != 9 && from != 8) {
                        titleBar.setRightImageVisibility(View.VISIBLE);
                    }
                }
            }
        });
        titleBar.setBackGroundColor(Color.WHITE);

        // Saves the total upvote count locally for this article before the presenter submits the
        // new likes.
        loveView.setCallBack(new LoveView.CallBack() {
            @Override
            public void submitUpvote(int likeNum) {
                PraiseSharedPreferences.savePraise(LiveActivity.this, mData.getArticleId(), loveView.getTotalCount());
                presenter.submitUpvote(mData.getArticleId(), likeNum);
            }
        });
        // Choosing another line in the multi-line list posts the same type 1 event as the play
        // button, then plays that line's URL.
        moreLineVideoView.setCallBack(new MoreLineVideoView.CallBack() {
            @Override
            public void changeVideo(NewsListData.NewsItemData data) {
                EventBus.getDefault().post(new LiveVideoEvent(1, "", -1));
                playLineVideo(data.getVideoUrl());

            }
        });
        // The two header texts act as tabs. Page 0 shows the live list together with the upvote
        // and sort controls; page 1 shows the questions without them. The selected text gets the
        // highlight color.
        zhiboText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loveView.setVisibility(View.VISIBLE);
                ivSequence.setVisibility(View.VISIBLE);
                zhiboText.setTextColor(getResources().getColor(R.color.text_comment_ask_selelct));
                askText.setTextColor(getResources().getColor(R.color.text_comment_ask_no));
                viewPager.setCurrentItem(0);
            }
        });
        askText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loveView.setVisibility(View.GONE);
                ivSequence.setVisibility(View.GONE);
                askText.setTextColor(getResources().getColor(R.color.text_comment_ask_selelct));
                zhiboText.setTextColor(getResources().getColor(R.color.text_comment_ask_no));
                viewPager.setCurrentItem(1);
            }
        });
        // Keeps the bottom controls in step with the page, including page changes not made through
        // the tab texts. Page 1 shows the add-question button only when the info reports hasAsk
        // "1", and page 0 hides it again.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                if (position == 0) {
                    llBottomLayout.setVisibility(View.VISIBLE);
                    loveView.setVisibility(View.VISIBLE);
                    ivSequence.setVisibility(View.VISIBLE);
                    addImg.setVisibility(View.GONE);
                } else {
                    llBottomLayout.setVisibility(View.GONE);
                    loveView.setVisibility(View.GONE);
                    ivSequence.setVisibility(View.GONE);
                    if (liveData != null) {
                        if (liveData.getInfo() != null) {
                            if ("1".equals(liveData.getInfo().getHasAsk())) {
                                addImg.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Opens the question input with an empty hint, focuses it and raises the keyboard; cancel
        // in onClick and commentSuccess close it.
        addImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commentEdit.setHint("");
                commentLayout.setVisibility(View.VISIBLE);
                commentEdit.requestFocus();
                KeyBoardUtil.showSoftKeyboard(LiveActivity.this);
            }
        });
        // The report popup uses mData as filled in by refresh.
        mLiveContentBottomBar.setCallBack(new LiveContentBottomBar.CallBack() {
            @Override
            public void callbackReport() {
                reportPopView.setData(mData);
                reportPopView.showAtLocation(layoutRoot, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // The player's stop control releases the player and brings back the play button.
        videoItemView.setStopListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                stopVideo();
                player_bt.setVisibility(View.VISIBLE);
            }
        });
        // Runs after all listeners are set; the analytics event reads mData as it is at this
        // point.
        initEnLive();
        openArticlePageAgent();
    }

    @Override
    public void pageStart() {
        errorView.showLoading();
    }

    @Override
    public void pageStartcomplete() {
        errorView.setVisibility(View.GONE);
    }

    /**
     * Shows the error state and hides the whole video block. Every place that shows or hides the
     * video block also updates the stored "isHaveVideo" value.
     */
    @Override
    public void pageError() {
        errorView.showError();
        video_layout.setVisibility(View.GONE);
        ObjectDataUtil.putObjectData("isHaveVideo", false);

    }

    @Override
    public void pageDestroy() {

    }

    @Override
    public void initVisible() {
        int from = LiveActivity.this.from;
    }

    /**
     * Plays the main URL chosen by refresh, passing the review flag from isReview, and marks the
     * same URL as selected in the multi-line list. videoUrl is set only when the data has videos.
     */
    @Override
    public void playVideo() {
        player_bt.setVisibility(View.GONE);
        videoItemView.setVisibility(View.VISIBLE);
        videoItemView.hideSeekBar();
        videoItemView.start(videoUrl, isReview());
        moreLineVideoView.setSelect(videoUrl);
        mengImg.setVisibility(View.GONE);
        if (titleBar.isTop()) {
            titleBar.setTitleShowOrGone(View.GONE);
            titleBar.setRightImageVisibility(View.GONE);
        }
    }

    /**
     * Plays a chosen line through startOnline. Unlike playVideo, it passes no review flag and does
     * not touch the play button or the list selection.
     */
    public void playLineVideo(String url) {
        videoItemView.setVisibility(View.VISIBLE);
        videoItemView.hideSeekBar();
        videoItemView.startOnline(url);
        mengImg.setVisibility(View.GONE);
        if (titleBar.isTop()) {
            titleBar.setTitleShowOrGone(View.GONE);
            titleBar.setRightImageVisibility(View.GONE);
        }
    }

    /**
     * Stops and releases the player, clears every line's playing state, and restores the title-bar
     * items that playback hid.
     */
    @Override
    public void stopVideo() {
        if (videoItemView != null) {
            videoItemView.stop();
            videoItemView.release();
            videoItemView.setVisibility(View.GONE);
            mengImg.setVisibility(View.GONE);
            moreLineVideoView.setAllStopPlay();
        }
        if (titleBar.isTop()) {
            titleBar.setTitleShowOrGone(View.VISIBLE);
            if (from != 9 && from != 8) {
                titleBar.setRightImageVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Full refresh; the two-argument overload also routes here for any isFirst other than "1".
     */
    @Override
    public void refreshData(LiveData liveData) {
        refresh(liveData);
    }

    /**
     * Applies a presenter response to the whole screen: header text and images, editor block, sort
     * order, ask tab, bottom-bar layout, share fields, video block, pager content and upvote
     * control. It returns early once the activity is finishing, so no views are touched after
     * that. liveData must be non-null; if its info is null, the header part is skipped.
     */
    private void refresh(LiveData liveData) {
        if (isFinishing()) {
            return;
        }
        Log.e("tag", "liveData=" + new Gson().toJson(liveData));
        this.liveData = liveData;
        if (liveData.getInfo() != null) {
            //标题
            if (!TextUtils.isEmpty(liveData.getInfo().getTitle())) {
                // The multiplier of 0 forces the line height to the sum of 3dp and 22sp. On a
                // screen with density and scaled density 2, that is 6 + 44 = 50 pixels per line.
                float space = PhoneUtil.dip2px(this, 3) + PhoneUtil.sp2px(this, 22);
                top_title.setLineSpacing(space, 0.00f);
                top_title.setText(liveData.getInfo().getTitle());
            } else {
                top_title.setVisibility(View.GONE);
            }
            //导语
            expandableTextView.setText(liveData.getInfo().getDescribe());
            // Without an editor, the editor views are hidden. The cover picture shows only when
            // there are no video URLs and picLinks is non-empty.
            if (liveData.getInfo().getHasMember() == 0) {
                tvEditorName.setVisibility(View.GONE);
                head_img.setVisibility(View.GONE);
                viewEditorShadow.setVisibility(View.GONE);
                if (liveData.getInfo().getVideoUrls() != null && liveData.getInfo().getVideoUrls().size() > 0) {
                    top_img.setVisibility(View.GONE);
                } else {
                    if (!TextUtils.isEmpty(liveData.getInfo().getPicLinks())) {
                        ImageLoader.getInstance().displayImage(liveData.getInfo().getPicLinks(), top_img, options);


                    } else {
                        top_img.setVisibility(View.GONE);
                    }
                }
            } else {
                // With an editor, the name and head image show only when present. Here the cover
                // picture follows picLinks alone, whether or not there is a video.
                viewEditorShadow.setVisibility(View.VISIBLE);
                if (!TextUtils.isEmpty(liveData.getInfo().getMemberName())) {
                    tvEditorName.setVisibility(View.VISIBLE);
                    tvEditorName.setText(liveData.getInfo().getMemberName());
                } else {
                    tvEditorName.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(liveData.getInfo().getMemberHeadImg())) {
                    head_img.setImageURI(Uri.parse(liveData.getInfo().getMemberHeadImg()));
                } else {
                    head_img.setVisibility(View.GONE);
                }
                if (!TextUtils.isEmpty(liveData.getInfo().getPicLinks())) {
                    ImageLoader.getInstance().displayImage(liveData.getInfo().getPicLinks(), top_img, options);
                } else {
                    top_img.setVisibility(View.GONE);
                }
            }
            // Live status "3", the same status isReview reports as review, starts in ascending
            // order; any other status starts descending.
            if (isInitNetData) {
                isInitNetData = false;
                if ("3".equals(liveData.getInfo().getLiveStatus())) {
                    //正序
                    isPositive = true;
                    ivSequence.setImageResource(R.drawable.ic_positive_order);
                } else {
                    //倒序
                    isPositive = false;
                    ivSequence.setImageResource(R.drawable.ic_reverse_order);
                }
            }

            // The ask tab is visible only when isComment is "1".
            if ("1".equals(liveData.getInfo().getIsComment())) {
                askLayout.setVisibility(View.VISIBLE);
            } else {
                askLayout.setVisibility(View.GONE);
            }
            // 状态为3时显示回顾入口，收藏和分享按钮居中
            if ("3".equals(liveData.getInfo().getLiveStatus())) {
                recordLayout.setVisibility(View.VISIBLE);

                // For status "3" both icons are centered, and passing 0 to addRule clears the
                // right alignment that the other branch sets on the share icon. The other branch
                // adds vertical centering, right alignment and 100dp side margins.
                RelativeLayout.LayoutParams collectParams = (RelativeLayout.LayoutParams) ivCollect.getLayoutParams();
                collectParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                collectParams.setMargins(0, 0, 0, 0);
                ivCollect.setLayoutParams(collectParams);

                RelativeLayout.LayoutParams shareParams = (RelativeLayout.LayoutParams) ivShare.getLayoutParams();
                shareParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                shareParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
                shareParams.setMargins(0, 0, 0, 0);
                ivShare.setLayoutParams(shareParams);
            } else {
                RelativeLayout.LayoutParams collectParams = (RelativeLayout.LayoutParams) ivCollect.getLayoutParams();
                collectParams.addRule(RelativeLayout.CENTER_VERTICAL);
                collectParams.setMargins(PhoneUtil.dip2px(this, 100), 0, 0, 0);
                ivCollect.setLayoutParams(collectParams);

                RelativeLayout.LayoutParams shareParams = (RelativeLayout.LayoutParams) ivShare.getLayoutParams();
                shareParams.addRule(RelativeLayout.CENTER_VERTICAL);
                shareParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                shareParams.setMargins(0, 0, PhoneUtil.dip2px(this, 100), 0);
                ivShare.setLayoutParams(shareParams);

                recordLayout.setVisibility(View.GONE);
            }

            // Share fields and the source name are copied into mData so the bottom bar and report
            // popup act on server values. The article and sub-menu lists are reset to empty, and a
            // non-empty server title replaces the title.
            mData.setShareTitle(liveData.getInfo().getShareTitle());
            mData.setShareUrl(liveData.getInfo().getShareUrl());
            mData.setShareContent(liveData.getInfo().getShareContent());
            mData.setShareImgUrl(liveData.getInfo().getShareImgUrl());
            mData.setSourceName(liveData.getInfo().getSourceName());
            mData.setAppImgUrl(liveData.getInfo().getAppImgUrl());
            mData.setArticlelist(new ArrayList<>());
            mData.setSubmenu(new ArrayList<>());
            if (liveData.getInfo() == null ||
                    TextUtils.isEmpty(liveData.getInfo().getTitle())) {

            } else {
                mData.setTitle(liveData.getInfo().getTitle());
            }
        }


        //对收藏/分享进行初始化
        mLiveContentBottomBar.initData(mData, liveData);
        // Applies the backdrop before the video block; a null info hides the backdrop image.
        initZT(liveData.getInfo());

        // Flags the info as a live-scene item before handing it to the player. Type 7 also takes
        // its title from the info's menu name.
        if (liveData.getInfo() != null) {
            liveData.getInfo().setXianchang(true);
            videoItemView.setXCState(liveData.getInfo());
            if (from == 7) {
                titleBar.setTitleColor(getResources().getColor(R.color.live_source));
                if (mData != null) {
                    titleBar.setTitle(liveData.getInfo().getMenuName());
                }
            }
        }


        // 视频类型需要展示视频逻辑

        if (liveData.getInfo() == null || liveData.getInfo().getVideoUrls() == null || liveData.getInfo().getVideoUrls().size() <= 0 || !"1".equals(liveData.getInfo().getHasVideo())) {
            // There is no playable video when the info is null, the URL list is null or empty, or
            // hasVideo is not "1". If the player is already running, it is given the error with
            // its current URL instead of the header collapsing.
            if (videoItemView.isPlayOrBuffer()) {
                videoItemView.submitError(videoItemView.getHeaderUrl(), "");
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // The header minimum height is the status-bar height plus 45dp: with a
                    // 48-pixel status bar and density 2 that is 48 + 90 = 138 pixels. Before
                    // KitKat the status bar is not counted.
                    topVideoLayout.setMinimumHeight(height + PhoneUtil.dip2px(this, 45));
                } else {
                    topVideoLayout.setMinimumHeight(PhoneUtil.dip2px(this, 45));

                }

                topVideoLayout.requestLayout();
                video_layout.setVisibility(View.GONE);
                ObjectDataUtil.putObjectData("isHaveVideo", false);
                videoItemView.setVisibility(View.GONE);
                mengImg.setVisibility(View.GONE);
                titleBar.setIsCanGone(false);
            }
        } else {

            // With videos present, more than one URL shows the line picker and re-lays the root so
            // its height change takes effect. The first URL becomes the default for playVideo.
            video_layout.setVisibility(View.VISIBLE);
            ObjectDataUtil.putObjectData("isHaveVideo", true);
            if (liveData.getInfo().getVideoUrls().size() > 1) {
                moreLineVideoView.setVisibility(View.VISIBLE);
                moreLineVideoView.addData(liveData.getInfo().getVideoUrls());
                nestedRootPartScrollLayout.invalidate();
                nestedRootPartScrollLayout.requestLayout();
            } else {
                moreLineVideoView.setVisibility(View.GONE);
            }
            videoUrl = liveData.getInfo().getVideoUrls().get(0).getVideoUrl();
            if (!TextUtils.isEmpty(liveData.getInfo().getVideopicUrl())) {
                // Loads the cover through Fresco, resized to the display width by 200dp and
                // reusing the old controller. Any exception while building the request is caught,
                // and the cover stays as it was.
                try {
                    ImageRequest imageRequest = ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse(liveData.getInfo().getVideopicUrl()))
                            .setResizeOptions(new ResizeOptions(PhoneUtil.getDisplayWidth(this), PhoneUtil.dip2px(this, 200)))
                            .build();
                    DraweeController controller = Fresco.newDraweeControllerBuilder()
                            .setImageRequest(imageRequest)
                            .setOldController(video_begin.getController())
                            .setControllerListener(new BaseControllerListener<ImageInfo>())
                            .build();
                    video_begin.setController(controller);
                } catch (Exception e) {

                }
            } else {
                video_begin.setImageResource(R.drawable.video_default_graph_2x);

            }
        }
        // Pager content is touched only when the response has a list. If the pager already has
        // children, this is a later refresh: the fragments get the data through an event, and any
        // active filter is re-requested. Otherwise the pager is built once from a bundle holding
        // the list, info, full data, article, type and topic id.
        if (liveData.getList() != null) {
            if (viewPager.getChildCount() > 0) {
                //处理刷新
                LiveFragmentAddDataEvent event = new LiveFragmentAddDataEvent(0);
                event.setNewLiveData(liveData);
                EventBus.getDefault().post(event);
                if (!TextUtils.isEmpty(mData.getEditor()) || !TextUtils.isEmpty(mData.getFilterTime()) || !TextUtils.isEmpty(mData.getLocationItem())) {
                    presenter.getOnlyOrHcData(mData);
                }

            } else {
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", liveData.getList());
                bundle.putSerializable("info", liveData.getInfo());
                bundle.putSerializable("liveData", liveData);
                bundle.putSerializable("mData", mData);
                bundle.putInt("from", from);
                bundle.putLong("topicid", newsItemData.getTopicId());
                viewPager.setAdapter(new LiveFragmentPagerAdapter(getSupportFragmentManager(), this, bundle));
            }
        }

        // Upvoting is on when canUpvote is "1" or "true", and only then is the current count
        // requested.
        if (liveData.getInfo() != null &&
                ("1".equals(liveData.getInfo().isCanUpvote()) ||

                        "true".equals(liveData.getInfo().isCanUpvote()))) {
            loveView.setVisibility(View.VISIBLE);
            loveView.setData(liveData.getInfo());
            presenter.getUpvoteCount(mData.getArticleId());
        } else {
            loveView.setVisibility(View.GONE);
        }

    }

    /**
     * isFirst "1" updates only the video block and leaves text, pager and upvote state as they
     * were; any other value does a full refresh. isFirst must not be null. In this path, multiple
     * lines go to the player through setLineData rather than to the picker.
     */
    @Override
    public void refreshData(LiveData liveData, String isFirst) {
        if (isFirst.equals("1")) {
            if (liveData.getInfo() == null || liveData.getInfo().getVideoUrls() == null || liveData.getInfo().getVideoUrls().size() <= 0 || !"1".equals(liveData.getInfo().getHasVideo())) {
                video_layout.setVisibility(View.GONE);
                ObjectDataUtil.putObjectData("isHaveVideo", false);
                titleBar.setIsCanGone(false);
            } else {
                video_layout.setVisibility(View.VISIBLE);
                ObjectDataUtil.putObjectData("isHaveVideo", true);
                if (liveData.getInfo().getVideoUrls().size() > 1) {
                    videoItemView.setLineData(liveData.getInfo().getVideoUrls());
                }
                videoUrl = liveData.getInfo().getVideoUrls().get(0).getVideoUrl();
                if (!TextUtils.isEmpty(liveData.getInfo().getVideopicUrl())) {
                    video_begin.setImageURI(Uri.parse(liveData.getInfo().getVideopicUrl()));
                } else {
                    video_begin.setImageResource(R.drawable.video_default_graph_2x);
                }
            }
        } else {
            refresh(liveData);
        }
    }

    /**
     * Adopts oldLiveData as the current data and posts it to the fragments together with the
     * filter flag.
     */
    @Override
    public void addNewData(LiveData oldLiveData, LiveData newLiveData, boolean isfilter) {
        liveData = oldLiveData;
        LiveFragmentAddDataEvent event = new LiveFragmentAddDataEvent(0);
        event.setNewLiveData(oldLiveData);
        event.isFilter = isfilter;
        EventBus.getDefault().post(event);
    }

    @Override
    public void showLoading() {
        loadingUtil.showLoading(this);
    }

    @Override
    public void hideLoading() {
        loadingUtil.hideLoading();
    }

    /**
     * Shows the server's upvote count for this article.
     */
    @Override
    public void upvoteRefreshData(NewsListData.NewsItemData newsItemData) {
        loveView.setCount(newsItemData.getUpvoteCount(), mData.getArticleId());
    }

    /**
     * Posts the new comment for the fragments, closes the input and keyboard, then records comment
     * statistics with the new id and text.
     */
    @Override
    public void commentSuccess(CommentListModel.CommentItemModel commentItemModel) {
        LiveCommentEvent liveCommentEvent = new LiveCommentEvent(0);
        liveCommentEvent.setModel(commentItemModel);
        EventBus.getDefault().post(liveCommentEvent);
        Toast.makeText(this, getString(R.string.comment_success), Toast.LENGTH_SHORT).show();
        commentEdit.setHint("");
        commentLayout.setVisibility(View.GONE);
        KeyBoardUtil.hideSoftKeyboard(this);
        Log.e("tag", "LiveCommentEvent2");
        commentStatics(commentItemModel.get_id(), commentItemModel.getContent());
    }

    /**
     * Dispatches events from the app's bus by concrete type after the base class has handled them;
     * each branch reads only the fields of its own event type.
     */
    @Override
    @Subscribe
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof LiveScrollEvent) {
            // Scroll types 3 and 4 set and clear the inherited isFail flag; types 1 and 2 do
            // nothing here.
            if (event.type == 3) {
                isFail = true;
            } else if (event.type == 4) {
                isFail = false;
            } else if (event.type == 1) {

            } else if (event.type == 2) {
            }
        } else if (event instanceof LiveActionEvent) {
            // Type 0 opens sharing for a single live entry using that entry's own share fields.
            // Its first picture, when there is one, replaces the share image.
            if (event.type == 0) {
                if (shareData != null) {
                    shareData = null;
                }
                shareData = ((LiveActionEvent) event).liveItemData;
                NewsListData.NewsItemData newsItemData = new NewsListData.NewsItemData();
                newsItemData.setShareTitle(shareData.getShareTitle());
                newsItemData.setShareUrl(shareData.getShareUrl());
                newsItemData.setShareContent(shareData.getShareContent());
                newsItemData.setShareImgUrl(shareData.getShareImgUrl());
                newsItemData.setAppImgUrl(shareData.getAppImgUrl());
                newsItemData.setSourceName(shareData.getSourceName());
                if (shareData.getPicLinks() == null || shareData.getPicLinks().size() == 0) {
                } else {
                    newsItemData.setShareImgUrl(shareData.getPicLinks().get(0));
                }

                mLiveContentBottomBar.toShare(newsItemData);
            }
        } else if (event instanceof LiveEvent) {
            // A new-message notice for this article triggers a fetch of newer entries. Notices
            // without an id, or for other articles, are dropped.
            if (((LiveEvent) event).getArticleId() != null && ((LiveEvent) event).getArticleId().equals(mData.getArticleId())) {
                dealWithNewMsg();
            }
        } else if (event instanceof LiveVideoEvent) {
            // Type 0 stops the header player whenever its status is not 0.
            if (event.type == 0) {
                if (videoItemView != null) {
                    if (videoItemView.getCurrentStatus() != 0) {
                        stopVideo();
                    }
                }
            }
        } else if (event instanceof VideoEvent) {
            // Any VideoEvent stops the header player when its status is not 0 and brings back the
            // play button.
            if (videoItemView != null) {
                if (videoItemView.getCurrentStatus() != 0) {
                    player_bt.setVisibility(View.VISIBLE);
                    stopVideo();
                }
            }
        } else if (event instanceof LoginEvent) {
            // Type 0 refreshes the collect icon for this article.
            if (event.type == 0) {
                mLiveContentBottomBar.refreshCollectionState(mData.getArticleId());
            }
        } else if (event instanceof HcEvent) { //按地点显示
            Log.e("tag", "HcEvent=" + ((HcEvent) event).getLocation());
            mData.setLocationItem(((HcEvent) event).getLocation());
            presenter.getOnlyOrHcData(mData);
        } else if (event instanceof OnlyEvent) { //按编辑显示
            mData.setEditor(((OnlyEvent) event).getEditor());
            presenter.getOnlyOrHcData(mData);
        } else if (event instanceof DateXcEvent) { //按时间显示
            mData.setFilterTime(((DateXcEvent) event).getDate());
            presenter.getOnlyOrHcData(mData);
        } else if (event instanceof UpvoteCountEvent) {
            // Only counts for this article update the view.
            if (mData.getArticleId().equals(((UpvoteCountEvent) event).getArticleId())) {
                loveView.updateCount(((UpvoteCountEvent) event).getUpvoteCount());
            }
        } else if (event instanceof OnlineUserEvent) {
            Log.e("numshow", "-----------artId:::" + liveData.getInfo().getArticleId() + "---isShow::::" + liveData.getInfo().getIsNumShow() + "---count::::" + ((OnlineUserEvent) event).getOnlineUser());
            // The online count shows only when it is non-empty, belongs to this article and the
            // info has isNumShow 1.
            if (!TextUtils.isEmpty(((OnlineUserEvent) event).getOnlineUser()) && ((OnlineUserEvent) event).getArticleId().equals(mData.getArticleId()) && liveData.getInfo().getIsNumShow() == 1) {
                videoItemView.setOnLineText(Integer.parseInt(((OnlineUserEvent) event).getOnlineUser()));
            }
        } else if (event instanceof VideoReplyEvent) {
            // Retries playback with the URL given for this article.
            if (videoItemView != null && TextUtils.equals(mData.getArticleId(), ((VideoReplyEvent) event).getArticleId())) {
                videoItemView.errotReplyVideo(((VideoReplyEvent) event).getUrl());
            }
        } else if (event instanceof DragEvent) {
            Log.e("tag", "DragEventDragEvent");
            // Opens the image viewer over the screen with the optional detail data and the start
            // position. commitAllowingStateLoss lets the commit run even after state has been
            // saved, and onBackPressed finds the fragment by FGTAG.
            Bundle bundle = new Bundle();
            if (((DragEvent) event).data != null)
                bundle.putSerializable("NewsDetailData", ((DragEvent) event).data);
            bundle.putInt("position", ((DragEvent) event).position);
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            fragmentTransaction.setCustomAnimations(R.anim.alpha_enter, R.anim.alpha_out);
            fragment = ViewImageFragment.getInstanse(bundle);
            fragmentTransaction.replace(R.id.view_image_fragment, fragment, FGTAG).commitAllowingStateLoss();
        }
    }

    /**
     * When the push connection reports success, joins this article's channel.
     */
    @Override
    public void onEvent(com.app.push.event.BaseEvent event) {
        if (event instanceof LiveSuccessEvent) {
            if (mData != null) {
                sendWsJoin(mData);
            }
        }
    }

    /**
     * Closing statistics, player release, presenter teardown and unregistering all happen before
     * the leave message, which reads mData's article id.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mData != null) {
            closeNews(mData.getArticleId(), mData.getTitle());
        }
        if (videoItemView != null) {
            videoItemView.stop();
            videoItemView.release();
        }
        if (presenter != null) {
            presenter.onDestroy();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        sendLeave(mData);

    }

    /**
     * Pauses the header player whenever the screen leaves the foreground.
     */
    @Override
    protected void onPause() {
        super.onPause();
        videoItemView.pause();
        mengImg.setVisibility(View.GONE);
    }

    /**
     * The player receives the new configuration first, and the view is moved only while it is
     * visible. Landscape moves it into the full-screen container and hides the rest; portrait
     * moves it back and restores the rest. The old container is emptied before addView because
     * Android rejects a child that still has a parent.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        videoItemView.onChanged(newConfig);
        if (videoItemView != null && videoItemView.getVisibility() == View.VISIBLE) {
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                fullVideoLayout.setVisibility(View.GONE);
                fullVideoLayout.removeAllViews();
                originalLayout.addView(videoItemView);
                titleBar.setVisibility(View.VISIBLE);
                titleBar.setVisibility(View.VISIBLE);
                // The bottom bar returns only on the live page, matching onPageSelected.
                if (viewPager.getCurrentItem() == 0) {
                    llBottomLayout.setVisibility(View.VISIBLE);
                }
                nestedPartScrollLayout.setVisibility(View.VISIBLE);
                viewPager.setVisibility(View.VISIBLE);
                if (from == 8) {
                    videoPlaceHolderView.setVisibility(View.INVISIBLE);
                }
                zhanweiTitleBar.setVisibility(View.VISIBLE);
                // Type 8 with a background image gets its backdrop and 10dp side padding back, as
                // in initZT; landscape drops the padding.
                if (liveData != null) {
                    if (liveData.getInfo().getContentType() == 8) {
                        if (!TextUtils.isEmpty(liveData.getInfo().getBgimage())) {
                            backView.setVisibility(View.VISIBLE);
                            video_layout.setPadding(PhoneUtil.dip2px(this, 10), 0, PhoneUtil.dip2px(this, 10), 0);
                        }
                    }

                }
            } else {
                originalLayout.removeAllViews();
                fullVideoLayout.addView(videoItemView);
                fullVideoLayout.setVisibility(View.VISIBLE);
                nestedPartScrollLayout.setVisibility(View.GONE);
                llBottomLayout.setVisibility(View.GONE);
                titleBar.setVisibility(View.GONE);
                titleBar.setVisibility(View.GONE);
                viewPager.setVisibility(View.GONE);
                videoPlaceHolderView.setVisibility(View.GONE);
                zhanweiTitleBar.setVisibility(View.GONE);
                if (liveData != null) {
                    if (liveData.getInfo().getContentType() == 8) {

                        if (!TextUtils.isEmpty(liveData.getInfo().getBgimage())) {
                            video_layout.setPadding(0, 0, 0, 0);
                        }

                    }

                }
                backView.setVisibility(View.GONE);
            }
            // Sort and upvote controls follow the orientation; upvote returns only when canUpvote
            // allows it.
            if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ivSequence.setVisibility(View.VISIBLE);
                if (liveData != null && liveData.getInfo() != null && ("1".equals(liveData.getInfo().isCanUpvote()) ||
                        "true".equals(liveData.getInfo().isCanUpvote()))) {
                    loveView.setVisibility(View.VISIBLE);
                }
            } else {
                ivSequence.setVisibility(View.GONE);
                loveView.setVisibility(View.GONE);
            }
        } else {
            // With no visible player, the full-screen container simply stays hidden.
            fullVideoLayout.setVisibility(View.GONE);
        }


    }

    /**
     * Back in landscape only rotates the screen to portrait and consumes the key. In portrait, and
     * for other keys, the default handling runs.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
            Configuration mConfiguration = getResources().getConfiguration(); //获取设置的配置信息
            int ori = mConfiguration.orientation; //获取屏幕方向
            if (ori != Configuration.ORIENTATION_PORTRAIT) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else {
                return super.onKeyDown(keyCode, event);
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }
        return true;
    }

    @Override
    public void onCall(CommentListModel.CommentItemModel commentItemModel) {

    }

    /**
     * Shows loading and starts the presenter. The comment key is the article id with the
     * "lives_comment_" prefix, so id 123 becomes "lives_comment_123". presenter and mData must
     * already be set.
     */
    private void getCyId() {
        errorView.showLoading();
        newsItemData.setArticleId("lives_comment_" + mData.getArticleId());
        newsItemData.setArtUrl(mData.getArtUrl());
        newsItemData.setTitle(mData.getTitle());
        presenter.start();
    }

    /**
     * Sends an open statistic with type "live", the current language, and "push" or "menu" as the
     * action depending on mData's push flag. An empty menu name falls back to the title of the
     * locally stored subscription item.
     */
    private void monitorRead(int contentType, int newsType, String menuId, String menuTitle, String newsId,
                             String newsTitle, long pubtime, String url) {
        OpenNewsStatisticsModel openNewsStatisticsModel = new OpenNewsStatisticsModel();
        openNewsStatisticsModel.newsId = newsId;
        openNewsStatisticsModel.newsTitle = newsTitle;
        openNewsStatisticsModel.newsType = "live";
        openNewsStatisticsModel.newsLanguage = SettingUtil.getLanguage(this);
        openNewsStatisticsModel.referce = "";
        openNewsStatisticsModel.webHostUrl = url;
        if (mData != null && mData.isFromPush) {
            openNewsStatisticsModel.openAction = "push";
        } else {
            openNewsStatisticsModel.openAction = "menu";
        }
        if (mData != null) {
            openNewsStatisticsModel.cMenuId = mData.getMenuId();
            openNewsStatisticsModel.cMenuName = mData.getMenuName();
            if (TextUtils.isEmpty(mData.getMenuName())) {
                SubscribeData.SubscribeItemData subscribeItemData = SubscribeUtil.getItemData(this, mData.getMenuId());
                if (subscribeItemData != null) {
                    openNewsStatisticsModel.cMenuName = subscribeItemData.getTitle();
                }
            }
        }
        StatisticsSource.getInstance(this).openNewsStatictics(openNewsStatisticsModel);
    }

    /**
     * Cancel clears the hint and hides the keyboard and the input. Send hands the raw text to the
     * presenter, and commentSuccess closes the input once the comment is accepted. img_new_data
     * falls through to the default branch.
     */
    @OnClick({R.id.cencel, R.id.send, R.id.img_new_data})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.cencel:
                commentEdit.setHint("");
                KeyBoardUtil.hideSoftKeyboard(this);
                commentLayout.setVisibility(View.GONE);
                break;
            case R.id.send:
                presenter.submitAskComment(mData, commentEdit.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Called by the live fragment; hides the header chrome, the video block, and the upvote and
     * sort controls.
     */
    @Override
    public void hide() {
        video_layout.setVisibility(View.GONE);
        ObjectDataUtil.putObjectData("isHaveVideo", false);
        titleBar.setVisibility(View.GONE);
        llBottomLayout.setVisibility(View.GONE);
        backImg.setVisibility(View.GONE);
        loveView.setVisibility(View.GONE);
        ivSequence.setVisibility(View.GONE);
    }

    /**
     * Reverses hide. The video block returns only when there are URLs, and upvote returns only
     * when allowed. liveData and its info must be non-null.
     */
    @Override
    public void show() {
        if (liveData.getInfo().getVideoUrls() != null && liveData.getInfo().getVideoUrls().size() > 0) {
            video_layout.setVisibility(View.VISIBLE);
            ObjectDataUtil.putObjectData("isHaveVideo", true);
        }
        titleBar.setVisibility(View.VISIBLE);
        llBottomLayout.setVisibility(View.VISIBLE);
        backImg.setVisibility(View.VISIBLE);
        ivSequence.setVisibility(View.VISIBLE);
        showLove();
    }

    /**
     * Container the fragment can use for full-screen list video.
     */
    @Override
    public FrameLayout getFullLayout() {
        return listFullVideoLayout;
    }

    /**
     * Forwards activity results to the bottom bar so the share flow can finish.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (mLiveContentBottomBar != null) {
            mLiveContentBottomBar.onShareActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Type 8 with a background image gets 10dp side padding on the video block and the image as
     * backdrop. Otherwise only the image view is hidden, and backView keeps its current state.
     */
    private void initZT(LiveTopData data) {
        if (data != null && data.getContentType() == 8 && !TextUtils.isEmpty(data.getBgimage())) {
            video_layout.setPadding(PhoneUtil.dip2px(this, 10), 0, PhoneUtil.dip2px(this, 10), 0);
            backImg.setImageURI(Uri.parse(data.getBgimage()));
            backView.setVisibility(View.VISIBLE);

        } else {
            backImg.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a JSON message of type "join" on topic "zhibo" for this article and posts it on
     * EventBus as a WsEvent.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    private void sendWsJoin(NewsListData.NewsItemData mData) {
        WsPushModel wsPushModel = new WsPushModel();
        wsPushModel.setArticleId(mData.getArticleId());
        wsPushModel.setType("join");
        wsPushModel.setTopicId("zhibo");
        WsEvent wsEvent = new WsEvent();
        wsEvent.setWsMessage(new Gson().toJson(wsPushModel));
        EventBus.getDefault().post(wsEvent);
    }

    /**
     * Counterpart of sendWsJoin, sending "leave" with the same topic and article id.
     */
    private void sendLeave(NewsListData.NewsItemData mData) {
        WsPushModel wsPushModel = new WsPushModel();
        wsPushModel.setArticleId(mData.getArticleId());
        wsPushModel.setType("leave");
        wsPushModel.setTopicId("zhibo");
        WsEvent wsEvent = new WsEvent();
        wsEvent.setWsMessage(new Gson().toJson(wsPushModel));
        EventBus.getDefault().post(wsEvent);
    }

    /**
     * On KitKat and later, the placeholder height is set to the status-bar height, which is also
     * kept in height for refresh. Older systems leave both unchanged.
     */
    private void setViewHolderHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) videoPlaceHolderView.getLayoutParams();
            height = config.getStatusBarHeight();
            params.height = config.getStatusBarHeight();
            Log.e("tag", "videoPlaceHolderView=" + params.height);
            videoPlaceHolderView.setLayoutParams(params);
        }
    }

    /**
     * Stops pending share work once the screen is no longer visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (mLiveContentBottomBar != null) {
            mLiveContentBottomBar.stopShare();
        }
    }

    /**
     * Asks for entries newer than the last one in the current table list: ids a, b, c give item id
     * "c", and an empty list gives "". Without a list, nothing is requested. liveData must be
     * non-null.
     */
    private void dealWithNewMsg() {
        List<LiveListData.LiveItemData> liveList = null;
        if (liveData.getList() != null) {
            liveList = liveData.getList().getTablelist();
        }
        if (liveList != null) {
            if (liveList.size() == 0) {
                mData.setItemId("");
            } else {
                mData.setItemId(liveList.get(liveList.size() - 1).getId());
            }
            presenter.getNewData(mData, false);
        }

    }

    /**
     * True only for live status "3"; missing data or an empty status give false.
     */
    private boolean isReview() {
        if (liveData == null || liveData.getInfo() == null || TextUtils.isEmpty(liveData.getInfo().getLiveStatus())) {
            return false;
        }
        return "3".equals(liveData.getInfo().getLiveStatus());
    }

    /**
     * 打开文章页面的埋点记录
     */
    private void openArticlePageAgent() {
        // Sends the platform name and article fields as an analytics event; debug builds skip the
        // send.
        HashMap<String, Object> map = new HashMap<String, Object>();
        map.put("name", "android");
        if (mData != null) {
            map.put("url", mData.getShareUrl());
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
     * An open image viewer is closed first; otherwise the default back handling runs.
     */
    @Override
    public void onBackPressed() {
        fragment = (ViewImageFragment) getSupportFragmentManager().findFragmentByTag(FGTAG);
        if (fragment == null) {
            super.onBackPressed();
        } else {
            closeView();
        }
    }

    /**
     * Tag under which the image viewer fragment is added and looked up.
     */
    private String FGTAG = "ViewImageFragment_Live";

    /**
     * Removes the fragment held in the field, which onBackPressed or the DragEvent branch sets.
     */
    @Override
    public void closeView() {
        getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
    }

    /**
     * Languages other than "zh" get a different record-entry image.
     */
    private void initEnLive() {
        if (!"zh".equals(SettingUtil.getLanguage(this))) {
            textRecordImg.setImageResource(R.drawable.ic_content_en);
        }
    }


    /**
     * Cancels delayTimer on each message before the default handling runs.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            delayTimer.cancel();
            super.handleMessage(msg);
        }

    };

    /**
     * Comment statistic built like monitorRead's, plus the comment id and content, with an empty
     * host URL.
     */
    private void commentStatics(String commentId, String commentContent) {
        CommentStaticticsModel commentStaticticsModel = new CommentStaticticsModel();
        commentStaticticsModel.newsId = mData.getArticleId();
        commentStaticticsModel.newsTitle = mData.getTitle();
        commentStaticticsModel.newsType = "live";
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
        if (mData != null) {
            commentStaticticsModel.cMenuId = mData.getMenuId();
            commentStaticticsModel.cMenuName = mData.getMenuName();
            if (TextUtils.isEmpty(commentStaticticsModel.cMenuName)) {
                SubscribeData.SubscribeItemData subscribeItemData = SubscribeUtil.getItemData(this, commentStaticticsModel.cMenuId);
                if (subscribeItemData != null) {
                    commentStaticticsModel.cMenuName = subscribeItemData.getTitle();
                }
            }
        }
        StatisticsSource.getInstance(this).commentStatictics(commentStaticticsModel);
    }

    /**
     * Close statistic carrying the language, "push" or "menu" as the action from mData's push
     * flag, and an empty host URL.
     */
    private void closeNews(String newsId, String newsTitle) {
        OpenNewsStatisticsModel openNewsStatisticsModel = new OpenNewsStatisticsModel();
        openNewsStatisticsModel.newsId = newsId;
        openNewsStatisticsModel.newsTitle = newsTitle;
        // The type is "opinon" only when both urls contain "opinion" and the id starts with
        // "api_". Both urls are checked for empty.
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

    /**
     * Upvote visibility follows canUpvote being "1" or "true"; liveData must be non-null.
     */
    private void showLove() {
        if (liveData.getInfo() != null &&
                ("1".equals(liveData.getInfo().isCanUpvote()) ||

                        "true".equals(liveData.getInfo().isCanUpvote()))) {
            loveView.setVisibility(View.VISIBLE);
        } else {
            loveView.setVisibility(View.GONE);
        }
    }
}
