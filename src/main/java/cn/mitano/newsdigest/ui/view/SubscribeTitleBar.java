/*
 * Builds a transparent title bar laid over a subscription page, whose icons, gradient and divider
 * change as the page scrolls. init inflates the layout, reads the status bar height, moves the
 * content below the status bar, sizes the gradient view to getAnimationHeight, and wires the back,
 * right and share buttons. The host calls setViewAlpha with a scroll offset, or setColor with a
 * 0–255 value, to switch between the white icon set shown over images and the dark set shown on
 * white. Right and share taps go to the OnRightListener instances the host registers; a tap with
 * no listener is ignored.
 */
package cn.mitano.newsdigest.ui.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

import com.readystatesoftware.systembartint.SystemBarTintManager;

public class SubscribeTitleBar extends RelativeLayout implements Animator.AnimatorListener {

    private ImageView back;
    private TextView mTitle;
    private RelativeLayout container;
    /**
     * Both listeners use the same interface: the right listener receives the tapped view, and the
     * share listener receives shareImg.
     */
    private OnRightListener mOnRightListener,mOnRightShareListener;
    private ImageView right,shareImg;
    /**
     * isAnimationStart is cleared in onAnimationEnd; isTop is set by setViewAlpha and by setTop.
     */
    private boolean isAnimationStart, isTop;
    private Context mContext;
    private View line2;
    private View jianBianView;
    boolean mIsTop;
    /**
     * This holds the status bar height in pixels, which is used for the container's top margin and
     * in getAnimationHeight.
     */
    int paddingHeight;
    /**
     * When isCanGone is false, setViewAlpha returns at once and the bar keeps its current look.
     */
    private boolean isCanGone = true;
    public SubscribeTitleBar(Context context) {
        super(context);
        mContext = context;
        init(context);
    }

