/*
 * Carries the app configuration sent by the API: booking limits, display switches, auto-refill and
 * auto-renew maps keyed by payment method type, and nested toggle objects for trips, live support
 * and kiosk booking. Jackson builds it through the annotated constructor, and every getter is
 * annotated with its key, so serializing writes the same names back. Every field is final and set
 * once. Under Jackson's default settings a missing key gives false or 0 for primitive parameters,
 * while object parameters stay null.
 */
package via.rider.frontend.responses;

import androidx.annotation.Nullable;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.Map;

import via.rider.frontend.profile.KioskBookingSettings;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.trip.TripFeatureToggles;
import via.rider.frontend.entity.support.SupportFeatureToggles;

/**
 * Representing the API app-config response
 */
public class AppConfig extends BaseResponse {

    private final boolean skipSetPickup;

    private final int maxAllowedPassengersCount;

    private final boolean showNotificationsCenter;

    /**
     * Declared Integer but assigned from an int parameter, so it is never null here; with
     * "max_number_of_credit_cards_per_rider" missing, Jackson's default passes 0 and getMaxNumOfCC
     * returns 0.
     */
    private final Integer maxNumOfCC;

    /**
     * Maps each payment method type to its flag; a type without an entry makes a lookup return
     * null rather than false, and the whole map is null when its key is missing.
     */
    private final Map<PaymentMethodType, Boolean> mPaymentMethodsAutoRefill;

    private final Map<PaymentMethodType, Boolean> mPaymentMethodsAutoRenew;

    private final boolean mAllowPreschedulingRides;

    private final SupportFeatureToggles mSupportFeatureToggles;

    private final TripFeatureToggles mTripFeatureToggle;

    private final boolean mShowPoiInRide;

    private final boolean mShowDriverInfoInWaitForRide;

    /**
     * Holds the object read from the "feature_toggles" key, typed as KioskBookingSettings and
     * returned by getFeatureToggles.
     */
    private final KioskBookingSettings mFeatureToggles;
	/**
	 * Primitive flag taken from the constructor's last parameter; it is false when its key is
	 * absent.
	 */
	private final boolean mEnableFraundSystem;

    /**
     * Jackson matches parameters by key, so their order is free; auto-renew comes before
     * auto-refill here while the fields are declared the other way round, so swapping the two
     * assignments below would silently exchange the maps.
     */
    @JsonCreator
    public AppConfig(@JsonProperty("uuid") final String uuid,
                     @JsonProperty("skip_set_pickup") final boolean skipSetPikup,
                     @JsonProperty("max_allowed_passengers_count") final int maxAllowedPassengersCount,
                     @JsonProperty("show_notification_center") final boolean showNotificationsCenter,
                     @JsonProperty("max_number_of_credit_cards_per_rider") final int maxNumOfCC,
                     @JsonProperty("payment_methods_auto_renew") final Map<PaymentMethodType, Boolean> paymentMethodsAutoRenew,
                     @JsonProperty("payment_methods_auto_refill") final Map<PaymentMethodType, Boolean> mPaymentMethodsAutoRefill,
                     @JsonProperty("allow_prescheduling_rides") final boolean allowPreschedulingRides,
                     @JsonProperty("show_map_points_of_interest_in_ride") final boolean showPoiInRide,
                     @JsonProperty("trip_feature_toggles") final TripFeatureToggles tripFeatureToggle,
                     @JsonProperty("live_support_fts") final SupportFeatureToggles supportFeatureToggles,
                     @JsonProperty("show_driver_info_in_wait_for_ride")
                     final boolean showDriverInfoInWaitForRide,
                     @JsonProperty("feature_toggles") final KioskBookingSettings featureToggles,
                     @JsonProperty("should_enable_forter_sdk") final boolean enableFraundSystem) {

        // The uuid goes to BaseResponse first, as Java requires before any field is set.
        super(uuid);
        this.skipSetPickup = skipSetPikup;
        this.maxAllowedPassengersCount = maxAllowedPassengersCount;
        this.showNotificationsCenter = showNotificationsCenter;
        this.maxNumOfCC = maxNumOfCC;
        this.mPaymentMethodsAutoRefill = mPaymentMethodsAutoRefill;
        this.mPaymentMethodsAutoRenew = paymentMethodsAutoRenew;
        mAllowPreschedulingRides = allowPreschedulingRides;
        mShowPoiInRide = showPoiInRide;
        mSupportFeatureToggles = supportFeatureToggles;
        mTripFeatureToggle = tripFeatureToggle;
        mShowDriverInfoInWaitForRide = showDriverInfoInWaitForRide;
        mFeatureToggles = featureToggles;
        mEnableFraundSystem = enableFraundSystem;
    }

    @JsonProperty("allow_prescheduling_rides")
    public boolean allowPreschedulingRides() {
        return mAllowPreschedulingRides;
    }

    @JsonProperty("feature_toggles")
    public KioskBookingSettings getFeatureToggles() {
        return mFeatureToggles;
    }

    @JsonProperty("max_allowed_passengers_count")
    public int getMaxAllowedPassengersCount() {
        return maxAllowedPassengersCount;
    }

    @JsonProperty("max_number_of_credit_cards_per_rider")
    public Integer getMaxNumOfCC() {
        return maxNumOfCC;
    }

    @JsonProperty("payment_methods_auto_refill")
    public Map<PaymentMethodType, Boolean> getPaymentMethodsAutoRefill() {
        return mPaymentMethodsAutoRefill;
    }

    @JsonProperty("payment_methods_auto_renew")
    public Map<PaymentMethodType, Boolean> getPaymentMethodsAutoRenew() {
        return mPaymentMethodsAutoRenew;
    }

    @JsonProperty("live_support_fts")
    public SupportFeatureToggles getSupportFeatureToggles() {
        return mSupportFeatureToggles;
    }

    /**
     * Nullable because the trip toggles object is null whenever "trip_feature_toggles" is missing;
     * callers must check before use.
     */
    @Nullable
    @JsonProperty("trip_feature_toggles")
    public TripFeatureToggles getTripFeatureToggle() {
        return mTripFeatureToggle;
    }

    @JsonProperty("show_map_points_of_interest_in_ride")
    public boolean isShowPoiInRide() {
        return mShowPoiInRide;
    }

    @JsonProperty("should_enable_forter_sdk")
    public boolean shouldEnableForterSdk() {
        return mEnableFraundSystem;
    }

    @JsonProperty("show_driver_info_in_wait_for_ride")
    public boolean showDriverInfoInWaitForRide() {
        return mShowDriverInfoInWaitForRide;
    }

    @JsonProperty("show_notification_center")
    public boolean showNotificationsCenter() {
        return showNotificationsCenter;
    }

    @JsonProperty("skip_set_pickup")
    public boolean skipSetPikup() {
        return skipSetPickup;
    }
}
