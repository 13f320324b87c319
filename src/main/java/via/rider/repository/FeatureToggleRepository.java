/*
 * Keeps server-sent feature flags and limits in a local key-value store so the rest of the app can
 * read them without a network call. save copies values from the server app-config response into
 * individually keyed entries, and each getter reads one entry back with its own default. Until
 * save has run at least once, every getter returns its default. Some entries are written only when
 * their source object is present, so a later save without that object leaves the earlier value in
 * place.
 */
package via.rider.repository;

import android.content.Context;

import androidx.annotation.NonNull;

import java.util.Map;

import via.rider.config2.AppConfig;
import via.rider.frontend.entity.payment.PaymentMethodType;
import via.rider.frontend.entity.trip.TripFeatureToggles;

/**
 * One store named by FEATURE_TOGGLE_PREFS holds every flag; each constant below is the key of one
 * entry.
 */
public class FeatureToggleRepository extends BaseRepository {
    private static final String FEATURE_TOGGLE_PREFS = "via.rider.repository.FEATURE_TOGGLE_PREFS";
    private static final String FEATURE_TOGGLE_SKIP_SET_PICKUP = "via.rider.repository.FEATURE_TOGGLE_SKIP_SET_PICKUP";
    private static final String FEATURE_MAX_ALLOWED_PASSENGERS_COUNT = "via.rider.repository.FEATURE_MAX_ALLOWED_PASSENGERS_COUNT";
    private static final String FEATURE_PAYMENT_METHODS_AUTORENEW_MAP = "via.rider.repository.FEATURE_PAYMENT_METHODS_AUTORENEW_MAP";
    private static final String FEATURE_PAYMENT_METHODS_AUTOREFILL_MAP = "via.rider.repository.FEATURE_PAYMENT_METHODS_AUTOREFILL_MAP";
    private static final String FEATURE_MAX_NUM_OF_CC = "via.rider.repository.FEATURE_MAX_NUM_OF_CC";
    private static final String FEATURE_SHOW_NOTIFICATIONS_CENTER = "via.rider.repository.FEATURE_SHOW_NOTIFICATIONS_CENTER";
    private static final String FEATURE_ALLOW_PRESCHEDULING_RIDES = "via.rider.repository.FEATURE_ALLOW_PRESCHEDULING_RIDES";
    private static final String FEATURE_SHOW_POI_IN_RIDE = "via.rider.repository.FEATURE_SHOW_POI_IN_RIDE";
    private static final String FEATURE_SHOW_POI_OVERLAY = "via.rider.repository.FEATURE_SHOW_POI_OVERLAY";
    private static final String FEATURE_SHOW_ADDITIONAL_SUPPORT_OPTIONS = "via.rider.repository.FEATURE_SHOW_ADDITIONAL_SUPPORT_OPTIONS";
    private static final String FEATURE_SHOW_SUPPORT_SHORTCUT_IN_RIDE = "via.rider.repository.FEATURE_SHOW_SUPPORT_SHORTCUT_IN_RIDE";
    private static final String FEATURE_SHOW_SUPPORT_SHORTCUT_IN_WFR = "via.rider.repository.FEATURE_SHOW_SUPPORT_SHORTCUT_IN_WFR";
    private static final String FEATURE_SHOW_DRIVER_INFO_IN_WAIT_FOR_RIDE = "via.rider.repository.FEATURE_SHOW_DRIVER_INFO_IN_WAIT_FOR_RIDE";
    private static final String FEATURE_ALLOW_KIOSK_BOOKING = "via.rider.repository.FEATURE_ALLOW_KIOSK_BOOKING";
    private static final String FEATURE_ENABLE_FORTER_SDK = "via.rider.repository.FEATURE_ENABLE_FORTER_SDK";
    private static final String FEATURE_BLOCK_ON_DEMAND_BOOKING = "via.rider.repository.FEATURE_BLOCK_ON_DEMAND_BOOKING";
    private static final String FEATURE_SUPPORT_TRAVEL_REASONS = "via.rider.repository.FEATURE_SUPPORT_TRAVEL_REASONS";
    private static final String FEATURE_IS_PLUS_ONE_TYPES_AVAILABLE = "via.rider.repository.FEATURE_IS_PLUS_ONE_TYPES_AVAILABLE";
    private static final String FEATURE_CALL_PLUS_ONE_TYPE_ON_LAUNCH = "via.rider.repository.FEATURE_CALL_PLUS_ONE_TYPE_ON_LAUNCH";
    private static final String FEATURE_BLOCK_EDIT_RECURRING_RIDES = "via.rider.repository.FEATURE_BLOCK_EDIT_RECURRING_RIDES";

    /**
     * Fallback both when the server sends a non-positive passenger count and when nothing has been
     * stored yet.
     */
    private static final int DEFAULT_MAX_PASSENGERS_COUNT = 4;

