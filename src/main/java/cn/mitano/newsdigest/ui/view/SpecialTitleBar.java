/*
 * Title bar with a back button that finishes the hosting Activity and a fixed title text. Each
 * constructor inflates the layout and sizes the top spacer view, then wires the back button, in
 * that order, because initAction needs the back view and context that initView sets.
 */
package cn.mitano.newsdigest.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

public class SpecialTitleBar extends LinearLayout {
    private ImageView back;
    private TextView title;
    private Context context;
    private View view;
    public SpecialTitleBar(Context context) {
        super(context);
initView(context);
        initAction();
    }

    public SpecialTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAction();
    }

    public SpecialTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAction();

    }

    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.layout_title_bar,this,true);
        this.context = context;
        back= (ImageView) findViewById(R.id.back);
        title= (TextView) findViewById(R.id.title);
        this.view= findViewById(R.id.view);
        // On API 19 and above the spacer takes the status bar height from PhoneUtil; below that it
        // collapses to 0. Nothing changes if the spacer has no layout params yet.
        if (view.getLayoutParams()!=null){
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                params.height = PhoneUtil.getStatusBarHeight(context);
            } else {
                params.height = 0;
            }
            view.setLayoutParams(params);
        }
        title.setText("了解TA");
    }

    private void initAction() {
        // The context must be an Activity, or the cast throws ClassCastException on tap.
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                ((Activity)context).finish();
            }
        });
    }
}
