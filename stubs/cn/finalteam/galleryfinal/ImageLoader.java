// Stand-in for GalleryFinal's ImageLoader interface (cn.finalteam:galleryfinal is not served by any registry).
package cn.finalteam.galleryfinal;

import java.io.Serializable;

/**
 * How GalleryFinal loads its thumbnails; the app hands one to CoreConfig. The stand-in shows no
 * gallery screens of its own (the platform's picker does), so it loads nothing through it.
 */
public interface ImageLoader extends Serializable {
}
