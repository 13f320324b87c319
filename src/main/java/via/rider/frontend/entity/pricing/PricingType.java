/*
 * Pairs each server pricing type with a string resource for its label; getPricingType resolves a
 * server value against the constants.
 */
package via.rider.frontend.entity.pricing;

import androidx.annotation.StringRes;

import tours.tpmr.R;

/**
 * Why a price differs from the base price, as named by the server's "pricing_type".
 */
public enum PricingType {
    NA(R.string.pricing_type_na), PEAK(R.string.pricing_type_peak), NIGHT(R.string.pricing_type_night);

    private final int text;

    PricingType(@StringRes int text) {
        this.text = text;
    }

    /**
     * The type named by the given server value, ignoring case; this type for a missing or unknown one.
     */
    public PricingType getPricingType(String value) {
        // equalsIgnoreCase returns false for null, so a null value never matches and the loop ends
        // on the fallback; "peak" matches PEAK.
        for (PricingType type : values()) {
            if (type.name().equalsIgnoreCase(value)) {
                return type;
            }
        }
        return this;
    }

    @StringRes
    public int getText() {
        return text;
    }
}
