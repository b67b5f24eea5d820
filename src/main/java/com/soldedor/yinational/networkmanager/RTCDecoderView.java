/*
 * An ImageView whose stopRendering halts an animated drawable; nothing here starts the animation.
 */
package com.soldedor.yinational.networkmanager;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view playing an animated (GIF) drawable.
 */
public class RTCDecoderView extends ImageView {

	public RTCDecoderView(Context context) {
		super(context);
	}

	public RTCDecoderView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void stopRendering() {
		// A null or non-animated drawable fails the instanceof check, so the call does nothing.
		if (getDrawable() instanceof Animatable) {
			((Animatable) getDrawable()).stop();
		}
	}
}
