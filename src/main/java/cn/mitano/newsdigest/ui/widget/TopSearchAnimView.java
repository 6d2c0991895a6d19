/*
 * A search bar that slides open and closed. Its search box widens from a start width to a computed
 * end width while the cancel text fades in, and both reverse on close. The host calls
 * setStartWidth first to fix both widths, then startAnim to show and expand the bar. endAnim,
 * which the cancel text also triggers, shrinks the bar and hides it at the end. A keyboard search
 * action sends non-empty text to OnSearchListener, and CallBack tells the host when the bar is
 * shown or hidden. The context must be an Activity, because init casts it.
 */
package cn.mitano.newsdigest.ui.widget;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.Log;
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

/*
 * 带有搜索动画的View   View支持状态View渐变和RelativeLayou宽慢慢递增和递减效果
 * */
public class TopSearchAnimView extends FrameLayout
{
    /**
     * Receives the query from the keyboard search action; while null, the action is still consumed
     * but nothing is sent and the keyboard stays open.
     */
    OnSearchListener onSearchListener;
    private LinearLayout container; //包含整个view  的容器
    private Activity mContext;//显示view的context
    private EditText edit;//编辑框
    private ImageView delete; //删除按钮
    private TextView cancel;//取消搜索的textview
    private RelativeLayout rlSearchBox;//含有edit  detele的容器
    /**
     * Status bar height in pixels, read once in init and applied by setPadd as the container's top
     * margin.
     */
    int paddingHeight;

    /**
     * Collapsed width of the search box in pixels; it stays 0 until setStartWidth is called.
     */
    private int stateWidth = 0;//  搜索框的初始宽度
    /**
     * Expanded width, computed only in setStartWidth; without that call both widths are 0 and
     * startAnim animates from 0 to 0.
     */
    private int endWdith = 0;//  搜索框展开后的宽度

    /**
     * Notified as soon as the animations start, not when they finish.
     */
    private CallBack callBack;//  显示和隐藏 搜索view的回调

    public TopSearchAnimView(Context context)
    {
        super(context);
        init(context);
    }

