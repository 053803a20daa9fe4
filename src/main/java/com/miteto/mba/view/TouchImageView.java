/*
 * An ImageView that keeps its own Matrix: the first pinch copies the current image matrix and
 * switches to MATRIX scale type, after which pinches scale about the fingers and one-finger drags
 * pan while zoomed. The total zoom in scale stays between 1 and 4. A touch that ends without a
 * zoom or pan counts as a click, and while zoomed the parent is asked not to intercept touches, so
 * it does not take the drag.
 */
package com.miteto.mba.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/** An image that zooms with two fingers and pans when zoomed; a tap still clicks. */
public class TouchImageView extends ImageView {
	private static final float MAX_SCALE = 4f;

	private final Matrix matrix = new Matrix();
	private final ScaleGestureDetector scaleDetector;
	private float scale = 1f;
	private float lastX, lastY;
	private boolean moved;

	public TouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector d) {
				// Clamps the step so scale stays in [1, 4]: at scale 3 a factor of 2 is cut to
				// 4/3, and at scale 1 a factor of 0.5 becomes 1.
				float factor = Math.max(1f / scale, Math.min(d.getScaleFactor(), MAX_SCALE / scale));
				scale *= factor;
				startZoom();
				matrix.postScale(factor, factor, d.getFocusX(), d.getFocusY());
				setImageMatrix(matrix);
				moved = true;
				return true;
			}
		});
	}

	private void startZoom() {
		if (getScaleType() != ScaleType.MATRIX) {
			matrix.set(getImageMatrix());
			setScaleType(ScaleType.MATRIX);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		scaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = event.getX();
			lastY = event.getY();
			moved = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!scaleDetector.isInProgress() && scale > 1f && event.getPointerCount() == 1) {
				matrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
				setImageMatrix(matrix);
				moved = true;
			}
			lastX = event.getX();
			lastY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			if (!moved) {
				performClick();
			}
			break;
		default:
			break;
		}
		getParent().requestDisallowInterceptTouchEvent(scale > 1f);
		return true;
	}

	@Override
	public boolean performClick() {
		return super.performClick();
	}
}
