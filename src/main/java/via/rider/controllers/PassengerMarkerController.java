/*
 * Drives a map marker view with pickup and drop-off markers, an info bubble and a passenger-count
 * bubble with add and remove buttons. The marker visibility setters change the view and then post
 * a DualFlagEvent carrying both current marker visibilities. Passenger changes funnel into
 * updatePassengerCount, which clamps to the feature-configured maximum, picks which buttons remain
 * active and optionally logs analytics. When plus-one types are enabled, increment and decrement
 * post a PlusOneTypesEvent instead of changing the count. Ride-state responses reset markers and
 * count according to the current ride status.
 */
package via.rider.controllers;

import android.view.View;

import androidx.annotation.Nullable;

import com.mparticle.MParticle;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import tours.tpmr.R;

import via.rider.components.map.MarkerView;
import via.rider.eventbus.event.DualFlagEvent;
import via.rider.eventbus.event.PlusOneTypesEvent;
import via.rider.frontend.entity.ride.RideStatus;
import via.rider.frontend.profile.PassengerTypeOption;
import via.rider.frontend.error.APIError;
import via.rider.frontend.responses.RideStateResponse;
import via.rider.callbacks.SeatCallback;
import via.rider.config2.PlusOneManager;
import via.rider.model.PickupDropoffType;
import via.rider.repository.FeatureToggleRepository;
import via.rider.util.AnalyticsLogger;
import via.rider.util.CollectionUtils;
import via.rider.util.ViaLogger;

public class PassengerMarkerController extends BaseRideController<MarkerView> implements SeatCallback {

    private static final ViaLogger LOG = ViaLogger.create(PassengerMarkerController.class);
    /**
     * Selects the pickup or drop-off icon pair for the add and remove buttons; this class applies
     * those icons only in setLocationType.
     */
    private PickupDropoffType locationType = PickupDropoffType.PICKUP;

    public PassengerMarkerController(MarkerView view) {
        super(view);
        // Assigned before setupListeners because every passenger method below reads it.
        featureToggleRepository = new FeatureToggleRepository(getContext2());

        setupListeners();
    }

    /**
     * With plus-one types on, the count is left unchanged and a PlusOneTypesEvent is posted
     * instead.
     */
    final void incrementPassengers() {
        if (featureToggleRepository.isPlusOneTypesEnabled()) {
            postEvent(new PlusOneTypesEvent());
        } else {
            // Adds one to the count currently shown; updatePassengerCount clamps it to the
            // maximum.
            updatePassengerCount(getView().getPassengersCount() + 1, true, true);
        }
    }

    final void decrementPassengers() {
        if (featureToggleRepository.isPlusOneTypesEnabled()) {
            postEvent(new PlusOneTypesEvent());
        } else {
            // Going from 1 to 0 is dropped by updatePassengerCount, so this never takes the count
            // below 1.
            updatePassengerCount(getView().getPassengersCount() - 1, true, true);
        }
    }

    private void setupListeners() {
        getView().setDropoffMarkerClickListener(new PostEventClickListener(this));
        getView().setAddPassengersClicklListener(new ShowDetailsClickListener(this));
        getView().setRemovePassengersClicklListener(new ShowHelpClickListener(this));
        getView().setDropoffInfoBubbleClickListener(new PostEventClickListenerAlt(this));
    }

    public void postDropoffUpdate() {
        // Carries pickup then drop-off visibility, read from the view at the moment of posting.
        postEvent(new DualFlagEvent(isPickupVisible(), isDropoffVisible()));
    }

    /**
     * Sets drop-off marker visibility.
     *
     * @param visibility Visibility of drop-off marker:
     *                   {@link View#VISIBLE},
     *                   {@link View#GONE},
     *                   {@link View#INVISIBLE}
     */
    public void setDropoffVisibility(int visibility) {
        getView().setDropoffMarkerVisibility(visibility);
        // Posted after the view change so the event reflects the new visibility.
        postDropoffUpdate();
    }

    public void setDropoffEnabled(boolean enabled) {
        getView().setDropoffMarkerEnabled(enabled);
    }

    public void setPickupEnabled(boolean enabled) {
        getView().setPickupMarkerEnabled(enabled);
    }

    /**
     * Sets pickup marker visibility.
     *
     * @param visibility Visibility of pickup marker:
     *                   {@link View#VISIBLE},
     *                   {@link View#GONE},
     *                   {@link View#INVISIBLE}
     */
    public void setPickupVisibility(int visibility) {
        getView().setPickupMarkerVisibility(visibility);
        // Posted after the view change so the event reflects the new visibility.
        postDropoffUpdate();
    }

