/*
 * Share event; postion selects the share target and defaults to 0.
 */
package cn.mitano.newsdigest.ui.event;

public class ShareEvent extends BaseEvent {

    public int postion;//0表示微信好友,1表示朋友圈,2表示QQ好友,3表示QQ空间,4表示复制

    public ShareEvent(int type) {
        super(type);
    }
}
