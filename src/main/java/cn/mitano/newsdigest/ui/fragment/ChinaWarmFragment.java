/*
 * Shows one news channel as a two-column staggered list under a large header, which can hold an
 * image or video, channel info, an expert strip, a submenu grid and scrolling notice bars.
 * getInstance packs the channel and mode into arguments. initData reads them and registers with
 * EventBus, initView builds the presenter and finds the header and footer views, and initActions
 * wires the list and its click handlers. The presenter then answers through the view callbacks:
 * refreshData for the first page, addListData for each later page, and showErrorView or
 * showEmptyView on failure. The shared netState decides whether empty or failed results become an
 * expert placeholder row or the full-screen error view. initData must run before initView, because
 * the presenter is built from the channel data that initData reads.
 */
package cn.mitano.newsdigest.ui.fragment;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.net.util.LogUtil;
import cn.mitano.newsdigest.ui.activity.InviteCodeActivity;
import cn.mitano.newsdigest.ui.adapter.MainListAdapter;
import cn.mitano.newsdigest.ui.constant.Constant;
import cn.mitano.newsdigest.ui.constant.AudioConstant;
import cn.mitano.newsdigest.ui.constant.MainListConstant;
import cn.mitano.newsdigest.ui.contract.MainListContract;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.SubShareModel;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.event.AudioEvent;
import cn.mitano.newsdigest.ui.event.BaseEvent;
import cn.mitano.newsdigest.ui.event.ExpertErrorRefreshEvent;
import cn.mitano.newsdigest.ui.event.LoadingEvent;
import cn.mitano.newsdigest.ui.event.PageEvent;
import cn.mitano.newsdigest.ui.event.ShareEvent;
import cn.mitano.newsdigest.ui.model.StatisticsSource;
import cn.mitano.newsdigest.ui.presenter.MainListPresenter;
import cn.mitano.newsdigest.ui.sharedpreferences.FirstArticleSharedPreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.AppUtil;
import cn.mitano.newsdigest.ui.util.DebugUtil;
import cn.mitano.newsdigest.ui.util.ObjectDataUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.util.ShareUtil;
import cn.mitano.newsdigest.ui.util.TypefaceUtil;
import cn.mitano.newsdigest.ui.view.AvatarNameView;
import cn.mitano.newsdigest.ui.view.GeneralBottomView;
import cn.mitano.newsdigest.ui.view.HeadGridView;
import cn.mitano.newsdigest.ui.view.LiveHeaderView;
import cn.mitano.newsdigest.ui.view.MarqueeVerticalCustomView;
import cn.mitano.newsdigest.ui.view.MarqueeVerticalView;
import cn.mitano.newsdigest.ui.view.MessageBubbleView;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.view.SpecialistRecyclerView;
import cn.mitano.newsdigest.ui.view.VideoItemView;
import cn.mitano.newsdigest.ui.view.ViewpointBtnView;
import cn.mitano.newsdigest.ui.widget.rfview.AnimRFRecyclerView;
import cn.mitano.newsdigest.ui.widget.rfview.DividerGridItemDecoration;
import cn.mitano.newsdigest.ui.widget.rfview.manager.AnimRFStaggeredGridLayoutManager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * A pager page that works as the presenter's view. It also receives share results from ShareUtil
 * and events from EventBus through onEvent.
 */
public class ChinaWarmFragment extends BaseViewPagerFragment implements MainListContract.View, AudioConstant, ShareUtil.OnShareCallBack {
    /**
     * Bound by ButterKnife in onCreateView. After onDestroyView unbinds, ButterKnife sets bound
     * fields back to null, which is why many callbacks check them for null.
     */
    @BindView(R.id.recycler_view)
    AnimRFRecyclerView mXRecyclerView;
    @BindView(R.id.error)
    NetWorkErrorView mNetWorkErrorView;
    /**
     * Submenu grid inside the header. refreshData shows it only when the response carries a
     * non-empty submenu list.
     */
    HeadGridView headGridView;
    private AnimRFStaggeredGridLayoutManager mLayoutManager;
    private MainListAdapter mAdapter;
    private MainListPresenter mPresenter;
    /**
     * URL of the mp4 last started in the header player. stopHeadVideo acts only when it is
     * non-empty.
     */
    private String headVideoUrl;
    /**
     * Link of the image last loaded into the header, used to skip reloading an unchanged picture.
     * It starts as "", so an empty link never counts as changed on the first load.
     */
    private String headImageUrl = "";
    private View headerView;
    private View footerView;
    SpecialistRecyclerView specialistRecyclerView;
    ImageView headImage;
    SimpleDraweeView gifImage;
    ImageView mengImage;
    /**
     * Header item taken from the last non-empty response (data.getInfo()). It stays null until
     * then. The header click, share and getShareData all read it.
     */
    private NewsListData.NewsItemData headData;
    ProgressBar mProgressBar;
    TextView tip;
    /**
     * Set when loading a page after the first one fails. A footer tap retries only while it is
     * set, and clears it first so a second tap cannot send a duplicate request.
     */
    boolean loadMoreError;
    /**
     * True when the app_id string resource is not "chinaApp". In that case the list uses the plain
     * header (no image sizing, hidden title) instead of the image header.
     */
    boolean isChengxian;
    /**
     * Reset to "" when the argument is null: Bundle.getString(key, default) returns the default
     * for a null value, so the overloads that pass a null search still end up with "".
     */
    private String search = "";
    /**
     * One of MainListConstant's FRAGMENT_NORMAL, FRAGMENT_TOPIC or FRAGMENT_HOT_TOP. It decides
     * title visibility, event handling and whether the presenter loads at all.
     */
    private int fragmentType;
    TextView description;
    /**
     * Mirrors setUserVisibleHint. In normal mode, scroll positions reach the presenter only while
     * this page is the visible one.
     */
    private boolean isVisibleToUser;

    /**
     * Current list source: NORMAL_NET, ALL_EXPERT_NET or ATTENTION_EXPERT_NET. The expert values
     * are set by the filter buttons, and they make empty or failed first pages show a placeholder
     * row instead of the error view.
     */
    private int netState = MainListConstant.NORMAL_NET;
    RelativeLayout headImageLayout;
    @BindView(R.id.layout_video)
    FrameLayout videoLayout;
    @BindView(R.id.list_title)
    TextView title;

    View lineMarqueeVerticalView;
    VideoItemView headVideoView;
    ImageView shareImg;
    TextView recommendText;
    private ShareCallBack shareCallBack;
    @BindView(R.id.shadow)
    ImageView shadow;

