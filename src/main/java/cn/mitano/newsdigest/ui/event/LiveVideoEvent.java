/*
 * Event carrying a video URL and a position, both taken from the constructor along with the type.
 */
package cn.mitano.newsdigest.ui.event;

public class LiveVideoEvent extends BaseEvent {
    
    public String videoUrl;
    public int position;
    
    public LiveVideoEvent(int type, String videoUrl, int position) {
        super(type);
        
        this.videoUrl = videoUrl;
        this.position = position;
    }
}
