/*
 * Keeps the live data of the current article in memory, loads and refreshes it through
 * InstructionDataSource, and hands callers filtered copies. The first cache read fills
 * currentLiveData from the file cache. getLiveDataByIndex then replaces it, either by applying one
 * instruction or by parsing a full instruction list, and saves the result and its index back
 * through the data source. Every result goes through doFilter, which works on a deep copy, so
 * filtering and reordering do not change the kept instance.
 */
package cn.mitano.newsdigest.ui.model;

import android.content.Context;
import android.text.TextUtils;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.data.LiveData;
import cn.mitano.newsdigest.ui.data.LiveListData;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 直播instruction数据仓库
 * <p>
 * 管理缓存内存中的直播instruction数据
 * 提供直播instruction网络数据
 */

public class InstructionDataRepository {

    Context mContext;

    /**
     * Used only by doFilter, for the JSON round-trip copy.
     */
    Gson gson;

    InstructionDataSource instructionDataSource;

    /**
     * The in-memory data for the current article, or null until a load succeeds. It is assigned
     * from callbacks, including the cache read that runs on a pool thread.
     */
    LiveData currentLiveData;

    public InstructionDataRepository(Context context) {
        mContext = context;
        gson = new GsonBuilder()
                .create();
        instructionDataSource = new InstructionDataSource(context);
    }

