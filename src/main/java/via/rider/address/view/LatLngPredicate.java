/*
 * Boolean test applied to one LatLng map coordinate, returning whether it passes.
 */
package via.rider.address.view;

import com.google.android.gms.maps.model.LatLng;

public interface LatLngPredicate {
    boolean test(LatLng latLng);
}
