/*
 * Maps each ride supplier to an Android string resource id; callers resolve the text themselves
 * through getTextId, since the enum stores only the int.
 */
package via.rider.frontend.entity.ride;

import androidx.annotation.StringRes;

import tours.tpmr.R;

/**
 * Which service carries a ride, with the name the rider sees for it.
 */
public enum RideSupplier {
    /**
     * This constant shows the app's own name resource, not a supplier-specific string.
     */
    VIA(R.string.app_name),
    VIA_EXPRESS(R.string.ride_supplier_via_express),
    VIA_PRIVATE(R.string.ride_supplier_via_private),
    FLEX(R.string.ride_supplier_flex),
    SHARED_TAXI(R.string.ride_supplier_shared_taxi),
    PUBLIC_TRANSPORT(R.string.public_transport_dialog_title);

    private final int textId;

    RideSupplier(@StringRes int textId) {
        this.textId = textId;
    }

    @StringRes
    public int getTextId() {
        return textId;
    }
}
