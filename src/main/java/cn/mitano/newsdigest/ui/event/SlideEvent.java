/*
 * Event telling receivers whether sliding is allowed; canSlide is false until setCanSlide is
 * called.
 */
package cn.mitano.newsdigest.ui.event;

/**
 * 侧滑事件
 * */
public class SlideEvent extends BaseEvent{
    public SlideEvent(int type) {
        super(type);
    }

    private boolean canSlide;

    public boolean isCanSlide() {
        return canSlide;
    }

    public void setCanSlide(boolean canSlide) {
        this.canSlide = canSlide;
    }
}
