/*
 * Drives one news list screen: it fetches pages of items for a channel, a search query or a live
 * topic and passes them to the view interface. A first-page refresh is paired with a 1.9-second
 * timer, so in most cases fresh data reaches the view only after both the request and the timer
 * have finished. Paging state lives in page: onRefresh resets it, onLoadMore increments it, and a
 * failed later-page load decrements it again. Scroll and pager callbacks post ScrollEvent objects
 * on the default EventBus and show or hide the title. The other methods size item views to the
 * screen width by aspect ratio, load pictures through Universal Image Loader or Fresco, and keep
 * the latest blurred background bitmap until recycleBitmap frees it.
 */
package cn.mitano.newsdigest.ui.presenter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.constant.MainListConstant;
import cn.mitano.newsdigest.ui.contract.MainListContract;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.data.SubscribeOrderData;
import cn.mitano.newsdigest.ui.event.PageEvent;
import cn.mitano.newsdigest.ui.event.ScrollEvent;
import cn.mitano.newsdigest.ui.model.DataSource;
import cn.mitano.newsdigest.ui.model.SearchSource;
import cn.mitano.newsdigest.ui.model.SubscribeDataSource;
import cn.mitano.newsdigest.ui.sharedpreferences.FirstArticleSharedPreferences;
import cn.mitano.newsdigest.ui.util.AnimateFirstDisplayListener;
import cn.mitano.newsdigest.ui.util.BitmapUtil;
import cn.mitano.newsdigest.ui.util.DebugUtil;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.util.ThreadUtil;
import cn.mitano.newsdigest.ui.view.VideoItemView;

import com.commit451.nativestackblur.NativeStackBlur;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.greenrobot.eventbus.EventBus;

/**
 * Every view update goes through mView. The constructor casts its context to Activity, so passing
 * any other Context fails with ClassCastException.
 */
