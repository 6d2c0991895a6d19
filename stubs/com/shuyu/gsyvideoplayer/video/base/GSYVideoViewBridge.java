// Stand-in for GSYVideoPlayer's GSYVideoViewBridge (com.shuyu:gsyVideoPlayer-java is not served by any registry).
package com.shuyu.gsyvideoplayer.video.base;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;

/** The player manager as a video view sees it. */
public interface GSYVideoViewBridge {

    /** The view currently attached, or null. */
    GSYMediaPlayerListener listener();

    IPlayerManager getPlayer();

    boolean isPlaying();

    void start();

    void pause();

    void seekTo(long time);

    int getVideoWidth();

    int getVideoHeight();
}
