/*
 * An overlay that shows either an animated loading indicator or a network-error icon with a tip
 * text. init inflates the layout and keeps the loading image's drawable, which must be an
 * AnimationDrawable. The show methods swap which children are visible, start or stop that
 * animation and make this view visible. Hiding the view through setVisibility stops the animation.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;

public class NetWorkErrorView extends RelativeLayout {
    private ImageView image, netError, loadBg;
    private TextView tipText;
    private AnimationDrawable mAnimationDrawable;

    public NetWorkErrorView(Context context) {
        super(context);
        init(context);
    }

    public NetWorkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public NetWorkErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.view_error_view, this, true);
        image = (ImageView) findViewById(R.id.net_loading);
        image.setImageResource(R.drawable.new_loading_progress);
        netError = (ImageView) findViewById(R.id.net_error_icon);
        tipText = (TextView) findViewById(R.id.net_tip_text);
        loadBg = (ImageView) findViewById(R.id.img_load_bg);
        mAnimationDrawable = (AnimationDrawable)image.getDrawable();
    }

    /**
     * Error state stops the loading animation, shows the icon and text, and becomes clickable so
     * this view consumes touches instead of letting them reach the views beneath it.
     */
    public void showError() {
        setBackgroundColor(Color.WHITE);
        netError.setImageResource(R.drawable.no_network);
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
        image.setVisibility(View.GONE);
        netError.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(getResources().getString(R.string.error_tip));
        setClickable(true);
        setVisibility(View.VISIBLE);
    }

    /**
     * Sets exactly the same icon, text and states as showError.
     */
    public void showEmpty() {
        setBackgroundColor(Color.WHITE);
        netError.setImageResource(R.drawable.no_network);
        if (mAnimationDrawable != null) {
            mAnimationDrawable.stop();
        }
        image.setVisibility(View.GONE);
        netError.setVisibility(View.VISIBLE);
        tipText.setVisibility(View.VISIBLE);
        tipText.setText(getResources().getString(R.string.error_tip));
        setClickable(true);
        setVisibility(View.VISIBLE);
    }

    /**
     * Loading state starts the animation, reloads the drawable if the field is null, and turns
     * clickability off.
     */
    public void showLoading() {
        netError.setVisibility(View.INVISIBLE);
        image.setVisibility(View.VISIBLE);
        if (mAnimationDrawable != null) {
            mAnimationDrawable.start();
        } else {
            mAnimationDrawable = (AnimationDrawable)image.getDrawable();
            mAnimationDrawable.start();
        }
        tipText.setVisibility(View.GONE);
        setClickable(false);
        setBackgroundColor(Color.WHITE);
        Log.e("tag","showLoading3");
        setVisibility(View.VISIBLE);
    }

    /**
     * 停止播放动画
     */
    public void stopLoadingAfterError(){
        // Hides the loading image and stops its animation; mAnimationDrawable must already be set.
        image.setVisibility(View.GONE);
        mAnimationDrawable.stop();
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        if (visibility == View.INVISIBLE || visibility == View.GONE){
            mAnimationDrawable.stop();
        }
    }

    /**
     * Replaces the image shown by img_load_bg.
     */
    public void setLoadBg(int resId){
        loadBg.setImageResource(resId);
    }
}