    public TopSearchAnimView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(context);
    }

    public TopSearchAnimView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context)
    {
        // Throws ClassCastException for any context that is not an Activity; the Activity is
        // needed for the keyboard helper and string lookups.
        mContext = (Activity) context;

        //获取资源文件   加入到容器当中
        LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is true, so the layout's views become children of this FrameLayout and the
        // findViewById calls below can reach them.
        inflater.inflate(R.layout.layout_view_topsearch_anim, this, true);
        container = (LinearLayout) findViewById(R.id.container);
        paddingHeight = PhoneUtil.getStatusBarHeight(mContext);

        rlSearchBox = (RelativeLayout) findViewById(R.id.rl_search_box);

        delete = (ImageView) findViewById(R.id.delete);
        cancel = (TextView) findViewById(R.id.cancel);
        edit = (EditText) findViewById(R.id.edit);
        Editable etext = edit.getText();
        // Puts the cursor after any text the layout preset.
        edit.setSelection(etext.length());
        //删除按钮设置文本为空
        delete.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                edit.setText("");
            }
        });
        //取消按钮   执行关闭搜索view的动画
        cancel.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                endAnim();
            }
        });
        // A search action with text goes to the listener; with no text it shows a toast. The
        // action returns true for search to consume the key, and false for other actions so they
        // keep their default handling.
        edit.setOnEditorActionListener(new TextView.OnEditorActionListener()
        {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
            {
                if (actionId == EditorInfo.IME_ACTION_SEARCH)
                {
                    if (edit.getText().length() > 0)
                    {
                        if (onSearchListener != null)
                        {
                            onSearchListener.onSearch(edit.getText().toString());
                            // The keyboard is hidden only when a listener exists.
                            KeyBoardUtil.hideSoftKeyboard(mContext);
                        }
                    } else
                    {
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
     * On KitKat and later the container gets a top margin equal to the status bar height,
     * otherwise 0. The cast requires the container's parent in the layout to be a LinearLayout, or
     * it throws ClassCastException.
     */
    private void setPadd()
    {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) container.getLayoutParams();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
        {
            params.topMargin = paddingHeight;
        } else
        {
            params.topMargin = 0;
        }
        container.setLayoutParams(params);
    }


    /**
     * @param text 默认显示内容
     */
    public void showSearch(String text)
    {
        // Sets the text and moves the cursor to its end; it neither shows the view nor animates.
        edit.setText(text);
        Editable etext = edit.getText();
        edit.setSelection(etext.length());
    }

    /**
     * 获取当前edit  的text
     *
     * @return
     */
    public String getText()
    {
        // Returns null only when edit was never assigned.
        if (edit != null)
        {
            return edit.getText().toString();
        } else
        {
            return null;
        }
    }

    /**
     * 设置搜索框背景图
     *
     * @param resId
     */
    public void setSearchBoxBg(int resId)
    {
        rlSearchBox.setBackgroundResource(resId);
    }

    public void setOnSearchListener(OnSearchListener onSearchListener)
    {
        this.onSearchListener = onSearchListener;
    }

    /**
     * 设置成中文的显示
     */
    public void setZhSearch()
    {
        // Color 0 is fully transparent, so only the white cancel and edit text stand out against
        // whatever is behind.
        container.setBackgroundColor(0);
        cancel.setTextColor(mContext.getResources().getColor(R.color.white));
        edit.setTextColor(mContext.getResources().getColor(R.color.white));
    }

    /**
     * 设置要显示的文本
     *
     * @param text
     */
    public void setContent(String text)
    {
        edit.setText(text);
    }

    /**
     * 设置搜索view显示时的  初始宽度 根据此宽度值可以得出 最终的宽度值
     * 设置动画的起始宽度
     *
     * @param oldWidth
     */
    public void setStartWidth(int oldWidth)
    {
        stateWidth = oldWidth;
        // End width is the display width minus 80dp converted to pixels; for example, a 1080px
        // display where 80dp gives 240px yields 840.
        endWdith = PhoneUtil.getDisplayWidth(mContext) - PhoneUtil.dip2px(mContext, 80);//动画开始的最终宽度

    }

    /**
     * 宽度增加的动画
     */
    public void startAnim()
    {
        // Clears the previous query before the bar opens.
        edit.setText("");
        // Each frame writes the animated int into the box's RelativeLayout.LayoutParams width, so
        // the box's parent must be a RelativeLayout. For example, the width goes from 200 to 840
        // over 300ms.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(stateWidth, endWdith);//属性动画
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {

                int width = (Integer) animation.getAnimatedValue();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlSearchBox.getLayoutParams();
                params.width = width;
                rlSearchBox.setLayoutParams(params);
            }
        });


        valueAnimator.setDuration(300);
        valueAnimator.start();

        //--------------------第二个动画
        ObjectAnimator anim = ObjectAnimator.ofFloat(cancel, "alpha", 0.0f, 1.0f);
        anim.setDuration(300);
        anim.start();
        // The keyboard is opened only in onAnimationEnd, so it appears after the expansion rather
        // than during it.
        anim.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {
                Log.e("tag", "onAnimationEndonAnimationEnd");
                KeyBoardUtil.showSoftKeyboard(edit, mContext);
            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });

        // The view becomes visible at once so the first expansion frame is seen; the host callback
        // fires in the same step.
        setVisibility(View.VISIBLE);
        if (callBack != null)
        {
            callBack.showSearchView();
        }


    }

    /**
     * 宽度缩短的动画
     */
    public void endAnim()
    {

        //隐藏键盘
        KeyBoardUtil.hideSoftKeyboard(mContext);
        // Mirror of startAnim, animating from endWdith back down to stateWidth.
        ValueAnimator valueAnimator = ValueAnimator.ofInt(endWdith,
                stateWidth);//属性动画
        valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
        {
            @Override
            public void onAnimationUpdate(ValueAnimator animation)
            {

                int width = (Integer) animation.getAnimatedValue();
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) rlSearchBox
                        .getLayoutParams();
                params.width = width;
                rlSearchBox.setLayoutParams(params);
                // The view goes GONE only on the frame whose value equals stateWidth; an ofInt
                // animator's last update delivers the end value, but a cancelled animation leaves
                // the view visible.
                if ((Integer) animation.getAnimatedValue() == stateWidth)
                {
                    setVisibility(View.GONE);

                }
            }
        });
        valueAnimator.setDuration(300);
        valueAnimator.start();

        //--------------------第二个动画
        ObjectAnimator anim = ObjectAnimator.ofFloat(cancel, "alpha", 1.0f, 0.0f);
        anim.setDuration(300);
        anim.start();
        anim.addListener(new Animator.AnimatorListener()
        {
            @Override
            public void onAnimationStart(Animator animation)
            {

            }

            @Override
            public void onAnimationEnd(Animator animation)
            {

            }

            @Override
            public void onAnimationCancel(Animator animation)
            {

            }

            @Override
            public void onAnimationRepeat(Animator animation)
            {

            }
        });

        // Fires when the shrink begins, while the view stays visible for the 300ms of the
        // animation.
        if (callBack != null)
        {
            callBack.hideSearchView();
        }
    }

    public void setCallBack(CallBack callBack)
    {
        this.callBack = callBack;
    }

    /**
     * Gets only non-empty query text from the search action.
     */
    public interface OnSearchListener
    {
        public void onSearch(String msg);
    }

    //  显示和隐藏搜索view的回调
    public interface CallBack
    {
        /**
         * Called from startAnim after the view is made visible.
         */
        public void showSearchView();

        /**
         * Called from endAnim, before the view is set to GONE.
         */
        public void hideSearchView();
    }
}
