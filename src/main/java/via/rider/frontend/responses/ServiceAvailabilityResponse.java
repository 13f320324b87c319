/*
 * Response telling whether service is active, plus the uuid from BaseResponse. It also carries a
 * list of locations, an error header and body for the inactive case, and a flag for manual
 * selection at dropoff. The annotated constructor binds each JSON key to one field, and the
 * getters reuse the keys on output. The two booleans are primitives and cannot be null, while the
 * list and the two strings stay null when their keys are absent. Nothing here ties the error texts
 * to the active flag.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.ride.LocationItem;

public class ServiceAvailabilityResponse extends BaseResponse {

    private List<LocationItem> mLocations;
    private boolean mIsServiceActive;
    private String mServiceInactiveErrorHeader;
    private String mServiceInactiveErrorBody;
    private boolean mShowManualSelectionAtDropoff;

    @JsonCreator
    public ServiceAvailabilityResponse(@JsonProperty("uuid") String uuid,
                                       @JsonProperty("locations") List<LocationItem> locations,
                                       @JsonProperty("is_service_active") boolean isServiceActive,
                                       @JsonProperty("service_inactive_error_header") String serviceInactiveErrorHeader,
                                       @JsonProperty("service_inactive_error_body") String serviceInactiveErrorBody,
                                       @JsonProperty("show_manual_selection_at_dropoff") boolean showServiceSelectionAtDropoff) {
        super(uuid);
        // Stores the caller's list reference, and getLocations returns that same object, so no
        // copy separates the two.
        mLocations = locations;
        mIsServiceActive = isServiceActive;
        mServiceInactiveErrorHeader = serviceInactiveErrorHeader;
        mServiceInactiveErrorBody = serviceInactiveErrorBody;
        // The argument name differs from its key show_manual_selection_at_dropoff; Jackson fills
        // it by the key, so the key alone decides which value lands here.
        mShowManualSelectionAtDropoff = showServiceSelectionAtDropoff;
    }

    @JsonProperty("locations")
    public List<LocationItem> getLocations () {
        return mLocations;
    }

    @JsonProperty("service_inactive_error_body")
    public String getServiceInactiveErrorBody() {
        return mServiceInactiveErrorBody;
    }

    @JsonProperty("service_inactive_error_header")
    public String getServiceInactiveErrorHeader() {
        return mServiceInactiveErrorHeader;
    }

    @JsonProperty("is_service_active")
    public boolean isServiceActive() {
        return mIsServiceActive;
    }

    @JsonProperty("show_manual_selection_at_dropoff")
    public boolean isShowManualSelectionAtDropoff() {
        return mShowManualSelectionAtDropoff;
    }
}
