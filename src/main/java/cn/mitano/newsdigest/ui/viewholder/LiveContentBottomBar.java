/*
 * Drives the share, collect and open-main-body buttons under a live item. The constructor creates
 * CollectUtil and ShareUtil from the item view's context. initData then stores the article and
 * live data, asks CollectUtil for the collected state and installs all click listeners and helper
 * callbacks, so it must run before any button is used. CollectUtil answers through callbacks that
 * swap the collect icon and send collect statistics, and ShareUtil callbacks send share statistics
 * with result 1 or 0. The share panel's report entry is forwarded to the optional CallBack.
 */
package cn.mitano.newsdigest.ui.viewholder;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.activity.MainBodyActivity;
import cn.mitano.newsdigest.ui.data.CollectStatisticsModel;
import cn.mitano.newsdigest.ui.data.CommonShareStaticsModel;
import cn.mitano.newsdigest.ui.data.LiveData;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.model.StatisticsSource;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SubscribeUtil;
import cn.mitano.newsdigest.ui.util.CollectUtil;
import cn.mitano.newsdigest.ui.util.ShareUtil;

public class LiveContentBottomBar extends BaseRecyclerViewHolder {

    /**
     * Article the bar acts on. It is set by initData and read by the click handlers and the
     * statistics callbacks when they fire.
     */
    NewsListData.NewsItemData mData;

    /**
     * Passed whole to MainBodyActivity under the extra key data.
     */
    LiveData mLiveData;

    @BindView(R.id.rl_share)
    public RelativeLayout rlShare;
    @BindView(R.id.rl_collect)
    public RelativeLayout rlCollect;
    @BindView(R.id.rl_main_body)
    public RelativeLayout rlMainBody;
    @BindView(R.id.iv_collect)
    public ImageView ivCollect;

    /**
     * Taken from the item view in the constructor and shared by both helper utilities.
     */
    Context mContext;

    /**
     * Queries the collected state only when data is non-null, then installs the listeners. The
     * handlers read the fields when they fire, so calling initData again retargets them to the new
     * item.
     */
    public void initData(NewsListData.NewsItemData data,LiveData liveData) {
        mData = data;
        mLiveData=liveData;
        if (mData != null) {
            refreshCollectionState(mData.getArticleId());
        }
        setListener();
    }

    /**
     * The helpers are created here, before any initData, so refreshCollectionState and setListener
     * always find them set.
     */
    public LiveContentBottomBar(View itemView) {
        super(itemView);
        mContext = itemView.getContext();
        initConfiguration();
    }

    private CollectUtil collectUtil;
    private ShareUtil shareUtil;

    private void initConfiguration() {
        collectUtil = new CollectUtil(mContext);
        shareUtil = new ShareUtil(mContext);
    }

    //执行收藏操作
    public void doCollect() {
        // mData is dereferenced here, so initData must have received non-null data before the
        // collect button is tapped. CollectUtil reports the outcome through the callbacks set in
        // setListener.
        String userId = LoginSharedpreferences.getUserId(mContext);
        String articleId = mData.getArticleId();
        collectUtil.doCollect(userId, articleId, mData);
    }

    //进入主体
    private void toMainBody() {
        // Opens the main body screen with mLiveData serialized into the extras under the key data.
        Intent intent=new Intent(mContext, MainBodyActivity.class);
        Bundle bundle=new Bundle();
        bundle.putSerializable("data", mLiveData);
        intent.putExtras(bundle);
        mContext.startActivity(intent);
    }

    /**
     * Receiver for the report action from the share panel. When it is null, report does nothing.
     */
    public CallBack callBack;

    public interface CallBack {
        void callbackReport();
    }

    /**
     * 执行分享操作
     */
    public void toShare(NewsListData.NewsItemData infoData) {
        // Null data does nothing. Otherwise the share runs with a false flag and -1, the only
        // values used here.
        if (infoData != null) {
            shareUtil.doShare(false, -1, infoData);
        }
    }

    /**
     * The host screen must forward its activity results here, because this holder receives none
     * itself.
     */
    public void onShareActivityResult(int requestCode, int resultCode, Intent data) {
        shareUtil.onActivityResult(requestCode, resultCode, data);
    }

    public void stopShare() {
        if (shareUtil != null) {
            shareUtil.stop();
        }
    }


