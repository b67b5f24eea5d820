/*
 * Implementations fill the SwipeMenu passed to create through its addMenuItem method.
 */
package com.soldedor.yinational.utilities.swipelibrary;

public interface SwipeMenuCreator {
	void create(SwipeMenu menu);
}
