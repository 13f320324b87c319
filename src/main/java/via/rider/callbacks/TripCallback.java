/*
 * Reports a CancellationResponse through onSuccess, or an APIError through onError2.
 */
package via.rider.callbacks;

import via.rider.frontend.error.APIError;
import via.rider.frontend.responses.CancellationResponse;

public interface TripCallback
{
  void onSuccess(CancellationResponse response);

  void onError2(APIError error);
}
