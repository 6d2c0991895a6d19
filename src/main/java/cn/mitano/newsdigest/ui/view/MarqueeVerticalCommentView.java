/*
 * Vertical ticker that shows up to twenty comments, one at a time, in a ViewFlipper that scrolls
 * upward. setFlipperDataList turns each comment into a CommnetOrdinaryView child, and startAnim
 * then starts flipping, either at once or after a delay sent through a Handler message. With one
 * child or none, startAnim does not start flipping.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.CommentListModel;

import java.util.ArrayList;
import java.util.List;

public class MarqueeVerticalCommentView extends LinearLayout {
    private List<CommentListModel.CommentItemModel> mDataList;
    private Context mContext;
    private ViewFlipper vfContainer;
    private boolean isClickable = true;
    private boolean enableTumble;
    private String colunmId;

    public MarqueeVerticalCommentView(Context context) {
        super(context);
        mContext = context;

        initViews();
        initActions();
    }

    public MarqueeVerticalCommentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;

        initViews();
        initActions();
    }

    public MarqueeVerticalCommentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;

        initViews();
        initActions();
    }

    private void initViews() {
        mDataList = new ArrayList<>();
        LayoutInflater.from(mContext).inflate(R.layout.view_comment_marquee, this, true);
        vfContainer = (ViewFlipper) findViewById(R.id.vf_container);
    }

    private void initActions() {
        setEnableTumble(true);
        // Fixes the direction once: each new comment enters from the bottom and the old one leaves
        // at the top.
        vfContainer.setInAnimation(mContext, R.anim.paoma_in_bottom_to_top);   //当View显示的时候从底部向上滚动的效果
        vfContainer.setOutAnimation(mContext, R.anim.paoma_out_top_to_bottom); //当View隐藏的时候向上滚动并且消失的效果
    }

    //　添加视图
    public void setFlipperDataList(List<CommentListModel.CommentItemModel> dataList) {
        // An empty or null list only hides the flipper. Children added by an earlier call are not
        // removed.
        if (dataList == null || dataList.size() == 0) {
            vfContainer.setVisibility(View.GONE);

            isClickable = false;
            return;
        }

        isClickable = true;

        vfContainer.setVisibility(View.VISIBLE);

        vfContainer.removeAllViews();
        mDataList.clear();

        // Only the first 20 comments are kept. subList is a view of the caller's list, but addAll
        // copies its elements into mDataList.
        mDataList.addAll(dataList.size() > 20 ? dataList.subList(0, 20) : dataList);

        CommnetOrdinaryView ordinaryView;
        for (CommentListModel.CommentItemModel newsItemData : mDataList) {
            ordinaryView = new CommnetOrdinaryView(mContext);
            ordinaryView.setData(newsItemData);
            vfContainer.addView(ordinaryView);

            if (vfContainer.getChildCount() >= 20) {
                break;
            }
        }

        if (vfContainer.getChildCount() == 1) {
            return;
        }
    }

    public boolean isEnableTumble() {
        return enableTumble;
    }

    public void setEnableTumble(boolean enableTumble) {
        this.enableTumble = enableTumble;
    }


    public void startAnim(int duration, int delay) {
        // Nothing to flip with one child or none, so flipping stops and any pending delayed start
        // is cancelled.
        if (vfContainer != null && vfContainer.getChildCount() <= 1) {
            vfContainer.stopFlipping();
            stopAnim();
        } else {
            if (delay > 0) {
                // The interval travels in arg1 of message 0, and the handler replays this method
                // with delay 0 when the delay has passed.
                Message message = handler.obtainMessage();
                message.what = 0;
                message.arg1 = duration;
                handler.sendMessageDelayed(message, delay);
            } else {
                vfContainer.setFlipInterval(duration);
                vfContainer.startFlipping();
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
