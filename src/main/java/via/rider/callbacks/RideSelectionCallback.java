/*
 * Selection listener for start, end and cleared events, plus the chosen TripRoute or map Polyline.
 */
package via.rider.callbacks;

import com.google.android.gms.maps.model.Polyline;

import via.rider.model.TripRoute;

public interface RideSelectionCallback
{
  void onStart();

  void onEnd();

  void onCleared();

  void onModelSelected(TripRoute model);

  void onPolylineSelected(Polyline polyline);
}
