package com.soldedor.yinational.utilities.swipelibrary;

import java.util.ArrayList;

/**
 * The items shown behind a list row when it is swiped.
 */
public class SwipeMenu {

	private final ArrayList<SwipeMenuItem> myMenuItems = new ArrayList<>();

	public void addMenuItem(SwipeMenuItem aItem) {
		myMenuItems.add(aItem);
	}
}
