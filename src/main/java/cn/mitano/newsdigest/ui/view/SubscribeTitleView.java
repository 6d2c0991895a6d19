/*
 * Builds the subscription screen's title bar by inflating a fixed layout into itself. Taps on its
 * user, settings, close and search views become calls on an OnSubscribeTitleListener that the host
 * sets. A SearchAnimView supplied through setSearchView shares the icon layout's alpha with this
 * bar. A search tap under the "zh" language fades the icons out and starts that view's animation,
 * and its showIcon callback fades them back in. setSearchView has to be called before such a
 * search tap can happen.
 */
package cn.mitano.newsdigest.ui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.sharedpreferences.SettingUtil;
import cn.mitano.newsdigest.ui.util.ClickUtil;
import cn.mitano.newsdigest.ui.util.PhoneUtil;
import cn.mitano.newsdigest.ui.util.TouchUtil;

public class SubscribeTitleView extends RelativeLayout {

    ImageView menuUser, menuSet,menuClose;
    RelativeLayout container;
    int paddingHeight;
    OnSubscribeTitleListener mOnSubscribeTitleListener;
    private LinearLayout searchLayout;

    private Context mContext;
    private TextView moreText;
    private RelativeLayout iconLayout;

    private SearchAnimView searchAnimView;

    public SubscribeTitleView(Context context) {
        super(context);
        init(context);
    }

    public SubscribeTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SubscribeTitleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(final Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_subscribe_title, this, true);
        menuUser = (ImageView) findViewById(R.id.menu_user);
        menuSet = (ImageView) findViewById(R.id.menu_set);
        menuClose = (ImageView) findViewById(R.id.menu_close);
        container = (RelativeLayout) findViewById(R.id.container);
        searchLayout = (LinearLayout) findViewById(R.id.layout_search);
        moreText = (TextView) findViewById(R.id.text_more);
        iconLayout = (RelativeLayout) findViewById(R.id.layout_icon);
        // Status bar height, which setPadding applies as the container's top margin at the end of
        // init.
        paddingHeight = PhoneUtil.getStatusBarHeight(context);

        TouchUtil.createTouchDelegate(menuClose, 120);
        menuUser.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnSubscribeTitleListener != null) {
                    mOnSubscribeTitleListener.onUser();
                }

            }
        });
        menuClose.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The close callback fires only when a listener is set and ClickUtil's
                // onClick(300) returns true. Because && short-circuits, ClickUtil is not consulted
                // when there is no listener.
                if (mOnSubscribeTitleListener != null&&ClickUtil.getInstance().onClick(300)) {
                    mOnSubscribeTitleListener.onClose();
                }

            }
        });
        menuSet.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnSubscribeTitleListener != null) {

                    mOnSubscribeTitleListener.onSet();
                }
            }
        });

        searchLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Under "zh" the search opens through the in-place animation, which needs
                // setSearchView to have run. Any other language hands the search to the listener's
                // showSearch, which needs a listener to be set.
                if (TextUtils.equals("zh", SettingUtil.getLanguage(getContext()))) {
                    startAlahAnim();
                } else {
                    mOnSubscribeTitleListener.showSearch();
                }
            }
        });

        setPadding();
    }

    /**
     * Uses the status bar height as the container's top margin on API 19 and later, and a zero
     * margin on older versions. The cast is to RelativeLayout.LayoutParams, so the container's
     * parent must be a RelativeLayout. If the container has no layout params yet, nothing changes.
     */
    private void setPadding() {
        if (container.getLayoutParams() != null) {
            LayoutParams layoutParams = (LayoutParams) container.getLayoutParams();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                layoutParams.topMargin = paddingHeight;
            } else {
                layoutParams.topMargin = 0;
            }
            container.setLayoutParams(layoutParams);

        }
    }

    public void setOnSubscribeTitleListener(OnSubscribeTitleListener onSubscribeTitleListener) {
        this.mOnSubscribeTitleListener = onSubscribeTitleListener;
    }

    /**
     * Reloads the search-more label from resources, so calling it after the app's resources change
     * updates the text without rebuilding the view.
     */
    public void refreshText() {
        moreText.setText(mContext.getResources().getString(R.string.search_more));
    }


    /**
     * Fades the icon layout from fully opaque to transparent over 300 ms and starts the search
     * view's top animation at the same time. The icons stay invisible until the search view calls
     * showIcon.
     */
    private void startAlahAnim(){
        ObjectAnimator animator1 = ObjectAnimator.ofFloat(iconLayout, "alpha", 1.0f, 0.0f);
        animator1.setDuration(300);
        animator1.start();
        searchAnimView.topSearchAnim();
    }


    /**
     * Keeps the animation view for startAlahAnim and registers a callback. Its showIcon reverses
     * the fade, taking the icons from alpha 0 to 1 in 300 ms; its hideIcon does nothing.
     */
    public void setSearchView(SearchAnimView animView){
        this.searchAnimView = animView;
        searchAnimView.setCallBack(new SearchAnimView.CallBacK() {
            @Override
            public void showIcon() {
                ObjectAnimator animator1 = ObjectAnimator.ofFloat(iconLayout, "alpha", 0.0f, 1.0f);
                animator1.setDuration(300);
                animator1.start();
            }

            @Override
            public void hideIcon() {

            }
        });
    }


    /**
     * Receives the bar's tap events; showSearch is used only for languages other than "zh".
     */
    public interface OnSubscribeTitleListener {
        void onUser();

        void onClose();

        void onSet();

        void showSearch();
    }
}
