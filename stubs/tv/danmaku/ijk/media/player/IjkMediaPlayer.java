// Stand-in for ijkplayer's IjkMediaPlayer (tv.danmaku.ijk.media:ijkplayer-java is not served by any
// registry). It decodes nothing and draws nothing: it keeps the player's states and a playback clock
// and reports to its listeners as the real player would. A live source (rtmp://, rtsp://, .m3u8) has
// no known length and plays until stopped; for any other source prepareAsync() reads the length and
// picture size from the container's metadata (MediaMetadataRetriever, on a background thread) and
// playback completes when the clock reaches that length. Listeners hear, on the looper of the thread
// that made the player: onPrepared (after onVideoSizeChanged when the size is known); on the first
// start MEDIA_INFO_BUFFERING_START, MEDIA_INFO_BUFFERING_END and MEDIA_INFO_VIDEO_RENDERING_START;
// onCompletion at the end. It reports no errors.
package tv.danmaku.ijk.media.player;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.HashMap;

/** A player for one data source at a time. */
public class IjkMediaPlayer extends AbstractMediaPlayer {

    private static final int STATE_IDLE = 0;
    private static final int STATE_INITIALIZED = 1;
    private static final int STATE_PREPARING = 2;
    private static final int STATE_PREPARED = 3;
    private static final int STATE_STARTED = 4;
    private static final int STATE_PAUSED = 5;
    private static final int STATE_COMPLETED = 6;
    private static final int STATE_STOPPED = 7;
    private static final int STATE_END = 8;

    private final Handler handler;
    private final Runnable completion = new Runnable() {
        @Override
        public void run() {
            onReachedEnd();
        }
    };

    private int state = STATE_IDLE;
    /** Raised on every reset, stop and release so results of an earlier prepare are dropped. */
    private int generation;
    private String dataSource;
    private Context context;
    private Uri uri;
    private SurfaceHolder surfaceHolder;
    private boolean screenOnWhilePlaying;
    private long duration;
    private int videoWidth;
    private int videoHeight;
    private boolean playing;
    private boolean startOnPrepared;
    private boolean renderingStarted;
    /** Position when the clock last stopped or was set; while playing, counted from startedAt. */
    private long positionBase;
    private long startedAt;

