// Stand-in for GSYVideoPlayer's Exo2PlayerManager (com.shuyu:gsyVideoPlayer-exo2 is not served by any
// registry). Without ExoPlayer it wraps the same non-decoding player stand-in as IjkPlayerManager.
package tv.danmaku.ijk.media.exo2;

import com.shuyu.gsyvideoplayer.player.IPlayerManager;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/** The ExoPlayer kernel. */
public class Exo2PlayerManager implements IPlayerManager {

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
