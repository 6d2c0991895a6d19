/*
 * Shows a paged list of comments and lets the user post a new comment or a reply. The intent's
 * "type" extra picks which list this is: an article's comments, the user's own comments, or the
 * replies under one comment. initData reads the intent and builds the adapter and helpers, and
 * initActions wires the listeners and requests the first page through loadMore. Each page fetched
 * by loadMore either replaces the adapter list or is appended to it. A reply tap or the
 * add-comment button sets replyType, insertPosition and replyModel, and comment() later reads them
 * to build the submit request and to place the returned item in the list.
 */
package cn.mitano.newsdigest.ui.activity;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.adapter.CommentAdapter;
import cn.mitano.newsdigest.ui.data.CommentListModel;
import cn.mitano.newsdigest.ui.data.CommentStaticticsModel;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.data.SubscribeData;
import cn.mitano.newsdigest.ui.model.CommentSoure;
import cn.mitano.newsdigest.ui.model.StatisticsSource;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.sharedpreferences.SubscribeUtil;
import cn.mitano.newsdigest.ui.util.KeyBoardUtil;
import cn.mitano.newsdigest.ui.util.LoadingUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.view.NetWorkErrorView;
import cn.mitano.newsdigest.ui.view.ReportPopView;
import cn.mitano.newsdigest.ui.view.TitleBar;
import cn.mitano.newsdigest.ui.widget.ShowCertificationDialog;
import cn.mitano.newsdigest.ui.widget.ShowLoginDialogActivity;
import cn.mitano.newsdigest.ui.widget.rfview.AnimRFRecyclerView;
import cn.mitano.newsdigest.ui.widget.rfview.manager.AnimRFLinearLayoutManager;

import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Views are bound by id through the annotations below and are filled in before initActions runs.
 */
public class CommentListActivity extends BaseTintActivity implements View.OnClickListener {

    @BindView(R.id.comment_list)
    AnimRFRecyclerView rfRecyclerView;
    @BindView(R.id.send_comment)
    RelativeLayout commentLayout;
    @BindView(R.id.cencel)
    TextView cencel;
    @BindView(R.id.send)
    TextView send;
    @BindView(R.id.comment)
    EditText commentEdit;
    @BindView(R.id.add_comment)
    TextView addComment;
    @BindView(R.id.layout_root)
    RelativeLayout rootLayout;


    @BindView(R.id.container)
    RelativeLayout container;
    @BindView(R.id.title_view)
    TitleBar titleBar;

    @BindView(R.id.no_data)
    RelativeLayout noData;

    @BindView(R.id.error_view)
    NetWorkErrorView errorView;

    @BindView(R.id.text_no_comment)
    TextView noCommentText;

    @BindView(R.id.text_comment_title)
    TextView commentTitleText;

    @BindView(R.id.img_no_data_icon)
    ImageView noDataIcon;
    private View footerView;
    private CommentAdapter adapter;

    private NewsListData.NewsItemData data;
    /**
     * Holds a JSON object string with the article's id, share url, share image and share title; it
     * stays empty when no "data" extra was passed.
     */
    private String imageUrl = "";
    /**
     * Starts true; once it is false, loadMore hides the loading overlay right after sending the
     * request instead of hiding the error view.
     */
    private boolean isShowBackLoading = true;
    private CommentSoure commentSoure;
    LoadingUtil loadingUtil;
    /**
     * One of the TYPE_ constants below; it defaults to TYPE_ARTICLE (1) when the intent carries no
     * "type" extra.
     */
    public int type = 1;

    /**
     * Intent extra key under which the list type is passed.
     */
    public static String TYPE = "type";

    public static int TYPE_ARTICLE = 1;
    public static int TYPE_MY = 2;
    public static int TYPE_ASK = 3;
    public static int TYPE_REPLAY_ASK = 4;
    public static int TYPE_REPLAY_COMENT = 5;
    public static int TYPE_TOPIC = -100;

