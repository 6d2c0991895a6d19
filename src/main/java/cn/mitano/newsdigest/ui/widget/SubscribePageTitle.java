/*
 * A section header for the subscription page: a bold title, a tip that can be shown or removed,
 * and a func button whose label toggles between finish and edit-sort. The owner drives it through
 * the setters and supplies the func click handler. The view keeps no edit state of its own, so
 * callers pass the current mode each time.
 */
package cn.mitano.newsdigest.ui.widget;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;

public class SubscribePageTitle extends LinearLayout {
    private Context mContext;

    TextView mTextView;
    View line;
    TextView func;
    TextView tip;

    public SubscribePageTitle(Context context) {
        super(context);
        init(context);
    }

    public SubscribePageTitle(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SubscribePageTitle(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context mContext) {
        this.mContext = mContext;
        LayoutInflater.from(mContext).inflate(R.layout.view_subscribe_page_title, this, true);
        mTextView = (TextView) findViewById(R.id.title);
        line = findViewById(R.id.line);
        line.setLayerType(View.LAYER_TYPE_SOFTWARE, null);//使用软件绘制
        tip = (TextView) findViewById(R.id.tip);

        func = (TextView) findViewById(R.id.func);
        // Fake bold is drawn through the paint, so the title looks bold with whatever typeface the
        // layout gives it.
        TextPaint tp = mTextView.getPaint();
        tp.setFakeBoldText(true);  // 设置粗体
    }

    public void setTextViewText(String str) {
        mTextView.setText(str);
    }

    public void setFuncV(boolean isShow) {
        if (isShow) {
            tip.setVisibility(VISIBLE);
        } else {
            tip.setVisibility(GONE);
        }
    }

    public void setFuncText(boolean isEdit) {
        func.setVisibility(VISIBLE);
        // In edit mode the label is the finish text at 14 sp, otherwise the edit-sort text at 12
        // sp; either call makes func visible again after setEditGone.
        if (isEdit) {
            func.setTextSize(14);
            func.setText(getResources().getString(R.string.text_finish));
        } else {
            func.setTextSize(12);
            func.setText(getResources().getString(R.string.edit_sort));
        }
    }

    public void setEditGone() {
        func.setVisibility(GONE);
    }

    public void setFuncClick(OnClickListener clickListener) {
        func.setOnClickListener(clickListener);
    }
}