    public IjkMediaPlayer() {
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    @Override
    public void setDisplay(SurfaceHolder holder) {
        surfaceHolder = holder;
        updateKeepScreenOn();
    }

    /** Draws on surface instead of a holder's; the stand-in draws nothing, so only the holder is let go. */
    @Override
    public void setSurface(Surface surface) {
        surfaceHolder = null;
    }

    @Override
    public void setDataSource(Context context, Uri uri) {
        String path = uri == null ? null : uri.toString();
        if (state != STATE_IDLE) {
            throw new IllegalStateException("setDataSource in state " + state);
        }
        if (path == null || path.isEmpty()) {
            throw new IllegalArgumentException("empty data source");
        }
        this.context = context == null ? null : context.getApplicationContext();
        this.uri = uri;
        this.dataSource = path;
        state = STATE_INITIALIZED;
    }

    @Override
    public String getDataSource() {
        return dataSource;
    }

    @Override
    public void prepareAsync() {
        if (state != STATE_INITIALIZED && state != STATE_STOPPED) {
            throw new IllegalStateException("prepareAsync in state " + state);
        }
        state = STATE_PREPARING;
        final int prepareGeneration = generation;
        if (isLive(dataSource)) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    // ijkplayer reports a live stream's picture size once decoding starts. This
                    // stub never calls onVideoSizeChanged for a live source.
                    onPrepared(prepareGeneration, 0, 0, 0);
                }
            });
            return;
        }
        final String path = dataSource;
        final Context sourceContext = context;
        final Uri sourceUri = uri;
        new Thread(new Runnable() {
            @Override
            public void run() {
                final long[] metadata = readMetadata(sourceContext, sourceUri, path);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPrepared(prepareGeneration, metadata[0], (int) metadata[1], (int) metadata[2]);
                    }
                });
            }
        }, "ijk-prepare").start();
    }

    private void onPrepared(int prepareGeneration, long length, int width, int height) {
        if (prepareGeneration != generation || state != STATE_PREPARING) {
            return;
        }
        duration = length;
        videoWidth = width;
        videoHeight = height;
        positionBase = 0;
        state = STATE_PREPARED;
        if (width > 0 && height > 0) {
            notifyOnVideoSizeChanged(width, height, 1, 1);
        }
        notifyOnPrepared();
        if (startOnPrepared && state == STATE_PREPARED) {
            start();
        }
    }

    @Override
    public void start() {
        switch (state) {
            case STATE_PREPARING:
                // As in ijkplayer, a start while preparing takes effect once prepared.
                startOnPrepared = true;
                return;
            case STATE_COMPLETED:
                positionBase = 0;
                break;
            case STATE_PREPARED:
            case STATE_PAUSED:
                break;
            default:
                return;
        }
        startOnPrepared = false;
        state = STATE_STARTED;
        playing = true;
        startedAt = SystemClock.uptimeMillis();
        scheduleCompletion();
        updateKeepScreenOn();
        if (!renderingStarted) {
            renderingStarted = true;
            final int startGeneration = generation;
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (startGeneration != generation) {
                        return;
                    }
                    notifyOnInfo(MEDIA_INFO_BUFFERING_START, 0);
                    notifyOnInfo(MEDIA_INFO_BUFFERING_END, 0);
                    notifyOnInfo(MEDIA_INFO_VIDEO_RENDERING_START, 0);
                }
            });
        }
    }

    @Override
    public void pause() {
        if (state == STATE_PREPARING) {
            startOnPrepared = false;
            return;
        }
        if (state != STATE_STARTED) {
            return;
        }
        stopClock();
        state = STATE_PAUSED;
    }

    @Override
    public void stop() {
        if (state < STATE_PREPARING || state == STATE_END) {
            return;
        }
        stopClock();
        generation++;
        startOnPrepared = false;
        renderingStarted = false;
        positionBase = 0;
        state = STATE_STOPPED;
    }

    /**
     * The position moves at once. ijkplayer seeks asynchronously and then calls an
     * OnSeekCompleteListener, which this stub does not have.
     */
    @Override
    public void seekTo(long msec) {
        if (state < STATE_PREPARED || state > STATE_COMPLETED) {
            return;
        }
        long target = Math.max(0, msec);
        if (duration > 0) {
            target = Math.min(target, duration);
        }
        positionBase = target;
        startedAt = SystemClock.uptimeMillis();
        if (state == STATE_COMPLETED) {
            state = STATE_PAUSED;
        }
        scheduleCompletion();
    }

    @Override
    public long getCurrentPosition() {
        long position = positionBase;
        if (playing) {
            position += SystemClock.uptimeMillis() - startedAt;
        }
        return duration > 0 ? Math.min(position, duration) : position;
    }

    /** Length in milliseconds; 0 when unknown (live sources, or no readable metadata). */
    @Override
    public long getDuration() {
        return duration;
    }

    @Override
    public boolean isPlaying() {
        return playing;
    }

    @Override
    public int getVideoWidth() {
        return videoWidth;
    }

    @Override
    public int getVideoHeight() {
        return videoHeight;
    }

    /**
     * ijkplayer gives the stream's real sample aspect ratio. This stub gives 1 once the size is
     * known and 0 before, matching the 1:1 it sends to onVideoSizeChanged.
     */
    @Override
    public int getVideoSarNum() {
        return videoWidth > 0 ? 1 : 0;
    }

    @Override
    public int getVideoSarDen() {
        return videoHeight > 0 ? 1 : 0;
    }

    public void setScreenOnWhilePlaying(boolean screenOn) {
        screenOnWhilePlaying = screenOn;
        updateKeepScreenOn();
    }

    @Override
    public void reset() {
        stopClock();
        generation++;
        handler.removeCallbacksAndMessages(null);
        dataSource = null;
        context = null;
        uri = null;
        duration = 0;
        videoWidth = 0;
        videoHeight = 0;
        positionBase = 0;
        startOnPrepared = false;
        renderingStarted = false;
        state = STATE_IDLE;
    }

    @Override
    public void release() {
        reset();
        resetListeners();
        surfaceHolder = null;
        state = STATE_END;
    }

    private void stopClock() {
        if (playing) {
            positionBase = getCurrentPosition();
            playing = false;
        }
        handler.removeCallbacks(completion);
        updateKeepScreenOn();
    }

    private void scheduleCompletion() {
        handler.removeCallbacks(completion);
        if (playing && duration > 0) {
            handler.postDelayed(completion, Math.max(0, duration - getCurrentPosition()));
        }
    }

    private void onReachedEnd() {
        if (state != STATE_STARTED) {
            return;
        }
        positionBase = duration;
        playing = false;
        state = STATE_COMPLETED;
        updateKeepScreenOn();
        notifyOnCompletion();
    }

    private void updateKeepScreenOn() {
        if (surfaceHolder != null) {
            surfaceHolder.setKeepScreenOn(screenOnWhilePlaying && playing);
        }
    }

    private static boolean isLive(String path) {
        return path.startsWith("rtmp://") || path.startsWith("rtsp://") || path.contains(".m3u8");
    }

    /** Length (ms), width and height from the source's metadata; zeros where they cannot be read. */
    private static long[] readMetadata(Context context, Uri uri, String path) {
        long[] result = new long[3];
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            String scheme = uri == null ? null : uri.getScheme();
            if ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme)) {
                retriever.setDataSource(path, new HashMap<String, String>());
            } else if (context != null && scheme != null) {
                retriever.setDataSource(context, uri);
            } else {
                retriever.setDataSource(uri != null && "file".equalsIgnoreCase(scheme) ? uri.getPath() : path);
            }
            result[0] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            result[1] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            result[2] = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
        } catch (RuntimeException e) {
            // Unreadable metadata: length and size stay unknown.
        } finally {
            try {
                retriever.release();
            } catch (Exception e) {
                // nothing more to free
            }
        }
        return result;
    }

    private static long parse(String value) {
        if (value == null) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
