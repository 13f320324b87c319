/*
 * Holds one APIError, given at construction and read back through getApiError.
 */
package via.rider.eventbus.event;

import via.rider.frontend.error.APIError;

public class ApiErrorEvent {

    private APIError apiError;

    public ApiErrorEvent(APIError apiError) {
        this.apiError = apiError;
    }

    public APIError getApiError() {
        return apiError;
    }
}
