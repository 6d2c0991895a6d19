/*
 * Shows one LiveData item in a vertical RecyclerView through MainBodyAdapter. The item comes only
 * from the saved-state bundle under the key "data". initActions builds the adapter once, adding a
 * header when the item's info has text, and any later call only refreshes it.
 */
package cn.mitano.newsdigest.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.adapter.MainBodyAdapter;
import cn.mitano.newsdigest.ui.data.LiveData;
import cn.mitano.newsdigest.ui.view.SubscribeTitleBar;

public class MainBodyActivity extends BaseTintActivity {

    @BindView(R.id.st_title_bar)
    SubscribeTitleBar stTitleBar;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;

    private MainBodyAdapter mMainBodyAdapter;
    LiveData mData;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_main_body;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // With no saved bundle, mData stays null and initActions shows nothing.
        if (savedInstanceState!=null){
            mData = (LiveData) savedInstanceState.getSerializable("data");
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initActions() {
        if (mData != null) {
            if (mMainBodyAdapter == null) {
                mMainBodyAdapter = new MainBodyAdapter(this, mData);
                // A header is added if either the title or the description is non-empty, so an
                // empty title with a description still gets one; getInfo() must not return null
                // here.
                if (!TextUtils.isEmpty(mData.getInfo().getTitle()) || !TextUtils.isEmpty(mData.getInfo().getDescribe())) {
                    mMainBodyAdapter.setHeaderView(true);
                }
                recyclerView.setLayoutManager(new LinearLayoutManager(this));
                recyclerView.setAdapter(mMainBodyAdapter);
            } else {
                // The adapter already holds mData, so a repeated initActions only has to tell it
                // to redraw.
                mMainBodyAdapter.notifyDataSetChanged();
            }
        }
    }
}