public class MainListPresenter implements MainListContract.Presenter {
    //接口
    private MainListContract.View mView;
    /**
     * Used for resources, screen metrics, shared preferences and starting the detail screen.
     */
    private Activity mContext;
    private DataSource mDataSource;
    //栏目数据
    private SubscribeData.SubscribeItemData mNewsTypeData;
    private SearchSource mSearchSource;
    //页码
    private int page;
    /**
     * Set when a page-0 response arrives while the timer is still running, so the handler can show
     * it later. Cleared on every loadData.
     */
    private boolean isLoadFinish;
    /**
     * Set by the handler when the delayed message fires. Cleared on every loadData.
     */
    private boolean isAnimationFinsh;
    //返回的数据
    private NewsListData listData;
    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that builds the
     * presenter. loadImage also posts view updates through it. Message 0 marks the end of the
     * timer that loadData starts.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    isAnimationFinsh = true;
                    // A page-0 response that arrived early was held in listData with isLoadFinish
                    // set. It is shown now, after the timer.
                    if (isLoadFinish) {
                        mView.refreshData(listData);
                        mView.refreshComplete();
                    }
                    //非缓存的第一页数据显示推荐条数
                    if (listData != null && listData.isCache == false && page == 0) {
                        // Runs whether the data was shown here or earlier. getRecommendCount
                        // compares this page with the first article id stored for the channel.
                        mView.showRecommendCount(getRecommendCount());
                    }
                    break;
            }
            return false;
        }
    });


    /**
     * Shared Universal Image Loader options: an empty URI shows the default banner, caching in
     * memory and on disk is on, EXIF orientation is honoured, and bitmaps decode as RGB_565.
     */
    private DisplayImageOptions options;
    private BitmapUtil mBitmapUtil;
    /**
     * Read once in the constructor. getTitleMarginTop uses it.
     */
    private int statuBarHeight;
    /**
     * Read once in the constructor and used by onPageEvent. The changeImage methods query
     * PhoneUtil on each layout instead.
     */
    private int displayWidth;


    SubscribeDataSource mSubscribeDataSource;
    //当前用户的栏目类型,还有要显示的数据类型
    private int fragmentType;
    /**
     * The search query, used only by the FRAGMENT_SEARCH branch of loadData.
     */
    private String content;
    /**
     * Passed to loadNewsList and checked by its error path. Only setAttention changes it, so it
     * stays 0 until setAttention is called.
     */
    private int netState;

    /**
     * mNewsTypeData is dereferenced later by loadData, getSubscribeCount and getRecommendCount, so
     * a null item fails only when those run.
     */
    public MainListPresenter(Context context, SubscribeData.SubscribeItemData newsTypeData, MainListContract.View view) {
        mNewsTypeData = newsTypeData;
        mView = view;
        mContext = (Activity) context;
        mDataSource = new DataSource(context);
        mSearchSource = new SearchSource(context);
        options = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.banner_default_pic)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).build();
        mBitmapUtil = new BitmapUtil(mContext.getApplicationContext());
        statuBarHeight = PhoneUtil.getTopBarHeight(mContext.getApplicationContext());
        displayWidth = PhoneUtil.getDisplayWidth(mContext.getApplicationContext());
        mSubscribeDataSource = new SubscribeDataSource(mContext);

    }

    /**
     * Resets to the first page and picks the loadData branch, but does not start a request. The
     * caller still has to call loadData or onRefresh.
     */
    public void setSearchContent(String content, int fragmentType) {
        page = 0;
        this.fragmentType = fragmentType;
        this.content = content;
    }

    @Override
    public void loadData(final boolean cache, final boolean showLoading) {
        isLoadFinish = false;
        isAnimationFinsh = false;
        // Each call posts its own message 0 after 1900 ms. Until it fires, a page-0 result is
        // normally held back rather than shown.
        Message message = mHandler.obtainMessage();
        message.what = 0;
        mHandler.sendMessageDelayed(message, 1900);
        if (showLoading) {
            mView.showLoading();
        }
        if (page == 0) {
            // Clears the previous list for a fresh first page, so the error path's listData ==
            // null test sees only this request.
            listData = null;
        }
        //频道和关注专家的网络请求

        if (fragmentType == MainListConstant.FRAGMENT_NORMAL || fragmentType == MainListConstant.FRAGMENT_SUB) {
            // The menu id of the channel item selects the feed, and netState is forwarded
            // unchanged.
            mDataSource.loadNewsList(mNewsTypeData.getMenuId(), page, cache, netState, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // listData holds only the latest response, not the whole list. After a later
                    // page it contains just that page.
                    listData = null;
                    listData = (NewsListData) data;
                    // A null response or null list shows the empty view on any page. An empty but
                    // non-null list still goes through the normal path. hideLoading runs either
                    // way.
                    if (listData == null || listData.getList() == null) {
                        mView.showEmptyView();
                    } else {
                        if (page == 0) {
                            // Example: if the response arrives at 800 ms, isLoadFinish is set and
                            // the handler shows it at 1900 ms. If it arrives at 2500 ms, it is
                            // shown here at once.
                            if (isAnimationFinsh) {
                                mView.refreshComplete();
                                mView.refreshData(listData);
                            } else {
                                isLoadFinish = true;
                            }
                        } else {
                            // Later pages are appended rather than replacing the list.
                            mView.addListData(listData);
                            mView.loadMoreComplete();
                        }
                    }
                    mView.hideLoading();
                }

                @Override
                public void onError(ErrorConnectModel error) {
                    // On a first-page failure the pull-to-refresh state always ends. The error
                    // view appears only if nothing was loaded and the spinner was requested.
                    if (page == 0) {
                        mView.refreshComplete();
                        if (listData == null) {
                            if (showLoading) {
                                mView.showErrorView(error, page);
                            }
                        }
                        //如果第一页刷新失败,并且是全部
                        if (netState == MainListConstant.ATTENTION_EXPERT_NET || netState == MainListConstant.ALL_EXPERT_NET) {
                            // For the two expert net states this call happens regardless of
                            // showLoading, so one failure can reach showErrorView twice.
                            mView.showErrorView(error, page);
                        }
                    } else {
                        mView.loadMoreComplete();
                        mView.showErrorView(error, page);
                        // Undoes onLoadMore's increment so the next load-more asks for the same
                        // page again. Example: page 2 fails, page returns to 1, and the next
                        // onLoadMore requests 2.
                        page--;
                    }
                    mView.hideLoading();
                }
            });
        } else if (fragmentType == MainListConstant.FRAGMENT_SEARCH) {
            //搜索
            mSearchSource.doLiveSearch(content, page, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    listData = null;
                    listData = (NewsListData) data;
                    if (page == 0) {
                        // Unlike the channel branch, an empty list also counts as no content here.
                        if (listData == null || listData.getList() == null || listData.getList().size() == 0) {

                            mView.pageNoContent();
                        } else {
                            // The result waits for the timer only when the timer is still running
                            // and no spinner was requested. With showLoading true, it is shown
                            // immediately.
                            if (!isAnimationFinsh && !showLoading)
                                isLoadFinish = true;
                            else {
                                mView.refreshData(listData);
                                mView.refreshComplete();
                            }
                        }
                    } else {
                        mView.addListData(listData);
                        mView.loadMoreComplete();
                    }
                }

                @Override
                public void onError(ErrorConnectModel error) {
                    if (page == 0) {
                        mView.refreshComplete();
                        if (listData == null) {
                            if (showLoading) {
                                mView.showErrorView(error, page);
                            }
                        }
                    } else {
                        mView.loadMoreComplete();
                        mView.showErrorView(error, page);
                        page--;
                    }
                }
            });
        } else if (fragmentType == MainListConstant.FRAGMENT_TOPIC) {
            //直播专题
            Log.e("tag", "NEWS_TYPE_SINGLE_IMAGENEWS_TYPE_SINGLE_IMAGE3=");

            // The topic branch keys on the item's article id instead of its menu id. Otherwise it
            // handles results exactly like search.
            mDataSource.loadliveTopicList(mNewsTypeData.getArticleId(), page, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    listData = null;
                    listData = (NewsListData) data;
                    if (page == 0) {
                        if (listData == null || listData.getList() == null || listData.getList().size() == 0) {

                            mView.pageNoContent();
                        } else {
                            if (!isAnimationFinsh && !showLoading)
                                isLoadFinish = true;
                            else {
                                mView.refreshData(listData);
                                mView.refreshComplete();
                            }
                        }
                    } else {
                        mView.addListData(listData);
                        mView.loadMoreComplete();
                    }
                }

                @Override
                public void onError(ErrorConnectModel error) {
                    if (page == 0) {
                        mView.refreshComplete();
                        if (listData == null) {
                            if (showLoading) {
                                mView.showErrorView(error, page);
                            }
                        }
                    } else {
                        mView.loadMoreComplete();
                        mView.showErrorView(error, page);
                        page--;
                    }
                }
            });
        }
    }

    @Override
    public void loadAd(final NetWorkCallBack callBack) {
        mDataSource.getXcAd(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                if (callBack != null) {
                    callBack.onError(error);
                }
            }
        });
    }

    @Override
    public void loadMarqueeView(String menuId, int page, final NetWorkCallBack callBack) {
        mDataSource.getMarqueeViewData(menuId, page, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (callBack != null) {
                    callBack.onSuccess(data);
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                if (callBack != null) {
                    callBack.onError(error);
                }
            }
        });
    }

    @Override
    public void onRefresh() {

        page = 0;
        loadData(false, false);
    }

    @Override
    public void onLoadMore() {
        page++;
        loadData(false, false);
    }

    @Override
    public void onScrolled(RecyclerView.LayoutManager manager, int where, int dx, int dy) {

        int firstVisibleItem = 0, lastVisibleItem = 0;
        if (manager instanceof LinearLayoutManager) {
            firstVisibleItem = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();
            lastVisibleItem = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        } else if (manager instanceof StaggeredGridLayoutManager) {
            // For a staggered grid, only the first span's entry is used for both the first and
            // last positions.
            int[] firstPositions = new int[2];
            firstPositions = ((StaggeredGridLayoutManager) manager).findFirstVisibleItemPositions(firstPositions);
            if (firstPositions != null && firstPositions.length > 0) {
                firstVisibleItem = firstPositions[0];
            }

            int[] lastPositions = new int[2];
            lastPositions = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(lastPositions);
            if (lastPositions != null && lastPositions.length > 0) {
                lastVisibleItem = lastPositions[0];
            }
        }

        // Example: with 10 items, last index 8 gives 10 > 10, which is false. Last index 9 gives
        // 11 > 10, so the tip shows only once the final item is visible.
        if (lastVisibleItem + 2 > manager.getItemCount()) {
            mView.showLoadTip();
        }

        // The title hides, with state 1 and the scroll delta posted, once the list has scrolled
        // past its first item and has more than two items. Otherwise it shows again with state 0.
        if (firstVisibleItem > 0 && manager.getItemCount() > 2) {
            EventBus.getDefault().post(new ScrollEvent(1, dy, where));
            mView.setTitleVisibility(View.GONE);

        } else {
            EventBus.getDefault().post(new ScrollEvent(0, dy, where));
            mView.setTitleVisibility(View.VISIBLE);
        }
    }

    /**
     * The last size shared by all three changeImage overloads. Both start at 0, so a first call
     * with 0 by 0 does nothing. A different view with the same size as the previous call is
     * skipped too.
     */
    int mWidth;
    int mHeight;

    @Override
    public void changeImage(final ImageView image, final int width, final int height) {
        Log.e("tag", "changeImage1");
        // Work is skipped when both the width and the height equal the previous call's values.
        if (width != mWidth || mHeight != height) {
            mWidth = width;
            mHeight = height;
            ViewTreeObserver vto = image.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public void onGlobalLayout() {
                    RelativeLayout.LayoutParams pamp = (RelativeLayout.LayoutParams) image.getLayoutParams();
                    pamp.width = PhoneUtil.getDisplayWidth(mContext);
                    if (height > 0 && width > 0) {
                        // Full screen width, with height scaled by the source aspect ratio using
                        // integer division. Example: width 1080 and source 640 by 360 gives 1080 *
                        // 360 / 640 = 607.
                        pamp.height = PhoneUtil.getDisplayWidth(mContext) * height / width;
                    } else if (width > 0 && height == 0) {
                        // A known width with zero height falls back to PhoneUtil's title height.
                        pamp.height = PhoneUtil.getTitleHeight(mContext);
                    } else {
                        // Any other combination, such as a negative or zero width, makes the view
                        // a square of screen width.
                        pamp.height = PhoneUtil.getDisplayWidth(mContext);

                    }
                    image.setLayoutParams(pamp);

                    //一次性代码,会自动移除监听
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        // removeOnGlobalLayoutListener exists only from API 16 onward. Older
                        // systems use the earlier name of the same call.
                        image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }
    }

    @Override
    public void changeImage(final ImageView image, final VideoItemView videoItemView, final int width, final int height) {
        Log.e("tag", "changeImage2");
        if (width != mWidth || mHeight != height) {
            mWidth = width;
            mHeight = height;
            ViewTreeObserver vto = image.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public void onGlobalLayout() {
                    RelativeLayout.LayoutParams pamp = (RelativeLayout.LayoutParams) image.getLayoutParams();
                    pamp.width = PhoneUtil.getDisplayWidth(mContext);
                    if (height > 0 && width > 0) {
                        pamp.height = PhoneUtil.getDisplayWidth(mContext) * height / width;
                    } else if (width > 0 && height == 0) {
                        pamp.height = PhoneUtil.getTitleHeight(mContext);
                    } else {
                        pamp.height = PhoneUtil.getDisplayWidth(mContext);
                    }
                    image.setLayoutParams(pamp);

                    //一次性代码,会自动移除监听
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
            ViewTreeObserver vito = videoItemView.getViewTreeObserver();
            vito.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onGlobalLayout() {
                    RelativeLayout.LayoutParams pamp = (RelativeLayout.LayoutParams) videoItemView.getLayoutParams();
                    pamp.width = PhoneUtil.getDisplayWidth(mContext);
                    if (height > 0 && width > 0) {
                        pamp.height = PhoneUtil.getDisplayWidth(mContext) * height / width;
                    } else if (width > 0 && height == 0) {
                        pamp.height = PhoneUtil.getTitleHeight(mContext);
                    } else {
                        pamp.height = PhoneUtil.getDisplayWidth(mContext);
                    }
                    Log.e("tag", "heightheight2=" + pamp.height + " " + pamp.width);
                    videoItemView.setLayoutParams(pamp);

                    //一次性代码,会自动移除监听
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        videoItemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        videoItemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                }
            });
        }
    }


    @Override
    public void changeImage(final ImageView image, final VideoItemView videoItemView, final SimpleDraweeView gifImage, final ImageView mengImage, final int width, final int height) {

        Log.e("tag", "changeImage3");
        if (width != mWidth || mHeight != height) {
            mWidth = width;
            mHeight = height;
            ViewTreeObserver vto = image.getViewTreeObserver();
            vto.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public void onGlobalLayout() {
                    RelativeLayout.LayoutParams pamp = (RelativeLayout.LayoutParams) image.getLayoutParams();
                    pamp.width = PhoneUtil.getDisplayWidth(mContext);
                    if (height > 0 && width > 0) {
                        pamp.height = PhoneUtil.getDisplayWidth(mContext) * height / width;
                    } else if (width > 0 && height == 0) {
                        pamp.height = PhoneUtil.getTitleHeight(mContext);
                    } else {
                        pamp.height = PhoneUtil.getDisplayWidth(mContext);

                    }
                    image.setLayoutParams(pamp);

                    //一次性代码,会自动移除监听图片
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        image.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        image.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
            ViewTreeObserver vito = videoItemView.getViewTreeObserver();
            vito.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                @Override
                public void onGlobalLayout() {
                    RelativeLayout.LayoutParams pamp = (RelativeLayout.LayoutParams) videoItemView.getLayoutParams();
                    pamp.width = PhoneUtil.getDisplayWidth(mContext);
                    if (height > 0 && width > 0) {
                        pamp.height = PhoneUtil.getDisplayWidth(mContext) * height / width;
                    } else if (width > 0 && height == 0) {
                        pamp.height = PhoneUtil.getTitleHeight(mContext);
                    } else {
                        pamp.height = PhoneUtil.getDisplayWidth(mContext);
                    }
                    Log.e("tag", "heightheight1=" + pamp.height + " " + pamp.width);
                    videoItemView.setLayoutParams(pamp);

                    //一次性代码,会自动移除监听视频
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        videoItemView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        videoItemView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }

                }
            });

            ViewTreeObserver vto2 = gifImage.getViewTreeObserver();
            vto2.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public void onGlobalLayout() {
                    RelativeLayout.LayoutParams pamp = (RelativeLayout.LayoutParams) gifImage.getLayoutParams();
                    pamp.width = PhoneUtil.getDisplayWidth(mContext);
                    if (height > 0 && width > 0) {
                        pamp.height = PhoneUtil.getDisplayWidth(mContext) * height / width;
                    } else if (width > 0 && height == 0) {
                        pamp.height = PhoneUtil.getTitleHeight(mContext);
                    } else {
                        pamp.height = PhoneUtil.getDisplayWidth(mContext);

                    }
                    gifImage.setLayoutParams(pamp);

                    //一次性代码,会自动移除监听gif图片
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        gifImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        gifImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });

            ViewTreeObserver vto3 = mengImage.getViewTreeObserver();
            vto3.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
                public void onGlobalLayout() {
                    RelativeLayout.LayoutParams pamp = (RelativeLayout.LayoutParams) mengImage.getLayoutParams();
                    pamp.width = PhoneUtil.getDisplayWidth(mContext);
                    if (height > 0 && width > 0) {
                        pamp.height = PhoneUtil.getDisplayWidth(mContext) * height / width;
                    } else if (width > 0 && height == 0) {
                        pamp.height = PhoneUtil.getTitleHeight(mContext);
                    } else {
                        pamp.height = PhoneUtil.getDisplayWidth(mContext);

                    }
                    mengImage.setLayoutParams(pamp);

                    //一次性代码,会自动移除监听蒙层图片
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        mengImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mengImage.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
        }
    }


    @Override
    public void loadImage(final ImageView image, NewsListData.NewsItemData itemData) {
        //单图默认图片
        if (!TextUtils.isEmpty(itemData.getIcon())) {
            // Placeholder background and mask stay visible until the blurred bitmap is ready. They
            // remain if loading fails or is cancelled.
            image.setBackgroundResource(R.drawable.banner_default_pin_pai);
            image.setImageResource(R.drawable.mask);
            //优先使用picLinks
            String imageUlr = "";
            if (!TextUtils.isEmpty(itemData.getPicLinks())) {
                imageUlr = itemData.getPicLinks();
            } else {
                imageUlr = itemData.getIcon();
            }

            // loadImage has no target view, so the bitmap reaches the screen only through
            // onLoadingComplete.
            ImageLoader.getInstance().loadImage(imageUlr, options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String imageUri, View view) {

                }

                @Override
                public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String imageUri, View view, final Bitmap bitmap) {
                    // 在后台线程压缩并模糊图片,作为背景
                    ThreadUtil.getInstance().getDownloadExecutor().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Any exception while compressing or blurring is swallowed, which
                            // leaves the placeholder background in place.
                            try {
                                // The bitmap is compressed first, then stack-blurred with radius
                                // 15 unless compressBlurry returned a recycled bitmap.
                                Bitmap blurred = mBitmapUtil.compressBlurry(bitmap);
                                if (!blurred.isRecycled()) {
                                    blurred = NativeStackBlur.process(blurred, 15);
                                }
                                // Every completed load overwrites these fields, so only the most
                                // recent blurred bitmap is kept for recycleBitmap.
                                mBitmap = blurred;
                                final BitmapDrawable drawable = new BitmapDrawable(mContext.getResources(), blurred);
                                mDrawable = drawable;
                                // The executor thread hands the view update to mHandler, so the
                                // background is set on the presenter's looper thread.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // setBackground is used from API 17 upward. API 16 and
                                        // older use setBackgroundDrawable.
                                        if (Build.VERSION.SDK_INT > 16) {
                                            image.setBackground(drawable);
                                        } else {
                                            image.setBackgroundDrawable(drawable);
                                        }
                                    }
                                });
                            } catch (Exception e) {
                            }
                        }
                    });
                    // Runs on the listener thread right away, before the background task has
                    // finished.
                    image.setImageResource(R.drawable.mask);
                }

                @Override
                public void onLoadingCancelled(String imageUri, View view) {

                }
            });

        } else {
            // Without an icon there is no blur: picLinks goes straight into the view with the
            // first-display animation, or the default banner and mask are shown.
            if (!TextUtils.isEmpty(itemData.getPicLinks())) {
                ImageLoader.getInstance().displayImage(itemData.getPicLinks(), image, options, new AnimateFirstDisplayListener());
            } else {
                image.setBackgroundResource(R.drawable.banner_default_pic);
                image.setImageResource(R.drawable.mask);
            }
        }
    }

    /**
     * Latest blurred bitmap from loadImage. recycleBitmap frees it.
     */
    private Bitmap mBitmap;
    private BitmapDrawable mDrawable;

    @Override
    public void loadImage(final SimpleDraweeView image, final ImageView imageView, String url) {
        // Any exception while building the request or controller is swallowed, and the drawee
        // keeps its previous controller.
        try {
            Uri uri = Uri.parse(url);
            final ImageRequest request = ImageRequestBuilder
                    .newBuilderWithSource(uri)
                    .setProgressiveRenderingEnabled(true)
                    .build();
            PipelineDraweeControllerBuilder controller = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(request)
                    .setAutoPlayAnimations(true);

            DraweeController controller1 = controller.setControllerListener(new ControllerListener<ImageInfo>() {
                @Override
                public void onSubmit(String id, Object callerContext) {
                }

                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {

                    // After a 200 ms delay the drawee becomes visible and the ImageView is hidden.
                    // new Handler() binds to the looper of the thread delivering this callback.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            image.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.INVISIBLE);
                        }
                    }, 200);
                }

                @Override
                public void onIntermediateImageSet(String id, ImageInfo imageInfo) {

                }

                @Override
                public void onIntermediateImageFailed(String id, Throwable throwable) {
                }

                @Override
                public void onFailure(String id, Throwable throwable) {

                }

                @Override
                public void onRelease(String id) {
                    // Release performs the same swap as onFinalImageSet.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            image.setVisibility(View.VISIBLE);
                            imageView.setVisibility(View.INVISIBLE);
                        }
                    }, 200);

                }
            })
                    .build();
            image.setController(controller1);
        } catch (Exception e) {

        }
    }

    @Override
    public void showDetail(NewsListData.NewsItemData data) {
        GoActivityUtil.goActivity(mContext, data);
    }

    @Override
    public int getImageHeight(int width, int height) {
        if (height > 0 && width > 0) {
            return PhoneUtil.getDisplayWidth(mContext) * height / width;
        } else {
            return PhoneUtil.getDisplayWidth(mContext);
        }
    }

    @Override
    public void recycleBitmap() {

        try {
            if (mBitmap != null && !mBitmap.isRecycled()) {
                mBitmap.recycle();
                mBitmap = null;
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void changeMarginTop(TextView title) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) title.getLayoutParams();
        layoutParams.topMargin = getTitleMarginTop();
        title.setLayoutParams(layoutParams);
    }

    private int getTitleMarginTop() {

        // Below API 19 the margin is 5 dp. From API 19 it adds the status bar height read in the
        // constructor. Example: a 72 px bar with dip2px giving 15 yields 87.
        if (Build.VERSION.SDK_INT < 19) {
            return PhoneUtil.dip2px(mContext, 5);
        } else {
            return statuBarHeight + PhoneUtil.dip2px(mContext, 5);
        }

    }

    /**
     * Last horizontal shift computed by onPageEvent.
     */
    private int tX;

    @Override
    public void onPageEvent(int index, PageEvent event, TextView title) {
        if (Math.abs(index - event.position) < 2) {

            tX = (int) (displayWidth * event.positionOffset);

            if (event.position == index) {
                title.setTranslationX(tX);
            } else {
                title.setTranslationX(tX - displayWidth);
            }
        }
    }

    /**
     * A field, unlike onScrolled's local, so it keeps its value between calls. A layout manager of
     * another type reuses the last result.
     */
    int firstVisibleItem = 0;

    @Override
    public void isShowTab(RecyclerView.LayoutManager manager, int position) {

        if (manager instanceof LinearLayoutManager) {
            firstVisibleItem = ((LinearLayoutManager) manager).findFirstVisibleItemPosition();

        } else if (manager instanceof StaggeredGridLayoutManager) {
            int[] firstPositions = new int[2];
            firstPositions = ((StaggeredGridLayoutManager) manager).findFirstVisibleItemPositions(firstPositions);
            if (firstPositions != null && firstPositions.length > 0) {
                firstVisibleItem = firstPositions[0];
            }
        }
        DebugUtil.debug(">>>>>>>" + firstVisibleItem);
        // The title shows only while the first item is at the top.
        if (firstVisibleItem < 1) {
            EventBus.getDefault().post(new ScrollEvent(0, 0, position));
            mView.setTitleVisibility(View.VISIBLE);
        } else {
            EventBus.getDefault().post(new ScrollEvent(1, 255, position));
            mView.setTitleVisibility(View.GONE);
        }
    }

    @Override
    public void getSubscribeCount() {
        mSubscribeDataSource.getSubscribeCount(mNewsTypeData.getMenuId(), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                SubscribeOrderData mData = (SubscribeOrderData) data;
                mView.showSubscribeCount(mData.getCount());
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    private String firstId;

    @Override
    public int getRecommendCount() {
        firstId = FirstArticleSharedPreferences.getMenuAndArticleId(mContext, mNewsTypeData.getMenuId());
        DebugUtil.debug(">>firstId>>>>>>" + firstId);
        if (!TextUtils.isEmpty(firstId) && listData != null && listData.getList() != null && listData.getList().size() > 0) {
            for (int i = 0; i < listData.getList().size(); i++) {
                NewsListData.NewsItemData model = listData.getList().get(i);
                if (model != null && !TextUtils.isEmpty(model.getArticleId())) {
                    if (model.getArticleId().equals(firstId)) {
                        return i;
                    }
                }
            }
            // If the stored article is not found in this page, 20 is reported.
            return 20;
        }
        return 0;
    }

    @Override
    public void start() {
        loadData(true, true);
    }

    /**
     * Switches the net state, restarts from page 0 and reloads without the spinner.
     */
    public void setAttention(int netState) {
        page = 0;
        this.netState = netState;
        loadData(false, false);
    }

    /**
     * Reports the page counter, which after a failed load-more has already been decremented back.
     */
    public int getPageNum() {
        return page;
    }
}
