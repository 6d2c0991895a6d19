/*
 * Root of every UI event here; receivers branch on the public type code.
 */
package cn.mitano.newsdigest.ui.event;

public class BaseEvent {

    public int type;

    public BaseEvent(int type){
		this.type = type;
	}
}
