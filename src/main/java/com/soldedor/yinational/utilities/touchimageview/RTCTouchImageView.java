/*
 * Shows an image fitted and centred in the view, then lets the user pinch it between 1x and 4x
 * around the fingers and drag it once zoomed. myMatrix is the matrix drawn: pinches and drags
 * change it, and applyMatrix then centres or clamps it before showing it. fitImage resets myMatrix
 * and myScale whenever the drawable or the view's size changes.
 */
package com.soldedor.yinational.utilities.touchimageview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An image view zoomed by pinching and moved by dragging while zoomed.
 */
public class RTCTouchImageView extends ImageView {

	private static final float MAX_SCALE = 4f;
	private final Matrix myBaseMatrix = new Matrix();
	private final Matrix myMatrix = new Matrix();
	private final ScaleGestureDetector myScaleDetector;
	private float myScale = 1f;
	private float myLastX, myLastY;

	public RTCTouchImageView(Context context) {
		this(context, null);
	}

	public RTCTouchImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// setImageMatrix only takes effect with the MATRIX scale type.
		setScaleType(ScaleType.MATRIX);
		myScaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector aDetector) {
				// The wanted total is clamped to 1..4 and the step is what reaches it: at myScale
				// 3 a gesture factor of 2 asks for 6, clamps to 4, so aFactor is 4/3.
				float aFactor = Math.max(1f, Math.min(MAX_SCALE, myScale * aDetector.getScaleFactor())) / myScale;
				myScale *= aFactor;
				myMatrix.postScale(aFactor, aFactor, aDetector.getFocusX(), aDetector.getFocusY());
				applyMatrix();
				return true;
			}
		});
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		fitImage();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		fitImage();
	}

	/** Shows the whole image centred, unzoomed. */
	private void fitImage() {
		Drawable aDrawable = getDrawable();
		// Skips until there is an image with a real size and the view is laid out, since
		// setRectToRect needs both rectangles.
		if (aDrawable == null || getWidth() == 0 || aDrawable.getIntrinsicWidth() <= 0) {
			return;
		}
		myBaseMatrix.setRectToRect(new RectF(0, 0, aDrawable.getIntrinsicWidth(), aDrawable.getIntrinsicHeight()),
				new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
		myMatrix.set(myBaseMatrix);
		myScale = 1f;
		setImageMatrix(myMatrix);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Goes first so isInProgress below reflects this event.
		myScaleDetector.onTouchEvent(event);
		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				myLastX = event.getX();
				myLastY = event.getY();
				break;
			case MotionEvent.ACTION_POINTER_UP:
				// go on from the finger that stays
				int aStays = event.getActionIndex() == 0 ? 1 : 0;
				// Without this, the next move would be measured from the lifted finger and the
				// image would jump.
				myLastX = event.getX(aStays);
				myLastY = event.getY(aStays);
				break;
			case MotionEvent.ACTION_MOVE:
				// The last position is updated even when nothing moves, so a drag starting after a
				// pinch has no jump.
				if (!myScaleDetector.isInProgress() && myScale > 1f) {
					myMatrix.postTranslate(event.getX() - myLastX, event.getY() - myLastY);
					applyMatrix();
				}
				myLastX = event.getX();
				myLastY = event.getY();
				break;
		}
		return true;
	}

	/** Keeps the zoomed image covering the view (or centred where it is smaller) and shows it. */
	private void applyMatrix() {
		if (getDrawable() == null) {
			return;
		}
		RectF aRect = getImageRect();
		// A wider image is clamped so no gap shows: view 1000 wide, image left -1200 right 800
		// gives max(min(0, 1200), 200) = 200, moving the right edge onto the view's; left 100
		// right 2100 gives -100, moving the left edge to 0.
		float aDx = aRect.width() <= getWidth() ? getWidth() / 2f - aRect.centerX()
				: Math.max(Math.min(0, -aRect.left), getWidth() - aRect.right);
		float aDy = aRect.height() <= getHeight() ? getHeight() / 2f - aRect.centerY()
				: Math.max(Math.min(0, -aRect.top), getHeight() - aRect.bottom);
		myMatrix.postTranslate(aDx, aDy);
		setImageMatrix(myMatrix);
	}

	private RectF getImageRect() {
		RectF aRect = new RectF(0, 0, getDrawable().getIntrinsicWidth(), getDrawable().getIntrinsicHeight());
		myMatrix.mapRect(aRect);
		return aRect;
	}

	/** Whether the zoomed image can still move: direction < 0 towards its left edge, > 0 towards its right edge. */
	public boolean canScrollHorizontallyFroyo(int direction) {
		if (getDrawable() == null || myScale <= 1f) {
			return false;
		}
		RectF aRect = getImageRect();
		// One pixel of slack lets rounding at an edge count as reached.
		return direction < 0 ? aRect.left < -1 : aRect.right > getWidth() + 1;
	}
}
