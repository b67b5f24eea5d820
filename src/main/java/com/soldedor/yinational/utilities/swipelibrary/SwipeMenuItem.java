/*
 * Plain holder for one button's look: each setter overwrites a single field, and a field never set
 * keeps its Java default, null for the drawable and title, 0 for the ints.
 */
package com.soldedor.yinational.utilities.swipelibrary;

import android.content.Context;
import android.graphics.drawable.Drawable;

/**
 * One button of a swipe menu.
 */
public class SwipeMenuItem {

	private Drawable myBackground;
	private int myWidth;
	private String myTitle;
	private int myTitleSize;
	private int myTitleColor;

	public SwipeMenuItem(Context aContext) {
	}

	public void setBackground(Drawable aBackground) {
		myBackground = aBackground;
	}

	/**
	 * The width is stored exactly as given, with no unit conversion here.
	 */
	public void setWidth(int aWidth) {
		myWidth = aWidth;
	}

	public void setTitle(String aTitle) {
		myTitle = aTitle;
	}

	public void setTitleSize(int aTitleSize) {
		myTitleSize = aTitleSize;
	}

	public void setTitleColor(int aTitleColor) {
		myTitleColor = aTitleColor;
	}
}
