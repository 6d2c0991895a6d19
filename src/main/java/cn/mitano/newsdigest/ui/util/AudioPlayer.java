/*
 * Plays the entries of a URL play list one at a time through a single MediaPlayer, which is
 * rebuilt for every entry and prepared asynchronously. onPrepared sets the SeekBar range to the
 * duration in milliseconds. Because the progress is also in milliseconds, a drag can be passed
 * straight to seekTo. A Timer started in the constructor posts updateProgress to the main thread
 * once a second, and it moves the bar and publishes a TransceiverAudioEvent while audio is
 * playing. Finishing an entry moves on to the next, wrapping to the first. stop() releases the
 * player, and cancelTimer() must be called separately to end the updates.
 */
package cn.mitano.newsdigest.ui.util;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.widget.SeekBar;

import cn.mitano.newsdigest.ui.event.TransceiverAudioEvent;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Plays a list of audio streams with one MediaPlayer. The SeekBar follows the position (and moves
 * it when dragged); the position and length are also posted once a second as a
 * TransceiverAudioEvent ("mm:ss" text).
 */
public class AudioPlayer implements MediaPlayer.OnPreparedListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnErrorListener {

    /**
     * Period of both the SeekBar update and the TransceiverAudioEvent, which start right after
     * construction.
     */
    private static final long PROGRESS_PERIOD_MILLIS = 1000;

    private final SeekBar mSeekBar;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<String> mPlayList = new ArrayList<>();
    /**
     * Position in mPlayList; playIndex changes it only after a range check, so it always points to
     * a valid entry or stays 0.
     */
    private int mIndex;

    private MediaPlayer mPlayer;
    /**
     * Set only in onPrepared and cleared by stop(); seeking, pausing and progress reads all wait
     * for it, because the player cannot report or change its position before preparation.
     */
    private boolean mPrepared;
    private Timer mTimer;

    public AudioPlayer(SeekBar seekBar) {
        mSeekBar = seekBar;
        mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags by the user seek; the bar moves set by updateProgress come with
                // fromUser false and would otherwise seek the player to where it already is.
                if (fromUser && mPlayer != null && mPrepared) {
                    mPlayer.seekTo(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });
        mTimer = new Timer();
        mTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so the work is posted to the main
                // looper where the SeekBar and the player callbacks live.
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        updateProgress();
                    }
                });
            }
        }, 0, PROGRESS_PERIOD_MILLIS);
    }

    /**
     * Starts the current entry of the play list from its beginning.
     */
    public void play() {
        // Starts from the beginning even after pause(), because a new player is prepared; with an
        // empty list nothing happens.
        playIndex(mIndex);
    }

    /**
     * Pauses; restore() continues from the same point.
     */
    public void pause() {
        if (mPlayer != null && mPrepared && mPlayer.isPlaying()) {
            mPlayer.pause();
        }
    }

    /**
     * Continues after pause().
     */
    public void restore() {
        if (mPlayer != null && mPrepared && !mPlayer.isPlaying()) {
            mPlayer.start();
        }
    }

    /**
     * The previous entry (the last one before the first).
     */
    public void playLast() {
        if (mPlayList.isEmpty()) {
            return;
        }
        // Adding the size before the modulo keeps the index non-negative: with 3 entries and index
        // 0, (0 - 1 + 3) % 3 = 2, the last entry.
        playIndex((mIndex - 1 + mPlayList.size()) % mPlayList.size());
    }

    /**
     * The next entry (the first one after the last).
     */
    public void playNext() {
        if (mPlayList.isEmpty()) {
            return;
        }
        // With 3 entries and index 2, (2 + 1) % 3 = 0, so the list loops.
        playIndex((mIndex + 1) % mPlayList.size());
    }

    /**
     * Stops playback and releases the player.
     */
    public void stop() {
        if (mPlayer != null) {
            // Listeners are cleared first so the released player cannot call back into this object
            // and restart or stop the next one.
            mPlayer.setOnPreparedListener(null);
            mPlayer.setOnCompletionListener(null);
            mPlayer.setOnBufferingUpdateListener(null);
            mPlayer.setOnErrorListener(null);
            // MediaPlayer.stop is not valid while the player is still preparing, so it is called
            // only once onPrepared has run; release() is safe either way.
            if (mPrepared) {
                mPlayer.stop();
            }
            mPlayer.release();
            mPlayer = null;
        }
        mPrepared = false;
    }

    /**
     * Stops the progress updates; call when the screen goes away.
     */
    public void cancelTimer() {
        if (mTimer != null) {
            mTimer.cancel();
            mTimer = null;
        }
        // Drops updates already posted, so none run after the screen is gone; playback itself is
        // not stopped here.
        mHandler.removeCallbacksAndMessages(null);
    }

    private void playIndex(int index) {
        if (index < 0 || index >= mPlayList.size()) {
            return;
        }
        mIndex = index;
        // The old player is released before a new one is made, so only one MediaPlayer exists at a
        // time.
        stop();
        mPlayer = new MediaPlayer();
        mPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnBufferingUpdateListener(this);
        mPlayer.setOnErrorListener(this);
        try {
            mPlayer.setDataSource(mPlayList.get(index));
            mPlayer.prepareAsync();
        } catch (IOException | IllegalArgumentException | IllegalStateException e) {
            // A bad or unreachable source leaves no player and mPrepared false, so the controls
            // and updates do nothing until the next play.
            stop();
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {
        mPrepared = true;
        // getDuration can return -1 for streams, which would give the SeekBar a negative range, so
        // the value is clamped to 0.
        mSeekBar.setMax(Math.max(0, mp.getDuration()));
        mp.start();
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Advances automatically; after the last entry playback wraps to the first, so it never
        // stops at the end of the list.
        playNext();
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
        // Buffered share as a SeekBar value: with max 200000 ms and 35 percent, 200000 * 35 / 100
        // = 70000.
        mSeekBar.setSecondaryProgress(mSeekBar.getMax() * percent / 100);
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        stop();
        // Returning true marks the error handled, so MediaPlayer does not also call onCompletion,
        // which would start the next entry.
        return true;
    }

    private void updateProgress() {
        // Nothing is updated while paused, so the event stream stops during a pause and the bar
        // stays where it was.
        if (mPlayer == null || !mPrepared || !mPlayer.isPlaying()) {
            return;
        }
        int position = mPlayer.getCurrentPosition();
        int duration = mPlayer.getDuration();
        mSeekBar.setProgress(position);
        TransceiverAudioEvent event = new TransceiverAudioEvent(0);
        event.setCurrentTime(formatTime(position));
        event.setTotalTime(formatTime(duration));
        EventBus.getDefault().post(event);
    }

    private static String formatTime(int millis) {
        int seconds = Math.max(0, millis) / 1000;
        // Minutes are not capped at 59: 125000 ms gives "02:05" and 3725000 ms gives "62:05";
        // Locale.US keeps the digits ASCII.
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }
}
