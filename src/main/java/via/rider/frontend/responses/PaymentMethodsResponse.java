/*
 * Models a reply that lists payment methods in two forms, available_payment_methods and
 * available_payment_methods_details, both as PaymentMethod lists, along with a payment provider
 * type. Jackson builds the object through the annotated constructor, matching each JSON key to a
 * parameter. The getters carry the same keys, so the object serializes back to that shape.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.payment.PaymentMethod;
import via.rider.frontend.entity.payment.PaymentProviderType;

public class PaymentMethodsResponse extends BaseResponse {

    private List<PaymentMethod> mAvailablePaymentMethods;
    private List<PaymentMethod> mAvailablePaymentMethodsDetails;
    private PaymentProviderType mPaymentProviderType;

    /**
     * Any key missing from the JSON reaches this constructor as null, so each getter may return
     * null, including the two lists.
     */
    @JsonCreator
    public PaymentMethodsResponse(@JsonProperty("uuid") String uuid,
                                  @JsonProperty("available_payment_methods") List<PaymentMethod> paymentMethodsList,
                                  @JsonProperty("available_payment_methods_details") List<PaymentMethod> paymentMethodsDetailsList,
                                  @JsonProperty("payment_provider") PaymentProviderType paymentProvider) {
        super(uuid);
        mAvailablePaymentMethods = paymentMethodsList;
        mAvailablePaymentMethodsDetails = paymentMethodsDetailsList;
        mPaymentProviderType = paymentProvider;
    }

    @JsonProperty("available_payment_methods")
    public List<PaymentMethod> getAvailablePaymentMethods() {
        return mAvailablePaymentMethods;
    }

    @JsonProperty("available_payment_methods_details")
    public List<PaymentMethod> getAvailablePaymentMethodsDetails() {
        return mAvailablePaymentMethodsDetails;
    }

    @JsonProperty("payment_provider")
    public PaymentProviderType getPaymentProviderType() {
        return mPaymentProviderType;
    }
}
