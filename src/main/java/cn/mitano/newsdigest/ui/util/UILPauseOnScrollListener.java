package cn.mitano.newsdigest.ui.util;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Pauses Universal Image Loader while the gallery picker scrolls or flings (as configured) and
 * resumes it when scrolling stops.
 */
public class UILPauseOnScrollListener extends cn.finalteam.galleryfinal.PauseOnScrollListener {

    public UILPauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
        super(pauseOnScroll, pauseOnFling);
    }

    @Override
    public void resume() {
        // Acts on the global loader instance, so this also pauses and resumes image loads outside
        // the picker.
        ImageLoader.getInstance().resume();
    }

    @Override
    public void pause() {
        ImageLoader.getInstance().pause();
    }
}
