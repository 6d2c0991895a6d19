/*
 * Video event for a pager; its own public type field hides BaseEvent.type, starts at 0 and is not
 * set by the constructor.
 */
package cn.mitano.newsdigest.ui.event;

public class TopicViewPagerVideoEvent extends BaseEvent {

    public static int TYPE_VIDEO_STOP = -1;
    public static int TYPE_VIDEO_START = -2;


    public int type;
    public int currentPager;

    public TopicViewPagerVideoEvent(int type) {
        super(type);
    }
}
