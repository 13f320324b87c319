/*
 * Routes the inherited accept method to onLocation, so implementers write only onLocation and
 * receive the same value, null included.
 */
package via.rider.address.view;

import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import via.rider.util.AppConfig;

/**
 * Receives a position, or null when none could be found. Being a location consumer of AppConfig,
 * it can be handed to AppConfig's location requests.
 */
public interface LocationListener2 extends AppConfig.LocationListener2 {
    void onLocation(@Nullable LatLng latLng);

    @Override
    default void accept(LatLng latLng) {
        onLocation(latLng);
    }
}
