/*
 * Callback receiving a tapped view and the tap's x and y coordinates.
 */
package cn.mitano.newsdigest.ui.widget.photodraweeview;

import android.view.View;

public interface OnPhotoTapListener {

	void onPhotoTap(View view, float x, float y);
	
}
