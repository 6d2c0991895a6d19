/*
 * Shows one video item as a page: a cover image with a play button, an embedded player, and a
 * bottom bar for collect, share and like that fades in on touch and fades out three seconds later.
 * The item and page index travel under the bundle keys "newsItemData" and "index". initData builds
 * the image options and helpers, initView creates the show and hide runnables and asks
 * WarmNewsDetailPresenter for share data, and initActions wires the clicks and callbacks. Share
 * data arriving through setShareData is merged into the same newsItemData that sharing, collecting
 * and statistics read. The player is stopped and released on pause and destroy, and open, close
 * and collect events go to StatisticsSource.
 */
package cn.mitano.newsdigest.ui.fragment;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.contract.WarmNewsDetailContract;
import cn.mitano.newsdigest.ui.data.CollectStatisticsModel;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.OpenNewsStatisticsModel;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.model.StatisticsSource;
import cn.mitano.newsdigest.ui.presenter.WarmNewsDetailPresenter;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.sharedpreferences.SubscribeUtil;
import cn.mitano.newsdigest.ui.util.ArticleZanUtil;
import cn.mitano.newsdigest.ui.util.CollectUtil;
import cn.mitano.newsdigest.ui.util.ShareUtil;
import cn.mitano.newsdigest.ui.view.VideoItemView;
import cn.mitano.newsdigest.ui.view.media.CustomMediaContoller;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Implements the detail contract's View so that share data for this page can be delivered through
 * setShareData.
 */
public class LongOrShortVideoFragment extends BaseViewPagerFragment implements WarmNewsDetailContract.View {

