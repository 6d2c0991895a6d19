// Stand-in for GSYVideoPlayer's GSYVideoBaseManager (com.shuyu:gsyVideoPlayer-java is not served by any
// registry): drives one kernel from PlayerFactory for the attached view. The kernels' players are the
// ijkplayer stand-in, which decodes nothing and plays no sound.
package com.shuyu.gsyvideoplayer;

import android.content.Context;
import android.net.Uri;

import com.shuyu.gsyvideoplayer.listener.GSYMediaPlayerListener;
import com.shuyu.gsyvideoplayer.player.IPlayerManager;
import com.shuyu.gsyvideoplayer.player.PlayerFactory;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoViewBridge;

import tv.danmaku.ijk.media.player.IMediaPlayer;

/** A player manager: one kernel at a time and the view it reports to. */
public abstract class GSYVideoBaseManager implements GSYVideoViewBridge {

    private IPlayerManager playerManager;
    private GSYMediaPlayerListener listener;

    @Override
    public void prepare(Context context, String url) {
        releaseMediaPlayer();
        playerManager = PlayerFactory.getPlayManager();
        IMediaPlayer mediaPlayer = playerManager.getMediaPlayer();
        // Only prepared and completion reach the listener here; the library also passes on errors,
        // buffering, seeks, info and size changes, which never arrive.
        mediaPlayer.setOnPreparedListener(new IMediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(IMediaPlayer mp) {
                if (listener != null) {
                    listener.onPrepared();
                }
            }
        });
        mediaPlayer.setOnCompletionListener(new IMediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(IMediaPlayer mp) {
                if (listener != null) {
                    listener.onAutoCompletion();
                }
            }
        });
        mediaPlayer.setDataSource(context, Uri.parse(url));
        mediaPlayer.prepareAsync();
    }

    @Override
    public void setListener(GSYMediaPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public GSYMediaPlayerListener listener() {
        return listener;
    }

    @Override
    public IPlayerManager getPlayer() {
        return playerManager;
    }

    /** Plays without sound: the stand-in kernels make no sound, so there is nothing to turn off. */
    public void setNeedMute(boolean needMute) {
    }

    @Override
    public boolean isPlaying() {
        return playerManager != null && playerManager.getMediaPlayer().isPlaying();
    }

    @Override
    public void start() {
        if (playerManager != null) {
            playerManager.getMediaPlayer().start();
        }
    }

    @Override
    public void pause() {
        if (playerManager != null) {
            playerManager.getMediaPlayer().pause();
        }
    }

    @Override
    public void seekTo(long time) {
        if (playerManager != null) {
            playerManager.getMediaPlayer().seekTo(time);
        }
    }

    @Override
    public long getCurrentPosition() {
        return playerManager == null ? 0 : playerManager.getMediaPlayer().getCurrentPosition();
    }

    @Override
    public int getVideoWidth() {
        return playerManager == null ? 0 : playerManager.getMediaPlayer().getVideoWidth();
    }

    @Override
    public int getVideoHeight() {
        return playerManager == null ? 0 : playerManager.getMediaPlayer().getVideoHeight();
    }

    @Override
    public void releaseMediaPlayer() {
        if (playerManager != null) {
            playerManager.release();
            playerManager = null;
        }
    }
}