    public FeatureToggleRepository(Context context) {
        super(context, FEATURE_TOGGLE_PREFS);
    }

    /**
     * Must run before the getters reflect server values. Flags taken from the trip toggles are
     * written on every call, so a response without trip toggles resets them, while the credit-card
     * limit, payment-method maps and kiosk flag keep their old values when their source is null.
     */
    public void save(@NonNull via.rider.frontend.responses.AppConfig data) {
        setBoolean(FEATURE_TOGGLE_SKIP_SET_PICKUP, data.skipSetPikup());
        // A non-positive server value is replaced by the default, so a response with 0 stores 4
        // and the getter never returns 0 from this path.
        setInt(FEATURE_MAX_ALLOWED_PASSENGERS_COUNT, data.getMaxAllowedPassengersCount() > 0 ?
                data.getMaxAllowedPassengersCount() : DEFAULT_MAX_PASSENGERS_COUNT);
        setBoolean(FEATURE_SHOW_NOTIFICATIONS_CENTER, data.showNotificationsCenter());

        // A null value skips the write and keeps the previous limit; a non-positive value stores
        // 5, so server -1 gives 5 and server 3 gives 3.
        if (data.getMaxNumOfCC() != null) {
            setInt(FEATURE_MAX_NUM_OF_CC, data.getMaxNumOfCC().intValue() > 0 ?
                    data.getMaxNumOfCC().intValue() : 5);
        }

        // The maps are stored as whole objects and read back as raw Map; their keys are
        // PaymentMethodType.toString() values.
        if (data.getPaymentMethodsAutoRenew() != null)
            saveObject(FEATURE_PAYMENT_METHODS_AUTORENEW_MAP, data.getPaymentMethodsAutoRenew());

        if (data.getPaymentMethodsAutoRefill() != null)
            saveObject(FEATURE_PAYMENT_METHODS_AUTOREFILL_MAP, data.getPaymentMethodsAutoRefill());

        setBoolean(FEATURE_ALLOW_PRESCHEDULING_RIDES, data.allowPreschedulingRides());

        setBoolean(FEATURE_SHOW_POI_IN_RIDE, data.isShowPoiInRide());

        TripFeatureToggles tripFeatureToggles = data.getTripFeatureToggle();
        // Missing trip toggles store false here rather than leaving the old value.
        setBoolean(FEATURE_SHOW_POI_OVERLAY, tripFeatureToggles != null && data.getTripFeatureToggle().isShowInternalPoiOverlayOnRiderMap());
        setBoolean(FEATURE_SHOW_DRIVER_INFO_IN_WAIT_FOR_RIDE, data.showDriverInfoInWaitForRide());
        if (data.getFeatureToggles() != null)
            setBoolean(FEATURE_ALLOW_KIOSK_BOOKING, data.getFeatureToggles().allowKioskBooking());
        // Both flags are written only inside this branch, so without support toggles the stored
        // plus-one flag keeps its previous value even though it is computed from the trip toggles.
        if (data.getSupportFeatureToggles() != null) {
            setBoolean(FEATURE_SHOW_ADDITIONAL_SUPPORT_OPTIONS, data.getSupportFeatureToggles().showAdditionalSupportOptions());
            setBoolean(FEATURE_IS_PLUS_ONE_TYPES_AVAILABLE, tripFeatureToggles != null && tripFeatureToggles.isPlusOneTypesEnabled());
        }
        setBoolean(FEATURE_ENABLE_FORTER_SDK, data.shouldEnableForterSdk());
        // Unlike its neighbours this one stores true when trip toggles are missing, so a response
        // without them blocks on-demand booking; before any save the getter's default is false.
        setBoolean(FEATURE_BLOCK_ON_DEMAND_BOOKING, tripFeatureToggles == null || tripFeatureToggles.shouldBlockOnDemandBooking());
        setBoolean(FEATURE_SUPPORT_TRAVEL_REASONS, tripFeatureToggles != null && tripFeatureToggles.isSupportTravelReasons());
        setBoolean(FEATURE_CALL_PLUS_ONE_TYPE_ON_LAUNCH, tripFeatureToggles != null && tripFeatureToggles.isCallPlusOneTypesOnLaunch());
        setBoolean(FEATURE_BLOCK_EDIT_RECURRING_RIDES, (tripFeatureToggles != null && tripFeatureToggles.isBlockEditRecurringRides()));
    }

    public Boolean isSkipSetPickupEnabled() {
        return getBoolean(FEATURE_TOGGLE_SKIP_SET_PICKUP, false);
    }

    public Boolean showNotificationsCenter() {
        return getBoolean(FEATURE_SHOW_NOTIFICATIONS_CENTER, false);
    }

