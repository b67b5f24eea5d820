// Stand-in for the fancymarkers library's CustomMarker (not published): the base of the tree's IconMarker,
// a map marker with a position, an icon and a selected state.
package com.pribelor.fancymarkers;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.LatLng;

public abstract class CustomMarker {

	private boolean mySelected;

	public abstract boolean onStateChange(boolean isSelected);

	public abstract BitmapDescriptor getBitmapDescriptor();

	public abstract LatLng getPosition();

	public boolean setSelected(boolean aSelected) {
		mySelected = aSelected;
		return onStateChange(aSelected);
	}

	public boolean isSelected() {
		return mySelected;
	}
}
