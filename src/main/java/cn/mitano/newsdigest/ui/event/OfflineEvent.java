/*
 * Event reporting progress as currentPosition of totalPosition; the one-argument constructor
 * leaves both at 0.
 */
package cn.mitano.newsdigest.ui.event;

public class OfflineEvent extends BaseEvent{

	public int currentPosition;
	public int totalPosition;
	
	public OfflineEvent(int type){
		super(type);
	}

	public OfflineEvent(int type, int currentPosition, int totalPosition){
		super(type);
		this.currentPosition = currentPosition;
		this.totalPosition = totalPosition;
	}
}
