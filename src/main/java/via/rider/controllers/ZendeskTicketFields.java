/*
 * Builds the list of ticket tag strings for a support request from the issue type, the city, the
 * optional ride details and, when a ride is active, the driver and pickup-ETA data. Each value is
 * added through presenter.addTag, so the presenter decides how a tag is written. Values behind
 * chains of getters are passed as lambdas to SupplierUtils helpers rather than read directly.
 */
package via.rider.controllers;

import java.util.ArrayList;

import via.rider.frontend.entity.ride.RideInfo;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.entity.support.details.RideDetails;
import via.rider.config2.HeartBeatManager;
import via.rider.repository.RideDetailsRepository;
import via.rider.util.Optional;
import via.rider.util.RideDateUtils;
import via.rider.util.SupplierUtils;

class ZendeskTicketFields extends ArrayList<String> {

    ZendeskTicketFields(ZendeskSupportActionsController presenter, String issueType, RideDetails rideDetails) {
        super();
        // Tags are appended in call order: issue_type, city_name, the ride-detail fields, then
        // pu_eta and driver_id.
        presenter.addTag(this, "issue_type", issueType);

        presenter.addTag(this, "city_name",
                SupplierUtils.<String>getOrNull(() -> presenter.activity.getCity().getCityName()));

        // With null ride details, the five city, ride and rider tags are skipped entirely.
        if (rideDetails != null) {
            presenter.addTag(this, "city_id", rideDetails.getCityId());
            presenter.addTag(this, "ride_id", rideDetails.getRideId());
            presenter.addTag(this, "rider_id", rideDetails.getRiderId());
            presenter.addTag(this, "rider_email", rideDetails.getRiderEmail());
            presenter.addTag(this, "rider_phone", rideDetails.getRiderPhone());
        }

        // Current ride data is read only when the ride repository holds a ride id.
        if (presenter.rideRepository.getRideId().isPresent()) {
            RideDetailsRepository rideDetailsRepository = new RideDetailsRepository(presenter.activity);
            Optional<RideInfo> rideInfoOptional = SupplierUtils.toOptional(
                    () -> rideDetailsRepository.getRideDetails().getRideInfo());

            if (rideInfoOptional.isPresent()) {
                // pu_eta is added only while the heartbeat's ride status is ACCEPTED. driver_id is
                // added whenever ride info is present.
                if (RideStatus.ACCEPTED.equals(HeartBeatManager.getInstance().getCurrentRideStatus())) {
                    presenter.addTag(this, "pu_eta",
                            SupplierUtils.<String>getOrNull(
                                    () -> RideDateUtils
                                            .formatTimestamp(rideInfoOptional.get().getPickup().getEtaTime()
                                                    .doubleValue())));
                }
                presenter.addTag(this, "driver_id",
                        SupplierUtils.getOrNull(() -> rideInfoOptional.get().getDriverId()));
            }
        }
    }
}