    private AvatarNameView mAvatarNameView;
    private SubscribeData.SubscribeItemData mNewsTypeData;
    private ViewpointBtnView viewpointBtnView;
    MarqueeVerticalView marqueeVerticalView;
    MarqueeVerticalCustomView mvcvContainer;
    RelativeLayout iconLayout;
    SimpleDraweeView icon;
    private ImageView chainHaoIcon;
    TextView subscriptionCountText;
    LiveHeaderView liveHeaderView;
    private GeneralBottomView generalBottomView;
    private int postion = -1;
    private int lastPostion = -1;
    /**
     * Position of this page in its pager, -1 when not given. Index 0 alone posts LoadingEvent(0),
     * and only index 0 can show the invite button. Events carrying a position are matched against
     * it.
     */
    private int fragemntIndex = -1;
    /**
     * Created in initData because it needs the activity, and added to the list in initActions.
     */
    private DividerGridItemDecoration dividerGridItemDecoration;
    private ShareUtil shareUtil;

    /**
     * Ready-made items for FRAGMENT_HOT_TOP mode. They are shown straight from the arguments and
     * never fetched by the presenter.
     */
    private NewsListData.NewsItemData hotTopData;
    long start;
    /**
     * Makes sure the header image height is worked out only once per fragment, from the first
     * header item with data.
     */
    private boolean isImageInit = false;
    private ImageView testImg;
    @BindView(R.id.text_no_content)
    TextView noContentText;
    @BindView(R.id.no_content)
    LinearLayout no_content;
    private OnCallBack callBack;
    @BindView(R.id.img_yaoqing)
    MessageBubbleView yaoqingImg;
    @BindView(R.id.img_close_video)
    ImageView closeVideoImg;
    /**
     * Kept from ButterKnife.bind in onCreateView and released in onDestroyView.
     */
    Unbinder unbinder;
    @BindView(R.id.view_clise_invite)
    View inviteCloseView;

    private LiveTopicCallBack liveTopicCallBack;
    @BindView(R.id.layout_video_root)
    RelativeLayout rootVideoLayout;
    @BindView(R.id.full_screen)
    FrameLayout fullScreen;

    /**
     * Implemented by a host activity. When a ShareEvent names this page's index, the header item
     * is handed to it for sharing.
     */
    public interface ShareCallBack {
        void startShare(NewsListData.NewsItemData headData);
    }

    /**
     * Builds a page with no pager index (-1) and no search text.
     */
    public static ChinaWarmFragment getInstance(SubscribeData.SubscribeItemData mNewsTypeData, int fragmentType) {
        return getInstance(mNewsTypeData, -1, null, fragmentType);
    }

    public static ChinaWarmFragment getInstance(SubscribeData.SubscribeItemData mNewsTypeData, int fragemntIndex, int fragmentType) {
        return getInstance(mNewsTypeData, fragemntIndex, null, fragmentType);
    }

    /**
     * Stores every input in the arguments Bundle under the keys that initData reads back. The
     * channel goes under "data" as a Serializable.
     */
    public static ChinaWarmFragment getInstance(SubscribeData.SubscribeItemData mNewsTypeData, int fragemntIndex, String search, int fragmentType) {
        ChinaWarmFragment mainListFragment = new ChinaWarmFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", mNewsTypeData);
        bundle.putInt("fragemntIndex", fragemntIndex);
        bundle.putInt("fragmentType", fragmentType);
        bundle.putString("search", search);
        mainListFragment.setArguments(bundle);
        return mainListFragment;
    }
    /**
     * Variant for the hot-top list. It stores the item under "hotTopData" and no "data" key, so
     * mNewsTypeData stays null and search falls back to "".
     */
    public static ChinaWarmFragment getInstance(NewsListData.NewsItemData mNewsTypeData, int fragemntIndex, int fragmentType) {
        ChinaWarmFragment mainListFragment = new ChinaWarmFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("hotTopData", mNewsTypeData);
        bundle.putInt("fragemntIndex", fragemntIndex);
        bundle.putInt("fragmentType", fragmentType);
        mainListFragment.setArguments(bundle);
        return mainListFragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_main_list;
    }

    @Override
    public void initData(Bundle bundle) {
        if (bundle != null) {
            if (bundle.get("data") != null) {
                mNewsTypeData = (SubscribeData.SubscribeItemData) bundle.get("data");
            }

            fragemntIndex = bundle.getInt("fragemntIndex");
            search = bundle.getString("search", "");
            fragmentType = bundle.getInt("fragmentType");
            if (bundle.get("hotTopData") != null) {
                hotTopData = (NewsListData.NewsItemData) bundle.get("hotTopData");

            }
        }
        // EventBus throws when the same subscriber registers twice, so a second call for the same
        // instance is guarded. onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().register(this);

        isChengxian = getString(R.string.app_id).equals("chinaApp") == false;
        // Logs the page-open analytics event. It runs after mNewsTypeData is read, so the event
        // carries the channel title and id when present.
        satrtMobclickAgent();

        //分割线样式
        dividerGridItemDecoration = new DividerGridItemDecoration(getActivity(), true);
    }

