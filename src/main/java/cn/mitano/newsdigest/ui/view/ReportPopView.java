/*
 * Shows a full-screen popup for reporting either a comment or an article, with two ways to submit.
 * The user can pick a reason from a list, which is loaded from a raw JSON resource chosen by the
 * language setting, or type a free-text reason. The constructors run initData, initViews and
 * initActions in that order: the views bind the adapter created in initData, and the listeners
 * need the views found in initViews. Both submit paths build a string map, send it through
 * CommentSoure.submitReport, and wrap the request in the host's loading hooks. On success each
 * path clears the selection and dismisses the popup.
 */
package cn.mitano.newsdigest.ui.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.callback.NetWorkCallBack;
import cn.mitano.newsdigest.net.data.ErrorConnectModel;
import cn.mitano.newsdigest.ui.adapter.CommentReportAdapter;
import cn.mitano.newsdigest.ui.data.CommentListModel;
import cn.mitano.newsdigest.ui.data.CommentReportListModel;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.model.CommentReportItemModel;
import cn.mitano.newsdigest.ui.model.CommentSoure;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.KeyBoardUtil;
import cn.mitano.newsdigest.ui.util.ResourceUtil;

import com.google.gson.Gson;

import java.util.HashMap;

public class ReportPopView extends PopupWindow{

    /**
     * Target when reporting a comment. Both submit paths check it before newsItemData, so it wins
     * when both are set.
     */
    private CommentListModel.CommentItemModel commentItemModel;
    /**
     * Target when reporting an article. It is read only when commentItemModel is null.
     */
    private NewsListData.NewsItemData newsItemData;
    private Context mContext;
    private Button reportBtn;
    /**
     * A tappable field rather than an input: tapping it opens the free-text panel, and its current
     * text is sent as reportContent by the list-based submit.
     */
    private TextView reportEdit;
    private EditText commentEdit;
    private RecyclerView recyclerView;
    private CommentReportAdapter commentReportAdapter;
    TextView cancelText;
    TextView sendText;
    RelativeLayout rootLayout;
    /**
     * Free-text entry panel. Tapping reportEdit shows it; cancel, a tap on the root, or a
     * successful send hides it.
     */
    RelativeLayout commentLayout;
    private CommentSoure soure;
    /**
     * Optional host hooks for a loading indicator. Every use is null-checked, so leaving it unset
     * only skips the indicator.
     */
    public CallBack callBack;

    public ReportPopView(Context context) {
        super(context);
        mContext = context;

        initData();
        initViews();
        initActions();
    }

