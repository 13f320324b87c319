/*
 * Reports a tipping-options request outcome: the response, or an APIError.
 */
package via.rider.address.view;

import via.rider.frontend.error.APIError;
import via.rider.frontend.responses.TippingOptions;

public interface ApiCallback {
    void onSuccess(TippingOptions response);

    void onApiError(APIError error);
}