    public int getAddPassengerVisibility() {
        return getView().getAddPassengerIconVisibility();
    }

    public int getPassengersCount() {
        return getView().getPassengersCount();
    }

    public int getRemovePassengerVisibility() {
        return getView().getRemovePassengerIconVisibility();
    }

    public String getPassengersCountText() {
        return getView().getSTPassengersCountText();
    }

    public void hideMarkers() {
        // Each marker change posts its own DualFlagEvent, so this posts two; the first still
        // reports drop-off visible if it was.
        setPickupVisibility(View.GONE);
        setDropoffVisibility(View.GONE);
        setDropoffInfoBubbleVisibility(View.GONE);
        setPassengersBubbleVisibility(View.GONE);
    }

    public boolean isDropoffVisible() {
        return getView().isDropoffMarkerVisible();
    }

    public boolean isPickupVisible() {
        return getView().isPickupMarkerVisible();
    }

    public void refreshDropoffBubble() {
        // Re-posts visibility after the fade so listeners see the drop-off state again.
        getView().fadeInDropoffMarker();
        postDropoffUpdate();
    }

    public void hidePassengersBubble() {
        getView().hidePassengersBubble();
    }

    public void showPassengersBubble() {
        getView().showPassengersBubble();
    }

    /**
     * {@link SeatCallback#onSuccess} Implementation
     */
    @Override
    public void onSuccess(final RideStateResponse response, final boolean responseIsActive) {

        // Responses that are inactive, or whose pending ride is searching for a driver or has no
        // available driver, leave the markers untouched.
        if ((response.getPendingRideStatus() == null || !response.getPendingRideStatus().equals(RideStatus.SEARCHING_FOR_DRIVER))
                && (response.getPendingRideStatus() == null || !response.getPendingRideStatus().equals(RideStatus.NO_AVAILABLE_DRIVER))
                && responseIsActive) {
            if (response != null && response.getCurrentRideDetails() != null && response.getCurrentRideDetails().getRideStatus() != null) {
                // Statuses not listed here leave the markers unchanged.
                switch (response.getCurrentRideDetails().getRideStatus()) {
                    case ACCEPTED:
                        // INVISIBLE keeps the pickup marker and bubble in the layout, while the
                        // drop-off marker and its info bubble are removed with GONE.
                        setPickupVisibility(View.INVISIBLE);
                        setPassengersBubbleVisibility(View.INVISIBLE);
                        setDropoffVisibility(View.GONE);
                        setDropoffInfoBubbleVisibility(View.GONE);
                        break;
                    case BOARDED:
                        // Once boarded, every marker element is removed.
                        setPickupVisibility(View.GONE);
                        setPassengersBubbleVisibility(View.GONE);
                        setDropoffVisibility(View.GONE);
                        setDropoffInfoBubbleVisibility(View.GONE);
                        break;
                    case NO_SHOW:
                        // After a no-show or cancellation the count returns to 1 without analytics
                        // and with shouldAnnounce false.
                        setPassengerCount(1);
                        setPickupVisibility(View.VISIBLE);
                        break;
                    case CANCELLED:
                        setPassengerCount(1);
                        break;
                }
            }
        }
    }

    /**
     * Seat request errors leave the markers as they are.
     */
    @Override
    public void onError6(APIError error) {

    }

    /**
     * Sets drop-off info bubble visibility.
     *
     * @param visibility Visibility of drop-off info bubble:
     *                   {@link View#VISIBLE},
     *                   {@link View#GONE},
     *                   {@link View#INVISIBLE}
     */
    public void setDropoffInfoBubbleVisibility(int visibility) {
        getView().setDropoffInfoBubbleVisibility(visibility);
    }

    /**
     * Sets passengers count bubble visibility with animation. Forced to GONE if max allowed passenger count is 1 or less.
     *
     * @param visibility Visibility of passenger count bubble:
     *                   {@link View#VISIBLE},
     *                   {@link View#GONE},
     *                   {@link View#INVISIBLE}
     */
    public void setPassengersBubbleAnimated(int visibility) {
        getView().setPassengersBubbleAnimatedVisibility(featureToggleRepository.getMaxAllowedPassengersCount() <= 1 ? View.GONE : visibility);
    }

    /**
     * Sets passengers count bubble visibility. Forced to GONE if max allowed passenger count is 1 or less.
     *
     * @param visibility Visibility of passenger count bubble:
     *                   {@link View#VISIBLE},
     *                   {@link View#GONE},
     *                   {@link View#INVISIBLE}
     */
    public void setPassengersBubbleVisibility(int visibility) {
        getView().setPassengersBubbleVisibility(featureToggleRepository.getMaxAllowedPassengersCount() <= 1 ? View.GONE : visibility);
    }

