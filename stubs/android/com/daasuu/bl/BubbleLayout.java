// Stand-in for com.daasuu:BubbleLayout (not served): a FrameLayout drawing a rounded bubble
// with an arrow on its left or right side, filled and outlined in the given colours.
package com.daasuu.bl;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class BubbleLayout extends FrameLayout {

	private final Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Path myPath = new Path();
	private final RectF myOval = new RectF();
	private final int myArrow;
	private ArrowDirection myDirection = ArrowDirection.LEFT;
	private int myBubbleColor = Color.WHITE, myStrokeColor = Color.TRANSPARENT;

	/**
	 * Only FrameLayout reads attrs here. The bl_ XML attributes of the library's BubbleLayout
	 * (arrow size, corner radius, colours, direction) are ignored, so the arrow stays 8 dp on the
	 * left until setArrowDirection is called.
	 */
	public BubbleLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		myArrow = (int) (8 * getResources().getDisplayMetrics().density);
		myPaint.setStrokeWidth(getResources().getDisplayMetrics().density);
		setWillNotDraw(false);
		setPadding(getPaddingLeft() + myArrow, getPaddingTop(), getPaddingRight(), getPaddingBottom());
	}

	public void setArrowDirection(ArrowDirection aDirection) {
		int aLeft = getPaddingLeft(), aRight = getPaddingRight();
		if (myDirection == ArrowDirection.LEFT) aLeft -= myArrow; else aRight -= myArrow;
		myDirection = aDirection;
		if (myDirection == ArrowDirection.LEFT) aLeft += myArrow; else aRight += myArrow;
		setPadding(aLeft, getPaddingTop(), aRight, getPaddingBottom());
		invalidate();
	}

	public void setBubbleColor(int aColor) {
		myBubbleColor = aColor;
		invalidate();
	}

	public void setStrokeColor(int aColor) {
		myStrokeColor = aColor;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// drawn with the arrow on the left, mirrored for the right
		float w = getWidth(), h = getHeight(), a = myArrow, c = myArrow;
		myPath.reset();
		myPath.moveTo(a, c);
		myOval.set(a, 0, a + 2 * c, 2 * c);
		myPath.arcTo(myOval, 180, 90);
		myOval.set(w - 2 * c, 0, w, 2 * c);
		myPath.arcTo(myOval, 270, 90);
		myOval.set(w - 2 * c, h - 2 * c, w, h);
		myPath.arcTo(myOval, 0, 90);
		myOval.set(a, h - 2 * c, a + 2 * c, h);
		myPath.arcTo(myOval, 90, 90);
		myPath.lineTo(a, c + 2 * a);
		myPath.lineTo(0, c + a);
		myPath.close();
		canvas.save();
		if (myDirection == ArrowDirection.RIGHT) canvas.scale(-1, 1, w / 2, 0);
		myPaint.setStyle(Paint.Style.FILL);
		myPaint.setColor(myBubbleColor);
		canvas.drawPath(myPath, myPaint);
		myPaint.setStyle(Paint.Style.STROKE);
		myPaint.setColor(myStrokeColor);
		canvas.drawPath(myPath, myPaint);
		canvas.restore();
	}
}
