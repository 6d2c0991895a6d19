/*
 * Wraps one IjkMediaPlayer at a time and keeps it tied to a render view and a
 * CustomMediaContoller. setVideoURI calls openVideo, which drops any old player, builds a new one,
 * registers this view's listeners, binds whatever surface already exists and prepares
 * asynchronously. The surface callbacks attach or detach the display whenever the render view's
 * surface appears or goes away. The player listeners update currentState, store the video size for
 * onMeasure and pass events on to the controller and to outside listeners. targetState records
 * what callers asked for, so onPrepared can finish a pending seek and start.
 */
package cn.mitano.newsdigest.ui.view.media;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.TextureView;
import android.view.View;
import android.widget.FrameLayout;

import tv.danmaku.ijk.media.player.IMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

/**
 * Plays one video through an IjkMediaPlayer and shows it on a render view (SurfaceView or
 * TextureView) sized to the video's aspect ratio.
 * <p>
 * getCurrentStatue() reports the player state: -1 error, 0 idle, 1 preparing, 2 prepared,
 * 3 playing, 4 paused, 5 playback completed. A start() before the player is prepared takes effect
 * once it is.
 */
public class IjkVideoView extends FrameLayout {

    /**
     * isInPlaybackState treats error, idle and preparing as states in which the player must not be
     * called; prepared, playing, paused and completed allow it.
     */
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_PLAYBACK_COMPLETED = 5;

    /**
     * Only these two values are accepted by setRender; any other value is ignored.
     */
    private static final int RENDER_SURFACE_VIEW = 1;
    private static final int RENDER_TEXTURE_VIEW = 2;

    /**
     * Read in onMeasure; any value not matched by a case there, including 0, fits the video's own
     * ratio inside the view.
     */
    private static final int AR_ASPECT_FIT_PARENT = 0;
    private static final int AR_ASPECT_FILL_PARENT = 1;
    private static final int AR_ASPECT_WRAP_CONTENT = 2;
    private static final int AR_MATCH_PARENT = 3;
    private static final int AR_16_9_FIT_PARENT = 4;
    private static final int AR_4_3_FIT_PARENT = 5;

    private Uri uri;
    private IMediaPlayer mediaPlayer;
    /**
     * currentState is what the player is doing now; targetState is what callers last asked for,
     * and onPrepared reads it.
     */
    private int currentState = STATE_IDLE;
    private int targetState = STATE_IDLE;
    /**
     * Milliseconds to seek to once the player is prepared; 0 means no seek is pending.
     */
    private int seekWhenPrepared;

    private int videoWidth;
    private int videoHeight;
    /**
     * Sample aspect ratio from the player; onMeasure uses it only when both parts are positive.
     */
    private int videoSarNum;
    private int videoSarDen;
    private int currentAspectRatio = AR_ASPECT_FIT_PARENT;

    /**
     * Starts at -1 so the first setRender call from init is not skipped as unchanged.
     */
    private int render = -1;
    private View renderView;
    /**
     * Only one of these is set, depending on render; each stays null until the render view's
     * surface exists, and bindSurface reads them.
     */
    private SurfaceHolder surfaceHolder;
    private Surface textureSurface;

    private CustomMediaContoller mediaController;
    private IMediaPlayer.OnCompletionListener onCompletionListener;
    private IMediaPlayer.OnErrorListener onErrorListener;
    private IMediaPlayer.OnInfoListener onInfoListener;

