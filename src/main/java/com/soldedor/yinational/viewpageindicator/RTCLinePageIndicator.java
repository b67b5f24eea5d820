/*
 * Draws one horizontal line per page of the attached ViewPager's adapter, centered as a row, the
 * line at myCurrentPage in dark gray and the rest light gray. setViewPager must be called first:
 * it registers a listener that stores each selected position and redraws, and setCurrentItem moves
 * the pager and the highlight together.
 */
package com.soldedor.yinational.viewpageindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

/**
 * One short line per page, the current page's line highlighted.
 */
public class RTCLinePageIndicator extends View implements RTCPageIndicator {

	private final Paint myPaintUnselected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint myPaintSelected = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float myLineWidth, myGapWidth;
	private ViewPager myViewPager;
	/**
	 * Starts at 0, so the first line is highlighted until a page is selected.
	 */
	private int myCurrentPage;

	public RTCLinePageIndicator(Context context) {
		this(context, null);
	}

	public RTCLinePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		float aDensity = getResources().getDisplayMetrics().density;
		// 12 dp lines, 4 dp gaps and 3 dp strokes; at density 2 that is 24, 8 and 6 px.
		myLineWidth = 12 * aDensity;
		myGapWidth = 4 * aDensity;
		myPaintUnselected.setStrokeWidth(3 * aDensity);
		myPaintUnselected.setColor(Color.LTGRAY);
		myPaintSelected.setStrokeWidth(3 * aDensity);
		myPaintSelected.setColor(Color.DKGRAY);
	}

	@Override
	public void setViewPager(ViewPager aViewPager) {
		myViewPager = aViewPager;
		myViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int aPosition) {
				myCurrentPage = aPosition;
				invalidate();
			}
		});
		invalidate();
	}

	@Override
	public void setCurrentItem(int aItem) {
		// myViewPager is null until setViewPager has run.
		myViewPager.setCurrentItem(aItem);
		myCurrentPage = aItem;
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height wanted is one stroke plus vertical padding, which resolveSize limits by the
		// parent's measure spec.
		int aHeight = (int) (myPaintSelected.getStrokeWidth() + getPaddingTop() + getPaddingBottom());
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(aHeight, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (myViewPager == null || myViewPager.getAdapter() == null) {
			return;
		}
		int aCount = myViewPager.getAdapter().getCount();
		float aStep = myLineWidth + myGapWidth;
		// The row is count times step minus one trailing gap, e.g. 3 pages at density 1 take 44
		// px, so on a 100 px wide view drawing starts at x = 28.
		float aLeft = (getWidth() - (aCount * aStep - myGapWidth)) / 2f;
		float aY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < aCount; i++) {
			float aX = aLeft + i * aStep;
			canvas.drawLine(aX, aY, aX + myLineWidth, aY, i == myCurrentPage ? myPaintSelected : myPaintUnselected);
		}
	}
}
