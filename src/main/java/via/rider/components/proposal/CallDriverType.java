/*
 * Maps a ride supplier to the resources of the call-driver prompt: history icon, confirmation
 * text, phone icon, background color, positive-button text and text color. fromServiceType picks
 * the entry, and the getters return the resource ids.
 */
package via.rider.components.proposal;

import tours.tpmr.R;

import via.rider.frontend.entity.ride.RideSupplier;

public enum CallDriverType {
    /**
     * VIA and FLEX use identical resources; only the shared-taxi entry has its own icons, texts
     * and colors.
     */
    CALL_VIA_DRIVER(RideSupplier.VIA,
            R.drawable.ic_history_driver,
            R.string.call_driver_confirmation,
            R.drawable.ic_call_driver_phone,
            R.color.main_screen_bg,
            R.string.call_driver_positive,
            R.color.white),

    CALL_FLEX_DRIVER(RideSupplier.FLEX,
            R.drawable.ic_history_driver,
            R.string.call_driver_confirmation,
            R.drawable.ic_call_driver_phone,
            R.color.main_screen_bg,
            R.string.call_driver_positive,
            R.color.white),

    CALL_SHARED_TAXI_DRIVER(RideSupplier.SHARED_TAXI,
            R.drawable.ic_driver_st,
            R.string.call_driver_confirmation_shared_taxi,
            R.drawable.ic_call_driver_phone_st,
            R.color.shared_taxi_yellow,
            R.string.call_driver_shared_taxi_positive,
            R.color.shared_taxi_dark_color);

    private int phoneIcon;
    private int backgroundColor;
    private int confirmationText;
    private int historyIcon;
    private int positiveText;
    private RideSupplier serviceType;
    private int textColor;

    /**
     * Arguments arrive in this order: history icon, confirmation text, phone icon, background
     * color, positive text, text color. All are plain ints, so an entry in a different order would
     * still compile and show the wrong resource.
     */
    CallDriverType(RideSupplier serviceType, int historyIconId, int confirmationTextId, int phoneIconId, int backgroundColorId, int positiveTextId, int textColorId) {
        this.serviceType = serviceType;
        this.historyIcon = historyIconId;
        this.confirmationText = confirmationTextId;
        this.phoneIcon = phoneIconId;
        this.backgroundColor = backgroundColorId;
        this.positiveText = positiveTextId;
        this.textColor = textColorId;
    }

    /**
     * Compares with ==, so a null supplier is accepted. Like any supplier other than SHARED_TAXI
     * or FLEX, null gets CALL_VIA_DRIVER.
     */
    public static CallDriverType fromServiceType(RideSupplier serviceType) {
        if (serviceType == RideSupplier.SHARED_TAXI) {
            return CALL_SHARED_TAXI_DRIVER;
        } else if (serviceType == RideSupplier.FLEX) {
            return CALL_FLEX_DRIVER;
        }
        return CALL_VIA_DRIVER;
    }

    public int getTextColor() {
        return textColor;
    }

    public int getPositiveText() {
        return positiveText;
    }

    public int getHistoryIcon() {
        return historyIcon;
    }

    public int getConfirmationText() {
        return confirmationText;
    }

    public int getPhoneIcon() {
        return phoneIcon;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }
}
