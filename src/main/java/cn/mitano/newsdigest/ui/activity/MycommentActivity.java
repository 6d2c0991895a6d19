/*
 * Lists the current user's own comments in pages of 10, with pull-to-refresh and load-more. The
 * activity is its own LoadDataListener: initActions and onRefresh call getUserComment(true),
 * onLoadMore calls getUserComment(false), and each response either replaces or extends the
 * adapter's list. pageIndex is the shared cursor; a refresh requests page 1 and resets it, and
 * every success with comments advances it. A zero total or an error turns off both refresh and
 * load-more.
 */
package cn.mitano.newsdigest.ui.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.adapter.MyCommentAdapter;
import cn.mitano.newsdigest.ui.util.CommentUtil;
import cn.mitano.newsdigest.ui.util.LoadingUtil;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.view.TitleBar;
import cn.mitano.newsdigest.ui.widget.rfview.AnimRFRecyclerView;
import cn.mitano.newsdigest.ui.widget.rfview.manager.AnimRFLinearLayoutManager;

import com.sohu.cyan.android.sdk.http.response.UserCommentResp;

public class MycommentActivity extends BaseTintActivity implements AnimRFRecyclerView.LoadDataListener {


    @BindView(R.id.listview)
    AnimRFRecyclerView rfRecyclerView;

    private MyCommentAdapter adapter;

    /**
     * The next page load-more will request; it is reset to 1 by a successful refresh and advanced
     * after each success that reports comments.
     */
    private int pageIndex = 1;

    private int pageSize = 10;
    @BindView(R.id.no_collect_root)
    RelativeLayout no_collect_root;

    @BindView(R.id.title_bar)
    TitleBar toolbar;

    @BindView(R.id.error_view)
    NetWorkErrorView errorView;


    private LoadingUtil loadingUtil;

    @Override
    public int getContentLayoutId() {
        return R.layout.activity_mycomment;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        adapter = new MyCommentAdapter(this);
        loadingUtil = LoadingUtil.getInstance();
        loadingUtil.initLoading(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initActions() {
        // The empty view starts hidden and is shown only when the total is zero, or on an error
        // with nothing loaded.
        no_collect_root.setVisibility(View.GONE);
        toolbar.setTitle(getString(R.string.my_comment));
        rfRecyclerView.setLayoutManager(new AnimRFLinearLayoutManager(this));
        rfRecyclerView.setAdapter(adapter);
        rfRecyclerView.setLoadDataListener(this);
        rfRecyclerView.setCan(false);
        rfRecyclerView.setRefreshEnable(true);
        getUserComment(true);
    }



    /**
     * A refresh asks for page 1 whatever pageIndex holds, then resets pageIndex to 1 on success so
     * the list is replaced; load-more asks for pageIndex and appends. With total_number 25, a
     * refresh leaves 10 items and pageIndex 2, and two load-mores bring the list to 20 and then
     * 25.
     */
    private void getUserComment(final boolean isRefresh) {

            // Runs on every call, load-more included; both callbacks hide errorView again.
            errorView.showLoading();

        CommentUtil.getInstance(this).getUserComments(isRefresh ? 1 : pageIndex, pageSize, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                errorView.setVisibility(View.GONE);


                UserCommentResp userCommentResp = (UserCommentResp) data;
                if (isRefresh) {
                    pageIndex = 1;
                }
                // Stops the pull-to-refresh indicator before the result is applied.
                rfRecyclerView.refreshComplete();

                // With a zero total, both paging gestures are disabled and pageIndex is not
                // advanced.
                if (userCommentResp.total_number == 0) {
                    no_collect_root.setVisibility(View.VISIBLE);
                    rfRecyclerView.setCanLoadMore(false);
                    rfRecyclerView.setCan(false);
                    rfRecyclerView.setRefreshEnable(false);

                }else {

                    no_collect_root.setVisibility(View.GONE);







                        if (pageIndex == 1) {
                            adapter.refresh(userCommentResp.comments);
                        } else {
                            adapter.addList(userCommentResp.comments);
                        }

                        rfRecyclerView.getAdapter().notifyDataSetChanged();




                    pageIndex++;
                    // Load-more stays enabled only while the adapter's item count is below
                    // total_number.
                    if (adapter.getItemCount() >= userCommentResp.total_number) {
                        rfRecyclerView.setCanLoadMore(false);
                    } else {
                        rfRecyclerView.setCanLoadMore(true);
                    }



                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                // Errors show the empty view only when nothing is loaded, and disable refresh and
                // load-more.
                errorView.setVisibility(View.GONE);
                rfRecyclerView.refreshComplete();
                if (adapter.getItemCount() == 0) {
                    no_collect_root.setVisibility(View.VISIBLE);
                }
                rfRecyclerView.setCanLoadMore(false);
                rfRecyclerView.setCan(false);
                rfRecyclerView.setRefreshEnable(false);


            }
        });
    }

    @Override
    public void onRefresh() {
        // Always restarts from page 1.
        getUserComment(true);
    }

    @Override
    public void onLoadMore() {
        // Continues from the current pageIndex.
        getUserComment(false);
    }



}
