// Stand-in for NativeStackBlur (com.commit451:NativeStackBlur is not served by any registry): the same
// call, done in Java as a box blur over the pixels instead of the library's native stack blur.
package com.commit451.nativestackblur;

import android.graphics.Bitmap;

/** Blurs bitmaps. */
public final class NativeStackBlur {

    private NativeStackBlur() {
    }

    /**
     * Returns a blurred copy of the bitmap (the original is left as it is). Each pixel becomes the
     * mean of the (2 * radius + 1) square around it, edges clamped; a radius below 1 gives a plain copy.
     */
    public static Bitmap process(Bitmap original, int radius) {
        int width = original.getWidth();
        int height = original.getHeight();
        int[] pixels = new int[width * height];
        original.getPixels(pixels, 0, width, 0, 0, width, height);
        if (radius >= 1 && width > 0 && height > 0) {
            int[] buffer = new int[pixels.length];
            // Horizontal pass into buffer, then vertical pass back into pixels.
            blurPass(pixels, buffer, width, height, radius, 1, width);
            blurPass(buffer, pixels, height, width, radius, width, 1);
        }
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        result.setPixels(pixels, 0, width, 0, 0, width, height);
        return result;
    }

    /**
     * Blurs lines of length `length`: pixel i of line j is at j * lineStep + i * step. A running sum
     * per channel keeps each line at O(length).
     */
    private static void blurPass(int[] in, int[] out, int length, int lines, int radius, int step, int lineStep) {
        int window = 2 * radius + 1;
        for (int line = 0; line < lines; line++) {
            int base = line * lineStep;
            int a = 0;
            int r = 0;
            int g = 0;
            int b = 0;
            for (int k = -radius; k <= radius; k++) {
                int p = in[base + clamp(k, length) * step];
                a += p >>> 24;
                r += (p >> 16) & 0xff;
                g += (p >> 8) & 0xff;
                b += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[base + i * step] = ((a / window) << 24) | ((r / window) << 16) | ((g / window) << 8) | (b / window);
                int leaving = in[base + clamp(i - radius, length) * step];
                int entering = in[base + clamp(i + radius + 1, length) * step];
                a += (entering >>> 24) - (leaving >>> 24);
                r += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                g += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                b += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int index, int length) {
        return index < 0 ? 0 : (index >= length ? length - 1 : index);
    }
}
