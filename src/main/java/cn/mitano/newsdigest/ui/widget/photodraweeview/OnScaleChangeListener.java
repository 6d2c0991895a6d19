/*
 * Callback receiving a scale factor and its focus x and y.
 */
package cn.mitano.newsdigest.ui.widget.photodraweeview;

public interface OnScaleChangeListener {

	void onScaleChange(float scaleFactor, float focusX, float focusY);
	
}