    private Map getPaymentMethodsAutoRenewMap() {
        return getObject(FEATURE_PAYMENT_METHODS_AUTORENEW_MAP, Map.class);
    }

    private Map getPaymentMethodsAutoRefillMap() {
        return getObject(FEATURE_PAYMENT_METHODS_AUTOREFILL_MAP, Map.class);
    }

    public int getMaxNumOfCC() {
        return getInt(FEATURE_MAX_NUM_OF_CC, 5);
    }

    public boolean isAutoRefillWithGooglePayEnabled() {
        return isAutoRefillWithPaymentMethodEnabled(PaymentMethodType.GOOGLE_PAY);
    }

    public boolean isAutoRenewWithGooglePayEnabled() {
        return isAutoRenewWithPaymentMethodEnabled(PaymentMethodType.GOOGLE_PAY);
    }

    /**
     * Returns the stored Boolean for this payment method's toString() key; a missing map or a
     * missing key gives false.
     */
    private boolean isAutoRefillWithPaymentMethodEnabled(@NonNull PaymentMethodType paymentMethod) {
        Map paymentMethodsAutoRefillMap = getPaymentMethodsAutoRefillMap();
        if (paymentMethodsAutoRefillMap != null && paymentMethodsAutoRefillMap.containsKey(paymentMethod.toString())) {
            return (Boolean) paymentMethodsAutoRefillMap.get(paymentMethod.toString());
        }

        return false;
    }

    /**
     * Same lookup as the auto-refill check but against the auto-renew map.
     */
    private boolean isAutoRenewWithPaymentMethodEnabled(@NonNull PaymentMethodType paymentMethod) {
        Map paymentMethodsAutoRenewMap = getPaymentMethodsAutoRenewMap();
        if (paymentMethodsAutoRenewMap != null && paymentMethodsAutoRenewMap.containsKey(paymentMethod.toString())) {
            return (Boolean) paymentMethodsAutoRenewMap.get(paymentMethod.toString());
        }

        return false;
    }

    public boolean allowPreschedulingRides() {
        return getBoolean(FEATURE_ALLOW_PRESCHEDULING_RIDES, false);
    }

    /**
     * Writes the default directly, overwriting any count taken from an earlier save.
     */
    public void setDefaultMaxPassengersCount() {
        setInt(FEATURE_MAX_ALLOWED_PASSENGERS_COUNT, DEFAULT_MAX_PASSENGERS_COUNT);
    }

    public int getMaxAllowedPassengersCount() {
        return getInt(FEATURE_MAX_ALLOWED_PASSENGERS_COUNT, DEFAULT_MAX_PASSENGERS_COUNT);
    }

    public boolean isShowPoiDuringRide() {
        return getBoolean(FEATURE_SHOW_POI_IN_RIDE, false);
    }

    public boolean isShowPoiOverlay() {
        return getBoolean(FEATURE_SHOW_POI_OVERLAY, false);
    }

    public boolean showAdditionalSupportOptions() {
        return getBoolean(FEATURE_SHOW_ADDITIONAL_SUPPORT_OPTIONS, false);
    }

    public boolean showSupportShortcutInRide() {
        return false;
    }

    public boolean showSupportShortcutInWfr() {
        return false;
    }

    /**
     * Defaults to true, unlike the other flags, so driver info shows until a save stores
     * otherwise.
     */
    public boolean showDriverInfoInWaitForRide() {
        return getBoolean(FEATURE_SHOW_DRIVER_INFO_IN_WAIT_FOR_RIDE, true);
    }

    public boolean allowKioskBooking() {
        return getBoolean(FEATURE_ALLOW_KIOSK_BOOKING, false);
    }

    /**
     * Needs both the server flag and the build's framework config; either being false gives false.
     */
    public boolean isFortedSdkEnabled() {
        return getBoolean(FEATURE_ENABLE_FORTER_SDK, false) && AppConfig.FrameworkConfig.isForterEnabled();
    }

    public boolean shouldBlockOnDemandBooking() {
        return getBoolean(FEATURE_BLOCK_ON_DEMAND_BOOKING, false);
    }

    public boolean isShowTravelReasonPopup() {
        return getBoolean(FEATURE_SUPPORT_TRAVEL_REASONS, false);
    }

    public boolean isPlusOneTypesEnabled() {
        return getBoolean(FEATURE_IS_PLUS_ONE_TYPES_AVAILABLE, false);
    }

    public boolean isCallPlusOneTypesOnLaunch() {
        return getBoolean(FEATURE_CALL_PLUS_ONE_TYPE_ON_LAUNCH, false);
    }

    public boolean isBlockEditRecurringRides() {
        return getBoolean(FEATURE_BLOCK_EDIT_RECURRING_RIDES, false);
    }
}
