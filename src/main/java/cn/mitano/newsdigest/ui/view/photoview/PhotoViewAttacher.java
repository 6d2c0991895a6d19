package cn.mitano.newsdigest.ui.view.photoview;

import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;

/**
 * Zoom and pan for an ImageView through its image Matrix. The picture is first fitted into the
 * view (centred, whole picture visible); pinching scales it between {@link #MIN_SCALE} and
 * {@link #MAX_SCALE} of that size, a double tap switches between {@link #MID_SCALE} and the fitted
 * size, and a zoomed picture can be dragged but never leaves a gap at an edge it covers. A single
 * tap is reported through {@link OnPhotoTapListener}; a long press goes to the view's own
 * long-click listener. While the picture is zoomed the parents (e.g. a ViewPager) are kept from
 * taking the drag until it reaches the picture's edge.
 */
public class PhotoViewAttacher implements View.OnTouchListener, View.OnLayoutChangeListener {

    public static final float MIN_SCALE = 1f;
    public static final float MID_SCALE = 2f;
    public static final float MAX_SCALE = 3f;

    public interface OnPhotoTapListener {
        /**
         * A tap on the picture.
         *
         * @param x where across the picture, 0 (left edge) to 1 (right edge)
         * @param y where down the picture, 0 (top edge) to 1 (bottom edge)
         */
        void onPhotoTap(View view, float x, float y);

        /** A tap in the view but beside the picture. */
        void onOutsidePhotoTap();
    }

    private final ImageView imageView;
    /** Fits the drawable into the view. */
    private final Matrix baseMatrix = new Matrix();
    /** The user's zoom and pan on top of the fitted picture. */
    private final Matrix suppMatrix = new Matrix();
    private final Matrix drawMatrix = new Matrix();
    private final RectF displayRect = new RectF();
    private final float[] matrixValues = new float[9];
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;

    private OnPhotoTapListener onPhotoTapListener;

