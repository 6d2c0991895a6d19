// Stand-in for GSYVideoPlayer's IjkPlayerManager (com.shuyu:gsyVideoPlayer-java is not served by any registry).
package com.shuyu.gsyvideoplayer.player;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** The ijkplayer kernel: one IjkMediaPlayer. */
public class IjkPlayerManager implements IPlayerManager {

    private final IjkMediaPlayer mediaPlayer = new IjkMediaPlayer();

    @Override
    public IMediaPlayer getMediaPlayer() {
        return mediaPlayer;
    }

    @Override
    public void release() {
        mediaPlayer.release();
    }
}
