// Stand-in for GSYVideoPlayer's IPlayerManager (com.shuyu:gsyVideoPlayer-java is not served by any registry).
package com.shuyu.gsyvideoplayer.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** A player kernel: the media player it wraps. */
public interface IPlayerManager {

    IMediaPlayer getMediaPlayer();

    /** Frees the wrapped media player. */
    void release();
}
