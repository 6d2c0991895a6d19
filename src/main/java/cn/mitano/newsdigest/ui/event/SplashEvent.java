/*
 * Carries only the type code passed to BaseEvent.
 */
package cn.mitano.newsdigest.ui.event;

public class SplashEvent extends BaseEvent {

	public SplashEvent(int type) {
		super(type);
	}
}
