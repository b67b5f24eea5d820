/*
 * Forwards each scroll change of this WebView, after the base class has handled it, to a single
 * optional listener that receives only the new horizontal and vertical offsets.
 */
package com.soldedor.yinational.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * A web view reporting its scroll position.
 */
public class RTCWebView extends WebView {

	private setOnScrollChangeListener myScrollListener;

	public RTCWebView(Context context) {
		super(context);
	}

	public RTCWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RTCWebView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Replaces any earlier listener; passing null turns the callbacks off.
	 */
	public void setOnScrollChangedCallback(setOnScrollChangeListener aListener) {
		myScrollListener = aListener;
	}

	@Override
	protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		super.onScrollChanged(l, t, oldl, oldt);
		if (myScrollListener != null) {
			myScrollListener.onScroll(l, t);
		}
	}

	public interface setOnScrollChangeListener {
		/**
		 * l and t are the new horizontal and vertical scroll origin in pixels.
		 */
		void onScroll(int l, int t);
	}
}
