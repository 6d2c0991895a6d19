// Stand-in for ijkplayer's AbstractMediaPlayer (tv.danmaku.ijk.media:ijkplayer-java is not served by any registry).
package tv.danmaku.ijk.media.player;

/** Keeps a player's listeners and tells them what happened. */
public abstract class AbstractMediaPlayer implements IMediaPlayer {

    /**
     * Keeps only four listener kinds; ijkplayer's AbstractMediaPlayer also keeps buffering-update,
     * seek-complete, error and timed-text listeners and passes each on its matching notify call.
     */
    private OnPreparedListener onPreparedListener;
    private OnCompletionListener onCompletionListener;
    private OnVideoSizeChangedListener onVideoSizeChangedListener;
    private OnInfoListener onInfoListener;

    public final void setOnPreparedListener(OnPreparedListener listener) {
        onPreparedListener = listener;
    }

    public final void setOnCompletionListener(OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public final void setOnVideoSizeChangedListener(OnVideoSizeChangedListener listener) {
        onVideoSizeChangedListener = listener;
    }

    /** The stand-in player reports no errors, so the listener is not kept. */
    public final void setOnErrorListener(OnErrorListener listener) {
    }

    public final void setOnInfoListener(OnInfoListener listener) {
        onInfoListener = listener;
    }

    /** Drops every listener (done on release). */
    public void resetListeners() {
        onPreparedListener = null;
        onCompletionListener = null;
        onVideoSizeChangedListener = null;
        onInfoListener = null;
    }

    protected final void notifyOnPrepared() {
        if (onPreparedListener != null) {
            onPreparedListener.onPrepared(this);
        }
    }

    protected final void notifyOnCompletion() {
        if (onCompletionListener != null) {
            onCompletionListener.onCompletion(this);
        }
    }

    protected final void notifyOnVideoSizeChanged(int width, int height, int sarNum, int sarDen) {
        if (onVideoSizeChangedListener != null) {
            onVideoSizeChangedListener.onVideoSizeChanged(this, width, height, sarNum, sarDen);
        }
    }

    protected final boolean notifyOnInfo(int what, int extra) {
        return onInfoListener != null && onInfoListener.onInfo(this, what, extra);
    }
}