    @Override
    public void initView() {
        start = System.currentTimeMillis();
        mPresenter = new MainListPresenter(mContext, mNewsTypeData, this);
        mPresenter.setSearchContent(search, fragmentType);

        // Both views are inflated with no parent. initActions attaches them to the list as header
        // and footer.
        headerView = LayoutInflater.from(mContext).inflate(R.layout.item_news_type_head, null);
        footerView = LayoutInflater.from(mContext).inflate(R.layout.footer_view, null);
        headImage = (ImageView) headerView.findViewById(R.id.head_image);
        viewpointBtnView = (ViewpointBtnView) headerView.findViewById(R.id.view_potin_btn);
        headVideoView = (VideoItemView) headerView.findViewById(R.id.view_video);
        gifImage = (SimpleDraweeView) headerView.findViewById(R.id.image_gif);
        mengImage = (ImageView) headerView.findViewById(R.id.img_meng);
        iconLayout = (RelativeLayout) headerView.findViewById(R.id.icon_layout);
        icon = (SimpleDraweeView) headerView.findViewById(R.id.icon);
        description = (TextView) headerView.findViewById(R.id.description);
        subscriptionCountText = (TextView) headerView.findViewById(R.id.text_count);
        recommendText = (TextView) headerView.findViewById(R.id.recommend_count);
        videoTitleText = (TextView) headerView.findViewById(R.id.text_video_title);
        marqueeVerticalView = (MarqueeVerticalView) headerView.findViewById(R.id.view_marquee);
        mvcvContainer = (MarqueeVerticalCustomView) headerView.findViewById(R.id.mvcv_container);
        lineMarqueeVerticalView = headerView.findViewById(R.id.line_marquee_vertical_view);
        specialistRecyclerView = (SpecialistRecyclerView) headerView.findViewById(R.id.view_specialist);
        mProgressBar = (ProgressBar) footerView.findViewById(R.id.progress_bar_footer);
        tip = (TextView) footerView.findViewById(R.id.text);
        liveHeaderView = (LiveHeaderView) headerView.findViewById(R.id.view_live);
        mAvatarNameView = (AvatarNameView) headerView.findViewById(R.id.avatar_name_view);
        generalBottomView = (GeneralBottomView) headerView.findViewById(R.id.view_general_bottom);

        headGridView = (HeadGridView) headerView.findViewById(R.id.view_grid_view);

        headImageLayout = (RelativeLayout) headerView.findViewById(R.id.layout_head);
        shareImg = (ImageView) headerView.findViewById(R.id.img_share);

        chainHaoIcon = (ImageView) headerView.findViewById(R.id.icon_china);

        testImg = (ImageView) headerView.findViewById(R.id.img_test);

        // Normal pages show the channel title over a shadow and let the presenter place it. This
        // requires non-null mNewsTypeData, which holds for pages built with a "data" argument.
        if (fragmentType == MainListConstant.FRAGMENT_NORMAL) {
            title.setVisibility(View.VISIBLE);
            title.setText(mNewsTypeData.getTitle());
            shadow.setVisibility(View.VISIBLE);
            mPresenter.changeMarginTop(title);
        } else {
            // Other modes size the header image right away, passing 1 and 1 in the width and
            // height slots that refreshData later fills from the header item.
            mPresenter.changeImage(headImage, headVideoView, gifImage, mengImage, 1, 1);
            title.setVisibility(View.GONE);
            shadow.setVisibility(View.GONE);
        }

        mXRecyclerView.setVisibility(View.GONE);

        mXRecyclerView.setShowLoadingFirst(isChengxian);

        // This check runs last, so for these apps it hides the title and shadow even in normal
        // mode.
        if (isChengxian) {
            title.setVisibility(View.GONE);
            shadow.setVisibility(View.GONE);
        }
    }

    @Override
    public void initActions() {
        mLayoutManager = new AnimRFStaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mXRecyclerView.addItemDecoration(dividerGridItemDecoration);
        // With GAP_HANDLING_NONE the layout manager does not move items by itself to close gaps.
        // The scroll-state listener below clears span assignments so columns get recomputed.
        mLayoutManager.setGapStrategy(StaggeredGridLayoutManager.GAP_HANDLING_NONE);
        mXRecyclerView.setLayoutManager(mLayoutManager);
        shareUtil = new ShareUtil(mContext);
        shareUtil.setShareCallBack(this);
        // Arabic text reads right to left, so the subscription count is right-aligned.
        if (SettingUtil.getLanguage(mContext).equals("ar")) {
            subscriptionCountText.setGravity(Gravity.RIGHT);
        }
        // Default zoom for the image header. refreshData raises it to 1.5 when it switches to the
        // plain header.
        mXRecyclerView.setScaleRatio(1.1f);
        mXRecyclerView.setHeaderImage(headImage, headVideoView, gifImage, mengImage);
        // Stays hidden until refreshData gets a non-empty list, so an empty page never shows a
        // bare header.
        headerView.setVisibility(View.GONE);
        mXRecyclerView.addFootView(footerView);
        mXRecyclerView.setHasFixedSize(true);
        mAdapter = new MainListAdapter(mContext);
        mXRecyclerView.setAdapter(mAdapter);
        mXRecyclerView.addHeaderView(headerView);

        mXRecyclerView.setOnScrollChangeListener(new AnimRFRecyclerView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(boolean isFirst, int scrollX, int scrollY) {
                // Topic and hot-top pages always forward scrolls. A normal page forwards them only
                // while visible, so hidden pager pages do not drive shared UI through the
                // presenter.
                if (isVisibleToUser || fragmentType != MainListConstant.FRAGMENT_NORMAL) {
                    mPresenter.onScrolled(mLayoutManager, fragemntIndex, scrollX, scrollY);
                }
            }
        });

