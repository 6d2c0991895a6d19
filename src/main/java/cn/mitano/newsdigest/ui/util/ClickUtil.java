/*
 * A process-wide click throttle: onClick accepts a click only when more than 500 ms, or a given
 * sleepTime, has passed since the last accepted click. Only accepted clicks move the window, and
 * both overloads share one timestamp.
 */
package cn.mitano.newsdigest.ui.util;

public class ClickUtil {

    private static ClickUtil ourInstance = new ClickUtil();
    /**
     * Starting 1000 ms in the past lets the very first click pass.
     */
    long lastTime = System.currentTimeMillis() - 1000;

    public static ClickUtil getInstance() {
        return ourInstance;
    }

    private ClickUtil() {
    }

    public boolean onClick() {
        boolean canClick;

        // For example, with lastTime 0, a click at 400 returns false; one at 501 returns true and
        // sets lastTime to 501.
        if (System.currentTimeMillis() - lastTime > 500) {
            canClick = true;
        } else {
            canClick = false;
        }
        if (canClick) {
            lastTime = System.currentTimeMillis();
        }
        return canClick;
    }

    /**
     * sleepTime is measured from the last click accepted by either overload.
     */
    public boolean onClick(long sleepTime) {
        boolean canClick;

        if (System.currentTimeMillis() - lastTime > sleepTime) {
            canClick = true;
        } else {
            canClick = false;
        }
        if (canClick) {
            lastTime = System.currentTimeMillis();
        }
        return canClick;
    }
}
