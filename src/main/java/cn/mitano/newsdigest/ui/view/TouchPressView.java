/*
 * Plain View that paints the touch_bg color while pressed and clears it to transparent on release,
 * then lets View handle the event as usual.
 */
package cn.mitano.newsdigest.ui.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import cn.mitano.newsdigest.R;

public class TouchPressView extends View {
    private Context mContext;
    public TouchPressView(Context context) {
        super(context);
        this.mContext=context;
    }

    public TouchPressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext=context;
    }

    public TouchPressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext=context;
    }

    // 按下时显示按压背景，抬起时清除
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if(event.getAction()== MotionEvent.ACTION_DOWN){
            Log.e("tag","onTouchEvent1");
            setBackgroundColor(mContext.getResources().getColor(R.color.touch_bg));
        }else if (event.getAction()==MotionEvent.ACTION_UP){
            Log.e("tag","onTouchEvent2");
            // 0 is fully transparent, which removes the press color.
            setBackgroundColor(0);
        }
        // Later events such as ACTION_UP only reach this view if the super call consumes
        // ACTION_DOWN, which View does when it is clickable.
        return super.onTouchEvent(event);
    }
}