    /**
     * Sets passenger bubble enabled state
     *
     * @param enabled Enabled state of passenger bubble
     */
    public void setPassengerBubbleEnabled(boolean enabled) {
        getView().setPassengersBubbleEnabled(enabled);
    }

    /**
     * Sets passenger bubble state on the marker view
     *
     * @param containerMode First state value passed to the view
     * @param iconMode      Second state value passed to the view
     */
    public void setBubbleState(int containerMode, int iconMode) {
        getView().setPassengersBubbleState(containerMode, iconMode);
    }

    /**
     * Updates passenger count.
     *
     * @param updatedCount   New passenger count
     * @param shouldLog      Whether the passenger count update should be logged
     * @param shouldAnnounce Passed to the marker view when updating the passenger controls
     */
    public void updatePassengerCount(int updatedCount, boolean shouldLog, boolean shouldAnnounce) {
        // The check uses the requested value before clamping: with the view at 4 and a maximum of
        // 4, a request for 5 passes, clamps to 4 and redraws the limit state.
        int existingCount = getView().getPassengersCount();

        // A request equal to the shown count does nothing, not even logging.
        if (existingCount == updatedCount) return;

        final int maxAllowedPassengers = featureToggleRepository.getMaxAllowedPassengersCount();
        // Example: maximum 3 and a request of 5 give 3.
        final int actualPassengerCount = Math.min(updatedCount, maxAllowedPassengers);

        // Zero or negative results are dropped, which keeps the shown count at 1 or more.
        if (actualPassengerCount <= 0) return;

        getView().setPassengersCountText(actualPassengerCount);

        // The first matching branch wins: with a maximum of 1, a count of 1 hides both buttons
        // instead of reaching the count-of-1 branch.
        if (maxAllowedPassengers == 1) {
            getView().setPassengerButtonsVisibility(false, false);
        } else if (actualPassengerCount == maxAllowedPassengers) {
            getView().onPassengerLimitReached(false, shouldAnnounce);
        } else if (actualPassengerCount == 1) {
            getView().onPassengerLimitReached(true, shouldAnnounce);
        } else {
            getView().enableAllPassengerButtons(shouldAnnounce);
        }

        // setPassengerCount passes false, so resets from ride states are never logged.
        if (!shouldLog) return;

        // Count changes are not logged here while plus-one types are enabled.
        if (featureToggleRepository.isPlusOneTypesEnabled()) return;

        final Map<String, String> logAttributes = new HashMap<>();
        logAttributes.put("method", "bubble_selector");
        logAttributes.put("from_passenger_count", String.valueOf(existingCount));
        // Logs the clamped value: from 2 with a request of 5 and a maximum of 3, it records 2 to
        // 3.
        logAttributes.put("to_passenger_count", String.valueOf(actualPassengerCount));

        AnalyticsLogger.logEvent("passenger_update_method", MParticle.EventType.Transaction, logAttributes);
    }

    public void onPassengersLoaded(@Nullable List<PassengerTypeOption> passengerTypes) {
        // A null or empty list counts as one passenger; otherwise PlusOneManager.countPassengers
        // gives the total.
        final int numberOfPassengers = CollectionUtils.isEmpty(passengerTypes) ? 1 : PlusOneManager.countPassengers(passengerTypes);
        updatePassengerCount(numberOfPassengers, true, true);
    }

    /**
     * Sets passenger count to the given value
     */
    public void setPassengerCount(int newCount) {
        // Same clamping and button rules as other updates, but without analytics and with
        // shouldAnnounce false.
        updatePassengerCount(newCount, false, false);
    }

    public void setLocationType(PickupDropoffType locationType) {
        this.locationType = locationType;
        // Both icons use the same test: PICKUP selects the _pu drawables, and any other type the
        // _do ones.
        getView().setAddPassengerIcon(this.locationType.equals(PickupDropoffType.PICKUP) ? R.drawable.ic_add_passenger_pu : R.drawable.ic_add_passenger_do);
        getView().setRemovePassengerIcon(this.locationType.equals(PickupDropoffType.PICKUP) ? R.drawable.ic_remove_passenger_pu : R.drawable.ic_remove_passenger_do);
    }

    @Override
    public boolean isAutoShow() {
        // Returning false keeps these markers out of ControllerDispatcher.hideAllViews.
        return false;
    }
}
