/*
 * Provides a comment-entry panel for an article: making it visible focuses the text field and
 * opens the soft keyboard, the send view submits, and the cancel view hides everything. Sending
 * requires a stored user id, starting ShowLoginDialogActivity otherwise, then a verified flag,
 * showing the certification dialog otherwise, and then trimmed text of at least two characters.
 * The request map is built from the NewsItemData given to setmData, so that must be set before a
 * send. The host's CallBack hears of success and of cancel. The context is cast to Activity for
 * the keyboard calls, so it must be one.
 */
package cn.mitano.newsdigest.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.model.CommentSoure;
import cn.mitano.newsdigest.ui.sharedpreferences.LoginSharedpreferences;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.KeyBoardUtil;
import cn.mitano.newsdigest.ui.util.LoadingUtil;
import cn.mitano.newsdigest.ui.util.TouchUtil;

import com.google.gson.Gson;

import java.util.HashMap;

/**
 * 页面描述：评论提交view
 */

public class CommentView extends RelativeLayout {
    private TextView cencel;
    private TextView send;
    private EditText comment;
    private NewsListData.NewsItemData mData;
    private Context context;
    /**
     * Reset to 0 on creation, after cancel and after a successful send; setReplyId sets it.
     */
    private long replyId = 0;
    LoadingUtil loadingUtil;
    private TextView writeText;
    private ShowCertificationDialog showCertificationDialog;
    /**
     * 评论发送网络请求
     */
    private CommentSoure commentSoure;

    public CommentView(Context context) {
        super(context);
        initView(context);
        initAction();
    }

    public CommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAction();
    }

    public CommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAction();
    }

    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.layout_commnet, this, true);
        cencel = (TextView) findViewById(R.id.cencel);
        send = (TextView) findViewById(R.id.send);
        comment = (EditText) findViewById(R.id.comment);
        writeText = (TextView) findViewById(R.id.text_write_comment);

        replyId = 0;
        // Under the "ru" language setting the labels shrink to 12, 12 and 13 sp, because
        // setTextSize without a unit uses sp.
        if (SettingUtil.getLanguage(context).equals("ru")) {
            send.setTextSize(12);
            cencel.setTextSize(12);
            writeText.setTextSize(13);
        }
        commentSoure = new CommentSoure(context);
    }

    /**
     * Every show clears the hint, so setCommentHint only sticks when it is called after the panel
     * is made visible.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == VISIBLE) {
            comment.setHint("");
            comment.requestFocus();
            //调用系统输入法
            KeyBoardUtil.showSoftKeyboard((Activity) context);
        }
    }

    public void setCommentHint(final String hint) {
        comment.setHint(hint);
    }

    private void initAction() {
        loadingUtil = LoadingUtil.getInstance();
        loadingUtil.initLoading(context);
        showCertificationDialog = new ShowCertificationDialog(context, R.style.my_dialog);
        comment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Colors the send label by raw length, so a single space already switches it, even
                // though addComment will still reject that text.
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

        //发送评论
        send.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                addComment();
            }
        });

        //取消评论
        cencel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel resets the hint and replyId but leaves the typed text in the field, so
                // reopening shows the draft.
                KeyBoardUtil.hideSoftKeyboard((Activity) context);
                setVisibility(View.GONE);
                comment.setHint("");
                replyId = 0;
                if (callBack != null) {
                    callBack.hide(comment);
                }
            }
        });

        TouchUtil.createTouchDelegate(send, 40);
    }

    public void setmData(NewsListData.NewsItemData data) {
        this.mData = data;
    }

    /**
     * Lets the host hide the shared loading indicator from outside.
     */
    public void hideShow() {
        loadingUtil.hideLoading();
    }

    public void setReplyId(long id) {
        this.replyId = id;
    }

    public void addComment() {
        // The && evaluates isVerified only after isLogin passes, so a logged-out user sees the
        // login screen but not the certification dialog; each check shows its own prompt when it
        // fails.
        if (isLogin() && isVerified()) {//判断是否登陆和认证
            // Length is checked after trimming: " a " trims to "a" of length 1 and gets the
            // text_no_comment toast, while "ab" passes.
            if (!TextUtils.isEmpty(comment.getText().toString().trim()) && comment.getText().toString().trim().length() >= 2) {
                loadingUtil.showLoading(context);
                HashMap<String, String> reqMap = new HashMap<String, String>();
                reqMap.put("articleId", mData.getArticleId());
                // The title falls back from title to share title; if both are empty the
                // articleTitle key is left out.
                if (!TextUtils.isEmpty(mData.getTitle())) {
                    reqMap.put("articleTitle", mData.getTitle());
                } else if (!TextUtils.isEmpty(mData.getShareTitle())) {
                    reqMap.put("articleTitle", mData.getShareTitle());
                }

                if (!TextUtils.isEmpty(mData.getMenuId())) {
                    reqMap.put("menuId", mData.getMenuId());
                } else {
                    // A fixed placeholder string replaces an empty menu id, so menuId is always
                    // sent.
                    reqMap.put("menuId", "未知");
                }

                // The content is the untrimmed text, unlike the trimmed text used for the length
                // check.
                reqMap.put("content", comment.getText().toString());
                reqMap.put("articleId", mData.getArticleId());
                reqMap.put("type", "2");

                // menuName falls back from menu title to column name and is omitted when both are
                // empty.
                if (!TextUtils.isEmpty(mData.getMenuTitle())) {
                    reqMap.put("menuName", mData.getMenuTitle());
                } else if (!TextUtils.isEmpty(mData.getColumnName())) {
                    reqMap.put("menuName", mData.getColumnName());
                }
                // The whole item is also serialized to JSON with Gson under the extra key.
                reqMap.put("extra", new Gson().toJson(mData));
                commentSoure.submitComment(reqMap, new NetWorkCallBack() {
                    @Override
                    public void onSuccess(Object data) {
                        Toast.makeText(context, context.getString(R.string.comment_success), Toast.LENGTH_SHORT).show();
                        comment.setText("");
                        comment.setHint("");
                        replyId = 0;
                        loadingUtil.hideLoading();
                        if (callBack != null) {
                            callBack.success(data);
                        }
                    }

                    @Override
                    public void onError(ErrorConnectModel error) {
                        loadingUtil.hideLoading();
                        Toast.makeText(context, error.getMessage(), Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                Toast.makeText(context, context.getString(R.string.text_no_comment), Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 返回是否登陆
     *
     * @return
     */
    private boolean isLogin() {
        String userID = LoginSharedpreferences.getUserId(context);
        if (TextUtils.isEmpty(userID)) {
            ShowLoginDialogActivity.start(context);
            return false;
        } else {
            return true;
        }
    }

    /**
     * 返回用户是否认证
     *
     * @return
     */
    private boolean isVerified() {
        boolean isVerified = LoginSharedpreferences.getVerified(context);
        if (isVerified) {
            return true;
        } else {
            showCertificationDialog.show();
            return false;
        }
    }

    private CallBack callBack;

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void success(Object data);

        void hide(EditText editText);
    }
}
