/*
 * A like button for a live stream that shows the running upvote total with floating hearts drawn
 * by LoveLayout. A tap adds 1 and a long press adds 30 to the local count; each updates the label
 * at once and reports the amount through CallBack.submitUpvote. setCount loads the starting total,
 * taking the higher of the server value and the count stored in PraiseSharedPreferences for that
 * activity. Later updateCount values only ever raise the total, and they animate the difference
 * once setCount has run. setData preloads the heart images and reveals the view once the loads
 * have finished.
 */
package cn.mitano.newsdigest.ui.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.data.LiveTopData;
import cn.mitano.newsdigest.ui.sharedpreferences.PraiseSharedPreferences;
import cn.mitano.newsdigest.ui.view.zanview.LoveLayout;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class LoveView extends RelativeLayout {
    private Context mContext;
    @BindView(R.id.text_count)
    TextView countText;
    @BindView(R.id.img_zan)
    ImageView zanImg;
    @BindView(R.id.layout_dzan)
    PraiseClickLayout dZanLayout;
    @BindView(R.id.layout_love)
    LoveLayout loveLayout;
    DisplayImageOptions options;
    /**
     * The local total, which includes the user's own increments before any server confirmation;
     * getTotalCount returns it.
     */
    private int upvoteCount = 0;
    public CallBack callBack;
    private boolean interfaceArrive = false;//第一次获取接口返回

    public LoveView(Context context) {
        super(context);
        mContext = context;
        initData();
        initViews();
        initActions();
    }

    public LoveView(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        initData();
        initViews();
        initActions();
    }

    public LoveView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        initData();
        initViews();
        initActions();
    }


    /**
     * These options have no placeholders because setData uses them only to preload bitmaps, never
     * to show them in a view.
     */
    private void initData() {
        options = new DisplayImageOptions.Builder()
                .displayer(new SimpleBitmapDisplayer())
                .imageScaleType(ImageScaleType.EXACTLY)
                .considerExifParams(true)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    private void initViews() {
        LayoutInflater.from(mContext).inflate(R.layout.view_love, this, true);
        // Binds the annotated fields from the inflated layout. It must follow the inflate and come
        // before initActions, which uses dZanLayout.
        ButterKnife.bind(this);

    }

    private void initActions() {
        dZanLayout.setCallBack(new PraiseClickLayout.CallBack() {
            @Override
            public void onClick() {
                startAnim();
                upvoteCount++;
                setCountText(upvoteCount);
                loveLayout.addLove(1);
                if (callBack != null) {
                    callBack.submitUpvote(1);
                }
            }

            @Override
            public void onLongClick() {//长按
                // A long press adds 30 in one step here, while its animation and hearts start in
                // onLongStart.
                upvoteCount = upvoteCount + 30;
                setCountText(upvoteCount);
                if (callBack != null) {
                    callBack.submitUpvote(30);
                }
            }

            @Override
            public void onActionUp() {
                loveLayout.stopAnim();
            }

            @Override
            public void onLongStart() {
                startAnim();
                loveLayout.addLimitLove();
            }
        });

    }

    /**
     * 直播点赞数
     *
     * @param s
     */
    public void setCount(String s,String liveActivityId) {
        interfaceArrive = true;
        // A null or empty s keeps the current count but still refreshes the label and sets
        // interfaceArrive. Integer.parseInt throws NumberFormatException for non-numeric text.
        if (!TextUtils.isEmpty(s)) {
            upvoteCount = Integer.parseInt(s);
            // If the server says "120" and 135 is stored for this activity, the label shows 135.
            if (upvoteCount < PraiseSharedPreferences.getPraise(mContext,liveActivityId)){
                upvoteCount = PraiseSharedPreferences.getPraise(mContext,liveActivityId);
            }
        }
        setCountText(upvoteCount);
    }

    /**
     * 更新点赞数量
     *
     * @param s
     */
    public void updateCount(String s) {
        if (!TextUtils.isEmpty(s)) {
            int uCount = Integer.parseInt(s);
            // Only an increase is applied. From a count of 100, a pushed "105" sets the count to
            // 105 and adds 5 hearts if setCount has already run, while a pushed "90" changes
            // nothing.
            if (uCount > upvoteCount) {
                if (interfaceArrive) {//接口返回
                    loveLayout.addLove(uCount - upvoteCount);
                }
                upvoteCount = uCount;
                setCountText(upvoteCount);
            }
        }
    }

    /**
     * Counts the image loads that have finished for the current setData call; it is shared by the
     * listeners and reset on each call.
     */
    int count = 0;

    public void setData(final LiveTopData liveTopData) {
        final List<String> upvoteRes = liveTopData.getUpvoteRes();
        // A null or empty resource list returns early and leaves the visibility unchanged.
        if (upvoteRes == null || upvoteRes.size() == 0)
            return;
        final List<String> netRes = new ArrayList<>();
        count = 0;
        for (int n = 0; n < upvoteRes.size(); n++) {
            ImageLoader.getInstance().loadImage(upvoteRes.get(n), options, new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {

                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                    // A failed load still counts toward completion but its URL is not kept, so
                    // LoveLayout receives only the URLs that loaded, in the order they finished.
                    count++;
                    if (count == upvoteRes.size()) {
                        loveLayout.setNetRes(netRes);
                        setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    count++;
                    netRes.add(s);
                    if (count == upvoteRes.size()) {
                        loveLayout.setNetRes(netRes);
                        setVisibility(VISIBLE);
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });

        }
    }


    public interface CallBack {
        void submitUpvote(int count);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    private void startAnim() {
        // Scales the like icon up to 1.3 and back on both axes over 500ms.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(zanImg, "scaleX", 1, 1.3f, 1);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(zanImg, "scaleY", 1, 1.3f, 1);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.setDuration(500);
        animatorSet.start();
    }

    private void setCountText(int count) {
        Log.e("tag", "countcount1=" + count);
        // Above 10000 the count is shown in units of 万 with two decimals, so 12345 becomes
        // "1.23万+". Exactly 10000 still prints "10000" because the test is strictly greater.
        if (count > 10000) {
            DecimalFormat df = new DecimalFormat("0.00");
            Log.e("tag", "countcount2=" + count / 10000.0);
            countText.setText(df.format(count / 10000.0) + "万+");
        } else {
            countText.setText(count + "");
        }
    }

    /**
     * Returns the total including the user's own taps and long presses.
     */
    public int getTotalCount() {
        return upvoteCount;
    }

}
