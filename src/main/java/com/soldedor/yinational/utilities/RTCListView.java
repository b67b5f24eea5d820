package com.soldedor.yinational.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

public class RTCListView extends ListView {

	public RTCListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RTCListView(Context context) {
		super(context);
	}

	public RTCListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * MeasureSpec keeps the mode in the top two bits, so the size is shifted into 30 bits. AT_MOST
	 * with that bound makes every row count toward the height.
	 */
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Let the list take its full height so it can sit inside a scroll view
		int expandSpec = View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,
				View.MeasureSpec.AT_MOST);

		super.onMeasure(widthMeasureSpec, expandSpec);
	}
}
