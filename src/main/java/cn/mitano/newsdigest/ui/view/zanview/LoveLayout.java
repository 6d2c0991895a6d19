package cn.mitano.newsdigest.ui.view.zanview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.PointF;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.mitano.newsdigest.R;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Floating "like" hearts of the live upvote button. Each heart starts at the bottom centre and
 * drifts up along a random curve while fading out, then is removed. The pictures are the live's
 * upvote icons ({@link #setNetRes(List)}), one picked at random per heart, or the app's like icon
 * when there are none.
 */
public class LoveLayout extends RelativeLayout {

    private static final long FLOAT_MILLIS = 2500;
    /** Gap between hearts of one burst and of a held press. */
    private static final long HEART_GAP_MILLIS = 150;
    /** Upper bound of hearts started by one {@link #addLove(int)}, so a big jump stays readable. */
    private static final int MAX_BURST = 20;

    private final Random random = new Random();
    /**
     * Bound to the main looper, so hearts are always added and animated on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<String> netRes = new ArrayList<>();
    private final int heartSize;

    private final Runnable limitLoveTask = new Runnable() {
        @Override
        public void run() {
            addHeart();
            // It reposts itself every 150 ms until its callbacks are removed.
            handler.postDelayed(this, HEART_GAP_MILLIS);
        }
    };

    public LoveLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LoveLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // 32 dp in pixels. For example, density 3 gives 96 px.
        heartSize = Math.round(32 * getResources().getDisplayMetrics().density);
    }

    /** Picture URLs to draw the hearts with (already loaded into the image cache). */
    public void setNetRes(List<String> urls) {
        netRes.clear();
        if (urls != null) {
            netRes.addAll(urls);
        }
    }

    /** Sends up {@code count} hearts one after another. */
    public void addLove(int count) {
        // A count of 0 or less starts none. 50 asks for 50 but sends 20, the last one 19 × 150 =
        // 2850 ms after the first.
        int hearts = Math.min(count, MAX_BURST);
        for (int i = 0; i < hearts; i++) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    addHeart();
                }
            }, i * HEART_GAP_MILLIS);
        }
    }

    /** Keeps sending hearts, for a held press, until {@link #stopAnim()}. */
    public void addLimitLove() {
        // Removed first, so a second call restarts the stream instead of running two at double
        // rate.
        handler.removeCallbacks(limitLoveTask);
        handler.post(limitLoveTask);
    }

    /** Stops the stream started by {@link #addLimitLove()}; hearts already up finish their flight. */
    public void stopAnim() {
        handler.removeCallbacks(limitLoveTask);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Drops pending hearts and a running stream. Animators already started are not touched
        // here.
        handler.removeCallbacksAndMessages(null);
        super.onDetachedFromWindow();
    }

    private void addHeart() {
        // Before layout there is no room to place a heart, so that heart is skipped rather than
        // queued.
        if (getWidth() == 0 || getHeight() == 0) {
            return;
        }
        final ImageView heart = new ImageView(getContext());
        heart.setScaleType(ImageView.ScaleType.FIT_CENTER);
        if (netRes.isEmpty()) {
            heart.setImageResource(R.drawable.img_zhiji_dainzan);
        } else {
            ImageLoader.getInstance().displayImage(netRes.get(random.nextInt(netRes.size())), heart);
        }
        LayoutParams params = new LayoutParams(heartSize, heartSize);
        params.addRule(ALIGN_PARENT_BOTTOM);
        params.addRule(CENTER_HORIZONTAL);
        // The heart is laid out at the bottom centre. The animation only moves it by translation
        // from there.
        addView(heart, params);

        // Cubic Bezier from the bottom centre to a random point at the top, bending through two
        // random points in between.
        final PointF start = new PointF((getWidth() - heartSize) / 2f, getHeight() - heartSize);
        // The x range is 0 to width minus heartSize, so the heart's left edge keeps the whole
        // heart inside the layout.
        final PointF end = new PointF(random.nextFloat() * (getWidth() - heartSize), 0);
        final PointF c1 = new PointF(random.nextFloat() * (getWidth() - heartSize), getHeight() * 0.66f);
        final PointF c2 = new PointF(random.nextFloat() * (getWidth() - heartSize), getHeight() * 0.33f);

        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(FLOAT_MILLIS);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float t = (float) animation.getAnimatedValue();
                float u = 1 - t;
                float x = u * u * u * start.x + 3 * u * u * t * c1.x + 3 * u * t * t * c2.x + t * t * t * end.x;
                float y = u * u * u * start.y + 3 * u * u * t * c1.y + 3 * u * t * t * c2.y + t * t * t * end.y;
                heart.setTranslationX(x - start.x);
                heart.setTranslationY(y - start.y);
                heart.setAlpha(1 - t);
                // It grows from 0.4 to full size over the first tenth of the flight (250 ms); at t
                // = 0.1 it gives exactly 1.
                float scale = t < 0.1f ? 0.4f + 6 * t : 1f;
                heart.setScaleX(scale);
                heart.setScaleY(scale);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Removing the heart when its flight ends keeps finished hearts from piling up as
                // children.
                removeView(heart);
            }
        });
        animator.start();
    }
}
