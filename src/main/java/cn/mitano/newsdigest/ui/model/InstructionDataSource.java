/*
 * Fetches live-scene instructions from the instruction host, and persists the assembled live data
 * and the last applied index for each article. Network calls are uncached GET requests on the
 * shared normal Volley queue, and their responses go straight to the callback. Cache reads and
 * writes run on ThreadPoolUtil's pool, under the key prefix plus the article id. The index is kept
 * through InstructionIndexSharepreferences; the repository reads it before choosing a fetch and
 * writes it after a successful parse.
 */
package cn.mitano.newsdigest.ui.model;

import android.content.Context;

import cn.mitano.newsdigest.net.cache.CacheFile;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.manager.VolleyManager;
import cn.mitano.newsdigest.net.util.ThreadPoolUtil;
import cn.mitano.newsdigest.net.volley.VolleyErrorUtil;
import cn.mitano.newsdigest.net.volley.VolleyGetRequest;
import cn.mitano.newsdigest.ui.data.LiveData;
import cn.mitano.newsdigest.ui.sharedpreferences.InstructionIndexSharepreferences;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 直播数据提供者
 * <p>
 * 提供直播instruction数据
 * 缓存数据到Cache,缓存最新更新结束的index
 */

public class InstructionDataSource extends Source {

    /**
     * An article's cache key is this prefix plus its id, for example "live_article_42", so reads
     * and writes must use the same id to meet.
     */
    public static final String CACHE_KEY_PREFIX = "live_article_";
    Context mContext;

    public InstructionDataSource(Context context) {
        super(context);
        mContext = context;
    }

    /**
     * Returns immediately. callBack.onSuccess runs later on a pool thread with whatever CacheFile
     * returns, and onError is never called from here.
     */
    public void getLiveDataInCache(final String articleId, final NetWorkCallBack callBack) {
        ThreadPoolUtil.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                String cacheKey = CACHE_KEY_PREFIX + articleId;
                LiveData liveData = CacheFile.getCacheModel(cacheKey, LiveData.class);
                callBack.onSuccess(liveData);
            }
        });
    }

    public void getInstruction(String articleId, int index, final NetWorkCallBack callBack) {
        // Fetches one instruction by index; the path ends in /{articleId}/{index}, for example
        // /scene/query/instruction/42/6.
        String url = getInstructionUrl() + "/scene/query/instruction/" + articleId + "/" + index;
        VolleyGetRequest<InstructionWrapper> notificationRequest = new VolleyGetRequest<InstructionWrapper>(
                url,
                InstructionWrapper.class,
                new Response.Listener<InstructionWrapper>() {

                    @Override
                    public void onResponse(
                            InstructionWrapper instructionWrapper) {
                        if (instructionWrapper != null) {
                            // Only the wrapper's result is passed on; a null wrapper becomes
                            // onSuccess(null) rather than an error.
                            callBack.onSuccess(instructionWrapper.result);
                        } else {
                            callBack.onSuccess(null);
                        }
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, false, mContext);

        notificationRequest.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(notificationRequest);
    }

    public void getInstructions(String articleId, int index, final NetWorkCallBack callBack) {
        String url = getInstructionUrl() + "/scene/query/instructions/" + articleId + "/" + index;
        VolleyGetRequest<Instructions> notificationRequest = new VolleyGetRequest<Instructions>(
                url,
                Instructions.class,
                new Response.Listener<Instructions>() {

                    @Override
                    public void onResponse(Instructions response) {
                        // The whole Instructions object is passed on unchanged, including when it
                        // is null.
                        callBack.onSuccess(response);
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                callBack.onError(VolleyErrorUtil.disposeError(mContext, error));
            }
        }, false, mContext);

        notificationRequest.setShouldCache(false);
        VolleyManager.getInstance(mContext).getNormalQueue().add(notificationRequest);
    }

    public void saveLiveDataToCache(final LiveData liveData) {
        ThreadPoolUtil.threadPool.execute(new Runnable() {
            @Override
            public void run() {
                // Data without info or without an article id is not saved, because no cache key
                // can be built for it.
                if (liveData != null && liveData.getInfo() != null && liveData.getInfo().getArticleId() != null) {
                    String cacheKey = CACHE_KEY_PREFIX + liveData.getInfo().getArticleId();
                    CacheFile.saveModel(cacheKey, liveData);
                }
            }
        });
    }

    public int getLastIndex(String articleId) {
        // Read synchronously on the caller's thread, unlike the cache file access, which goes
        // through the pool.
        return InstructionIndexSharepreferences.getIndex(mContext, articleId);
    }

    public void saveLatestIndex(String articleId, int latestIndex) {
        // Also written synchronously; the repository calls this only after a parse has produced
        // data.
        InstructionIndexSharepreferences.saveIndex(mContext, articleId, latestIndex);
    }
}
