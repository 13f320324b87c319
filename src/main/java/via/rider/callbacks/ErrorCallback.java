/*
 * Single-method listener that receives an APIError through onError.
 */
package via.rider.callbacks;

import via.rider.frontend.error.APIError;

public interface ErrorCallback
{
  void onError(APIError error);
}
