/*
 * Single-method callback that receives one map point as a LatLng.
 */
package via.rider.address.view;

import com.google.android.gms.maps.model.LatLng;

public interface MapPointListener {
    void onPoint(LatLng latLng);
}
