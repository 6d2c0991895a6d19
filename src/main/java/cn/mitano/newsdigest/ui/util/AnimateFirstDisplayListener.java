package cn.mitano.newsdigest.ui.util;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Fades an image in the first time its URI is shown in this process; later displays of the same
 * URI appear at once.
 */
public class AnimateFirstDisplayListener extends SimpleImageLoadingListener {

    private static final int FADE_MILLIS = 500;
    /**
     * Shared by the whole process and never cleared. It grows by one entry per distinct URI.
     */
    private static final Set<String> DISPLAYED = Collections.synchronizedSet(new HashSet<String>());

    @Override
    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
        if (loadedImage != null && view instanceof ImageView) {
            // add returns false for a URI already present, so each URI fades only once.
            if (DISPLAYED.add(imageUri)) {
                FadeInBitmapDisplayer.animate(view, FADE_MILLIS);
            }
        }
    }
}
