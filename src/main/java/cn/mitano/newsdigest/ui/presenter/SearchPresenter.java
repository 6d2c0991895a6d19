/*
 * Runs the search screen: it fetches trending keywords and search tabs through SearchSource, reads
 * saved query history from shared preferences, and pages search results into the view. Callers set
 * the query, column and page through the setters, then call start or getListData. Each successful
 * result response advances page, so page 0 means a fresh list and higher pages append. setPage
 * also invalidates any request still in flight, so replies for an older query or tab are dropped.
 */
package cn.mitano.newsdigest.ui.presenter;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.contract.SearchContract;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.SearchHotData;
import cn.mitano.newsdigest.ui.data.SearchTypeData;
import cn.mitano.newsdigest.ui.model.SearchSource;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchPresenter implements SearchContract.Presenter {
    SearchSource source;
    Context mContext;
    SearchContract.View mView;
    /**
     * Next page to request. It is reset through setPage and incremented only after a successful
     * load, so after an error a retry asks for the same page again.
     */
    int page;
    /** Counts setPage calls; a reply to a request sent before the latest one is stale. */
    int searches;
    String content = "";
    /**
     * Column the search is limited to, passed straight to searchNet; it stays null when the
     * presenter is built with the two-argument constructor.
     */
    String columnId;

    public SearchPresenter(Context context,  SearchContract.View view){
        mContext =  context;
        mView = view;
        source = new SearchSource(mContext);
    }

    public SearchPresenter(Context context, String columnId,  SearchContract.View view){
        mContext =  context;
        mView = view;
        source = new SearchSource(mContext);
        this.columnId = columnId;
    }
    @Override
    public void getHotList() {
        source.getHotList(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                SearchHotData searchHotData = (SearchHotData) data;
                mView.onHotListGet(searchHotData.keywords);
            }

            @Override
            public void onError(ErrorConnectModel error) {

            }
        });
    }

    @Override
    public void getHistoryList() {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(mContext);
        Gson gson = new Gson();
        String json = sharedPrefs.getString("search_history", null);
        // The TypeToken keeps the List<String> element type, which a plain class literal would
        // lose to erasure.
        Type type = new TypeToken<List<String>>() {}.getType();
        // Gson returns null for a null string, so with no saved history the view receives null
        // rather than an empty list.
        List<String> arrayList = gson.fromJson(json, type);
        mView.onHistoryListGet(arrayList);
    }

    @Override
    public void getSearchType() {
        source.getSearchType(new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                SearchTypeData searchTypeData = (SearchTypeData) data;
                List<SearchTypeData.SearchMenu> list = new ArrayList<>();
                list.addAll(searchTypeData.searchMenus);
                // Maps tab index to the server's type value, with titleList in the same order;
                // menus whose types are 5 and 2 give {0→5, 1→2} beside their two titles.
                Map<Integer, Integer> map = new HashMap<>();
                List<String> titleList = new ArrayList<>();
                for(int i = 0; i<list.size(); i++) {
                    map.put(i, list.get(i).type);
                    titleList.add(list.get(i).title);
                }
                mView.onSearchTypeGet(map, titleList);
            }

            @Override
            public void onError(ErrorConnectModel error) {
                mView.pageError();
            }
        });
    }

    @Override
    public void getListData(final boolean showLoading) {
        // Snapshot of the search counter, compared in both callbacks to detect a superseded
        // request.
        final int search = searches;
        source.searchNet(columnId, page, content, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                // A response to a request sent before the last setPage belongs to an earlier
                // search or tab; it only closes the full-page loader it opened.
                if (search != searches) {
                    if (showLoading) {
                        mView.pageComplete();
                    }
                    return;
                }
                NewsListData model = (NewsListData) data;
                // Page 0 replaces the list or shows the empty state, then closes whichever
                // indicator started it: the full-page loader when showLoading is set, otherwise
                // pull-to-refresh.
                if(page == 0){
                    if (model != null && model.getList().size() != 0) {
                        mView.refreshData(model);
                    }else{
                        mView.pageNoContent();
                    }
                    if(showLoading){
                        mView.pageComplete();
                    }else{
                        mView.refreshFinish();
                    }
                }else{
                    mView.loadMoreFinish();
                    mView.addListData(model);
                }
                // After the first page arrives, page becomes 1, so the next call fetches the
                // second page and takes the append branch.
                page++;
            }

            @Override
            public void onError(ErrorConnectModel error) {
                if (search != searches) {
                    if (showLoading) {
                        mView.pageComplete();
                    }
                    return;
                }
                // A failed first page shows the error page; a failed later page only stops the
                // load-more indicator and keeps the rows already shown.
                if (page == 0) {
                    mView.refreshFinish();
                    mView.pageError();
                } else {
                    mView.loadMoreFinish();
                }
            }
        });
    }

    @Override
    public void start() {
        getListData(true);
        mView.pageStart();
    }

    public void setPage(int page){
        this.page = page;
        // For example, setPage(0) moves searches from 3 to 4, so a request that captured 3 returns
        // without touching the list.
        searches++;
    }

    public void setContent(String content){
        this.content = content;
    }

    public void setColumnId(String columnId){
        this.columnId = columnId;
    }
}
