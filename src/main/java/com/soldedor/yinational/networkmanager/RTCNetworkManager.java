/*
 * Reports whether the device has, or is setting up, a mobile or Wi-Fi connection, so callers such
 * as the change-password screen can check before starting a web-service call.
 */
package com.soldedor.yinational.networkmanager;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.soldedor.yinational.values.RTCCommonValues;

public class RTCNetworkManager implements RTCCommonValues {
	// Check network availability
	public boolean isInternetOn(Context context) {
		// Stays false unless a check below finds a link; any exception during the lookup also
		// leaves it false.
		boolean isAvail = false;
		try {
			ConnectivityManager cm = (ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// 0 and 1 are Android's legacy network type numbers for mobile and Wi-Fi.
			NetworkInfo mobileInfo = cm.getNetworkInfo(0);
			NetworkInfo wifiInfo = cm.getNetworkInfo(1);
			// CONNECTING counts too, so a link still being set up returns true.
			if ((mobileInfo != null && (mobileInfo.getState() == NetworkInfo.State.CONNECTED
					|| mobileInfo.getState() == NetworkInfo.State.CONNECTING))
					|| (wifiInfo != null && (wifiInfo.getState() == NetworkInfo.State.CONNECTING
					|| wifiInfo.getState() == NetworkInfo.State.CONNECTED))) {
				isAvail = true;
			} else if (cm.getNetworkInfo(0).getState() == NetworkInfo.State.DISCONNECTED
					|| cm.getNetworkInfo(1).getState() == NetworkInfo.State.DISCONNECTED) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isAvail;
	}
}
