/*
 * Reports a CancellationFeedbackResponse through onSuccess, or an APIError through onError8.
 */
package via.rider.callbacks;

import via.rider.frontend.error.APIError;
import via.rider.frontend.responses.CancellationFeedbackResponse;

public interface ProfileCallback
{
  void onSuccess(CancellationFeedbackResponse response);

  void onError8(APIError error);
}
