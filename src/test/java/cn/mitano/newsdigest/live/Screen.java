package cn.mitano.newsdigest.live;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.mitano.newsdigest.host.Host;

import java.util.ArrayList;
import java.util.List;

/** What a user sees and does on a screen that Host does not cover: text of views off screen, a tap. */
final class Screen {

    private Screen() {
    }

    /** Text of every shown TextView with this id under root, on screen or scrolled off it. */
    static List<String> texts(View root, int id) {
        List<String> found = new ArrayList<>();
        if (root == null || root.getVisibility() != View.VISIBLE) {
            return found;
        }
        if (root instanceof TextView && root.getId() == id) {
            found.add(((TextView) root).getText().toString());
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(texts(group.getChildAt(i), id));
            }
        }
        return found;
    }

    /**
     * Closes the screens of the task one by one, as the user backs out of the app, so their sockets
     * and subscriptions end with the test.
     */
    static void leave(Host host) throws InterruptedException {
        while (host.top() != null) {
            Activity front = host.top();
            front.finish();
            host.runUntil("closing " + front.getClass().getSimpleName(), () -> host.top() != front, 10_000);
        }
    }

    /** Whether a shown TextView under root reads exactly this text. */
    static boolean showsText(View root, String text) {
        for (TextView view : Host.visible(root, TextView.class)) {
            if (text.contentEquals(view.getText())) {
                return true;
            }
        }
        return false;
    }

    /** A finger put down on the middle of the view and lifted, as the touch screen reports it. */
    static void tap(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        float x = at[0] + view.getWidth() / 2f;
        float y = at[1] + view.getHeight() / 2f;
        View root = view.getRootView();
        long down = SystemClock.uptimeMillis();
        MotionEvent press = MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0);
        root.dispatchTouchEvent(press);
        press.recycle();
        MotionEvent lift = MotionEvent.obtain(down, down + 80, MotionEvent.ACTION_UP, x, y, 0);
        root.dispatchTouchEvent(lift);
        lift.recycle();
    }
}
