/*
 * Scroll event whose constructor also writes the type into a static field shared by all instances.
 */
package cn.mitano.newsdigest.ui.event;

public class LiveScrollEvent extends BaseEvent{

    public LiveScrollEvent(int type){
        super(type);
        this.type = type;
    }
    public static int type = -1;//-1表示不动 0表示往上 1表示往下
}
