// Stand-in for GSYVideoPlayer's GSYVideoViewBridge (com.shuyu:gsyVideoPlayer-java is not served by any registry).
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;

/** The player manager as a video view sees it. */
public interface GSYVideoViewBridge {

    /** Releases the current kernel and prepares a new one of PlayerFactory's kind for the url. */
    void prepare(Context context, String url);

    /** Attaches the view that hears this manager; null detaches. */
    void setListener(GSYMediaPlayerListener listener);

    /** The view attached, or null. */
    GSYMediaPlayerListener listener();

    /** The current kernel, or null before prepare and after release. */
    IPlayerManager getPlayer();

    boolean isPlaying();

    void start();

    void pause();

    void seekTo(long time);

    /** Position in milliseconds; 0 without a kernel. */
    long getCurrentPosition();

    int getVideoWidth();

    int getVideoHeight();

    void releaseMediaPlayer();
}
