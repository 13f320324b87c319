/*
 * Sends a snap-to-road request for one coordinate and reports the first snapped point, or an
 * error, to a listener. A missing listener throws immediately. A missing coordinate is reported
 * through the listener and null is returned. Otherwise the request is sent and returned to the
 * caller.
 */
package via.rider.util;

import com.google.android.gms.maps.model.LatLng;

import via.rider.frontend.error.APIError;
import via.rider.frontend.requests.SnapToRoadRequest;

public final class SnapToRoadHelper
{
    private static final ViaLogger logger = ViaLogger.create(SnapToRoadHelper.class);

    /**
     * snap the address to a road
     * A helper method to {@link SnapToRoadRequest}
     * @param address the address to snap
     * @return {@link SnapToRoadRequest}, or null if the address is missing
     */
    public static SnapToRoadRequest snapToRoad(LatLng address, String tag, SnapToRoadListener listener)
    {
        // Checked first because every later outcome, including a null address, is delivered
        // through the listener.
        if (listener == null)
        {
            logger.errorMessage("ISnapToRoadListener must be declared");
            throw new IllegalStateException("ISnapToRoadListener must be declared");
        }

        if (address == null)
        {
            logger.errorMessage("Origin point must be declared");
            listener.onError(new APIError("Origin point must be declared"));
            // On this path no request is built or sent, so callers must handle a null return.
            return null;
        }

        SnapToRoadRequest snapToRoadRequest = new SnapToRoadRequest(address, true, tag, response ->
        {
            logger.debug2("GoogleSnapToRoadResponse: " + response);

            // Only the first snapped point is used; a null response, a null or empty point list,
            // or a null first entry all go to onError.
            if (response != null && response.getSnappedPoints() != null && !response.getSnappedPoints()
                    .isEmpty() && response.getSnappedPoints().get(0) != null)
            {
                listener.onSnapped(LocationUtils.toLatLng(response.getSnappedPoints().get(0).getLocation()));
            }
            else
            {
                listener.onError(new APIError("response doesn't have all required fields"));
            }
        }, error ->
        {
            logger.debug2("GoogleSnapToRoadResponse: onErrorResponse: " + error);
            // Request errors are passed through to the listener as they are, without wrapping.
            listener.onError(error);
        });

        snapToRoadRequest.send();
        return snapToRoadRequest;
    }

    public interface SnapToRoadListener
    {
        void onSnapped(LatLng snappedLocation);

        void onError(Exception error);
    }
}