    public PhotoViewAttacher(ImageView imageView) {
        this.imageView = imageView;
        // The image matrix is used only with ScaleType.MATRIX, so any other scale type set later
        // stops every zoom and pan from showing.
        imageView.setScaleType(ImageView.ScaleType.MATRIX);
        // This replaces the view's touch listener; setting another one on the view stops all
        // gestures here.
        imageView.setOnTouchListener(this);
        imageView.addOnLayoutChangeListener(this);

        scaleDetector = new ScaleGestureDetector(imageView.getContext(), new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                // A NaN or infinite factor would poison the matrix for good, so such a step is
                // skipped.
                if (Float.isNaN(factor) || Float.isInfinite(factor)) {
                    return false;
                }
                // Clamps the resulting zoom to 1..3. For example, at scale 2.5 a factor of 1.5
                // asks for 3.75, which is cut to 3, so 1.2 is applied.
                float target = Math.max(MIN_SCALE, Math.min(MAX_SCALE, getScale() * factor));
                float applied = target / getScale();
                // Scaling about the focus keeps the point between the fingers still, until
                // checkBounds moves the picture back inside the edges.
                suppMatrix.postScale(applied, applied, detector.getFocusX(), detector.getFocusY());
                applyMatrix();
                return true;
            }
        });

        gestureDetector = new GestureDetector(imageView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // During a pinch the fingers' movement belongs to the scale, and panning as well
                // would move the picture twice.
                if (scaleDetector.isInProgress()) {
                    return false;
                }
                // The distance is the last position minus the new one, so it is negated to follow
                // the finger.
                suppMatrix.postTranslate(-distanceX, -distanceY);
                applyMatrix();
                ViewParent parent = PhotoViewAttacher.this.imageView.getParent();
                if (parent != null) {
                    // Hands the drag to the parent when the picture is at its fitted size or
                    // already shows its edge in the direction of the drag.
                    RectF rect = getDisplayRect();
                    boolean atEdge = rect == null
                            || (distanceX < 0 && rect.left >= 0)
                            || (distanceX > 0 && rect.right <= viewWidth());
                    // Zoomed and not at the edge: the parent may not intercept. At scale 1, or at
                    // the edge, the parent (e.g. a pager) may take the drag over.
                    parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE && !atEdge);
                }
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Below 2 it goes to 2, otherwise back to 1. From 1.4 the applied factor is about
                // 1.43, and from 2.5 it is 0.4.
                float target = getScale() < MID_SCALE ? MID_SCALE : MIN_SCALE;
                float applied = target / getScale();
                // Scaled about the tap point, so the tapped spot stays under the finger as far as
                // the edges allow.
                suppMatrix.postScale(applied, applied, e.getX(), e.getY());
                applyMatrix();
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onPhotoTapListener == null) {
                    return false;
                }
                RectF rect = getDisplayRect();
                if (rect != null && rect.contains(e.getX(), e.getY())) {
                    onPhotoTapListener.onPhotoTap(PhotoViewAttacher.this.imageView,
                            (e.getX() - rect.left) / rect.width(), (e.getY() - rect.top) / rect.height());
                } else {
                    onPhotoTapListener.onOutsidePhotoTap();
                }
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                PhotoViewAttacher.this.imageView.performLongClick();
            }
        });
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        this.onPhotoTapListener = listener;
    }

    /** Current zoom relative to the fitted picture (1 = fitted). */
    public float getScale() {
        suppMatrix.getValues(matrixValues);
        // The length of the first matrix column is the scale, even if the matrix were rotated. For
        // example, 2 and 0 give 2.
        return (float) Math.hypot(matrixValues[Matrix.MSCALE_X], matrixValues[Matrix.MSKEW_Y]);
    }

    /** Refits the picture after a new drawable or a size change and drops the user's zoom. */
    public void update() {
        Drawable drawable = imageView.getDrawable();
        // Both are cleared. Without a drawable with a positive size, or a laid-out view, the
        // picture is drawn unscaled from the top-left.
        baseMatrix.reset();
        suppMatrix.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0
                && viewWidth() > 0 && viewHeight() > 0) {
            RectF src = new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            RectF dst = new RectF(0, 0, viewWidth(), viewHeight());
            baseMatrix.setRectToRect(src, dst, Matrix.ScaleToFit.CENTER);
        }
        applyMatrix();
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false without a picture leaves the touch to the view's other handlers.
        if (imageView.getDrawable() == null) {
            return false;
        }
        ViewParent parent = v.getParent();
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && parent != null) {
            // Each new gesture starts by blocking the parent only when zoomed. onScroll can hand
            // the drag back once an edge is reached.
            parent.requestDisallowInterceptTouchEvent(getScale() > MIN_SCALE);
        }
        // The scale detector runs first so that isInProgress is current when onScroll reads it for
        // the same event.
        scaleDetector.onTouchEvent(event);
        gestureDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public void onLayoutChange(View v, int left, int top, int right, int bottom,
                               int oldLeft, int oldTop, int oldRight, int oldBottom) {
        // Only a size change refits, and that also drops the zoom; a plain move of the view keeps
        // it.
        if (right - left != oldRight - oldLeft || bottom - top != oldBottom - oldTop) {
            update();
        }
    }

    private int viewWidth() {
        return imageView.getWidth() - imageView.getPaddingLeft() - imageView.getPaddingRight();
    }

    private int viewHeight() {
        return imageView.getHeight() - imageView.getPaddingTop() - imageView.getPaddingBottom();
    }

    /** Where the picture is drawn, in view coordinates; null without a drawable. */
    private RectF getDisplayRect() {
        Drawable drawable = imageView.getDrawable();
        if (drawable == null) {
            return null;
        }
        // The fit comes first, then the user's zoom, so the zoom and pan work in view coordinates.
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        displayRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawMatrix.mapRect(displayRect);
        return displayRect;
    }

    /** Keeps the picture centred on an axis where it is smaller than the view, else edge-to-edge. */
    private void checkBounds() {
        RectF rect = getDisplayRect();
        if (rect == null) {
            return;
        }
        // The result is added to the user's matrix, so the fitted base stays unchanged.
        float dx = offset(rect.left, rect.right, viewWidth());
        float dy = offset(rect.top, rect.bottom, viewHeight());
        suppMatrix.postTranslate(dx, dy);
    }

    /**
     * A shorter picture is centred: length 800 in size 1000 starting at 0 moves by 100. A longer
     * one is pulled back to the edge it left: start 50 moves by -50.
     */
    private static float offset(float start, float end, int size) {
        float length = end - start;
        if (length <= size) {
            return (size - length) / 2f - start;
        }
        if (start > 0) {
            return -start;
        }
        if (end < size) {
            return size - end;
        }
        return 0;
    }

    private void applyMatrix() {
        // Bounds are fixed before composing, so the drawn matrix never shows a picture past an
        // edge it covers.
        checkBounds();
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        imageView.setImageMatrix(drawMatrix);
    }
}
