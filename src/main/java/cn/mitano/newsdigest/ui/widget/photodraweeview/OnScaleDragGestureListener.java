/*
 * Callback for drag offsets, fling start and velocity, scaling around a focus point, and scale
 * end.
 */
package cn.mitano.newsdigest.ui.widget.photodraweeview;

public interface OnScaleDragGestureListener {

	void onDrag(float dx, float dy);

	void onFling(float startX, float startY, float velocityX, float velocityY);

	void onScale(float scaleFactor, float focusX, float focusY);
	
	void onScaleEnd();

}
