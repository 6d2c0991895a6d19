// Stand-in for GalleryFinal's PauseOnScrollListener (cn.finalteam:galleryfinal is not served by any registry).
package cn.finalteam.galleryfinal;

/**
 * Pauses the app's image loading while a GalleryFinal photo list scrolls (or flings) and resumes it
 * when the list comes to rest; subclasses say how to pause and resume their image library. The
 * stand-in shows no photo list of its own (the platform's picker does), so nothing calls them.
 */
public abstract class PauseOnScrollListener {

    public PauseOnScrollListener(boolean pauseOnScroll, boolean pauseOnFling) {
    }

    public abstract void resume();

    public abstract void pause();
}
