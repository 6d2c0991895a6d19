// Stand-in for GSYVideoPlayer's StandardGSYVideoPlayer (com.shuyu:gsyVideoPlayer-java is not served by
// any registry): a plain view with no controls that plays one url through its player manager.
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

/** A video view: set up with a url, it plays through getGSYVideoManager() once prepared. */
public class StandardGSYVideoPlayer extends FrameLayout implements GSYMediaPlayerListener {

    private String url;

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    /** The url to play; the stand-in plays from the source itself, so cacheWithPlay and title change nothing. */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        this.url = url;
        return true;
    }

    /** Prepares the url on the manager, which starts playing when prepared. */
    public void startPlayLogic() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        manager.setListener(this);
        manager.prepare(getContext(), url);
    }

    /** The manager this view plays through. */
    public GSYVideoViewBridge getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    /** Lets the manager go, when this view is the one it reports to. */
    public void release() {
        GSYVideoViewBridge manager = getGSYVideoManager();
        if (manager.listener() == this) {
            manager.setListener(null);
            manager.releaseMediaPlayer();
        }
    }

    @Override
    public void onPrepared() {
        getGSYVideoManager().start();
    }

    @Override
    public void onAutoCompletion() {
    }

    @Override
    public void onVideoResume() {
        if (!getGSYVideoManager().isPlaying()) {
            getGSYVideoManager().start();
        }
    }
}
