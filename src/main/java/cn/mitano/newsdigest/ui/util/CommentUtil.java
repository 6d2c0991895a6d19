package cn.mitano.newsdigest.ui.util;

import android.content.Context;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.data.NewsListData;

import com.sohu.cyan.android.sdk.api.Config;
import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.OAuthResp;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.sohu.cyan.android.sdk.http.response.UserCommentResp;

/**
 * Comments kept by the hosted comment service (Changyan SDK): topics, comment lists, posting and
 * the single sign-on of the app's user.
 */
public class CommentUtil {

    /**
     * Keys of the app on the comment service (filled in per build).
     */
    private static final String CYAN_APP_ID = "YOUR_CYAN_APP_ID";
    private static final String CYAN_APP_KEY = "YOUR_CYAN_APP_KEY";
    private static final String CYAN_REDIRECT_URL = "http://localhost";

    /**
     * The same ordering and view values go to loadTopic and getTopicComments, so both ask the
     * service for the same view of a topic.
     */
    private static final String ORDER_BY = "time";
    private static final String SCOPE = "";
    private static final int STYLE = 0;
    private static final int DEPTH = 0;
    /**
     * Source code of comments posted from the app.
     */
    private static final int SUBMIT_SOURCE = 0;

    private static CommentUtil instance;

    private final Context mContext;
    private boolean mConfigured;

    private CommentUtil(Context context) {
        // Only the application context is kept, so the singleton never holds on to an activity.
        mContext = context.getApplicationContext();
    }

    /**
     * The shared instance; the SDK is registered on first use.
     */
    public static synchronized CommentUtil getInstance(Context context) {
        if (instance == null) {
            instance = new CommentUtil(context);
        }
        // Runs on every call, so a registration that failed before is tried again. Once it has
        // succeeded, it returns at once.
        instance.initConfig(context);
        return instance;
    }

    /**
     * Registers the app with the comment SDK (once).
     */
    public synchronized void initConfig(Context context) {
        if (mConfigured) {
            return;
        }
        try {
            CyanSdk.register(context.getApplicationContext(), CYAN_APP_ID, CYAN_APP_KEY, CYAN_REDIRECT_URL, new Config());
            // Set only after register returns normally, so a thrown exception leaves it false for
            // the next retry.
            mConfigured = true;
        } catch (Exception e) {
            // The failure is only logged; later calls still go to the SDK.
            DebugUtil.debug("comment sdk register failed " + e.getMessage());
        }
    }

    /**
     * Signs the app's user in to the comment service (userId as the service's external user id,
     * with name and avatar).
     */
    public void login(Context context, String userId, String userName, String avatar, final LoginCallBack callBack) {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.isv_refer_id = userId;
        accountInfo.nickname = userName;
        accountInfo.img_url = avatar;
        // Login and loadTopic check their callback for null. The NetWorkCallBack methods below
        // call theirs without a check.
        CyanSdk.getInstance(context).setAccessToken(new CyanRequestListener<OAuthResp>() {
            @Override
            public void onRequestSucceeded(OAuthResp resp) {
                if (callBack != null) {
                    callBack.success();
                }
            }

            @Override
            public void onRequestFailed(CyanException e) {
                if (callBack != null) {
                    callBack.fail();
                }
            }
        }, accountInfo);
    }

    /**
     * Finds (or creates) the comment topic of the article: the callback gets the TopicLoadResp
     * (topic id and comment count), or the CyanException when that failed.
     */
    public void loadTopic(NewsListData.NewsItemData item, final CallBack callBack) {
        // With a null item nothing is requested and the callback is never called.
        if (item == null) {
            return;
        }
        CyanSdk.getInstance(mContext).loadTopic(item.getArticleId(), item.getArtUrl(), item.getTitle(), null,
                0, 0, ORDER_BY, SCOPE, STYLE, DEPTH, new CyanRequestListener<TopicLoadResp>() {
                    @Override
                    public void onRequestSucceeded(TopicLoadResp resp) {
                        if (callBack != null) {
                            callBack.getIdSuccess(resp);
                        }
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                        if (callBack != null) {
                            // Failure reaches the same method, carrying the CyanException. The
                            // receiver must check the result's type before casting it to
                            // TopicLoadResp.
                            callBack.getIdSuccess(e);
                        }
                    }
                });
    }

    /**
     * One page (from 1) of a topic's comments: TopicCommentsResp on success.
     */
    public void getCommentLIst(long topicId, int pageSize, int pageNo, final NetWorkCallBack callBack) {
        // The SDK gets topicId, pageSize, pageNo in this method's own order.
        CyanSdk.getInstance(mContext).getTopicComments(topicId, pageSize, pageNo, ORDER_BY, SCOPE, STYLE, DEPTH,
                new CyanRequestListener<TopicCommentsResp>() {
                    @Override
                    public void onRequestSucceeded(TopicCommentsResp resp) {
                        callBack.onSuccess(resp);
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                        callBack.onError(toError(e));
                    }
                });
    }

    /**
     * One page (from 1) of the signed-in user's comments: UserCommentResp on success.
     */
    public void getUserComments(int pageNo, int pageSize, final NetWorkCallBack callBack) {
        // This method takes pageNo first, but the SDK gets pageSize first.
        CyanSdk.getInstance(mContext).getUserComments(pageSize, pageNo, new CyanRequestListener<UserCommentResp>() {
            @Override
            public void onRequestSucceeded(UserCommentResp resp) {
                callBack.onSuccess(resp);
            }

            @Override
            public void onRequestFailed(CyanException e) {
                callBack.onError(toError(e));
            }
        });
    }

    /**
     * Posts a comment to the topic; replyId is the comment answered (0 for none), attachUrl a
     * picture to go with it. SubmitResp on success.
     */
    public void sendComment(Context context, long topicId, String content, long replyId, String attachUrl,
                            final NetWorkCallBack callBack) {
        // Uses the context passed in, not the stored application context.
        CyanSdk.getInstance(context).submitComment(topicId, content, replyId, attachUrl, SUBMIT_SOURCE, 0f, null,
                new CyanRequestListener<SubmitResp>() {
                    @Override
                    public void onRequestSucceeded(SubmitResp resp) {
                        callBack.onSuccess(resp);
                    }

                    @Override
                    public void onRequestFailed(CyanException e) {
                        callBack.onError(toError(e));
                    }
                });
    }

    /**
     * The service's error code and message go into the app's network error model, so
     * NetWorkCallBack users get the same error type here.
     */
    private static ErrorConnectModel toError(CyanException e) {
        return new ErrorConnectModel(e.error_code, e.error_msg);
    }

    public interface CallBack {
        /**
         * @param result a TopicLoadResp on success, the CyanException on failure
         */
        void getIdSuccess(Object result);
    }

    public interface LoginCallBack {
        void success();

        void fail();
    }
}
