/*
 * Clickable view that inflates view_more_sub by filling BaseView's initData, initViews and
 * initActions hooks. A tap anywhere on it first calls the optional CallBack.goSub and then opens
 * MoreSubsubscriptionActivity.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.activity.MoreSubsubscriptionActivity;

public class MoreSubView extends BaseView {


    public MoreSubView(Context context) {
        super(context);

    }

    public MoreSubView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MoreSubView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void initData() {


    }

    @Override
    protected void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.view_more_sub, MoreSubView.this, true);
    }

    @Override
    protected void initActions() {
        // The activity opens whether or not a callback is set, and only after goSub has returned.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(callBack != null) {
                    callBack.goSub();
                }
                goMoreSubActivity();
            }
        });
    }

    public CallBack callBack;

    public interface CallBack {
        void goSub();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void goMoreSubActivity() {
        // No FLAG_ACTIVITY_NEW_TASK is added, so mContext must be an Activity context for this
        // start to work.
        Intent intent = new Intent(mContext, MoreSubsubscriptionActivity.class);
        mContext.startActivity(intent);
    }
}
