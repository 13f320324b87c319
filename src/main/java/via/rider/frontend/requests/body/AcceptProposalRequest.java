/*
 * Immutable body that Jackson writes as JSON. It holds the base fields from BaseRequest plus five
 * proposal acceptance fields, each set once in the constructor.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;
import via.rider.frontend.entity.payment.PaymentMethodInfo;
import via.rider.frontend.entity.ride.RideSupplier;

/**
 * Body of the proposal accept call: the accepted ride, its supplier, the payment
 * method and the request key and id that identify the proposal.
 */
public class AcceptProposalRequest extends BaseRequest {
    @JsonProperty("ride_id")
    private final Long mRideId;
    @JsonProperty("ride_supplier")
    private final RideSupplier mRideSupplier;
    @JsonProperty("payment_method_info")
    private final PaymentMethodInfo mPaymentMethodInfo;
    @JsonProperty("request_key")
    private final String mRequestKey;
    @JsonProperty("request_id")
    private final String mRequestId;

    /**
     * Each argument is stored as given with no checks, so a null id, supplier or payment method
     * reaches the serializer unchanged. The city id and client details go to BaseRequest with the
     * session.
     */
    public AcceptProposalRequest(AccountSession whosAsking, Long rideId, Long cityId,
            RideSupplier rideSupplier, ClientRequest clientRequest,
            PaymentMethodInfo paymentMethodInfo, String requestKey, String requestId) {
        super(whosAsking, cityId, clientRequest);
        mRideId = rideId;
        mRideSupplier = rideSupplier;
        mPaymentMethodInfo = paymentMethodInfo;
        mRequestKey = requestKey;
        mRequestId = requestId;
    }
}
