/*
 * Reads the whole JSON reply into memory and keeps only the first route. Its encoded overview line
 * is decoded into points by decodePolyline before any shared field is written. Network and parse
 * failures reach the caller as IOException or JSONException.
 */
package com.soldedor.yinational.maputilities;

import android.content.Context;
import android.graphics.Color;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.PolylineOptions;
import com.soldedor.yinational.screens.map.STScreenRouteMap;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * Gets the driving route between two points from the Google Directions service and hands it to the route map
 * (STScreenRouteMap.myPolylinePosition, myPolyline, DistanceSTR). Runs the request on the calling thread.
 */
public class STGetDirectionValues {

	private static final String DIRECTION_URL = "https://maps.googleapis.com/maps/api/directions/json?mode=driving&sensor=false";

	public STGetDirectionValues(Context aContext) {
	}

	public void getDirectionVlaues(LatLng aOrigin, LatLng aDestination) throws IOException, JSONException {
		HttpURLConnection aConnection = (HttpURLConnection) new URL(DIRECTION_URL + "&origin=" + aOrigin.latitude + ","
				+ aOrigin.longitude + "&destination=" + aDestination.latitude + "," + aDestination.longitude).openConnection();
		ByteArrayOutputStream aBody = new ByteArrayOutputStream();
		try (InputStream aIn = aConnection.getInputStream()) {
			byte[] aBuffer = new byte[8192];
			for (int n; (n = aIn.read(aBuffer)) > 0;) {
				aBody.write(aBuffer, 0, n);
			}
		} finally {
			aConnection.disconnect();
		}
		// An empty routes array makes getJSONObject(0) throw JSONException.
		JSONObject aRoute = new JSONObject(aBody.toString("UTF-8")).getJSONArray("routes").getJSONObject(0);
		ArrayList<LatLng> aPoints = decodePolyline(aRoute.getJSONObject("overview_polyline").getString("points"));
		// This is the first write to a shared field; if this lookup throws, none of the three
		// fields change.
		STScreenRouteMap.DistanceSTR = aRoute.getJSONArray("legs").getJSONObject(0).getJSONObject("distance").getString("text");
		STScreenRouteMap.myPolyline = new PolylineOptions().addAll(aPoints).width(8).color(Color.BLUE);
		// addAll appends, so points from an earlier call stay ahead of the new ones.
		STScreenRouteMap.myPolylinePosition.addAll(aPoints);
	}

	/** Decodes Google's encoded polyline format (5 decimal places, zig-zag coded deltas in 5-bit chunks). */
	private ArrayList<LatLng> decodePolyline(String aEncoded) {
		ArrayList<LatLng> aPoints = new ArrayList<>();
		int aIndex = 0, aLat = 0, aLng = 0;
		while (aIndex < aEncoded.length()) {
			int[] aDelta = new int[2];
			for (int k = 0; k < 2; k++) {
				int aShift = 0, aValue = 0, aChunk;
				do {
					// Each character minus 63 gives a chunk whose low 5 bits are data and whose
					// 0x20 bit means another chunk follows; 'A' (65) gives 2, which ends the
					// value.
					aChunk = aEncoded.charAt(aIndex++) - 63;
					aValue |= (aChunk & 0x1f) << aShift;
					aShift += 5;
				} while (aChunk >= 0x20);
				// Zig-zag step: value 2 decodes to 1, and value 1 decodes to ~0, which is -1.
				aDelta[k] = (aValue & 1) != 0 ? ~(aValue >> 1) : aValue >> 1;
			}
			aLat += aDelta[0];
			aLng += aDelta[1];
			// The totals are summed deltas in units of 1e-5 degree, so 3852000 becomes 38.52.
			aPoints.add(new LatLng(aLat / 1e5, aLng / 1e5));
		}
		return aPoints;
	}
}
