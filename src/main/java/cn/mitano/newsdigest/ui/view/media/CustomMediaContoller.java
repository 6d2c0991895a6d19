package cn.mitano.newsdigest.ui.view.media;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import cn.mitano.newsdigest.R;

import com.facebook.drawee.view.SimpleDraweeView;

import java.util.Locale;

/**
 * The player controls of a VideoItemView, laid out inside its media_contoller container:
 * play/pause button, played time, seek bar, length, full-screen button, a large play image over a
 * paused video, the online count and the live-state badge.
 * <p>
 * A tap on the video shows the controls (and tells the onTouchInterface); they hide again after a
 * few seconds of playback or on the next tap. The full-screen button turns the activity to
 * landscape and back.
 */
public class CustomMediaContoller {

    /**
     * Milliseconds the controls stay up during playback before they hide again.
     */
    private static final int SHOW_TIMEOUT = 3000;
    /**
     * Milliseconds between seek bar and time refreshes while playing.
     */
    private static final int PROGRESS_INTERVAL = 500;

    private final Context context;
    private final View controllerView;
    private final ImageView pauseImage;
    private final ImageView playButton;
    private final TextView timeText;
    private final SeekBar seekBar;
    private final TextView allTimeText;
    private final ImageView fullButton;
    private final TextView onLineText;
    private final SimpleDraweeView xcStateImage;
    /**
     * Bound to the main looper, so the hide and progress runnables touch views on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private IjkVideoView videoView;
    private CallBack callBack;
    private ScreenCallBack screenCallBack;
    private onTouchInterface touchInterface;

    private boolean showContoller = true;
    private boolean isclickToPause;
    private boolean looping;
    private boolean headVideo;
    private boolean full;
    private boolean seekBarShown = true;
    private boolean timeShown;
    private boolean dragging;

    private final Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // The loop reposts itself only while playing; pausing, finishing or an error ends it
            // without further calls.
            if (videoView != null && videoView.isPlaying()) {
                handler.postDelayed(this, PROGRESS_INTERVAL);
            }
        }
    };

    /**
     * @param view the player view whose media_contoller container holds the controls
     */
    public CustomMediaContoller(Context context, View view) {
        this.context = context;
        controllerView = view.findViewById(R.id.media_contoller);
        pauseImage = (ImageView) view.findViewById(R.id.img_controller_pause);
        playButton = (ImageView) view.findViewById(R.id.img_controller_play);
        timeText = (TextView) view.findViewById(R.id.text_controller_time);
        seekBar = (SeekBar) view.findViewById(R.id.seek_bar_controller);
        allTimeText = (TextView) view.findViewById(R.id.text_controller_all_time);
        fullButton = (ImageView) view.findViewById(R.id.img_controller_full);
        onLineText = (TextView) view.findViewById(R.id.text_controller_online);
        xcStateImage = (SimpleDraweeView) view.findViewById(R.id.img_controller_xc_state);
        initActions();
    }

