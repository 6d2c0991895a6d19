// Stand-in for GalleryFinal's ImageLoader interface (cn.finalteam:galleryfinal is not served by any registry).
package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;

import java.io.Serializable;

import cn.finalteam.galleryfinal.widget.GFImageView;

/** How GalleryFinal loads a thumbnail into a view; the app supplies one backed by its image library. */
public interface ImageLoader extends Serializable {

    void displayImage(Activity activity, String path, GFImageView imageView, Drawable defaultDrawable,
                      int width, int height);

    void clearMemoryCache();
}
