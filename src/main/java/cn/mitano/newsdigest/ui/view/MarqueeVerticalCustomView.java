/*
 * Vertical ticker of up to five news headlines that opens MyCollectActivity when tapped.
 * setFlipperDataList fills a ViewFlipper with title and relative-date rows, or shows a no-data
 * text when the list is empty. A PmGestureDetectorLayout callback lets swipes step forward or
 * back, and startAnim starts automatic flipping at once or after a delay sent through a Handler.
 * Touch handling looks for a press released within the touch slop and launches the activity, but
 * only while isClickable is true.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.activity.MyCollectActivity;
import cn.mitano.newsdigest.ui.data.NewsListData;
import cn.mitano.newsdigest.ui.util.DateUtil;

import java.util.ArrayList;
import java.util.List;

public class MarqueeVerticalCustomView extends LinearLayout {
    private List<NewsListData.NewsItemData> mDataList;
    private Context mContext;
    private int duration;
    private PmGestureDetectorLayout gdLayout;
    private ViewFlipper vfContainer;
    private TextView tvNoData;
    private ScrollView scrollView;
    private boolean isClickable = true;
    /**
     * Coordinates of the last ACTION_DOWN, compared with the ACTION_UP position to tell a tap from
     * a drag.
     */
    private float downX;
    private float downY;
    private boolean enableTumble;
    private LinearLayout llContainer;
    private String colunmId;
    private ImageView ivMore;

    public MarqueeVerticalCustomView(Context context) {
        super(context);
        mContext = context;

        initViews();
        initActions();
    }

    public MarqueeVerticalCustomView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initViews();
        initActions();
    }

    public MarqueeVerticalCustomView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        initViews();
        initActions();
    }

    private void initViews() {
        mDataList = new ArrayList<>();
        LayoutInflater.from(mContext).inflate(R.layout.view_pm_ad_custom, this, true);
        gdLayout = (PmGestureDetectorLayout) findViewById(R.id.gd_layout);
        vfContainer = (ViewFlipper) findViewById(R.id.vf_container);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        llContainer = (LinearLayout) findViewById(R.id.ll_container);
        ivMore = (ImageView) findViewById(R.id.iv_more);
    }

    private void initActions() {
        setEnableTumble(true);
        // Swipes do nothing when there is only one row or tumbling is disabled. Each swipe stops
        // the automatic flipping, steps once and starts it again, so the interval restarts.
        gdLayout.setCallBack(new PmGestureDetectorLayout.CallBack() {
            @Override
            public void toTop() {
                // Moves to the next row with the same upward animations that automatic flipping
                // uses.
                if (vfContainer.getChildCount() != 1 && enableTumble) {
                    vfContainer.stopFlipping();
                    vfContainer.setInAnimation(mContext, R.anim.paoma_in_bottom_to_top);   //当View显示的时候从底部向上滚动的效果
                    vfContainer.setOutAnimation(mContext, R.anim.paoma_out_top_to_bottom); //当View隐藏的时候向上滚动并且消失的效果
                    vfContainer.showNext();
                    vfContainer.startFlipping();
                }
            }

            @Override
            public void toBottom() {
                if (vfContainer.getChildCount() != 1 && enableTumble) {
                    vfContainer.stopFlipping();
                    // Switches to downward animations so the previous row drops in from the top.
                    vfContainer.setInAnimation(mContext, R.anim.paoma_in_top_to_bottom);   //当View显示的时候从上部向底部滚动的效果
                    vfContainer.setOutAnimation(mContext, R.anim.paoma_out_bottom_to_top); //当View隐藏的时候向底部滚动并且消失的效果
                    vfContainer.showPrevious();
                    vfContainer.startFlipping();
                    // Set back after showPrevious has started its transition, so the following
                    // automatic flips move upward again.
                    vfContainer.setInAnimation(mContext, R.anim.paoma_in_bottom_to_top);   //当View显示的时候从底部向上滚动的效果
                    vfContainer.setOutAnimation(mContext, R.anim.paoma_out_top_to_bottom); //当View隐藏的时候向上滚动并且消失的效果
                }
            }
        });

        vfContainer.setInAnimation(mContext, R.anim.paoma_in_bottom_to_top);   //当View显示的时候从底部向上滚动的效果
        vfContainer.setOutAnimation(mContext, R.anim.paoma_out_top_to_bottom); //当View隐藏的时候向上滚动并且消失的效果
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Events pass on to the gesture layout; a tap that ends without moving opens the screen.
        int touchSlop = ViewConfiguration.get(mContext).getScaledTouchSlop();
        // The events are never intercepted, because super decides the result, so child views still
        // receive them. A release within the touch slop of the press counts as a tap, e.g. with a
        // slop of 8 px, moving 5 px still opens the screen.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
        } else if (ev.getAction() == MotionEvent.ACTION_UP && isClickable
                && Math.abs(ev.getX() - downX) < touchSlop && Math.abs(ev.getY() - downY) < touchSlop) {
            startMyCollectActivity();
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Reached when the event is delivered to this view's own handler. Here the press itself
        // opens the screen, and returning true keeps the rest of the gesture here.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && isClickable) {
            startMyCollectActivity();
            return true;//不再继续向子传递事件
        } else {
            return super.onTouchEvent(ev);
        }
    }

    private void startMyCollectActivity() {
        Intent intent = new Intent(mContext, MyCollectActivity.class);
        // The column id is sent only when it is non-empty, while isNotice is always sent as true.
        if (!TextUtils.isEmpty(colunmId)) {
            intent.putExtra("colunmId", colunmId);
        }
        intent.putExtra("isNotice", true);
        mContext.startActivity(intent);
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    //　添加视图
    public void setFlipperDataList(List<NewsListData.NewsItemData> dataList) {
        // An empty or null list swaps the flipper and more icon for the no-data text and turns off
        // tap handling. Rows from an earlier call are kept.
        if (dataList == null || dataList.size() == 0) {
            vfContainer.setVisibility(View.GONE);
            ivMore.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);

            isClickable = false;
            return;
        }

        isClickable = true;
        tvNoData.setVisibility(View.GONE);
        ivMore.setVisibility(View.VISIBLE);
        vfContainer.setVisibility(View.VISIBLE);

        vfContainer.removeAllViews();
        mDataList.clear();

        // Only the first five headlines are shown.
        mDataList.addAll(dataList.size() > 5 ? dataList.subList(0, 5) : dataList);

        TextView tvTitle;
        TextView tvDate;
        for (NewsListData.NewsItemData newsItemData : mDataList) {
            // Each row is inflated without a parent, so the ViewFlipper supplies the layout params
            // when it is added.
            View view = LayoutInflater.from(mContext).inflate(R.layout.view_pm_ad_custom_item, null);
            tvTitle = (TextView) view.findViewById(R.id.tv_title);
            tvDate = (TextView) view.findViewById(R.id.tv_date);
            tvTitle.setText(newsItemData.getTitle());
            // The publish time is shown as a relative string from DateUtil, not as a raw date.
            tvDate.setText(DateUtil.getLiveStringTime(mContext, newsItemData.getPubTime()));
            vfContainer.addView(view);

            if (vfContainer.getChildCount() >= 8) {
                break;
            }
        }

        if (vfContainer.getChildCount() == 1) {
            return;
        }
    }

    public void setScrollView(ScrollView scrollView) {
        this.scrollView = scrollView;
    }

    public boolean isEnableTumble() {
        return enableTumble;
    }

    public void setEnableTumble(boolean enableTumble) {
        this.enableTumble = enableTumble;
    }


    public void startAnim(int duration, int delay) {
        // Nothing to flip with one row or none, so flipping stops and any pending delayed start is
        // cancelled.
        if (vfContainer != null && vfContainer.getChildCount() <= 1) {
            vfContainer.stopFlipping();
            stopAnim();
        } else {
            if (delay > 0) {
                // The interval travels in arg1 of message 0, and the handler calls this method
                // again with delay 0 when the delay has passed.
                Message message = handler.obtainMessage();
                message.what = 0;
                message.arg1 = duration;
                handler.sendMessageDelayed(message, delay);
            } else {
                // Each direct start also registers a new attach-state listener on the flipper.
                vfContainer.setFlipInterval(duration);
                vfContainer.startFlipping();

                //监控view的悬浮
                vfContainer.addOnAttachStateChangeListener(new OnAttachStateChangeListener() {
                    @Override
                    public void onViewAttachedToWindow(View v) {
                    }

                    @Override
                    public void onViewDetachedFromWindow(View v) {
                    }

                });

            }
        }
    }

    public void stopAnim() {
        // Removes only a pending delayed start; flipping that has already begun is left running.
        handler.removeMessages(0);
    }

    public void setColunmId(String colunmId) {
        this.colunmId = colunmId;
    }

    /**
     * Created with the default constructor, so it runs on the looper of the thread that built the
     * view.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            startAnim(msg.arg1, 0);
        }
    };
}
