package cn.mitano.newsdigest.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.adapter.MyFollowAdapter;
import cn.mitano.newsdigest.ui.db.DBUtil;
import cn.mitano.newsdigest.ui.db.ReporterDBUtil;
import cn.mitano.newsdigest.ui.widget.MainListItemDecoration;

/**
 * One tab of "my follows": the experts, or with ISREPORTER the reporters, that the logged-in user
 * follows, as kept in the local follow tables. The list is read again each time the screen
 * resumes, so follows changed on other screens show up.
 */
public class MyFollowFragment extends BaseFragment {

    /** Argument key: true for the reporter list, false for the expert list. */
    public static final String ISREPORTER = "isReporter";

    private RecyclerView mRecyclerView;
    private MyFollowAdapter mAdapter;
    private boolean isReporter;

    public static BaseFragment getInstance(Bundle bundle) {
        MyFollowFragment fragment = new MyFollowFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getContentLayoutId() {
        return R.layout.fragment_my_follow;
    }

    @Override
    public void initData(Bundle bundle) {
        if (bundle != null) {
            // Without arguments, or without the key, the fragment shows the expert list.
            isReporter = bundle.getBoolean(ISREPORTER, false);
        }
        // The list kind is fixed here for the adapter's lifetime; initView then hands this adapter
        // to the RecyclerView.
        mAdapter = new MyFollowAdapter(mContext, isReporter);
    }

    @Override
    public void initView() {
        mRecyclerView = (RecyclerView) rootView.findViewById(R.id.recycler_view);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.addItemDecoration(new MainListItemDecoration(mContext));
        mRecyclerView.setAdapter(mAdapter);
    }

    @Override
    public void initActions() {
        // This is the first fill; later fills come from onFragmentResume.
        onFragmentResume();
    }

    /**
     * Shows the follows stored for the current user.
     */
    public void onFragmentResume() {
        // Can be called before initData has made the adapter; there is nothing to fill then.
        if (mAdapter == null) {
            return;
        }
        mAdapter.refreshList(isReporter ? ReporterDBUtil.getAllData() : DBUtil.getAllData());
    }
}
