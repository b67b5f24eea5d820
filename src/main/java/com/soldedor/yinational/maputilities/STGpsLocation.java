/*
 * Registers itself with the system location service for the GPS and network providers and passes
 * each new location to the single callback set through setOnCurrentLocationReceiveListener.
 * startListen and stopListen bracket the updates.
 */
package com.soldedor.yinational.maputilities;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

/**
 * Listens for the device's position and hands each fix to its listener.
 */
public class STGpsLocation implements LocationListener {

	private final LocationManager myLocationManager;
	private onCurrentLocationReceive myListener;

	public STGpsLocation(Context aContext) {
		myLocationManager = (LocationManager) aContext.getSystemService(Context.LOCATION_SERVICE);
	}

	/** Starts listening on every enabled provider (GPS and network). */
	@SuppressWarnings("MissingPermission")
	public void startListen() {
		for (String aProvider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (myLocationManager.isProviderEnabled(aProvider)) {
				// Zero time and distance thresholds ask for every update, delivered on the calling
				// thread's Looper. A provider that is off at call time is skipped, and enabling it
				// later does not register it, because onProviderEnabled is empty.
				myLocationManager.requestLocationUpdates(aProvider, 0, 0, this);
			}
		}
	}

	public void stopListen() {
		// Removes this listener from both providers in one call.
		myLocationManager.removeUpdates(this);
	}

	public void setOnCurrentLocationReceiveListener(onCurrentLocationReceive aListener) {
		myListener = aListener;
	}

	@Override
	public void onLocationChanged(Location aLocation) {
		// Locations that arrive before a listener is set are dropped.
		if (myListener != null) {
			myListener.onCurrentLocationReceive(aLocation);
		}
	}

	// needed below Android 11, where these have no default
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {
	}

	@Override
	public void onProviderEnabled(String provider) {
	}

	@Override
	public void onProviderDisabled(String provider) {
	}

	public interface onCurrentLocationReceive {
		void onCurrentLocationReceive(Location location);
	}
}
