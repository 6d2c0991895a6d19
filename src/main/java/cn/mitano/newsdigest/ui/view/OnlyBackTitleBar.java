/*
 * A title bar whose only control is a back button that finishes the hosting Activity, so the
 * Context passed in must be an Activity. init inflates the layout. Then getStatusHeight and
 * setPadding, called in that order, push the inner container down by the status bar height on API
 * 19 and above.
 */
package cn.mitano.newsdigest.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class OnlyBackTitleBar extends RelativeLayout {

    private Context mContext;
    private ImageView back;
    private RelativeLayout container;
    /**
     * Top margin for the container. The 25dp set in init is only a starting value: it is replaced
     * by the status bar height on API 19 and above, and below 19 setPadding uses 0 instead.
     */
    int paddingHeight;

    public OnlyBackTitleBar(Context context) {
        super(context);
        mContext = context;
        init(context);
    }


    public OnlyBackTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public OnlyBackTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(context);
    }

    private void init(Context mContext) {
        LayoutInflater.from(mContext).inflate(R.layout.view_only_title_title_bar, this, true);
        back = (ImageView) findViewById(R.id.back);
        container = (RelativeLayout) findViewById(R.id.container);
        paddingHeight = PhoneUtil.dip2px(mContext,25);
        // Must run before setPadding so the margin uses the status bar height it reads.
        getStatusHeight();
        setPadding();
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)mContext).finish();
            }
        });
    }


    /**
     * Applies paddingHeight as the container's top margin on API 19 and above, and 0 below that.
     */
    private void setPadding(){
        RelativeLayout.LayoutParams layoutParams= (RelativeLayout.LayoutParams) container.getLayoutParams();
        if (Build.VERSION.SDK_INT >= 19){
            layoutParams.topMargin=paddingHeight;
        }else{
            layoutParams.topMargin = 0;
        }
        container.setLayoutParams(layoutParams);
    }
    /**
     * Reads the status bar height through SystemBarTintManager, which also turns on status bar
     * tinting for the Activity.
     */
    private void getStatusHeight() {
        //获取状态栏高度
        if (Build.VERSION.SDK_INT >= 19) {
            SystemBarTintManager tintManager = new SystemBarTintManager((Activity) mContext);
            tintManager.setStatusBarTintEnabled(true);
            //获取状态栏高度
            SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
            int top = config.getStatusBarHeight();
            paddingHeight = top;
            Log.e("tag","paddingHeight=" +paddingHeight);
        }
    }
}