    /**
     * Page number for the next getCommentList call. It starts at 0 and is incremented after each
     * successful response, except when page 0 comes back empty.
     */
    private int pageindex = 0;
    /**
     * Sent as the request's "type" field: 2 for a top-level comment from the add-comment button,
     * otherwise the value handed over by the adapter's reply callback.
     */
    private int replyType;
    /**
     * Adapter index at which a comment returned by the server is inserted.
     */
    private int insertPosition = 0;
    private ShowCertificationDialog showCertificationDialog;
    /**
     * The comment being replied to, taken from the intent for the reply types or set when a reply
     * is tapped; comment() reads its ids.
     */
    private CommentListModel.CommentItemModel replyModel;

    public static final String REPLY_MODEL = "replyModel";
    private ReportPopView reportPopView;

    @Override
    public int getContentLayoutId() {
        return R.layout.layout_commnet_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        type = getIntent().getIntExtra(TYPE, TYPE_ARTICLE);
        data = (NewsListData.NewsItemData) getIntent().getSerializableExtra("data");
        // The reply target is only read from the extras for the two reply types; other types leave
        // replyModel null until a reply is tapped.
        if (type == TYPE_REPLAY_ASK || type == TYPE_REPLAY_COMENT) {
            if (getIntent().getExtras() != null) {
                replyModel = (CommentListModel.CommentItemModel) getIntent().getExtras().get(REPLY_MODEL);
            }
        }
        // Without a "data" extra, imageUrl keeps its empty default and the adapter receives null.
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
        // Must be created here because initActions attaches listeners to it and hands it to the
        // recycler view.
        adapter = new CommentAdapter(this, data, type);
        loadingUtil = LoadingUtil.getInstance();
        loadingUtil.initLoading(this);
        showCertificationDialog = new ShowCertificationDialog(this, R.style.my_dialog);
        commentSoure = new CommentSoure(this);
        reportPopView = new ReportPopView(this);
    }

    @Override
    public void initView() {

        // Inflated without a parent view, so the layout params from the footer's root are not
        // applied here.
        footerView = LayoutInflater.from(this).inflate(R.layout.footer_view, null);

    }

