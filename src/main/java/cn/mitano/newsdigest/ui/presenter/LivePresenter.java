/*
 * Presenter for a live article page: it opens a WebSocket for the article, loads live data through
 * the instruction repository and pushes results into the LiveContract view. The first "live" push
 * triggers a full load at the pushed index, and later pushes are only broadcast as LiveEvent
 * objects on EventBus. Failures fall back to the cached copy and then to the error page, which is
 * shown only while no liveData has been loaded. Upvotes and ask-type comments go through their own
 * data sources, and comment submission first checks login and verification. start() must be called
 * to connect, and onDestroy() to disconnect.
 */
package cn.mitano.newsdigest.ui.presenter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.net.service.MessageUtils;
import cn.mitano.newsdigest.ui.contract.LiveContract;
import cn.mitano.newsdigest.ui.data.ArticlePushWsMessage;
import cn.mitano.newsdigest.ui.data.CommentListModel;
import cn.mitano.newsdigest.ui.data.LiveData;
import cn.mitano.newsdigest.ui.data.LiveListData;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.event.LiveEvent;
import cn.mitano.newsdigest.ui.model.ArticleWsDataSource;
import cn.mitano.newsdigest.ui.model.CommentSoure;
import cn.mitano.newsdigest.ui.model.InstructionDataRepository;
import cn.mitano.newsdigest.ui.model.LiveDataSource;
import cn.mitano.newsdigest.ui.model.SubscribeDataSource;
import cn.mitano.newsdigest.ui.sharedpreferences.InstructionIndexSharepreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.util.DebugUtil;
import cn.mitano.newsdigest.ui.util.StringUtil;
import cn.mitano.newsdigest.ui.widget.ShowCertificationDialog;
import cn.mitano.newsdigest.ui.widget.ShowLoginDialogActivity;

import com.google.gson.Gson;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;

public class LivePresenter implements LiveContract.Presenter {

    private int from;
    private NewsListData.NewsItemData itemData;
    private LiveDataSource dataSource;
    private LiveData liveData;
    /**
     * Created with the no-argument constructor, so it is bound to the looper of the thread that
     * built the presenter; every post() below runs view work on that thread.
     */
    Handler mHandler = new Handler();
    Context mContext;
    LiveContract.View mView;
    /**
     * Last parsed push message, overwritten on every socket message; getNewData reuses its article
     * id and index to reload.
     */
    ArticlePushWsMessage pushMsg;
    InstructionDataRepository instructionDataRepository;
    SubscribeDataSource mSource;
    private CommentSoure commentSoure;
    private ShowCertificationDialog showCertificationDialog;
    ArticleWsDataSource wsDataSource;
    /**
     * Stays true until getLiveDataByIndex succeeds, so pushes keep triggering full loads until one
     * load has worked.
     */
    boolean isFirstMessage = true;
    private MessageUtils messageUtils;
    /**
     * Set by wsConnect so onConnect can log how many milliseconds the connection took.
     */
    private long time1;
    public LivePresenter(Context context,
                         LiveContract.View view, NewsListData.NewsItemData newsItemData, int from) {
        this.mContext = context;
        this.mView = view;
        dataSource = new LiveDataSource(context);
        instructionDataRepository = new InstructionDataRepository(context);
        this.itemData = newsItemData;
        this.from = from;
        messageUtils = new MessageUtils();
        mSource = new SubscribeDataSource(context);
        commentSoure = new CommentSoure(mContext);
        wsDataSource = new ArticleWsDataSource(context);
        showCertificationDialog = new ShowCertificationDialog(mContext, R.style.my_dialog);
        // Stores index -1 for this article before the socket is set up, so any earlier saved index
        // is dropped.
        clearIndex();
        wsDataSource.init(newsItemData.getArticleId(),
                new ArticleWsDataSource.OnWsStateChangeListener() {
                    @Override
                    public void onConnect() {
                        // For example, if wsConnect ran at 1000 ms and onConnect fires at 1350 ms,
                        // 350 is logged.
                        long time2 = System.currentTimeMillis() - time1;
                        Log.e("wypp", "time=========" + time2);
                    }

                    @Override
                    public void onMessage(final String message) {
                        // Gson returns null for an empty message, which the check below skips.
                        pushMsg = new Gson().fromJson(message, ArticlePushWsMessage.class);
                        if (pushMsg != null) {
                            if (TextUtils.equals(pushMsg.type, "live")) {
                                if (isFirstMessage) {
                                    // Runs directly on the socket callback thread, not through
                                    // mHandler.
                                    getLiveDataByIndex(pushMsg.articleId, pushMsg.index, null);
                                } else {
                                    // After the first load, a push only announces that the article
                                    // changed; listeners on EventBus decide what to reload.
                                    mHandler.post(new Runnable() {
                                        @Override
                                        public void run() {
                                            LiveEvent event = new LiveEvent(0);
                                            event.setArticleId(pushMsg.articleId);
                                            EventBus.getDefault().post(event);
                                        }
                                    });
                                }
                            } else {
                                // Any type other than "live" is handed to MessageUtils on the
                                // handler thread.
                                mHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        messageUtils.dealWidthPassThroughMessage(mContext, message);
                                    }
                                });
                            }
                        }
                    }

