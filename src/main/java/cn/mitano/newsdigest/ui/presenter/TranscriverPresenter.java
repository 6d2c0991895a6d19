/*
 * Presents one paged news list, chosen by the menu id of the given NewsItemData, together with its
 * header image, title placement and subscriber count. The page field is shared by onRefresh,
 * onLoadMore and loadData: refresh resets it to 0, load-more increments it, and loadData tags each
 * request with its page so that replies for an older page are dropped. Scrolling and tab checks
 * post ScrollEvent on EventBus and show or hide the title, while onPageEvent slides the title
 * sideways as the pager moves. The constructor casts the context to Activity, so it must be given
 * one.
 */
package cn.mitano.newsdigest.ui.presenter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.contract.TranceiverContract;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.SubscribeOrderData;
import cn.mitano.newsdigest.ui.event.PageEvent;
import cn.mitano.newsdigest.ui.event.ScrollEvent;
import cn.mitano.newsdigest.ui.model.DataSource;
import cn.mitano.newsdigest.ui.model.SubscribeDataSource;
import cn.mitano.newsdigest.ui.util.AnimateFirstDisplayListener;
import cn.mitano.newsdigest.ui.util.BitmapUtil;
import cn.mitano.newsdigest.ui.util.DebugUtil;
import cn.mitano.newsdigest.ui.util.GoActivityUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import org.greenrobot.eventbus.EventBus;

public class TranscriverPresenter implements TranceiverContract.Presenter {

    /**
     * Supplies the menu id for both list loading and the subscriber count; replacing it through
     * setmNewsTypeData affects only later requests.
     */
    NewsListData.NewsItemData mNewsTypeData;
    private Handler mHandler=new Handler();
    /**
     * Page last requested; 0 is the first page, which replaces the list instead of appending to
     * it.
     */
    int page;
    /**
     * filletOptions differs only by a RoundedBitmapDisplayer with a 1000 pixel corner radius, used
     * by loadImageFillet.
     */
    DisplayImageOptions options,filletOptions;
    TranceiverContract.View mView;
    DataSource mDataSource;
    SubscribeDataSource mSubscribeDataSource;
    private Activity mContext;
    private BitmapUtil mBitmapUtil;
    /**
     * Read once in the constructor and added to the title's top margin from API 19 on.
     */
    private int statuBarHeight;
    /**
     * Screen width in pixels; onPageEvent multiplies the pager's offset fraction by it to get a
     * translation.
     */
    private int displayWidth;
    /**
     * Background built in loadImage from the last downloaded header bitmap; onRecyclerBitmap drops
     * the reference.
     */
    private BitmapDrawable mDrawable;
    private Bitmap mBitmap;
    private int tX;


