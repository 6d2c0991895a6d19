/*
 * Event carrying one list audio item's playback: its state, its row position, its article id and
 * the current and total times. The event type goes to BaseEvent through the constructor.
 */
package cn.mitano.newsdigest.ui.event;

/**
 * Progress and state of the list audio player.
 */
public class AudioEvent extends BaseEvent {
    /**
     * MainListFragment acts only on state 4, and only when the item at position has the same
     * article id.
     */
    private int state;
    /**
     * Adapter row index without header rows; MainListFragment adds the list's header count before
     * notifying.
     */
    private int position;
    private String audioId;
    private int currentTime;
    /**
     * Total duration, an int like currentTime.
     */
    private int totalTtime;

    public AudioEvent(int type) {
        super(type);
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getAudioId() {
        return audioId;
    }

    public void setAudioId(String audioId) {
        this.audioId = audioId;
    }

    public int getCurrentTime() {
        return currentTime;
    }

    public void setCurrentTime(int currentTime) {
        this.currentTime = currentTime;
    }

    public int getTotalTtime() {
        return totalTtime;
    }

    public void setTotalTtime(int totalTtime) {
        this.totalTtime = totalTtime;
    }
}