                    @Override
                    public void onDisconnect(int code, String reason) {
                        DebugUtil.debug("onDisconnect=code=" + code + " reason=" + reason);
                        // onNetError itself does nothing once liveData is set, so a disconnect
                        // after a load keeps the current page.
                        if (mView != null) {
                            onNetError();
                        }
                    }

                    @Override
                    public void onError(Exception ex) {
                        DebugUtil.debug("onDisconnect=" + ex);
                        // Casts the context to Activity, so the presenter must be built with an
                        // Activity context or this throws ClassCastException.
                        if (mView != null && mContext != null && !((Activity) mContext).isFinishing()) {
                            // With no data yet the error page is shown; with data already on
                            // screen the socket simply reconnects.
                            if (liveData == null) {
                                onNetError();
                            } else {
                                wsConnect();
                            }
                        }
                    }
                });
    }

    @Override
    public void start() {
        mView.pageStart();
        wsConnect();
    }

    public void onDestroy() {
        wsDisconnect();
    }

    private void wsConnect() {
        wsDataSource.connection();
        // Recorded after connection() is called, which is the base for the delay logged in
        // onConnect.
        time1 = System.currentTimeMillis();
    }

    private void wsDisconnect() {
        wsDataSource.disconnect();
    }

    /**
     * 失败后显示空页面
     */
    private void onNetError() {
        // Guards the error page so it never replaces content that has already loaded.
        if (liveData == null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    mView.hideLoading();
                    mView.pageError();
                }
            });
        }
    }

    /**
     * Loads the full live list at a given index. On success it marks the info for a full refresh
     * and clears isFirstMessage. On failure it falls back to getData, so a failed push-driven load
     * still tries the cache.
     */
    private void getLiveDataByIndex(String articleId, int index, InstructionDataRepository.QueryParam queryParam) {
        instructionDataRepository.getLiveDataByIndex(articleId, index, queryParam, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    liveData = (LiveData) data;
                    if (liveData.getInfo() != null) {
                        liveData.getInfo().setRefreshAll(true);
                    }
                    isFirstMessage = false;
                    // These view calls run on whatever thread the repository uses for its
                    // callback; only getData posts through mHandler.
                    mView.refreshData(liveData);
                    mView.hideLoading();
                    mView.pageStartcomplete();
                    mView.initVisible();
                }
            }

            @Override
            public void onError(ErrorConnectModel errorConnectError) {
                // Falls back to the cache, which shows the error page if that fails too and
                // nothing is loaded yet.
                getData();
            }
        });
    }


    @Override
    public void getData() {
        // Reads the cached copy for the article the presenter was built with. A null result leaves
        // the view untouched, loading indicator included.
        instructionDataRepository.getLiveDataInCache(itemData.getArticleId(), null, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    liveData = (LiveData) data;
                    // The view update is posted to the handler thread, and the refreshAll flag is
                    // set there just before the refresh.
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (liveData.getInfo() != null) {
                                liveData.getInfo().setRefreshAll(true);
                            }
                            mView.refreshData(liveData);
                            mView.hideLoading();
                            mView.pageStartcomplete();
                            mView.initVisible();
                        }
                    });
                }
            }

            @Override
            public void onError(ErrorConnectModel e) {
                // Loading is hidden here even when onNetError then skips the error page because
                // data is already present.
                mView.hideLoading();
                onNetError();
            }
        });
    }

    @Override
    public void getNewData(NewsListData.NewsItemData newsItemData, boolean isShowLoading) {
        if (isShowLoading)
            mView.showLoading();
        // This reloads using the article id and index from the most recent push, not from the
        // newsItemData argument. It also resets isFirstMessage on success. Before any push has
        // arrived, the cached copy of the article is loaded instead.
        ArticlePushWsMessage msg = pushMsg;
        if (msg == null) {
            getData();
            return;
        }
        getLiveDataByIndex(msg.articleId, msg.index, null);
    }

    @Override
    public void getOnlyOrHcData(NewsListData.NewsItemData newsItemData) {
        mView.showLoading();
        InstructionDataRepository.QueryParam queryParam = new InstructionDataRepository.QueryParam();
        queryParam.editor = newsItemData.getEditor();
        String filterTime = newsItemData.getFilterTime();
        // An empty filter time becomes -1, and "1500" becomes 1500L. A non-numeric value makes
        // parseLong throw NumberFormatException.
        queryParam.filterTime = StringUtil.isEmpty(filterTime) ? -1 : Long.parseLong(filterTime);
        queryParam.location = newsItemData.getLocationItem();
        // Runs synchronously and replaces liveData with the filtered result. Later socket errors
        // will reconnect because liveData is then non-null.
        liveData = instructionDataRepository.queryLiveData(newsItemData.getArticleId(), queryParam);
        // Each item gets setLoookAll(false) when an editor filter is set, and setLoookAll(true)
        // otherwise.
        for (int i = 0; i < liveData.getList().getTablelist().size(); i++) {
            if (!StringUtil.isEmpty(queryParam.editor)) {
                ((LiveListData.LiveItemData) liveData.getList().getTablelist().get(i)).setLoookAll(false);
            } else {
                ((LiveListData.LiveItemData) liveData.getList().getTablelist().get(i)).setLoookAll(true);
            }
        }
        // False here, unlike the full loads, so the filtered result is handed to addNewData
        // without a full refresh.
        if (liveData.getInfo() != null) {
            liveData.getInfo().setRefreshAll(false);
        }
        mView.addNewData(liveData, null, true);
        mView.pageStartcomplete();
        mView.hideLoading();
        mView.initVisible();
    }

    @Override
    public void getUpvoteCount(String articleId) {
        dataSource.getUpvoteCount(articleId, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (data != null) {
                    // Errors are ignored in onError below, so the count on screen stays as it was.
                    mView.upvoteRefreshData((NewsListData.NewsItemData) data);
                }
            }

            @Override
            public void onError(ErrorConnectModel errorConnectError) {

            }
        });
    }

    @Override
    public void submitUpvote(String articleId, int upvoteStatus) {
        // Both callbacks are empty, so the view gets no confirmation or error for the upvote.
        dataSource.submitUpvote(articleId, upvoteStatus, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
            }

            @Override
            public void onError(ErrorConnectModel errorConnectError) {
            }
        });
    }

    @Override
    public void submitAskComment(NewsListData.NewsItemData newsItemData, String content) {
        // The checks short-circuit: a logged-out user sees only the login screen, and the
        // certification dialog appears only for a logged-in, unverified user.
        if (!isLogin() || !isVerified())
            return;
        mView.showLoading();
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("articleId", newsItemData.getArticleId());
        // Each missing title, menu id or menu title is replaced by the same fixed placeholder, so
        // these keys are always present in the request.
        if (!TextUtils.isEmpty(newsItemData.getTitle()))
            reqMap.put("articleTitle", newsItemData.getTitle());
        else
            reqMap.put("articleTitle", "未知");
        if (!TextUtils.isEmpty(newsItemData.getMenuId()))
            reqMap.put("menuId", newsItemData.getMenuId());
        else
            reqMap.put("menuId", "未知");
        reqMap.put("content", content);
        reqMap.put("type", "5");
        if (!TextUtils.isEmpty(newsItemData.getMenuTitle()))
            reqMap.put("menuName", newsItemData.getMenuTitle());
        else
            reqMap.put("menuName", "未知");
        // The whole news item is serialized with Gson as extra data for the comment.
        reqMap.put("extra", new Gson().toJson(newsItemData));

        commentSoure.submitComment(reqMap, new NetWorkCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        mView.hideLoading();
                        if (data != null) {
                            // A null result only hides loading, and no comment is added to the
                            // view.
                            mView.commentSuccess((CommentListModel.CommentItemModel) data);
                        }
                    }

                    @Override
                    public void onError(ErrorConnectModel errorConnectError) {
                        mView.hideLoading();
                        // The error message is shown as a short Toast on the presenter's context.
                        Toast.makeText(mContext, errorConnectError.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
        );
    }

    @Override
    public void clearIndex() {
        // Saves -1 as the stored index for this article.
        InstructionIndexSharepreferences.saveIndex(mContext, itemData.getArticleId(), -1);
    }

    private boolean isLogin() {
        String userId = LoginSharedpreferences.getUserId(mContext);

        // An empty or null user id counts as logged out and opens the login dialog activity before
        // returning false.
        if (TextUtils.isEmpty(userId)) {
            ShowLoginDialogActivity.start(mContext);
            return false;
        } else {
            return true;
        }
    }

    private boolean isVerified() {
        boolean verified = LoginSharedpreferences.getVerified(mContext);

        // Verification is read from saved login preferences, and an unverified user gets the
        // certification dialog.
        if (!verified) {
            showCertificationDialog.show();
            return false;
        } else {
            return true;
        }
    }
}
