// Stand-in for com.rd's PageIndicatorView (com.romandanylyk:pageindicatorview, not served): a row of
// dots, one per page, the selected one solid; follows its ViewPager's selection.
package com.rd;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class PageIndicatorView extends View {

	private final Paint myPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final float myRadius;
	private int myCount, mySelection;

	public PageIndicatorView(Context context, AttributeSet attrs) {
		super(context, attrs);
		myRadius = 3 * getResources().getDisplayMetrics().density;
	}

	public void setViewPager(ViewPager aPager) {
		setCount(aPager.getAdapter() == null ? 0 : aPager.getAdapter().getCount());
		setSelection(aPager.getCurrentItem());
		// Only a page selection moves the solid dot, so it jumps from page to page, whereas the
		// library also follows the swipe as it scrolls.
		aPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				setSelection(position);
			}
		});
	}

	public int getCount() {
		return myCount;
	}

	public void setCount(int aCount) {
		myCount = aCount;
		invalidate();
	}

	public void setSelection(int aPosition) {
		mySelection = aPosition;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float aStep = 4 * myRadius, aX = (getWidth() - aStep * (myCount - 1)) / 2;
		for (int i = 0; i < myCount; i++) {
			myPaint.setColor(i == mySelection ? 0xFF808080 : 0x40808080);
			canvas.drawCircle(aX + i * aStep, getHeight() / 2f, myRadius, myPaint);
		}
	}
}