    public TranscriverPresenter(Context context,NewsListData.NewsItemData mNewsTypeData, TranceiverContract.View view) {
        this.mNewsTypeData=mNewsTypeData;
        this.mView=view;
        // A context that is not an Activity makes this cast throw a ClassCastException.
        mContext=(Activity)context;
         mDataSource = new DataSource(context);
        options=new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_deult_diantai)
                .showImageForEmptyUri(R.drawable.img_deult_diantai)
                .showImageOnFail(R.drawable.img_deult_diantai)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
        filletOptions=new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.img_deult_diantai)
                .showImageForEmptyUri(R.drawable.img_deult_diantai)
                .showImageOnFail(R.drawable.img_deult_diantai)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new RoundedBitmapDisplayer(1000))
                .build();
        mBitmapUtil=new BitmapUtil(mContext);
         statuBarHeight= PhoneUtil.getTopBarHeight(((Activity) mContext));
         displayWidth = PhoneUtil.getDisplayWidth(mContext);

         mSubscribeDataSource=new SubscribeDataSource(mContext);
    }

    @Override
    public void loadData(boolean cache,boolean showLoading) {

        if (showLoading) {
            mView.showLoading();
        }
        // Captures the page at request time. Example: load-more asks for page 2, the user then
        // refreshes so page becomes 0, and the late page-2 reply fails the check below and is
        // ignored.
        final int requestPage = page;
        mDataSource.loadTransceiverList(mNewsTypeData.getMenuId(),page,cache,new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                // A reply for a page other than the current one is stale and ignored.
                if (requestPage != page) {
                    return;
                }
                NewsListData listData = (NewsListData) data;
                // Page 0 replaces the whole list and ends pull-to-refresh; any higher page appends
                // and ends load-more.
                if(page==0) {
                    mView.refreshData(listData);
                    mView.refreshComplete();
                }else {
                    mView.addListData(listData);
                    mView.loadMoreComplete();
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                if (requestPage != page) {
                    return;
                }
                // The view receives the failing page number together with the error.
                mView.showErrorView(error,page);


                // A failed first page has nothing to roll back; only later pages step page back by
                // one.
                if (page==0){
                    mView.refreshComplete();
                }else{
                    mView.loadMoreComplete();
                    page--;
                }
            }
        });
    }


    @Override
    public void onRefresh() {
        // Setting page to 0 before loading makes any load-more reply still in flight stale; the
        // cache is skipped and no full-screen loading view is shown.
        page=0;
        loadData(false,false);
    }

    @Override
    public void onLoadMore() {
        // Incremented before the request and rolled back on error, so after a failed load-more
        // the next attempt asks for the same page again.
        page++;
        loadData(false,false);
    }

    @Override
    public void onScrolled(LinearLayoutManager manager, int where, int dx, int dy) {
        // Shows the load tip when the last visible item is the final one: with 20 items, last
        // position 19 gives 21 > 20, while 18 gives 20, which is not greater.
        if (manager.findLastVisibleItemPosition() +2 > manager.getItemCount()) {
              mView.showLoadTip();
          }

        //滑动到最上面显示透明的标题

        if (manager.findFirstVisibleItemPosition() > 0&&manager.getItemCount()>2) {//不在最顶部

            // Past the first item in a list of more than two items, state 1 is sent with the
            // scroll delta and the page's position and the title is hidden; otherwise state 0 is
            // sent and the title shown.
            EventBus.getDefault().post(new ScrollEvent(1,dy,where));
            mView.setTitleVisibility(View.GONE);

        } else {
            EventBus.getDefault().post(new ScrollEvent(0,dy,where));
            mView.setTitleVisibility(View.VISIBLE);

        }



    }

    /*
    修改图片大小
     */
    @Override
    public void changeImage(final ImageView image,int type) {

        // Waits for layout so getWidth returns the measured width. The listener removes itself
        // after the first pass, so the height is set to 250 dp once. removeOnGlobalLayoutListener
        // needs API 16, hence the TargetApi.
        image.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            @TargetApi(16)
            public void onGlobalLayout() {
                // The cast requires the image's parent to be a RelativeLayout.
                RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) image.getLayoutParams();
                lp.width=image.getWidth();
                lp.height = PhoneUtil.dip2px(mContext, 250);
                image.setLayoutParams(lp);
                image.getViewTreeObserver().removeOnGlobalLayoutListener(this);

            }
        });
    }
    /*
    加载图片 通过BitmapDrawable设置为背景图片
     */
    @Override
    public void loadImage(final ImageView image, final String parentHref) {
        Log.e("tag", "image_url=" + parentHref);
        // The placeholder background and mask overlay show until the download finishes; the bitmap
        // then becomes the background, so the mask stays drawn on top.
        image.setBackgroundResource(R.drawable.img_deult_diantai);
        image.setImageResource(R.drawable.mask);
         // loadImage only fetches the bitmap without binding it to a view; the listener places it
         // itself, and on failure the placeholder remains.
         ImageLoader.getInstance().loadImage(parentHref, new ImageLoadingListener() {
        @Override
        public void onLoadingStarted(String imageUri, View view) {

        }

        @Override
        public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

        }

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            // The mask is cleared before the background changes and set again afterwards, so it is
            // shown whether or not a bitmap arrived.
            image.setImageBitmap(null);
            if (loadedImage != null) {

                mDrawable = new BitmapDrawable(mContext.getResources(),
                        loadedImage) ;
                int sdk = Build.VERSION.SDK_INT;
                // setBackground exists from API 16, but this branch takes it only above 16 and
                // uses setBackgroundDrawable otherwise.
                if (sdk > 16) {
                    image.setBackground(mDrawable);
                } else {
                    image.setBackgroundDrawable(mDrawable);

                }
            }
            image.setImageResource(R.drawable.mask);
        }

        @Override
        public void onLoadingCancelled(String imageUri, View view) {

            image.setImageResource(R.drawable.mask);
        }
    });

    }

    @Override
    public void loadImageFillet(ImageView image, String url) {
        // Displays into the view with the rounded options, and AnimateFirstDisplayListener handles
        // the image once it is shown.
        ImageLoader.getInstance().displayImage(url,image,filletOptions,new AnimateFirstDisplayListener());

    }

    /*
    跳转到对应的页面
     */
    @Override
    public void showDetail( NewsListData.NewsItemData data) {

        // Which activity opens is decided by GoActivityUtil from the item data.
        GoActivityUtil.goActivity(mContext,data);
    }

    @Override
    public void changeMarginTop(TextView title) {

        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) title.getLayoutParams();
        // Overwrites any top margin from the layout file with the computed value.
        layoutParams.topMargin=getTitleMarginTop();
        title.setLayoutParams(layoutParams);

    }
    private int  getTitleMarginTop()
    {
        int topMargin;
        // From API 19 the status bar height is added to the 5 dp gap; below 19 the title sits only
        // 5 dp from the top.
        if (Build.VERSION.SDK_INT >= 19) {
           topMargin= PhoneUtil.dip2px(mContext, 5)+statuBarHeight ;
        }else {
           topMargin=PhoneUtil.dip2px(mContext, 5) ;
        }
        return topMargin;
    }

    @Override
    public void onPageEvent(int index, PageEvent event, TextView title) {

        // Only this page and its direct neighbours react. On a 1080 px screen with the pager at
        // position 1 and offset 0.5, tX is 540: page 1's title moves right by 540, and page 2's
        // moves to 540 − 1080 = −540.
        if (Math.abs(index - event.position) < 2) {
            tX = (int) (displayWidth * event.positionOffset);
            if (event.position == index) {
                title.setTranslationX(tX);
            } else {
                title.setTranslationX(tX - displayWidth);
            }
        }
    }

    @Override
    public void onRecyclerBitmap() {
        if(mBitmap!=null){
            // Recycles the bitmap when one is held, then drops the background drawable so it can
            // be collected.
            mBitmap.recycle();
        }
        if(mDrawable!=null){
            mDrawable=null;
        }
    }

    @Override
    public void getSubscribeCount() {
        // Same count request as in SubscribePresenter, for this screen's menu id; failures leave
        // the shown count as it is.
        mSubscribeDataSource.getSubscribeCount(mNewsTypeData.getMenuId(), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                SubscribeOrderData mData=(SubscribeOrderData)data;
                mView.showSubscribeCount(mData.getCount());
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    @Override
    public void isShowTab(LinearLayoutManager manager, final int position) {

        int firstVisibleItem= manager.findFirstVisibleItemPosition();
        DebugUtil.debug(">>>>>>>"+firstVisibleItem);
        // Only a first visible item of 0 counts as the top; unlike onScrolled, the item count is
        // not checked and the delta sent is a fixed 0 or 255.
        if(firstVisibleItem<1){
            EventBus.getDefault().post(new ScrollEvent(0,0,position));
            mView.setTitleVisibility(View.VISIBLE);
        }else{
            EventBus.getDefault().post(new ScrollEvent(1,255,position));
            mView.setTitleVisibility(View.GONE);
        }


    }

    @Override
    public void start() {
          // The first load may use cached data and shows the loading view, for whatever page
          // currently holds (0 on a new presenter).
          loadData(true,true);
    }


    public NewsListData.NewsItemData getmNewsTypeData() {
        return mNewsTypeData;
    }

    public void setmNewsTypeData(NewsListData.NewsItemData mNewsTypeData) {
        this.mNewsTypeData = mNewsTypeData;
    }

}
