/*
 * Lists the comments carried inside a NewsItemData restored from the Bundle key "data", using
 * CommentAdapter in topic mode. Tapping report fills a ReportPopView with that comment and shows
 * it at the bottom of the root layout. The like and reply callbacks and onClick do nothing.
 */
package cn.mitano.newsdigest.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.adapter.CommentAdapter;
import cn.mitano.newsdigest.ui.data.CommentListModel;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.view.ReportPopView;
import cn.mitano.newsdigest.ui.view.TitleBar;
import cn.mitano.newsdigest.ui.widget.rfview.manager.AnimRFLinearLayoutManager;

public class TopicCommentListActivity extends BaseTintActivity implements View.OnClickListener {

    @BindView(R.id.title_view)
    TitleBar titleBar;
    @BindView(R.id.recyclerview)
    RecyclerView rfRecyclerView;
    @BindView(R.id.layout_root)
    RelativeLayout rootLayout;
    @BindView(R.id.layout_container)
    RelativeLayout container;

    private NewsListData.NewsItemData data;
    private CommentAdapter adapter;
    private ReportPopView reportPopView;

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_topic_commnet_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // If the key is missing, data stays null and the adapter is built with null.
        if (savedInstanceState != null && savedInstanceState.getSerializable("data") != null) {
            data = (NewsListData.NewsItemData) savedInstanceState.getSerializable("data");
        }
        adapter = new CommentAdapter(this, data, CommentListActivity.TYPE_TOPIC);
        reportPopView = new ReportPopView(this);
    }

    @Override
    public void initView() {

    }

    @Override
    public void initActions() {
        titleBar.setTitle(getString(R.string.comment_list_title));
        rfRecyclerView.setLayoutManager(new AnimRFLinearLayoutManager(this));
        rfRecyclerView.setAdapter(adapter);
        // The list is filled only when both the item and its comment list are present; otherwise
        // it stays empty.
        if (data != null && data.getCommentList() != null) {
            adapter.refresh(data.getCommentList());
        }

        adapter.setItemListener(new CommentAdapter.OnItemListener() {
            @Override
            public void onZanClick(CommentListModel.CommentItemModel item) {

            }

            @Override
            public void onReportClick(CommentListModel.CommentItemModel item) {
                //举报
                reportPopView.setData(item);
                // The pop-up is anchored to the root layout, centred horizontally at the bottom
                // with no offset.
                reportPopView.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }

            @Override
            public void onReplyClick(CommentListModel.CommentItemModel item, int position, int type) {

            }
        });
    }

    /**
     * Sets the container's top margin to 25dp, converted to pixels by PhoneUtil.dip2px, on KitKat
     * and later, and to 0 on older versions.
     */
    private void setPadding() {
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) container
                .getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            param.topMargin = PhoneUtil.dip2px(this,25);
        } else {
            param.topMargin = 0;
        }
        container.setLayoutParams(param);
    }

    @Override
    public void onClick(View view) {

    }
}
