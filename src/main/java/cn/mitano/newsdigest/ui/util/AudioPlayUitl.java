/*
 * A process-wide singleton that plays one audio item at a time through a single MediaPlayer and
 * reports every state change as an AudioEvent on the default EventBus. Items are keyed by list
 * position plus audio id. Calling play again on the item already playing toggles pause and resume;
 * any other call releases the current player and prepares a new one asynchronously, with playback
 * starting in onPrepared. A one-second Timer feeds progress events through a Handler. Completion
 * and stopPlay reset the selection to -1 and "-1", which play compares against.
 */
package cn.mitano.newsdigest.ui.util;

import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Message;

import cn.mitano.newsdigest.ui.constant.AudioConstant;
import cn.mitano.newsdigest.ui.event.AudioEvent;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

public class AudioPlayUitl implements AudioConstant {
    /**
     * Created on first getInstance call. The timer its constructor starts is not cancelled by
     * stopPlay or onDestroy.
     */
    private static AudioPlayUitl ourInstance;

    private static final int UPDATE_PROGRESS = 0x1;
    private MediaPlayer mPlayer;
    private boolean isPlaying;
    private int type;
    private String currentUrl;
    /**
     * Together with currentAudioId "-1", this value means no item is selected.
     */
    private int currentPosition = -1;// 当前的音频位置
    private String currentAudioId = "-1";
    private boolean isPause = false;
    private Timer mTimer = new Timer();

    /**
     * This runs on the Timer's own thread and only posts a message, so the player reads and event
     * posts happen on the Handler's thread. Catching every exception keeps a player released
     * mid-check from throwing out of run, which would cancel the Timer.
     */
    TimerTask mTimerTask = new TimerTask() {
        @Override
        public void run() {

            try {
                if (mPlayer != null && mPlayer.isPlaying()) {

                    handleProgress.sendEmptyMessage(UPDATE_PROGRESS);

                }
            } catch (Exception e) {
            }

        }
    };


    /**
     * Created with no Looper argument, so it binds to the thread that first calls getInstance.
     * Progress events carry position and duration in milliseconds.
     */
    Handler handleProgress = new Handler() {
        public void handleMessage(Message msg) {
            if (mPlayer == null) {
                // With no player, any queued progress ticks are dropped.
                handleProgress.removeMessages(UPDATE_PROGRESS);
                return;
            }
            int position = mPlayer.getCurrentPosition();
            int duration = mPlayer.getDuration();
            // A non-positive duration, as reported before a stream's length is known, suppresses
            // the event.
            if (duration > 0 && mPlayer != null && mPlayer.isPlaying()) {
                AudioEvent audioEvent = new AudioEvent(-1);
                audioEvent.setState(8);
                audioEvent.setCurrentTime(position);
                audioEvent.setTotalTtime(duration);
                EventBus.getDefault().post(audioEvent);
            }

        }

    };


    public static AudioPlayUitl getInstance() {
        if (ourInstance == null) {
            ourInstance = new AudioPlayUitl();
        }

        return ourInstance;
    }

    private AudioPlayUitl() {
        /** 计时器启动 */
        mTimer.schedule(mTimerTask, 0, 1000);
    }

    public void play(String url, final int type, final int position,
                     final String newsid) {
        // Same item while playing toggles pause or resume. isPlaying turns true only in
        // onPrepared, so repeating a request while the item is still preparing falls through and
        // restarts preparation.
        if (currentPosition == position && currentAudioId.equals(newsid) && isPlaying) {
            if (isPause) {
                setRestore();
            } else {
                setPause();
            }
            return;
        }

        // When switching from a selected item to a different one, this posts a state-4 event for
        // the old position and id so its display can reset. A first play, or a replay of the same
        // item, posts the type-3 state-6 event instead.
        if ((currentPosition != position || !currentAudioId.equals(newsid)) && currentPosition != -1) {
            AudioEvent audioEvent = new AudioEvent(1);
            audioEvent.setState(4);
            audioEvent.setPosition(currentPosition);
            audioEvent.setAudioId(currentAudioId);
            EventBus.getDefault().post(audioEvent);
        } else {
            AudioEvent audioEvent = new AudioEvent(3);
            audioEvent.setState(6);
            EventBus.getDefault().post(audioEvent);
        }
        // The selection is updated before the old player is released, so later listener callbacks
        // report the new item.
        currentPosition = position;
        currentAudioId = newsid;
        currentUrl = url;
        this.type = type;
        if (isPlaying && mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
            isPlaying = false;
            isPause = false;
        }
        // This covers a player that exists but was never flagged playing, such as one still
        // preparing.
        if (mPlayer != null) {
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
        }
        mPlayer = new MediaPlayer();
        try {
            mPlayer.reset();
            mPlayer.setDataSource(currentUrl);
            // prepareAsync returns at once; playback starts later in onPrepared.
            mPlayer.prepareAsync();
            if (mPlayer != null) {
                mPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Posts a state-4 event for the finished item, then the state-7 event.
                        // Clearing the selection makes the next play of the same item start fresh
                        // rather than toggle.
                        if (isPlaying && mPlayer != null) {
                            mPlayer.stop();
                            mPlayer.release();
                            mPlayer = null;
                            isPlaying = false;
                            isPause = false;
                            AudioEvent audioEvent = new AudioEvent(2);
                            audioEvent.setState(4);
                            audioEvent.setPosition(currentPosition);
                            audioEvent.setAudioId(currentAudioId);
                            EventBus.getDefault().post(audioEvent);
                            AudioEvent audioEvent1 = new AudioEvent(-1);
                            audioEvent1.setState(7);
                            EventBus.getDefault().post(audioEvent1);
                            currentPosition = -1;
                            currentAudioId = "-1";
                        }
                    }
                });

                mPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

                    @Override
                    public void onPrepared(MediaPlayer mp) {
                        // The null check skips a player that stopPlay already released. The resume
                        // event is posted before start().
                        if (mPlayer != null) {
                            AudioEvent audioEvent = new AudioEvent(3);
                            audioEvent.setState(1);
                            audioEvent.setPosition(currentPosition);
                            audioEvent.setAudioId(currentAudioId);
                            EventBus.getDefault().post(audioEvent);
                            mPlayer.start();
                            isPlaying = true;
                            isPause = false;
                        }
                    }
                });
                mPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {

                        // Returning false makes MediaPlayer call the completion listener after an
                        // error. If the error came during preparation, isPlaying is still false
                        // and that listener does nothing.
                        return false;
                    }
                });
            }
        } catch (IOException e) {
            // If setDataSource fails, only a stack trace is printed. The new selection stays
            // recorded even though nothing plays.
            e.printStackTrace();
        }
    }

    /**
     * The state-7 event is posted on every call. The state-4 event for the current item is posted
     * only if it was playing.
     */
    public void stopPlay() {
        if (currentUrl != null) {
            currentUrl = null;
        }
        AudioEvent audioEvent1 = new AudioEvent(-1);
        audioEvent1.setState(7);
        EventBus.getDefault().post(audioEvent1);
        if (isPlaying) {
            AudioEvent audioEvent = new AudioEvent(4);
            audioEvent.setState(4);
            audioEvent.setPosition(currentPosition);
            audioEvent.setAudioId(currentAudioId);
            EventBus.getDefault().post(audioEvent);
        }
        if (mPlayer != null) {
            // Listeners are detached before release so a pending prepare or completion callback
            // cannot act on this player.
            mPlayer.setOnPreparedListener(null);
            mPlayer.setOnCompletionListener(null);
            mPlayer.stop();
            mPlayer.release();
            mPlayer = null;
            isPlaying = false;
            isPause = false;
            // The selection is reset only when a player existed.
            currentAudioId = "-1";
            currentPosition = -1;
        }
        if (mPlayer != null) {
            mPlayer = null;
        }
    }

    /**
     * Unlike stopPlay, this posts no events and keeps currentPosition and currentAudioId. It
     * releases the player only when it is flagged playing.
     */
    public void onDestroy() {
        if (currentUrl != null) {
            currentUrl = null;
        }
        if (isPlaying) {
            mPlayer.pause();
            mPlayer.release();
            mPlayer = null;
            isPlaying = false;
            isPause = false;
        }
        if (mPlayer != null) {
            mPlayer = null;
        }
    }

    /**
     * Requires a player that is actually playing and not already paused. A second call while
     * paused does nothing.
     */
    public void setPause() {
        if (mPlayer != null && mPlayer.isPlaying() && !isPause) {
            isPause = true;
            mPlayer.pause();
            AudioEvent audioEvent = new AudioEvent(4);
            audioEvent.setState(4);
            audioEvent.setPosition(currentPosition);
            audioEvent.setAudioId(currentAudioId);
            EventBus.getDefault().post(audioEvent);
        }
    }

    /**
     * This needs both isPlaying and isPause. The resume event carries no position or id.
     */
    public void setRestore() {
        if (mPlayer != null && isPlaying && isPause) {
            isPause = false;
            AudioEvent audioEvent = new AudioEvent(3);
            audioEvent.setState(1);
            EventBus.getDefault().post(audioEvent);
            mPlayer.start();
        }
    }
}