    @BindView(R.id.img_video_long_short)
    ImageView longVideoImg;
    @BindView(R.id.layout_bottom_icon)
    LinearLayout bottomLayout;
    @BindView(R.id.video_item_view)
    VideoItemView videoItemView;
    @BindView(R.id.layout_video_icon)
    RelativeLayout videoIconLayout;
    @BindView(R.id.img_play)
    ImageView playImg;
    @BindView(R.id.collect_b)
    ImageView collectImg;
    @BindView(R.id.share_b)
    ImageView shareImg;
    @BindView(R.id.img_zan)
    ImageView zanImg;
    @BindView(R.id.text_zan)
    TextView zanText;
    /**
     * Schedules hideRunnable to auto-hide the bottom bar; it is created in initData and used by
     * the touch callback, onPause and onDestroy.
     */
    private Handler handler;
    private Runnable hideRunnable;
    private Runnable showRunnable;
    private DisplayImageOptions options;
    private NewsListData.NewsItemData newsItemData;
    private ArticleZanUtil articleZanUtil;
    private CollectUtil collectUtil;
    /**
     * Page position passed to the title bar callbacks; it stays 0 unless a saved state bundle
     * holds "index".
     */
    private int index = 0;
    ShareUtil shareUtil;
    /**
     * Set in onAttach only when the host context implements TitleBarStateInteerface; while it is
     * null, showBottomLayout and hideBottomLayout skip the title bar call.
     */
    private TitleBarStateInteerface titleBarStateInteerface;
    WarmNewsDetailPresenter presenter;
    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_video_long_short;
    }

    /**
     * Puts the item, as a Serializable, and the index into the arguments bundle under the same
     * keys that initData reads back from savedInstanceState.
     */
    public static LongOrShortVideoFragment getInstance(NewsListData.NewsItemData newsItemData, int index){
        LongOrShortVideoFragment fragment = new LongOrShortVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("newsItemData",newsItemData);
        bundle.putInt("index",index);
        fragment.setArguments(bundle);
        return fragment;
    }
    @Override
    public void initData(Bundle savedInstanceState) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        }
        // Both values are read only when a saved state exists; with a null bundle, newsItemData
        // keeps whatever the field already holds and index stays 0.
        if (savedInstanceState != null) {
            if(savedInstanceState.get("newsItemData") != null) {
                newsItemData = (NewsListData.NewsItemData) savedInstanceState.get("newsItemData");
            }
        }
        if(savedInstanceState!=null){
            index = savedInstanceState.getInt("index");
        }
        // Cover images are scaled exactly, follow EXIF orientation, skip the memory cache but are
        // cached on disk, and show the same placeholder while loading, for an empty URI and on
        // failure.
        options = new DisplayImageOptions.Builder()
                .imageScaleType(ImageScaleType.EXACTLY).considerExifParams(true)
                .cacheInMemory(false).cacheOnDisk(true).showImageOnLoading(R.drawable.d220_160_2x)
                .showImageForEmptyUri(R.drawable.d220_160_2x).showImageOnFail(R.drawable.d220_160_2x)
                .build();
        handler = new Handler();
        collectUtil = new CollectUtil(mContext);
        shareUtil = new ShareUtil(mContext);
        articleZanUtil = new ArticleZanUtil(mContext);
        articleZanUtil.getZanCount(newsItemData);
    }

    @Override
    public void initView() {
        hideRunnable = new Runnable() {
            @Override
            public void run() {
                hideBottomLayout();
            }
        };

        showRunnable = new Runnable() {
            @Override
            public void run() {
                showBottomLayout();
            }
        };

        // The menu id string passed here is the same constant that setShareData writes into the
        // item when the reply arrives.
        presenter = new WarmNewsDetailPresenter(mContext,this);
        presenter.getShareData(newsItemData.getArticleId(),"832668");
    }

    @Override
    public void initActions() {
        // The cover image and like count are filled only when an item exists; the listeners below
        // are attached either way.
        if (newsItemData != null) {
            ImageLoader.getInstance().displayImage(newsItemData.videoImage, longVideoImg, options);
            zanText.setText(newsItemData.getUpvoteCount());
        }

        videoItemView.setCallBack(new VideoItemView.CallBack() {
            @Override
            public void play() {
            }

            @Override
            public void pause() {
            }
        });

        // Tapping play swaps the cover for the player: the player view becomes visible, starts the
        // item's video URL, and the layout holding the play button is hidden. The stop listener
        // below shows that layout again.
        playImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (newsItemData != null) {
                    videoItemView.setVisibility(View.VISIBLE);
                    videoItemView.start(newsItemData.getVideoUrl());
                    videoIconLayout.setVisibility(View.GONE);
                }
            }
        });

        videoItemView.hideFull();
        videoItemView.scrollShowTimeView(true);
        videoItemView.hideSeekBar();
        videoItemView.setOnTouchInterface(new CustomMediaContoller.onTouchInterface() {
            @Override
            public void onTouchShow() {
                showBottomLayout();
                handler.removeCallbacks(hideRunnable);
                handler.postDelayed(hideRunnable, 3000);
            }

            @Override
            public void onTouchHide() {
                hideBottomLayout();
            }
        });
        collectUtil.setCollectCallBack(new CollectUtil.OnCollectCallBack() {
            @Override
            public void onCollectSuccess() {
                monitorCollect();
            }
            @Override
            public void onCancelCollectSuccess() {

            }
        });
        // Asks for the logged-in user's current collect state for this article; changeState below
        // maps true to the selected collect icon and false to the plain one.
        collectUtil.isCollect(LoginSharedpreferences.getUserId(mContext), newsItemData.getArticleId());
        collectUtil.setOnChangeUILisener(new CollectUtil.OnChangeUILisener() {
            @Override
            public void changeState(boolean isLike) {
                collectImg.setImageResource(isLike ? R.drawable.icon_short_video_collect_select : R.drawable.icon_short_video_collect);
            }
        });
        collectImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                collectUtil.doCollect(LoginSharedpreferences.getUserId(mContext),newsItemData.getArticleId(),newsItemData);
            }
        });
        shareImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shareUtil.doVideoShare(newsItemData);
            }
        });
        zanImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                articleZanUtil.doZan(newsItemData);
            }
        });
        articleZanUtil.setOnChangeUILisener(new ArticleZanUtil.OnChangeUILisener() {
            @Override
            public void changeState(boolean isLike) {
                zanImg.setImageResource(isLike ? R.drawable.icon_short_video_zan_select : R.drawable.icon_short_video_zan);
            }
        });
        // The like text shows the count of the item handed back to this callback, whose parameter
        // shadows the fragment's own newsItemData field.
        articleZanUtil.setZanCallBack(new ArticleZanUtil.OnZanCallBack() {
            @Override
            public void onZanSuccess(NewsListData.NewsItemData newsItemData) {
                zanText.setText(newsItemData.count);
            }
        });
        // When the player stops, the play-button layout reappears so playback can be started
        // again; the player view itself is left visible.
        videoItemView.setStopListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoIconLayout.setVisibility(View.VISIBLE);
            }
        });
        // The bar starts hidden and fully transparent, so the first showBottomLayout call fades it
        // in from 0 to 1.
        bottomLayout.setAlpha(0);
        bottomLayout.setVisibility(View.GONE);

    }

    @Override
    protected void setViewHint() {
        if (videoItemView != null) {
            videoItemView.stop();
        }
        closeNews();
    }

    @Override
    protected void refreshData() {
        isInit = true;
        if (newsItemData != null && videoItemView != null) {
            videoItemView.startShortVideo(newsItemData.getVideoUrl());
        }
        monitorRead();
    }




    @Override
    public void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(hideRunnable);
        if (videoItemView != null) {
            videoItemView.stop();
            videoItemView.release();
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops and releases the player and cancels any pending auto-hide each time the fragment
        // pauses.
        if (videoItemView != null) {
            videoItemView.stop();
            videoItemView.release();
        }
        handler.removeCallbacks(hideRunnable);
    }


    /**
     * Makes the bar visible first so the fade can be seen, and tells the title bar to show for
     * this index. The fade from 0 to 1 over 500 ms runs only when alpha is not already 1, so
     * repeated touches while the bar is shown do not replay it.
     */
    private void showBottomLayout() {
        bottomLayout.setVisibility(View.VISIBLE);
        if (titleBarStateInteerface!=null){
            titleBarStateInteerface.startShowTitle(index);
        }
        if (bottomLayout.getAlpha() != 1) {
            ObjectAnimator oa = ObjectAnimator.ofFloat(bottomLayout, "alpha", 0f, 1f);
            oa.setDuration(500);
            oa.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);

                }
            });
            oa.start();
        }
    }

    /**
     * Always fades from 1 to 0 over 500 ms, even when the bar is already hidden. GONE is set only
     * when the animation ends, so the bar stays laid out during the fade and takes no taps
     * afterwards.
     */
    private void hideBottomLayout() {
        if (titleBarStateInteerface!=null){
            titleBarStateInteerface.startHideTitle(index);
        }
        ObjectAnimator oa = ObjectAnimator.ofFloat(bottomLayout, "alpha", 1f, 0f);
        oa.setDuration(500);
        oa.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                bottomLayout.setVisibility(View.GONE);
            }
        });
        oa.start();
    }



    @Override
    public void setShareData(NewsListData.NewsItemData data) {
        if(data!=null){

            newsItemData.setShareTitle(data.getShareTitle());
            newsItemData.setTitle(data.getTitle());
            newsItemData.setMenuid("832668");
        }
    }

    public interface TitleBarStateInteerface{
        void startShowTitle(int index);
        void startHideTitle(int index);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof TitleBarStateInteerface){
            titleBarStateInteerface=(TitleBarStateInteerface)context;
        }
    }

    // 上报新闻打开统计
    private void monitorRead() {
        if (newsItemData != null) {
            OpenNewsStatisticsModel model = new OpenNewsStatisticsModel();
            model.newsId = newsItemData.getArticleId();
            model.newsTitle = newsItemData.getTitle();
            model.newsType = "common";
            model.newsLanguage = SettingUtil.getLanguage(mContext);
            model.referce = "";
            model.webHostUrl = "";
            // 如果是从推送打开的 openAction 为push
            // 如果是从频道里打开的 openAction 为menu
            if (newsItemData != null && newsItemData.isFromPush) {
                model.openAction = "push";
            } else {
                model.openAction = "menu";
            }
            model.cMenuId = newsItemData.getMenuId();
            model.cMenuName = newsItemData.getMenuName();

            if (TextUtils.isEmpty(newsItemData.getMenuName())) {
                SubscribeData.SubscribeItemData itemData = SubscribeUtil.getItemData(mContext, newsItemData.getMenuId());
                if (itemData != null) {
                    model.cMenuName = itemData.getTitle();
                }
            }
            StatisticsSource.getInstance(mContext).openNewsStatictics(model);
        }
    }


    /**
     * Fills the same fields as monitorRead except the menu id and name, which this close report
     * leaves unset.
     */
    private void closeNews() {
        if (newsItemData != null) {
            OpenNewsStatisticsModel model = new OpenNewsStatisticsModel();
            model.newsId = newsItemData.getArticleId();
            model.newsTitle = newsItemData.getTitle();
            model.newsType = "common";
            model.newsLanguage = SettingUtil.getLanguage(mContext);
            model.referce = "";
            model.webHostUrl = "";
            // 如果是从推送打开的 openAction 为push
            // 如果是从频道里打开的 openAction 为menu
            if (newsItemData != null && newsItemData.isFromPush) {
                model.openAction = "push";
            } else {
                model.openAction = "menu";
            }
            StatisticsSource.getInstance(mContext).closenNewsStatictics(model);
        }
    }
    /**
     * Reports a successful collect with the id, title and menu. As in monitorRead, a missing menu
     * name falls back to the title of the subscribed menu looked up by menu id.
     */
    private void monitorCollect() {
        if (newsItemData != null) {
            CollectStatisticsModel model = new CollectStatisticsModel();
            model.newsId = newsItemData.getArticleId();
            model.newsTitle = newsItemData.getTitle();

            model.cMenuId = newsItemData.getMenuId();
            model.cMenuName = newsItemData.getMenuName();

            if (TextUtils.isEmpty(model.cMenuName)) {
                SubscribeData.SubscribeItemData itemData = SubscribeUtil.getItemData(mContext, model.cMenuId);
                if (itemData != null) {
                    model.cMenuName = itemData.getTitle();
                }
            }
            StatisticsSource.getInstance(mContext).commentCollectStatictics(model);
        }
    }


}
