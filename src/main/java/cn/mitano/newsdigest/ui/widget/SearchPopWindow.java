/*
 * A full-width search box shown as a dialog pinned to the top of the screen. Construction inflates
 * the layout, sets a top margin for the status bar on some API levels and wires the buttons.
 * Submitting non-empty text from the keyboard opens SearchResultActivity with the text and the
 * column id, then clears the field and closes the dialog. show() brings up the soft keyboard on
 * the input shortly after the dialog appears. setColumnId should be called before the user
 * submits, because the id is read from the field at that moment.
 */
package cn.mitano.newsdigest.ui.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.net.util.LogUtil;
import cn.mitano.newsdigest.ui.activity.SearchResultActivity;
import cn.mitano.newsdigest.ui.util.KeyBoardUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

/**
 * 搜索弹框
 */
public class SearchPopWindow extends Dialog {
    private Activity mContext;
    View parent;
    int paddingHeight;
    TextView cancel;
    EditText edit;
    ImageView gone;
    private View container;
    private String columnId;
    private boolean isXianChang = false;
    private ImageView ivCancel;

    public SearchPopWindow(final Activity context, View parent) {
        super(context, R.style.share_dialog);
        this.mContext = context;
        // Read once here; setPadd uses it as the top margin.
        paddingHeight = PhoneUtil.getStatusBarHeight(mContext);
        this.parent = parent;
        init();
    }

    private void init() {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View content = inflater.inflate(R.layout.layout_search_box, null);
        setContentView(content);
        container = content.findViewById(R.id.container);
        gone = (ImageView) content.findViewById(R.id.gone);
        edit = (EditText) content.findViewById(R.id.edit);
        cancel = (TextView) content.findViewById(R.id.cancel);
        ivCancel = (ImageView) content.findViewById(R.id.iv_cancel);
        // Runs after the views are found, because it needs container.
        setPadd();
        // 设置dialog宽度占满屏幕，高度自适应，位于顶部
        Window window = getWindow();
        // MATCH_PARENT width with TOP gravity makes the box span the top of the screen, with its
        // height following the content.
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.height = LinearLayout.LayoutParams.WRAP_CONTENT;
        lp.width = LinearLayout.LayoutParams.MATCH_PARENT;
        lp.gravity = Gravity.TOP;
        window.setAttributes(lp);
        gone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The cancel label acts in two steps: the first tap clears typed text, and a tap
                // on an empty field closes the dialog.
                if (!TextUtils.isEmpty(edit.getText().toString())) {
                    edit.setText("");
                } else {
                    dismiss();
                }
            }
        });
        ivCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                edit.setText("");
            }
        });
        edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LogUtil.LogDebug(">>>>>>>>>>>>actionId>>" + actionId);
                // Nearly every editor action, including none and unspecified, counts as submit, so
                // the search runs whatever the keyboard's action key says.
                if (actionId == EditorInfo.IME_ACTION_SEND
                        || actionId == EditorInfo.IME_ACTION_UNSPECIFIED
                        || actionId == EditorInfo.IME_ACTION_DONE
                        || actionId == EditorInfo.IME_ACTION_GO
                        || actionId == EditorInfo.IME_ACTION_NEXT
                        || actionId == EditorInfo.IME_ACTION_NONE
                        || actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // Empty input starts nothing but still returns true below, so the action is
                    // consumed and the dialog stays open.
                    if (edit.getText().length() > 0) {
                        try {
                            Intent intent = new Intent(mContext, SearchResultActivity.class);
                            intent.putExtra("columnId", columnId);
                            intent.putExtra("searchContent", edit.getText().toString());
                            mContext.startActivity(intent);
                        } catch (Exception e) {
                        }
                        // Whether or not the activity started, the field is cleared and the dialog
                        // dismissed.
                        edit.setText("");
                        dismiss();
                    }
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void show() {
        super.show();
        // Runs 200 ms after super.show(), so the dialog's window is already showing when the
        // keyboard is requested and the input takes focus.
        edit.postDelayed(new Runnable() {
            @Override
            public void run() {
                KeyBoardUtil.showSoftKeyboard(edit, mContext);
                edit.requestFocus();
            }
        }, 200);
    }

    private void setPadd() {
        LogUtil.LogDebug(">>>>>>>>>>" + paddingHeight);
        // The cast requires container to sit inside a LinearLayout in layout_search_box.
        LinearLayout.LayoutParams layoutparams = (LinearLayout.LayoutParams) container.getLayoutParams();
        // Only API 19 through 21 get the status-bar margin; every other level gets 0.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
            layoutparams.topMargin = paddingHeight;
        } else {
            layoutparams.topMargin = 0;
        }
        container.setLayoutParams(layoutparams);
    }

    public void setXianChang(boolean xianChang) {
        isXianChang = xianChang;
    }

    public void setColumnId(String columnId) {
        this.columnId = columnId;
        // Besides storing the id, this resets the hint and the cancel label from string resources.
        edit.setHint(mContext.getString(R.string.search_more));
        cancel.setText(mContext.getString(R.string.text_cancel));
    }
}