        mXRecyclerView.setLoadDataListener(new AnimRFRecyclerView.LoadDataListener() {
            @Override
            public void onRefresh() {
                mProgressBar.setVisibility(View.VISIBLE);
                if (mContext != null)
                    tip.setText(mContext.getResources().getString(R.string.loading));
                if (mXRecyclerView != null) {
                    mXRecyclerView.loadMoreComplete();
                    mXRecyclerView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mPresenter.onRefresh();
                        }
                    }, 500);
                }
            }

            @Override
            public void onLoadMore() {
                mPresenter.onLoadMore();
            }
        });
        mXRecyclerView.setRefresh(false);
        headImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the detail view for content types 7, 8 and 9. Any other type opens it only
                // when the header has no icon and does have an article URL. For example, type 3
                // with an icon set does nothing on tap.
                if (headData != null) {

                    if (headData.getContentType() == 7
                            || headData.getContentType() == 8
                            || headData.getContentType() == 9) {
                        mPresenter.showDetail(headData);
                    } else if (TextUtils.isEmpty(headData.getIcon()) && !TextUtils.isEmpty(headData.getArtUrl())) {
                        mPresenter.showDetail(headData);
                    }
                }
            }
        });

        footerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries only after a failed page load. The progress bar and loading text come
                // back before the request.
                if (loadMoreError) {
                    loadMoreError = false;
                    mProgressBar.setVisibility(View.VISIBLE);
                    tip.setText(mContext.getResources().getString(R.string.loading));
                    mPresenter.onLoadMore();
                }
            }
        });


        mNetWorkErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the error or empty view asks the presenter for a fresh load.
                mPresenter.loadData(true, true);
            }
        });

        shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareUtil.doShare(false, 0, headData);
            }
        });


        // Each filter button first shows a loading placeholder row. It then stores the new
        // netState before the presenter reloads, so the answer that follows is handled under the
        // expert rules.
        viewpointBtnView.setCallBack(new ViewpointBtnView.CallBack() {
            @Override
            public void allClick() {
                refreshListExpert(MainListConstant.STATE_LAODING);
                netState = MainListConstant.ALL_EXPERT_NET;
                mPresenter.setAttention(netState);
            }

            @Override
            public void attentionClick() {
                refreshListExpert(MainListConstant.STATE_LAODING);
                netState = MainListConstant.ATTENTION_EXPERT_NET;
                mPresenter.setAttention(netState);
            }
        });

        // Users whose stored profile is marked as test users see a marker image in the header. A
        // missing profile hides it.
        if (LoginSharedpreferences.getUserInfo(mContext) != null && LoginSharedpreferences.getUserInfo(mContext).isTest())
        //测试人员标记
        {
            testImg.setVisibility(View.VISIBLE);
        } else {
            testImg.setVisibility(View.GONE);
        }

        // Hot-top pages never load from the network: the list shows right away with the passed top
        // items, and both refresh and load-more are turned off.
        if (fragmentType == MainListConstant.FRAGMENT_HOT_TOP) {
            mXRecyclerView.setVisibility(View.VISIBLE);
            mXRecyclerView.setCanLoadMore(false);
            mXRecyclerView.setRefreshEnable(false);
            if (hotTopData != null) {
                mAdapter.refreshData(hotTopData.getTopList(), null);
            }
        }

        //添加邀请好友
        yaoqingImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, InviteCodeActivity.class);
                mContext.startActivity(intent);
            }
        });
        inviteCloseView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Re-spreads items across the two columns and redraws the dividers each time the
                // scroll state changes, since gap handling is off.
                mLayoutManager.invalidateSpanAssignments();

                mXRecyclerView.invalidateItemDecorations();
            }
        });

    }

    /**
     * Title drawn over the header image. Each refresh hides it first, and only the non-live header
     * branch shows it again.
     */
    TextView videoTitleText;

    /**
     * Cuts the channel description to four lines. The line count is known only after layout, so
     * the work waits for the next global layout pass. The listener removes itself first so it runs
     * once; the removal method was renamed in API 16. With more than four lines, the text keeps
     * everything up to the end of line index 3 minus three characters and adds "...". For example,
     * if the fourth line ends at character 120, then 117 characters plus "..." remain.
     */
    private void setDescriptionLine() {
        description.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (Build.VERSION.SDK_INT >= 16) {
                    description.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                } else {
                    description.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
                DebugUtil.debug(">>>>>>>>>>line=>>" + description.getLineCount());
                if (description.getLineCount() > 4) {
                    int lineEnd = description.getLayout().getLineEnd(3);
                    String text = description.getText().subSequence(0, lineEnd - 3) + "...";

                    DebugUtil.debug(">updateAppUid=>>>>" + text);
                    description.setText(text);
                }


            }
        });
    }

    //显示数据的逻辑
    @Override
    public void refreshData(NewsListData data) {
        if (data != null) {
            if (data.getList() == null || data.getList().size() == 0) {
                if (netState == MainListConstant.ATTENTION_EXPERT_NET || netState == MainListConstant.ALL_EXPERT_NET) {
                    NewsListData list = new NewsListData();
                    NewsListData.NewsItemData item = new NewsListData.NewsItemData();
                    // An empty result while the expert filters are active still shows one
                    // placeholder row, so the header and filter buttons stay on
                    // screen instead of being replaced by the empty view.
                    item.setNewsType(Constant.NEWS_TYPE_VIEWPOINT_NO_DATA);
                    List<NewsListData.NewsItemData> arrayList = new ArrayList<>();
                    arrayList.add(item);
                    list.setList(arrayList);
                    mAdapter.refreshData(list.getList(), mNewsTypeData);
                    if (mXRecyclerView != null && mXRecyclerView.getAdapter() != null) {
                        mXRecyclerView.getAdapter().notifyDataSetChanged();
                        mXRecyclerView.setCanLoadMore(false);
                        mXRecyclerView.loadMoreComplete();
                    }
                    tip.setVisibility(View.GONE);
                    return;
                } else {
                    // Outside the expert filters, an empty first page swaps the list for the empty
                    // view and skips all header work.
                    showEmptyView();
                    return;
                }
            }
            // The invite button appears only on the first normal page (index 0) while the app
            // language is Chinese. Every other case hides it.
            if (fragmentType == MainListConstant.FRAGMENT_NORMAL && fragemntIndex == 0 && SettingUtil.isChinaLanguage(mContext)) {
                if (yaoqingImg != null) {
                    yaoqingImg.setVisibility(View.VISIBLE);
                }
            } else {
                if (yaoqingImg != null) {
                    yaoqingImg.setVisibility(View.GONE);
                }
            }
            //先隐藏标题,不同样式在模式判断中再重新显示
            videoTitleText.setVisibility(View.GONE);
            mengImage.setVisibility(View.GONE);
            tip.setVisibility(View.VISIBLE);

            //隐藏错误界面
            if (mNetWorkErrorView != null) {
                mNetWorkErrorView.setVisibility(View.GONE);
            }
            // The recommend-count toast is skipped while an expert filter is active.
            if (netState == MainListConstant.NORMAL_NET) {
                showRecommendCount(mPresenter.getRecommendCount());
            }
            // Only fresh network data records the channel's first article id; cached data does
            // not. The empty-list check above makes get(0) valid here.
            if (!data.isCache) {

                FirstArticleSharedPreferences.saveMenuAndArticleId(mContext, mNewsTypeData.getMenuId(), data.getList().get(0).getArticleId());
            }

            if (headerView != null)
                headerView.setVisibility(View.VISIBLE);

            if (mXRecyclerView != null) {
                mXRecyclerView.setVisibility(View.VISIBLE);

                // May be null. Every header branch below checks it before use.
                headData = data.getInfo();

                if (liveTopicCallBack != null) {
                    liveTopicCallBack.setImageUrl(data);
                }

                if ("zh".equals(SettingUtil.getLanguage(mContext))) {
                    TypefaceUtil.getInstance(mContext).setTextTypeFace(videoTitleText);
                }

                // isChengxian == false 且有头部数据时走头图样式
                if (!isChengxian && headData != null) {
                    mAvatarNameView.setData(headData);
                    if (!TextUtils.isEmpty(headData.getTitle()))
                        videoTitleText.setText(headData.getTitle());

                    if (!TextUtils.isEmpty(headData.getIsHao()) && "1".equals(headData.getIsHao())) {
                        chainHaoIcon.setVisibility(View.VISIBLE);
                    }
                    // Sets the header's scroll height and image size from the first header item's
                    // width and height. Later refreshes keep that size even if the item changes.
                    if (!isImageInit) {
                        headImage.setVisibility(View.VISIBLE);

                        isImageInit = true;
                        //设置scroll中header的高度
                        if (mXRecyclerView != null)
                            mXRecyclerView.setHeaderImageHeight(mPresenter.getImageHeight(headData.getWidth(), headData.getHeight()));
                        //修改图片高度

                        mPresenter.changeImage(headImage, headVideoView, gifImage, mengImage, headData.getWidth(), headData.getHeight());
                    }
                    if (headData != null) {
                        // Puts the channel id under "menuId" in ObjectDataUtil. The submenu is
                        // stored only when non-empty, so an earlier stored list is not overwritten
                        // by an empty one.
                        ObjectDataUtil.putObjectData("menuId", "" + mNewsTypeData.getMenuId());
                        if (data.getSubmenu() != null && data.getSubmenu().size() != 0) {
                            ObjectDataUtil.putObjectData("submenu", data.getSubmenu());
                        }

                        // A live header (liveflage "1") hides the title over the image. Content
                        // type 9 shows the general bottom view; any other type shows the live
                        // header view. For example, liveflage "1" with type 9 fills
                        // generalBottomView and hides liveHeaderView.
                        if (!TextUtils.isEmpty(headData.getLiveflage()) && headData.getLiveflage().equals("1")) {
                            videoTitleText.setVisibility(View.GONE);
                            mengImage.setVisibility(View.VISIBLE);

                            if (headData.getContentType() != 9) {
                                if (liveHeaderView != null) {
                                    liveHeaderView.setData(headData);
                                    liveHeaderView.setVisibility(View.VISIBLE);
                                }
                                if (generalBottomView != null)
                                    generalBottomView.setVisibility(View.GONE);
                            } else {
                                if (liveHeaderView != null)
                                    liveHeaderView.setVisibility(View.GONE);
                                if (generalBottomView != null) {
                                    generalBottomView.setData(headData);
                                    generalBottomView.setVisibility(View.VISIBLE);
                                }
                            }

                        } else {
                            if (liveHeaderView != null)
                                liveHeaderView.setVisibility(View.GONE);
                            if (generalBottomView != null)
                                generalBottomView.setVisibility(View.GONE);
                            if (!TextUtils.isEmpty(headData.getTitle())) {
                                videoTitleText.setVisibility(View.VISIBLE);
                                mengImage.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        if (liveHeaderView != null)
                            liveHeaderView.setVisibility(View.GONE);
                        if (generalBottomView != null)
                            generalBottomView.setVisibility(View.GONE);
                    }


                } else {
                    // Plain header: larger zoom, header height equal to the title bar, a blank
                    // image, all header widgets hidden, and the list pushed 40 dp down with new
                    // layout params.
                    if (mXRecyclerView != null) {
                        mXRecyclerView.setScaleRatio(1.5f);
                        mXRecyclerView.setHeaderImageHeight(PhoneUtil.getTitleHeight(mContext));
                    }

                    mPresenter.changeImage(headImage, 1, 0);

                    specialistRecyclerView.setVisibility(View.GONE);
                    viewpointBtnView.setVisibility(View.GONE);
                    headGridView.setVisibility(View.GONE);
                    marqueeVerticalView.setVisibility(View.GONE);
                    lineMarqueeVerticalView.setVisibility(View.GONE);
                    gifImage.setVisibility(View.GONE);
                    headImage.setImageResource(R.drawable.empty);
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    layoutParams.setMargins(0, PhoneUtil.dip2px(mContext, 40), 0, 0);
                    mXRecyclerView.setLayoutParams(layoutParams);
                    mXRecyclerView.requestLayout();

                }
                //广告数据
                if (!TextUtils.isEmpty(data.getNoticeId())) {
                    mPresenter.loadAd(new NetWorkCallBack() {
                        @Override
                        public void onSuccess(Object object) {
                            NewsListData.NewsItemData advertising = (NewsListData.NewsItemData) object;
                            marqueeVerticalView.setVisibility(View.VISIBLE);
                            marqueeVerticalView.setFliperViews(advertising.getArticlelist());

                            marqueeVerticalView.startAnim(2000, 0);
                            marqueeVerticalView.setVisibility(View.VISIBLE);
                        }

                        @Override
                        public void onError(ErrorConnectModel error) {
                            NewsListData.NewsItemData newsItemData = new NewsListData.NewsItemData();
                            newsItemData.setTitle("更多内容访问http://news-portal.example/");
                            newsItemData.setArtUrl("http://news-portal.example");
                            newsItemData.setContentType(909090);
                            List<NewsListData.NewsItemData> list = new ArrayList<>();
                            list.add(newsItemData);
                            marqueeVerticalView.setFliperViews(list);
                            marqueeVerticalView.startAnim(2000, 0);
                            marqueeVerticalView.setVisibility(View.VISIBLE);
                            lineMarqueeVerticalView.setVisibility(View.VISIBLE);
                        }
                    });
                } else {

                    marqueeVerticalView.setVisibility(View.GONE);
                }

                // A trailer value of "1" puts the adapter in no-item mode and shows the custom
                // marquee. That marquee loads its items only when the channel has a menu id; load
                // errors are only logged.
                if (!(TextUtils.isEmpty(data.getTrailer())) && data.getTrailer().equals("1")) {
                    mAdapter.setNoItem(true);
                    mvcvContainer.setVisibility(View.VISIBLE);
                    lineMarqueeVerticalView.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(mNewsTypeData.getMenuId())) {

                        mvcvContainer.setColunmId(mNewsTypeData.getMenuId());
                        mPresenter.loadMarqueeView(mNewsTypeData.getMenuId(), 0, new NetWorkCallBack() {
                            @Override
                            public void onSuccess(Object object) {
                                NewsListData listData = (NewsListData) object;

                                mvcvContainer.setVisibility(View.VISIBLE);
                                mvcvContainer.setFlipperDataList(listData.getList());

                                mvcvContainer.startAnim(2000, 0);

                            }

                            @Override
                            public void onError(ErrorConnectModel error) {
                                LogUtil.LogError(error.getMessage());

                            }
                        });
                    }

                } else {
                    mAdapter.setNoItem(false);
                }

                // Topic and hot-top pages always use no-item mode, overriding the trailer decision
                // above.
                if (fragmentType == MainListConstant.FRAGMENT_TOPIC || fragmentType == MainListConstant.FRAGMENT_HOT_TOP) {

                    mAdapter.setNoItem(true);
                }
                // A submenu grid replaces the divider line, and the adapter is told the header now
                // holds a grid.
                if (data.getSubmenu() != null && data.getSubmenu().size() > 0) {
                    lineMarqueeVerticalView.setVisibility(View.GONE);
                    headGridView.setVisibility(View.VISIBLE);
                    mAdapter.setHasHeadGridItem(true);
                    headGridView.setData(data.getSubmenu());
                } else {
                    mAdapter.setHasHeadGridItem(false);
                    headGridView.setVisibility(View.GONE);
                }

                //顶部的专家布局
                if (data.getAuthList() != null && data.getAuthList().size() > 0) {
                    specialistRecyclerView.setData(data.getAuthList());
                    specialistRecyclerView.setVisibility(View.VISIBLE);
                    viewpointBtnView.setVisibility(View.VISIBLE);
                } else {
                    specialistRecyclerView.setVisibility(View.GONE);
                    viewpointBtnView.setVisibility(View.GONE);
                }

                //设置头部视频链接
                if (headData != null && !TextUtils.isEmpty(headData.getTopicvideoUrl())) {
                    if (headData.getTopicvideoUrl().endsWith("mp4") && headVideoView != null) {
                        if (!headVideoView.isPlay()) {
                            headVideoView.setVisibility(View.VISIBLE);
                            headVideoUrl = headData.getTopicvideoUrl();
                            headVideoView.startHeaderVideo(headVideoUrl, headImage);
                        } else if (!headData.getTopicvideoUrl().equals(headVideoView.getHeaderUrl())) {
                            headVideoUrl = headData.getTopicvideoUrl();
                            headVideoView.startHeaderVideo(headVideoUrl, headImage);
                        }
                    } else if (headData.getTopicvideoUrl().endsWith("gif")) {

                        gifImage.setVisibility(View.VISIBLE);
                        mPresenter.loadImage(gifImage, headImage, headData.getTopicvideoUrl());
                    }
                } else {
                    if (headVideoView != null)
                        headVideoView.stop();
                    if (headVideoView != null)
                        headVideoView.setVisibility(View.GONE);
                    headImage.setVisibility(View.VISIBLE);
                }

                // A header with an icon means a subscribable channel. The presenter is asked for
                // the subscription count (answered through showSubscribeCount), loading style 1 is
                // used, and the header image reloads only when its link differs from headImageUrl.
                if (data.getInfo() != null && !TextUtils.isEmpty(data.getInfo().getIcon())) {
                    //如果头部有专栏信息，显示订阅数量
                    mPresenter.getSubscribeCount();
                    iconLayout.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(data.getInfo().getIcon())) {
                        icon.setVisibility(View.VISIBLE);
                        icon.setImageURI(Uri.parse(data.getInfo().getIcon()));
                    } else {
                        icon.setVisibility(View.VISIBLE);
                    }
                    if (!TextUtils.isEmpty(data.getInfo().getDescribe())) {
                        description.setText(data.getInfo().getDescribe());
                        setDescriptionLine();

                    }
                    subscriptionCountText.setVisibility(View.VISIBLE);
                    mXRecyclerView.setLoadingStyle(1);
                    if (!TextUtils.isEmpty(data.getInfo().getPicLinks())
                            && !data.getInfo().getPicLinks().equals(headImageUrl)) {
                        mPresenter.loadImage(headImage, data.getInfo());
                        headImageUrl = data.getInfo().getPicLinks();
                    } else if (!TextUtils.isEmpty(data.getInfo().getIcon())
                            && !data.getInfo().getIcon().equals(headImageUrl)) {
                        mPresenter.loadImage(headImage, data.getInfo());
                        headImageUrl = data.getInfo().getIconUrl();
                    } else {
                        headImage.setImageResource(R.drawable.banner_default_pin_pai);
                    }

                } else {
                    mXRecyclerView.setLoadingStyle(0);
                    subscriptionCountText.setVisibility(View.GONE);
                    iconLayout.setVisibility(View.GONE);
                    if (data.getInfo() != null && data.getInfo().getPicLinks() != null
                            && !data.getInfo().getPicLinks().equals(headImageUrl)) {
                        mPresenter.loadImage(headImage, data.getInfo());
                        headImageUrl = data.getInfo().getPicLinks();
                    } else if (data.getInfo() != null && TextUtils.isEmpty(data.getInfo().getPicLinks())) {
                        if (isChengxian)
                            headImage.setBackgroundColor(Color.parseColor("#b0000000"));
                        else
                            headImage.setImageResource(R.drawable.banner_default_pic);
                    }
                }

                if (headData != null) {
                    if (headVideoView != null)
                        headVideoView.setVisibility(View.VISIBLE);
                }
                // Items are replaced, not appended, so a reload always starts again from the top.
                // A last page (isMore false) turns off load-more and shows the finished text in
                // the footer.
                mAdapter.refreshData(data.getList(), mNewsTypeData);
                if (mXRecyclerView != null && mXRecyclerView.getAdapter() != null) {
                    mXRecyclerView.getAdapter().notifyDataSetChanged();

                }
                mLayoutManager.scrollToPositionWithOffset(0, 0);
                mXRecyclerView.setCanLoadMore(data.isMore());
                if (!(data.isMore())) {
                    mXRecyclerView.showFoot();
                    mProgressBar.setVisibility(View.GONE);
                    tip.setText(mContext.getResources().getString(R.string.load_finish));
                }

                mAdapter.setRecycleView(mXRecyclerView);
            }

        } else {
            // Null data gets the same treatment as an empty list: a placeholder row under the
            // expert filters, the empty view otherwise.
            if (netState == MainListConstant.ATTENTION_EXPERT_NET || netState == MainListConstant.ALL_EXPERT_NET) {
                NewsListData list = new NewsListData();
                NewsListData.NewsItemData item = new NewsListData.NewsItemData();
                item.setNewsType(Constant.NEWS_TYPE_VIEWPOINT_NO_DATA);
                List<NewsListData.NewsItemData> arrayList = new ArrayList<>();
                arrayList.add(item);
                list.setList(arrayList);
                mAdapter.refreshData(list.getList(), mNewsTypeData);
                if (mXRecyclerView != null && mXRecyclerView.getAdapter() != null) {
                    mXRecyclerView.getAdapter().notifyDataSetChanged();
                    mXRecyclerView.setCanLoadMore(false);
                    mXRecyclerView.loadMoreComplete();
                }
                tip.setVisibility(View.GONE);
            } else
                showEmptyView();
        }
    }


    //加载下一页
    @Override
    public void addListData(NewsListData data) {
        mXRecyclerView.setCanLoadMore(data.isMore());
        if (!(data.isMore())) {
            mXRecyclerView.showFoot();
            mProgressBar.setVisibility(View.GONE);
            tip.setText(mContext.getResources().getString(R.string.load_finish));
        }
        mAdapter.addData(data.getList());
        loadNextPageAgent();
    }

    @Override
    public void refreshComplete() {
        if (mXRecyclerView != null) {

            mXRecyclerView.refreshComplete();
        }
        if (no_content != null) {

            no_content.setVisibility(View.GONE);
        }

        if (fragemntIndex == 0) {
            EventBus.getDefault().post(new LoadingEvent(0));
        }
    }

    @Override
    public void loadMoreComplete() {
        if (mXRecyclerView != null)
            mXRecyclerView.loadMoreComplete();
    }

    @Override
    public void showEmptyView() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, PhoneUtil.dip2px(mContext, 100), 0, 0);
        mNetWorkErrorView.setLayoutParams(layoutParams);

        mNetWorkErrorView.showEmpty();
    }

    @Override
    public void showErrorView(ErrorConnectModel errorModel, int page) {
        if (page == 0) {
            List<NewsListData.NewsItemData> arrayList = new ArrayList<>();
            if (netState == MainListConstant.ATTENTION_EXPERT_NET || netState == MainListConstant.ALL_EXPERT_NET) {
                NewsListData.NewsItemData item = new NewsListData.NewsItemData();
                item.setNewsType(Constant.NEWS_TYPE_VIEWPOINT_NO_DATA);
                item.setExpertState(MainListConstant.STATE_ERROR);
                arrayList.add(item);
                // The adapter gets null instead of the channel data for this error row.
                mAdapter.refreshData(arrayList, null);
                if (mXRecyclerView != null && mXRecyclerView.getAdapter() != null)
                    mXRecyclerView.getAdapter().notifyDataSetChanged();
            } else {
                if (mNetWorkErrorView != null)
                    mNetWorkErrorView.showError();
                if (mXRecyclerView != null)
                    mXRecyclerView.setVisibility(View.GONE);
                if (fragemntIndex == 0) {

                    EventBus.getDefault().post(new LoadingEvent(0));
                }
            }

        } else {
            if (mXRecyclerView != null) {
                mXRecyclerView.showFoot();
            }
            //加载失败恢复进度条样式
            if (mProgressBar != null) {
                mProgressBar.setVisibility(View.GONE);
            }
            loadMoreError = true;
            if (tip != null) {
                tip.setText(mContext.getResources().getString(R.string.error_tip));
            }
        }
    }

    @Override
    public void showLoading() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        layoutParams.setMargins(0, PhoneUtil.dip2px(mContext, 100), 0, 0);
        mNetWorkErrorView.setLayoutParams(layoutParams);
        mNetWorkErrorView.showLoading();
    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showLoadTip() {
        if (!mXRecyclerView.isCanLoadMore()) {
            mXRecyclerView.showFoot();
            mProgressBar.setVisibility(View.GONE);
            tip.setText(mContext.getResources().getString(R.string.load_finish));
        }
    }

    @Override
    public void setTitleVisibility(int visible) {
        if (fragmentType == MainListConstant.FRAGMENT_NORMAL && !isChengxian) {
            title.setVisibility(visible);
            shadow.setVisibility(visible);
        }
    }

    @Override
    public void showSubscribeCount(int count) {
        if (mContext != null) {
            if (SettingUtil.getLanguage(mContext.getApplicationContext()).equals("zh"))
                subscriptionCountText.setText(count + mContext.getString(R.string.text_count_subscription));
            else {
                subscriptionCountText.setText(count + " " + mContext.getString(R.string.text_count_subscription));
            }
        }
    }

    @Override
    public void showRecommendCount(int count) {
        if (count > 0 && recommendText != null && isAdded() && mContext != null) {
            recommendText.setAlpha(1f);
            recommendText.setText(getResources().getString(R.string.recommend_text).replace("%", count + ""));
            recommendText.setVisibility(View.VISIBLE);
            recommendText.bringToFront();
            hideRecommendText();
        }
    }

    @Override
    protected void setViewHint() {

    }


    @Override
    protected void refreshData() {
        if (fragmentType != MainListConstant.FRAGMENT_HOT_TOP)
            mPresenter.start();
        if (mNewsTypeData != null) {
            StatisticsSource.getInstance(mContext).readMenuStatistics(mNewsTypeData.getMenuId(), mPresenter.getPageNum());

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregisters what initData registered, so events stop reaching a destroyed page.
        if (EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        // A full-screen video left open is removed while the views are still bound; the header
        // player and the adapter's ads are released even after onDestroyView has unbound them.
        if (videoLayout != null) {
            if(rootVideoLayout.getVisibility()==View.VISIBLE){
                rootVideoLayout.setVisibility(View.GONE);
                videoLayout.removeAllViews();
            }
        }
        if (headVideoView != null) {
            headVideoView.stop();
            headVideoView.release();

            // Cleared after release so stopHeadVideo and later null checks skip the released
            // player.
            headVideoView = null;
        }
        if (mAdapter != null)
            mAdapter.destoryAd();

    }

    @Override
    public void onDetach() {
        super.onDetach();

        mPresenter.recycleBitmap();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser = isVisibleToUser;

    }


    @Override
    public void onEvent(BaseEvent event) {
        super.onEvent(event);
        if (event instanceof AudioEvent) {
            if (4 == ((AudioEvent) event).getState() && getUserVisibleHint()) {
                List<NewsListData.NewsItemData> dataList = mAdapter.getmDataList();
                if (((AudioEvent) event).getPosition() < dataList.size() && dataList.get((((AudioEvent) event)).getPosition()) != null) {

                    NewsListData.NewsItemData temp = dataList.get((((AudioEvent) event)).getPosition());

                    if (temp.getArticleId().equals(((AudioEvent) event).getAudioId())) {

                        mAdapter.setCurrentPlayStop(((AudioEvent) event).getPosition());
                        mXRecyclerView.getAdapter().notifyItemChanged(((AudioEvent) event).getPosition() + mXRecyclerView.getHeadersCount());
                    }
                }
            }
            if (1 == ((AudioEvent) event).getState()) {

            }

        } else if (event instanceof PageEvent) {
            if (fragmentType == MainListConstant.FRAGMENT_NORMAL) {
                if (event.type == 0)
                    mPresenter.onPageEvent(fragemntIndex, (PageEvent) event, title);
                else if (event.type == 1) {
                    // Type 1 page events are handled only by the page they name.
                    if (fragemntIndex == ((PageEvent) event).position) {
                        mPresenter.isShowTab(mLayoutManager, fragemntIndex);
                    }
                }


            }

        } else if (event instanceof ExpertErrorRefreshEvent) {

            refreshListExpert(MainListConstant.STATE_LAODING);
            mPresenter.setAttention(netState);
        } else if (event instanceof ShareEvent) {
            if (((ShareEvent) event).postion == fragemntIndex)
                shareCallBack.startShare(headData);
        }

    }


    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        if (activity instanceof OnCallBack) {
            callBack = (OnCallBack) activity;
        }
        if (activity instanceof ShareCallBack)
            shareCallBack = (ShareCallBack) activity;

        if (activity instanceof LiveTopicCallBack)
            liveTopicCallBack = (LiveTopicCallBack) activity;


    }

    /**
     * Adds one to the channel's subscriber count locally and shows it with the same language rule
     * as showSubscribeCount. Without channel data it does nothing.
     */
    public void addCount() {
        if (mNewsTypeData != null) {
            mNewsTypeData.setCount(mNewsTypeData.getCount() + 1);
            if (SettingUtil.getLanguage(getActivity().getApplicationContext()).equals("zh"))
                subscriptionCountText.setText(mNewsTypeData.getCount() + mContext.getString(R.string.text_count_subscription));
            else {
                subscriptionCountText.setText(mNewsTypeData.getCount() + " " + mContext.getString(R.string.text_count_subscription));
            }
        }
    }

    /**
     * After 2.5 s, fades the recommend banner to transparent over 300 ms, then removes it from
     * layout once the fade ends.
     */
    public void hideRecommendText() {
        recommendText.postDelayed(new Runnable() {
            @Override
            public void run() {
                recommendText.animate().setDuration(300).alpha(0f).setListener(new Animator.AnimatorListener() {
                    @Override
                    public void onAnimationStart(Animator animator) {
                    }

                    @Override
                    public void onAnimationEnd(Animator animator) {
                        recommendText.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationCancel(Animator animator) {

                    }

                    @Override
                    public void onAnimationRepeat(Animator animator) {

                    }
                }).start();

            }
        }, 2500);
    }

    private void reStartHeadVideo() {
        if (headVideoView != null && !TextUtils.isEmpty(headVideoUrl)) {

        }
    }

    /**
     * Stops the header player only when a video URL has been started.
     */
    private void stopHeadVideo() {
        if (headVideoView != null && !TextUtils.isEmpty(headVideoUrl)) {
            headVideoView.stop();
        }
    }


    /**
     * Records a successful share ("1") for this channel with the platform from ShareUtil. Empty
     * menu ids and names become "", and the subject fields are always "". Nothing is recorded
     * without channel data.
     */
    @Override
    public void onShareSuccess() {
        if (mNewsTypeData != null) {
            SubShareModel subShareModel = new SubShareModel();
            subShareModel.cMenuId = mNewsTypeData.getMenuId();
            subShareModel.cMenuName = mNewsTypeData.getTitle();

            if (TextUtils.isEmpty(subShareModel.cMenuId)) {
                subShareModel.cMenuId = "";
            }
            if (TextUtils.isEmpty(subShareModel.cMenuName)) {
                subShareModel.cMenuName = "";
            }

            subShareModel.subjectId = "";
            subShareModel.subjectName = "";
            subShareModel.sharePlatform = shareUtil.getShareType();
            subShareModel.shareResult = "1";
            StatisticsSource.getInstance(mContext).subShareStatictics(subShareModel);
        }

    }

    /**
     * Same record as onShareSuccess but with result "0".
     */
    @Override
    public void onShareFail() {
        if (mNewsTypeData != null) {
            SubShareModel subShareModel = new SubShareModel();
            subShareModel.cMenuId = mNewsTypeData.getMenuId();
            subShareModel.cMenuName = mNewsTypeData.getTitle();

            if (TextUtils.isEmpty(subShareModel.cMenuId)) {
                subShareModel.cMenuId = "";
            }
            if (TextUtils.isEmpty(subShareModel.cMenuName)) {
                subShareModel.cMenuName = "";
            }
            subShareModel.subjectId = "";
            subShareModel.subjectName = "";
            subShareModel.sharePlatform = shareUtil.getShareType();
            subShareModel.shareResult = "0";

            StatisticsSource.getInstance(mContext).subShareStatictics(subShareModel);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=super.onCreateView(inflater,container,savedInstanceState);
        unbinder = ButterKnife.bind(this,view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Changes the presenter's search text and starts a new load for it.
     */
    public void search(String search) {

        mPresenter.setSearchContent(search, fragmentType);
        mPresenter.loadData(false, true);
    }

    @Override
    public void pageNoContent() {
        if (fragmentType != MainListConstant.FRAGMENT_TOPIC && fragmentType != MainListConstant.FRAGMENT_HOT_TOP) {
            no_content.setVisibility(View.VISIBLE);
        } else
            no_content.setVisibility(View.GONE);
        mNetWorkErrorView.setVisibility(View.GONE);
        mXRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Forwards results to ShareUtil so share flows that return through an activity result can
     * report back.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        shareUtil.onActivityResult(requestCode,resultCode,data);
    }

    /**
     * Replaces the list with one placeholder row in the given expert state. It turns off load-more
     * and hides the footer text, so the filter buttons stay visible while the list is empty or
     * loading.
     */
    private void refreshListExpert(int statue) {
        NewsListData list = new NewsListData();
        NewsListData.NewsItemData item = new NewsListData.NewsItemData();
        item.setNewsType(Constant.NEWS_TYPE_VIEWPOINT_NO_DATA);
        item.setExpertState(statue);
        List<NewsListData.NewsItemData> arrayList = new ArrayList<>();
        arrayList.add(item);
        list.setList(arrayList);
        mAdapter.refreshData(list.getList(), mNewsTypeData);
        if (mXRecyclerView != null && mXRecyclerView.getAdapter() != null) {
            mXRecyclerView.getAdapter().notifyDataSetChanged();
            mXRecyclerView.setCanLoadMore(false);
            mXRecyclerView.loadMoreComplete();
        }
        tip.setVisibility(View.GONE);
    }

    /**
     * Logs "openListPage" with the channel title and id when known. Debug builds skip the upload.
     */
    private void satrtMobclickAgent() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (mNewsTypeData != null) {
            map.put("nodeTitle", mNewsTypeData.getTitle());
            map.put("nodeId", mNewsTypeData.getMenuId());
        }
        if (!AppUtil.isApkInDebug(mContext)) {
            MobclickAgent.onEventObject(mContext, "openListPage", map);
        }
    }

    /**
     * Same as satrtMobclickAgent, but for the "loadNextPage" event.
     */
    private void loadNextPageAgent() {
        Map<String, Object> map = new HashMap<String, Object>();
        if (mNewsTypeData != null) {
            map.put("nodeTitle", mNewsTypeData.getTitle());
            map.put("nodeId", mNewsTypeData.getMenuId());
        }
        if (!AppUtil.isApkInDebug(mContext)) {
            MobclickAgent.onEventObject(mContext, "loadNextPage", map);
        }
    }
    /**
     * Shares the current header item. It is null before the first non-empty response.
     */
    public void startShare(){
        shareUtil.doShare(false,0,headData);
    }

    public NewsListData.NewsItemData getShareData(){
        return headData;
    }

    /**
     * Implemented by a host that wants each non-empty response, sent before the header is laid
     * out.
     */
    public interface LiveTopicCallBack{
        public void setImageUrl(NewsListData listData);
    }

    public interface OnCallBack {
        void callBack(boolean isBig);

    }
}
