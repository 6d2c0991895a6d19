package cn.mitano.newsdigest.ui.activity;

import android.os.Build;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.WindowManager;

import cn.mitano.newsdigest.R;
import cn.mitano.newsdigest.ui.util.PhoneUtil;

import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * BaseActivity with a translucent, tinted status bar (KitKat and later; the screens' title bars
 * leave room for it) and a rightward swipe that closes the screen.
 */
public abstract class BaseTintActivity extends BaseActivity {

    /**
     * Cleared while something on screen needs the rightward swipe for itself (a full-screen
     * video), so the swipe does not close the screen.
     */
    protected boolean isCanFinish = true;

    /**
     * Set while a horizontal pager or strip under the finger is not at its first position, so a
     * rightward swipe scrolls it back instead of closing the screen.
     */
    protected boolean isFail = false;

    /**
     * Raw coordinates are screen-relative, so they don't shift when a view under the finger
     * scrolls.
     */
    private float downX;
    private float downY;

    /**
     * Whether the status bar is tinted; read after initData, so a screen may decide from its data.
     */
    public boolean statusBarEnable() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // The flag is added even when statusBarEnable is false, so every screen draws under
            // the status bar on KitKat and later.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            if (statusBarEnable()) {
                SystemBarTintManager tintManager = new SystemBarTintManager(this);
                tintManager.setStatusBarTintEnabled(true);
                tintManager.setStatusBarTintResource(R.color.colorPrimaryDark);
            }
        }
    }

    /**
     * A mostly horizontal rightward swipe longer than a third of the screen width closes the
     * screen, unless it is the first screen of its task.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getRawX();
                downY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // This is also checked on ACTION_MOVE, so the screen closes as soon as the swipe
                // passes the limits, before the finger lifts.
                float dx = ev.getRawX() - downX;
                float dy = ev.getRawY() - downY;
                // On a screen 1080 wide, dx must exceed 360. The ratio limit of 0.18 is about 10
                // degrees off horizontal: with dx = 400, dy may be up to 71. isTaskRoot keeps the
                // swipe from closing the last screen of the task.
                if (isCanFinish && !isFail && !isTaskRoot() && dx > PhoneUtil.getDisplayWidth(this) / 3
                        && Math.abs(dy / dx) < 0.18) {
                    finish();
                    // Consuming the event keeps the child views from also reacting to the swipe.
                    return true;
                }
                break;
        }
        return super.dispatchTouchEvent(ev);
    }
}
