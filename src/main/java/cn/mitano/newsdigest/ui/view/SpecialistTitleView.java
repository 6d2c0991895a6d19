/*
 * Builds the title bar for the specialist page, which fades in as the page scrolls. Construction
 * inflates the layout, sizes a spacer to the status bar height and the background to that height
 * plus 45dp, wires the back and follow clicks, and starts the bar transparent through
 * setTitleAlpha(0). The host then drives setTitleAlpha with scroll progress. It calls setReporter
 * before setCurrentState, because that flag decides whether follow state is read from
 * ReporterDBUtil or DBUtil.
 */
package cn.mitano.newsdigest.ui.view;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.db.DBUtil;
import cn.mitano.newsdigest.ui.db.ReporterDBUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

public class SpecialistTitleView extends LinearLayout {

    private View bg;
    private TextView title;
    private ImageView back;
    private ImageView add;
    private Context context;
    private ImageView persionAddImg;
    private TextView persionText;
    private View view;
    /**
     * This one listener is shared by both follow icons.
     */
    private OnClickListener onFollowListener;
    /**
     * This flag defaults to false, so setCurrentState reads DBUtil until setReporter(true) is
     * called.
     */
    private boolean isReporter;

    public SpecialistTitleView(Context context) {
        super(context);
        initView(context);
        initAction();
    }

    public SpecialistTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        initAction();
    }

    public SpecialistTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
        initAction();
    }


    private void initView(Context context) {
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.title_specialist, this, true);
        bg = findViewById(R.id.bg);
        back = ((ImageView) findViewById(R.id.back));
        add = (ImageView) findViewById(R.id.add);
        persionAddImg = (ImageView) findViewById(R.id.add_persion);
        title = ((TextView) findViewById(R.id.title));
        view = findViewById(R.id.view);
        persionText = (TextView) findViewById(R.id.text_title_persion);
        // On API 19 and above, the spacer takes the status bar height and the background grows by
        // the same amount; for a 24-pixel status bar the background becomes 24 + dip2px(45) pixels
        // tall. Below API 19 the spacer is 0.
        if(view.getLayoutParams() != null) {
            ViewGroup.LayoutParams params = view.getLayoutParams();
            if (Build.VERSION.SDK_INT >= 19) {
                params.height = PhoneUtil.getStatusBarHeight(context);
            }else {
                params.height = 0;
            }
            if(bg.getLayoutParams() != null) {
                ViewGroup.LayoutParams params2 = bg.getLayoutParams();
                params2.height = params.height + PhoneUtil.dip2px(context,45);
                bg.setLayoutParams(params2);
            }
            view.setLayoutParams(params);
        }
    }

    private void initAction() {
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity)context).finish();
            }
        });
        add.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onFollowListener!=null){
                    onFollowListener.onClick(add);
                }
            }
        });
        // Both follow icons pass add as the clicked view, so the listener cannot tell from its
        // argument which icon was tapped.
        persionAddImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(onFollowListener!=null){
                    onFollowListener.onClick(add);
                }
            }
        });
        // The bar starts transparent: background and title are invisible, the add icon is gone and
        // the back arrow is white.
        setTitleAlpha(0);
    }

    public void setTitle(String str){
        title.setText(TextUtils.isEmpty(str)? "":str);
    }

    /**
     * Alpha is scroll progress in 0..1. The background and title fade in with alpha while the
     * reporter follow icon and text fade out with 1 - alpha. For alpha 0.3 the background and
     * title are at 0.3, the reporter icon and text at 0.7, add is gone and the white back arrow
     * shows. Above 0.5, add appears and the dark arrow is used. At 1 or more, everything is
     * clamped to fully shown or hidden.
     */
    public void setTitleAlpha(float alpha){
        if(alpha < 1){
            bg.setAlpha(alpha);
        }else{
            bg.setAlpha(1);
        }

        if(alpha > 0.5f){
            add.setVisibility(View.VISIBLE);
        }else{
            add.setVisibility(View.GONE);
        }


        if(alpha > 0.5f){
            back.setImageResource(R.drawable.back);
        }else{
            back.setImageResource(R.drawable.img_back_write);
        }

        if(alpha < 1.0f){
            title.setAlpha(alpha);
            persionAddImg.setAlpha(1 - alpha);
            persionText.setAlpha(1 - alpha);
        }else{
            persionText.setAlpha(0);
            persionAddImg.setAlpha(0);
            title.setAlpha(1);
        }
    }

    public void setFollowIcon(int id){
        add.setImageResource(id);
    }

    public void setPersionFollowIcon(int id){
        persionAddImg.setImageResource(id);
    }

    public void setOnFollowListener(OnClickListener onFollowListener) {
        this.onFollowListener = onFollowListener;
    }

    /**
     * Both branches set the same drawables for followed and not-followed; only the store queried
     * differs, as chosen by isReporter.
     */
    public void setCurrentState(String authId) {
        if(isReporter){
            if(ReporterDBUtil.queryFollow(authId)){
                add.setImageResource(R.drawable.followed_author_red);
                persionAddImg.setImageResource(R.drawable.followed_author_red);
            }else{
                add.setImageResource(R.drawable.follow_author_un);
                persionAddImg.setImageResource(R.drawable.guanzhu_icon_write);
            }
        }else{
            if(DBUtil.queryFollow(authId)){
                add.setImageResource(R.drawable.followed_author_red);
                persionAddImg.setImageResource(R.drawable.followed_author_red);
            }else{
                add.setImageResource(R.drawable.follow_author_un);
                persionAddImg.setImageResource(R.drawable.guanzhu_icon_write);
            }
        }

    }

    /**
     * The reporter-only follow icon and caption are shown only when isReporter is true.
     */
    public void setReporter(boolean isReporter) {
        this.isReporter = isReporter;
        if(isReporter){
            persionAddImg.setVisibility(View.VISIBLE);
            persionText.setVisibility(View.VISIBLE);
        }else{
            persionAddImg.setVisibility(View.GONE);
            persionText.setVisibility(View.GONE);
        }
    }
}
