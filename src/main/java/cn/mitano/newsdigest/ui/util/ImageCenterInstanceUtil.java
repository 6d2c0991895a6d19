package cn.mitano.newsdigest.ui.util;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Loads a picture into an ImageView so that the whole picture shows, centred.
 */
public final class ImageCenterInstanceUtil {

    private ImageCenterInstanceUtil() {
    }

    public static void loadImg(ImageView imageView, String url, DisplayImageOptions options) {
        // The scale type stays on the view, so later pictures shown in it are fitted without
        // cropping too.
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        ImageLoader.getInstance().displayImage(url, imageView, options);
    }
}
