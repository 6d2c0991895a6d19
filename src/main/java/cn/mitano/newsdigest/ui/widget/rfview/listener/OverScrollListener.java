/*
 * Callback receiving one integer vertical delta, named deltaY.
 */
package cn.mitano.newsdigest.ui.widget.rfview.listener;

public interface OverScrollListener {

	void overScrollBy(int deltaY);
}
