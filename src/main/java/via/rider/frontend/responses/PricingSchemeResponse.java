/*
 * Response bundling a pricing scheme, a pricing popup, and two strings holding the pricing type
 * and the currency. All four are taken by key name in the constructor and returned unchanged by
 * the getters.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.pricing.PricingPopup;
import via.rider.frontend.entity.pricing.PricingScheme;

public class PricingSchemeResponse extends BaseResponse {

    private PricingScheme mScheme;
    private PricingPopup mPopup;
    private String mPricingType;
    private String mCurrency;

    /**
     * The pricingType parameter is bound to the "pricing_type" key and currency to the "currency" key.
     */
    @JsonCreator
    public PricingSchemeResponse(@JsonProperty("uuid") String uuid,
                                 @JsonProperty("pricing_scheme") PricingScheme scheme,
                                 @JsonProperty("pricing_popup") PricingPopup popup,
                                 @JsonProperty("pricing_type") String pricingType,
                                 @JsonProperty("currency") String currency) {
        super(uuid);
        this.mScheme = scheme;
        this.mPopup = popup;
        this.mPricingType = pricingType;
        this.mCurrency = currency;
    }

    /**
     * This getter has no annotation. Under default naming, Jackson derives the key "currency" from
     * the getter name, which matches the constructor's key, so renaming this method would change
     * the written key.
     */
    public String getCurrency() {
        return mCurrency;
    }

    @JsonProperty("pricing_popup")
    public PricingPopup getPopup() {
        return mPopup;
    }

    @JsonProperty("pricing_type")
    public String getPricingType() {
        return mPricingType;
    }

    @JsonProperty("pricing_scheme")
    public PricingScheme getScheme() {
        return mScheme;
    }
}
