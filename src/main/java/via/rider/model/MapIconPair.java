/*
 * Pairs the icon shown for a map item normally with the icon shown when it is selected; both
 * references are fixed at construction.
 */
package via.rider.model;

import com.google.android.gms.maps.model.BitmapDescriptor;

public class MapIconPair{

    private final BitmapDescriptor defaultIcon;


    private final BitmapDescriptor selectedIcon;

    public MapIconPair(BitmapDescriptor defaultIcon, BitmapDescriptor selectedIcon) {
        this.defaultIcon = defaultIcon;
        this.selectedIcon = selectedIcon;
    }

    public BitmapDescriptor getSelectedIcon() {
        return selectedIcon;
    }

    public BitmapDescriptor getDefaultIcon() {
        return defaultIcon;
    }
}
