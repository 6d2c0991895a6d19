/*
 * Radio playback progress event whose current and total times are already formatted strings, so
 * receivers show them as they are, without converting any units.
 */
package cn.mitano.newsdigest.ui.event;

/**
 * Playback progress of the radio player, as display text.
 */
public class TransceiverAudioEvent extends BaseEvent {
    private String currentTime;
    private String totalTime;

    public TransceiverAudioEvent(int type) {
        super(type);
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(String currentTime) {
        this.currentTime = currentTime;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }
}