    private void initActions() {
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoView == null) {
                    return;
                }
                if (videoView.isPlaying()) {
                    pause();
                    // Marks a pause by the button, as opposed to one from elsewhere; start() and
                    // reStart() clear it again.
                    isclickToPause = true;
                    // The video is no longer playing, so scheduleHide() posts nothing and the
                    // controls stay up over the paused video.
                    showPauseImage();
                } else {
                    reStart();
                }
            }
        });
        pauseImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reStart();
            }
        });
        fullButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // full true means the player is in full screen now, so this press leaves it.
                if (full) {
                    setFullOpen();
                    if (screenCallBack != null) {
                        screenCallBack.mHide();
                    }
                    requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    setFullClose();
                    if (screenCallBack != null) {
                        screenCallBack.mFull();
                    }
                    requestOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
            }
        });
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only drags update the time here; updateProgress() sets the text itself when it
                // moves the bar.
                if (fromUser) {
                    timeText.setText(formatTime(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
                // While the thumb is held, updateProgress() leaves the bar alone and no auto-hide
                // runs.
                dragging = true;
                handler.removeCallbacks(hideRunnable);
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
                // Cleared before scheduleHide(), which posts nothing while dragging is set.
                dragging = false;
                if (videoView != null) {
                    // Progress is in milliseconds because updateProgress() sets the max to the
                    // duration.
                    videoView.seekTo(bar.getProgress());
                }
                scheduleHide();
            }
        });
    }

    /** Called by the IjkVideoView the controller is set on. */
    void setMediaPlayer(IjkVideoView videoView) {
        this.videoView = videoView;
        // Replaces any click listener on the video view: taps toggle the controls from now on.
        videoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle();
            }
        });
    }

    private void toggle() {
        if (!showContoller) {
            return;
        }
        if (controllerView.getVisibility() == View.VISIBLE) {
            hide();
            if (touchInterface != null) {
                touchInterface.onTouchHide();
            }
        } else {
            setVisiable();
            if (touchInterface != null) {
                touchInterface.onTouchShow();
            }
        }
    }

    /** Shows the controls (unless they are switched off); during playback they hide again soon. */
    public void setVisiable() {
        if (!showContoller) {
            return;
        }
        controllerView.setVisibility(View.VISIBLE);
        updateProgress();
        // Posts the hide only during playback; over a paused video the controls stay until the
        // next tap.
        scheduleHide();
    }

    private void hide() {
        handler.removeCallbacks(hideRunnable);
        controllerView.setVisibility(View.GONE);
    }

    private void scheduleHide() {
        // Removing first keeps at most one hide pending, so every call restarts the full
        // countdown.
        handler.removeCallbacks(hideRunnable);
        if (videoView != null && videoView.isPlaying() && !dragging) {
            handler.postDelayed(hideRunnable, SHOW_TIMEOUT);
        }
    }

    /** false: taps no longer show the controls, and they are hidden now. */
    public void setShowContoller(boolean isShowContoller) {
        showContoller = isShowContoller;
        if (!isShowContoller) {
            hide();
        }
    }

    /** A new video is about to play: the controls go back to their starting state. */
    public void start() {
        isclickToPause = false;
        playButton.setImageResource(R.drawable.video_stop_btn);
        seekBar.setProgress(0);
        // Max 0 until updateProgress() sees a positive duration for the new video.
        seekBar.setMax(0);
        timeText.setText(formatTime(0));
        allTimeText.setText(formatTime(0));
    }

    /** Pauses the video. */
    public void pause() {
        if (videoView != null) {
            videoView.pause();
        }
    }

    /** Resumes a paused (or finished) video. */
    public void reStart() {
        isclickToPause = false;
        if (videoView != null) {
            videoView.start();
        }
    }

    /** Whether the video was paused with the pause button. */
    public boolean isIsclickToPause() {
        return isclickToPause;
    }

    public void setIsclickToPause(boolean isclickToPause) {
        this.isclickToPause = isclickToPause;
    }

    /** Shows the large play image over the video (and the controls with it). */
    public void showPauseImage() {
        if (headVideo) {
            return;
        }
        pauseImage.setVisibility(View.VISIBLE);
        setVisiable();
    }

    public void setPauseImageHide() {
        pauseImage.setVisibility(View.GONE);
    }

    /** For live streams: no seek bar and no times. */
    public void hideSeekBar() {
        seekBarShown = false;
        updateBarVisibility();
    }

    /** Shows the seek bar and times again. */
    public void showHideSeekBar() {
        seekBarShown = true;
        updateBarVisibility();
    }

    /** Keeps the played time and length shown (true) even while the seek bar is hidden. */
    public void scrollShowTimeView(boolean isShow) {
        timeShown = isShow;
        updateBarVisibility();
    }

    private void updateBarVisibility() {
        // INVISIBLE keeps the bar's space, so the rest of the controls do not shift.
        seekBar.setVisibility(seekBarShown ? View.VISIBLE : View.INVISIBLE);
        // The times go away only when both flags are false.
        int timeVisibility = seekBarShown || timeShown ? View.VISIBLE : View.GONE;
        timeText.setVisibility(timeVisibility);
        allTimeText.setVisibility(timeVisibility);
    }

    /** Takes the full-screen button away (players that never go full screen). */
    public void hideFull() {
        fullButton.setVisibility(View.GONE);
    }

    /** Normal (portrait) state: the full-screen button offers to go full screen. */
    public void setFullOpen() {
        full = false;
        fullButton.setImageResource(android.R.drawable.ic_menu_zoom);
    }

    /** Full-screen (landscape) state: the full-screen button offers to leave it. */
    public void setFullClose() {
        full = true;
        fullButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
    }

    boolean isFull() {
        return full;
    }

    private void requestOrientation(int orientation) {
        // With any other context the orientation is left as it is.
        if (context instanceof Activity) {
            ((Activity) context).setRequestedOrientation(orientation);
        }
    }

    /**
     * Lets drags anywhere on viewGroup that start level with the seek bar move the seek bar, so the
     * thin bar is easy to hit.
     */
    public void setSeekBarEvent(ViewGroup viewGroup) {
        viewGroup.setOnTouchListener(new View.OnTouchListener() {
            private boolean forwarding;
            private final Rect barRect = new Rect();

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                    forwarding = false;
                    // The choice is made once on ACTION_DOWN; the whole gesture follows it.
                    if (seekBarShown && seekBar.isShown()) {
                        seekBar.getGlobalVisibleRect(barRect);
                        int band = barRect.height();
                        // One bar height above and below counts. For example, a bar from Y 1000 to
                        // 1040 takes downs between Y 960 and 1080.
                        forwarding = event.getRawY() >= barRect.top - band && event.getRawY() <= barRect.bottom + band;
                    }
                }
                if (!forwarding) {
                    return false;
                }
                int[] barLocation = new int[2];
                seekBar.getLocationOnScreen(barLocation);
                // A copy is moved and sent to the bar; the original event is left as it was.
                MotionEvent barEvent = MotionEvent.obtain(event);
                // X becomes bar-local, and Y is pinned to mid-height so the bar sees every move as
                // on itself.
                barEvent.setLocation(event.getRawX() - barLocation[0], seekBar.getHeight() / 2f);
                boolean handled = seekBar.onTouchEvent(barEvent);
                barEvent.recycle();
                // Forwarding ends with the gesture; the next down decides afresh.
                if (event.getActionMasked() == MotionEvent.ACTION_UP
                        || event.getActionMasked() == MotionEvent.ACTION_CANCEL) {
                    forwarding = false;
                }
                return handled;
            }
        });
    }

    /** The video loops: its end shows no finished state. */
    public void setLooping() {
        looping = true;
    }

    /** A header video plays without the large play image. */
    public void setHeadVideo(boolean isHeadVideo) {
        headVideo = isHeadVideo;
        if (isHeadVideo) {
            pauseImage.setVisibility(View.GONE);
        }
    }

    /** Shows how many people are watching. */
    public void setOnLineText(int count) {
        // Digits follow the device locale.
        onLineText.setText(String.format(Locale.getDefault(), "%d online", count));
        onLineText.setVisibility(View.VISIBLE);
    }

    /** Shows the on-site live badge from statusUrl. */
    public void setXCState(String statusUrl) {
        if (TextUtils.isEmpty(statusUrl)) {
            xcStateImage.setVisibility(View.GONE);
            return;
        }
        xcStateImage.setImageURI(Uri.parse(statusUrl));
        xcStateImage.setVisibility(View.VISIBLE);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public void setScreenCallBack(ScreenCallBack screenCallBack) {
        this.screenCallBack = screenCallBack;
    }

    public void setOnTouchInterface(onTouchInterface touchInterface) {
        this.touchInterface = touchInterface;
    }

    void onPrepared() {
        updateProgress();
    }

    void onStarted() {
        playButton.setImageResource(R.drawable.video_stop_btn);
        pauseImage.setVisibility(View.GONE);
        // Removing first keeps a single progress loop, even when started twice.
        handler.removeCallbacks(progressRunnable);
        handler.post(progressRunnable);
        // A countdown restarts only when the controls are already showing.
        if (controllerView.getVisibility() == View.VISIBLE) {
            scheduleHide();
        }
        if (callBack != null) {
            callBack.play();
        }
    }

    void onPaused() {
        playButton.setImageResource(R.drawable.video_play_btn);
        handler.removeCallbacks(progressRunnable);
        // When paused, the pending hide is dropped so the controls stay visible.
        handler.removeCallbacks(hideRunnable);
        updateProgress();
        if (callBack != null) {
            callBack.pause();
        }
    }

    void onCompletion() {
        handler.removeCallbacks(progressRunnable);
        // A looping video keeps its pause icon and progress at the end.
        if (!looping) {
            playButton.setImageResource(R.drawable.video_play_btn);
            updateProgress();
        }
    }

    void onStopped() {
        handler.removeCallbacks(progressRunnable);
        handler.removeCallbacks(hideRunnable);
    }

    private void updateProgress() {
        // While dragging, the bar is not pulled out from under the finger.
        if (videoView == null || dragging) {
            return;
        }
        int duration = videoView.getDuration();
        int position = videoView.getCurrentPosition();
        // Duration is -1 outside playback states; then max and length keep their old values and
        // only the time is refreshed.
        if (duration > 0) {
            seekBar.setMax(duration);
            seekBar.setProgress(position);
            allTimeText.setText(formatTime(duration));
        }
        timeText.setText(formatTime(position));
    }

    private static String formatTime(int millis) {
        // Negative values show as zero. For example, 65000 gives 01:05 and 3725000 gives 1:02:05.
        int totalSeconds = Math.max(0, millis) / 1000;
        int hours = totalSeconds / 3600;
        int minutes = totalSeconds / 60 % 60;
        int seconds = totalSeconds % 60;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds);
        }
        return String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    /** Told when playback starts or resumes, and when it pauses. */
    public interface CallBack {
        void play();

        void pause();
    }

    /** Told when the full-screen button enters (mFull) or leaves (mHide) full screen. */
    public interface ScreenCallBack {
        void mFull();

        void mHide();
    }

    /** Told when a tap on the video shows or hides the controls. */
    public interface onTouchInterface {
        void onTouchShow();

        void onTouchHide();
    }
}
