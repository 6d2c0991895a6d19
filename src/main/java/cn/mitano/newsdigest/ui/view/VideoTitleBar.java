/*
 * A title bar for video pages. It inflates its layout into itself and finds the back button, the
 * title and the header container. It pushes the container down by a status-bar margin on KitKat
 * and later. The back button calls the registered listener or, without one, finishes the host
 * Activity. The bar can also fade out and in over 500 ms by animating alpha, or switch at once
 * with setTitleShow and setTitleHide. Setters store the right-button and share listeners.
 */
package cn.mitano.newsdigest.ui.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

/**
 * 自定义topbar
 * 使用条件：
 * 1、左边的退回键
 * 2、title
 */

public class VideoTitleBar extends RelativeLayout {

    /**
     *返回键
     **/
    ImageView back;

    /**
     *标题
     **/
    TextView mTitle;

    /**
     * 页面顶部容器
     **/
    RelativeLayout container;

    /**
     * 顶部为状态栏预留的高度
     **/
    int paddingHeight;

    /**
     * 返回键的点击监听
     **/
    OnclickBackListener onclickBackListener;

    /**
     * 右边按钮的点击监听
     **/
    OnClickRightListener onclickRightListener;

    /**
     * 分享监听
     * */
    public shareListener shareListener;

    private Context mContext;


    public VideoTitleBar(Context context) {
        // Each constructor stores the context and then inflates and wires the views, so the child
        // fields are ready once construction ends.
        super(context);
        mContext = context;
        initData();
        init(context);

    }

    public VideoTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        initData();
        init(context);
    }

    public VideoTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initData();
        init(context);
    }

    private void initData() {

    }

    private void init(final Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_video_title_bar, this, true);
        back = (ImageView) findViewById(R.id.back);
        mTitle = (TextView) findViewById(R.id.title);
        container = (RelativeLayout) findViewById(R.id.container);
        // The status-bar room of 25 dp is converted to pixels before setPadding reads it, so this
        // line has to stay before the call.
        paddingHeight= PhoneUtil.dip2px(context,25f);
        setPadding();
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener the context is cast to Activity and finished, so the bar must
                // sit in an Activity context.
                if (onclickBackListener != null) {
                    onclickBackListener.onClickBack();
                } else {
                    ((Activity) context).finish();
                }
            }
        });
    }



    /**
     * 设置标题
     * @param text
     */
    public void setTitle(String text) {
        mTitle.setText(text);
    }


    /**
     * 设置返回键的图片
     *
     * @param drawid
     */
    public void setLeftImage(int drawid) {
        back.setImageResource(drawid);
    }

    /**
     * 设置顶部容器的背景
     **/
    public void setBg(int draw) {
        container.setBackgroundResource(draw);
    }

    /**
     * 右侧按钮监听
     **/
    public void setOnclickRightListener(OnClickRightListener onclickRightListener) {
        this.onclickRightListener = onclickRightListener;
    }

    /**
     * 返回键监听
     **/
    public void setOnclickBackListener(OnclickBackListener onclickBackListener) {
        this.onclickBackListener = onclickBackListener;
    }

    /**
     * 设置顶部header布局的padding值
     **/
    private void setPadding(){
        // The cast assumes the container's parent is a RelativeLayout, which makes its params
        // RelativeLayout.LayoutParams.
        RelativeLayout.LayoutParams layoutParams= (LayoutParams) container.getLayoutParams();
        // Below KitKat the margin is 0, so the header starts at the very top.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
            layoutParams.topMargin = paddingHeight;
        }else {
            layoutParams.topMargin=0;
        }
        // Setting the params again is what makes the changed margin apply in layout.
        container.setLayoutParams(layoutParams);
    }



    /**
     * 设置分享监听
     **/
    public void setShareListener(VideoTitleBar.shareListener shareListener){
        this.shareListener=shareListener;
    }

    /**
     * 返回键
     **/
    public interface OnclickBackListener {
        void onClickBack();
    }

    /**
     * 右侧的按钮
     **/
    public interface OnClickRightListener {
        void onClickRight();
    }

    /**
     * 封装标题栏的分享点击监听
     **/
    public interface shareListener{
        void onClickShare();
    }

    /**
     * Despite its name, this hides the back button with GONE.
     */
    public void setLeftVisible() {
        back.setVisibility(GONE);
    }

    public void startHideTitle() {
        // The fade always starts from full opacity, whatever the current alpha.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 1f, 0f);
        objectAnimator.setDuration(500);
        objectAnimator.addListener(new AnimatorListenerAdapter()
        {
            @Override
            public void onAnimationEnd(Animator animation)
            {
                super.onAnimationEnd(animation);
                // GONE after the fade means the bar gives up its space and touches only once it is
                // fully transparent.
                setVisibility(GONE);
            }
        });
        objectAnimator.start();

    }

    public void startShowTitle() {
        // The bar is made visible before fading so the animation can be seen. When alpha is
        // already 1, for example after setTitleShow, no animation runs.
        setVisibility(VISIBLE);
        float alpha = getAlpha();
        if (alpha != 1) {
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
            objectAnimator.setDuration(500);
            objectAnimator.addListener(new AnimatorListenerAdapter()
            {
                @Override
                public void onAnimationEnd(Animator animation)
                {
                    super.onAnimationEnd(animation);
                }
            });
            objectAnimator.start();
        }
    }

    public void setTitleShow() {
        this.setAlpha(1f);
        this.setVisibility(VISIBLE);
    }

    public void setTitleHide() {
        // Alpha 0 is kept along with GONE, so a later startShowTitle fades in from transparent.
        this.setAlpha(0f);
        this.setVisibility(GONE);
    }

}
