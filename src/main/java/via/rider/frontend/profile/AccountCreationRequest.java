/*
 * Immutable request body, built once through the constructor and written out by Jackson through
 * the annotated getters. The creator accepts the same keys, so a written request reads back into
 * the same field values. Several Java names differ from their keys, so renaming a key means
 * changing it on both the constructor parameter and the getter.
 */
package via.rider.frontend.profile;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.io.Serializable;

import via.rider.frontend.entity.payment.PaymentMethodResult;
import via.rider.frontend.entity.profile.PersonName;
import via.rider.frontend.entity.profile.RiderAccountRequest;

/**
 * What a new account is created from: name, contact details, password, optional codes, the first
 * payment method and an external login. Null values are left out of the request.
 */
@JsonInclude(JsonInclude.Include.NON_NULL)
public class AccountCreationRequest implements Serializable {

    /**
     * Sent under "person_name", while RiderProfile uses "name" for the same PersonName type.
     */
    private final PersonName personName;
    /**
     * Sent under "contact", not under its field name.
     */
    private final RiderAccountRequest contactDetails;
    private final String password;
    private final String referralCode;
    private final String activationCode;
    private final String promoCode;
    /**
     * Sent under "payment_method", not under its field name.
     */
    private final PaymentMethodResult paymentMethodForInit;
    /**
     * Sent under "external_login_details" and dropped from the JSON when null.
     */
    private final ExternalAccountLink externalLoginDetails;

    @JsonCreator
    public AccountCreationRequest(@JsonProperty("person_name") PersonName personName,
                                  @JsonProperty("contact") RiderAccountRequest contactDetails,
                                  @JsonProperty("password") String password,
                                  @JsonProperty("referral_code") String referralCode,
                                  @JsonProperty("activation_code") String activationCode,
                                  @JsonProperty("promo_code") String promoCode,
                                  @JsonProperty("payment_method") PaymentMethodResult paymentMethodForInit,
                                  @JsonProperty("external_login_details") ExternalAccountLink externalLoginDetails) {
        this.personName = personName;
        this.contactDetails = contactDetails;
        this.password = password;
        this.referralCode = referralCode;
        this.activationCode = activationCode;
        this.promoCode = promoCode;
        this.paymentMethodForInit = paymentMethodForInit;
        this.externalLoginDetails = externalLoginDetails;
    }

    @JsonProperty("person_name")
    public PersonName getPersonName() {
        return personName;
    }

    @JsonProperty("contact")
    public RiderAccountRequest getContactDetails() {
        return contactDetails;
    }

    @JsonProperty("password")
    public String getPassword() {
        return password;
    }

    @JsonProperty("referral_code")
    public String getReferralCode() {
        return referralCode;
    }

    @JsonProperty("activation_code")
    public String getActivationCode() {
        return activationCode;
    }

    @JsonProperty("promo_code")
    public String getPromoCode() {
        return promoCode;
    }

    @JsonProperty("payment_method")
    public PaymentMethodResult getPaymentMethodForInit() {
        return paymentMethodForInit;
    }

    @JsonProperty("external_login_details")
    public ExternalAccountLink getExternalLoginDetails() {
        return externalLoginDetails;
    }
}
