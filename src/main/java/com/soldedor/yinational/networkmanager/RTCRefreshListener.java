/*
 * A single no-argument callback for implementers to handle a refresh-layout click.
 */
package com.soldedor.yinational.networkmanager;

public interface RTCRefreshListener {
	public void onRefreshLayoutClick();
}
