/*
 * Image view that is always as tall as it is wide: after the normal measure pass, it replaces the
 * measured height with the measured width, so the width the layout gives also fixes the height.
 */
package com.soldedor.yinational.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class RTCSquareImageView extends ImageView {

	public RTCSquareImageView(Context context) {
		super(context);
	}

	public RTCSquareImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RTCSquareImageView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	// Height follows the measured width.
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Must run first, so that getMeasuredWidth returns this pass's width rather than a stale
		// one.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
