/*
 * Reports a PurchaseOptionsResponse through onSuccess, or an APIError through onError7.
 */
package via.rider.callbacks;

import via.rider.frontend.error.APIError;
import via.rider.frontend.responses.PurchaseOptionsResponse;

public interface VehicleCallback
{
  void onSuccess(PurchaseOptionsResponse response);

  void onError7(APIError error);
}
