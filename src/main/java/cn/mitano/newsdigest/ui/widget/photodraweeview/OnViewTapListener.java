/*
 * Callback receiving a tapped view with the tap's x and y.
 */
package cn.mitano.newsdigest.ui.widget.photodraweeview;

import android.view.View;

public interface OnViewTapListener {

	void onViewTap(View view, float x, float y);
}
