/*
 * Holds settings for credit card entry: text for above and below the credit card, a public key,
 * whether the phone must be verified, and the billing type. Jackson constructs it from the
 * payload, and the getters write the same keys back.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.entity.payment.BillingType;

/**
 * Class contains Credit Card settings
 */
public class CreditCardSettings extends BaseResponse {

    private final String aboveCreditCardText;

    private final String belowCreditCardText;

    /**
     * Read from "bt_public_key" and returned unchanged; null when the key is absent.
     */
    private final String braintreePublicKey;

    /**
     * Primitive, so a missing "should_verify_phone" key leaves it false under Jackson's default
     * settings.
     */
    private final boolean mShouldVerifyPhone;

    /**
     * Null when "billing_type" is missing; how the JSON value becomes a constant depends on
     * BillingType.
     */
    private final BillingType mBillingType;

    @JsonCreator
    public CreditCardSettings(@JsonProperty("uuid") final String uuid,
                              @JsonProperty("above_cc_text") final String aboveCreditCardText,
                              @JsonProperty("below_cc_text") final String belowCreditCardText,
                              @JsonProperty("bt_public_key") final String braintreePublicKey,
                              @JsonProperty("should_verify_phone") final boolean shouldVerifyPhone,
                              @JsonProperty("billing_type") final BillingType billingType) {

        super(uuid);
        this.aboveCreditCardText = aboveCreditCardText;
        this.belowCreditCardText = belowCreditCardText;
        this.braintreePublicKey = braintreePublicKey;
        mShouldVerifyPhone = shouldVerifyPhone;
        mBillingType = billingType;
    }

    @JsonProperty("above_cc_text")
    public String getAboveCreditCardText() {
        return aboveCreditCardText;
    }

    @JsonProperty("below_cc_text")
    public String getBelowCreditCardText() {
        return belowCreditCardText;
    }

    @JsonProperty("billing_type")
    public BillingType getBillingType() {
        return mBillingType;
    }

    @JsonProperty("bt_public_key")
    public String getBraintreePublicKey() {
        return braintreePublicKey;
    }

    @JsonProperty("should_verify_phone")
    public boolean isShouldVerifyPhone() {
        return mShouldVerifyPhone;
    }
}