    public ReportPopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initData();
        initViews();
        initActions();
    }

    public ReportPopView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context,attrs,defStyleAttr);
        mContext = context;

        initData();
        initViews();
        initActions();
    }

    private void initData() {
        commentReportAdapter = new CommentReportAdapter(mContext);
        soure = new CommentSoure(mContext);
    }

    private void initViews() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_pop_comment_report,null);
        setContentView(view);
        // PopupWindow on older platform versions only dismisses on outside touch or back when a
        // background drawable is set, so an empty one is supplied here.
        setBackgroundDrawable(new BitmapDrawable());
        setTouchable(true);
        setOutsideTouchable(true);
        setFocusable(true);
        // Lets the soft keyboard open for commentEdit inside the focusable popup, panning the
        // content rather than resizing it.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        // Match-parent size makes rootLayout cover the whole window, which is what lets its click
        // listener act as tap-to-dismiss.
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        // Lets the RecyclerView measure itself to its content height inside the popup's layout.
        manager.setAutoMeasureEnabled(true);

        reportBtn = (Button) view.findViewById(R.id.btn_submit);
        reportEdit = (TextView) view.findViewById(R.id.edit_content);
        commentEdit = (EditText) view.findViewById(R.id.comment);
        cancelText = (TextView) view.findViewById(R.id.cencel);
        sendText = (TextView) view.findViewById(R.id.send);
        rootLayout = (RelativeLayout) view.findViewById(R.id.layout_root);
        commentLayout = (RelativeLayout) view.findViewById(R.id.send_comment);

        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerview);

        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(commentReportAdapter);
    }

    private void initActions() {
        commentReportAdapter.setCallback(new CommentReportAdapter.Callback() {
            // Called by the adapter after the selection changes. The submit button turns
            // white-on-active only while a reason is selected, and the full refresh redraws the
            // selection marks.
            @Override
            public void onRefresh() {
                if (commentReportAdapter.getSelectModel() == null) {
                    reportBtn.setBackgroundResource(R.drawable.tijiao_report_no);
                    reportBtn.setTextColor(0xff9f9f9f);
                } else {
                    reportBtn.setBackgroundResource(R.drawable.tijiao_report_yes);
                    reportBtn.setTextColor(0xffffffff);
                }
                commentReportAdapter.notifyDataSetChanged();
            }
        });

        reportBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no reason selected the click does nothing; the grey button stays clickable
                // but sends no request.
                CommentReportItemModel model = commentReportAdapter.getSelectModel();
                if (model != null) {
                    HashMap<String,String> maps = new HashMap<>();
                    // Comment target: entityId is added only when the id is non-empty, and
                    // entityTitle is always blank. If neither target is set, the map carries only
                    // appId, reportContent and reportType.
                    if (commentItemModel!= null) {
                        if (!TextUtils.isEmpty(commentItemModel.get_id())) {
                            maps.put("entityId",commentItemModel.get_id());
                        }
                        maps.put("entityType","comment");
                        maps.put("entityTitle","");
                    }
                    else if (newsItemData != null) {
                        // Article target: the title falls back to an empty string, so entityTitle
                        // is always present for articles.
                        maps.put("entityId",newsItemData.getArticleId());
                        maps.put("entityType","article");
                        if (!TextUtils.isEmpty(newsItemData.getTitle())) {
                            maps.put("entityTitle",newsItemData.getTitle());
                        }
                        else {
                            maps.put("entityTitle","");
                        }
                    }
                    maps.put("appId", "chinaApp");
                    maps.put("reportContent",reportEdit.getText().toString());
                    maps.put("reportType",model.reportType);
                    // showLoading is paired with hideLoading in both onSuccess and onError, so the
                    // indicator is cleared whatever the outcome.
                    if (callBack != null) {
                        callBack.showLoading();
                    }
                    soure.submitReport(maps, new NetWorkCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            if (callBack != null) {
                                callBack.hideLoading();
                            }
                            CommentReportItemModel commentReportItemModel = (CommentReportItemModel) data;
                            Toast.makeText(mContext,mContext.getString(R.string.feedback_success),Toast.LENGTH_SHORT).show();
                            // Clearing the selection and greying the button before dismiss means
                            // the next showing of this same instance starts with nothing chosen.
                            commentReportAdapter.setNoselect();
                            reportBtn.setBackgroundResource(R.drawable.tijiao_report_no);
                            reportBtn.setTextColor(0xff9f9f9f);
                            dismiss();
                        }

                        @Override
                        public void onError(ErrorConnectModel error) {
                            // On failure the popup stays open with the selection kept, so the user
                            // can retry.
                            Toast.makeText(mContext,error.getMessage(),Toast.LENGTH_SHORT).show();
                            if (callBack != null) {
                                callBack.hideLoading();
                            }
                        }
                    });
                }
            }
        });

        reportEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Old text is cleared each time the panel opens. The keyboard call is posted 200
                // ms later rather than made directly, so it runs after the panel has become
                // visible, and focus is requested again then. mContext must be an Activity here or
                // the cast throws.
                commentEdit.setText("");
                commentLayout.setVisibility(View.VISIBLE);
                commentEdit.requestFocus();

                commentEdit.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        KeyBoardUtil.showSoftKeyboard(commentEdit, (Activity)mContext);
                        commentEdit.requestFocus();
                    }
                },200);
            }
        });

        sendText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // TextUtils.isEmpty only checks for zero length, so whitespace-only text passes
                // and is sent.
                if (TextUtils.isEmpty(commentEdit.getText().toString())){
                    Toast.makeText(mContext,mContext.getString(R.string.text_hint_report_content),Toast.LENGTH_SHORT).show();
                }else {
                    HashMap<String,String> maps = new HashMap<>();
                    if (commentItemModel!= null) {
                        if (!TextUtils.isEmpty(commentItemModel.get_id())) {
                            maps.put("entityId",commentItemModel.get_id());
                        }
                        maps.put("entityType","comment");
                        maps.put("entityTitle","");
                    }
                    else if (newsItemData != null) {
                        maps.put("entityId",newsItemData.getArticleId());
                        maps.put("entityType","article");
                        if (!TextUtils.isEmpty(newsItemData.getTitle())) {
                            maps.put("entityTitle",newsItemData.getTitle());
                        }
                        else {
                            maps.put("entityTitle","");
                        }
                    }
                    maps.put("appId", "chinaApp");
                    maps.put("reportContent",commentEdit.getText().toString());
                    // Free-text reports always use reportType "7", whatever reason may be selected
                    // in the list.
                    maps.put("reportType","7");
                    if (callBack != null) {
                        callBack.showLoading();
                    }
                    soure.submitReport(maps, new NetWorkCallBack() {
                        @Override
                        public void onSuccess(Object data) {
                            if (callBack != null) {
                                callBack.hideLoading();
                            }
                            CommentReportItemModel commentReportItemModel = (CommentReportItemModel) data;
                            // Besides closing the panel and keyboard, a free-text success also
                            // resets the list selection, since the whole popup is dismissed.
                            commentEdit.setText("");
                            //隐藏软键盘
                            KeyBoardUtil.hideSoftKeyboard((Activity) mContext);
                            commentLayout.setVisibility(View.GONE);
                            Toast.makeText(mContext,mContext.getString(R.string.feedback_success),Toast.LENGTH_SHORT).show();
                            commentReportAdapter.setNoselect();
                            reportBtn.setBackgroundResource(R.drawable.tijiao_report_no);
                            reportBtn.setTextColor(0xff9f9f9f);
                            dismiss();
                        }

                        @Override
                        public void onError(ErrorConnectModel error) {
                            Toast.makeText(mContext,error.getMessage(),Toast.LENGTH_SHORT).show();
                            if (callBack != null) {
                                callBack.hideLoading();
                            }
                        }
                    });
                }
            }
        });

        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel closes only the text panel; the popup and any list selection stay.
                commentEdit.setText("");
                //隐藏软键盘
                KeyBoardUtil.hideSoftKeyboard((Activity) mContext);
                commentLayout.setVisibility(View.GONE);
            }
        });

        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A root tap closes the panel, the keyboard and the popup together, discarding any
                // typed text.
                commentEdit.setText("");
                KeyBoardUtil.hideSoftKeyboard((Activity) mContext);
                commentLayout.setVisibility(View.GONE);
                dismiss();
            }
        });

        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Only changes the colour of the send label: dark once any character is typed,
                // grey when empty. The send handler still checks emptiness itself.
                if (s.length() >= 1) {
                    sendText.setTextColor(Color.parseColor("#333333"));
                }
                else {
                    sendText.setTextColor(Color.parseColor("#9b9b9b"));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        // Language setting → raw resource id → JSON text → Gson model → adapter rows. This runs
        // once per instance, so a later language change does not reload the list for a popup that
        // already exists.
        String str = ResourceUtil.getInstance(mContext).readTextFileFromRawResourceId(mContext,getDefaultId(SettingUtil.getLanguage(mContext)));
        CommentReportListModel json = new Gson().fromJson(str, CommentReportListModel.class);
        commentReportAdapter.refresh(json.getList());
    }

    /**
     * Neither setter refreshes anything; the targets are read only when a submit is clicked.
     */
    public void setData(CommentListModel.CommentItemModel commentItemModel){
        this.commentItemModel = commentItemModel;
    }

    public void setData(NewsListData.NewsItemData newsItemData){
        this.newsItemData = newsItemData;
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack{
        void showLoading();
        void hideLoading();
    }

    /**
     * Maps a language code to its raw reason list, with unmatched codes falling back to the
     * Chinese list. For example "ru" gives report_list_ru, while "it" matches no case and keeps
     * report_list_zh. A null language makes the string switch throw.
     */
    private int getDefaultId(String language) {
        int id = R.raw.report_list_zh;
        switch (language) {
            case "en":
                id = R.raw.report_list_en;
                break;
            case "zh":
                id = R.raw.report_list_zh;
                break;
            case "fr":
                id = R.raw.report_list_fr;
                break;
            case "sp":
                id = R.raw.report_list_es;
                break;
            case "ja":
                id = R.raw.report_list_ja;
                break;
            case "ru":
                id = R.raw.report_list_ru;
                break;
            case "ko":
                id = R.raw.report_list_ko;
                break;
            case "ge":
                id = R.raw.report_list_de;
                break;
            case "ar":
                id = R.raw.report_list_ar;
                break;
        }
        return id;
    }

}
