/*
 * Reports a RideStateResponse with the occupancy-tier-selection flag on success, or an APIError
 * through onError6.
 */
package via.rider.callbacks;

import via.rider.frontend.error.APIError;
import via.rider.frontend.responses.RideStateResponse;

public interface SeatCallback
{
  void onSuccess(RideStateResponse response, boolean isOccupancyTierSelectionEnabled);

  void onError6(APIError error);
}