    public IjkVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Creates a render view at construction, so a surface can exist before any video is
        // opened.
        setRender(RENDER_SURFACE_VIEW);
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /** 1: draw on a SurfaceView; 2: draw on a TextureView. */
    public void setRender(int render) {
        if (render == this.render || (render != RENDER_SURFACE_VIEW && render != RENDER_TEXTURE_VIEW)) {
            return;
        }
        this.render = render;
        // Detaches the player before the old view is removed, so it holds no display from a view
        // that is going away.
        if (renderView != null) {
            if (mediaPlayer != null) {
                mediaPlayer.setDisplay(null);
            }
            removeView(renderView);
            releaseTextureSurface();
            surfaceHolder = null;
        }
        // The new view's surface arrives later through its callback, which hands it to the current
        // player if there is one.
        renderView = render == RENDER_TEXTURE_VIEW ? createTextureView() : createSurfaceView();
        addView(renderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
    }

    private View createSurfaceView() {
        SurfaceView surfaceView = new SurfaceView(getContext());
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // Kept so that a player created later by openVideo can be bound to it in
                // bindSurface.
                surfaceHolder = holder;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(holder);
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                surfaceHolder = null;
                if (mediaPlayer != null) {
                    mediaPlayer.setDisplay(null);
                }
            }
        });
        return surfaceView;
    }

    private View createTextureView() {
        TextureView textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                // Releases any earlier wrapper first, so only one Surface over a texture is ever
                // held.
                releaseTextureSurface();
                textureSurface = new Surface(surfaceTexture);
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(textureSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                if (mediaPlayer != null) {
                    mediaPlayer.setSurface(null);
                }
                releaseTextureSurface();
                // Returning true lets the TextureView release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
            }
        });
        return textureView;
    }

    private void releaseTextureSurface() {
        if (textureSurface != null) {
            textureSurface.release();
            textureSurface = null;
        }
    }

    /**
     * If the surface is not ready yet this binds nothing; the surface callback binds it when it
     * arrives.
     */
    private void bindSurface(IMediaPlayer player) {
        if (render == RENDER_TEXTURE_VIEW) {
            if (textureSurface != null) {
                player.setSurface(textureSurface);
            }
        } else if (surfaceHolder != null) {
            player.setDisplay(surfaceHolder);
        }
    }

    /**
     * How the picture fills the view: 0 fit inside, 1 fill and crop, 2 video size (at most the view),
     * 3 stretch to the view, 4 fit at 16:9, 5 fit at 4:3.
     */
    public void setmCurrentAspectRatio(int aspectRatio) {
        currentAspectRatio = aspectRatio;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Until the player reports a size, the render view keeps the size super.onMeasure gave it.
        if (renderView == null || videoWidth <= 0 || videoHeight <= 0) {
            return;
        }
        int width = getMeasuredWidth();
        int height = getMeasuredHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // Example: 1280x720 gives 1.778; a sample ratio of 4:3 makes it 2.370.
        float videoRatio = (float) videoWidth / videoHeight;
        if (videoSarNum > 0 && videoSarDen > 0) {
            videoRatio = videoRatio * videoSarNum / videoSarDen;
        }
        float viewRatio = (float) width / height;
        int renderWidth = width;
        int renderHeight = height;
        // Example with a 1080x1080 view and a 16:9 video (viewRatio 1 < 1.778): fit gives
        // 1080x607, fill gives 1920x1080, which spills past the sides.
        switch (currentAspectRatio) {
            case AR_MATCH_PARENT:
                break;
            case AR_ASPECT_FILL_PARENT:
                if (viewRatio > videoRatio) {
                    renderHeight = (int) (width / videoRatio);
                } else {
                    renderWidth = (int) (height * videoRatio);
                }
                break;
            case AR_ASPECT_WRAP_CONTENT:
                // Example: a 640x360 video in a 1080x1080 view stays 640x360; the width is worked
                // out again from the clamped height so the ratio holds when the height hits the
                // view's limit.
                renderWidth = Math.min(videoWidth, width);
                renderHeight = Math.min((int) (renderWidth / videoRatio), height);
                renderWidth = (int) (renderHeight * videoRatio);
                break;
            default:
                float ratio = currentAspectRatio == AR_16_9_FIT_PARENT ? 16f / 9f
                        : currentAspectRatio == AR_4_3_FIT_PARENT ? 4f / 3f : videoRatio;
                if (viewRatio > ratio) {
                    renderWidth = (int) (height * ratio);
                } else {
                    renderHeight = (int) (width / ratio);
                }
                break;
        }
        // Only the render view is resized; the frame keeps its own size and centres the child
        // through its gravity.
        renderView.measure(MeasureSpec.makeMeasureSpec(renderWidth, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(renderHeight, MeasureSpec.EXACTLY));
    }

    public void setMediaController(CustomMediaContoller controller) {
        mediaController = controller;
        if (controller != null) {
            // The controller takes over this view's click listener to show and hide its controls.
            controller.setMediaPlayer(this);
        }
    }

    public void setOnCompletionListener(IMediaPlayer.OnCompletionListener listener) {
        onCompletionListener = listener;
    }

    public void setOnErrorListener(IMediaPlayer.OnErrorListener listener) {
        onErrorListener = listener;
    }

    public void setOnInfoListener(IMediaPlayer.OnInfoListener listener) {
        onInfoListener = listener;
    }

    public void setVideoPath(String path) {
        setVideoURI(Uri.parse(path));
    }

    /** Opens the video at uri; it plays once start() has been called. */
    public void setVideoURI(Uri uri) {
        this.uri = uri;
        // A seek still pending from the previous video is dropped.
        seekWhenPrepared = 0;
        openVideo();
        requestLayout();
        invalidate();
    }

    private void openVideo() {
        if (uri == null) {
            return;
        }
        // Passing false keeps targetState, so a start() made before a video was opened still plays
        // it once it is prepared.
        release(false);
        IjkMediaPlayer player = new IjkMediaPlayer();
        mediaPlayer = player;
        // Zeroed so onMeasure falls back to the full size until the new video reports its own.
        videoWidth = 0;
        videoHeight = 0;
        player.setOnPreparedListener(preparedListener);
        player.setOnVideoSizeChangedListener(sizeChangedListener);
        player.setOnCompletionListener(completionListener);
        player.setOnErrorListener(errorListener);
        player.setOnInfoListener(infoListener);
        try {
            player.setDataSource(getContext(), uri);
            // The surface may not exist yet; in that case the surface callbacks attach it later.
            bindSurface(player);
            player.setScreenOnWhilePlaying(true);
            player.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (Exception e) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            errorListener.onError(player, IMediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
        }
    }

    private final IMediaPlayer.OnPreparedListener preparedListener = new IMediaPlayer.OnPreparedListener() {
        @Override
        public void onPrepared(IMediaPlayer mp) {
            // The state is set first so that the seekTo and start calls below pass
            // isInPlaybackState.
            currentState = STATE_PREPARED;
            videoWidth = mp.getVideoWidth();
            videoHeight = mp.getVideoHeight();
            videoSarNum = mp.getVideoSarNum();
            videoSarDen = mp.getVideoSarDen();
            if (mediaController != null) {
                mediaController.onPrepared();
            }
            if (seekWhenPrepared != 0) {
                seekTo(seekWhenPrepared);
            }
            requestLayout();
            if (targetState == STATE_PLAYING) {
                start();
            }
        }
    };

    private final IMediaPlayer.OnVideoSizeChangedListener sizeChangedListener =
            new IMediaPlayer.OnVideoSizeChangedListener() {
                @Override
                public void onVideoSizeChanged(IMediaPlayer mp, int width, int height, int sarNum, int sarDen) {
                    videoWidth = width;
                    videoHeight = height;
                    videoSarNum = sarNum;
                    videoSarDen = sarDen;
                    requestLayout();
                }
            };

    private final IMediaPlayer.OnCompletionListener completionListener = new IMediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(IMediaPlayer mp) {
            // Completed still counts as a playback state, so a later start() plays the video
            // again.
            currentState = STATE_PLAYBACK_COMPLETED;
            targetState = STATE_PLAYBACK_COMPLETED;
            if (mediaController != null) {
                mediaController.onCompletion();
            }
            if (onCompletionListener != null) {
                onCompletionListener.onCompletion(mp);
            }
        }
    };

    private final IMediaPlayer.OnErrorListener errorListener = new IMediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(IMediaPlayer mp, int what, int extra) {
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (mediaController != null) {
                mediaController.onStopped();
            }
            // When no outside listener is set, the error is reported to the player as handled.
            return onErrorListener == null || onErrorListener.onError(mp, what, extra);
        }
    };

    private final IMediaPlayer.OnInfoListener infoListener = new IMediaPlayer.OnInfoListener() {
        @Override
        public boolean onInfo(IMediaPlayer mp, int what, int extra) {
            // Returns false when no outside listener is set.
            return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
        }
    };

    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    public void start() {
        if (isInPlaybackState()) {
            // Runs only once the player is prepared; before that, only targetState records the
            // request.
            mediaPlayer.start();
            currentState = STATE_PLAYING;
            if (mediaController != null) {
                mediaController.onStarted();
            }
        }
        targetState = STATE_PLAYING;
    }

    void pause() {
        // Acts only while the player is actually playing, but it always records PAUSED, so a start
        // still pending is not carried out when the player is prepared.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
            if (mediaController != null) {
                mediaController.onPaused();
            }
        }
        targetState = STATE_PAUSED;
    }

    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            // Before the player is prepared the position is kept, and onPrepared seeks to it.
            seekWhenPrepared = msec;
        }
    }

    public int getCurrentPosition() {
        // Returns 0 until the player is prepared.
        return isInPlaybackState() ? (int) mediaPlayer.getCurrentPosition() : 0;
    }

    /** Length in milliseconds; -1 while unknown. */
    int getDuration() {
        // The controller fills in the seek bar and the length only when this is above 0.
        return isInPlaybackState() ? (int) mediaPlayer.getDuration() : -1;
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    public boolean isPause() {
        // Reads only the stored state; pause() changes it to paused only when playback was
        // running.
        return currentState == STATE_PAUSED;
    }

    public int getCurrentStatue() {
        return currentState;
    }

    /** Whether the player is shown full screen (its controller's full-screen state). */
    public boolean isCanFull() {
        return mediaController != null && mediaController.isFull();
    }

    /** Stops playback and lets go of the player. */
    public void stopPlayback() {
        if (mediaPlayer != null) {
            // The player is released and set to null; playing again takes a new setVideoURI, which
            // builds a new player.
            mediaPlayer.stop();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
            if (mediaController != null) {
                mediaController.onStopped();
            }
        }
    }

    /** Returns the player to its idle state, dropping the current video. */
    public void reset() {
        if (mediaPlayer != null) {
            // Unlike stopPlayback, the player object is kept, but once idle it counts as out of
            // playback state, so position, duration and start() have no effect on it.
            mediaPlayer.reset();
            currentState = STATE_IDLE;
            targetState = STATE_IDLE;
            if (mediaController != null) {
                mediaController.onStopped();
            }
        }
    }

    /** Lets go of the player; with clearTargetState a start() asked for earlier is forgotten too. */
    public void release(boolean clearTargetState) {
        if (mediaPlayer != null) {
            // Resets the player before releasing it, then marks the view idle whatever targetState
            // keeps.
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
            currentState = STATE_IDLE;
            if (clearTargetState) {
                targetState = STATE_IDLE;
            }
            // Stops the controller's progress and auto-hide timers, as every teardown path here
            // does.
            if (mediaController != null) {
                mediaController.onStopped();
            }
        }
    }
}