    /**
     * 查询本地缓存中的
     *
     * @param articleId
     * @param queryParam
     * @param netWorkCallBack
     */
    public void getLiveDataInCache(String articleId, final QueryParam queryParam, final NetWorkCallBack netWorkCallBack) {
        // Only the first call reads the file cache; after that the memory copy is filtered
        // directly, whatever articleId is passed.
        if (currentLiveData == null) {
            instructionDataSource.getLiveDataInCache(articleId, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    // This runs on the data source's pool thread, so netWorkCallBack is also
                    // invoked off the main thread here. A null cache result is passed on as a
                    // success carrying null.
                    currentLiveData = (LiveData) data;
                    if (currentLiveData != null) {
                        LiveData liveDataWidthFiltered = doFilter(currentLiveData, queryParam);
                        netWorkCallBack.onSuccess(liveDataWidthFiltered);
                    } else {
                        netWorkCallBack.onSuccess(null);
                    }
                }

                @Override
                public void onError(ErrorConnectModel error) {
                    netWorkCallBack.onError(error);
                }
            });

        } else {
            LiveData liveDataWidthFiltered = doFilter(currentLiveData, queryParam);
            netWorkCallBack.onSuccess(liveDataWidthFiltered);
        }
    }

    /**
     * 缓存数据过滤
     */
    private LiveData doFilter(LiveData liveData, QueryParam queryParam) {
        // Serializing and re-parsing produces a deep copy, so the item removal and list reversal
        // below leave currentLiveData unchanged.
        LiveData liveDataCopy = gson.fromJson(gson.toJson(liveData), LiveData.class);
        LiveListData liveListData = liveDataCopy.getList();
        List<LiveListData.LiveItemData> newlist = new ArrayList<>();
        if (liveListData != null) {
            List<LiveListData.LiveItemData> tablelist = liveListData.getTablelist();
            for (int i = 0; tablelist != null && i < tablelist.size(); i++) {
                if (isMatch(tablelist.get(i), queryParam)) {
                    newlist.add(tablelist.get(i));
                }
            }
            // The matched items replace the copy's table list, in their original order; a null
            // table list becomes an empty list.
            liveListData.setTablelist(newlist);
        }

        if (queryParam != null) {
            sortByTime(liveDataCopy, queryParam.sequence);
        } else {
            sortByTime(liveDataCopy, "");
        }
        return liveDataCopy;
    }

    private void sortByTime(LiveData liveDataCopy, String sequence) {
        if (TextUtils.isEmpty(sequence)) {
            sequence = liveDataCopy.getDefualtSequence();
        }
        if (liveDataCopy.getList() == null) {
            return;
        }
        // The table list is reversed in place once per call; for example, items [a, b, c] come out
        // as [c, b, a].
        Collections.reverse(liveDataCopy.getList().getTablelist());
    }

    /**
     * Each non-empty criterion must hold. Editor and location must equal the item's values
     * exactly, and a positive filterTime limits items to one day. A null param matches everything.
     */
    private boolean isMatch(LiveListData.LiveItemData itemData, QueryParam queryParam) {
        if (queryParam == null) {
            return true;
        } else {
            boolean isMatch = true;
            if (!TextUtils.isEmpty(queryParam.editor) && !queryParam.editor.equals(itemData.getEditor())) {
                isMatch = false;
            }
            if (!TextUtils.isEmpty(queryParam.location) && !queryParam.location.equals(itemData.getLocation())) {
                isMatch = false;
            }
            // pubTime is in seconds and is scaled to milliseconds before the comparison; the
            // default filterTime of -1 skips this check.
            if (queryParam.filterTime > 0 && !isInTheDay(queryParam.filterTime, itemData.getPubTime() * 1000L)) {
                isMatch = false;
            }
            return isMatch;
        }
    }

    private boolean isInTheDay(long filterTime, long currentTime) {
        // True only for times strictly inside the 24 hours after filterTime. With filterTime at
        // 00:00, an item at 08:00 differs by 28,800,000 ms and matches; items exactly at 00:00
        // (difference 0) or at 00:00 the next day (86,400,000 ms) do not.
        return currentTime - filterTime > 0 && currentTime - filterTime < 24 * 60 * 60 * 1000;
    }

    public LiveData queryLiveData(String destArticleId, QueryParam queryParam) {
        // Synchronous lookup that never loads anything. It returns a filtered copy only when the
        // held data belongs to destArticleId, and null otherwise.
        if (currentLiveData != null && currentLiveData.getInfo().getArticleId().equals(destArticleId)) {
            return doFilter(currentLiveData, queryParam);
        }
        return null;
    }

    public void getLiveDataByIndex(final String articleId, final int index, final QueryParam queryParam, final NetWorkCallBack callBack) {
        // Example: if the stored index is 5, a request for 6 fetches only instruction 6 and merges
        // it into currentLiveData. A request for 8, or for 6 while nothing is held in memory,
        // calls the instructions endpoint for 8 and rebuilds the data from its response.
        int lastLocalIndex = instructionDataSource.getLastIndex(articleId);
        // An index exactly one past the last stored index is applied as a single step on top of
        // the current data; without current data, or with any other gap, the full list is reloaded.
        if ((index - lastLocalIndex) == 1 && currentLiveData != null) {
            instructionDataSource.getInstruction(articleId, index, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    //解析instruction
                    currentLiveData = InstructionParse.parseInstruction((Instruction) data, currentLiveData, mContext);
                    // The parse result replaces currentLiveData even when it is null, which sends
                    // the next call to the full reload.
                    if (currentLiveData != null) {
                        instructionDataSource.saveLiveDataToCache(currentLiveData);
                        // The index is stored only after parsing produced data, so a failed
                        // request or an empty result leaves the stored index unchanged.
                        instructionDataSource.saveLatestIndex(articleId, index);
                        LiveData liveDataWidthFiltered = doFilter(currentLiveData, queryParam);
                        callBack.onSuccess(liveDataWidthFiltered);
                    } else {
                        callBack.onSuccess(null);
                    }
                }

                @Override
                public void onError(ErrorConnectModel error) {
                    callBack.onError(error);
                }
            });
        } else {
            instructionDataSource.getInstructions(articleId, index, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    //解析instruction
                    currentLiveData = InstructionParse.parseInstructions((Instructions) data);
                    //本地数据处理
                    if (currentLiveData != null) {
                        instructionDataSource.saveLiveDataToCache(currentLiveData);
                        instructionDataSource.saveLatestIndex(articleId, index);
                        LiveData liveDataWidthFiltered = doFilter(currentLiveData, queryParam);
                        callBack.onSuccess(liveDataWidthFiltered);
                    } else {
                        callBack.onSuccess(null);
                    }
                }

                @Override
                public void onError(ErrorConnectModel error) {
                    callBack.onError(error);
                }
            });
        }
    }

    public static class QueryParam {
        public String editor;
        public String location;
        public String sequence;
        /**
         * -1 means no day filter, because isMatch applies filterTime only when it is positive.
         */
        public long filterTime = -1;

        public static final String DESC = "desc";
        public static final String  ASC = "asc";
    }
}
