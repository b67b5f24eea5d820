/*
 * Extends ScrollView to pass each scroll position change to one optional listener, which callers
 * set or read through a getter and setter pair.
 */
package com.soldedor.yinational.utilities;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

public class RTCScrollView extends ScrollView {

    public RTCScrollView(Context context) {
        super(context);
    }

    public RTCScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RTCScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Receives the new horizontal and vertical scroll offsets, in pixels.
     */
    public interface OnScrollChangeListener {
        void onScroll(int l, int t);
    }
    private OnScrollChangeListener mOnScrollChangedCallback;

    @Override protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The superclass runs first, so its own scroll handling is done before the listener hears
        // of it. Setting the listener to null turns notification off.
        super.onScrollChanged(l, t, oldl, oldt);

        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScroll(l, t);
        }
    }

    public OnScrollChangeListener getOnScrollChangedCallback() {
        return mOnScrollChangedCallback;
    }

    public void setOnScrollChangedCallback(final OnScrollChangeListener onScrollChangedCallback) {
        this.mOnScrollChangedCallback = onScrollChangedCallback;
    }
}