    /**
     * setOnClickListener replaces any earlier listener, so repeated initData calls do not stack
     * click handlers.
     */
    private void setListener() {
        rlShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toShare(mData);
            }
        });
        rlCollect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                doCollect();
            }
        });

        rlMainBody.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toMainBody();
            }
        });

        collectUtil.setCollectCallBack(new CollectUtil.OnCollectCallBack() {
            @Override
            public void onCollectSuccess() {
                // Builds collect statistics from the current article. pubTime is read but
                // monitorCollect does not record it.
                String menuId = mData.getMenuId();
                String menuTitle = mData.getMenuTitle();
                String articleId = mData.getArticleId();
                String articleTitle = mData.getTitle();
                long pubTime = mData.getPubTime();
                monitorCollect(menuId, menuTitle, articleId, articleTitle, pubTime);
            }

            @Override
            public void onCancelCollectSuccess() {
                if (mData != null) {
                    String menuId = mData.getMenuId();
                    String menuTitle = mData.getMenuTitle();
                    String articleId = mData.getArticleId();
                    String articleTitle = mData.getTitle();
                    long pubTime = mData.getPubTime();
                    monitorCancelCollect(menuId, menuTitle, articleId, articleTitle, pubTime);
                }
            }

        });

        collectUtil.setOnChangeUILisener(new CollectUtil.OnChangeUILisener() {
            @Override
            public void changeState(boolean b) {
                // CollectUtil reports the collected state through this listener, and the icon
                // follows it.
                setCollectionBtnState(b);
            }
        });

        shareUtil.setShareCallBack(new ShareUtil.OnShareCallBack() {
            @Override
            public void onShareSuccess() {
                if (mData != null) {
                    String menuId = mData.getMenuId();
                    String menuTitle = mData.getMenuTitle();
                    String articleId = mData.getArticleId();
                    String title = mData.getTitle();
                    long pubtime = mData.getPubTime();
                    monitorShare(menuId, menuTitle, articleId, title, pubtime);
                }

            }

            @Override
            public void onShareFail() {
                if (mData != null) {
                    // A failure is recorded with newsType live, shareResult 0 and the platform
                    // from ShareUtil's current share type.
                    CommonShareStaticsModel subShareModel = new CommonShareStaticsModel();
                    subShareModel.newsId = mData.getArticleId();
                    subShareModel.newsType = "live";
                    subShareModel.sharePlatform = shareUtil.getShareType();
                    subShareModel.shareResult = "0";

                    if (mData != null) {
                        subShareModel.newsTitle = mData.getTitle();
                        subShareModel.cMenuId = mData.getMenuId();
                        subShareModel.cMenuName = mData.getMenuName();
                        // When the item has no menu name, the title of the stored subscription
                        // with the same menu id is used, if one exists.
                        if (TextUtils.isEmpty(subShareModel.cMenuName)) {
                            SubscribeData.SubscribeItemData itemData = SubscribeUtil.getItemData(mContext, subShareModel.cMenuId);
                            if (itemData != null) {
                                subShareModel.cMenuName = itemData.getTitle();
                            }
                        }
                    }

                    StatisticsSource.getInstance(mContext).commonShareStatictics(subShareModel);
                }
            }
        });
        // Shows the report entry in the share panel; a tap on it reaches callBack.
        shareUtil.setReportVisibility(true);
        shareUtil.setReportCallBack(new ShareUtil.ReportCallBack() {
            @Override
            public void report() {
                if (callBack != null) {
                    callBack.callbackReport();
                }
            }
        });
    }

    /**
     * The answer is not returned: it arrives through the OnChangeUILisener installed in
     * setListener, which sets the icon.
     */
    public void refreshCollectionState(String articleId) {
        String userId = LoginSharedpreferences.getUserId(mContext);
        collectUtil.isCollect(userId, articleId);
    }


    private void setCollectionBtnState(boolean isSC) {
        // true shows the selected collect drawable, false the plain one.
        ivCollect.setImageResource(isSC ? R.drawable.collect_select : R.drawable.comment_collect_b);
    }

    /**
     * An empty menu title falls back to the stored subscription title for menuId. pubtime is
     * accepted but not stored in the model.
     */
    private void monitorCollect(String menuId, String menuTitle, String articleID, String articleTitle, long pubtime) {
        CollectStatisticsModel model = new CollectStatisticsModel();
        model.newsId = articleID;
        model.newsTitle = articleTitle;
        model.cMenuId = menuId;
        model.cMenuName = menuTitle;

        if (TextUtils.isEmpty(model.cMenuName)) {
            SubscribeData.SubscribeItemData itemData = SubscribeUtil.getItemData(mContext, model.cMenuId);
            if (itemData != null) {
                model.cMenuName = itemData.getTitle();
            }
        }
        StatisticsSource.getInstance(mContext).commentCollectStatictics(model);
    }

    private void monitorCancelCollect(String menuId, String menuTitle, String articleID, String articleTitle, long pubtime) {

    }

    /**
     * Success counterpart of onShareFail, with the same fields but shareResult 1. The title comes
     * from the articleTitle argument, and the menu id and name come from mData rather than the
     * menuId and menuTitle arguments.
     */
    private void monitorShare(String menuId, String menuTitle, String articleID, String articleTitle, long pubtime) {
        if (mData != null) {
            CommonShareStaticsModel subShareModel = new CommonShareStaticsModel();
            subShareModel.newsId = mData.getArticleId();
            subShareModel.newsType = "live";
            subShareModel.sharePlatform = shareUtil.getShareType();
            subShareModel.shareResult = "1";

            subShareModel.newsTitle = articleTitle;
            if (mData != null) {
                subShareModel.cMenuId = mData.getMenuId();
                subShareModel.cMenuName = mData.getMenuName();
                if (TextUtils.isEmpty(subShareModel.cMenuName)) {
                    SubscribeData.SubscribeItemData itemData = SubscribeUtil.getItemData(mContext, subShareModel.cMenuId);
                    if (itemData != null) {
                        subShareModel.cMenuName = itemData.getTitle();
                    }
                }
            }
            StatisticsSource.getInstance(mContext).commonShareStatictics(subShareModel);

        }

    }


    /**
     * Can be set before or after initData, since the report handler reads the field only when
     * tapped.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

}
