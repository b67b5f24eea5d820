/*
 * Reads the newest cached location from the GPS and network providers without requesting a new
 * one, and returns it as latitude, longitude or LatLng. It also formats straight-line distances
 * and shows a dialog that opens the location settings. Each getter queries the providers again.
 */
package com.soldedor.yinational.maputilities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.google.android.gms.maps.model.LatLng;

import java.util.Locale;

/**
 * The device's position, from its last known fix, and distances from it.
 */
public class STGpsTracker {

	private final Context myContext;
	private final LocationManager myLocationManager;

	public STGpsTracker(Context aContext) {
		myContext = aContext;
		myLocationManager = (LocationManager) aContext.getSystemService(Context.LOCATION_SERVICE);
	}

	/** Whether GPS or network location is switched on. */
	public boolean canGetLocation() {
		return myLocationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
				|| myLocationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
	}

	/** The latest fix of the enabled providers, or null. */
	@SuppressWarnings("MissingPermission")
	private Location getLocation() {
		Location aBest = null;
		for (String aProvider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
			if (myLocationManager.isProviderEnabled(aProvider)) {
				Location aLocation = myLocationManager.getLastKnownLocation(aProvider);
				// Keeps the enabled provider's location with the later timestamp. That location
				// may be old, and null comes back when neither provider has one.
				if (aLocation != null && (aBest == null || aLocation.getTime() > aBest.getTime())) {
					aBest = aLocation;
				}
			}
		}
		return aBest;
	}

	public double getLatitude() {
		Location aLocation = getLocation();
		// Returns 0 when no location exists, the same value a real position on the equator would
		// give; getLatLng returns null in that case instead. Calling getLatitude and then
		// getLongitude may read two different locations.
		return aLocation != null ? aLocation.getLatitude() : 0;
	}

	public double getLongitude() {
		Location aLocation = getLocation();
		return aLocation != null ? aLocation.getLongitude() : 0;
	}

	public LatLng getLatLng() {
		Location aLocation = getLocation();
		return aLocation != null ? new LatLng(aLocation.getLatitude(), aLocation.getLongitude()) : null;
	}

	/** Straight-line distance between two points, e.g. "12.34 km". */
	public String getDistanceInKM(String aFromLat, String aFromLng, String aToLat, String aToLng) {
		float[] aResult = new float[1];
		// Parses the four strings itself, so a non-numeric one throws NumberFormatException. The
		// result is in metres: 1500 becomes "1.50 km". Locale.ENGLISH keeps the dot as the decimal
		// separator.
		Location.distanceBetween(Double.parseDouble(aFromLat), Double.parseDouble(aFromLng),
				Double.parseDouble(aToLat), Double.parseDouble(aToLng), aResult);
		return String.format(Locale.ENGLISH, "%.2f km", aResult[0] / 1000);
	}

	/** Offers to open the location settings when location is off. */
	public void showSettingsAlert() {
		new AlertDialog.Builder(myContext)
				.setTitle("Location is off")
				.setMessage("Please turn on location to use this feature. Open the settings?")
				.setPositiveButton("Settings", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface aDialog, int aWhich) {
						myContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
					}
				})
				.setNegativeButton("Cancel", null)
				.show();
	}
}
