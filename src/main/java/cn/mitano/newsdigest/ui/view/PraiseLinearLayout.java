/*
 * Repeats an action while the layout is held down. A long click starts a background thread that
 * polls isPressed(), and every fifth poll sends a message to a handler, which calls
 * LongPressRepeatListener.repeatAction on the handler's thread. The loop, and with it the repeats,
 * ends once the view is no longer pressed.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.lang.ref.WeakReference;

public class PraiseLinearLayout extends LinearLayout {
    private long intervalTime;

    public PraiseLinearLayout(Context context) {
        super(context);
        init();
    }

    public PraiseLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PraiseLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private MyHandler handler;

    private int repeatCount; //重复的次数

    private void init() {
        // The handler is built here, so its looper belongs to the thread running the constructor.
        handler = new MyHandler(this);
        this.setOnLongClickListener(new OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returning true marks the long click as consumed. Each long click starts its own
                // polling thread.
                new Thread(new LongClickThread()).start();
                return true;
            }
        });
    }

    private LongPressRepeatListener repeatListener;

    public void setLongPressRepeatListener(LongPressRepeatListener listener, long intervalTime) {
        this.repeatListener = listener;
        this.intervalTime = intervalTime;
    }

    public void setOnLongPressRepeatListener(LongPressRepeatListener listener) {
        // With the 300 ms default each poll sleeps 60 ms. repeatAction first fires after four
        // sleeps, about 240 ms, and then about every 300 ms while the view stays pressed.
        setLongPressRepeatListener(listener, 300);
    }

    public interface LongPressRepeatListener {
        void repeatAction();
    }

    /**
     * Holds the layout only weakly, so a message still queued after the layout has been collected
     * finds null and does nothing.
     */
    private static class MyHandler extends Handler {
        private WeakReference ref;

        MyHandler(PraiseLinearLayout praiseLinearLayout) {
            super();
            this.ref = new WeakReference<>(praiseLinearLayout);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            PraiseLinearLayout praiseLinearLayout = (PraiseLinearLayout) this.ref.get();
            if (praiseLinearLayout != null && praiseLinearLayout.repeatListener != null) {
                praiseLinearLayout.repeatListener.repeatAction();
            }
        }
    }

    private class LongClickThread implements Runnable {

        private int num;

        @Override
        public void run() {
            // polls the pressed state five times per interval, firing once per interval
            while (isPressed()) {
                num++;
                if (num % 5 == 0) {
                    handler.sendEmptyMessage(1);
                }
                SystemClock.sleep(intervalTime/5);
            }
        }

    }
}
