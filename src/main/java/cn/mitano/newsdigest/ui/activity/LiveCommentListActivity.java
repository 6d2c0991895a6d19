/*
 * Shows a paged list of comments for one article and lets a logged-in user post a new comment or
 * reply to one. initData reads the article id and the optional news item from the intent and
 * builds the adapter, and initActions wires the input panel and the list, then requests the first
 * page through loadMore. Posting runs addComment, then the login check, then a Cyan SDK login when
 * no access token exists, then comment(); a successful post sets pageindex back to 1 and reloads.
 * replyId, pageindex and isShowBackLoading are shared by these callbacks: the first chooses a
 * reply or a new comment, the second is the page cursor, and the third decides whether a finished
 * load hides the full-screen error view or the loading dialog.
 */
package cn.mitano.newsdigest.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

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
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.view.TitleBar;
import cn.mitano.newsdigest.ui.widget.ShowLoginDialog;
import cn.mitano.newsdigest.ui.widget.rfview.AnimRFRecyclerView;
import cn.mitano.newsdigest.ui.widget.rfview.manager.AnimRFLinearLayoutManager;

import com.sohu.cyan.android.sdk.api.CyanSdk;
import com.sohu.cyan.android.sdk.entity.Comment;
import com.sohu.cyan.android.sdk.http.response.TopicCommentsResp;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveCommentListActivity extends BaseTintActivity implements View.OnClickListener {


    /**
     * Created in initData, which runs before initActions hands it to the list.
     */
    private CommentAdapter adapter;
    private NewsListData.NewsItemData data;
    @BindView(R.id.comment_list)
    AnimRFRecyclerView rfRecyclerView;

    LoadingUtil loadingUtil;
    private View footerView;



    /**
     * pageindex names the page the next loadMore requests; it only advances after a non-empty page
     * arrives and is set back to 1 after a successful post.
     */
    private int pagesize = 30;
    private int pageindex = 1;

    /**
     * -1 when the intent carries no "articleId" extra; passed as the topic id to the adapter, the
     * list request and the send request.
     */
    private long articleId;
    //评论输入区
    @BindView(R.id.send_comment)
    RelativeLayout commentLayout;

    @BindView(R.id.cencel)
    TextView cencel;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.add_comment)
    TextView addComment;
    @BindView(R.id.comment)
    EditText comment;

    /**
     * Holds a JSON string with newsid, newsurl, newsimage and newstitle built in initData, and
     * stays "" when no news item was passed or building the JSON failed.
     */
    private String imageUrl = "";
    @BindView(R.id.container)
    RelativeLayout container;

    @BindView(R.id.title_view)
    TitleBar titleBar;

    @BindView(R.id.no_data)
    RelativeLayout noData;


    //回复的ID
    private long replyId=0;


    /**
     * Shown by isLogin when no user id is stored and also handed to the adapter; onDestroy
     * dismisses it if it is still showing.
     */
    private ShowLoginDialog showLoginDialog;


    @BindView(R.id.error_view)
    NetWorkErrorView errorView;

    //是否展示返回时候的loading
    private boolean isShowBackLoading = true;

    @Override
    protected void onResume() {
        super.onResume();
        // Brings the keyboard back when returning to the screen with the input panel still open;
        // an INVISIBLE or GONE panel counts as closed.
        if(commentLayout.getVisibility()==View.VISIBLE){
            KeyBoardUtil.showSoftKeyboard(LiveCommentListActivity.this);
        }

    }

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_live_commnet_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Log.e("tag","LiveCommentListActivity");
         // getLongExtra falls back to -1, so a missing extra still reaches the requests as topic
         // -1.
         articleId = getIntent().getLongExtra("articleId", -1);
        data = (NewsListData.NewsItemData) getIntent().getSerializableExtra("data");
        // The JSON is only built when a news item was passed; a JSONException is printed and
        // leaves imageUrl as "".
        if (data != null) {
            JSONObject object = new JSONObject();
            try {
                object.put("newsid", data.getArticleId());
                object.put("newsurl", data.getShareUrl());
                object.put("newsimage", data.getShareImgUrl());
                object.put("newstitle", data.getShareTitle());
                imageUrl = object.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The adapter receives the news item even when it is null.
        adapter = new CommentAdapter(this,data);
        // The LoadingUtil singleton must be initialised with this activity before showLoading or
        // hideLoading are called elsewhere in this class.
        loadingUtil=LoadingUtil.getInstance();
        loadingUtil.initLoading(this);

        showLoginDialog=new ShowLoginDialog(LiveCommentListActivity.this,R.style.my_dialog);
    }

    @Override
    public void initView() {
        footerView= LayoutInflater.from(this).inflate(R.layout.footer_view,null);
    }

    

    @Override
    public void initActions() {


        // Needed so that comment.requestFocus() succeeds when the panel opens from a tap or from
        // add_comment.
        comment.setFocusable(true);
        comment.setFocusableInTouchMode(true);

        // The panel starts hidden; onResume, the item listener and onClick all read or change this
        // visibility.
        commentLayout.setVisibility(View.INVISIBLE);

        addComment.setOnClickListener(this);
        cencel.setOnClickListener(this);
        send.setOnClickListener(this);


        titleBar.setTitle(getString(R.string.comment));

        adapter.setShowLoginDialog(showLoginDialog);
        
        adapter.setTopicId(articleId);

        // Tapping a comment sets replyId in both branches. With the panel closed it opens it with
        // a hint of the reply text plus the author's nickname; with it open it only hides the
        // keyboard, so the next send replies to the newly tapped comment while the old hint stays.
        adapter.setItemListener(new CommentAdapter.OnItemListener() {
            @Override
            public void onClick(Comment item) {

                replyId=item.comment_id;

                if (commentLayout.getVisibility() == View.VISIBLE){
                    KeyBoardUtil.hideSoftKeyboard(LiveCommentListActivity.this);
                }else {
                    comment.setHint(getString(R.string.text_replay)+item.passport.nickname);
                    commentLayout.setVisibility(View.VISIBLE);
                    comment.requestFocus();
                    KeyBoardUtil.showSoftKeyboard(LiveCommentListActivity.this);
                }
            }
        });

        // Load-more stays off until loadMore sees cmt_sum larger than the adapter's item count.
        rfRecyclerView.setCanLoadMore(false);
        rfRecyclerView.setCan(false);


        rfRecyclerView.setLayoutManager(new AnimRFLinearLayoutManager(this));
        rfRecyclerView.setAdapter(adapter);


        comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only recolours the send button: dark for one or more characters, grey for none.
                // addComment still does its own trimmed-length check.
                if(s.length()>=1){
                    send.setTextColor(Color.parseColor("#333333"));
                }else{
                    send.setTextColor(Color.parseColor("#9b9b9b"));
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
                loadingUtil.showLoading(LiveCommentListActivity.this);
                // Switching to dialog mode means this and every later load hides the loading
                // dialog instead of the full-screen error view.
                isShowBackLoading=false;
                loadMore();
            }
        });
        rfRecyclerView.setRefresh(false);

        // The first load shows errorView's loading state; isShowBackLoading is still true here, so
        // loadMore's callbacks hide that view.
        errorView.showLoading();
        loadMore();


        setPadding();

        // For the "ar" language setting the prompt text is right-aligned.
        if (SettingUtil.getLanguage(this).equals("ar")) {
            addComment.setGravity(Gravity.RIGHT);
        }
    }

    /**
     * Posts only when a user id is stored (otherwise isLogin shows the login dialog) and the
     * trimmed text has at least two characters; " a " trims to "a" and only raises a toast.
     * comment() reads the replyId field, which the item listener or onClick has already set.
     */
    public void  addComment(long replyId){

        if(isLogin()){

            //评论不能为空且不少于2个字
            if(!TextUtils.isEmpty(comment.getText().toString().trim()) && comment.getText().toString().trim().length()>=2){

                loadingUtil.showLoading(this);

                // Without a Cyan access token the SDK is first logged in with the stored user id,
                // name and avatar; success continues to comment(), failure hides the dialog shown
                // above and shows a toast.
                if (CyanSdk.getInstance(this).getAccessToken() == null) {
                    CommentUtil.getInstance(this).login(this, LoginSharedpreferences.getUserId(this), LoginSharedpreferences.getUsername(this),LoginSharedpreferences.getUseravatar(this), new CommentUtil.LoginCallBack() {
                        @Override
                        public void success() {
                            comment();
                        }

                        @Override
                        public void fail() {
                            loadingUtil.hideLoading();
                            Toast.makeText(LiveCommentListActivity.this,getResources().getString(R.string.comment_fail),Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    comment();
                }
            }else{
                Toast.makeText(this,getString(R.string.text_no_comment),Toast.LENGTH_SHORT).show();
            }

        }
    }

    private void comment() {
        // Sends the untrimmed text. Uses data.getShareImgUrl() when data from the intent is
        // present, otherwise an empty image url.
        CommentUtil.getInstance(this).sendComment(this, articleId, comment.getText().toString().toString(), replyId, data != null ? data.getShareImgUrl() : "", new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                // After a successful post the panel is reset for a new top-level comment. Page 1
                // is then reloaded in dialog mode, so the new list replaces the old one and the
                // dialog from addComment is hidden.
                replyId=0;
                comment.setHint("");
                commentLayout.setVisibility(View.INVISIBLE);
                KeyBoardUtil.hideSoftKeyboard(LiveCommentListActivity.this);
                pageindex=1;
                isShowBackLoading=false;
                loadMore();
            }

            @Override
            public void onError(ErrorConnectModel error) {
                // The dialog is hidden and the server's message is shown, but the panel and the
                // typed text stay, so the user can try again.
                loadingUtil.hideLoading();
                Toast.makeText(LiveCommentListActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }


    /**
     * Requests page pageindex of pagesize comments. Success hides the error view or the dialog,
     * depending on isShowBackLoading. A page with no comments shows noData and returns early, so
     * pageindex does not advance and loadMoreComplete is not called. Page 1 replaces the adapter
     * list and later pages append to it, then the cursor advances.
     */
    public void loadMore() {

            CommentUtil.getInstance(this).getCommentLIst(articleId, pagesize, pageindex, new NetWorkCallBack() {
                @Override
                public void onSuccess(Object data) {
                    if(isShowBackLoading){
                        errorView.setVisibility(View.GONE);
                    }else{
                        loadingUtil.hideLoading();
                    }
                    // The callback object is cast to the Cyan SDK's TopicCommentsResp.
                    TopicCommentsResp model = (TopicCommentsResp) data;

                    if (model.comments == null || model.comments.size() == 0) {
                        noData.setVisibility(View.VISIBLE);
                        return;
                    }
                    noData.setVisibility(View.GONE);

                    if (pageindex == 1){
                        adapter.refresh(model.comments);
                    }
                    else{
                        adapter.addList(model.comments);

                    }
                    pageindex++;

                    // Ends the load-more indicator and redraws the list after the adapter's data
                    // has changed.
                    rfRecyclerView.loadMoreComplete();
                    rfRecyclerView.setRefresh(false);
                    rfRecyclerView.getAdapter().notifyDataSetChanged();

                    // Load-more stays enabled only while cmt_sum exceeds getItemCount(). For
                    // example, with cmt_sum 45 and 30 items after page 1 it stays on, and once 45
                    // items are counted it turns off.
                    if (model.cmt_sum <= adapter.getItemCount()){
                            rfRecyclerView.setCanLoadMore(false);
                    }else {
                        rfRecyclerView.setCanLoadMore(true);
                    }




                }

                @Override
                public void onError(ErrorConnectModel error) {
                    loadingUtil.hideLoading();
                    // The dialog is always hidden, but the error view only in initial-load mode.
                    // noData is shown even when earlier pages are already listed.
                    if(isShowBackLoading){
                        errorView.setVisibility(View.GONE);
                    }
                    rfRecyclerView.loadMoreComplete();
                    noData.setVisibility(View.VISIBLE);
                }
            });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Starts a new top-level comment: clearing replyId here is what separates it from a
            // reply opened through the item listener.
            case R.id.add_comment:


                replyId=0;
                comment.setHint("");
                commentLayout.setVisibility(View.VISIBLE);
                comment.requestFocus();
                KeyBoardUtil.showSoftKeyboard(this);

                break;
            // Hides the panel with GONE rather than INVISIBLE; both fail onResume's VISIBLE check,
            // so the keyboard is not reopened later. replyId is left as it was.
            case R.id.cencel:
                comment.setHint("");
                KeyBoardUtil.hideSoftKeyboard(this);
                commentLayout.setVisibility(View.GONE);
                break;
            case R.id.send:
                // The current replyId is passed in: 0 for a new comment, or the id of the tapped
                // comment for a reply.
                addComment(replyId);

                break;
        }
    }




    private boolean isLogin() {
        // A null or empty stored user id counts as logged out; it shows the login dialog and
        // returns false.
        String userId = LoginSharedpreferences.getUserId(this);
        if (TextUtils.isEmpty(userId)) {
            showLoginDialog.show();
            return false;
        } else {
            return true;
        }
    }


    // 设置状态栏占位
    private void setPadding() {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) container.getLayoutParams();
        // On KITKAT and newer the container's top margin is 25dp, converted by PhoneUtil.dip2px;
        // on older versions it is 0.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            layoutParams.topMargin = PhoneUtil.dip2px(this, 25);
        } else {
            layoutParams.topMargin = 0;
        }
        container.setLayoutParams(layoutParams);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismissing a dialog that is still showing keeps it from outliving its activity's window.
        if(showLoginDialog!=null && showLoginDialog.isShowing()){
            showLoginDialog.dismiss();
        }

    }
}
