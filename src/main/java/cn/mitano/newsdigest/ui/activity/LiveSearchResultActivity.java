/*
 * Shows live search results: a search bar filled with a keyword restored from the saved-state
 * bundle, above a list fragment placed in the content container. initData must run before initView
 * so that the keyword is set. initView must run before initActions, because the search listener
 * forwards each new query to the fragment that initView creates.
 */
package cn.mitano.newsdigest.ui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.widget.LinearLayout;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.constant.MainListConstant;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.fragment.MainListFragment;
import cn.mitano.newsdigest.ui.widget.TopSearchView;

public class LiveSearchResultActivity extends BaseTintActivity {
    @BindView(R.id.root)
    LinearLayout root;
    private String keyWord;
    @BindView(R.id.search_view)
    TopSearchView topSearchView;
    private MainListFragment mainListFragment;
    @Override
    public int getContentLayoutId() {
        return R.layout.activity_livesearch_result;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // With a null bundle keyWord stays null and is passed as is to showSearch and to the
        // fragment.
        if (savedInstanceState != null) {
            keyWord = savedInstanceState.getString("searchContent");
        }
    }

    @Override
    public void initView() {

        topSearchView.showSearch(keyWord);
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        SubscribeData data = new SubscribeData();
        // The item class is an inner class, so it needs an enclosing SubscribeData instance, hence
        // data.new.
        SubscribeData.SubscribeItemData itemData = data.new SubscribeItemData();
        itemData.setTitle("现场");
        itemData.setMenuId("99");
        mainListFragment = MainListFragment.getInstance(itemData,-101,keyWord, MainListConstant.FRAGMENT_SEARCH);
        // replace removes any fragment already in the content container; commit is asynchronous,
        // so the fragment is attached later on the main thread.
        transaction.replace(R.id.content,mainListFragment);
        transaction.commit();
    }

    @Override
    public void initActions() {
        topSearchView.setOnSearchListener(new TopSearchView.OnSearchListener() {
            @Override
            public void onSearch(String keyWord) {
                // Later queries reuse the same fragment instead of building a new one.
                mainListFragment.search(keyWord);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mainListFragment = null;
    }
}
