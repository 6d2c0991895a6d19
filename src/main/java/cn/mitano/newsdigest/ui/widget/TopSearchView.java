/*
 * A static search bar with the same text box, clear button and keyboard search handling as the
 * animated bar, but no width animation. Tapping cancel finishes the host Activity with the search
 * transition animations instead of collapsing anything. The container is pushed below the status
 * bar on KitKat and later. The context must be an Activity, because it is cast both in init and in
 * the cancel handler.
 */
package cn.mitano.newsdigest.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.util.KeyBoardUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.util.ToastUtil;

public class TopSearchView extends FrameLayout {
    /**
     * While null, a search action is consumed but does nothing, and the keyboard stays open.
     */
    OnSearchListener onSearchListener;
    private RelativeLayout container;
    private Activity mContext;
    private EditText edit;
    private ImageView delete;
    private TextView cancel;
    private RelativeLayout rlSearchBox;

    private int stateWidth = 0;
    private int endWdith = 0;

    /**
     * Status bar height in pixels, used by setPadd as the container's top margin.
     */
    int paddingHeight;

    public TopSearchView(Context context) {
        super(context);
        init(context);
    }

    public TopSearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TopSearchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Throws ClassCastException when the view is built with any context that is not an
        // Activity.
        mContext = (Activity) context;
        LayoutInflater inflater = LayoutInflater.from(context);
        // Uses a different layout from the animated bar; attaching to this view lets findViewById
        // on this reach its children.
        inflater.inflate(R.layout.layout_view_topsearch, this, true);
        container = (RelativeLayout) findViewById(R.id.container);
        paddingHeight = PhoneUtil.getStatusBarHeight(mContext);
        rlSearchBox = (RelativeLayout) findViewById(R.id.rl_search_box);

        delete = (ImageView) findViewById(R.id.delete);
        cancel = (TextView) findViewById(R.id.cancel);
        edit = (EditText) findViewById(R.id.edit);
        Editable etext = edit.getText();
        edit.setSelection(etext.length());
        delete.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                edit.setText("");
            }
        });
        // overridePendingTransition must come right after finish for the given exit animations to
        // replace the default ones.
        cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity) context).finish();
                ((Activity) context).overridePendingTransition(R.anim.anim_search_in, R.anim.anim_search_out);
            }
        });
        // A search action with text goes to the listener, which also hides the keyboard; with no
        // text it shows a toast. Only the search action returns true.
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    if (edit.getText().length() > 0) {
                        if (onSearchListener != null) {
                            onSearchListener.onSearch(edit.getText().toString());
                            KeyBoardUtil.hideSoftKeyboard(mContext);
                        }
                    } else {
                        ToastUtil.showToast(mContext.getString(R.string.search_no_content));
                    }
                    return true;
                }
                return false;
            }
        });

        setPadd();
    }


    /**
     * The container is a RelativeLayout, but its params are cast to LinearLayout.LayoutParams, so
     * its parent in the layout must be a LinearLayout.
     */
    private void setPadd() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            params.topMargin = paddingHeight;
        } else {
            params.topMargin = 0;
        }
        container.setLayoutParams(params);
    }


    /**
     * Sets the text and places the cursor at its end so typing continues after it.
     */
    public void showSearch(String text) {
        edit.setText(text);
        Editable etext = edit.getText();
        edit.setSelection(etext.length());
    }

    public String getText() {
        if (edit != null) {
            return edit.getText().toString();
        } else {
            return null;
        }
    }

    public void setSearchBoxBg(int resId) {
        rlSearchBox.setBackgroundResource(resId);
    }

    public void setOnSearchListener(OnSearchListener onSearchListener) {
        this.onSearchListener = onSearchListener;
    }

    /**
     * Color 0 clears the container background, leaving white cancel and edit text.
     */
    public void setZhSearch() {
        container.setBackgroundColor(0);
        cancel.setTextColor(mContext.getResources().getColor(R.color.white));
        edit.setTextColor(mContext.getResources().getColor(R.color.white));
    }

    public void setContent(String text) {
        edit.setText(text);
    }

    /**
     * A separate type from TopSearchAnimView.OnSearchListener; a listener for one cannot be passed
     * to the other.
     */
    public interface OnSearchListener {
        public void onSearch(String msg);
    }
}
