/*
 * Immutable JSON body that carries a paging cursor, as a timestamp and a page number, beside the
 * base request fields.
 */
package via.rider.frontend.requests.body;

import com.fasterxml.jackson.annotation.JsonProperty;

import via.rider.frontend.account.AccountSession;
import via.rider.frontend.client.ClientRequest;

/**
 * Body of the payment history call: one page of events after the given timestamp.
 */
public class PaymentHistoryRequest extends BaseRequest {
    /**
     * This is a primitive double, so it cannot be null and keeps any fractional part of the
     * timestamp. The page is a primitive int.
     */
    @JsonProperty("last_event_ts")
    private final double mLastEventTs;
    @JsonProperty("page")
    private final int mPage;

    public PaymentHistoryRequest(AccountSession whosAsking, ClientRequest clientRequest,
            double lastEventTs, int page, Long cityId) {
        super(whosAsking, cityId, clientRequest);
        mLastEventTs = lastEventTs;
        mPage = page;
    }
}
