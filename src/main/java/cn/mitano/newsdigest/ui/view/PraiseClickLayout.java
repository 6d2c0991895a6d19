/*
 * Turns touches on this RelativeLayout into praise callbacks. Each ACTION_DOWN may fire onClick,
 * at most once per 500 ms, and queues two delayed handler messages: onLongStart at 500 ms and
 * onLongClick at 5000 ms. ACTION_UP or ACTION_CANCEL removes whichever of these is still pending
 * and reports onActionUp, so the long callbacks fire only while the press lasts. A null CallBack
 * just skips every call.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

public class PraiseClickLayout extends RelativeLayout {
    public CallBack callBack;
    private long lastDownTime = 0l;
    private int ONCE_INTERVAL = 500;
    private int LONG_INTERVAL = 5000;
    private int HANDLER_LONG_START=0x1001;
    private int HANDLER_LONG_STATISTICS=0x1002;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that builds the view,
     * so the CallBack methods run on that thread, normally the UI thread.
     */
    private Handler handler= new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what==HANDLER_LONG_START){
                if(callBack!=null)
                    callBack.onLongStart();
            }else if(msg.what==HANDLER_LONG_STATISTICS){
                if(callBack!=null)
                    callBack.onLongClick();
            }
        }
    };
    public PraiseClickLayout(Context context) {
        super(context);
    }

    public PraiseClickLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PraiseClickLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // A zero value means there has been no press yet, so the first touch always counts
                // as a click. Example: downs at T, T+300 and T+600 ms fire onClick at T and T+600
                // only, because T+300 is under 500 ms from T and leaves lastDownTime unchanged.
                if(lastDownTime==0){
                    lastDownTime=System.currentTimeMillis();
                    if(callBack!=null)
                        callBack.onClick();
                }else {
                    long curTime=System.currentTimeMillis();
                    if((curTime-lastDownTime)>=ONCE_INTERVAL){
                        lastDownTime=curTime;
                        if(callBack!=null)
                            callBack.onClick();
                    }
                }
                // Both timers are queued on every down, even one that skipped onClick, so a press
                // held past 500 ms still gets onLongStart.
                handler.sendEmptyMessageDelayed(HANDLER_LONG_START,ONCE_INTERVAL);
                handler.sendEmptyMessageDelayed(HANDLER_LONG_STATISTICS,LONG_INTERVAL);
                break;
            // ACTION_UP and ACTION_CANCEL both remove the pending messages and call onActionUp.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeMessages(HANDLER_LONG_START);
                handler.removeMessages(HANDLER_LONG_STATISTICS);
                if(callBack!=null)
                    callBack.onActionUp();
                break;
        }
        // Later events of the gesture, including the ACTION_UP that removes the timers, reach this
        // method only if ACTION_DOWN returned true, which the base View does when the layout is
        // clickable.
        return super.onTouchEvent(event);
    }
    public  interface CallBack{
         public void onClick();
         public void onActionUp();
         public void onLongClick();
         public void onLongStart();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
