/*
 * Receives a location result as a LatLng, which may be null.
 */
package via.rider.address.view;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

public interface LocationResultListener {
    void onLocation(@Nullable LatLng latLng);
}
