/*
 * Stops a ViewPager from taking a horizontal drag from an RTCTouchImageView child whenever that
 * view's canScrollHorizontallyFroyo reports it can still scroll, so the page only changes once the
 * image cannot.
 */
package com.soldedor.yinational.utilities.touchimageview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class RTCExtendedViewPager extends ViewPager {

	public RTCExtendedViewPager(Context context) {
		super(context);
	}

	public RTCExtendedViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		// For a touch image, checkV, the touch point and any child views are ignored; dx is
		// negated, as ViewPager's own check does for standard views.
		if (v instanceof RTCTouchImageView) {
			// canScrollHorizontallyFroyo implemented in RTCTouchImageView
			return ((RTCTouchImageView) v).canScrollHorizontallyFroyo(-dx);
		} else {
			return super.canScroll(v, checkV, dx, x, y);
		}
	}

}
