/*
 * Delivers a chosen route as a non-null LocationPoint, with optional start and end LatLng
 * coordinates.
 */
package via.rider.callbacks;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.gms.maps.model.LatLng;

import via.rider.model.LocationPoint;

public interface RouteCallback
{
  void onRouteSelected(@NonNull LocationPoint route, @Nullable LatLng startPoint, @Nullable LatLng endPoint);
}
