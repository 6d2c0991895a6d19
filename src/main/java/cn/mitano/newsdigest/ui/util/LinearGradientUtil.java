package cn.mitano.newsdigest.ui.util;

import android.graphics.Color;

/**
 * Colour between a start and an end colour, channel by channel (alpha included).
 */
public class LinearGradientUtil {
    private int startColor;
    private int endColor;

    public LinearGradientUtil(int startColor, int endColor) {
        this.startColor = startColor;
        this.endColor = endColor;
    }

    public void setStartColor(int startColor) {
        this.startColor = startColor;
    }

    public void setEndColor(int endColor) {
        this.endColor = endColor;
    }

    /**
     * The start colour at 0, the end colour at 1; the fraction is clamped to that range.
     */
    public int getColor(float fraction) {
        // Clamping keeps every channel between its start and end value, so a fraction outside 0 to
        // 1 cannot push the packed colour out of range.
        float f = Math.max(0f, Math.min(1f, fraction));
        int a = blend(Color.alpha(startColor), Color.alpha(endColor), f);
        int r = blend(Color.red(startColor), Color.red(endColor), f);
        int g = blend(Color.green(startColor), Color.green(endColor), f);
        int b = blend(Color.blue(startColor), Color.blue(endColor), f);
        return Color.argb(a, r, g, b);
    }

    private static int blend(int from, int to, float fraction) {
        // Adding 0.5 before the cast rounds to nearest for these non-negative values; e.g. 0 to
        // 255 at 0.5 gives 127.5, then 128.
        return (int) (from + (to - from) * fraction + 0.5f);
    }
}
