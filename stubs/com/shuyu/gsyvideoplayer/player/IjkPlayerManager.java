// Stand-in for GSYVideoPlayer's IjkPlayerManager (com.shuyu:gsyVideoPlayer-java is not served by any registry).
package com.shuyu.gsyvideoplayer.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** The ijkplayer kernel: wraps an IjkMediaPlayer. */
public class IjkPlayerManager implements IPlayerManager {

    private IjkMediaPlayer mediaPlayer;

    @Override
    public synchronized IMediaPlayer getMediaPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new IjkMediaPlayer();
        }
        return mediaPlayer;
    }

    @Override
    public synchronized void release() {
        if (mediaPlayer != null) {
            mediaPlayer.release();
            mediaPlayer = null;
        }
    }
}
