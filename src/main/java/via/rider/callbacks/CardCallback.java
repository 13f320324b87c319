/*
 * Reports a RideProposalResponse through onSuccess, or an APIError through onError4.
 */
package via.rider.callbacks;

import via.rider.frontend.error.APIError;
import via.rider.frontend.responses.RideProposalResponse;

public interface CardCallback
{
  void onSuccess(RideProposalResponse response);

  void onError4(APIError error);
}
