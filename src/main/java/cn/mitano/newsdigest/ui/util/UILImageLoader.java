package cn.mitano.newsdigest.ui.util;

/**
 * Picture loader the app hands to the gallery picker. The picker shows no thumbnails of its own, so
 * there is nothing for it to load.
 */
public class UILImageLoader implements cn.finalteam.galleryfinal.ImageLoader {
}
