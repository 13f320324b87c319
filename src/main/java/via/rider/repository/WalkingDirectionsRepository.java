/*
 * Fetches a walking route between a request's origin and destination through a Directions request
 * and reports the outcome through two callbacks. getWalkingDirections checks connectivity first.
 * Only then does it build the request with a key read from string resources, tag it with caller
 * info and send it. A response with status OK becomes a TripRoute passed to Callback. A null
 * response, a null status, any other status, or a request error is logged to analytics and ends in
 * ErrorCallback.onError.
 */
package via.rider.repository;

import android.content.Context;
import android.text.TextUtils;

import tours.tpmr.R;

import via.rider.activities.MapActivity;
import via.rider.frontend.entity.location.RouteRequest;
import via.rider.frontend.error.APIError;
import via.rider.frontend.requests.Directions;
import via.rider.frontend.responses.RoutesStatusResponse;
import via.rider.model.CallerInfo;
import via.rider.model.TripRoute;
import via.rider.util.NetworkUtils;
import via.rider.util.AnalyticsLogger;
import via.rider.util.ViaLogger;

public class WalkingDirectionsRepository {
    protected static final ViaLogger LOGGER = ViaLogger.create(WalkingDirectionsRepository.class);

    /**
     * Logs a directions failure to analytics. It uses the error's own message when there is one,
     * and a fixed text when the error is null or its message is empty.
     */
    private void reportAnalytics(APIError error) {
        if (error == null || TextUtils.isEmpty(error.getMessage())) {
            AnalyticsLogger.logError("GoogleDirectionsAPIFailure",
                WalkingDirectionsRepository.class.getName(), null,
                "Error receiving walking route");
        } else {
            AnalyticsLogger.logError("GoogleDirectionsAPIFailure",
                WalkingDirectionsRepository.class.getName(), null,
                error.getMessage());
        }
    }

    /**
     * Get walking directions
     *
     * @param context  the context used for the connectivity check and the API key.
     * @param callback the callback that will be fired on successful response from server.
     */
    public void getWalkingDirections(final Context context,
                                     final RouteRequest request,
                                     final Callback callback, ErrorCallback callbackerror) {
        // With no connection the method returns without calling either callback, so a caller
        // waiting on one has to handle that case itself.
        if (NetworkUtils.isNetworkConnected(context)) {
            LOGGER.debug2("requestWalkingDirections() making walking path request");

            new Directions(request.getOrigin(),
                request.getDestination(), context.getString(R.string.string_google_roads_key), response -> {
                // A missing response or missing status counts as a failure and returns early, so
                // the switch below never sees a null status.
                if (response == null || response.getStatus() == null) {
                    AnalyticsLogger.logError("GoogleDirectionsAPIFailure",
                        MapActivity.class.getName(),
                        "",
                        "Error receiving walking route");
                    callbackerror.onError();
                    return;
                }

                switch (response.getStatus()) {
                    case OK:
                        LOGGER.debug2("Walking map: received: OK");
                        callback.onDirectionsReceived(new TripRoute(request, response));
                        break;
                    // Every status other than OK is a failure, and both its ordinal and its name
                    // are logged before the error callback fires.
                    default:
                        AnalyticsLogger.logError("GoogleDirectionsAPIFailure",
                            MapActivity.class.getName(),
                            String.valueOf(response.getStatus() != null ? response.getStatus().ordinal() : ""),
                            response.getStatus().name());
                        LOGGER.debug2("Walking map: received, empty result");
                        callbackerror.onError();
                        break;
                }

            }, error -> {
                LOGGER.debug2("error receiving walking map:");
                reportAnalytics(error);
                callbackerror.onError();
            })
                .setFailureInvestigation(new CallerInfo(WalkingDirectionsRepository.class, "requestWalkingDirections"))

                .send();
        }
    }

    public interface Callback {
        void onDirectionsReceived(TripRoute tripRoute);
    }

    public interface ErrorCallback {
        void onError();
    }
}
