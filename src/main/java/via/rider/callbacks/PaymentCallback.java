/*
 * Reports a PromoHeadersResponse through onSuccess, or an APIError through onError5.
 */
package via.rider.callbacks;

import via.rider.frontend.error.APIError;
import via.rider.frontend.responses.PromoHeadersResponse;

public interface PaymentCallback
{
  void onSuccess(PromoHeadersResponse response);

  void onError5(APIError error);
}
