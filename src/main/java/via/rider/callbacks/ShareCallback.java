/*
 * Reports a ProposalResponse through onSuccess, or an APIError through onError3.
 */
package via.rider.callbacks;

import via.rider.frontend.error.APIError;
import via.rider.frontend.responses.ProposalResponse;

public interface ShareCallback
{
  void onSuccess(ProposalResponse response);

  void onError3(APIError error);
}
