/*
 * Map marker at a fixed position that draws one drawable resource normally and, once a positive
 * selected resource id is set, a second one while selected; getBitmapDescriptor picks between them
 * using isSelected().
 */
package com.pribelor.fancymarkers;

import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;

public class IconMarker extends CustomMarker {

    private final LatLng position;

    private int defaultIcon;
    private int selectedIcon;

    public IconMarker(LatLng position, int defaultIcon) {
        this.position = position;
        this.defaultIcon = defaultIcon;
    }

    public IconMarker(LatLng position, int defaultIcon, int selectedIcon) {
        this(position, defaultIcon);
        this.selectedIcon = selectedIcon;
    }

    public void setSelectedIcon(int selectedIcon) {
        this.selectedIcon = selectedIcon;
    }

    @Override
    public boolean onStateChange(boolean isSelected) {
        // Returns true only when a selected icon id above zero is set, since otherwise the drawn
        // icon never differs by state.
        return selectedIcon > 0;
    }

    @Override
    public BitmapDescriptor getBitmapDescriptor() {
        // Example: defaultIcon 5 with selectedIcon 0 always draws 5, even while selected.
        return BitmapDescriptorFactory.fromResource(selectedIcon > 0 && isSelected() ? selectedIcon : defaultIcon);
    }

    @Override
    public LatLng getPosition() {
        return position;
    }
}
