/*
 * Callback interface with a single method that is handed an APIError.
 */
package via.rider.frontend.listener;

import via.rider.frontend.error.APIError;

public interface ErrorListener {
    void onErrorResponse(APIError error);
}