    public SubscribeTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init(context);
    }

    public SubscribeTitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init(mContext);
    }

    private void init(Context mContext) {
        LayoutInflater.from(mContext).inflate(R.layout.view_subscribe_title_bar, this, true);
        back = (ImageView) findViewById(R.id.back);
        mTitle = (TextView) findViewById(R.id.title);
        container = (RelativeLayout) findViewById(R.id.container);
        right = (ImageView) findViewById(R.id.right_icon);
        line2 = findViewById(R.id.line2);
        shareImg = (ImageView) findViewById(R.id.share_icon);
        jianBianView = findViewById(R.id.view_jianbian);
        paddingHeight = PhoneUtil.getStatusBarHeight(mContext);
        // getStatusHeight may replace paddingHeight, so it must run before setPadding, which reads
        // it through the top margin and getAnimationHeight.
        getStatusHeight();
        setPadding();
        back.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ((Activity) mContext).finish();
            }
        });

        right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if(mOnRightListener != null) {
                    mOnRightListener.onClickRight(v);
                }
            }
        });

        // A color value of 0 is fully transparent, so the bar starts see-through.
        setBackgroundColor(0);
        shareImg.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if(mOnRightShareListener != null) {
                    mOnRightShareListener.onClickRight(shareImg);
                }
            }
        });
    }



    public void setRightImage(int drawable) {
        right.setImageResource(drawable);
    }
    public void setRightImageAlpha() {
        right.setAlpha(0.5f);
    }

    public void setLeftImage(int id) {
        back.setImageResource(id);
    }

    /**
     * The color argument is used as background alpha and clamped at 255. Below 124 the icons and
     * title are white; from 124 to 254 they are dark; at 255 or more only the background changes.
     * For example, 200 gives a white background at alpha 200, a black back arrow and a black
     * title.
     */
    public void setColor(int color, boolean isSub) {
        setBackgroundColor(Color.WHITE);
        getBackground().setAlpha(color > 255 ? 255 : color);
        if (color < 124) {
            back.setImageResource(R.drawable.img_back_write);
            if(isSub) {
                right.setImageResource(R.drawable.subscription_w);
                right.setAlpha(0.5f);
            }else {
                right.setImageResource(R.drawable.subscription_btn_white);
            }

            mTitle.setTextColor(Color.WHITE);
            shareImg.setImageResource(R.drawable.img_share_home);
        } else if (color < 255) {
            back.setImageResource(R.drawable.back);
            mTitle.setTextColor(Color.BLACK);
            if(isSub){
                right.setImageResource(R.drawable.subscription_b);
                right.setAlpha(0.5f);
            }else {
                right.setImageResource(R.drawable.subscription_btn_black);
            }
            shareImg.setImageResource(R.drawable.img_share_home_black);
        }
    }

    public void setRightImageVisibility(int state) {
        right.setVisibility(state);
    }

    public void setTitle(String s) {
        mTitle.setText(s);
    }

    private void setPadding() {
        // The casts assume container and the gradient view are direct children of a
        // RelativeLayout.
        RelativeLayout.LayoutParams layoutParams = ((LayoutParams) container.getLayoutParams());
        RelativeLayout.LayoutParams jIbPaparent = (LayoutParams) jianBianView.getLayoutParams();
        if (Build.VERSION.SDK_INT >= 19) {
            layoutParams.topMargin = paddingHeight;
        } else {
            layoutParams.topMargin = 0;
        }
        jIbPaparent.height = getAnimationHeight();
        jianBianView.setLayoutParams(jIbPaparent);
        container.setLayoutParams(layoutParams);
    }

    public void setOnRightListener(OnRightListener onRightListener) {
        mOnRightListener = onRightListener;
    }

    @Override
    public void onAnimationStart(Animator animator) {
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        isAnimationStart = false;
    }

    @Override
    public void onAnimationCancel(Animator animator) {

    }

    @Override
    public void onAnimationRepeat(Animator animator) {

    }

    /**
     * Slides the bar down from -getAnimationHeight() to 0 while fading it from 0.2 to 1 over 300
     * ms. This view listens for the end of the animation to clear isAnimationStart.
     */
    private void animationShow() {
        AnimatorSet set = new AnimatorSet();
        ObjectAnimator translationA = ObjectAnimator.ofFloat(this, "translationY", -getAnimationHeight(), 0);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", .2f, 1f);
        set.setDuration(300);
        set.playTogether(translationA,alpha);
        set.addListener(this);
        set.start();
    }

    private int getAnimationHeight() {
        // On API 19 and above the height includes the status bar: with a 24-pixel status bar it is
        // dip2px(45) + 24 pixels. Below API 19 it is dip2px(45) alone.
        return Build.VERSION.SDK_INT >= 19 ? PhoneUtil.dip2px(getContext(),45) + paddingHeight : PhoneUtil.dip2px(getContext(),45);
    }

    public void setBack() {
        setBackgroundColor(Color.WHITE);
    }

    /**
     * 渐变效果
     */
    public void setViewAlpha(int i, int definedHeight, boolean isSub, boolean canShowRight, int currentId) {
        if(!isCanGone) {
            return;
        }
        // alpha = 1 - |i| / (getAnimationHeight() + definedHeight). With 200 and 300, an offset of
        // -250 gives 0.5, and any |i| of 475 or more gives 0.05 or less. That switches to the
        // white set and hides the title and the right icon.
        float alpha = 1f - ((Math.abs(i) * 1.0f) / ((getAnimationHeight() * 1.0f) + definedHeight));
        if (alpha <= 0.05f) {
            isTop = true;
            if(isSub){
                right.setImageResource(R.drawable.subscription_w);
            }else {
                right.setImageResource(R.drawable.subscription_btn_white);
            }

            mTitle.setTextColor(Color.WHITE);
            back.setImageResource(R.drawable.img_back_write);
            mTitle.setVisibility(View.GONE);
            right.setVisibility(View.GONE);
        } else {
            isTop = false;
            if(isSub){
                right.setImageResource(R.drawable.subscription_b);
            }else {
                right.setImageResource(R.drawable.subscription_btn_black);
            }
            mTitle.setTextColor(mContext.getResources().getColor(R.color.live_source));
            back.setImageResource(R.drawable.back);
            mTitle.setVisibility(View.VISIBLE);
            // The right icon is shown again only when currentId is neither 8 nor 9.
            if(currentId != 9 && currentId != 8) {
                right.setVisibility(View.VISIBLE);
            }
        }
        // The gradient and divider use the computed alpha directly, so they fade out together as
        // the offset grows.
        jianBianView.setAlpha(alpha);
        line2.setAlpha(alpha);
    }

    public boolean isTop() {
        return isTop;
    }

    public void setTop(boolean top) {
        isTop = top;
    }

    public void setRightGone(){
        right.setVisibility(View.GONE);
    }

    public void setLine2ViewVisibility() {
        line2.setVisibility(View.VISIBLE);
    }

    public void setTitleColor(int id) {
        mTitle.setTextColor(id);
    }

    public void setIsCanGone(boolean canGone) {
        isCanGone = canGone;
    }

    public void setBackGroundColor(int colorDefault) {
        jianBianView.setVisibility(VISIBLE);
    }
    private void getStatusHeight() {
        if (Build.VERSION.SDK_INT >= 19) {
            // A tint manager needs an Activity, so the context must be one. Creating it also
            // enables status bar tinting, and its config's status bar height replaces the value
            // from PhoneUtil.
            SystemBarTintManager tintManager = new SystemBarTintManager((Activity) mContext);
            tintManager.setStatusBarTintEnabled(true);
            SystemBarTintManager.SystemBarConfig config = tintManager.getConfig();
            paddingHeight = config.getStatusBarHeight();
            Log.e("tag", "paddingHeight=" + paddingHeight);
        }
    }

    public void setTitleShowOrGone(int gone) {
        mTitle.setVisibility(gone);
    }
    public void setShareImgState(){
        shareImg.setVisibility(View.VISIBLE);
    }
    public void setShareImg(int img) {
        shareImg.setImageResource(img);
    }
    public void setOnRightShareListener(OnRightListener onRightListener) {
        mOnRightShareListener = onRightListener;
    }

    public interface OnRightListener {
        void onClickRight(View v);
    }
}
