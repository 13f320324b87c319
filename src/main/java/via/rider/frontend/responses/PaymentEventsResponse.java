/*
 * Response with a list of payment events and a last-event timestamp, plus the uuid from
 * BaseResponse. The annotated constructor stores the incoming list reference as is, and the getter
 * returns that same reference, so every holder shares one list. A missing payment_events key
 * leaves the list null, not empty.
 */
package via.rider.frontend.responses;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.fasterxml.jackson.annotation.JsonProperty;

import java.util.List;

import via.rider.frontend.entity.history.PaymentEvent;

/**
 * Response carrying payment events and the timestamp of the last event.
 *
 */
public class PaymentEventsResponse extends BaseResponse {

    private List<PaymentEvent> mPaymentEvents;
    /**
     * Held as a double so it can carry a fractional part; being primitive, it has no null state.
     */
    private double mLastEventTs;

    @JsonCreator
    public PaymentEventsResponse (
            @JsonProperty("uuid") String uuid ,

            @JsonProperty("payment_events") List<PaymentEvent> paymentEvents ,

            @JsonProperty("last_event_ts") double lastEventTs
    ) {
        super(uuid);
        mPaymentEvents = paymentEvents;
        mLastEventTs = lastEventTs;
    }

    @JsonProperty("last_event_ts")
    public double getLastEventTs () {
        return mLastEventTs;
    }

    @JsonProperty("payment_events")
    public List<PaymentEvent> getPaymentEvents () {
        return mPaymentEvents;
    }
}