    @Override
    public void initActions() {

        // Title and empty state depend on the list type: the user's own list hides the add-comment
        // button and swaps the empty icon and text, the article list gets its own title, and every
        // other type gets the reply-list title.
        if (type == TYPE_MY) {
            titleBar.setTitle(getString(R.string.my_comment));
            addComment.setVisibility(View.GONE);
            noDataIcon.setImageResource(R.drawable.user_no_comment_icon);
            noCommentText.setText(getString(R.string.no_comment));
        } else if (type == TYPE_ARTICLE) {
            titleBar.setTitle(getString(R.string.comment_list_title));
        } else {
            titleBar.setTitle(getString(R.string.comment_replay_list));
        }
        commentTitleText.setText(getString(R.string.comment_hint));
        commentEdit.setFocusable(true);
        commentEdit.setFocusableInTouchMode(true);
        // INVISIBLE hides the input panel but keeps its layout space; the cancel button uses GONE
        // instead.
        commentLayout.setVisibility(View.INVISIBLE);
        addComment.setOnClickListener(this);
        cencel.setOnClickListener(this);
        send.setOnClickListener(this);
        // A reply tap stores the target, its position and the reply type for comment(). If the
        // input panel is already open, the tap only hides the keyboard and leaves the panel shown.
        adapter.setItemListener(new CommentAdapter.OnItemListener() {
            @Override
            public void onReplyClick(CommentListModel.CommentItemModel model, int potision, int type) {
                replyType = type;
                insertPosition = potision;
                replyModel = model;
                if (commentLayout.getVisibility() == View.VISIBLE) {
                    KeyBoardUtil.hideSoftKeyboard(CommentListActivity.this);
                } else {
                    String userName = "";
                    if (model.getUser() != null) {
                        userName = model.getUser().getUserName();
                    }
                    commentEdit.setHint(getString(R.string.text_replay) + userName);
                    commentLayout.setVisibility(View.VISIBLE);
                    commentEdit.requestFocus();
                    KeyBoardUtil.showSoftKeyboard(CommentListActivity.this);
                }
            }

            @Override
            public void onZanClick(CommentListModel.CommentItemModel model) {

            }

            @Override
            public void onReportClick(CommentListModel.CommentItemModel model) {
                reportPopView.setData(model);
                reportPopView.showAtLocation(rootLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // Load-more stays off until the first successful page reports whether more pages exist.
        rfRecyclerView.setCanLoadMore(false);
        rfRecyclerView.setCan(false);
        rfRecyclerView.setLayoutManager(new AnimRFLinearLayoutManager(this));
        rfRecyclerView.setAdapter(adapter);
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only changes the send button's colour; any single character turns it dark, but
                // comment() still rejects text shorter than 2 characters after trimming.
                if (s.length() >= 1) {
                    send.setTextColor(Color.parseColor("#333333"));
                } else {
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
                // Setting the flag to false before loadMore makes loadMore hide this overlay again
                // as soon as the request has been sent.
                loadingUtil.showLoading(CommentListActivity.this);
                isShowBackLoading = false;
                loadMore();
            }
        });
        rfRecyclerView.setRefresh(false);
        // First page request; pageindex is still 0 here, so a successful response replaces the
        // adapter's list.
        loadingUtil.showLoading(this);
        errorView.showLoading();
        loadMore();
        setPadding();
        // Right-aligns the add-comment prompt when the stored language is "ar".
        if (SettingUtil.getLanguage(this).equals("ar")) {
            addComment.setGravity(Gravity.RIGHT);
        }
        // The report popup drives the same shared loading overlay while it works.
        reportPopView.setCallBack(new ReportPopView.CallBack() {
            @Override
            public void showLoading() {
                loadingUtil.showLoading(CommentListActivity.this);
            }

            @Override
            public void hideLoading() {
                loadingUtil.hideLoading();
            }
        });

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reopens the keyboard after returning to the screen if the input panel was left open.
        if (commentLayout.getVisibility() == View.VISIBLE) {
            KeyBoardUtil.showSoftKeyboard(this);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_comment:
                // A plain comment from the button uses type 2 and is inserted at the top of the
                // list (index 0).
                replyType = 2;
                insertPosition = 0;
                if (adapter.getList() != null && replyType == TYPE_REPLAY_ASK) {

                    for (int i = 0; i < adapter.getList().size(); i++) {
                        CommentListModel.CommentItemModel model = adapter.getList().get(i);
                        if (model.getType() == 4 || model.getType() == 5) {
                            insertPosition = i + 1;
                        }
                    }
                }
                // Clears any "reply to" hint left behind by an earlier reply tap.
                commentEdit.setHint("");
                commentLayout.setVisibility(View.VISIBLE);
                commentEdit.requestFocus();
                KeyBoardUtil.showSoftKeyboard(this);
                break;
            case R.id.cencel:
                commentEdit.setHint("");
                KeyBoardUtil.hideSoftKeyboard(this);
                // GONE, unlike the INVISIBLE used on success, also releases the panel's layout
                // space.
                commentLayout.setVisibility(View.GONE);
                break;
            case R.id.send:
                comment();
                break;
        }
    }

    /**
     * Posts the text in the input field. It stops early when the user is not logged in or not
     * verified, since each check opens its own dialog. On success it inserts the returned item,
     * closes the input panel and reports statistics.
     */
    private void comment() {
        if (!isLogin()) {
            return;
        }
        if (!isVerified()) {
            return;
        }
        // Requires at least 2 characters after trimming; for example, " a " trims to "a" of length
        // 1 and only shows a toast.
        if (TextUtils.isEmpty(commentEdit.getText().toString().trim()) || commentEdit.getText().toString().trim().length() < 2) {
            Toast.makeText(this, getString(R.string.text_no_comment), Toast.LENGTH_SHORT).show();
            return;
        }
        loadingUtil.showLoading(this);
        HashMap<String, String> reqMap = new HashMap<>();
        reqMap.put("articleId", data.getArticleId());
        // The article title falls back to the share title; if both are empty, no "articleTitle"
        // key is sent.
        if (!TextUtils.isEmpty(data.getTitle())) {
            reqMap.put("articleTitle", data.getTitle());
        } else if (!TextUtils.isEmpty(data.getShareTitle())) {
            reqMap.put("articleTitle", data.getShareTitle());
        }

        // menuId always has a value: the item's menu id, or a fixed literal when that id is empty.
        if (!TextUtils.isEmpty(data.getMenuId())) {
            reqMap.put("menuId", data.getMenuId());
        } else {
            reqMap.put("menuId", "未知");
        }
        // The content is sent untrimmed, as typed, even though the length check above used the
        // trimmed text.
        reqMap.put("content", commentEdit.getText().toString());
        reqMap.put("articleId", data.getArticleId());
        reqMap.put("type", replyType + "");
        if (!TextUtils.isEmpty(data.getMenuTitle())) {
            reqMap.put("menuName", data.getMenuTitle());
        } else if (!TextUtils.isEmpty(data.getColumnName())) {
            reqMap.put("menuName", data.getColumnName());
        }
        // The whole news item is serialized with Gson and sent under "extra".
        reqMap.put("extra", new Gson().toJson(data));
        // Reply fields are added for reply types 3 or 4, or when the screen itself is a reply
        // list. mainCommentId is the thread root: the target's own mainCommentId, or the target's
        // id when that is empty. For example, replying to top-level comment "c1" sends
        // commentId=c1 and mainCommentId=c1.
        if (replyType == 3 || replyType == 4 || type == TYPE_REPLAY_ASK || type == TYPE_REPLAY_COMENT) {
            reqMap.put("targetUserId", replyModel.getUserId());
            reqMap.put("commentId", replyModel.get_id());
            if (!TextUtils.isEmpty(replyModel.getMainCommentId())) {
                reqMap.put("mainCommentId", replyModel.getMainCommentId());
            } else {
                reqMap.put("mainCommentId", replyModel.get_id());
            }
        }
        commentSoure.submitComment(reqMap, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {
                loadingUtil.hideLoading();
                commentEdit.setText("");
                Toast.makeText(CommentListActivity.this, getString(R.string.comment_success), Toast.LENGTH_SHORT).show();
                // The success payload is taken to be a single CommentItemModel, the comment just
                // created.
                CommentListModel.CommentItemModel model = (CommentListModel.CommentItemModel) data;

                // Inserts at the index chosen by the reply tap or the add button and notifies the
                // same index, so the adapter and the view stay in step.
                adapter.addOne(insertPosition, model);
                rfRecyclerView.getAdapter().notifyItemInserted(insertPosition);
                noData.setVisibility(View.GONE);
                commentEdit.setHint("");
                commentLayout.setVisibility(View.INVISIBLE);
                KeyBoardUtil.hideSoftKeyboard(CommentListActivity.this);
                isShowBackLoading = false;
                // Scrolls to the top even when the comment was inserted lower down as a reply.
                rfRecyclerView.scrollToPosition(0);
                CommentListModel.CommentItemModel commentItemModel = (CommentListModel.CommentItemModel) data;
                commentStatics(commentItemModel.get_id(), commentItemModel.getContent());
            }

            @Override
            public void onError(ErrorConnectModel error) {

                // On failure the text and the open panel are kept so the user can retry.
                loadingUtil.hideLoading();
                Toast.makeText(CommentListActivity.this, error.getMessage(), Toast.LENGTH_SHORT).show();

            }
        });
    }

    /**
     * 上啦刷新
     */
    public void loadMore() {
        // The article id is sent only for the article type and the reply id only for the reply
        // types; any other type sends empty strings for both.
        String artileId = "";
        if (type == TYPE_ARTICLE && data != null) {
            artileId = data.getArticleId();
        }
        String replyId = "";
        if ((type == TYPE_REPLAY_COMENT || type == TYPE_REPLAY_ASK) && replyModel != null) {
            replyId = replyModel.get_id();
        }
        commentSoure.getCommentList(type, replyId, artileId, "all", pageindex, new NetWorkCallBack() {
            @Override
            public void onSuccess(Object data) {

                loadingUtil.hideLoading();
                errorView.setVisibility(View.GONE);
                if (isShowBackLoading) {
                }
                CommentListModel model = (CommentListModel) data;
                // An empty first page shows the empty state and leaves pageindex at 0, so the next
                // call asks for page 0 again.
                if (pageindex == 0 && (model.getCommentList() == null || model.getCommentList().size() == 0)) {
                    noData.setVisibility(View.VISIBLE);
                } else {
                    noData.setVisibility(View.GONE);
                    // For the user's own list, every item's type is set to 0 before it reaches the
                    // adapter.
                    if (type == TYPE_MY) {
                        for (int position = 0; position < model.getCommentList().size(); position++) {
                            model.getCommentList().get(position).setType(0);
                        }
                    }
                    // Page 0 replaces the adapter's list; later pages append to it.
                    if (pageindex == 0) {
                        adapter.refresh(model.getCommentList());
                    } else {
                        adapter.addList(model.getCommentList());
                    }
                    pageindex++;
                    rfRecyclerView.loadMoreComplete();
                    rfRecyclerView.setRefresh(false);
                    rfRecyclerView.getAdapter().notifyDataSetChanged();
                    // The server's hasMore flag alone decides whether the recycler keeps offering
                    // load-more.
                    if (!model.isHasMore()) {
                        rfRecyclerView.setCanLoadMore(false);
                    } else {
                        rfRecyclerView.setCanLoadMore(true);
                    }
                }
            }

            @Override
            public void onError(ErrorConnectModel error) {

                loadingUtil.hideLoading();
                // A failure on the first page shows the empty state; a failure on a later page
                // only ends the load-more spinner, and pageindex is unchanged so the same page is
                // requested again.
                if (pageindex == 0) {
                    noData.setVisibility(View.VISIBLE);
                }
                rfRecyclerView.loadMoreComplete();
            }
        });
        // These lines run as soon as getCommentList returns, not inside the callbacks.
        noData.setVisibility(View.GONE);
        if (isShowBackLoading) {
            errorView.setVisibility(View.GONE);
        } else {
            loadingUtil.hideLoading();
        }
    }

    /**
     * Returns false and opens the login dialog when no user id is stored; comment() stops on
     * false.
     */
    private boolean isLogin() {
        boolean hasUserId = true;
        String userId = LoginSharedpreferences.getUserId(this);
        if (TextUtils.isEmpty(userId)) {
            hasUserId = false;
            ShowLoginDialogActivity.start(this);
        }
        return hasUserId;
    }

    /**
     * Returns false and shows the certification dialog when the stored verified flag is false.
     */
    private boolean isVerified() {
        boolean isVerified = true;
        boolean verified = LoginSharedpreferences.getVerified(this);
        if (!verified) {
            isVerified = false;
            showCertificationDialog.show();
        }
        return isVerified;
    }

    /**
     * Gives the container a 25dp top margin on KitKat and later, and no top margin on older
     * versions.
     */
    private void setPadding() {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.topMargin = PhoneUtil.dip2px(this, 25);
        } else {
            params.topMargin = 0;
        }
        container.setLayoutParams(params);
    }

