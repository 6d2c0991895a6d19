/*
 * Full-screen popup that lists the comments of one topic and lets a logged-in user post a comment
 * or a reply. The constructor sets up the window, then initData, initViews and initActions run in
 * that order, since the actions need the adapter and views the first two create, and initActions
 * starts the first page load. Paging state (pageindex, pagesize) and reply state (replyId) are
 * shared fields: loadMore advances the page after each non-empty result, and a successful send
 * resets the reply and reloads from page 1. isShowBackLoading picks which loading indicator a
 * finished load hides.
 */
package cn.mitano.newsdigest.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.adapter.CommentAdapter;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.CommentUtil;
import cn.mitano.newsdigest.ui.util.KeyBoardUtil;
import cn.mitano.newsdigest.ui.util.LoadingUtil;
import cn.mitano.newsdigest.ui.widget.ShowLoginDialog;
import cn.mitano.newsdigest.ui.widget.rfview.AnimRFRecyclerView;
import cn.mitano.newsdigest.ui.widget.rfview.manager.AnimRFLinearLayoutManager;

import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveComentPopWindow extends PopupWindow implements View.OnClickListener {
    /**
     * Comments requested per page; pageindex is 1-based and only advances after a page that
     * returned comments.
     */
    private int pagesize = 30;
    private int pageindex = 1;
    private View footerView;
    private AnimRFRecyclerView rfRecyclerView;
    private RelativeLayout commentLayout;//发送区域
    private TextView cencel;//取消回复
    private TextView send;//发送评论
    private EditText comment;//评论内容
    private TextView addComment;//添加评论
    private RelativeLayout container;
    private TitleBar titleBar;
    private RelativeLayout noData;//没有评论到
    private CommentAdapter adapter;
    private NewsListData.NewsItemData data;
    private NetWorkErrorView errorView;
    LoadingUtil loadingUtil;
    private long articleId;
    private String imageUrl = "";
    /**
     * 0 means a top-level comment; a tapped comment's id is stored here so the next send becomes a
     * reply to it.
     */
    private long replyId = 0;//如果是回复，具体到子CID
    /**
     * True until the first overlay-backed load: results then hide the inline errorView loading,
     * and once false they hide the LoadingUtil overlay instead.
     */
    private boolean isShowBackLoading = true;
    private int keyBoardHeight = 0;
    private ShowLoginDialog showLoginDialog;
    private Context context;
    private RelativeLayout rootLayout;
    private RelativeLayout zhanweiLayout;
    private RelativeLayout keyLayout;

    /**
     * context must be an Activity, as the keyboard helpers below cast it.
     */
    public LiveComentPopWindow(Context context, NewsListData.NewsItemData newsItemData) {
        super();
        this.context = context;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View menuView = inflater.inflate(R.layout.layout_live_commnet_list_pop, null);

        // Resize mode lets the window shrink when the soft keyboard opens, so the send area stays
        // above it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        setFocusable(true);
        // 设置弹出窗体的View
        this.setContentView(menuView);
        // 设置弹出窗体的宽
        this.setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);

        // 注意 要是点击外部空白处弹框消息  那么必须给弹框设置一个聚集的背景色
        this.setBackgroundDrawable(new BitmapDrawable());

        initData(newsItemData);
        initViews(menuView);
        initActions();
    }

    private void initData(NewsListData.NewsItemData newsItemData) {
        // The topic id, not the article id, is the key used later for listing, sending and the
        // adapter.
        articleId = newsItemData.getTopicId();
        Log.e("tag", "newsItemData_topic="+articleId);
        data =newsItemData;
        if (data != null) {
            // Packs the share fields into a JSON string under the keys newsid, newsurl, newsimage
            // and newstitle; on a JSON error imageUrl stays empty.
            JSONObject jsonObject=new JSONObject();
            try {
                jsonObject.put("newsid",data.getArticleId());
                jsonObject.put("newsurl",data.getShareUrl());
                jsonObject.put("newsimage",data.getShareImgUrl());
                jsonObject.put("newstitle",data.getShareTitle());
                imageUrl=jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        adapter = new CommentAdapter(context, data);
        loadingUtil = LoadingUtil.getInstance();
        loadingUtil.initLoading(context);
        // One login dialog is shared with the adapter and isLogin, so either can prompt.
        showLoginDialog=new ShowLoginDialog(context,R.style.my_dialog);
    }

    private void initViews(View view) {
        rfRecyclerView = (AnimRFRecyclerView) view.findViewById(R.id.comment_list);
        footerView = LayoutInflater.from(context).inflate(R.layout.footer_view, null);
        commentLayout = (RelativeLayout) view.findViewById(R.id.send_comment);
        cencel = (TextView) view.findViewById(R.id.cencel);
        send = (TextView) view.findViewById(R.id.send);
        comment = (EditText) view.findViewById(R.id.comment);
        addComment = (TextView) view.findViewById(R.id.add_comment);
        container = (RelativeLayout) view.findViewById(R.id.container);
        titleBar = (TitleBar) view.findViewById(R.id.title_view);
        noData = (RelativeLayout) view.findViewById(R.id.no_data);
        errorView = (NetWorkErrorView) view.findViewById(R.id.error_view);
        rootLayout = (RelativeLayout) view.findViewById(R.id.layout_root);
        zhanweiLayout = (RelativeLayout) view.findViewById(R.id.layout_comment_zhanwei);
        keyLayout = (RelativeLayout) view.findViewById(R.id.layout_key);
    }

    private void initActions() {
        // Semi-transparent black (alpha 0x88, about 53%) dims whatever lies behind the list.
        rootLayout.setBackgroundColor(0x88000000);
        comment.setFocusable(true);
        comment.setFocusableInTouchMode(true);
        // INVISIBLE keeps the send area's space reserved while hiding it until the user adds or
        // replies.
        commentLayout.setVisibility(View.INVISIBLE);
        addComment.setOnClickListener(this);
        cencel.setOnClickListener(this);
        send.setOnClickListener(this);
        titleBar.setTitle(context.getString(R.string.comment));
        titleBar.setLeftVisible();
        titleBar.setLeftText("");
        titleBar.setVisibility(View.GONE);
        adapter.setShowLoginDialog(showLoginDialog);
        adapter.setTopicId(articleId);

        adapter.setItemListener(new CommentAdapter.OnItemListener() {
            @Override
            public void onClick(Comment cmt) {
                // The reply target is set on every tap; if the input is already open the tap only
                // hides the keyboard and keeps the old hint.
                replyId = cmt.comment_id;
                if (commentLayout.getVisibility() == View.VISIBLE) {
                    KeyBoardUtil.hideSoftKeyboard((Activity) context);
                } else {
                    comment.setHint(context.getString(R.string.text_replay) + cmt.passport.nickname);
                    commentLayout.setVisibility(View.VISIBLE);
                    comment.requestFocus();
                    KeyBoardUtil.showSoftKeyboard((Activity) context);
                }            }
        });

        // Load-more stays off until the first page reports more comments than are shown.
        rfRecyclerView.setCanLoadMore(false);
        rfRecyclerView.setCan(false);
        rfRecyclerView.setLayoutManager(new AnimRFLinearLayoutManager(context));
        rfRecyclerView.setAdapter(adapter);
        //给评论添加监听
        comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only colors the send text; short input is still rejected when sending.
                if (s.length() >= 1) {
                    send.setTextColor(Color.parseColor("#333333"));//黑色
                } else {
                    send.setTextColor(Color.parseColor("#9b9b9b"));//最轻
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        rfRecyclerView.setLoadDataListener(new AnimRFRecyclerView.LoadDataListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Later loads use the overlay indicator, so the flag is flipped before requesting.
                loadingUtil.showLoading(context);
                isShowBackLoading = false;
                loadMore();//加载数据
            }
        });
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps on the dimmed root dismiss the popup.
                LiveComentPopWindow.this.dismiss();
            }
        });


        rfRecyclerView.setRefresh(false);//不希望刷新
        // errorView shows the loading state for the first page; loadMore hides it when that page
        // returns.
        errorView.showLoading();//反正所有情况都要显示loading
        loadMore();//加载数据
        // For Arabic the add-comment prompt aligns right.
        if (SettingUtil.getLanguage(context).equals("ar")) {
            addComment.setGravity(Gravity.RIGHT);
        }
    }

    /**
     * 发送评论
     *
     * @param replyId
     */
    public void addComment(long replyId) {
        // When not logged in, isLogin has already shown the login dialog and nothing is sent.
        if (isLogin()) {
            // Requires at least 2 characters after trimming, e.g. " a " trims to "a" and gets the
            // no-comment toast; the text actually sent keeps its spaces.
            if (!TextUtils.isEmpty(comment.getText().toString().trim()) && comment.getText().toString().trim().length() >= 2) {
                loadingUtil.showLoading(context);
                // The overlay stays up through the optional Cyan login and the send, and is hidden
                // on either failure or by the reload after a success.
                if (CyanSdk.getInstance(context).getAccessToken() == null) {
                    //没有畅言令牌时先登录，登录成功后再发送评论
                    CommentUtil.getInstance(context).login(context, LoginSharedpreferences.getUserId(context), LoginSharedpreferences.getUsername(context), LoginSharedpreferences.getUseravatar(context), new CommentUtil.LoginCallBack() {
                        @Override
                        public void success() {
                            comment();
                        }

                        @Override
                        public void fail() {
                            loadingUtil.hideLoading();
                            Toast.makeText(context, context.getResources().getString(R.string.comment_fail), Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    //已有令牌，直接发送
                    comment();
                }
            } else {
                Toast.makeText(context,context.getString(R.string.text_no_comment),Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 发送评论
     */
    private void comment() {
        // Uses the replyId field, so the target is whatever the last tap or add action set.
        CommentUtil.getInstance(context).sendComment(context, articleId, comment.getText().toString().toString(), replyId,data.getShareImgUrl(), new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Resets to a top-level comment and hides the input before reloading.
                replyId = 0L;
                comment.setHint("");
                commentLayout.setVisibility(View.INVISIBLE);
                KeyBoardUtil.hideSoftKeyboard((Activity) context);
                // Reloading from page 1 makes loadMore replace the list so the new comment
                // appears; the false flag makes it hide the overlay shown for sending.
                pageindex = 1;
                isShowBackLoading = false;
                loadMore();
            }

            @Override
            public void onError(ErrorConnectModel error) {
                loadingUtil.hideLoading();
                Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }


    public void loadMore() {
        CommentUtil.getInstance(context).getCommentLIst(articleId, pagesize, pageindex, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                // Hides the indicator that started this load: the inline one for the first page,
                // the overlay afterwards.
                if (isShowBackLoading) {
                    errorView.setVisibility(View.GONE);
                } else {
                    loadingUtil.hideLoading();
                }
                Log.e("tag", "onSuccess1");
                TopicCommentsResp model = (TopicCommentsResp) data;
                // An empty page shows the no-data view and leaves pageindex unchanged, so the same
                // page is requested again next time.
                if (model.comments == null || model.comments.size() == 0) {
                    Log.e("tag", "onSuccess2=" + (model.comments == null ? 0 : model.comments.size()));
                    noData.setVisibility(View.VISIBLE);
                } else {
                    //说明有数据了
                    Log.e("tag", "onSuccess3");
                    noData.setVisibility(View.GONE);
                    // Page 1 replaces the adapter's list; later pages append.
                    if (pageindex == 1) {
                        adapter.refresh(model.comments);
                    } else {
                        adapter.addList(model.comments);
                    }
                    // Counted only after a non-empty page, so pageindex always names the next page
                    // to fetch.
                    pageindex++;
                    //关闭加载更多
                    rfRecyclerView.loadMoreComplete();
                    //关闭下拉刷新
                    rfRecyclerView.setRefresh(false);
                    rfRecyclerView.getAdapter().notifyDataSetChanged();
                    // Load-more stays on while the server total exceeds the adapter's item count,
                    // e.g. cmt_sum 45 with 30 items keeps it on, and it turns off once 45 or more
                    // items are shown.
                    if (model.cmt_sum <= adapter.getItemCount()) {
                        rfRecyclerView.setCanLoadMore(false);
                    } else {
                        rfRecyclerView.setCanLoadMore(true);
                    }
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {
                loadingUtil.hideLoading();
                // On a first-load error the inline loading view is hidden as well.
                if (isShowBackLoading) {
                    errorView.setVisibility(View.GONE);
                }
                // Ends any pending load-more spinner; pageindex is left as is, so a retry asks for
                // the same page.
                rfRecyclerView.loadMoreComplete();
                noData.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cencel:
                // Cancel clears the hint and removes the send area with GONE; replyId is kept
                // until the next add action or successful send.
                comment.setHint("");
                KeyBoardUtil.openSoftKeyboard(comment, (Activity) context);
                commentLayout.setVisibility(View.GONE);
                break;
            case R.id.send:
                addComment(replyId);
                break;
            case R.id.add_comment:
                replyId = 0L;//如果是直接评论，所有这个回复值为0
                comment.setHint("");
                commentLayout.setVisibility(View.VISIBLE);
                comment.requestFocus();
                //直接添加评论时，需要弹出键盘
                KeyBoardUtil.closeSoftKeyboard(comment, (Activity) context);
                break;
        }
    }

    private boolean isLogin() {
        // An empty or null user id counts as logged out and shows the login dialog as a side
        // effect.
        String userId = LoginSharedpreferences.getUserId(context);
        if (TextUtils.isEmpty(userId)) {
            showLoginDialog.show();
            return false;
        }
        return true;
    }


    public void show(View view){
        // Anchored at the top with no offset; with MATCH_PARENT sizes the popup covers the
        // anchor's window.
        showAtLocation (view, Gravity.TOP, 0, 0);
    }
}
