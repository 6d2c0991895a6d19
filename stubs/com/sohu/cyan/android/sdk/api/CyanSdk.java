// Stand-in for the Sohu Changyan comment SDK's CyanSdk (the SDK was never published as an artifact).
// No comment service stands behind it: nobody is ever signed in (getAccessToken() is null), and every
// request to the service (sign-in, topics, comment lists, posting) fails, on the main thread, with a
// CyanException saying the service is not available.
package com.sohu.cyan.android.sdk.api;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.sohu.cyan.android.sdk.entity.AccessToken;
import com.sohu.cyan.android.sdk.entity.AccountInfo;
import com.sohu.cyan.android.sdk.exception.CyanException;
import com.sohu.cyan.android.sdk.http.CyanRequestListener;
import com.sohu.cyan.android.sdk.http.response.OAuthResp;
import com.sohu.cyan.android.sdk.http.response.SubmitResp;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;
import com.sohu.cyan.android.sdk.http.response.TopicLoadResp;
import com.sohu.cyan.android.sdk.http.response.UserCommentResp;

/** Entry point of the comment SDK: one per process. */
public class CyanSdk {

    /** error_code of a request the absent service cannot answer. */
    public static final int ERROR_NO_SERVICE = 10000;

    private static CyanSdk instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private CyanSdk() {
    }

    /** Registers the app with the service (its id, key and sign-in redirect address); there is no service to tell. */
    public static void register(Context context, String id, String key, String redirectUrl, Config config) {
    }

    public static synchronized CyanSdk getInstance(Context context) {
        if (instance == null) {
            instance = new CyanSdk();
        }
        return instance;
    }

    /** The signed-in user's token: null, as nobody can sign in to the absent service. */
    public AccessToken getAccessToken() {
        return null;
    }

    /** Signs the app's user in (single sign-on). */
    public void setAccessToken(CyanRequestListener<OAuthResp> listener, AccountInfo info) {
        fail(listener, noService());
    }

    /** Finds or creates the comment topic of a page. */
    public void loadTopic(String topicSourceId, String topicUrl, String topicTitle, String topicCategoryId,
                          int pageSize, int hotSize, String orderBy, String scope, int style, int depth,
                          CyanRequestListener<TopicLoadResp> listener) {
        fail(listener, noService());
    }

    /** One page (from 1) of a topic's comments. */
    public void getTopicComments(long topicId, int pageSize, int pageNo, String orderBy, String scope,
                                 int style, int depth, CyanRequestListener<TopicCommentsResp> listener) {
        fail(listener, noService());
    }

    /** One page (from 1) of the signed-in user's comments. */
    public void getUserComments(int pageSize, int pageNo, CyanRequestListener<UserCommentResp> listener) {
        fail(listener, noService());
    }

    /** Posts a comment (replyId 0 for none). */
    public void submitComment(long topicId, String content, long replyId, String attachUrl, int from,
                              float score, String metadata, CyanRequestListener<SubmitResp> listener) {
        fail(listener, noService());
    }

    private static CyanException noService() {
        return new CyanException(ERROR_NO_SERVICE, "comment service not available");
    }

    private <T> void fail(final CyanRequestListener<T> listener, final CyanException e) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onRequestFailed(e);
                }
            }
        });
    }
}