    /**
     * Builds and sends a statistics record for a newly posted comment. newsType is "live" for the
     * ask and reply types and "common" otherwise, and openAction is "push" when the item came from
     * a push. An empty menu name is looked up in the stored subscription data by menu id.
     */
    private void commentStatics(String commentId, String commentContent) {
        CommentStaticticsModel model = new CommentStaticticsModel();
        model.newsId = data.getArticleId();
        model.newsTitle = data.getTitle();
        if (type == TYPE_ASK || type == TYPE_REPLAY_ASK || type == TYPE_REPLAY_COMENT) {
            model.newsType = "live";
        } else {
            model.newsType = "common";
        }
        model.newsLanguage = SettingUtil.getLanguage(this);
        model.referce = "";
        if (data != null && data.isFromPush) {
            model.openAction = "push";
        } else {
            model.openAction = "menu";
        }
        model.commentId = commentId;
        model.commentContent = commentContent;
        model.cMenuId = data.getMenuId();
        model.cMenuName = data.getMenuName();
        if (TextUtils.isEmpty(model.cMenuName)) {
            SubscribeData.SubscribeItemData subscribeItemData = SubscribeUtil.getItemData(this, model.cMenuId);
            if (subscribeItemData != null) {
                model.cMenuName = subscribeItemData.getTitle();
            }
        }
        StatisticsSource.getInstance(this).commentStatictics(model);
    }


}
