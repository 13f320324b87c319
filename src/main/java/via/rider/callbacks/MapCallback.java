/*
 * Listener for map changes: a new ZoomState, a non-null CameraPosition, readiness through onReady,
 * and MapEvent notifications.
 */
package via.rider.callbacks;

import androidx.annotation.NonNull;

import com.google.android.gms.maps.model.CameraPosition;

import via.rider.model.MapEvent;
import via.rider.model.ZoomState;

public interface MapCallback
{
  void onModelUpdated(ZoomState state);

  void onCameraChanged(@NonNull CameraPosition position);

  void onReady();

  void onMapEvent(MapEvent event);
}
